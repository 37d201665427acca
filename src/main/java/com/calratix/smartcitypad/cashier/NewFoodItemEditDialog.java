/*
 * Edits one order line in a dialog, working in one of two modes chosen by priceChangeStatus: 0
 * edits the unit price, any other value edits the quantity, and both modes also edit a remark.
 * When the line has more than one stock, the dialog adds a single-choice spec picker backed by
 * StockTagAdapter, which keeps the choice in each entity's select flag. onCreate fills the fields
 * from detailDOS. complete() then validates the visible inputs and the spec choice, dismisses the
 * dialog and passes a FoodItemEditResult to the listener.
 */
package com.calratix.smartcitypad.cashier;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.MathHelper;
import com.calratix.common.utils.MoneyFilter;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.FoodItemEditResult;
import com.calratix.smartcitypad.cashier.data.GoodsEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.config.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.ScreenUtils;

public class NewFoodItemEditDialog extends Dialog {
    /**
     * Draws each stock as a rounded tag showing its name and formatted price. Selection lives in
     * each entity's select field rather than in the flow layout, so getView, selectItem and
     * getSelectStock all read and write the same flag.
     */
    public static class StockTagAdapter extends TagAdapter<GoodsEntity.StockEntity> {
        /**
         * This is the same list handed to super, so flag changes made here show up when the layout
         * binds its tags again.
         */
        private final List<GoodsEntity.StockEntity> mData;
        private final Context mContext;

        public StockTagAdapter(Context mContext, List<GoodsEntity.StockEntity> list) {
            super(list);
            this.mData = list;
            this.mContext = mContext;
        }

        @Override
        public View getView(FlowLayout parent, int position, GoodsEntity.StockEntity stockEntity) {
            View tagView = View.inflate(mContext, R.layout.view_food_edit_item_txt, null);
            // A new drawable is built on every call, so a change to one tag's fill color leaves
            // the other tags' backgrounds as they are.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DensityUtils.dp2px(mContext, 5));
            // The fill color follows the select flag, so each tag's color shows whether that spec
            // is chosen.
            if (stockEntity.select) {
                gradientDrawable.setColor(Color.parseColor("#4987EA"));
            } else {
                gradientDrawable.setColor(Color.parseColor("#DFDFDF"));
            }
            tagView.setBackground(gradientDrawable);
            ((TextView) tagView.findViewById(R.id.flow_tag_txt_name)).setText(stockEntity.stockName);
            ((TextView) tagView.findViewById(R.id.flow_tag_txt_price)).setText("￥" + MathHelper.decimalFormat(stockEntity.unitPrice));
            return tagView;
        }

        /**
         * Clears every flag, then sets the flag at position, so exactly one entity stays selected.
         * position must be a valid index, or get throws IndexOutOfBoundsException.
         * notifyDataChanged makes the layout call getView again, which recolors the tags.
         */
        public void selectItem(int position) {
            for (GoodsEntity.StockEntity tableCategory : mData) {
                tableCategory.select = false;
            }
            mData.get(position).select = true;
            notifyDataChanged();
        }

        /**
         * Returns the entity whose select flag is set, found through CollectionCompat.find.
         * complete() treats a null result as no spec chosen.
         */
        public GoodsEntity.StockEntity getSelectStock() {
            return CollectionCompat.find(mData, new FilterExpressionAdapter<GoodsEntity.StockEntity>() {
                @Override
                public boolean filter(GoodsEntity.StockEntity stockEntity) {
                    return stockEntity.select;
                }
            });
        }
    }

    /**
     * The order line being edited. onCreate reads it for initial values, complete() reads
     * priceChangeStatus from it, and initStock writes select flags into its stock entities.
     */
    private final OrderDetailDOSEntity detailDOS;
    /**
     * Upper bound on the quantity, enforced by the text watcher in onCreate. The two-argument
     * constructor passes 999.
     */
    private final int goodsMaxCount;

    private EditText priceEdit;
    private EditText numberEdit;
    private EditText remarkEdit;

    /**
     * Stays null unless the line has more than one stock, and complete() skips spec validation
     * while it is null.
     */
    private StockTagAdapter tagAdapter;
    /**
     * Optional, so complete() checks it for null before calling it.
     */
    private Function<FoodItemEditResult> editListener;

    public NewFoodItemEditDialog(Context context, OrderDetailDOSEntity detailDOS) {
        this(context, detailDOS, 999);
    }

    public NewFoodItemEditDialog(Context context, OrderDetailDOSEntity detailDOS, int goodsMaxCount) {
        super(context, R.style.circle_base_dialog_style);
        this.detailDOS = detailDOS;
        this.goodsMaxCount = goodsMaxCount;
    }

    public void setEditListener(Function<FoodItemEditResult> editListener) {
        this.editListener = editListener;
    }

    @Override
    public void dismiss() {
        // priceEdit is assigned in onCreate and serves as the view for hiding the soft keyboard
        // before the window closes.
        ViewUtils.hideSoftInput(priceEdit);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.dialog_view_new_food_item_edit);

        findViewById(R.id.newFoodItemCancelView).setOnClickListener(v -> dismiss());
        findViewById(R.id.newFoodItemSureView).setOnClickListener(v -> complete());

        TextView titleView = findViewById(R.id.newFoodItemTitleView);
        priceEdit = findViewById(R.id.newFoodItemPriceInput);
        numberEdit = findViewById(R.id.newFoodItemNumberInput);
        remarkEdit = findViewById(R.id.newFoodItemRemarkInput);

        if (!TextUtils.isEmpty(detailDOS.goodsSpecRemarks)) {
            remarkEdit.setText(detailDOS.goodsSpecRemarks);
        }

        // In price mode the quantity row is hidden, MoneyFilter limits what the price field
        // accepts, and the field is prefilled with the formatted modifyPrice. In quantity mode the
        // price row is hidden and sellNum is prefilled. Either way the cursor is placed at the end
        // of the text.
        if (detailDOS.priceChangeStatus == 0) {
            findViewById(R.id.newFoodItemNumberContainer).setVisibility(View.GONE);
            String modifyPrice = MathHelper.decimalFormat(detailDOS.modifyPrice);
            priceEdit.setFilters(new InputFilter[]{new MoneyFilter()});
            priceEdit.setText(modifyPrice);
            priceEdit.setSelection(modifyPrice.length());
        } else {
            findViewById(R.id.newFoodItemPriceContainer).setVisibility(View.GONE);
            String sellNum = String.valueOf(detailDOS.sellNum);
            numberEdit.setText(sellNum);
            numberEdit.setSelection(sellNum.length());
        }

        // The decrement is dropped when the result would fall below 1. For example, text "1"
        // becomes 0 and the handler returns, so the field never shows 0 or a negative number from
        // this button.
        findViewById(R.id.newFoodItemNumberReduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int goodsNumber = SafeObject.parseInt(numberEdit.getText().toString().trim());
                goodsNumber--;
                if (goodsNumber <= 0) {
                    return;
                }
                String goodsNumberStr = String.valueOf(goodsNumber);
                numberEdit.setText(goodsNumberStr);
                numberEdit.setSelection(goodsNumberStr.length());
            }
        });

        // This handler has no upper check; the watcher below clamps the value. With the default
        // max, pressing add at 999 yields 1000, which the watcher resets to 999.
        findViewById(R.id.newFoodItemNumberAdd).setOnClickListener(v -> {
            int goodsNumber = SafeObject.parseInt(numberEdit.getText().toString().trim());
            goodsNumber++;
            String goodsNumberStr = String.valueOf(goodsNumber);
            numberEdit.setText(goodsNumberStr);
            numberEdit.setSelection(goodsNumberStr.length());
        });

        // With several stocks the title shows only the spec name and initStock builds the picker.
        // With one stock the title becomes "name-price", the stock row is hidden and tagAdapter
        // stays null.
        if (detailDOS.stocks.size() > 1) {
            titleView.setText(detailDOS.goodsSpecName);
            initStock();
        } else {
            titleView.setText(detailDOS.goodsSpecName + "-" + MathHelper.decimalFormat(detailDOS.modifyPrice));
            findViewById(R.id.newFoodItemStockContainer).setVisibility(View.GONE);
        }

        // Calling setText inside the watcher fires the watcher again with the max value, which is
        // not greater than the max, so the reset happens once and then stops.
        numberEdit.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int goodsCount = SafeObject.parseInt(s.toString().trim());
                if (goodsCount > goodsMaxCount) {
                    String goodsNumberStr = String.valueOf(goodsMaxCount);
                    numberEdit.setText(goodsNumberStr);
                    numberEdit.setSelection(goodsNumberStr.length());
                }
            }
        });
        remarkEdit.requestFocus();
    }

    /**
     * Parses both fields whatever the mode, so the hidden field's value still goes into the
     * result. Only the field visible in the current mode is validated.
     */
    private void complete() {
        double modifyPrice = SafeObject.parseDouble(priceEdit.getText().toString().trim());
        int goodsCount = SafeObject.parseInt(numberEdit.getText().toString().trim());
        boolean nilStock = false;
        // Price mode needs a price above 0 and quantity mode needs a count above 0.
        if (detailDOS.priceChangeStatus == 0) {
            if (modifyPrice <= 0) {
                nilStock = true;
                ToastUitl.showShort("请输入价格!");
            }
        } else {
            if (goodsCount <= 0) {
                nilStock = true;
                ToastUitl.showShort("请输入数量!");
            }
        }

        GoodsEntity.StockEntity stockEntity = null;
        // A spec choice is required only when the picker exists.
        if (tagAdapter != null) {
            stockEntity = tagAdapter.getSelectStock();
            if (stockEntity == null) {
                nilStock = true;
                ToastUitl.showShort("请选择规格!");
            }
        }
        // Every check runs before this return, so each failing check shows its own toast.
        if (nilStock) return;
        String remark = remarkEdit.getText().toString().trim();
        // The dialog is dismissed, which also hides the keyboard, before the listener receives the
        // result.
        dismiss();
        if (editListener != null) {
            editListener.run(new FoodItemEditResult(
                            modifyPrice,
                            goodsCount,
                            remark,
                            stockEntity
                    )
            );
        }
    }

    private void initStock() {
        // The ArrayList copy is a new list that holds the same entity objects, so the flags set
        // below also change the entities in detailDOS.stocks.
        List<GoodsEntity.StockEntity> stockNew = new ArrayList<>(detailDOS.stocks);
        for (GoodsEntity.StockEntity stockEntity : stockNew) {
            // Preselects the stock whose name matches the line's current stockName. If no name
            // matches, no flag is set and complete() rejects the form until the user taps a tag.
            stockEntity.select = TextUtils.equals(
                    detailDOS.stockName, stockEntity.stockName
            );
        }
        tagAdapter = new StockTagAdapter(getContext(), stockNew);
        TagFlowLayout newFoodItemStockListView = findViewById(R.id.newFoodItemStockListView);
        newFoodItemStockListView.setMaxSelectCount(1);
        // Returning true marks the click as handled, and selection goes through the adapter's
        // flags rather than the layout's own selection.
        newFoodItemStockListView.setOnTagClickListener((view, position, parent) -> {
            tagAdapter.selectItem(position);
            return true;
        });
        newFoodItemStockListView.setAdapter(tagAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            Point point = ScreenUtils.getScreenSize(getContext());
            // Recomputed on every start. For example, a 1920x1200 screen gives a width of 768 px
            // and a height of 1200 px minus 70dp converted to pixels.
            attributes.width = (int) (point.x * 0.4);
            attributes.height = point.y - DensityUtils.dp2px(getContext(), 70);
            window.setAttributes(attributes);
        }
    }
}
