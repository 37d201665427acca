/*
 * Binds each pending sale item to a row showing name, spec, formatted unit price, quantity,
 * formatted total and feedback. Each row switches between two states by its status. Status "1"
 * shows an editable feedback field and a clickable status label. Any other status shows the stored
 * feedback as plain text and a label with no click action. A label click reads the typed feedback
 * and passes it, with the row position, to the listener set through
 * setOnNurseConfirmExecutListener, so that listener must be set before the first click.
 */
package com.galdara.cosmetology.ui.nurse_station.detail_view.nurse_item;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.ui.nurse_station.NurseStationHistoryEntity;
import com.calratix.common.code.NoDoubleClickListener;

import java.util.List;

public class NurseStationExecutNurseAdapter extends BaseQuickAdapter<NurseStationHistoryEntity.ScPresaleInfosBean, BaseViewHolder> {
    public NurseStationExecutNurseAdapter(List<NurseStationHistoryEntity.ScPresaleInfosBean> data) {
        super(R.layout.item_nurse_station_execut_nurse_layout, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, NurseStationHistoryEntity.ScPresaleInfosBean item) {
        helper.setText(R.id.nurse_drug_name_tv,item.getPurchaseName());
        helper.setText(R.id.nurse_drug_spec_tv,item.getStockName());
        // Null or empty prices show blank text. Any other value goes through Double.parseDouble,
        // so it must be numeric text such as "12.5", which DecimalFormatUtil then formats.
        if(!TextUtils.isEmpty(item.getUnitPrice())) {
            helper.setText(R.id.nurse_single_price_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getUnitPrice())));
        } else {
            helper.setText(R.id.nurse_single_price_tv, "");
        }
        helper.setText(R.id.nurse_num_tv,item.getBuyNum());
        if(!TextUtils.isEmpty(item.getActualPayment())) {
            helper.setText(R.id.nurse_total_price_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getActualPayment())));
        } else {
            helper.setText(R.id.nurse_total_price_tv, "");
        }
        helper.setText(R.id.nurse_feed_back_tv,item.getFeedbackInfo());
        TextView statusTv = helper.getView(R.id.nurse_status_tv);
        if(TextUtils.equals("1",item.getStatus())){
            helper.getView(R.id.nurse_feed_back_et).setVisibility(View.VISIBLE);
            // The field is cleared on every bind, so a recycled or re-notified row starts empty.
            // Text typed but not confirmed is dropped whenever the row rebinds.
            helper.setText(R.id.nurse_feed_back_et, "");
            helper.getView(R.id.nurse_feed_back_tv).setVisibility(View.GONE);
            statusTv.setTextColor(Color.parseColor("#3B8DE2"));
            statusTv.setBackground(ContextCompat.getDrawable(mContext,R.drawable.confirm_executive_bg));
            statusTv.setText("执行确认");
        }else{
            helper.getView(R.id.nurse_feed_back_et).setVisibility(View.GONE);
            helper.getView(R.id.nurse_feed_back_tv).setVisibility(View.VISIBLE);
            statusTv.setTextColor(Color.parseColor("#333333"));
            statusTv.setBackground(null);
            statusTv.setText("已执行");
        }

        // This test reads back the label set just above, so it holds exactly when status is "1".
        if(TextUtils.equals("执行确认",statusTv.getText().toString())) {
            statusTv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    EditText feedbackEt = helper.getView(R.id.nurse_feed_back_et);
                    // getLayoutPosition is read at click time rather than captured at bind time,
                    // so the position still matches the row if items moved after binding.
                    listener.onConfirmExecut(helper.getLayoutPosition(),feedbackEt.getText().toString());
                }
            });
        } else {
            // a rebound, already executed row must not keep the confirm action
            statusTv.setOnClickListener(null);
        }
    }

    private OnNurseConfirmExecutListener listener;
    public void setOnNurseConfirmExecutListener(OnNurseConfirmExecutListener listener){
        this.listener = listener;
    }

    public interface OnNurseConfirmExecutListener{
        /**
         * feedBack is the raw text from the field and may be empty. position indexes the adapter's
         * data list.
         */
        void onConfirmExecut(int position,String feedBack);
    }
}
