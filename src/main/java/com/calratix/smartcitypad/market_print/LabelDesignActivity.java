/*
 * Runs a screen for laying out a goods label: it sizes a preview container from the width and
 * height fields, restores or adds label elements (text or barcode views), and lets the user
 * select, move and restyle them. Selection and move callbacks from the container load the selected
 * element's entity into the attribute panel, and panel edits write back into that same entity and
 * then refresh its view. A chosen background image is shown at once and uploaded through the
 * shared UploadManager, whose listener this activity is while it lives. Saving turns the container
 * into JSON, renders and uploads a PNG thumbnail, then posts the template and finishes.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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
import com.galdara.cosmetology.util.collection_compat.ForEachIndexAdapter;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.StringUtils;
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
import com.calratix.smartcitypad.market_print.module.LabelDesignProperties;
import com.calratix.smartcitypad.market_print.module.MarketEscposEntity;
import com.calratix.smartcitypad.market_print.module.MarketPrintModuleEntity;
import com.calratix.smartcitypad.view.Progress;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements UpLoadListener so that the shared UploadManager reports background-image uploads
 * here; thumbnail uploads pass their own listener instead.
 */
public class LabelDesignActivity extends AppCompatActivity implements UpLoadListener<PutObjectRequest> {


    /**
     * Show the selected element's left and top positions as formatted by setPosition.
     */
    private TextView offsetXPositionView;
    private TextView offsetYPositionView;

    private EditText templateTitleEdt;
    private EscContainerView escContainerView;

    /**
     * Attribute panel for the selected element. It starts hidden, appears on selection or when an
     * element is added, and is hidden again when the selected element is deleted.
     */
    private View attrContainerView;
    private TextView attrNameTextView;
    private EditText attrTitleEdt;
    private EditText attrTitleSuffixEdt;
    private RadioButton printContentButton;
    private RadioButton printTitleButton;

    private View barcodeStyleContainerView;


    private View attrTitleNameContainer;

    /**
     * Editor for font, style, image size and rotation. It is created in code and inflated into the
     * view stub in onCreate, and its change callbacks act on whatever view the container currently
     * has selected.
     */
    private TemplateTscPropertiesView propertiesView;


    private CheckBox rotationBox;


    /**
     * Rulers along the preview. setTemplateSize gives them the raw width and height entered in the
     * fields as their maximum.
     */
    private ElectronicScaleRulerView scaleRuleView;
    private ElectronicScaleRulerView scaleVerticalRuleView;

    private EditText templateHeightEdt;
    private EditText templateWidthEdt;
    private EditText gapEdtView;
    private EditText shiftEdtView;

    private ImageView choseImageDeleteView;
    private ImageView choseImageView;
    /**
     * Remote URL of the background image, sent with the template. It is loaded from the edited
     * template, replaced only when a new upload succeeds, and set to null by the delete icon.
     */
    private String backgroundUrl;
    /**
     * Request code passed to the EasyPhotos album and matched in onActivityResult.
     */
    private static final int CHOOSE_FILE_REQUEST_CODE = 120;
    private RadioGroup titleGroup;
    private RadioGroup barcodeGroup;
    private TextView printContentSubTitleView;
    private View printContainerView;
    private TextView attrTitleSuffixText;

    /**
     * Builds the screen in a fixed order: views first, then listeners, then the saved template or
     * the default size, then the radio and text watchers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.act_label_design);
        // Makes this activity the shared upload listener, so background uploads end in
        // upLoadSuccess or upLoadError below. onDestroy clears it again.
        UploadManager.getInstance().setUpLoadListener(this);
        ImmersionBar.with(this)
                .statusBarColor("#001529")
                .fitsSystemWindows(true)
                .init();
        // Must run before the blocks below, which all dereference the fields it assigns.
        findViews();
        {
            // Removing the background restores the placeholder and preview drawables and clears
            // backgroundUrl, so a later save sends an empty URL.
            choseImageDeleteView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    choseImageView.setImageResource(R.drawable.ic_market_choose_img);
                    escContainerView.setBackgroundResource(R.drawable.bg_label_preview);
                    setChoseDelImageVisible(false);
                    backgroundUrl = null;
                }
            });
        }

        {
            // The second ruler runs down the left side of the preview.
            scaleVerticalRuleView.setOrientation(LinearLayout.VERTICAL);
        }

        {
            TextView backTxt = findViewById(R.id.back_txt);
            Drawable leftBack = ContextCompat.getDrawable(this, R.mipmap.fanhui_2x);
            if (null != leftBack) {
                // Tints the back arrow white and gives it explicit bounds, because
                // setCompoundDrawablesRelative draws with the bounds the drawable already has.
                leftBack.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                int width = DensityUtils.dp2px(this, 12);
                int height = DensityUtils.dp2px(this, 16);
                leftBack.setBounds(0, 0, width, height);
                backTxt.setCompoundDrawablesRelative(leftBack, null, null, null);
            }
            backTxt.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    LabelDesignActivity.this.finish();
                }
            });
        }

        {
            ViewStubCompatView viewStub = findViewById(R.id.properties_view_stub);
            // The listener below never stores the entity it receives. Each callback works on the
            // container's current view and redraws the panel from that view's entity through
            // setPropertiesValueChange.
            propertiesView = new TemplateTscPropertiesView(this);
            propertiesView.setPropertiesChangeListener(new TemplateTscPropertiesView.OnConfigPropertiesChangeListener() {
                @Override
                public void onFontSizeChange(MarketEscposEntity entity) {
                    EscLabelView currentView = escContainerView.getCurrentView();
                    if (null != currentView) {
                        setPropertiesValueChange(currentView);
                    }
                }

                @Override
                public void onTextStyleChange(MarketEscposEntity entity) {
                    EscLabelView currentView = escContainerView.getCurrentView();
                    if (null != currentView) {
                        setPropertiesValueChange(currentView);
                    }
                }

                @Override
                public void onImageSizeChange(MarketEscposEntity entity) {
                    EscLabelView currentView = escContainerView.getCurrentView();
                    if (null != currentView) {
                        // Pushes the new barcode size onto the view before the panel refresh,
                        // which then restyles the view.
                        currentView.setBarCodeSize(entity.imgWidth, entity.imgHeight);
                        setPropertiesValueChange(currentView);
                    }
                }

                @Override
                public void onRotationChange(MarketEscposEntity entity) {
                    EscLabelView currentView = escContainerView.getCurrentView();
                    if (null != currentView) {
                        currentView.setViewRotation();
                        // At 90 or 270 degrees the child is turned about its centre. For example,
                        // width 200 and height 60 give an offset of (200 - 60) / 2 = 70.
                        // setPosition adds that offset to the left value and subtracts it from the
                        // top value. Other angles reset it to 0.
                        if (entity.rotation != 90 && entity.rotation != 270) {
                            entity.rotationOffset = 0;
                        } else {
                            //矫正坐标
                            View view = currentView.getChildAt(0);
                            int width = view.getWidth();
                            int height = view.getHeight();
                            int offset = (width - height) / 2;
                            entity.rotationOffset = offset;
                        }
                        setPropertiesValueChange(currentView);
                    }
                }
            });

            // When an element is selected, hides the keyboard, shows the panel and loads the
            // element's entity. Text elements show the print-choice section; every other type
            // shows the barcode-style section.
            escContainerView.setOnSelectCallback(new Function<EscLabelView>() {
                @Override
                public void run(EscLabelView view) {
                    clearTitleFocus();
                    if (attrContainerView.getVisibility() != View.VISIBLE) {
                        attrContainerView.setVisibility(View.VISIBLE);
                    }
                    MarketEscposEntity entity = view.getEntity();
                    propertiesView.setEscposEntity(entity);
                    attrNameTextView.setText(entity.getPrintTitle());
                    // These setText calls fire the hint and suffix watchers registered further
                    // down, so the view gets back the trimmed text and its position is refreshed.
                    attrTitleEdt.setText(entity.hint);
                    attrTitleSuffixEdt.setText(entity.suffix);
                    if (TextUtils.equals(entity.type, "txt")) {
                        printContainerView.setVisibility(View.VISIBLE);
                        barcodeStyleContainerView.setVisibility(View.GONE);
                    } else {
                        printContainerView.setVisibility(View.GONE);
                        barcodeStyleContainerView.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Dragging an element only updates the position read-outs; the container moves the
            // view itself.
            escContainerView.setOnMoveListener(new Function<EscLabelView>() {
                @Override
                public void run(EscLabelView view) {
                    clearTitleFocus();
                    setPosition(view);
                }
            });

            // Strips padding and background from the properties view so that it sits flush inside
            // the stub.
            View view = propertiesView.getRootView();
            view.setPadding(0, 0, 0, 0);
            view.setBackground(null);
            viewStub.inflate(view);
        }


        // When no "data" extra is passed, this is a new template at the default 70 by 38.
        // Otherwise the saved size, background, options and elements are restored.
        MarketPrintModuleEntity extra = getExtraData();
        if (null != extra) {
            // The size watchers are not attached yet, so filling the fields below does not resize
            // the container; this explicit call does it instead.
            setTemplateSize(extra.width, extra.high);
            backgroundUrl = extra.backgroundUrl;
            templateWidthEdt.setText(String.valueOf(extra.width));
            templateHeightEdt.setText(String.valueOf(extra.high));
            EscMarketStyleEntity styleEntity = GsonUtils.jsonToBean(extra.labelParmaJson, EscMarketStyleEntity.class);
            if (null != styleEntity) {
                // Any positive stored rotation ticks the box. On save, the box is written back
                // only as 1 or 0.
                if (styleEntity.rotation > 0) {
                    rotationBox.setChecked(true);
                }
                // Gap is filled only when positive, while shift is filled for any non-zero value,
                // so a negative shift is kept.
                if (styleEntity.gap > 0) {
                    gapEdtView.setText(String.valueOf(styleEntity.gap));
                }
                if (styleEntity.shift != 0) {
                    shiftEdtView.setText(String.valueOf(styleEntity.shift));
                }
                appendAttrViews(styleEntity);
            }
            // Sets the template name only after the elements have been added.
            SafeObject.setEditValue(templateTitleEdt, extra.templateName);
        } else {
            templateWidthEdt.setText(String.valueOf(SIZE_WIDTH));
            templateHeightEdt.setText(String.valueOf(SIZE_HEIGHT));
            setTemplateSize(SIZE_WIDTH, SIZE_HEIGHT);
        }
        // Covers both a restored URL and the case where none was stored: the delete icon is shown
        // only when there is a background to remove.
        if (!TextUtils.isEmpty(backgroundUrl)) {
            setTemplateBackground(backgroundUrl);
            setChoseDelImageVisible(true);
        } else {
            setChoseDelImageVisible(false);
        }

        // Checking "title and content" sets printTitle to true and the other button sets it to
        // false. The view then re-renders its text and the edit fields are enabled or disabled to
        // match.
        titleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean isTitleContent = checkedId == R.id.template_print_title_content;
                EscLabelView currentView = escContainerView.getCurrentView();
                if (null != currentView) {
                    MarketEscposEntity entity = currentView.getEntity();
                    entity.printTitle = isTitleContent;
                    currentView.refreshText();
                    setEnableEditTitle(entity);
                }
            }
        });

        // Maps the checked button to barCodeStyle: image-only is 1, number-only is 0, and any
        // other id, the image-plus-number button, is 2. After the view is restyled, the position
        // read-out is refreshed because its size may have changed.
        barcodeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                EscLabelView currentView = escContainerView.getCurrentView();
                if (null != currentView) {
                    MarketEscposEntity entity = currentView.getEntity();
                    if (checkedId == R.id.template_bar_code_img) {
                        entity.barCodeStyle = 1;
                    } else if (checkedId == R.id.template_bar_code_num) {
                        entity.barCodeStyle = 0;
                    } else {
                        entity.barCodeStyle = 2;
                    }
                    currentView.refreshBarcodeStyle();
                    setCurrentPosition();
                }
            }
        });

        // Sends the trimmed suffix to the selected view on every keystroke. Once the text has
        // changed, the position is refreshed, since the label's size may differ.
        attrTitleSuffixEdt.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String title = s.toString().trim();
                EscLabelView currentView = escContainerView.getCurrentView();
                if (null != currentView) {
                    currentView.setSuffix(title);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                setCurrentPosition();
            }
        });


        // Works like the suffix watcher, but sets the hint. With no element selected, only the
        // position refresh runs, and it does nothing.
        attrTitleEdt.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String title = s.toString().trim();
                EscLabelView currentView = escContainerView.getCurrentView();
                if (null != currentView) {
                    currentView.setHint(title);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                setCurrentPosition();
            }
        });

        findViewById(R.id.escpos_template_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                LabelDesignActivity.this.finish();
            }
        });

        // A value over SIZE_MMmax is rewritten to 80 and this branch does not resize; values of 80
        // or less resize together with the current width. For example, typing 95 sets the field to
        // 80. An empty field parses through SafeObject.parseInt before the resize.
        templateHeightEdt.addTextChangedListener(new TextWatcherCompat() {

            @Override
            public void afterTextChanged(Editable s) {
                int height = SafeObject.parseInt(s.toString().trim());
                if (height > SIZE_MMmax) {
                    SafeObject.setEditValue(templateHeightEdt, String.valueOf(SIZE_MMmax));
                } else {
                    int width = SafeObject.parseInt(templateWidthEdt.getText().toString().trim());
                    setTemplateSize(width, height);
                }
            }
        });

        // Mirror of the height watcher, capping the width at SIZE_MMmax.
        templateWidthEdt.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void afterTextChanged(Editable s) {
                int width = SafeObject.parseInt(s.toString().trim());
                if (width > SIZE_MMmax) {
                    SafeObject.setEditValue(templateWidthEdt, String.valueOf(SIZE_MMmax));
                } else {
                    int height = SafeObject.parseInt(templateHeightEdt.getText().toString().trim());
                    setTemplateSize(width, height);
                }
            }
        });

        initClicks();
    }


    /**
     * Drops focus from both title fields and hides the soft keyboard if it is showing, so that
     * selecting or dragging an element ends any edit in progress.
     */
    private void clearTitleFocus() {
        attrTitleEdt.clearFocus();
        attrTitleSuffixEdt.clearFocus();
        if (ViewUtils.isSHowKeyboard(attrContainerView)) {
            ViewUtils.hideSoftInput(attrContainerView);
        }
    }

    /**
     * Sets one of three field states. A customer placeholder hides the suffix and lets the title
     * be edited. Otherwise, "content only" greys out and disables both fields, and "title and
     * content" enables and darkens both. The choice is read from titleGroup as it is at the moment
     * of the call.
     */
    private void setEnableEditTitle(MarketEscposEntity entity) {
        int textColorNormal = Color.parseColor("#333333");
        int textColorDisable = Color.parseColor("#999999");
        if (EscposRenderType.isCustomer(entity.placeholder)) {
            attrTitleSuffixEdt.setVisibility(View.INVISIBLE);
            attrTitleSuffixText.setVisibility(View.INVISIBLE);
            attrTitleEdt.setEnabled(true);
            attrTitleEdt.setTextColor(textColorNormal);
            printContentSubTitleView.setTextColor(textColorNormal);
        } else {
            if (titleGroup.getCheckedRadioButtonId() == R.id.template_print_content) {
                attrTitleSuffixEdt.setVisibility(View.VISIBLE);
                attrTitleSuffixText.setVisibility(View.VISIBLE);
                attrTitleEdt.setEnabled(false);
                attrTitleSuffixEdt.setEnabled(false);
                attrTitleEdt.setTextColor(textColorDisable);
                printContentSubTitleView.setTextColor(textColorDisable);
                attrTitleSuffixEdt.setTextColor(textColorDisable);
                attrTitleSuffixText.setTextColor(textColorDisable);
            } else {
                attrTitleSuffixEdt.setVisibility(View.VISIBLE);
                attrTitleSuffixText.setVisibility(View.VISIBLE);
                attrTitleSuffixEdt.setEnabled(true);
                attrTitleEdt.setEnabled(true);
                printContentSubTitleView.setTextColor(textColorNormal);
                attrTitleEdt.setTextColor(textColorNormal);
                attrTitleSuffixEdt.setTextColor(textColorNormal);
                attrTitleSuffixText.setTextColor(textColorNormal);
            }
        }
    }

    /**
     * Redraws the whole attribute panel from the selected view's entity. It then re-renders the
     * view as a barcode or as text and updates the position read-out.
     */
    private void setPropertiesValueChange(EscLabelView currentView) {
        MarketEscposEntity entity = currentView.getEntity();
        attrNameTextView.setText(entity.getPrintTitle());
        attrTitleEdt.setText(entity.hint);
        attrTitleSuffixEdt.setText(entity.suffix);
        // same mapping as the barcode group listener: img -> 1, num -> 0
        if (entity.barCodeStyle == 1) {
            barcodeGroup.check(R.id.template_bar_code_img);
        } else if (entity.barCodeStyle == 0) {
            barcodeGroup.check(R.id.template_bar_code_num);
        } else {
            barcodeGroup.check(R.id.template_bar_code_img_num);
        }
        // For customer placeholders the title-only button is hidden and the content button's label
        // changes, so the content button then stands for "title only".
        if (EscposRenderType.isCustomer(entity.placeholder)) {
            printTitleButton.setVisibility(View.INVISIBLE);
            printContentButton.setText("  仅打印标题");
        } else {
            printContentButton.setText("  仅打印内容");
            printTitleButton.setVisibility(View.VISIBLE);
        }
        // This runs before titleGroup.check below, so it sees the previous check. If that check
        // changes, the title listener runs setEnableEditTitle again with the new state.
        setEnableEditTitle(entity);
        if (entity.printTitle) {
            titleGroup.check(R.id.template_print_title_content);
        } else {
            titleGroup.check(R.id.template_print_content);
        }
        // Barcodes have no title, so the title row is hidden and the barcode style is redrawn
        // instead of the text.
        if (EscposRenderType.isBarCode(entity.type)) {
            attrTitleNameContainer.setVisibility(View.GONE);
            currentView.refreshBarcodeStyle();
        } else {
            attrTitleNameContainer.setVisibility(View.VISIBLE);
            currentView.refreshText();
        }
        setPosition(currentView);
    }


    /**
     * Registers click handlers. A tap on a barcode-style button sets a fixed image size of 30x7,
     * 30x5 or 13x3 in the properties view, and the group's change listener sets the style on its
     * own.
     */
    private void initClicks() {
        findViewById(R.id.template_bar_code_img_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (propertiesView != null) {
                    propertiesView.setImageSize(30, 7);
                }
            }
        });
        findViewById(R.id.template_bar_code_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (propertiesView != null) {
                    propertiesView.setImageSize(30, 5);
                }
            }
        });
        findViewById(R.id.template_bar_code_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (propertiesView != null) {
                    propertiesView.setImageSize(13, 3);
                }
            }
        });

        findViewById(R.id.escpos_template_sure).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Validates in order: name, then width > 0, then height > 0. The first failure
                // shows a toast and stops the save.
                if (TextUtils.isEmpty(templateTitleEdt.getText().toString().trim())) {
                    ToastUitl.showShort("请输入模板名称!");
                    return;
                }
                int width = SafeObject.parseInt(templateWidthEdt.getText().toString().trim());
                if (width <= 0) {
                    ToastUitl.showShort("模板宽度不能为0!");
                    return;
                }
                int height = SafeObject.parseInt(templateHeightEdt.getText().toString().trim());
                if (height <= 0) {
                    ToastUitl.showShort("模板高度不能为0!");
                    return;
                }
                // Empty or unparsable gap and shift fields become whatever SafeObject.parseInt
                // returns for them.
                int gap = SafeObject.parseInt(gapEdtView.getText().toString().trim());
                int shift = SafeObject.parseInt(shiftEdtView.getText().toString().trim());
                int rotation = rotationBox.isChecked() ? 1 : 0;
                // Save chain: the container builds the style JSON, uploadThumbnail adds the
                // uploaded preview URL to that JSON, and postServer sends it. A silent return in
                // uploadThumbnail ends the chain with no request made.
                escContainerView.getJsonStyle(width, height, gap, shift, rotation, new Function<String>() {

                    @Override
                    public void run(String data) {
                        uploadThumbnail(data, new Function<String>() {
                            @Override
                            public void run(String dataS) {
                                postServer(dataS);
                            }
                        });
                    }
                });
            }
        });

        findViewById(R.id.template_attr_delete).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Deletes the selected element and hides the panel, because nothing is selected
                // any more.
                escContainerView.removeSelectedChild();
                attrContainerView.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.offset_x_reduces).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four buttons below nudge the selected element by one unit in either axis and
                // refresh the read-out.
                escContainerView.offsetXByCurrent(-1);
                setCurrentPosition();
            }
        });
        findViewById(R.id.offset_x_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                escContainerView.offsetXByCurrent(1);
                setCurrentPosition();
            }
        });
        findViewById(R.id.offset_y_reduces).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                escContainerView.offsetYByCurrent(-1);
                setCurrentPosition();
            }
        });
        findViewById(R.id.offset_y_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                escContainerView.offsetYByCurrent(1);
                setCurrentPosition();
            }
        });
    }


    /**
     * Refreshes the position read-out if an element is selected; with no selection it does
     * nothing.
     */
    private void setCurrentPosition() {
        EscLabelView currentView = escContainerView.getCurrentView();
        if (null != currentView) {
            setPosition(currentView);
        }
    }

    /**
     * Shows the entity's left and top divided by 8, corrected by rotationOffset.
     */
    private void setPosition(EscLabelView currentView) {

        MarketEscposEntity entity = currentView.getEntity();
        // For example, l = 100 and rotationOffset 0 give 12.50, while l = 80 gives "10.00", which
        // the replace below trims to "10".
        float tmpX = (entity.l + entity.rotationOffset) / 8.0F;
        float tmpY = (entity.t - entity.rotationOffset) / 8.0F;
        offsetXPositionView.setText(String.format(Locale.getDefault(), "%.2f", tmpX).replace(".00", ""));
        offsetYPositionView.setText(String.format(Locale.getDefault(), "%.2f", tmpY).replace(".00", ""));
    }

    /**
     * Rebuilds one EscLabelView per saved entity, in list order. A null list adds nothing.
     */
    private void appendAttrViews(EscMarketStyleEntity styleEntity) {
        if (null != styleEntity.labelerStyle) {

            CollectionCompat.forEachIndex(styleEntity.labelerStyle, new ForEachIndexAdapter<MarketEscposEntity>() {
                @Override
                public void forIndex(int index, MarketEscposEntity configEntity) {
                    EscLabelView view = new EscLabelView(LabelDesignActivity.this);
                    view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    view.setEntity(configEntity);
                    view.addChileView();
                    escContainerView.addChildView(view);
                    // Each call replaces the properties editor's entity, so the last restored
                    // element's entity is the one it ends up holding.
                    propertiesView.setEscposEntity(configEntity);
                }
            });
            // Posted so that it runs after the container has laid out the new children;
            // restoreLayout then places each one.
            escContainerView.post(new Runnable() {
                @Override
                public void run() {
                    for (EscLabelView view : escContainerView.getChildren()) {
                        view.restoreLayout();
                    }
                }
            });
        }
    }

    /**
     * Binds every view field. The panel is hidden here and the background picker's click listener
     * is set.
     */
    private void findViews() {
        attrTitleSuffixText = findViewById(R.id.template_print_suffix_sub_title);
        printContentSubTitleView = findViewById(R.id.template_print_sub_title);
        barcodeGroup = findViewById(R.id.template_bar_code_container);
        printTitleButton = findViewById(R.id.template_print_title_content);
        printContentButton = findViewById(R.id.template_print_content);
        attrTitleNameContainer = findViewById(R.id.attrTitleNameContainer);
        attrTitleSuffixEdt = findViewById(R.id.attrTitleSuffixName);
        scaleRuleView = findViewById(R.id.scale_rule_view);
        scaleVerticalRuleView = findViewById(R.id.scale_rule_vertical_view);
        offsetXPositionView = findViewById(R.id.offset_x_position);
        offsetYPositionView = findViewById(R.id.offset_y_position);
        choseImageView = findViewById(R.id.chose_image);
        choseImageDeleteView = findViewById(R.id.chose_image_delete);
        titleGroup = findViewById(R.id.template_print_container);
        attrTitleEdt = findViewById(R.id.attrTitleName);
        barcodeStyleContainerView = findViewById(R.id.barcode_style_container);
        rotationBox = findViewById(R.id.rotationBox);
        gapEdtView = findViewById(R.id.template_gap_edt);
        shiftEdtView = findViewById(R.id.template_shift_edt);
        templateWidthEdt = findViewById(R.id.template_width);
        templateHeightEdt = findViewById(R.id.template_height);
        printContainerView = findViewById(R.id.print_container_view);
        attrContainerView = findViewById(R.id.template_attr_container);
        attrContainerView.setVisibility(View.GONE);
        templateTitleEdt = findViewById(R.id.template_name_edt);
        escContainerView = findViewById(R.id.label_design_container);
        attrNameTextView = findViewById(R.id.attrName);
        choseImageView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Builds the FileProvider authority from the package name, for the album's camera
                // capture.
                String auth = getPackageName() + ".fileprovider";
                EasyPhotos.createAlbum(LabelDesignActivity.this, true, false, GlideWrapEngine.getInstance())//参数说明：上下文，是否显示相机按钮，是否使用宽高数据（false时宽高数据为0，扫描速度更快），图片加载引擎
                        .setFileProviderAuthority(auth)
                        .setCleanMenu(false)//配置是否显示右上角的"清空"按钮
                        .setGif(false)//配置是否支持新建和显示Gif类型资源
                        .setCount(1)//参数是配置最大选中数量，这里设置为1
                        .start(CHOOSE_FILE_REQUEST_CODE);


            }

        });
    }


    /**
     * The template being edited, or null when a new one is being created. postServer reads it
     * again to get the template id.
     */
    private MarketPrintModuleEntity getExtraData() {
        return getIntent().getParcelableExtra("data");
    }


    /**
     * Current field values, parsed the same way as in the validation step.
     */
    private int getWidth() {
        return SafeObject.parseInt(templateWidthEdt.getText().toString().trim());
    }

    private int getHeight() {
        return SafeObject.parseInt(templateHeightEdt.getText().toString().trim());
    }


    private String getTemplateName() {
        return templateTitleEdt.getText().toString().trim();
    }


    /**
     * Renders the label described by data into a bitmap the size of the template, uploads it as a
     * PNG, and passes the JSON, now with its thumbnail URL, to callback. If parsing fails or the
     * bitmap is null, it returns without calling back.
     */
    private void uploadThumbnail(String data, Function<String> callback) {
        EscMarketStyleEntity entity = GsonUtils.jsonToBean(data, EscMarketStyleEntity.class);
        if (entity == null) {
            return;
        }
        Drawable drawable = escContainerView.getBackground();
        Drawable drawNew = null;
        // The container's background is copied only when a remote background is set. newDrawable
        // gives the preview its own Drawable object, so the container's background is not attached
        // to a second view.
        if (drawable != null && !TextUtils.isEmpty(backgroundUrl)) {
            Drawable.ConstantState state = drawable.getConstantState();
            if (null != state) {
                drawNew = state.newDrawable();
            }
        }

        // Converts the template's entered size to pixels with the same dot2px conversion that
        // setTemplateSize uses for the container.
        int width = DensityUtils.dot2px(this.getWidth());
        int height = DensityUtils.dot2px(this.getHeight());
        View view = TscMarketPrintRender.buildPreviewView(this, entity, 2);
        if (null != drawNew) {
            view.setBackground(drawNew);
        }

        Bitmap bitmap = ViewUtils.view2Bitmap(view, width, height);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bitmapData = stream.toByteArray();
        // After compressing to PNG, the bitmap is recycled, since only the bytes are uploaded.
        bitmap.recycle();
        // The progress dialog stays up after a successful upload. postServer dismisses it when the
        // request succeeds or fails.
        Progress.show(this);
        // A random hex name keeps each thumbnail upload from reusing an earlier object name.
        String name = UUID.randomUUID().toString().replace("-", "") + ".png";
        UploadManager.getInstance().upload(bitmapData, name, new UpLoadListener<PutObjectRequest>() {
            @Override
            public void upLoadSuccess(PutObjectRequest putObjectRequest, String s) {
                // Stores the returned URL on the entity and serializes the entity again for the
                // next step.
                entity.thumbnail = s;
                callback.run(GsonUtils.objectToJson(entity));
            }

            @Override
            public void upLoadSuccess(PutObjectRequest putObjectRequest, String s, String s1) {

            }

            // An upload error closes the dialog and shows a toast; the callback is not run, so
            // nothing is posted.
            @Override
            public void upLoadError(String error) {
                Progress.dismiss();
                ToastUitl.showShort(error);
            }

            @Override
            public void upLoading(long progress, long max) {

            }
        });
    }

    /**
     * Sends the template to the server. templateId is 0 when no template was passed in, and
     * labelType is always 2. The shop and merchant ids come from Constant.getShopInfo().
     */
    private void postServer(String resultLabelStyle) {
        String title = getTemplateName();
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        MarketPrintModuleEntity module = getExtraData();
        int width = getWidth();
        int height = getHeight();
        HttpManager
                .buildPostRequest("cloudshop/editShopGoodsLabelTemplate",
                        "cloudshop/editShopGoodsLabelTemplate",
                        new ApiParameter()
                                .add("backgroundUrl", SafeObject.getString(backgroundUrl, ""))
                                .add("labelParmaJson", resultLabelStyle)
                                .add("shopId", Integer.valueOf(shopInfo.getId()))
                                .add("merchantId", Integer.valueOf(shopInfo.getMerchantId()))
                                .add("templateName", title)
                                .add("templateId", Integer.valueOf(module == null ? 0 : module.templateId))
                                .add("width", Integer.valueOf(width))
                                .add("high", Integer.valueOf(height))
                                .add("labelType", Integer.valueOf(2))
                )
                .execute(new SubscriberNetCallBack<Object>() {
                    // On success, posts EscTemplateChangeEvent on the default EventBus so that
                    // subscribers can react, then closes the screen.
                    @Override
                    protected void onSuccess(Object data, int id) {
                        Progress.dismiss();
                        ToastUitl.showShort("操作成功!");
                        EventBus.getDefault().post(new EscTemplateChangeEvent());
                        LabelDesignActivity.this.finish();
                    }

                    @Override
                    protected void onFailure(String error) {
                        Progress.dismiss();
                        ToastUitl.showShort(error);
                    }
                });
    }


    /**
     * The rulers get the raw values, while the container gets pixels through dot2px. For example,
     * 70 by 38 sets the ruler maxima to 70 and 38 and the container to dot2px(70) by dot2px(38).
     */
    private void setTemplateSize(int width, int height) {
        scaleRuleView.setMaxSize(width);
        scaleVerticalRuleView.setMaxSize(height);
        ViewGroup.LayoutParams layoutParams = escContainerView.getLayoutParams();
        width = DensityUtils.dot2px(width);
        height = DensityUtils.dot2px(height);
        layoutParams.width = width;
        layoutParams.height = height;
        escContainerView.setLayoutParams(layoutParams);

        // Runs after layout, so getLeft and getTop reflect the new size. The vertical ruler is
        // pinned 12dp to the left of the container: a left of 300px at a density of 2 gives a
        // leftMargin of 276.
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


    /**
     * These four View-taking methods move through escContainerView.offsetX and offsetY, not the
     * ByCurrent variants that the nudge buttons use.
     */
    public void translationLeftX(View view) {
        escContainerView.offsetX(-1);
        setCurrentPosition();
    }

    public void translationRightX(View view) {
        escContainerView.offsetX(1);
        setCurrentPosition();
    }

    public void translationTopY(View view) {
        escContainerView.offsetY(-1);
        setCurrentPosition();
    }

    public void translationBottomY(View view) {
        escContainerView.offsetY(1);
        setCurrentPosition();
    }

    /**
     * Adds a new element from the JSON LabelDesignProperties stored in the tapped view's tag. Tags
     * that are not strings, or that do not parse, do nothing beyond showing the panel.
     */
    public void attrViewClick(View view) {
        attrContainerView.setVisibility(View.VISIBLE);
        Object tag = view.getTag();
        if (tag instanceof String) {
            LabelDesignProperties properties = GsonUtils.jsonToBean((String) tag, LabelDesignProperties.class);
            if (null != properties) {
                EscLabelView escLabelView = new EscLabelView(LabelDesignActivity.this);
                escLabelView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                MarketEscposEntity entity = new MarketEscposEntity(properties.placeHolder);
                entity.originName = properties.originName;
                // For customer placeholders the original name becomes the hint, so the element
                // starts out showing that name.
                if (EscposRenderType.isCustomer(entity.placeholder)) {
                    entity.hint = entity.originName;
                }
                // A missing type defaults to "txt". Barcodes start as image-plus-number (style 2)
                // at 30x7, the same size the image-plus-number button sets.
                entity.type = SafeObject.getString(properties.type, "txt");
                if (EscposRenderType.isBarCode(entity.type)) {
                    entity.barCodeStyle = 2;
                    entity.imgHeight = 7;
                    entity.imgWidth = 30;
                }
                escLabelView.setEntity(entity);
                escLabelView.addChileView();
                escContainerView.addChildView(escLabelView);
                // Points the properties editor at the new entity, so that its later callbacks act
                // on this element.
                propertiesView.setEscposEntity(entity);
                if (EscposRenderType.isCustomer(entity.placeholder)) {
                    attrTitleEdt.setText(properties.originName);
                }
                escLabelView.refreshView();
                attrNameTextView.setText(entity.getPrintTitle());
                // New elements start as "content only". The check fires the title listener only if
                // it changes the checked id.
                titleGroup.check(R.id.template_print_content);
                // Posted so that it runs after the new view has been measured.
                escContainerView.post(new MenuClickHelper(escLabelView, new Function<Void>() {
                    @Override
                    public void run(Void data) {
                        setCurrentPosition();
                    }
                }));
            }
        }

    }


    /**
     * Runnable posted after layout. It pins a newly added element's entity to the top-left corner
     * and records its measured extent, then runs next.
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
            MarketEscposEntity entity = labelView.getEntity();
            entity.t = 0;
            entity.l = 0;
            // r takes the view's width, while b takes getBottom, its bottom edge within the
            // parent.
            entity.r = labelView.getWidth();
            entity.b = labelView.getBottom();
            next.run(null);
        }
    }

    /**
     * Handles the album result. It previews the first chosen photo straight away and then uploads
     * it; backgroundUrl changes only when upLoadSuccess reports the remote URL.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == CHOOSE_FILE_REQUEST_CODE) {
            if (data == null) {
                return;
            }
            // Turns the EasyPhotos result list into local file paths. An empty list ends here with
            // no change.
            List<String> imgList = CollectionCompat.map(data.getParcelableArrayListExtra("keyOfEasyPhotosResult"), new MapExpressionAdapter<String, Photo>() {
                @Override
                public String map(Photo photo) {
                    return photo.path;
                }
            });
            if (imgList.isEmpty()) {
                return;
            }
            String path = imgList.get(0);
            setTemplateBackground(path);
            setChoseDelImageVisible(true);
            Progress.show(this);
            Progress.setMessage("上传中...");
            // Goes through the shared UploadManager, so the result reaches this activity's
            // upLoadSuccess or upLoadError.
            UploadManager.getInstance().uploadImage(path);

        }

    }

    /**
     * Shows the delete icon only while a background is set.
     */
    private void setChoseDelImageVisible(boolean visible) {
        choseImageDeleteView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the image as a bitmap with Glide and uses it both as the container background and as
     * the picker's thumbnail. It takes a local path or a stored URL alike.
     */
    private void setTemplateBackground(String path) {
        Glide.with(this)
                .asBitmap()
                .load(StringUtils.getHttpUrl(path))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        escContainerView.backgroundBitmap(resource);
                        choseImageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }


    /**
     * Reports a method-execution join point for onDestroy to AppLifeCycleAspect before teardown.
     * It then unregisters the upload listener, so that later callbacks do not reach this finished
     * activity.
     */
    @Override
    protected void onDestroy() {
        AppLifeCycleAspect.aspectOf().beforeDestroy(Factory.makeJP(ajc$tjp_0, this, this));
        UploadManager.getInstance().setUpLoadListener(null);
        super.onDestroy();
    }

    /**
     * Result of a background upload started in onActivityResult. It stores the remote URL that
     * postServer will send.
     */
    @Override
    public void upLoadSuccess(PutObjectRequest putObjectRequest, String s) {
        Progress.dismiss();
        backgroundUrl = s;
        ToastUitl.showShort("图片上传成功!");
    }

    @Override
    public void upLoadSuccess(PutObjectRequest putObjectRequest, String s, String s1) {

    }

    /**
     * Closes the dialog and shows the error. The local preview stays, and backgroundUrl keeps its
     * previous value.
     */
    @Override
    public void upLoadError(String error) {
        Progress.dismiss();
        ToastUitl.showShort(error);
    }

    @Override
    public void upLoading(long progress, long max) {

    }

    /**
     * Default template size for new templates, filled into the fields and passed to
     * setTemplateSize.
     */
    private final static int SIZE_WIDTH = 70;
    private final static int SIZE_HEIGHT = 38;
    /**
     * Upper bound applied by both size watchers; larger entries are rewritten to this value.
     */
    private static final int SIZE_MMmax = 80;

    /**
     * Static description of the onDestroy join point, built once when the class is initialised and
     * used in onDestroy.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    /**
     * Builds that join-point description from the class and the signature of onDestroy.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("LabelDesignActivity.java", LabelDesignActivity.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("4", "onDestroy", "com.calratix.smartcitypad.market_print.LabelDesignActivity", "", "", "", "void"), 838);
    }

}
