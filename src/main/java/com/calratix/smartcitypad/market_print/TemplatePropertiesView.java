/*
 * Provides the property panel for one print-template element: font size, text style and alignment
 * lists plus image width, height and rotation fields, all writing straight into the
 * MarketEscposEntity passed to setEscposEntity. createView inflates the layout and builds the
 * three list adapters, whose click callbacks mutate the entity and then call callValueChange. The
 * constructor then attaches text watchers that parse the numeric fields, cap width and height at
 * the provider's maximum and report size changes back through OnConfigProvider. setEscposEntity
 * must be called before any list item is clicked, because those callbacks use the entity without a
 * null check.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.interfaces.Function;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.DrawableHelp;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.market_print.module.EscposRenderType;
import com.calratix.smartcitypad.market_print.module.MarketEscposEntity;
import com.calratix.smartcitypad.market_print.module.TagChildEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单属性（字体大小等）
 *
 */
public class TemplatePropertiesView extends BaseViewContainer<Void> {
    /**
     * Sub-title labels that setEscposEntity greys out when the element is a QR code.
     */
    private TextView textStyleView, fontStyleView, textAlignView;
    private TagImageChildAdapter textStyleAdapter,textAlignAdapter;
    private EditText imageWidthEdt,imageHeightEdt,angleEdt;
    private TagTextChildAdapter fontSizeAdapter;
    //菜单数据
    private MarketEscposEntity escposEntity;
    /**
     * Optional listener told, with a null argument, after most property edits; rotation edits do
     * not call it.
     */
    private Function<Void> onValueChangeCallback;
    /**
     * Supplies the width and height cap and receives image size changes.
     */
    private final OnConfigProvider configProvider;

    public TemplatePropertiesView(Context context, OnConfigProvider configProvider) {
        super(context);
        this.configProvider = configProvider;
        // The edit fields are assigned in createView, so they must already be inflated by the time
        // these listeners are attached.
        imageWidthEdt.addTextChangedListener(imageWidthTextWatcher);
        imageHeightEdt.addTextChangedListener(imageHeightTextWatcher);
        angleEdt.addTextChangedListener(angleTextWatcher);
    }

    public void setOnValueChangeCallback(Function<Void> onValueChangeCallback) {
        this.onValueChangeCallback = onValueChangeCallback;
    }

    /**
     * Parses the width text and caps it at getMaxWidth; for a maximum of 384, typing 400 rewrites
     * the field to "384" and returns without writing 400 into the entity.
     */
    TextWatcherCompat imageWidthTextWatcher=new TextWatcherCompat(){

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(escposEntity==null)return;
            String text=s.toString();
            int value=SafeObject.parseInt(text);
            int maxWidth=configProvider.getMaxWidth();
            // Over-limit text is never stored, so the entity only ever holds widths up to the
            // maximum.
            if(value>maxWidth){
               SafeObject.setEditValue(imageWidthEdt,String.valueOf(maxWidth));
               return;
            }
            escposEntity.imgWidth=value;
            // QR codes stay square: setting the height field fires imageHeightTextWatcher too, so
            // a width edit produces two value-change callbacks and two size reports.
            if(EscposRenderType.isQrCode(escposEntity.type)){
                escposEntity.imgHeight=value;
                imageHeightEdt.setText(text);
            }
            callValueChange();
            configProvider.onImageSizeChange(value,escposEntity.imgHeight);
        }
    };

    /**
     * Same cap as width, using getMaxWidth for height as well.
     */
    TextWatcherCompat imageHeightTextWatcher=new TextWatcherCompat(){

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(escposEntity==null)return;
            String text=s.toString();
            int value=SafeObject.parseInt(text);
            int maxWidth=configProvider.getMaxWidth();
            if(value>maxWidth){
                SafeObject.setEditValue(imageHeightEdt,String.valueOf(maxWidth));
                return;
            }
            escposEntity.imgHeight=value;
            callValueChange();
            configProvider.onImageSizeChange(escposEntity.imgWidth,value);
        }
    };

    /**
     * Rotation is stored as parsed, with no range check, and does not notify the value-change
     * callback or the provider.
     */
    TextWatcherCompat angleTextWatcher=new TextWatcherCompat(){

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(escposEntity==null)return;
            String text=s.toString();
            int value=SafeObject.parseInt(text);
            escposEntity.rotation=value;
        }
    };

    /**
     * The entity is assigned before the fields are filled, so the watchers fired by setText write
     * the entity's own values back into it and may fire callbacks; a stored width above the
     * current maximum is rewritten to the maximum here.
     */
    public void setEscposEntity(MarketEscposEntity entity){
        this.escposEntity =entity;
        imageWidthEdt.setText(String.valueOf(entity.imgWidth));
        imageHeightEdt.setText(String.valueOf(entity.imgHeight));
        angleEdt.setText(String.valueOf(entity.rotation));
        boolean isQrCode=EscposRenderType.isQrCode(entity.type);
        // Width and height can only be typed for QR codes; for other types the text options are
        // enabled and their labels darkened instead.
        imageWidthEdt.setEnabled(isQrCode);
        imageHeightEdt.setEnabled(isQrCode);
        if(isQrCode){
            textStyleView.setTextColor(Color.parseColor("#999999"));
            fontStyleView.setTextColor(Color.parseColor("#999999"));
            textAlignView.setTextColor(Color.parseColor("#999999"));
        }else {
            textStyleView.setTextColor(Color.parseColor("#333333"));
            fontStyleView.setTextColor(Color.parseColor("#333333"));
            textAlignView.setTextColor(Color.parseColor("#333333"));
        }
        setFontSize(entity.fontSize,!isQrCode);
        setTextStyleValue(!isQrCode);
        setTextAlignValue(!isQrCode);

    }

    /**
     * Marks the item whose list position equals textAlign; this works because initTextAlign adds
     * items with values 0, 1 and 2 in that order.
     */
    private void setTextAlignValue(boolean enable) {
        List<TagChildEntity> items = textAlignAdapter.getDatas();
        for (int i = 0; i < items.size(); i++) {
            TagChildEntity childEntity = items.get(i);
            childEntity.select=(escposEntity.textAlign==i);
            childEntity.enable=enable;
        }
        textAlignAdapter.notifyItemRangeChanged(0, items.size());
    }

    /**
     * Positions map to flags as 0 bold, 1 italics, 2 underline, and any later position to
     * strikethrough; a flag is shown selected only when it equals 1.
     */
    private void setTextStyleValue(boolean enable) {
        List<TagChildEntity> items = textStyleAdapter.getDatas();
        for (int i = 0; i < items.size(); i++) {
            TagChildEntity childEntity = items.get(i);
            if(i==0){
                childEntity.select=(escposEntity.bold==1);
            }else if(i==1){
                childEntity.select=(escposEntity.italics==1);
            }else if(i==2){
                childEntity.select=(escposEntity.underline==1);
            }else {
                childEntity.select=(escposEntity.strikethrough==1);
            }
            childEntity.enable=enable;
        }
        textStyleAdapter.notifyItemRangeChanged(0, items.size());
    }

    /**
     * Selects by value rather than position, so a fontSize outside 14, 16, 18, 20 and 24 leaves no
     * item selected.
     */
    private void setFontSize(int fontSize,boolean enable) {
        List<TagChildEntity> items = fontSizeAdapter.getDatas();
        for (TagChildEntity child : items) {
            child.select=(child.value==fontSize);
            child.enable=enable;
        }
        fontSizeAdapter.notifyItemRangeChanged(0, items.size());
    }


    /**
     * Finds every view and builds all three adapters; the rest of the class assumes these fields
     * are set.
     */
    @Override
    protected View createView() {
        View view = View.inflate(mContext, R.layout.view_escpos_template_properties, null);
        textStyleView = view.findViewById(R.id.template_text_style_sub_title);
        fontStyleView = view.findViewById(R.id.template_text_size_sub_title);
        textAlignView = view.findViewById(R.id.template_text_align_sub_title);
        initFontListStyle(view.findViewById(R.id.template_font_list));
        initTextStyle(view.findViewById(R.id.template_text_style_list));
        initTextAlign(view.findViewById(R.id.template_angle_list));
        imageWidthEdt = view.findViewById(R.id.template_img_width);
        imageHeightEdt = view.findViewById(R.id.template_img_height);
        angleEdt = view.findViewById(R.id.template_img_angle);
        return view;
    }

    private void initTextAlign(RecyclerView alignListView) {
        // Vertical scrolling is turned off so the horizontal strip does not take vertical
        // gestures.
        alignListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        alignListView.setBackground(DrawableHelp.buildStrokeDrawable(DensityUtils.dp2px(mContext, 1f), Color.parseColor("#eeeeee")));
        List<TagChildEntity> items = new ArrayList<>();
        items.add(new TagChildEntity(R.drawable.ic_left_active, R.drawable.ic_left_normal, 0));
        items.add(new TagChildEntity(R.drawable.ic_center_active, R.drawable.ic_center_normal, 1));
        items.add(new TagChildEntity(R.drawable.ic_right_active, R.drawable.ic_right_normal, 2));
        // Stores the clicked item's value (0, 1 or 2) as textAlign, matching the index lookup in
        // setTextAlignValue.
        textAlignAdapter = new TagImageChildAdapter(mContext, items, new FunctionCompat2<Integer, TagChildEntity>() {
            @Override
            public void run(Integer index, TagChildEntity item) {
                escposEntity.textAlign=item.value;
                callValueChange();
            }
        });
        alignListView.setAdapter(textAlignAdapter);
    }

    private void initTextStyle(RecyclerView styleListView) {
        styleListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        styleListView.setBackground(DrawableHelp.buildStrokeDrawable(DensityUtils.dp2px(mContext, 1f), Color.parseColor("#eeeeee")));
        List<TagChildEntity> items = new ArrayList<>();
        items.add(new TagChildEntity(R.drawable.ic_blod_active, R.drawable.ic_blod_normal));
        items.add(new TagChildEntity(R.drawable.ic_italics_active, R.drawable.ic_italics_normal));
        items.add(new TagChildEntity(R.drawable.ic_underline_active, R.drawable.ic_underline_normal));
        items.add(new TagChildEntity(R.drawable.ic_strikethrough_active, R.drawable.ic_strikethrough_narmal));
        // Each click writes 1 or 0 from the item's select state into the flag at that position.
        textStyleAdapter = new TagImageChildAdapter(mContext, items, new FunctionCompat2<Integer, TagChildEntity>() {
            @Override
            public void run(Integer index, TagChildEntity item) {
                if(index==0){
                    escposEntity.bold=item.select?1:0;
                }else if(index==1){
                    escposEntity.italics=item.select?1:0;
                }else if(index==2){
                    escposEntity.underline=item.select?1:0;
                }else {
                    escposEntity.strikethrough=item.select?1:0;
                }
                callValueChange();
            }
        },true);
        styleListView.setAdapter(textStyleAdapter);
    }


    private void initFontListStyle(RecyclerView fontListView) {
        // The third argument reverses the layout, so the first item, 14, is placed at the far end
        // of the strip.
        fontListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        fontListView.setBackground(DrawableHelp.buildStrokeDrawable(DensityUtils.dp2px(mContext, 1f), Color.parseColor("#eeeeee")));
        List<TagChildEntity> items = new ArrayList<>();
        // Each label is the size in text and the same size as the int value written to fontSize.
        items.add(new TagChildEntity("14",14));
        items.add(new TagChildEntity("16",16));
        items.add(new TagChildEntity("18",18));
        items.add(new TagChildEntity("20",20));
        items.add(new TagChildEntity("24",24));
        fontSizeAdapter = new TagTextChildAdapter(mContext, items,new Function<TagChildEntity>(){
            @Override
            public void run(TagChildEntity data) {
                escposEntity.fontSize=data.value;
                callValueChange();
            }
        },new FunctionCompat2<Integer, TextView>() {
            @Override
            public void run(Integer position, TextView item) {
                item.setTextSize(position+12);
            }
        });
        fontListView.setAdapter(fontSizeAdapter);
    }


    /**
     * Null-safe, so edits before a listener is set are only stored in the entity.
     */
    private void callValueChange(){
        if(onValueChangeCallback!=null){
            onValueChangeCallback.run(null);
        }
    }

    /**
     * The container's data type is Void, so there is nothing to bind; all state arrives through
     * setEscposEntity.
     */
    @Override
    public void bindData(Void data) {

    }

    /**
     * Nothing is refreshed here; setEscposEntity redraws the panel directly.
     */
    @Override
    public void refreshPage(Void data) {

    }

    /**
     * Implemented by the host of this panel; only getMaxWidth is required.
     */
    public interface OnConfigProvider{
        /**
         * Called after a width or height edit with both current dimensions; does nothing unless
         * overridden.
         */
        default void onImageSizeChange(int width,int height){

        }
        /**
         * Upper bound applied to both image width and height.
         */
        int getMaxWidth();
    }
}
