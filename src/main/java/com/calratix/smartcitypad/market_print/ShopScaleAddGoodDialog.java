/*
 * Shows a dialog for choosing weighed goods to add to the scale given by scaleId, backed by three
 * server calls: a category list, a goods page, and one of two add requests. Opening it loads
 * categories and goods. Picking a category or pressing search reloads the goods with the current
 * category and trimmed search text. Selection is kept in each SyncProductEntity's selected flag
 * inside the goods adapter's list. Rows whose updateStatus is non-zero are already added and are
 * skipped by the select-all logic. After either add call succeeds, the dialog closes and then runs
 * onUpdateCallback.
 */
package com.calratix.smartcitypad.market_print;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.SyncProductEntity;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClick;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.module.CategoryEntity;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.ScreenUtils;

/**
 * 功能:电子秤添加商品弹窗
 */
public class ShopScaleAddGoodDialog extends Dialog {
    /*电子秤id*/
    public final int scaleId;
    /**
     * Kept for building the confirmation AlertDialog in the add-all handler.
     */
    private final Context mContext;
    /**
     * Run with null after a successful add, once the dialog is dismissed; it may be left unset,
     * which the null checks allow.
     */
    private Function<Void> onUpdateCallback;
    /**
     * Starts at 0, and the synthetic "全部" category also has id 0; any non-positive value is sent
     * as an empty categoryId.
     */
    private int categoryId;
    /**
     * Header checkbox image, redrawn by setSelectedStatus from isSelectAll.
     */
    private ImageView selectImageView;
    private EditText searchEdt;
    /**
     * Its data list is the one store of loaded goods and selection flags; loadGoodsList replaces
     * the contents in place.
     */
    private AddGoodsListAdapter goodsListAdapter;
    private CategoryAdapter categoryAdapter;

    /**
     * scaleId is sent with the goods-page request and with both add requests, but not with the
     * category request.
     */
    public ShopScaleAddGoodDialog(Context context, int scaleId) {
        super(context, R.style.circle_base_dialog_style);
        mContext=context;
        this.scaleId = scaleId;
    }

    public void setOnUpdateCallback(Function<Void> onUpdateCallback) {
        this.onUpdateCallback = onUpdateCallback;
    }

    /**
     * The dialog is not cancelable, so it closes only through the cancel or close buttons or after
     * a successful add. Both adapters are built before loadCategory and loadGoodsList run, because
     * their callbacks write into the adapters' lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scale_add_goods);
        setCancelable(false);
        View selectBox = findViewById(R.id.add_scale_goods_select_container);
        selectImageView = findViewById(R.id.add_scale_goods_select_img);
        searchEdt = findViewById(R.id.add_scale_good_edt);
        goodsListAdapter = new AddGoodsListAdapter(getContext());
        // The adapter calls this after every row click, including clicks on already-added rows, so
        // the header checkbox follows row changes.
        goodsListAdapter.setOnSelectedChange(new Function<Void>() {
            @Override
            public void run(Void param) {
                setSelectedStatus();
            }
        });
        ((RecyclerView)findViewById(R.id.add_scale_goods_list)).setAdapter(goodsListAdapter);
        categoryAdapter = new CategoryAdapter(getContext());
        // CategoryAdapter has already moved the highlight by the time this runs; the reload keeps
        // whatever is typed in the search box.
        categoryAdapter.setOnItemClick(new Function<CategoryEntity>() {
            @Override
            public void run(CategoryEntity param) {
                categoryId = param.id;
                loadGoodsList();
            }
        });
        // Add-all asks for confirmation first and sends no goods list; the server adds every
        // weighed good for this scale.
        findViewById(R.id.electronic_scale_add_good_all).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("确定全部添加?\n将添加所有称重商品到秤商品列表!")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @AppViewClick(pageCode = "sc_gxspxxy", eventNo = 3,
                                    pageName = "更新商品信息页", eventDescribe = "点击全部添加按钮", source = "超市收银机")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                updateStatusByServer();
                            }
                        }).show();
            }
        });
        // Works as a toggle. For example, with three unadded rows of which two are selected,
        // isSelectAll is false, so all three become selected; pressing again clears all three.
        selectBox.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                changeSelected(!isSelectAll());
                setSelectedStatus();
            }
        });
        ((RecyclerView)findViewById(R.id.category_list)).setAdapter(categoryAdapter);
        // Both loads are asynchronous, so setSelectedStatus below sees an empty list and shows the
        // unchecked image; the goods success callback refreshes it later.
        loadCategory();
        loadGoodsList();
        setSelectedStatus();
        findViewById(R.id.add_scale_good_search).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                loadGoodsList();
            }
        });
        findViewById(R.id.electronic_scale_add_good_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ShopScaleAddGoodDialog.this.dismiss();
            }
        });
        findViewById(R.id.electronic_scale_add_good_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ShopScaleAddGoodDialog.this.dismiss();
            }
        });
        findViewById(R.id.electronic_scale_add_good_sure).setOnClickListener(new NoDoubleClickListener() {
            @AppViewClick(pageCode = "sc_gxspxxy", eventNo = 3,
                    pageName = "更新商品信息页", eventDescribe = "点击添加已选按钮", source = "超市收银机")
            @Override
            protected void onNoDoubleClick(View v) {
                // Only rows whose selected flag is set are posted; with none selected, a toast is
                // shown and no request is made.
                List<SyncProductEntity> selectGoods = getSelectGoods();
                if (selectGoods.isEmpty()) {
                    ToastUitl.showShort("请选择商品!");
                    return;
                }
                postServer(selectGoods);
            }
        });
    }

    /*是否全部选中(已添加的商品不计)*/
    private boolean isSelectAll() {
        // An empty list counts as not all selected. Rows with non-zero updateStatus are ignored,
        // so a non-empty list made only of added rows returns true.
        List<SyncProductEntity> datas = goodsListAdapter.getDatas();
        if (datas.isEmpty()) {
            return false;
        }
        boolean select = true;
        for (SyncProductEntity entity : datas) {
            if (entity.updateStatus != 0) {
                continue;
            }
            if (!entity.selected) {
                select = false;
                break;
            }
        }
        return select;
    }

    /*改变选中状态*/
    private void changeSelected(boolean select) {
        // Only unadded rows change. The whole list is redrawn rather than single items.
        for (SyncProductEntity entity : goodsListAdapter.getDatas()) {
            if (entity.updateStatus != 0) {
                continue;
            }
            entity.selected = select;
        }
        goodsListAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the progress indicator, then posts shop and user ids with scaleId. On success it
     * dismisses before running the callback; on failure the dialog stays open and the server
     * message is toasted.
     */
    private void updateStatusByServer() {
        Progress.show(getContext());
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        int userId = Constant.getUser().getId();
        // The request tag equals the path. dismiss cancels only the category and goods-page tags,
        // so this request is not cancelled by closing the dialog.
        HttpManager.buildPostRequest("shopScale/addAllShopScaleGoods", "shopScale/addAllShopScaleGoods",
                new ApiParameter()
                        .add("scaleId", scaleId)
                        .add("merchantId", shopInfo.getMerchantId())
                        .add("shopId", shopInfo.getId())
                        .add("backUserId", userId))
        .execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object response, int id) {
                Progress.dismiss();
                ToastUitl.showShort("添加成功!");
                ShopScaleAddGoodDialog.this.dismiss();
                if (onUpdateCallback != null) {
                    onUpdateCallback.run(null);
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Same flow as updateStatusByServer, but sends the chosen entities as goodsList so that only
     * those goods are added.
     */
    private void postServer(List<SyncProductEntity> data) {
        Progress.show(getContext());
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        int userId = Constant.getUser().getId();
        HttpManager.buildPostRequest("shopScale/addShopScaleGoodsList", "shopScale/addShopScaleGoodsList",
                new ApiParameter()
                .add("scaleId", scaleId)
                .add("merchantId", shopInfo.getMerchantId())
                .add("shopId", shopInfo.getId())
                .add("goodsList", data)
                .add("backUserId", userId))
        .execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object response, int id) {
                Progress.dismiss();
                ToastUitl.showShort("添加成功!");
                ShopScaleAddGoodDialog.this.dismiss();
                if (onUpdateCallback != null) {
                    onUpdateCallback.run(null);
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    private List<SyncProductEntity> getSelectGoods() {
        // Keeps items whose selected flag is true, in adapter order; updateStatus is not checked
        // here.
        return CollectionCompat.filter(goodsListAdapter.getDatas(), new FilterExpressionAdapter<SyncProductEntity>() {
            @Override
            public boolean filter(SyncProductEntity item) {
                return item.selected;
            }
        });
    }

    /*设置已选的状态*/
    private void setSelectedStatus() {
        // Called after every load, row click and header toggle, so the header image always matches
        // isSelectAll for the current list.
        boolean selectAll = isSelectAll();
        selectImageView.setImageResource(selectAll ? R.drawable.box_you : R.drawable.box);
    }

    /*加载商品列表*/
    private void loadGoodsList() {
        // Fetches one page of up to 2000 goods with no further paging, so anything beyond that
        // page is not shown.
        Progress.show(getContext());
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        HttpManager.buildPostRequest("shopScale/getShopScaleAddGoodsPage", "shopScale/getShopScaleAddGoodsPage",
                new ApiParameter()
                .add("scaleId", scaleId)
                .add("pageNo", 1)
                .add("pageSize", 2000)
                .add("goodsName", searchEdt.getText().toString().trim())
                .add("categoryId", categoryId > 0 ? categoryId : "")
                .add("pageSize", 2000)
                .add("merchantId", shopInfo.getMerchantId())
                .add("shopId", shopInfo.getId()))
        .execute(new SubscriberNetCallBack<List<SyncProductEntity>>() {
            @Override
            protected void onSuccess(List<SyncProductEntity> response, int id) {
                Progress.dismiss();
                // An empty result still falls through and clears the list, so a search with no
                // matches empties the view.
                if (response.isEmpty()) {
                    ToastUitl.showShort("暂无数据!");
                }
                // The list is refilled with new entities from the response, so selections from an
                // earlier load or category are not carried over.
                List<SyncProductEntity> mDatas = goodsListAdapter.getDatas();
                mDatas.clear();
                mDatas.addAll(response);
                goodsListAdapter.notifyDataSetChanged();
                setSelectedStatus();
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    /*加载分类*/
    private void loadCategory() {
        // Runs without the progress indicator; on failure the category list stays empty and goods
        // still load without a category filter.
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        HttpManager.buildPostRequest("shopScale/getShopCategoryList", "shopScale/getShopCategoryList",
                new ApiParameter()
                        .add("merchantId", shopInfo.getMerchantId())
                        .add("shopId", shopInfo.getId()))
        .execute(new SubscriberNetCallBack<List<CategoryEntity>>() {
            @Override
            protected void onSuccess(List<CategoryEntity> response, int id) {
                // Puts a synthetic "全部" entry with id 0 first and selected, so it is highlighted
                // at start and clicking it sets categoryId back to 0. The response list must allow
                // insertion.
                CategoryEntity all = new CategoryEntity();
                all.categoryName = "全部";
                all.id = 0;
                all.selected = true;
                response.add(0, all);
                List<CategoryEntity> items = categoryAdapter.getDatas();
                items.clear();
                items.addAll(response);
                categoryAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

    @Override
    public void dismiss() {
        // The progress indicator is hidden here because a request may still be showing it.
        // Cancelling the two read requests stops their callbacks from touching the adapters after
        // the dialog closes.
        Progress.dismiss();
        HttpManager.cancel("shopScale/getShopCategoryList");
        HttpManager.cancel("shopScale/getShopScaleAddGoodsPage");
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        // Width is two thirds of the screen width, computed with integer division first: a
        // 1280-pixel width gives 1280/3 = 426, times 2 = 852. Height is the screen height minus
        // 120dp.
        WindowManager.LayoutParams params = window.getAttributes();
        Point point = ScreenUtils.getScreenSize(getContext());
        params.width = point.x / 3 * 2;
        params.height = point.y - DensityUtils.dp2px(getContext(), 120.0F);
        window.setAttributes(params);
    }

    /**
     * Lists goods with a checkbox. The select-all and filter logic use the selected flag only on
     * rows whose updateStatus is 0.
     */
    private static class AddGoodsListAdapter extends CommonAdapter<SyncProductEntity> {
        private Function<Void> onSelectedChange;

        public void setOnSelectedChange(Function<Void> onSelectedChange) {
            this.onSelectedChange = onSelectedChange;
        }

        public AddGoodsListAdapter(Context context) {
            super(context, R.layout.item_add_scale_goods, new ArrayList<SyncProductEntity>());
        }

        @Override
        protected void convert(ViewHolder holder, final SyncProductEntity item, final int position) {
            // Added rows always show the checked image with a gray tint, whatever their selected
            // flag. Unadded rows clear the tint because recycled views may still carry it.
            ImageView imageView = (ImageView)holder.getView(R.id.add_scale_item_img_select);
            if (item.updateStatus != 0) {
                imageView.setImageResource(R.drawable.box_you);
                imageView.setColorFilter(Color.parseColor("#999999"));
            } else {
                imageView.setColorFilter(0);
                imageView.setImageResource(item.selected ? R.drawable.box_you : R.drawable.box);
            }
            // Gray text marks added rows; the same color is applied to every text field below.
            int textColor = Color.parseColor(item.updateStatus != 0 ? "#999999" : "#333333");
            TextView goodsNameTxt = (TextView)holder.getView(R.id.add_scale_item_goods_name);
            goodsNameTxt.setTextColor(textColor);
            goodsNameTxt.setText(item.goodsName);
            TextView priceTxt = (TextView)holder.getView(R.id.add_scale_item_goods_price);
            priceTxt.setTextColor(textColor);
            // Shows the formatted price, a slash, then the gram field.
            priceTxt.setText(MathHelper.formatPrice(MathHelper.decimalFormat(Double.valueOf(item.price))) + "/" + item.gram);
            TextView barCodeTxt = (TextView)holder.getView(R.id.add_scale_item_bar_code);
            barCodeTxt.setTextColor(textColor);
            barCodeTxt.setText(item.barCode);
            TextView updateStatus = (TextView)holder.getView(R.id.add_scale_item_status);
            updateStatus.setTextColor(textColor);
            if (item.updateStatus == 0) {
                updateStatus.setText("未添加");
            } else {
                updateStatus.setText("已添加");
            }
            // A new listener is attached on every bind and captures this item and position, so the
            // click acts on the row as last bound.
            holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Added rows never toggle, but the callback still runs so the header is
                    // re-evaluated.
                    if (item.updateStatus == 0) {
                        item.selected = !item.selected;
                        notifyItemChanged(position, item);
                    }
                    if (onSelectedChange != null) {
                        onSelectedChange.run(null);
                    }
                }
            });
        }
    }

    /**
     * Single-choice category list; the highlight lives in each entity's selected flag.
     */
    private static class CategoryAdapter extends CommonAdapter<CategoryEntity> {
        private Function<CategoryEntity> onItemClick;

        public void setOnItemClick(Function<CategoryEntity> onItemClick) {
            this.onItemClick = onItemClick;
        }

        public CategoryAdapter(Context context) {
            super(context, R.layout.item_scale_add_good, new ArrayList<CategoryEntity>());
        }

        @Override
        protected void convert(ViewHolder holder, final CategoryEntity entity, int position) {
            TextView categoryNameTxt = holder.getView(R.id.category_name_text);
            // The selected category is drawn in blue and the others in dark gray.
            categoryNameTxt.setTextColor(Color.parseColor(entity.selected ? "#FF2D8CF0" : "#333333"));
            categoryNameTxt.setText(entity.categoryName);
            holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Clears every flag before setting the clicked one, so exactly one category is
                    // highlighted. The list is redrawn before the callback reloads the goods.
                    for (CategoryEntity item : mDatas) {
                        item.selected = false;
                    }
                    entity.selected = true;
                    notifyDataSetChanged();
                    if (onItemClick != null) {
                        onItemClick.run(entity);
                    }
                }
            });
        }
    }
}
