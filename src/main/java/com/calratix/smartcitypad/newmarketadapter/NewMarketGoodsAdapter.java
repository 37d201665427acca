/*
 * Drives the goods rows of a sale. Each row shows its position, the name with stock, three prices,
 * a quantity field with minus and plus buttons, and an expandable nested batch list. Typed and
 * button-driven quantity changes both go through setItemNumber. It reports the new amount through
 * onItemWeighChange, but first asks for confirmation in a dialog when the amount exceeds stock on
 * an item with openStock 1. One KingKeyboard is built on the first bind from the activity and view
 * group set beforehand. It is shared by every row's quantity field and by the nested batch
 * adapters. The list is held by reference and is not modified here.
 */
package com.calratix.smartcitypad.newmarketadapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewMarketIntelligenceGoodsEntity;
import com.calratix.smartcitypad.keyboard.KingKeyboard;
import com.calratix.smartcitypad.newmarketdialog.NewMarketGoodsBalanceInsufficientDialog;

import java.util.ArrayList;

public class NewMarketGoodsAdapter extends RecyclerView.Adapter<NewMarketGoodsAdapter.NewMarketGoodsViewHolder> {

    private Context context;
    private ArrayList<NewMarketIntelligenceGoodsEntity> list;
    private NewMarketGoodsClickListener listener;
    private NewMarketGoodsBatchAdapter goodsBatchAdapter;
    private Handler handler = new Handler();
    /**
     * Cleared while an over-stock dialog is showing and set again when that dialog is dismissed,
     * so only one such dialog is open at a time.
     */
    private boolean isCanShowDialog = true;
    /**
     * When true, the real price column shows getRealPlatformPrice instead of getRealPrice.
     */
    private boolean isCustomer = false;
    private Activity activity;
    private ViewGroup viewGroup;
    /**
     * Row whose quantity field takes focus on its next bind. -1 means none, and any quantity field
     * losing focus resets it to -1.
     */
    private int currentPosition = -1;
    /**
     * Built lazily on the first bind because it needs activity and viewGroup, so setActivity and
     * setViewGroup must be called before rows are bound.
     */
    private KingKeyboard kingKeyboardGoods;
    /**
     * Quantity text before the latest change, shared by all rows; it is written back into the
     * field if the over-stock dialog is cancelled.
     */
    private String beforeText;

    public NewMarketGoodsAdapter(Context context, ArrayList<NewMarketIntelligenceGoodsEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setCustomer(boolean isCustomer) {
        this.isCustomer = isCustomer;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setListener(NewMarketGoodsClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public NewMarketGoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_new_market_goods, parent, false);
        return new NewMarketGoodsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull NewMarketGoodsViewHolder holder, int position) {

        // Keeps this holder out of RecyclerView's recycled pool, so it is not handed to a
        // different position from there.
        holder.setIsRecyclable(false);
        NewMarketIntelligenceGoodsEntity entity = list.get(position);
        // Clears focus left over from an earlier bind; focus is given back at the end of this
        // method only when position matches currentPosition.
        holder.et_weight.clearFocus();

        // Runs once per adapter: the keyboard, its cancel and done listeners, and the touch
        // handler on the field being bound at that moment are all set up here.
        if(kingKeyboardGoods == null){
            kingKeyboardGoods = new KingKeyboard(activity, viewGroup, 2);
            kingKeyboardGoods.setPadding(true);

            kingKeyboardGoods.setOnKeyCancelListener(new KingKeyboard.OnKeyListener() {
                @Override
                public void onKey(View v, int key) {
                    if(listener != null){
                        listener.onKeyWordCancel();
                    }
                }
            });

            kingKeyboardGoods.setOnKeyDoneListener(new KingKeyboard.OnKeyListener() {
                @Override
                public void onKey(View v, int key) {
                    // On the done listener, only key code -4 triggers onCloseAccount; other codes
                    // are ignored.
                    if(key == -4){
                        if(listener != null){
                            listener.onCloseAccount();
                        }
                    }
                }
            });

            holder.et_weight.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event){
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        kingKeyboardGoods.viewFocus(holder.et_weight);
                    }
                    // Returning false lets the field also handle the touch itself, so the caret
                    // and focus still behave normally.
                    return false;
                }
            });
        }

        // Every bind registers the current row's field, so each quantity field is served by the
        // same shared keyboard.
        kingKeyboardGoods.register(holder.et_weight, 769);

        holder.et_weight.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // On focus the row is highlighted and the previous watcher is swapped for a new
                // one, so only one watcher per field reacts to typing.
                if (hasFocus) {
                    holder.ll_goods_item.setBackgroundResource(R.drawable.bg_market_solid_gray);

                    holder.et_weight.removeTextChangedListener(holder.weightWatcher);
                    holder.weightWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            // Saved before each edit so that cancelling the over-stock dialog can
                            // put it back.
                            beforeText = s.toString();
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            String inputSting;
                            int weight;
                            // Blank text counts as 0. Any other text goes to parseInt; text with
                            // non-digits or values outside int range is ignored.
                            if (s.toString().trim().equals("")) {
                                inputSting = "0";
                            } else {
                                inputSting = s.toString().trim();
                            }

                            try {
                                weight = Integer.parseInt(inputSting);
                            } catch (NumberFormatException e) {
                                return;
                            }

                            // Example: changing the field from 4 to 5 passes 5 to setItemNumber,
                            // together with the position and entity captured at bind time.
                            setItemNumber( weight, position, entity, holder.et_weight);
                        }
                    };
                    holder.et_weight.addTextChangedListener(holder.weightWatcher);
                } else {

                    // On focus loss the row goes back to its resting background: yellow for the
                    // last row, white for the others.
                    if (position == list.size() - 1){
                        holder.ll_goods_item.setBackgroundResource(R.drawable.bg_market_stroke_gray_solid_yellow);
                    }else {
                        holder.ll_goods_item.setBackgroundResource(R.drawable.bg_market_stroke_gray_solid_white);
                    }

                    currentPosition = -1;
                }
            }
        });

        // Only the last row gets the yellow background at bind time; the other rows keep the
        // layout's own background until focus changes.
        if (position == list.size() - 1){
            holder.ll_goods_item.setBackgroundResource(R.drawable.bg_market_stroke_gray_solid_yellow);
        }


        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kingKeyboardGoods.hide();
                // listener is used without a null check here, so setListener must be called before
                // rows can be tapped.
                listener.onItemDeleteClick(entity,position);
            }
        });

        // Only goods types 0 and 3 with a non-empty batch list get a tap handler on the name area;
        // it toggles the nested list and swaps the arrow icon.
        if ((entity.getGoodsType() == 0 || entity.getGoodsType() == 3) && entity.getBatchNumList() != null && entity.getBatchNumList().size() > 0) {
            holder.cl_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holder.rv_batch_list.getVisibility() == View.VISIBLE) {
                        holder.rv_batch_list.setVisibility(View.GONE);
                        holder.iv_arrow.setImageResource(R.mipmap.sanjiao_product);
                    } else {
                        holder.rv_batch_list.setVisibility(View.VISIBLE);
                        holder.iv_arrow.setImageResource(R.mipmap.xia_3x);
                    }
                }
            });
        }


        // Positions are shown counting from one.
        holder.tv_position.setText(String.valueOf(position + 1));
        holder.tv_retail_price.setText("¥" + StringUtils.twoDecimal(entity.getPrice()));
        holder.tv_platform_price.setText("¥" + StringUtils.twoDecimal(entity.getPlatformPrice()));

        if (isCustomer) {
            holder.tv_real_price.setText("¥" + StringUtils.twoDecimal(entity.getRealPlatformPrice()));
        } else {
            holder.tv_real_price.setText("¥" + StringUtils.twoDecimal(entity.getRealPrice()));
        }

        // getHasGram, not getGoodsType, selects this branch. A gram item with weigh -1 or 0 shows
        // an empty quantity field.
        int goodsType = entity.getHasGram();
        if (goodsType == 1) {
            holder.iv_goods_type.setVisibility(View.VISIBLE);
            holder.iv_goods_type.setImageResource(R.mipmap.icon_new_market_goods_gram);
            holder.tv_name.setText(
                    Html.fromHtml("<big>" + entity.getGoodsName() + "</big>" + "<font color='gray'>" + "(库存：" + entity.getBalance() + ") " + "</font>"));
            if (entity.getWeigh() == -1 || entity.getWeigh() == 0) {
                holder.et_weight.setText("");
            } else {
                holder.et_weight.setText(String.valueOf(entity.getWeigh()));
            }
        } else if (entity.getGoodsType() == 3) {
            // Type 3 shows the name without the stock suffix and with the batch icon; a weigh of 0
            // shows an empty field.
            holder.tv_name.setText(
                    Html.fromHtml("<big>" + entity.getGoodsName()));
            holder.iv_goods_type.setVisibility(View.VISIBLE);
            holder.iv_goods_type.setImageResource(R.mipmap.icon_new_market_goods_batch);
            holder.et_weight.setText(entity.getWeigh() == 0 ? "" : String.valueOf(entity.getWeigh()));
        } else {
            holder.iv_goods_type.setVisibility(View.GONE);
            holder.et_weight.setText(entity.getWeigh() == 0 ? "" : String.valueOf(entity.getWeigh()));
            holder.tv_name.setText(
                    Html.fromHtml("<big>" + entity.getGoodsName() + "</big>" + "<font color='gray'>" + "(库存：" + entity.getBalance() + ") " + "</font>"));
        }

        // Each bind creates a new batch adapter from this entity's list and hands it the shared
        // keyboard before attaching it, because the batch adapter uses the keyboard in every bind.
        if (entity.getGoodsType() == 0 && entity.getBatchNumList() != null && entity.getBatchNumList().size() > 0) {
            holder.iv_arrow.setVisibility(View.VISIBLE);
            holder.rv_batch_list.setLayoutManager(new LinearLayoutManager(context));
            goodsBatchAdapter = new NewMarketGoodsBatchAdapter(context, entity.getBatchNumList());
            goodsBatchAdapter.setKingKeyboardGoodsBatch(kingKeyboardGoods);

            holder.rv_batch_list.setAdapter(goodsBatchAdapter);
        } else if (entity.getGoodsType() == 3 && entity.getBatchNumList() != null && entity.getBatchNumList().size() > 0) {
            holder.iv_arrow.setVisibility(View.VISIBLE);
            holder.rv_batch_list.setLayoutManager(new LinearLayoutManager(context));
            goodsBatchAdapter = new NewMarketGoodsBatchAdapter(context, entity.getBatchNumList());
            goodsBatchAdapter.setKingKeyboardGoodsBatch(kingKeyboardGoods);
            holder.rv_batch_list.setAdapter(goodsBatchAdapter);
        } else {
            holder.iv_arrow.setVisibility(View.GONE);
        }

        holder.iv_number_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = holder.et_weight.getText().toString();
                // Empty or non-numeric text counts as 0. For example, 3 becomes 2, while 0 stays 0
                // because the result is clamped at 0.
                int numberInt = TextUtils.isEmpty(number) ? 0 : StringUtils.isNumeric(number) ? Integer.parseInt(number) : 0;
                numberInt = numberInt - 1;
                numberInt = numberInt >= 0 ? numberInt : 0;
                // beforeText is set here by hand because the watcher is detached during setText
                // and so cannot record it.
                beforeText = number;
                // The watcher is removed while the new text is written, so setItemNumber runs
                // once, from this handler, rather than a second time from the watcher. If the
                // field never had focus, weightWatcher is null and nothing is re-added.
                holder.et_weight.removeTextChangedListener(holder.weightWatcher);
                holder.et_weight.setText(String.valueOf(numberInt));
                if (holder.weightWatcher != null) {
                    holder.et_weight.addTextChangedListener(holder.weightWatcher);
                }
                setItemNumber(numberInt, position, entity, holder.et_weight);
            }
        });

        holder.iv_number_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = holder.et_weight.getText().toString();
                int numberInt = TextUtils.isEmpty(number) ? 0 : StringUtils.isNumeric(number) ? Integer.parseInt(number) : 0;
                // There is no upper clamp. For example, 4 becomes 5, and setItemNumber may then
                // open the over-stock dialog.
                numberInt = numberInt + 1;
                beforeText = number;
                holder.et_weight.removeTextChangedListener(holder.weightWatcher);
                holder.et_weight.setText(String.valueOf(numberInt));
                if (holder.weightWatcher != null) {
                    holder.et_weight.addTextChangedListener(holder.weightWatcher);
                }
                setItemNumber(numberInt, position, entity, holder.et_weight);
            }
        });

        // Gives focus back to the row chosen through setCurrentPosition and puts the caret after
        // the last character.
        if (currentPosition == position) {
            holder.et_weight.requestFocus();
            holder.et_weight.findFocus();
            holder.et_weight.setSelection(holder.et_weight.getText().toString().length());
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the row's views once per inflated item. weightWatcher holds the quantity field's
     * current watcher so it can be removed before being replaced.
     */
    public class NewMarketGoodsViewHolder extends RecyclerView.ViewHolder {

        TextView tv_position;
        TextView tv_name;
        EditText et_weight;
        TextView tv_retail_price;
        TextView tv_platform_price;
        TextView tv_real_price;

        TextView tv_delete;
        RecyclerView rv_batch_list;
        ConstraintLayout cl_name;
        ImageView iv_arrow;

        ImageView iv_goods_type;
        LinearLayout ll_goods_item;

        ImageView iv_number_delete;
        ImageView iv_number_add;

        TextWatcher weightWatcher;

        public NewMarketGoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_position = itemView.findViewById(R.id.tv_position);
            tv_name = itemView.findViewById(R.id.tv_name);
            et_weight = itemView.findViewById(R.id.et_weight);
            tv_retail_price = itemView.findViewById(R.id.tv_retail_price);
            tv_platform_price = itemView.findViewById(R.id.tv_platform_price);
            tv_real_price = itemView.findViewById(R.id.tv_real_price);

            tv_delete = itemView.findViewById(R.id.tv_delete);
            rv_batch_list = itemView.findViewById(R.id.rv_batch_list);
            cl_name = itemView.findViewById(R.id.cl_name);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);

            iv_goods_type = itemView.findViewById(R.id.iv_goods_type);
            ll_goods_item = itemView.findViewById(R.id.ll_goods_item);

            iv_number_delete = itemView.findViewById(R.id.iv_number_delete);
            iv_number_add = itemView.findViewById(R.id.iv_number_add);
        }
    }

    /**
     * set item number
     * @param number
     * @param position
     * @param entity
     */
    private void setItemNumber(int number,int position,NewMarketIntelligenceGoodsEntity entity,EditText et_weight){
        // The dialog opens only when all of these hold: number exceeds balance, number is above 1,
        // number differs from the stored weigh, no dialog is open, and openStock is 1. Example:
        // with balance 3, weigh 3 and openStock 1, entering 5 opens the dialog, while entering 3
        // or 1 is reported at once.
        if (number > entity.getBalance() && number > 1 && number != entity.getWeigh() && isCanShowDialog && entity.getOpenStock() == 1) {

            NewMarketGoodsBalanceInsufficientDialog dialog = new NewMarketGoodsBalanceInsufficientDialog(context,entity.getBalance());
            dialog.setListener(new NewMarketGoodsBalanceInsufficientDialog.NewMarketGoodsBalanceInsufficientClickListener() {
                @Override
                public void onSureClick() {
                    // Confirming reports the over-stock number unchanged.
                    listener.onItemWeighChange(position,number);
                }

                @Override
                public void onCancelClick() {
                    // Cancelling writes beforeText back after the current callback returns. If a
                    // watcher is attached to the field, that text then flows through setItemNumber
                    // again.
                    et_weight.post(new Runnable() {
                        @Override
                        public void run() {
                            et_weight.setText(beforeText);
                        }
                    });
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isCanShowDialog = true;
                }
            });
            dialog.show();
            // The flag is cleared right after show and is set again only by the dismiss listener
            // above.
            isCanShowDialog = false;
        } else {
            listener.onItemWeighChange(position,number);
        }
    }

    /**
     * 接口
     */
    public interface NewMarketGoodsClickListener{

        /**
         * Receives the row position and the new quantity; when the over-stock dialog appears, this
         * is called only after the user confirms.
         */
        void onItemWeighChange(int position, int number);

        /**
         * Called after the shared keyboard has been hidden.
         */
        void onItemDeleteClick(NewMarketIntelligenceGoodsEntity entity,int position);

        /**
         * Forwarded from the keyboard's cancel key.
         */
        void onKeyWordCancel();

        /**
         * Forwarded from the keyboard's done listener when the key code is -4.
         */
        void onCloseAccount();

    }

}
