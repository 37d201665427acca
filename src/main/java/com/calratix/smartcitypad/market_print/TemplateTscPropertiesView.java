/*
 * Edits the print properties of one label element, a MarketEscposEntity, through three tag lists
 * (font size, text style, rotation) and two image size fields. setEscposEntity loads an entity
 * into the controls. Each tap or edit then writes straight back into that same entity object and
 * passes it to the optional listener. Whether the size fields or the text style and font controls
 * are active depends on whether the element is a barcode with a bar image. createView must have
 * filled the view fields before the constructor attaches the text watchers.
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

public class TemplateTscPropertiesView extends BaseViewContainer<Void> {
    private TextView textStyleView;
    private TextView fontStyleView;
    private TextView imgHeightStyleView;
    private EditText imageWidthEdt;
    private EditText imageHeightEdt;

    private TagTextChildAdapter fontSizeAdapter;
    private TagImageChildAdapter textStyleAdapter;
    private TagTextChildAdapter rotationAdapter;

    private MarketEscposEntity escposEntity;
    private OnConfigPropertiesChangeListener propertiesChangeListener;

    /**
     * Each callback receives the shared entity after the changed field has already been written
     * into it, so a listener reads the new value from the entity itself.
     */
    public interface OnConfigPropertiesChangeListener{
        void onFontSizeChange(MarketEscposEntity entity);
        void onTextStyleChange(MarketEscposEntity entity);
        void onImageSizeChange(MarketEscposEntity entity);
        void onRotationChange(MarketEscposEntity entity);
    }

    public void setPropertiesChangeListener(OnConfigPropertiesChangeListener propertiesChangeListener) {
        this.propertiesChangeListener = propertiesChangeListener;
    }

    public TemplateTscPropertiesView(Context context) {
        super(context);
        // imageWidthEdt is only assigned in createView, so this line needs that to have run within
        // super(context). The watcher fields have initializers, which run only after super
        // returns, so they are attached here and not in createView.
        imageWidthEdt.addTextChangedListener(imageWidthTextWatcher);
        imageHeightEdt.addTextChangedListener(imageHeightTextWatcher);
    }

    public void setEscposEntity(MarketEscposEntity entity) {
        // The entity is stored before the fields are filled. Each setText fires a watcher that,
        // finding escposEntity set, parses the text back into imgWidth or imgHeight and calls
        // onImageSizeChange.
        escposEntity = entity;
        imageWidthEdt.setText(String.valueOf(entity.imgWidth));
        imageHeightEdt.setText(String.valueOf(entity.imgHeight));

        // Restyling and rotation selection both read the entity, so they run after the field is
        // set.
        senEntityStyle();
        setRotation(entity.rotation);
    }

    /**
     * Chooses which controls are active. applyLayout is true only for a barcode element whose
     * barCodeStyle is above 0, which are the styles for which the renderer draws a bar image. In
     * that case the width and height fields are enabled and dark while the text style and font
     * size captions are greyed; otherwise the reverse holds.
     */
    private void senEntityStyle() {
        final boolean applyLayout = EscposRenderType.isBarCode(escposEntity.type) && escposEntity.barCodeStyle > 0;
        imageWidthEdt.setEnabled(applyLayout);
        imageHeightEdt.setEnabled(applyLayout);

        final int disableColor = Color.parseColor("#999999");
        final int enableColor = Color.parseColor("#333333");
        if(applyLayout){
            imageHeightEdt.setTextColor(enableColor);
            imageWidthEdt.setTextColor(enableColor);
            imgHeightStyleView.setTextColor(enableColor);

            textStyleView .setTextColor(disableColor);
            fontStyleView.setTextColor(disableColor);
        }else{
            textStyleView .setTextColor(enableColor);
            fontStyleView .setTextColor(enableColor);

            imgHeightStyleView.setTextColor(disableColor);
            imageHeightEdt.setTextColor(disableColor);
            imageWidthEdt.setTextColor(disableColor);

        }

        // The tag lists get the opposite of applyLayout, so a text element, or a barcode with
        // barCodeStyle 0, keeps font size and text style selectable.
        setFontSize(escposEntity.fontSize, !applyLayout);
        setTextStyleValue(!applyLayout);
    }

    /**
     * Marks each text style tag from the entity's 0/1 flags by list position. The positions must
     * match the order built in initTextStyle and the index mapping in its callback, and any
     * position from 3 up reads strikethrough.
     */
    private void setTextStyleValue(boolean enable) {
        final List<TagChildEntity> entities = textStyleAdapter.getDatas();
        for (int i = 0; i < entities.size(); i++) {
            TagChildEntity childEntity = entities.get(i);
            if(i == 0){
                childEntity.select = escposEntity.bold == 1;
            }else if(i == 1){
                childEntity.select = escposEntity.italics == 1;
            }else if(i == 2){
                childEntity.select = escposEntity.underline == 1;
            }else{
                childEntity.select = escposEntity.strikethrough == 1;
            }

            childEntity.enable = enable;
        }

        // Redraws every item, because the select and enable flags were changed in place on the
        // adapter's list.
        textStyleAdapter.notifyItemRangeChanged(0, entities.size());
    }

    /**
     * Selects the tag whose value equals rotation. With tags for 0, 90, 180 and 270, any other
     * angle leaves none selected. Rotation stays enabled for every element type.
     */
    private void setRotation(int rotation){
        final List<TagChildEntity> entities = rotationAdapter.getDatas();
        for (TagChildEntity entity : entities) {
            entity.select = entity.value == rotation;
            entity.enable = true;
        }

        rotationAdapter.notifyItemRangeChanged(0, entities.size());
    }

    /**
     * Selects the tag whose value equals fontSize, so a size that is not one of the listed steps,
     * such as 13, leaves no tag selected.
     */
    private void setFontSize(int fontSize, boolean enable){
        final List<TagChildEntity> entities = fontSizeAdapter.getDatas();
        for (TagChildEntity tagChildEntity : entities) {
            tagChildEntity.select = tagChildEntity.value == fontSize;
            tagChildEntity.enable = enable;
        }
        fontSizeAdapter.notifyItemRangeChanged(0, entities.size());
    }

    @Override
    protected View createView() {
        // Inflates the layout and keeps the views later styled by senEntityStyle. Each list's
        // adapter is created below, so the set methods work only after this has run.
        View view = View.inflate(mContext, R.layout.view_tscpos_template_properties, null);
        textStyleView = (TextView) view.findViewById(R.id.template_text_style_sub_title);
        fontStyleView = (TextView) view.findViewById(R.id.template_text_size_sub_title);
        imgHeightStyleView = (TextView) view.findViewById(R.id.template_img_height_sub_title);
        imageWidthEdt = (EditText) view.findViewById(R.id.template_img_width);
        imageHeightEdt = (EditText) view.findViewById(R.id.template_img_height);

        final RecyclerView fontListView = (RecyclerView) view.findViewById(R.id.template_font_list);
        initFontListStyle(fontListView);

        final RecyclerView textStyleListView = (RecyclerView) view.findViewById(R.id.template_text_style_list);
        initTextStyle(textStyleListView);

        final RecyclerView rotationListView = (RecyclerView) view.findViewById(R.id.tsc_template_rotation_view);
        initRotationView(rotationListView);

        return view;
    }

    /**
     * Builds four text style toggles in the fixed order bold, italics, underline, strikethrough,
     * each with an active and a normal icon.
     */
    private void initTextStyle(RecyclerView textStyleListView) {
        textStyleListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        textStyleListView.setBackground(DrawableHelp.buildStrokeDrawable(DensityUtils.dp2px(mContext, 1), Color.parseColor("#eeeeee")));

        final List<TagChildEntity> datas = new ArrayList<>();
        datas.add(new TagChildEntity(R.drawable.ic_blod_active, R.drawable.ic_blod_normal));
        datas.add(new TagChildEntity(R.drawable.ic_italics_active, R.drawable.ic_italics_normal));
        datas.add(new TagChildEntity(R.drawable.ic_underline_active, R.drawable.ic_underline_normal));
        datas.add(new TagChildEntity(R.drawable.ic_strikethrough_active, R.drawable.ic_strikethrough_narmal));

        // The callback gets the tapped position and item and stores the item's select flag as 1 or
        // 0 in the field for that position; positions 3 and above go to strikethrough.
        textStyleAdapter = new TagImageChildAdapter(mContext, datas, new FunctionCompat2<Integer, TagChildEntity>() {
            @Override
            public void run(Integer index, TagChildEntity childEntity) {
                if(index == 0){
                    escposEntity.bold = childEntity.select ? 1: 0;
                }else if(index == 1){
                    escposEntity.italics = childEntity.select ? 1: 0;
                }else if(index == 2){
                    escposEntity.underline = childEntity.select ? 1: 0;
                }else {
                    escposEntity.strikethrough = childEntity.select ? 1: 0;
                }

                if(propertiesChangeListener != null){
                    propertiesChangeListener.onTextStyleChange(escposEntity);
                }
            }
        }, true);

        textStyleListView.setAdapter(textStyleAdapter);
    }

    private void initRotationView(RecyclerView rotationListView) {
        rotationListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rotationListView.setBackground(DrawableHelp.buildStrokeDrawable(DensityUtils.dp2px(mContext, 1), Color.parseColor("#eeeeee")));

        final List<TagChildEntity> datas = new ArrayList<>();

        // Builds four rotation tags whose label and value are both i * 90, giving 0, 90, 180 and
        // 270.
        for (int i = 0; i < 4; i++) {
            datas.add(new TagChildEntity(String.valueOf(i * 90), i * 90));
        }

        rotationAdapter = new TagTextChildAdapter(mContext, datas, new Function<TagChildEntity>() {
            @Override
            public void run(TagChildEntity childEntity) {
                // Writes the tapped tag's angle straight into the entity before notifying.
                escposEntity.rotation = childEntity.value;

                if(propertiesChangeListener != null){
                    propertiesChangeListener.onRotationChange(escposEntity);
                }
            }
        });

        rotationListView.setAdapter(rotationAdapter);
    }

    private void initFontListStyle(RecyclerView fontListView) {
        // reverseLayout is true, so the first item, 12, sits at the far end of the horizontal list
        // and the sizes run in reverse order on screen.
        fontListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true));
        fontListView.setBackground(DrawableHelp.buildStrokeDrawable(DensityUtils.dp2px(mContext, 1), Color.parseColor("#eeeeee")));

        final List<TagChildEntity> datas = new ArrayList<>();

        // Each size tag gets the same 50dp value, converted to pixels.
        final int padding = DensityUtils.dp2px(mContext, 50);
        datas.add(new TagChildEntity("12", 12, padding));
        datas.add(new TagChildEntity("14", 14, padding));
        datas.add(new TagChildEntity("16", 16, padding));
        datas.add(new TagChildEntity("18", 18, padding));
        datas.add(new TagChildEntity("20", 20, padding));
        datas.add(new TagChildEntity("24", 24, padding));
        datas.add(new TagChildEntity("28", 28, padding));
        datas.add(new TagChildEntity("32", 32, padding));

        fontSizeAdapter = new TagTextChildAdapter(mContext, datas, new Function<TagChildEntity>() {
            @Override
            public void run(TagChildEntity childEntity) {
                escposEntity.fontSize = childEntity.value;
                if(propertiesChangeListener != null){
                    propertiesChangeListener.onFontSizeChange(escposEntity);
                }
            }
        }, new FunctionCompat2<Integer, TextView>() {
            @Override
            public void run(Integer index, TextView textView) {
                // Sizes each tag's own label from its list position plus 12, in scaled pixels:
                // position 0 gets 12 and position 3 gets 15.
                textView.setTextSize(index + 12);
            }
        });

        fontListView.setAdapter(fontSizeAdapter);
    }

    /**
     * Updates imgWidth on every text change, including those made by setText. The null check skips
     * changes that arrive before any entity is set, and the listener is called on each keystroke.
     */
    TextWatcherCompat imageWidthTextWatcher = new TextWatcherCompat() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(escposEntity != null){
                final String value = s.toString();
                escposEntity.imgWidth = SafeObject.parseInt(value);

                if(propertiesChangeListener != null){
                    propertiesChangeListener.onImageSizeChange(escposEntity);
                }
            }
        }
    };

    /**
     * Mirrors the width watcher for imgHeight and shares the same onImageSizeChange callback, so
     * the call alone does not say which dimension changed.
     */
    TextWatcherCompat imageHeightTextWatcher = new TextWatcherCompat() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(escposEntity != null){
                final String value = s.toString();
                escposEntity.imgHeight = SafeObject.parseInt(value);

                if(propertiesChangeListener != null){
                    propertiesChangeListener.onImageSizeChange(escposEntity);
                }
            }
        }
    };

    public void setImageSize(int imgWidth, int imgHeight) {
        // Going through setText lets the watchers copy both values into the entity and notify the
        // listener. senEntityStyle then dereferences escposEntity, so this must be called only
        // after setEscposEntity.
        imageWidthEdt.setText(String.valueOf(imgWidth));
        imageHeightEdt.setText(String.valueOf(imgHeight));

        senEntityStyle();
    }

    @Override
    public void bindData(Void data) {

    }

    @Override
    public void refreshPage(Void data) {

    }
}
