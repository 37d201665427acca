/*
 * Shows the batch or package lines nested under one goods row and writes the user's edits straight
 * back into the list entries. A row with a null or empty goodsType shows stock-in and expiry
 * dates, the remaining quantity as a hint, a check box and a quantity field. Any other row shows
 * only the package type and name. onBindViewHolder uses the keyboard without checking it, so
 * setKingKeyboardGoodsBatch must be called before the first bind. Because check state and typed
 * quantity live in the entries, the caller reads the user's choices from the same list it passed
 * in.
 */
package com.calratix.smartcitypad.newmarketadapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewMarketBatchNumEntity;
import com.calratix.smartcitypad.keyboard.KingKeyboard;

import java.util.ArrayList;

public class NewMarketGoodsBatchAdapter extends RecyclerView.Adapter<NewMarketGoodsBatchAdapter.NewMarketCustomerCouponViewHolder> {

    private Context context;
    private ArrayList<NewMarketBatchNumEntity> list;
    private KingKeyboard kingKeyboardGoodsBatch;

    public void setKingKeyboardGoodsBatch(KingKeyboard kingKeyboardGoodsBatch) {
        this.kingKeyboardGoodsBatch = kingKeyboardGoodsBatch;
    }

    public NewMarketGoodsBatchAdapter(Context context, ArrayList<NewMarketBatchNumEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces only the list reference; rows refresh only after the caller notifies the adapter.
     */
    public void setList(ArrayList<NewMarketBatchNumEntity> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public NewMarketCustomerCouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_new_market_bitch, parent, false);
        return new NewMarketCustomerCouponViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull NewMarketCustomerCouponViewHolder holder, int position) {
        NewMarketBatchNumEntity entity = list.get(position);

        kingKeyboardGoodsBatch.register(holder.et_batch_number, 769);

        holder.et_batch_number.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event){
                // On finger lift this field is handed to the keyboard's viewFocus. Returning false
                // still lets the field handle the touch itself.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    kingKeyboardGoodsBatch.viewFocus(holder.et_batch_number);
                }

                return false;
            }
        });

        // The old watcher and check listener are removed before the field and box are filled from
        // the entity, so restoring saved values is not written back as a user edit.
        if (holder.batchNumberWatcher != null) {
            holder.et_batch_number.removeTextChangedListener(holder.batchNumberWatcher);
        }
        holder.cb_batch.setOnCheckedChangeListener(null);

        if (entity.goodsType == null || entity.goodsType.equals("")) {

            holder.ll_goods.setVisibility(View.VISIBLE);
            holder.ll_package.setVisibility(View.GONE);

            // createTime is cut to its first 10 characters, so any non-empty value must be at
            // least that long. A null or empty time shows 无 instead.
            holder.tv_batch_time.setText("入库:" + (entity.createTime == null || entity.createTime.equals("") ? "无" : entity.createTime.substring(0, 10)) + "  到期:" + (entity.expireTime == null || entity.expireTime.equals("") ? "无" : entity.expireTime));
            holder.et_batch_number.setHint("剩余数量:" + (int) entity.remainderNum);

            // The stored check state is restored here.
            holder.cb_batch.setChecked(entity.isCheck);
            // The quantity is shown only when above 0; otherwise the field is emptied and shows
            // the hint.
            if (entity.number > 0) {
                holder.et_batch_number.setText(String.valueOf(entity.number));
                holder.et_batch_number.clearFocus();
            } else {
                holder.et_batch_number.setText("");
            }
        } else {
            // Package rows hide the check box and quantity field, but the listeners below are
            // still attached to them.
            holder.ll_package.setVisibility(View.VISIBLE);
            holder.ll_goods.setVisibility(View.GONE);
            holder.tv_package_type.setText(entity.goodsType);
            holder.tv_package_name.setText(entity.goodsName);
        }

        holder.cb_batch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the new state into the list entry at the position captured at bind time.
                list.get(position).isCheck = isChecked;
            }
        });

        holder.tv_batch_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the time text toggles the box, which fires the listener above and
                // updates isCheck.
                holder.cb_batch.setChecked(!holder.cb_batch.isChecked());
            }
        });

        holder.batchNumberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field stores 0 at once, as when nothing was entered.
                if (s.toString().equals("")) {
                    list.get(position).number = 0;
                    return;
                }

                // The parse runs 1200 ms later, so number lags behind typing by that delay. If
                // parsing fails, the stored number is left as it was.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            int number = Integer.valueOf(s.toString());
                            list.get(position).number = number;
                        } catch (Exception e) {

                        }
                    }
                }, 1200);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.et_batch_number.addTextChangedListener(holder.batchNumberWatcher);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class NewMarketCustomerCouponViewHolder extends RecyclerView.ViewHolder {

        TextView tv_batch_time;
        TextView tv_package_type;
        TextView tv_package_name;
        CheckBox cb_batch;
        EditText et_batch_number;
        TextWatcher batchNumberWatcher;

        LinearLayout ll_package;
        LinearLayout ll_goods;

        public NewMarketCustomerCouponViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_batch_time = itemView.findViewById(R.id.tv_batch_time);
            tv_package_type = itemView.findViewById(R.id.tv_package_type);
            tv_package_name = itemView.findViewById(R.id.tv_package_name);
            cb_batch = itemView.findViewById(R.id.cb_batch);
            et_batch_number = itemView.findViewById(R.id.et_batch_number);

            ll_package = itemView.findViewById(R.id.ll_package);
            ll_goods = itemView.findViewById(R.id.ll_goods);
        }
    }


}
