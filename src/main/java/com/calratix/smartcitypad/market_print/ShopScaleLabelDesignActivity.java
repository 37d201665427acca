/*
 * Lets a user lay out a shop-scale label template: they pick fields from three menu lists, place
 * and adjust them on a canvas of chosen size, optionally set a background image, and save. Menu
 * entries come from a bundled JSON asset, merged with any saved style passed in the intent.
 * Picking an entry adds an EscLabelView to escContainerView, and selecting a placed view loads its
 * MarketEscposEntity into propertiesView and the title field. Property, rotation, move and nudge
 * changes all write back into that shared entity and refresh the position readout through
 * setPosition. Saving chains getJsonStyle, a rendered JPEG thumbnail upload and a template POST,
 * with each step started from the previous step's callback.
 */
package com.calratix.smartcitypad.market_print;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.projectdetail.ViewStubCompatView;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.ExpressionAdapter;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.galdara.cosmetology.util.collection_compat.ForEachIndexAdapter;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.IntegerMinMaxFilter;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.utils.oss.UpLoadListener;
import com.calratix.common.utils.oss.UploadManager;
import com.calratix.smartcitypad.GlideWrapEngine;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppLifeCycleAspect;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.event.EscTemplateChangeEvent;
import com.calratix.smartcitypad.market_print.module.EscMarketStyleEntity;
import com.calratix.smartcitypad.market_print.module.EscposRenderType;
import com.calratix.smartcitypad.market_print.module.MarketEscposEntity;
import com.calratix.smartcitypad.market_print.module.MarketPrintModuleEntity;
import com.calratix.smartcitypad.view.Progress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements UpLoadListener so the UploadManager singleton reports background-image uploads to
 * this activity; the thumbnail upload during save passes its own listener instead.
 */
public class ShopScaleLabelDesignActivity extends AppCompatActivity implements UpLoadListener<PutObjectRequest> {
    private TextView attrTitleNameSubTitleView;
    private View attrContainerView;
    private EditText attrTitleEdt;
    private TextView attrNameTextView;
    private EscContainerView escContainerView;
    private ShopScaleTemplatePropertiesView propertiesView;
    private static final int CHOOSE_FILE_REQUEST_CODE = 120;
    /**
     * Background image location sent with the template: it starts from the intent extra, is
     * replaced by the uploaded path after a pick, and is set to null when the background is
     * deleted; uploadThumbnail only copies the canvas background while this is non-empty.
     */
    private String backgroundUrl;
    private ImageView choseImageView;
    private EditText templateTitleEdt;
    private EditText templateWidthEdt;
    private EditText templateHeightEdt;
    private ElectronicScaleRulerView scaleRuleView;
    private ElectronicScaleRulerView scaleVerticalRuleView;
    /**
     * The three menu adapters are built in setMenus and searched by placeholder in
     * setMenuCheckState, so setMenus must run before any delete click.
     */
    private AttrTagAdapter menuInfoAdapter;
    private AttrTagAdapter textAdapter;
    private AttrTagAdapter charAdapter;
    private ImageView choseImageDeleteView;
    /**
     * Readouts filled by setPosition: X is the label's left edge and Y its bottom edge, both in
     * the /8 rounded-up units computed there.
     */
    private TextView offsetXPositionView;
    private TextView offsetYPositionView;

    /**
     * Code 2 in entity.enable disables and greys the title field; any other value enables it. The
     * title field's AsciiFilter is then removed and added back only if the entity has a non-empty
     * regex, so switching labels never leaves a stale filter.
     */
    public void setTitleEnable(com.calratix.smartcitypad.market_print.module.MarketEscposEntity entity) {
        int i = entity.enable;
        boolean allowEnable = i != 2;
        int color = Color.parseColor(allowEnable ? "#333333" : "#999999");
        attrTitleEdt.setEnabled(allowEnable);
        attrTitleNameSubTitleView.setTextColor(color);
        attrTitleEdt.setTextColor(color);

        // Removing first keeps at most one AsciiFilter on the field, however many times labels are
        // selected or edited.
        removeRegex();

        String regex = entity.regex;
        addRegex(regex);
    }

    /**
     * Any non-empty regex appends one AsciiFilter after the existing filters; an empty or null
     * regex leaves the filters untouched.
     */
    private void addRegex(String regex) {
        if (!TextUtils.isEmpty(regex)) {
            InputFilter[] filters = attrTitleEdt.getFilters();
            List<InputFilter> list = new ArrayList<>(Arrays.asList(filters));
            list.add(new AsciiFilter());
            InputFilter[] inputFilters = new InputFilter[list.size()];
            for (int index = 0; index < list.size(); index++) {
                inputFilters[index] = list.get(index);
            }
            attrTitleEdt.setFilters(inputFilters);
        }
    }

    private void removeRegex() {
        InputFilter[] filters = attrTitleEdt.getFilters();
        List<InputFilter> filterList = Arrays.asList(filters);
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before
        // removeWithExp deletes items from it.
        filterList = new ArrayList<>(filterList);
        CollectionCompat.removeWithExp(filterList, new ExpressionAdapter<InputFilter>() {
            @Override
            public boolean removeMatch(InputFilter item) {
                return item instanceof AsciiFilter;
            }
        });
        attrTitleEdt.setFilters(filterList.toArray(new InputFilter[0]));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop_scale_label_design);
        // Registers this activity as the shared upload listener for background images; onDestroy
        // sets it back to null.
        UploadManager.getInstance().setUpLoadListener(this);

        ImmersionBar.with(this)
                .statusBarColor("#001529")
                .fitsSystemWindows(true)
                .init();
        // Every field used below is looked up here, so this has to run before any listener or
        // setup step.
        findViews();
        choseImageDeleteView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Deleting the background resets the thumbnail to its placeholder and the canvas
                // to its default background, and clears backgroundUrl so neither the POST nor the
                // thumbnail render uses the old image.
                choseImageView.setImageResource(R.drawable.ic_market_choose_img);
                escContainerView.setBackgroundResource(R.drawable.bg_label_preview);
                setChoseDelImageVisible(false);
                backgroundUrl = null;
            }
        });
        scaleVerticalRuleView.setOrientation(LinearLayout.VERTICAL);
        TextView backView = findViewById(R.id.back_txt);
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.fanhui_2x);
        if (null != drawable) {
            // Tints the back arrow opaque white.
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            // Bounds must be set by hand because setCompoundDrawablesRelative uses the drawable's
            // current bounds; here they are 12dp by 16dp.
            drawable.setBounds(0, 0, DensityUtils.dp2px(this, 12), DensityUtils.dp2px(this, 16));
            backView.setCompoundDrawablesRelative(drawable, null, null, null);
        }
        backView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        // The properties panel is built in code and its root view is placed into the stub after
        // its padding and background are removed.
        ViewStubCompatView viewStubCompatView = findViewById(R.id.properties_view_stub);
        propertiesView = new ShopScaleTemplatePropertiesView(this);
        propertiesView.setOnRotationCallback(new Function<Void>() {
            @Override
            public void run(Void data) {
                EscLabelView escLabelView = escContainerView.getCurrentView();
                if (null == escLabelView) {
                    return;
                }
                escLabelView.setViewRotation();
                MarketEscposEntity escposEntity = escLabelView.getEntity();
                // At 90 or 270 degrees the view's width and height swap, so half their difference
                // is stored as rotationOffset for setPosition; a 100 by 30 px child gives (100 -
                // 30) / 2 = 35, and other angles reset it to 0.
                if (escposEntity.rotation == 90 || escposEntity.rotation == 270) {
                    View childView = escLabelView.getChildAt(0);
                    escposEntity.rotationOffset = (childView.getWidth() - childView.getHeight()) / 2;
                } else {
                    escposEntity.rotationOffset = 0;
                }
                setPropertiesValueChange(escLabelView);
            }
        });
        // Barcode width and height from the properties panel are applied to the selected view, and
        // then the same refresh as any other property change runs.
        propertiesView.setOnImageSizeChangeCallback(new Function<MarketEscposEntity>() {
            @Override
            public void run(MarketEscposEntity data) {
                EscLabelView escLabelView = escContainerView.getCurrentView();
                if (null == escLabelView) {
                    return;
                }
                escLabelView.setBarCodeSize(data.imgWidth, data.imgHeight);
                setPropertiesValueChange(escLabelView);
            }
        });
        propertiesView.setOnValueChangeCallback(new Function<Void>() {
            @Override
            public void run(Void data) {
                EscLabelView escLabelView = escContainerView.getCurrentView();
                if (null != escLabelView) {
                    setPropertiesValueChange(escLabelView);
                }
            }
        });

        // Selecting a placed label shows the attribute panel, loads its entity into the properties
        // view, and fills the title with originName for text groups or with the hint otherwise.
        escContainerView.setOnSelectCallback(new Function<EscLabelView>() {
            @Override
            public void run(EscLabelView data) {
                if (attrContainerView.getVisibility() != View.VISIBLE) {
                    attrContainerView.setVisibility(View.VISIBLE);
                }
                final MarketEscposEntity escposEntity = data.getEntity();
                propertiesView.setEscposEntity(escposEntity);
                attrNameTextView.setText(escposEntity.originName);

                setTitleEnable(escposEntity);
                attrTitleEdt.setText(EscposRenderType.groupIsText(escposEntity.group) ? escposEntity.originName : escposEntity.hint);

                setCurrentPosition();
            }
        });
        // Dragging a label only updates the X/Y readout; the position itself lives in the entity
        // that EscContainerView moves.
        escContainerView.setOnMoveListener(new Function<EscLabelView>() {
            @Override
            public void run(EscLabelView labelView) {
                setPosition(labelView);
            }
        });
        View propertiesRootView = propertiesView.getRootView();
        propertiesRootView.setPadding(0, 0, 0, 0);
        propertiesRootView.setBackground(null);
        viewStubCompatView.inflate(propertiesRootView);
        // The extra is null when the screen opens for a new template; a missing or unparsable
        // labelParmaJson gives a null styleEntity.
        MarketPrintModuleEntity extraData = getExtraData();
        EscMarketStyleEntity styleEntity = extraData == null ? null : GsonUtils.jsonToBean(extraData.labelParmaJson, EscMarketStyleEntity.class);
        // Menus are built even without a saved style, so the adapters always exist before any
        // click reaches them.
        setMenus(styleEntity);
        if (null != extraData) {
            // Saved width and height size the canvas and fill the edit fields before the watchers
            // are attached, so the setText calls here do not trigger setTemplateSize again.
            setTemplateSize(extraData.width, extraData.high);
            this.backgroundUrl = extraData.backgroundUrl;
            templateWidthEdt.setText(String.valueOf(extraData.width));
            templateHeightEdt.setText(String.valueOf(extraData.high));

            if (null != styleEntity) {
                appendAttrViews(styleEntity);
            }
            SafeObject.setEditValue(templateTitleEdt, extraData.templateName);
        } else {
            // New templates default to 56 by 40, the largest allowed width and a height inside the
            // 15 to 80 range.
            templateWidthEdt.setText(String.valueOf(56));
            templateHeightEdt.setText(String.valueOf(40));
            setTemplateSize(56, 40);
        }
        // A saved or picked URL is loaded into the canvas and thumbnail through Glide, and the
        // delete button is shown only while there is a background.
        if (!TextUtils.isEmpty(backgroundUrl)) {
            setTemplateBackground(backgroundUrl);
            setChoseDelImageVisible(true);
        } else {
            setChoseDelImageVisible(false);
        }
        // Each change to the title text is pushed to the currently selected label as its hint.
        attrTitleEdt.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().trim();
                EscLabelView escLabelView = escContainerView.getCurrentView();
                if (null != escLabelView) {
                    escLabelView.setHint(text);
                }
            }
        });
        findViewById(R.id.escpos_template_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        // setFilters replaces every filter on the field, so only the 15 to 80 integer limit
        // applies; it is set after the initial text, so a saved value is never filtered.
        templateHeightEdt.setFilters(new InputFilter[]{new IntegerMinMaxFilter(15, 80)});
        templateHeightEdt.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                int height = SafeObject.parseInt(text);
                String widthText = templateWidthEdt.getText().toString().trim();
                int width = SafeObject.parseInt(widthText);
                // Whichever size field changes, both fields are read again, so the canvas and
                // rulers always follow the current pair.
                setTemplateSize(width, height);
            }
        });
        // Width is limited to 30 to 56, the same lower bound that the save button checks.
        templateWidthEdt.setFilters(new InputFilter[]{new IntegerMinMaxFilter(30, 56)});
        templateWidthEdt.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                int width = SafeObject.parseInt(text);
                String heightText = templateHeightEdt.getText().toString().trim();
                int height = SafeObject.parseInt(heightText);
                setTemplateSize(width, height);
            }
        });

        initClicks();
    }

    /**
     * Wires the help dialog, the save button, the delete-attribute button and the four step
     * buttons that nudge the selected label by 8 in x or y.
     */
    private void initClicks() {
        findViewById(R.id.shop_scale_menu_txt_tip).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                new ShopScaleDescriptionDialog(ShopScaleLabelDesignActivity.this).show();
            }
        });
        findViewById(R.id.escpos_template_sure).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Save is refused with a toast when the template name is empty, the width is under
                // 30 or the height is under 15; nothing is uploaded in those cases.
                String templateTitle = templateTitleEdt.getText().toString().trim();
                if (TextUtils.isEmpty(templateTitle)) {
                    ToastUitl.showShort("请输入模板名称!");
                    return;
                }
                int width = SafeObject.parseInt(templateWidthEdt.getText().toString().trim());
                if (width < 30) {
                    ToastUitl.showShort("模板宽度不能小于30");
                    return;
                }
                int height = SafeObject.parseInt(templateHeightEdt.getText().toString().trim());
                if (height < 15) {
                    ToastUitl.showShort("模板高度不能小于15!");
                    return;
                }
                // Save runs in order: EscContainerView produces the style JSON, uploadThumbnail
                // renders and uploads a preview and adds its URL to the JSON, then postServer
                // sends it; a failure in any step stops the later ones.
                escContainerView.getJsonStyle(width, height, 0, 0, 0, new Function<String>() {
                    @Override
                    public void run(String data) {
                        uploadThumbnail(data, new Function<String>() {
                            @Override
                            public void run(String styleJson) {
                                postServer(styleJson);
                            }
                        });
                    }
                });
            }
        });
        findViewById(R.id.template_attr_delete).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // 需要做的事情：
                // 1、从 escContainerView 删除已删除的值。
                // 2、设置界面组件的选中状态删除。
                EscLabelView escLabelView = escContainerView.getCurrentView();
                if (null != escLabelView) {
                    MarketEscposEntity escposEntity = escLabelView.getEntity();
                    setMenuCheckState(escposEntity);
                }
                escContainerView.removeSelectedChild();
                attrContainerView.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.offset_x_reduces).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Each step button shifts the selected label by 8 through offsetXByCurrent or
                // offsetYByCurrent and then refreshes the X/Y readout.
                escContainerView.offsetXByCurrent(-8);
                setCurrentPosition();
            }
        });
        findViewById(R.id.offset_x_add).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                escContainerView.offsetXByCurrent(8);
                setCurrentPosition();
            }
        });
        findViewById(R.id.offset_y_reduces).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                escContainerView.offsetYByCurrent(-8);
                setCurrentPosition();
            }
        });
        findViewById(R.id.offset_y_add).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                escContainerView.offsetYByCurrent(8);
                setCurrentPosition();
            }
        });
    }

    /**
     * Shared refresh after any property edit: it fixes the barcode style, updates the title
     * field's enabled state and filter, re-renders as barcode or text by entity type, rewrites the
     * title from hint with originName as the fallback, and updates the position readout.
     */
    private void setPropertiesValueChange(EscLabelView escLabelView) {
        final MarketEscposEntity escposEntity = escLabelView.getEntity();
        // 固定条码样式。
        escposEntity.barCodeStyle = 2;
        setTitleEnable(escposEntity);

        if (EscposRenderType.isBarCode(escposEntity.type)) {
            escLabelView.refreshBarcodeStyle();
        } else {
            escLabelView.refreshText();
        }
        String titleText = SafeObject.getString(escposEntity.hint, escposEntity.originName);
        SafeObject.setEditValue(attrTitleEdt, titleText);

        setPosition(escLabelView);
    }

    /**
     * Converts the entity's pixel position to readout units by dividing by 8 and rounding up. For
     * example, with l = 20 and t = 16 and no rotation offset, left = ceil(2.5) = 3 and top = 2; a
     * text view 40 px tall adds ceil(40 / 8) = 5, so Y shows 7, the bottom edge.
     */
    private void setPosition(EscLabelView labelView) {
        MarketEscposEntity escposEntity = labelView.getEntity();
        // rotationOffset is added to the left and subtracted from the top, so a rotated label
        // reports where its visible rotated box sits rather than where its unrotated view sits.
        int left = (int) Math.ceil((escposEntity.l + escposEntity.rotationOffset) / 8f);
        int top = (int) Math.ceil((escposEntity.t - escposEntity.rotationOffset) / 8f);
        int height;
        if (EscposRenderType.isBarCode(escposEntity.type)) {
            // A barcode's height comes from its stored imgWidth/imgHeight, swapped at 90 or 270
            // degrees; text uses the measured view size divided by 8, also swapped when rotated.
            height = escposEntity.rotation == 90 || escposEntity.rotation == 270 ? escposEntity.imgWidth : escposEntity.imgHeight;
        } else {
            height = (int) (escposEntity.rotation == 90 || escposEntity.rotation == 270 ? Math.ceil(labelView.getWidth() / 8f) : Math.ceil(labelView.getHeight() / 8f));
        }
        offsetXPositionView.setText(String.valueOf(left));
        offsetYPositionView.setText(String.valueOf(top + height));
    }

    /**
     * Matches entries by placeholder only and returns -1 when none match, which notifyData then
     * ignores.
     */
    private int findIndexByEscposEntity(List<MarketEscposEntity> datas, MarketEscposEntity escposEntity) {
        return CollectionCompat.indexOf(datas, new FilterExpressionAdapter<MarketEscposEntity>() {
            @Override
            public boolean filter(MarketEscposEntity entity) {
                return TextUtils.equals(entity.placeholder, escposEntity.placeholder);
            }
        });
    }

    /**
     * Unchecks the menu entry for a deleted label. The group "text" lives in the info list, while
     * "customer_text" is first looked up in the text list and then in the char list, because
     * setMenus splits that group over both; any other group changes nothing.
     */
    private void setMenuCheckState(MarketEscposEntity escposEntity) {
        int index;
        if (TextUtils.equals("text", escposEntity.group)) {
            index = findIndexByEscposEntity(menuInfoAdapter.getDatas(), escposEntity);
            notifyData(menuInfoAdapter, index);
        } else if (TextUtils.equals("customer_text", escposEntity.group)) {
            index = findIndexByEscposEntity(textAdapter.getDatas(), escposEntity);
            if (index >= 0) {
                notifyData(textAdapter, index);
            } else {
                index = findIndexByEscposEntity(charAdapter.getDatas(), escposEntity);
                notifyData(charAdapter, index);
            }
        }
    }

    /**
     * Clears the entry's select flag and redraws only that row; a negative index does nothing, and
     * any exception is printed and ignored.
     */
    private void notifyData(AttrTagAdapter adapter, int index) {
        if (index >= 0) {
            try {
                MarketEscposEntity entity = adapter.getDatas().get(index);
                entity.select = false;
                adapter.notifyItemChanged(index, entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the saved entity with the same placeholder as target; the saved list is only ever
     * used for this lookup.
     */
    private MarketEscposEntity findStyleEntity(List<MarketEscposEntity> entityList, MarketEscposEntity target) {
        return CollectionCompat.find(entityList, new FilterExpressionAdapter<MarketEscposEntity>() {
            @Override
            public boolean filter(MarketEscposEntity value) {
                return TextUtils.equals(value.placeholder, target.placeholder);
            }
        });
    }

    /**
     * Builds the full attribute list from the asset, marks entries that appear in the saved style
     * as selected and copies their rotation, hint, barcode size and l/t/r/b from it. The list is
     * then split into three adapters that share one click handler.
     */
    private void setMenus(EscMarketStyleEntity styleEntity) {
        List<MarketEscposEntity> list = createAttrList();
        if (null != styleEntity) {
            // Every item has barCodeStyle forced to 2 whether or not it was saved, matching the
            // value set on each property change and each new label.
            for (MarketEscposEntity item : list) {
                // 固定条码样式。
                item.barCodeStyle = 2;
                MarketEscposEntity entity = findStyleEntity(styleEntity.labelerStyle, item);
                if (null != entity) {
                    item.select = true;
                    item.rotationOffset = entity.rotationOffset;
                    item.hint = entity.hint;
                    item.rotation = entity.rotation;

                    item.imgWidth = entity.imgWidth;
                    item.imgHeight = entity.imgHeight;

                    item.l = entity.l;
                    item.t = entity.t;
                    item.r = entity.r;
                    item.b = entity.b;
                }
            }
        }
        // The "text" group goes to the info list and "customer_text" to the other two lists;
        // entries in any other group are not shown.
        List<MarketEscposEntity> infoList = CollectionCompat.filter(list, new FilterExpressionAdapter<MarketEscposEntity>() {
            @Override
            public boolean filter(MarketEscposEntity entity) {
                return TextUtils.equals(entity.group, "text");
            }
        });
        List<MarketEscposEntity> textList = CollectionCompat.filter(list, new FilterExpressionAdapter<MarketEscposEntity>() {
            @Override
            public boolean filter(MarketEscposEntity entity) {
                return TextUtils.equals(entity.group, "customer_text");
            }
        });
        RecyclerView menuInfoListView = findViewById(R.id.shop_scale_menu_info);
        setRecyclerViewInfo(menuInfoListView);
        menuInfoAdapter = new AttrTagAdapter(this, infoList);
        menuInfoAdapter.setOnClick(onMenuClick);
        menuInfoListView.setAdapter(menuInfoAdapter);

        RecyclerView menuTextListView = findViewById(R.id.shop_scale_menu_text);
        setRecyclerViewInfo(menuTextListView);
        // The first 16 customer_text entries go to the text list and the rest to the char list, so
        // the asset must contain at least 16 of them or subList throws IndexOutOfBoundsException.
        textAdapter = new AttrTagAdapter(this, textList.subList(0, 16));
        textAdapter.setOnClick(onMenuClick);
        menuTextListView.setAdapter(textAdapter);

        RecyclerView menuCharListView = findViewById(R.id.shop_scale_menu_char);
        setRecyclerViewInfo(menuCharListView);
        charAdapter = new AttrTagAdapter(this, textList.subList(16, textList.size()));
        charAdapter.setOnClick(onMenuClick);
        menuCharListView.setAdapter(charAdapter);

    }

    /**
     * Turns off vertical scrolling in each menu list's layout manager, so the lists do not scroll
     * on their own.
     */
    private void setRecyclerViewInfo(RecyclerView menuInfoListView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        menuInfoListView.setLayoutManager(layoutManager);
    }

    /**
     * Reads attribute_design.json from assets as UTF-8 and parses it into entities; an IOException
     * is printed and an empty list is returned.
     */
    private List<MarketEscposEntity> createAttrList() {
        try {
            InputStream inputStream = getAssets().open("attribute_design.json");
            String content = IOUtils.readStreamAsString(inputStream, "utf-8");
            return GsonUtils.jsonToBeanList(content, MarketEscposEntity.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Rebuilds a saved template: one EscLabelView per saved entity, added in list order, with
     * barcodes sized from their saved image size. Nothing happens if labelerStyle is null.
     */
    private void appendAttrViews(EscMarketStyleEntity data) {
        if (null == data.labelerStyle) {
            return;
        }
        CollectionCompat.forEachIndex(data.labelerStyle, new ForEachIndexAdapter<MarketEscposEntity>() {
            @Override
            public void forIndex(int index, MarketEscposEntity entity) {
                EscLabelView escLabelView = new EscLabelView(ShopScaleLabelDesignActivity.this);
                escLabelView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                escLabelView.setEntity(entity);

                // addChileView comes after setEntity, so the child is built from the entity just
                // set, and before addChildView places the view on the canvas.
                escLabelView.addChileView();
                escContainerView.addChildView(escLabelView);

                propertiesView.setEscposEntity(entity);
                if (EscposRenderType.isBarCode(entity.type)) {
                    escLabelView.setBarCodeSize(entity.imgWidth, entity.imgHeight);
                }
            }
        });
        // restoreLayout is posted so it runs after the new children have been laid out and have
        // real sizes.
        escContainerView.post(new Runnable() {
            @Override
            public void run() {
                for (EscLabelView labelView : escContainerView.getChildren()) {
                    labelView.restoreLayout();
                }
            }
        });
    }

    /**
     * A menu tap with select true places a fresh label for that entry; with select false it
     * removes the label whose entity matches, and hides the attribute panel first if that label is
     * the one being edited.
     */
    private final FunctionCompat2<MarketEscposEntity, Integer> onMenuClick = new FunctionCompat2<MarketEscposEntity, Integer>() {
        @Override
        public void run(MarketEscposEntity entity, Integer position) {
            if (entity.select) {
                attrViewClick(entity);
            } else {
                EscLabelView labelView = escContainerView.getCurrentView();
                if (null != labelView) {
                    MarketEscposEntity currentLabelEntity = labelView.getEntity();
                    if (null != currentLabelEntity && TextUtils.equals(currentLabelEntity.placeholder, entity.placeholder)) {
                        attrContainerView.setVisibility(View.GONE);
                    }
                }
                escContainerView.removeByEntity(entity);
            }
        }
    };

    /**
     * Looks up every view, hides the attribute panel until a label is selected, marks the canvas
     * as the shop-scale variant and opens the photo picker when the thumbnail is tapped.
     */
    private void findViews() {
        attrTitleNameSubTitleView = findViewById(R.id.attrTitleNameSubTitleView);
        offsetXPositionView = findViewById(R.id.offset_x_position);
        offsetYPositionView = findViewById(R.id.offset_y_position);
        choseImageDeleteView = findViewById(R.id.chose_image_delete);
        scaleRuleView = findViewById(R.id.scale_rule_view);
        scaleVerticalRuleView = findViewById(R.id.scale_rule_vertical_view);
        attrTitleEdt = findViewById(R.id.attrTitleName);
        templateWidthEdt = findViewById(R.id.template_width);
        templateHeightEdt = findViewById(R.id.template_height);
        attrContainerView = findViewById(R.id.template_attr_container);
        attrContainerView.setVisibility(View.GONE);
        templateTitleEdt = findViewById(R.id.template_name_edt);
        escContainerView = findViewById(R.id.label_design_container);
        escContainerView.setFromShopScale(true);
        attrNameTextView = findViewById(R.id.attrName);
        choseImageView = findViewById(R.id.chose_image);
        choseImageView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The file provider authority is the package name plus ".fileprovider"; the picker
                // is limited to one non-GIF photo and returns to onActivityResult with
                // CHOOSE_FILE_REQUEST_CODE.
                String authority = getPackageName() + ".fileprovider";
                EasyPhotos.createAlbum(ShopScaleLabelDesignActivity.this, true, false, GlideWrapEngine.getInstance())
                        .setFileProviderAuthority(authority)
                        .setCount(1)
                        .setCleanMenu(false)
                        .setGif(false)
                        .start(CHOOSE_FILE_REQUEST_CODE);
            }
        });
    }

    /**
     * Template being edited, passed as the parcelable extra "data"; null means a new template.
     */
    private MarketPrintModuleEntity getExtraData() {
        return getIntent().getParcelableExtra("data");
    }

    /**
     * getWidth, getHeight and getTemplateName read the edit fields at call time, so postServer
     * sends whatever is in them when the upload finishes.
     */
    private int getWidth() {
        String widthText = templateWidthEdt.getText().toString().trim();
        return SafeObject.parseInt(widthText);
    }

    private int getHeight() {
        String heightText = templateHeightEdt.getText().toString().trim();
        return SafeObject.parseInt(heightText);
    }

    private String getTemplateName() {
        return templateTitleEdt.getText().toString().trim();
    }

    /**
     * Posted to run after a new label has been laid out. It records the label's origin as 0,0, its
     * right edge as its measured width and its bottom as getBottom, then runs next.
     */
    private static class MenuClickHelper implements Runnable {
        private final EscLabelView labelView;
        private final Function<Void> next;

        public MenuClickHelper(EscLabelView labelView, Function<Void> next) {
            this.labelView = labelView;
            this.next = next;
        }

        @Override
        public void run() {
            final MarketEscposEntity escposEntity = labelView.getEntity();
            escposEntity.t = 0;
            escposEntity.l = 0;
            escposEntity.r = labelView.getWidth();
            escposEntity.b = labelView.getBottom();
            next.run(null);
        }
    }

    /**
     * Places a new label for a menu entry with defaults: upright, a 23 by 7 barcode size, barcode
     * style 2, zero offset and position, and type "txt" when the entry has none. It then shows the
     * attribute panel for the label.
     */
    private void attrViewClick(MarketEscposEntity entity) {
        entity.select = true;
        // 默认摆正。
        entity.rotation = 0;
        // 条码默认长和宽。
        entity.imgWidth = 23;
        // 固定条码样式。
        entity.barCodeStyle = 2;
        entity.imgHeight = 7;
        entity.rotationOffset = 0;
        entity.l = 0;
        entity.t = 0;
        entity.r = 0;
        entity.b = 0;
        if (TextUtils.isEmpty(entity.type)) {
            entity.type = "txt";
        }
        EscLabelView escLabelView = new EscLabelView(ShopScaleLabelDesignActivity.this);
        escLabelView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        escLabelView.setEntity(entity);

        escLabelView.addChileView();
        escContainerView.addChildView(escLabelView);

        propertiesView.setEscposEntity(entity);
        attrContainerView.setVisibility(View.VISIBLE);
        attrNameTextView.setText(entity.originName);
        escLabelView.refreshView();
        // 设置一个默认的尺寸。
        escLabelView.setBarCodeSize(entity.imgWidth, entity.imgHeight);
        // Position fields are filled only after layout via MenuClickHelper, because the view's
        // width and bottom are 0 until it has been measured.
        escContainerView.post(new MenuClickHelper(escLabelView, new Function<Void>() {
            @Override
            public void run(Void data) {
                setCurrentPosition();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful photo-picker result is handled; a null intent or no chosen paths
        // leaves the current background unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_FILE_REQUEST_CODE) {
            if (null == data) {
                return;
            }
            final List<Photo> extras = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            List<String> paths = CollectionCompat.map(extras, new MapExpressionAdapter<String, Photo>() {
                @Override
                public String map(Photo value) {
                    return value.path;
                }
            });

            if (paths.isEmpty()) {
                return;
            }
            String path = paths.get(0);
            // The local file is shown at once, while the upload sets backgroundUrl only later in
            // upLoadSuccess; saving before that would still send the previous URL.
            setTemplateBackground(path);
            setChoseDelImageVisible(true);
            Progress.show(this);
            Progress.setMessage("上传中...");
            UploadManager.getInstance().uploadImage(path);
        }
    }

    /**
     * Loads the image as a Bitmap with Glide and sets it as both the canvas background and the
     * thumbnail once ready; onLoadCleared does nothing, so the views keep the bitmap.
     */
    private void setTemplateBackground(String path) {
        Glide.with(this)
                .asBitmap()
                .load(path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                escContainerView.backgroundBitmap(bitmap);
                choseImageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    @Override
    public void upLoadSuccess(PutObjectRequest request, String uploadPath) {
        Progress.dismiss();
        this.backgroundUrl = uploadPath;
        ToastUitl.showShort("图片上传成功!");
    }

    /**
     * The rulers take the raw width and height, while the canvas is sized with dot2px of the same
     * values. The vertical ruler is then moved after layout to sit 12dp left of the canvas and
     * level with its top.
     */
    private void setTemplateSize(int width, int height) {
        scaleRuleView.setMaxSize(width);
        scaleVerticalRuleView.setMaxSize(height);
        ViewGroup.LayoutParams layoutParams = escContainerView.getLayoutParams();

        int widthSize = DensityUtils.dot2px(width);
        int heightSize = DensityUtils.dot2px(height);
        layoutParams.width = widthSize;
        layoutParams.height = heightSize;
        escContainerView.setLayoutParams(layoutParams);

        // getLeft and getTop are only valid after the new layout params are applied, hence the
        // post; the cast needs the vertical ruler's parent to be a FrameLayout.
        escContainerView.post(new Runnable() {
            @Override
            public void run() {
                int left = escContainerView.getLeft();
                int top = escContainerView.getTop();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scaleVerticalRuleView.getLayoutParams();
                params.leftMargin = left - DensityUtils.dp2px(escContainerView.getContext(), 12);
                params.topMargin = top;
                scaleVerticalRuleView.setLayoutParams(params);
            }
        });
    }

    @Override
    public void upLoadSuccess(PutObjectRequest putObjectRequest, String sourcePath, String uploadPath) {

    }

    @Override
    public void upLoadError(String errorMessage) {
        Progress.dismiss();
        ToastUitl.showShort(errorMessage);
    }

    @Override
    public void upLoading(long currentSize, long totalSize) {

    }

    private void setChoseDelImageVisible(boolean visible) {
        choseImageDeleteView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Refreshes the X/Y readout for the selected label, or does nothing when no label is selected.
     */
    private void setCurrentPosition() {
        EscLabelView escLabelView = escContainerView.getCurrentView();
        if (null != escLabelView) {
            setPosition(escLabelView);
        }
    }

    /**
     * These four public handlers take a View, as click handlers do, and move the selection by 8
     * with offsetX/offsetY rather than the ...ByCurrent variants used by the step buttons.
     */
    public void translationLeftX(View v) {
        escContainerView.offsetX(-8);
        setCurrentPosition();
    }

    public void translationRightX(View v) {
        escContainerView.offsetX(8);
        setCurrentPosition();
    }

    public void translationTopY(View v) {
        escContainerView.offsetY(-8);
        setCurrentPosition();
    }

    public void translationBottomY(View v) {
        escContainerView.offsetY(8);
        setCurrentPosition();
    }

    /**
     * Sends the finished template. It reads the name and size fields and the logged-in shop info
     * at call time, and on success broadcasts EscTemplateChangeEvent and closes the screen.
     */
    private void postServer(String printStyle) {
        String templateName = getTemplateName();
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        MarketPrintModuleEntity extraData = getExtraData();
        int width = getWidth();
        int height = getHeight();
        final String uri = "cloudshop/editShopGoodsLabelTemplate";
        // Edit path and tag use the same string. backgroundUrl is sent as an empty string when
        // null, templateId is 0 when the screen was opened without an extra, and labelType is
        // always 3.
        HttpManager.buildPostRequest(uri, uri, new ApiParameter()
                .add("backgroundUrl", SafeObject.getString(this.backgroundUrl,""))
                .add("labelParmaJson", printStyle)
                .add("shopId", shopInfo.getId())
                .add("merchantId", shopInfo.getMerchantId())
                .add("templateName", templateName)
                .add("templateId", null == extraData ? 0 : extraData.templateId)
                .add("width", width)
                .add("high", height)
                .add("labelType", 3))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object o, int id) {
                        Progress.dismiss();
                        ToastUitl.showShort("操作成功!");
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
     * Parses the style JSON, renders it offscreen at the canvas pixel size, and uploads the result
     * as a JPEG. The returned URL is stored as the style's thumbnail, and the JSON is serialized
     * again for callback. A null style or null bitmap returns silently, before any progress is
     * shown.
     */
    private void uploadThumbnail(String printStyle, Function<String> callback) {
        final EscMarketStyleEntity styleEntity = GsonUtils.jsonToBean(printStyle, EscMarketStyleEntity.class);
        if (null == styleEntity) {
            return;
        }
        Drawable drawable = null;
        Drawable background = escContainerView.getBackground();
        // The background is copied only while backgroundUrl is set; a copy from ConstantState
        // keeps the live canvas background from being shared with the offscreen preview view.
        if (null != background && !TextUtils.isEmpty(backgroundUrl)) {
            Drawable.ConstantState constantState = background.getConstantState();
            if (null != constantState) {
                // 复制一份新的背景。
                drawable = constantState.newDrawable();
            }
        }
        int width = getWidth();
        // Uses the same dot2px conversion as setTemplateSize, so the thumbnail matches the canvas
        // size in pixels.
        int escContainerWidth = DensityUtils.dot2px(width);
        int height = getHeight();
        int escContainerHeight = DensityUtils.dot2px(height);
        // 重新渲染预览视图。
        View view = TscMarketPrintRender.buildPreviewView(this, styleEntity, 3);
        if (null != drawable) {
            view.setBackground(drawable);
        }


        Bitmap bitmap = ViewUtils.view2Bitmap(view, escContainerWidth, escContainerHeight);
        if (null == bitmap) {
            return;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at quality 75; the bitmap is recycled right after its bytes are taken, since only
        // the byte array is uploaded.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
        byte[] bytes = stream.toByteArray();
        bitmap.recycle();
        Progress.show(this);
        // The name is a random UUID with its hyphens removed plus ".jpg", so each save uploads a
        // new object.
        String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
        UploadManager.getInstance().upload(bytes, name, new UpLoadListener<PutObjectRequest>() {
            @Override
            public void upLoadSuccess(PutObjectRequest putObjectRequest, String saveUrl) {
                // The thumbnail URL is written into the parsed style before serializing, so the
                // POST carries both the layout and its preview.
                styleEntity.thumbnail = saveUrl;
                String json = GsonUtils.objectToJson(styleEntity);
                callback.run(json);
            }

            @Override
            public void upLoadSuccess(PutObjectRequest putObjectRequest, String sourcePath, String uploadPath) {

            }

            @Override
            public void upLoadError(String errorMessage) {
                // On upload failure the chain ends here: the progress is hidden and the message
                // shown, and postServer is not called.
                Progress.dismiss();
                ToastUitl.showShort(errorMessage);
            }

            @Override
            public void upLoading(long currentSize, long totalSize) {

            }
        });
    }

    /**
     * Static description of onDestroy's execution, created once in the static initializer and used
     * for each lifecycle callback.
     */
    private static JoinPoint.StaticPart onDestroyJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ShopScaleLabelDesignActivity.java", ShopScaleLabelDesignActivity.class);
        // The signature describes the protected, no-argument void onDestroy of this class, as the
        // join point expects.
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.calratix.smartcitypad.market_print.ShopScaleLabelDesignActivity", "", "", "", "void"), 845);
    }

    @Override
    protected void onDestroy() {
        // AppLifeCycleAspect.beforeDestroy receives a join point for this instance before any
        // teardown runs.
        JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
        AppLifeCycleAspect.aspectOf().beforeDestroy(joinPoint);
        // Clears the shared UploadManager listener so a background upload finishing later no
        // longer calls into this destroyed activity.
        UploadManager.getInstance().setUpLoadListener(null);
        super.onDestroy();
    }
}
