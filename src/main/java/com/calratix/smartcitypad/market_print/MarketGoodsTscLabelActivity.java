/*
 * Shows a paged, filterable list of stock goods that can be printed as price labels on the printer
 * named in the label setting passed in by open. Filter spinners, the search box and the pager
 * buttons each change a field such as page, keyword, categoryId or gramType and then call
 * loadData. loadData posts every filter to the stock list endpoint and refills the adapter on
 * success. In its onTotal callback it turns the item total into a page count. Checked rows go to
 * MarketPrintClient as one GOODS_TSC task when the batch button is pressed. A search submitted
 * from the keyboard or scanner (req true) can also auto-print every row it returns.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.galdara.cosmetology.util.collection_compat.ForEachIndexAdapter;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.SpUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.EditPageNumDialog;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppLifeCycleAspect;
import com.calratix.smartcitypad.aop.ReportViewClickListener;
import com.calratix.smartcitypad.cashier.order.ItemEntity;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.module.CategoryEntity;
import com.calratix.smartcitypad.market_print.module.MarketPrintConfig;
import com.calratix.smartcitypad.market_print.module.MarketPrintType;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.TextArrowView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import razerdp.basepopup.BasePopupWindow;

public class MarketGoodsTscLabelActivity extends AppCompatActivity {

    /**
     * Rows per request: sent as pageSize and used as the divisor when the item total is turned
     * into a page count.
     */
    private static final int PAGES = 10;
    /**
     * Static join point for onDestroy, built once in the static initializer and used on every
     * onDestroy call to notify AppLifeCycleAspect.
     */
    private static JoinPoint.StaticPart onDestroyJoinPoint;

    /**
     * Categories from loadCategory; the category popup reads this list when it opens, so until the
     * request succeeds it shows only the leading "all" entry.
     */
    private final List<CategoryEntity> categoryEntities = new ArrayList<>();

    /**
     * 商品类型
     */
    private String goodsType = "0";
    /**
     * First-level category; any negative value is sent as a null categoryId, so -1 means no
     * category filter.
     */
    private int categoryId = -1;
    /** 第二级分类id */
    private int towCategoryId = -1;
    /**
     * Matches the first status option (value 1), which the status spinner shows by default.
     */
    private String goodsStatus = "1";
    /** 2非散称 1散称*/
    private int gramType = 2;

    /**
     * pageCountView shows "/N" and currentPageView the 1-based page; tapping currentPageView opens
     * the page-jump dialog.
     */
    private TextView pageCountView, currentPageView;

    /**
     * True when every row on the current page is checked; drives the select-all icon and is reset
     * to false after each load.
     */
    private boolean selectAll;
    private MarketTscStoreAdapter adapter;

    /**
     * Loaded per shop from preferences in findViews; when true, a keyboard or scan search prints
     * all its results right away.
     */
    private boolean scanAutoPrint;


    private ImageView numAddView, numAdd2View, numReduceView, numReduce2View;
    private ImageView selectAllView;
    private ImageView cleanImageView;
    private TextArrowView balanceSpinner;
    private TextArrowView statusSpinner;
    private TextArrowView gramSpinner;
    /**
     * Balance filter: 0 gives no shop filter, 1 filters by shop with storageType 1, and 2 filters
     * by shop only.
     */
    private int mStorageType;

    private TextArrowView classificationSpinner;
    private TextArrowView categorySpinner;

    private EditText searchEdtView;

    private void setSelectImageView() {
        // Swaps the checkbox drawable to match selectAll; call it after every change to selectAll
        // so the icon does not go stale.
        selectAllView.setImageResource(selectAll ? R.drawable.box_you : R.drawable.box);
    }

    /**
     * Entry point that packs the label setting as the "setting" extra; getSettingEntity reads that
     * same key, so other ways of starting this activity leave it null.
     */
    public static void open(Context context, ShopLabelSettingEntity entity) {
        Intent intent = new Intent(context, MarketGoodsTscLabelActivity.class);
        intent.putExtra("setting", entity);
        context.startActivity(intent);
    }

    private ShopLabelSettingEntity getSettingEntity() {
        return getIntent().getParcelableExtra("setting");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_market_goods_tsc);
        ImmersionBar.with(this)
                .statusBarColor("#001529")
                .fitsSystemWindows(true)
                .init();
        TextView backText = findViewById(R.id.back_txt);
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.fanhui_2x);
        if (drawable != null) {
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            drawable.setBounds(0, 0, DensityUtils.dp2px(this, 12),
                    DensityUtils.dp2px(this, 16));
            backText.setCompoundDrawablesRelative(drawable, null, null, null);
        }
        backText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        TextView subTitleView = findViewById(R.id.printer_label_sub_title);
        ShopLabelSettingEntity settingEntity = getSettingEntity();
        // The subtitle reads the printer name from the setting extra, so the setting must be
        // present before findViews and the adapter are set up.
        subTitleView.setText("打印价格标签[当前打印机:" + SafeObject.getString(settingEntity.printerName) + "]");
        findViews();

        // The same gray tint goes on all four pager icons (next, last, previous, first).
        int activeColor = Color.parseColor("#999999");
        numAddView.setColorFilter(activeColor);
        numAdd2View.setColorFilter(activeColor);
        numReduceView.setColorFilter(activeColor);
        numReduce2View.setColorFilter(activeColor);
        setSelectImageView();

        // Clearing the text here fires the TextWatcher below, which hides this clear icon again.
        cleanImageView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                searchEdtView.setText("");
            }
        });

        // Assigned after the clear listener is attached; that is fine because the listener only
        // reads searchEdtView when clicked.
        searchEdtView = findViewById(R.id.market_goods_tsc_edt_search);

        searchEdtView.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty, so the clear icon shows only when there
                // is real text.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    cleanImageView.setVisibility(View.GONE);
                } else {
                    cleanImageView.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEdtView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String keyword = v.getText().toString().trim();
                // A null event comes from soft-keyboard actions, and IME_NULL with an event comes
                // from a hardware Enter such as a scanner. Either one with non-empty text starts a
                // search with req true, which clears the box and may auto-print. The method
                // returns true in every case, so the action is always consumed, even when nothing
                // is searched.
                if (!TextUtils.isEmpty(keyword) && (event == null || actionId == EditorInfo.IME_NULL)) {
                    MarketGoodsTscLabelActivity.this.keyword = keyword;
                    page = 1;
                    loadData(true);
                }
                return true;
            }
        });

        ((TextView) findViewById(R.id.market_goods_tsc_search)).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Unlike the keyboard path, an empty keyword is accepted here; loadData then sends
                // a null keyword, which removes the search filter. req stays false, so the box is
                // not cleared and nothing is auto-printed.
                keyword = searchEdtView.getText().toString().trim();
                refresh();
            }
        });


        findViewById(R.id.market_tsc_select_all_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only the rows held by the adapter, which is the current page; other
                // pages load unchecked.
                selectAll = !selectAll;
                setSelectImageView();
                for (MarketGoodsStoreEntity data : adapter.getDatas()) {
                    data.check = selectAll;
                }
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.market_goods_tsc_page_jia_2).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // totalCount holds the page count, so this jumps to the last page. The guard skips
                // the request when there are no pages or the last page is already shown.
                if (totalCount > 0 && page != totalCount) {
                    page = totalCount;
                    loadData();
                }
            }
        });

        findViewById(R.id.market_goods_tsc_page_jia).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Next page, guarded so page never passes the page count; with totalCount 0 it
                // does nothing.
                if (totalCount > 0 && page < totalCount) {
                    page += 1;
                    loadData();
                }
            }
        });
        findViewById(R.id.market_goods_tsc_page_jian).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Previous page, kept at 1 or above.
                if (page > 1) {
                    page -= 1;
                    loadData();
                }
            }
        });

        findViewById(R.id.market_goods_tsc_page_jian_2).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Jumps to the first page unless it is already shown.
                if (page != 1) {
                    page = 1;
                    loadData();
                }
            }
        });


        RecyclerView storeListView = findViewById(R.id.market_goods_tsc_store_list);
        // The adapter gets the same setting entity as the print tasks, so rows and printing share
        // one printer configuration.
        adapter = new MarketTscStoreAdapter(this, settingEntity);
        adapter.setOnCheckChangeListener(new Function<Void>() {
            @Override
            public void run(Void unused) {
                // Collects the unchecked rows after any single check changes. Select-all is on
                // only when none are left, so an empty page also counts as all selected.
                List<MarketGoodsStoreEntity> filter = CollectionCompat.filter(adapter.getDatas(), new FilterExpressionAdapter<MarketGoodsStoreEntity>() {
                    @Override
                    public boolean filter(MarketGoodsStoreEntity object) {
                        return !object.check;
                    }
                });
                selectAll = filter.isEmpty();
                setSelectImageView();
            }
        });
        adapter.setViewStockCallback(new Function<MarketGoodsStoreEntity>() {
            @Override
            public void run(MarketGoodsStoreEntity entity) {
                // Opens the stock-detail dialog for the row's stockId; it cannot be dismissed by
                // tapping outside or pressing back.
                AllStockDialog dialog = new AllStockDialog(MarketGoodsTscLabelActivity.this, entity.stockId);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
        storeListView.setAdapter(adapter);

        // Spinners are wired before the first loadData so their default labels match the default
        // field values it sends. loadCategory runs at the same time and fills categoryEntities
        // later.
        initCategorySpinner();
        initClassificationSpinner();
        initBalanceSpinner();
        initStatusSpinner();
        initGramSpinner();
        loadData();
        loadCategory();
        initClicks();
        findViewById(R.id.market_goods_tsc_print_batch).setOnClickListener(new ReportViewClickListener() {
            @Override
            public ApiParameter<String, Object> getArgs(View view) {
                // getArgs builds the click-report payload for the batch button and returns null
                // when no row is checked.
                List<MarketGoodsStoreEntity> filter = CollectionCompat.filter(adapter.getDatas(), new FilterExpressionAdapter<MarketGoodsStoreEntity>() {
                    @Override
                    public boolean filter(MarketGoodsStoreEntity object) {
                        return object.check;
                    }
                });
                if (filter.isEmpty()) {
                    return null;
                }
                StringBuilder builder = new StringBuilder();
                CollectionCompat.forEachIndex(filter, new ForEachIndexAdapter<MarketGoodsStoreEntity>() {
                    @Override
                    public void forIndex(int i, MarketGoodsStoreEntity object) {
                        // Numbers the checked goods from 1. For example, goods A and B give "1、A
                        // 2、B ", which is logged with the username as moreMessage.
                        builder.append(i + 1)
                                .append("、")
                                .append(object.goodsName)
                                .append(" ");
                    }
                });
                return new ApiParameter<String, Object>()
                        .add("eventNo", 1)
                        .add("eventDescribe", "点击批量打印按钮")
                        .add("pageName", "打印价格标签页")
                        .add("source", "超市收银机")
                        .add("pageCode", "sc_dyspbqy")
                        .add("moreMessage", GsonUtils.objectToJson(new ApiParameter<>().add("logInfo", Constant.getUser().getUsername() + ":打印内容:" + builder)));
            }

            @Override
            public void childClick(View view) {
                // Printing uses the checked rows of the current page only; with none checked it
                // shows a toast and queues nothing.
                List<MarketGoodsStoreEntity> filter = CollectionCompat.filter(adapter.getDatas(), new FilterExpressionAdapter<MarketGoodsStoreEntity>() {
                    @Override
                    public boolean filter(MarketGoodsStoreEntity object) {
                        return object.check;
                    }
                });
                if (filter.isEmpty()) {
                    ToastUitl.showShort("请选择品项");
                    return;
                }
                // One task carries the whole filtered list and a fresh copy of the setting from
                // the intent; MarketPrintClient handles it from there.
                MarketPrintConfig task = new MarketPrintConfig();
                task.printType = MarketPrintType.GOODS_TSC;
                task.tscGoodsEntity = filter;
                task.settingEntity = getSettingEntity();
                MarketPrintClient.getInstance().addTask(task);
            }
        });
    }

    /**
     * Resets to page 1 before loading so a new keyword never asks for a page past the new result's
     * page count.
     */
    private void refresh() {
        page = 1;
        loadData();
    }

    private void findViews() {
        Switch scanAutoPrintView = findViewById(R.id.tspl_config_scan_auto_print);
        // Reads the per-shop flag and defaults to true when it was never saved. The listener then
        // keeps the field and the stored preference in step.
        this.scanAutoPrint = SpUtils.getBool(getScanAutoPrintKey(), true);
        scanAutoPrintView.setChecked(this.scanAutoPrint);
        scanAutoPrintView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MarketGoodsTscLabelActivity.this.scanAutoPrint = isChecked;
                SpUtils.put(buttonView.getContext(), getScanAutoPrintKey(), isChecked);
            }
        });
        this.numAddView = findViewById(R.id.goods_tsc_img_page_jia);
        this.numAdd2View = findViewById(R.id.goods_tsc_img_page_jia_2);
        this.numReduceView = findViewById(R.id.goods_tsc_img_page_jian);
        this.numReduce2View = findViewById(R.id.goods_tsc_img_page_jian_2);
        this.classificationSpinner = findViewById(R.id.market_tsc_store_classification);
        this.cleanImageView = findViewById(R.id.search_img_clean);
        this.categorySpinner = findViewById(R.id.market_tsc_store_category_spinner);
        this.balanceSpinner = findViewById(R.id.market_tsc_store_balance_spinner);
        this.statusSpinner = findViewById(R.id.market_tsc_store_status_spinner);
        this.selectAllView = findViewById(R.id.market_tsc_select_all);

        this.currentPageView = findViewById(R.id.market_goods_tsc_current_page);
        this.pageCountView = findViewById(R.id.market_goods_tsc_count);
        this.gramSpinner = findViewById(R.id.market_tsc_store_gram_spinner);
    }

    private String getScanAutoPrintKey() {
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        // Scopes the preference by shop id; for example, shop 12 gives "scan_auto_print_12". With
        // no shop info every shop shares the plain key.
        return shopInfo != null ? "scan_auto_print_" + shopInfo.getId() : "scan_auto_print";
    }

    private void initClicks() {
        currentPageView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The dialog is limited to totalCount pages; with no results it does not open. The
                // chosen number becomes page and triggers a load.
                if (totalCount > 0) {
                    EditPageNumDialog editPageNumDialog = new EditPageNumDialog(MarketGoodsTscLabelActivity.this, totalCount);
                    editPageNumDialog.setCallback(new Function<Integer>() {
                        @Override
                        public void run(Integer integer) {
                            page = integer;
                            loadData();
                        }
                    });
                    editPageNumDialog.show();
                }
            }
        });
    }

    private void loadCategory() {
        // Gets all merchant categories for the current back-office user, with underlineType fixed
        // at 0.
        HttpManager.buildPostRequest("item_goodsCategory/selectMerchantAllCategoryList",
                        "item_goodsCategory/selectMerchantAllCategoryList",
                        new ApiParameter<String, Object>()
                                .add("backUserId", Constant.getUser().getId())
                                .add("underlineType", 0))
                .execute(new SubscriberNetCallBack<List<CategoryEntity>>() {
                    @Override
                    protected void onSuccess(List<CategoryEntity> response, int id) {
                        // On success the cached list is replaced, not appended. On failure it
                        // keeps its earlier contents, which are empty on the first load.
                        categoryEntities.clear();
                        categoryEntities.addAll(response);
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
    }

    private void initCategorySpinner() {
        this.categorySpinner.getTextView().setText("全部");
        this.categorySpinner.setItemClick(new Function<View>() {
            @Override
            public void run(View view) {
                List<CategoryEntity> list = new ArrayList<>();
                // A synthetic entry with id -1 is always first, so choosing it maps back to the
                // no-filter value used by loadData.
                list.add(new CategoryEntity(-1, "全部"));
                if (!categoryEntities.isEmpty()) {
                    list.addAll(categoryEntities);
                }
                // The popup is 380dp wide whatever the spinner's width is, so the x offset below
                // centers it under the spinner.
                int width = DensityUtils.dp2px(MarketGoodsTscLabelActivity.this, 380);
                GoodClassCategoryPopView categoryPopView = new GoodClassCategoryPopView(MarketGoodsTscLabelActivity.this, width);
                categoryPopView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        categorySpinner.close();
                    }
                });
                categoryPopView.setItemClick(new FunctionCompat2<Integer, CategoryEntity>() {
                    @Override
                    public void run(Integer categoryId, CategoryEntity secondCategoryId) {

                        // The first argument becomes categoryId and the second entity's id becomes
                        // towCategoryId. loadData sends towCategoryId when it is 0 or more and
                        // falls back to categoryId otherwise.
                        MarketGoodsTscLabelActivity.this.categorySpinner.getTextView().setText(secondCategoryId.categoryName);
                        MarketGoodsTscLabelActivity.this.categoryId = categoryId;
                        MarketGoodsTscLabelActivity.this.towCategoryId = secondCategoryId.id;
                        page = 1;
                        loadData();
                    }
                });
                categoryPopView.setData(list);
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                int x;
                // Before layout the view's width is 0, so the popup is aligned to its left edge.
                // Otherwise it is centered: with left 500, a popup 760px wide and a view 200px
                // wide, x = 500 - 380 + 100 = 220.
                if (view.getWidth() <= 0) {
                    x = rect.left;
                } else {
                    //PopupWindow居中显示
                    x = rect.left - width / 2 + view.getWidth() / 2;
                }
                categoryPopView.showPopupWindow(x, rect.bottom);
                // The current selection is marked after the popup is shown, so it opens on the
                // filter that is in effect.
                categoryPopView.setIndex(categoryId, towCategoryId);
            }
        });
    }

    private void initClassificationSpinner() {
        classificationSpinner.getTextView().setText("商品");
        classificationSpinner.setItemClick(new Function<View>() {
            @Override
            public void run(View view) {

                List<ItemEntity> list = new ArrayList<>();
                // goodsType is stored as the option's string value, so it is parsed back to an int
                // to mark the current option.
                int index = SafeObject.parseInt(goodsType);
                list.add(new ItemEntity(0, "商品"));
                list.add(new ItemEntity(3, "套餐"));
                // The value -1 stands for goods and set meals together; goodsType is sent to the
                // server as that string.
                list.add(new ItemEntity(-1, "商品+套餐"));
                GoodCategoryPopView popView = new GoodCategoryPopView(MarketGoodsTscLabelActivity.this, view.getWidth());
                popView.setData(list);
                popView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        classificationSpinner.close();
                    }
                });
                popView.setItemClick(new Function<ItemEntity>() {
                    @Override
                    public void run(ItemEntity object) {
                        classificationSpinner.getTextView().setText(object.name);
                        goodsType = object.getValue();
                        page = 1;
                        loadData();
                    }
                });
                popView.showPopupWindow(view);
                popView.setIndex(index);
            }
        });
    }

    private void initGramSpinner() {
        this.gramSpinner.getTextView().setText("非散称");
        this.gramSpinner.setItemClick(new Function<View>() {
            @Override
            public void run(View view) {
                //2非散称 1散称
                List<ItemEntity> list = new ArrayList<>();
                // The default 2 matches the spinner's starting text and the field's initial value.
                list.add(new ItemEntity(2, "非散称"));
                list.add(new ItemEntity(1, "散称"));
                list.add(new ItemEntity(-1, "全部"));
                GoodCategoryPopView popView = new GoodCategoryPopView(MarketGoodsTscLabelActivity.this, view.getWidth());
                popView.setData(list);
                popView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        gramSpinner.close();
                    }
                });
                popView.setItemClick(new Function<ItemEntity>() {
                    @Override
                    public void run(ItemEntity object) {
                        gramSpinner.getTextView().setText(object.name);
                        // gramType is kept as an int and sent as-is, including -1 for the "all"
                        // option.
                        gramType = SafeObject.parseInt(object.getValue());
                        page = 1;
                        loadData();
                    }
                });
                popView.showPopupWindow(view);
                popView.setIndex(gramType);
            }
        });
    }

    private void initStatusSpinner() {
        statusSpinner.getTextView().setText("正常");
        statusSpinner.setItemClick(new Function<View>() {
            @Override
            public void run(View view) {
                List<ItemEntity> list = new ArrayList<>();
                // Status values 1 to 3 plus -1 for all. goodsStatus keeps the string form and is
                // sent unchanged.
                list.add(new ItemEntity(1, "正常"));
                list.add(new ItemEntity(2, "停售"));
                list.add(new ItemEntity(3, "隐藏"));
                list.add(new ItemEntity(-1, "全部"));
                GoodCategoryPopView popView = new GoodCategoryPopView(MarketGoodsTscLabelActivity.this, view.getWidth());
                popView.setData(list);
                popView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        statusSpinner.close();
                    }
                });
                popView.setItemClick(new Function<ItemEntity>() {
                    @Override
                    public void run(ItemEntity object) {
                        statusSpinner.getTextView().setText(object.name);
                        goodsStatus = object.getValue();
                        page = 1;
                        loadData();
                    }
                });
                popView.showPopupWindow(view);
                popView.setIndex(SafeObject.parseInt(goodsStatus));
            }
        });
    }

    private void initBalanceSpinner() {
        this.balanceSpinner.getTextView().setText("全部");
        this.balanceSpinner.setItemClick(new Function<View>() {
            @Override
            public void run(View view) {
                GoodCategoryPopView popView = new GoodCategoryPopView(MarketGoodsTscLabelActivity.this, view.getWidth());
                List<ItemEntity> list = new ArrayList<>();
                // Values map to mStorageType; the first option (0) is also the field's initial
                // value.
                list.add(new ItemEntity(0, "全部"));
                list.add(new ItemEntity(1, "有库存"));
                list.add(new ItemEntity(2, "有入库记录"));
                popView.setData(list);
                popView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        balanceSpinner.close();
                    }
                });
                popView.setItemClick(new Function<ItemEntity>() {
                    @Override
                    public void run(ItemEntity object) {
                        balanceSpinner.getTextView().setText(object.name);
                        mStorageType = SafeObject.parseInt(object.getValue());
                        page = 1;
                        loadData();
                    }
                });
                popView.showPopupWindow(view);
                popView.setIndex(mStorageType);
            }
        });
    }

    /**
     * Page count (not item count), set in onTotal; it is 0 when there are no results and bounds
     * the pager buttons and the jump dialog.
     */
    private int totalCount;
    private int page = 1;
    /**
     * Set by the search button or keyboard search and read by loadData; an empty value is sent as
     * null.
     */
    public String keyword;

    private void loadData() {
        loadData(false);
    }

    /**
     * req is true only for the keyboard or scan search, which clears the search box afterwards and
     * may auto-print the results. The earlier list request is cancelled under the same path string
     * before a new one is built.
     */
    private void loadData(boolean req) {
        Progress.show(this);
        HttpManager.cancel("cloudshop/getStockGoodsStorageList");
        final UserEntity.DataBean.ScSysBackUserBean user = Constant.getUser();
        Integer storageType = null;
        Integer shopId = null;
        // Both balance filters need the current shop; only option 1 also sends storageType. With
        // 0, both stay null.
        if (mStorageType == 1) {
            shopId = Constant.getShopInfo().getId();
            storageType = 1;
        } else if (mStorageType == 2) {
            shopId = Constant.getShopInfo().getId();
        }

        // Prefers the second-level category. For example, categoryId 5 with towCategoryId -1 sends
        // 5, while towCategoryId 9 sends 9. A negative result is sent as null.
        int categoryId = towCategoryId;
        if (towCategoryId < 0 ){
            categoryId = this.categoryId;
        }

        HttpManager.buildPostRequest("cloudshop/getStockGoodsStorageList",
                        "cloudshop/getStockGoodsStorageList",
                        new ApiParameter<String, Object>()
                                .add("keyword", TextUtils.isEmpty(keyword) ? null : keyword)
                                .add("categoryId", categoryId < 0 ? null : categoryId)
                                .add("gramType", gramType)
                                .add("shopId", shopId)
                                .add("storageType", storageType)
                                .add("goodsStatus", goodsStatus)
                                .add("goodsType", goodsType)
                                .add("printShopId", Constant.getShopInfo().getId())
                                .add("phone", user.getPhone())
                                .add("pageNo", page)
                                .add("pageSize", PAGES)
                                .add("backUserId", user.getId())
                )
                .execute(new SubscriberNetCallBack<List<MarketGoodsStoreEntity>>() {
                    @Override
                    protected void onSuccess(List<MarketGoodsStoreEntity> response, int id) {
                        Progress.dismiss();
                        // A newly loaded page starts fully unchecked, so select-all is cleared to
                        // match.
                        selectAll = false;
                        setSelectImageView();
                        List<MarketGoodsStoreEntity> list = SafeObject.getList(response);
                        // With no balance filter the balance column shows "--" for every row
                        // instead of the server's value.
                        if (mStorageType <= 0) {
                            for (MarketGoodsStoreEntity entity : list) {
                                entity.balance = "--";
                            }
                        }
                        // The adapter's own list is refilled in place instead of being replaced,
                        // so the adapter and the select-all handlers keep reading the same list
                        // object.
                        adapter.getDatas().clear();
                        adapter.getDatas().addAll(list);
                        adapter.notifyDataSetChanged();

                        if (req) {
                            searchEdtView.setText("");
                            // Auto-print sends every row of the returned page, not just checked
                            // ones. For a scan that should match a single item, that is the item's
                            // label.
                            if (scanAutoPrint && list.size() > 0) {
                                MarketPrintConfig task = new MarketPrintConfig();
                                task.printType = MarketPrintType.GOODS_TSC;
                                task.tscGoodsEntity = list;
                                task.settingEntity = getSettingEntity();
                                MarketPrintClient.getInstance().addTask(task);
                            }
                        }
                    }

                    @Override
                    protected void onTotal(int total) {
                        // The page count is the ceiling of total over PAGES. For example, 25 items
                        // give (25 + 9) / 10 = 3 pages, and 30 items also give 3. A zero total
                        // shows 0/0 and sets totalCount to 0, which disables the pager.
                        if (total <= 0) {
                            totalCount = 0;
                            currentPageView.setText("0");
                            pageCountView.setText("/0");
                        } else {
                            totalCount = (total + PAGES - 1) / PAGES;
                            pageCountView.setText("/" + totalCount);
                            currentPageView.setText(String.valueOf(page));
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                        // A failed scan search still clears the box so the next scan starts from
                        // empty input.
                        if (req) {
                            searchEdtView.setText("");
                        }
                    }
                });
    }

    static {
        initJoinPoints();
    }

    /**
     * Builds the static join point describing onDestroy's execution once per class load, so each
     * onDestroy call only needs to create the runtime JoinPoint.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MarketGoodsTscLabelActivity.java", MarketGoodsTscLabelActivity.class);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.calratix.smartcitypad.market_print.MarketGoodsTscLabelActivity", "", "", "", "void"), 652);
    }

    @Override
    protected void onDestroy() {
        // The lifecycle aspect runs first. Then both tagged requests are cancelled so their
        // callbacks do not touch views after the activity is destroyed.
        JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
        AppLifeCycleAspect.aspectOf().beforeDestroy(joinPoint);
        HttpManager.cancel("cloudshop/getStockGoodsStorageList");
        HttpManager.cancel("item_goodsCategory/selectMerchantAllCategoryList");
        super.onDestroy();
    }
}
