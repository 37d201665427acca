/*
 * Lets the user build an ESC/POS receipt template from four sections (head, goods, footer and
 * other), preview it and save it to the server. The section radio group chooses which section's
 * entries fill the tag menu. Tapping an entry makes it mCurrentItem, and the title field and
 * properties view then edit that entry. Each edit writes into the entity and re-renders the
 * preview of the current section, while renderPreview rebuilds all four. Every render and the save
 * step read the entries again from the data manager, passing the intent's extra. Saving checks the
 * sections, posts them as JSON with the chosen paper width, broadcasts EscTemplateChangeEvent and
 * closes the screen.
 */
package com.calratix.smartcitypad.market_print;

import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.projectdetail.ViewStubCompatView;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.DrawableHelp;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.event.EscTemplateChangeEvent;
import com.calratix.smartcitypad.market_print.module.MarketEscposEntity;
import com.calratix.smartcitypad.market_print.module.MarketPrintModuleEntity;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class AddEscMarketTemplateActivity extends AppCompatActivity {
    private EditText titleEditView;
    private TextView titleTextView;
    /**
     * Section whose entries are shown in the menu and re-rendered by refreshPreview;
     * onHeadSelectChange keeps it in step with the section radio group.
     */
    private EscposTemplateType templateType = EscposTemplateType.HEAD;
    private TemplatePropertiesView propertiesView;
    private EscposTemplateDataManager templateDataManager;
    private ScrollView templateScrollerView;
    private ViewGroup templateHead;
    private ViewGroup templateGoods;
    private ViewGroup templateFooter;
    private ViewGroup templateCustomer;
    private TemplatePropertiesMenuAdapter menuAdapter;
    /**
     * Entry being edited. The title watcher, the shop-name checkbox and the properties view all
     * write into this object.
     */
    private MarketEscposEntity mCurrentItem;
    private EscMarketPrintRender printRender;
    private EditText templateNameEdt;
    /**
     * Paper width in millimetres, only ever 58 or 80. It is sent on save and read by the
     * properties view to cap field widths.
     */
    private int printWidth = 80;
    /**
     * Set just before setCurrentItemEntity fills the title field in code, so the text watcher can
     * tell that write from typing and skip refreshing the menu item once.
     */
    private boolean manualInput;

    private View syncShopNameContainer;
    private CheckBox syncShopNameBox; //商户名称是否同步

    /**
     * Reads the extra again on each call and may return null when no template was passed; callers
     * then fall back to defaults, such as templateId 0 on save.
     */
    private MarketPrintModuleEntity getExtraData() {
        return getIntent().getParcelableExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_esc_market_template);
        ImmersionBar.with(this).statusBarColor("#001529").fitsSystemWindows(true).init();
        printRender = new EscMarketPrintRender();

        syncShopNameContainer = findViewById(R.id.escpos_template_sync_shop_name_container);
        syncShopNameBox = (CheckBox) findViewById(R.id.escpos_template_sync_shop_name);
        templateNameEdt = (EditText) findViewById(R.id.escpos_template_name_edt);
        titleTextView = (TextView) findViewById(R.id.escpos_template_title);
        titleEditView = (EditText) findViewById(R.id.escpos_template_title_edit);
        templateDataManager = new EscposTemplateDataManager();
        templateScrollerView = (ScrollView) findViewById(R.id.template_scroller);
        templateHead = (ViewGroup) findViewById(R.id.escpos_template_head);
        templateGoods = (ViewGroup) findViewById(R.id.escpos_template_goods);
        templateFooter = (ViewGroup) findViewById(R.id.escpos_template_footer);
        templateCustomer = (ViewGroup) findViewById(R.id.escpos_template_custom);

        //外部传入的数据实体
        MarketPrintModuleEntity moduleEntity = getExtraData();
        if (moduleEntity != null) {
            // When editing an existing template, prefill its name so saving keeps it unless the
            // user changes it.
            SafeObject.setEditValue(templateNameEdt, moduleEntity.templateName);
        }

        RecyclerView tagsContainer = (RecyclerView) findViewById(R.id.template_menu_view_tags);
        tagsContainer.setLayoutManager(new FlexboxLayoutManager(this));
        // Tapping a tag selects that entry for editing; toggling its visibility only redraws the
        // current section.
        menuAdapter = new TemplatePropertiesMenuAdapter(this, item -> setCurrentItemEntity(item));
        menuAdapter.setOnVisibleChange(v -> refreshPreview());
        tagsContainer.setAdapter(menuAdapter);
        titleEditView.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String title = s.toString().trim();
                if (mCurrentItem != null) {
                    // The typed title becomes the entry's hint, which setDefaultValues and
                    // renderGoodsView use as the printed label.
                    mCurrentItem.hint = title;
                    int position = menuAdapter.getDatas().indexOf(mCurrentItem);
                    if (position >= 0) {
                        // Programmatic setText from setCurrentItemEntity skips the menu refresh;
                        // real typing updates the tag so its label follows the text.
                        if (!manualInput) {
                            menuAdapter.notifyItemChanged(position, mCurrentItem);
                        }
                        manualInput = false;
                    }
                }
                refreshPreview();
            }
        });

        //初始化可编辑界面
        inflaterStubView();
        TextView backText = (TextView) findViewById(R.id.back_txt);
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.fanhui_2x);
        if (drawable != null) {
            // Tints the back arrow white, and setCompoundDrawablesRelative draws it at the 12x16
            // dp bounds set here.
            drawable.setColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
            drawable.setBounds(0, 0, DensityUtils.dp2px(this, 12), DensityUtils.dp2px(this, 16));
            backText.setCompoundDrawablesRelative(drawable, null, null, null);
        }
        backText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        final int radius = DensityUtils.dp2px(this, 4);
        RadioGroup printWidthGroup = (RadioGroup) findViewById(R.id.template_module_print_width);
        // Clipping to the rounded outline keeps the checked buttons inside the 4 dp corners of the
        // stroked background set below.
        printWidthGroup.setClipToOutline(true);
        printWidthGroup.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Any passed-in width below 80 is treated as 58 mm paper. The check is done before the
        // listener is attached, so printWidth is set here by hand.
        if (moduleEntity != null && moduleEntity.width < 80) {
            printWidthGroup.check(R.id.template_module_print_width_58);
            printWidth = 58;
        }
        printWidthGroup.setBackground(DrawableHelp.buildDrawable(radius, Color.parseColor("#2D8CF0"), DensityUtils.dp2px(this, 1)));
        printWidthGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Any id other than the 58 mm button means 80 mm.
                printWidth = id == R.id.template_module_print_width_58 ? 58 : 80;
            }
        });
        RadioGroup titleControllerGroup = (RadioGroup) findViewById(R.id.market_esc_template_title_controller);
        titleControllerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Ids other than head, goods or footer fall through to 3, the other-info section.
                int position = 3;
                if (id == R.id.market_escpos_menu_head) position = 0;
                else if (id == R.id.market_escpos_menu_goods) position = 1;
                else if (id == R.id.market_escpos_menu_footer) position = 2;
                //将当前选择的模块滚动至可见位置
                if (position <= 1) templateScrollerView.smoothScrollTo(0, 0);
                else templateScrollerView.smoothScrollTo(0, DensityUtils.dp2px(AddEscMarketTemplateActivity.this, 80) * position);

                //对切换的模块设置高亮
                List<View> children = new ArrayList<>();
                children.add(templateHead);
                children.add(templateGoods);
                children.add(templateFooter);
                children.add(templateCustomer);
                // The order of the list matches positions 0 to 3, so only the chosen section's
                // preview is marked selected.
                for (int i = 0; i < children.size(); i++) {
                    children.get(i).setSelected(i == position);
                }
                onHeadSelectChange(position); //执行菜单切换事件
            }
        });
        titleControllerGroup.setBackground(DrawableHelp.buildStrokeDrawable(DensityUtils.dp2px(this, 1), Color.parseColor("#eeeeee")));
        // Starts on the head section; the radio listener is not fired here, so the head preview is
        // marked selected by hand on the next line.
        onHeadSelectChange(0);
        templateHead.setSelected(true);
        findViewById(R.id.escpos_template_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        findViewById(R.id.escpos_template_sure).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                verifyParams();
            }
        });

        syncShopNameBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (mCurrentItem != null) {
                // Setting the title text below fires the text watcher, which also stores that text
                // as the entry's hint and refreshes the current section.
                mCurrentItem.syncShopName = checked;
                if (checked) {
                    // Checked shows the shop's live name. Unchecked restores the hint, or the
                    // origin name via SafeObject.getString.
                    UserEntity.DataBean.ScShopInfoBean shopInfoBean = Constant.getShopInfo();
                    SafeObject.setEditValue(titleEditView, shopInfoBean.getShopName());
                } else {
                    SafeObject.setEditValue(titleEditView, SafeObject.getString(mCurrentItem.hint, mCurrentItem.originName));
                }
                // Re-renders all four sections, not just the current one.
                renderPreview();
            }
        });
        // The first full render. Later edits mostly call refreshPreview, which redraws only the
        // section in templateType.
        renderPreview();
    }

    /**
     * 刷新当前所选模块的预览
     */
    private void refreshPreview() {
        // Any type other than HEAD, GOODS or FOOTER is drawn as the other-info section.
        if (templateType == EscposTemplateType.HEAD) {
            renderHeadView();
        } else if (templateType == EscposTemplateType.GOODS) {
            renderGoodsView();
        } else if (templateType == EscposTemplateType.FOOTER) {
            renderFooterView();
        } else {
            renderCustomerView();
        }
    }

    private void renderPreview() {
        renderHeadView();
        renderGoodsView();
        renderFooterView();
        renderCustomerView();
    }

    private void renderHeadView() {
        // Each render clears the container and rebuilds every view from the entities, so views are
        // never reused between renders.
        templateHead.removeAllViews();
        MarketPrintModuleEntity dataBean = getExtraData();
        List<MarketEscposEntity> items = templateDataManager.getGroupMenu(dataBean, EscposTemplateType.HEAD);
        setDefaultValues(items);
        List<View> printViews = printRender.buildViews(this, items, false);
        for(View printView : printViews) {
            templateHead.addView(printView);
        }
    }

    /**
     * Fills each entry's preview value from its label and marks it renderMan before buildViews
     * draws it. QR links come from the extra when one was passed.
     */
    private void setDefaultValues(List<MarketEscposEntity> entities) {
        /**
         * 将默认值设置，渲染
         */
        MarketPrintModuleEntity dataBean = getExtraData();
        for(MarketEscposEntity item : entities) {
            item.renderMan = true;
            if (dataBean != null) {
                item.bdQrCodeUrl = dataBean.bdAccountUrl;
                item.shopQrCodeUrl = dataBean.shopAccountUrl;
            }
            // The shop-name line prints the shop's name when synced, otherwise its label.
            if (TextUtils.equals("#{shopName}", item.placeholder)) {
                if (item.syncShopName) item.value = Constant.getShopInfo().getShopName();
                else item.value = SafeObject.getString(item.hint, item.originName);
            } else if (TextUtils.equals("#{scanTip}", item.placeholder)
                    || TextUtils.equals("#{field1}", item.placeholder)) {
                item.value = SafeObject.getString(item.hint, item.originName);
            } else {
                // Other lines print the label plus a value slot, so an entry whose hint is Cashier
                // shows "Cashier: ###".
                item.value = SafeObject.getString(item.hint, item.originName) + ": " + "###";
            }
        }
    }

    private void renderGoodsView() {
        templateGoods.removeAllViews();
        MarketPrintModuleEntity dataBean = getExtraData();
        List<MarketEscposEntity> items = templateDataManager.getGroupMenu(dataBean, EscposTemplateType.GOODS);
        // Only visible columns appear in the goods preview, while save sends the full list with
        // its visible flags.
        List<MarketEscposEntity> showItems = CollectionCompat.filter(items, item -> item.visible);
        for(MarketEscposEntity item : showItems) {
            // First row: each column shows its own label as the table header.
            item.value = SafeObject.getString(item.hint, item.originName);
        }

        /**
         * 复制一份作为数据行，值以占位符展示
         */
        List<MarketEscposEntity> showItems4Two = GsonUtils.jsonToBeanList(GsonUtils.objectToJson(showItems), MarketEscposEntity.class);
        for(MarketEscposEntity showItem4Two : showItems4Two) showItem4Two.value = "###";

        List<List<MarketEscposEntity>> marketEscposProds = new ArrayList<>();
        marketEscposProds.add(showItems);
        marketEscposProds.add(showItems4Two);
        // Two rows, header then one sample data row, are drawn as a goods table.
        List<View> printViews = printRender.buildViewsByGoods(this, marketEscposProds, false);
        for(View printView : printViews) {
            templateGoods.addView(printView);
        }
    }

    private void renderFooterView() {
        templateFooter.removeAllViews();
        MarketPrintModuleEntity dataBean = getExtraData();
        List<MarketEscposEntity> items = templateDataManager.getGroupMenu(dataBean, EscposTemplateType.FOOTER);
        setDefaultValues(items);
        List<View> printViews = printRender.buildViews(this, items, false);
        for(View printView : printViews) {
            templateFooter.addView(printView);
        }
    }

    private void renderCustomerView() {
        templateCustomer.removeAllViews();
        MarketPrintModuleEntity dataBean = getExtraData();
        List<MarketEscposEntity> items = templateDataManager.getGroupMenu(dataBean, EscposTemplateType.CUSTOMER);
        setDefaultValues(items);
        List<View> printViews = printRender.buildViews(this, items, false);

        Point screenPoint = ScreenUtils.getScreenSize(this);
        // Half the screen width minus 260 dp, the space left for the preview column.
        int commandViewWidth = screenPoint.x / 2 - DensityUtils.dp2px(this, 260); //打印机命令界面的宽度
        // Scale from an 80 mm print width to that space. For example, 700 px of space over a
        // dot2px(80) of 560 px gives a rate of 1.25.
        float rate = (float) commandViewWidth / DensityUtils.dot2px(80);
        for(View printView : printViews) {
            // Only image views, such as the QR codes, are scaled; text views keep the sizes the
            // render gave them.
            if (printView instanceof ImageView) {
                ViewGroup.LayoutParams layoutParams = printView.getLayoutParams();
                layoutParams.width *= rate;
                layoutParams.height *= rate;
            }
            templateCustomer.addView(printView);
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure with a toast. Goods needs at least
     * one visible column, while the other sections only need to be non-empty.
     */
    private void verifyParams() {
        String templateName = templateNameEdt.getText().toString().trim();
        if (TextUtils.isEmpty(templateName)) {
            ToastUitl.showShort("请输入模板名称!");
            return;
        }
        MarketPrintModuleEntity dataBean = getExtraData();
        List<MarketEscposEntity> headProps = templateDataManager.getGroupMenu(dataBean, EscposTemplateType.HEAD);
        if (headProps.isEmpty()) {
            ToastUitl.showShort("表头信息不能为空!");
            return;
        }
        List<MarketEscposEntity> goodsProps = templateDataManager.getGroupMenu(dataBean, EscposTemplateType.GOODS);
        int visibleCount = 0;
        for (MarketEscposEntity item : goodsProps) {
            if (item.visible) {
                visibleCount++;
            }
        }
        if (visibleCount <= 0) {
            ToastUitl.showShort("表体信息不能为空!");
            return;
        }
        List<MarketEscposEntity> footerProps = templateDataManager.getGroupMenu(dataBean, EscposTemplateType.FOOTER);
        if (footerProps.isEmpty()) {
            ToastUitl.showShort("表尾信息不能为空!");
            return;
        }
        List<MarketEscposEntity> customerProps = templateDataManager.getGroupMenu(dataBean, EscposTemplateType.CUSTOMER);
        if (customerProps.isEmpty()) {
            ToastUitl.showShort("其它信息不能为空!");
            return;
        }
        // Section keys head, goods, footer and customer make up the template's style map.
        Map<String, List<MarketEscposEntity>> props = new HashMap<>();
        props.put("head", headProps);
        props.put("goods", goodsProps);
        props.put("footer", footerProps);
        props.put("customer", customerProps);
        UserEntity.DataBean.ScShopInfoBean shopInfoBean = Constant.getShopInfo();
        Progress.show(this);
        // The labelParmaJson body is {"version":1,"style":{...}}. templateId is 0 when no template
        // was passed in, width is the chosen paper width, and high is sent as 0.
        HttpManager.buildPostRequest(
                "cloudshop/editShopGoodsLabelTemplate",
                "cloudshop/editShopGoodsLabelTemplate",
                new ApiParameter()
                    .add("labelParmaJson", GsonUtils.objectToJson(new ApiParameter<>().add("version", 1).add("style", props)))
                    .add("shopId", shopInfoBean.getId())
                    .add("merchantId", shopInfoBean.getMerchantId())
                    .add("templateName", templateName)
                    .add("templateId", dataBean == null ? 0 : dataBean.templateId)
                    .add("width", printWidth)
                    .add("high", 0)
                    .add("labelType", 1)
        ).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object bean, int id) {
                // The progress dialog shown before the request is closed on both success and
                // failure.
                Progress.dismiss();
                ToastUitl.showShort("操作成功!");
                // Lets other screens holding template lists reload before this one closes.
                EventBus.getDefault().post(new EscTemplateChangeEvent());
                finish();
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Makes entity the editing target and loads it into the form; menu taps and section changes
     * both pass through here.
     */
    private void setCurrentItemEntity(MarketEscposEntity entity) {
        // Assigned first, so the checkbox listener fired by setChecked below writes to this entity
        // and not to the previous one.
        mCurrentItem = entity;
        if (TextUtils.equals(entity.placeholder, "#{shopName}")) {
            syncShopNameContainer.setVisibility(View.VISIBLE);
            syncShopNameBox.setChecked(entity.syncShopName);
        } else {
            syncShopNameContainer.setVisibility(View.GONE);
        }
        propertiesView.setEscposEntity(entity);
        // Marks the setText below as a write from code, so the text watcher skips notifying the
        // menu for it.
        manualInput = true;
        /**
         * 更新表单值
         */
        titleEditView.setText(SafeObject.getString(entity.hint, entity.originName));
        // Puts the cursor at the end of the hint text.
        titleEditView.setSelection(entity.hint.length());
    }

    /**
     * 切换当前的选择菜单 -》 需要变更数据源
     */
    private void onHeadSelectChange(int position) {
        if (position == 0) {
            templateType = EscposTemplateType.HEAD;
            titleTextView.setText("表头信息");
        } else if (position == 1) {
            templateType = EscposTemplateType.GOODS;
            titleTextView.setText("表体信息");
        } else if (position == 2) {
            templateType = EscposTemplateType.FOOTER;
            titleTextView.setText("表尾信息");
        } else if (position == 3) {
            templateType = EscposTemplateType.CUSTOMER;
            titleTextView.setText("其它信息");
        }
        MarketPrintModuleEntity extraData = getExtraData();
        List<MarketEscposEntity> items = templateDataManager.getGroupMenu(extraData, templateType);
        menuAdapter.setNewData(items);
        // Selects the section's first entry, so every section must supply at least one entry.
        setCurrentItemEntity(items.get(0));
    }

    /**
     * Builds the properties editor into the stub; it edits the current entity and redraws the
     * current section on each change.
     */
    private void inflaterStubView() {
        ViewStubCompatView stubCompatView = (ViewStubCompatView) findViewById(R.id.template_properties_view_stub);
        propertiesView = new TemplatePropertiesView(this, new TemplatePropertiesView.OnConfigProvider() {
            @Override
            public int getMaxWidth() {
                // Read on each call, so switching the paper width changes the limit: 35 for 58 mm
                // and 50 for 80 mm.
                return printWidth <= 58 ? 35 : 50; //按打印宽度限制最大宽度
            }
        });
        stubCompatView.inflate(propertiesView.getRootView());
        propertiesView.setOnValueChangeCallback(v -> refreshPreview());
    }
}
