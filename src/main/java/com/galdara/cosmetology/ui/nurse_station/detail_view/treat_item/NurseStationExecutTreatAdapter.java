/*
 * Binds each treatment row of the nurse station's pending list: name, remark, formatted prices,
 * feedback and a status badge. A row whose status is "1" gets an editable feedback box and a
 * tappable confirm badge. Tapping it passes the row's layout position and the typed feedback to
 * the registered OnTreatConfirmExecutListener, which does the network work and later refreshes the
 * row. Any other status shows the stored feedback as plain text and a badge with no click handler.
 */
package com.galdara.cosmetology.ui.nurse_station.detail_view.treat_item;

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

public class NurseStationExecutTreatAdapter extends BaseQuickAdapter<NurseStationHistoryEntity.ScPresaleInfosBean, BaseViewHolder> {
    /**
     * Receiver of confirm taps, registered by the hosting screen through
     * setOnTreatConfirmExecutListener.
     */
    private OnTreatConfirmExecutListener listener;
    public NurseStationExecutTreatAdapter(List<NurseStationHistoryEntity.ScPresaleInfosBean> data) {
        super(R.layout.item_nurse_station_execut_treat_layout, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, NurseStationHistoryEntity.ScPresaleInfosBean item) {
        helper.setText(R.id.nurse_treat_project_tv, item.getPurchaseName());
        helper.setText(R.id.nurse_treat_remark_tv, item.getRemake());
        // Prices arrive as strings; an empty one leaves the price view untouched, and a non-empty
        // one is parsed as a double and formatted by DecimalFormatUtil.
        if (!TextUtils.isEmpty(item.getOriginalAmount())){
            helper.setText(R.id.nurse_treat_original_price_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getOriginalAmount())));
        }
        if (!TextUtils.isEmpty(item.getActualPayment())){
            helper.setText(R.id.nurse_treat_real_price_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getActualPayment())));
        }

        helper.setText(R.id.nurse_treat_feedback_tv, item.getFeedbackInfo());

        TextView  statusTv = helper.getView(R.id.nurse_treat_status_tv);
        if (TextUtils.equals("1", item.getStatus())){
            helper.getView(R.id.nurse_treat_feedback_et).setVisibility(View.VISIBLE);
            // Clears the input so a recycled holder does not show feedback typed for another row.
            helper.setText(R.id.nurse_treat_feedback_et, "");
            helper.getView(R.id.nurse_treat_feedback_tv).setVisibility(View.GONE);
            statusTv.setTextColor(Color.parseColor("#3B8DE2"));
            statusTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.confirm_executive_bg));
            statusTv.setText("执行确认");
        }else {
            helper.getView(R.id.nurse_treat_feedback_et).setVisibility(View.GONE);
            helper.getView(R.id.nurse_treat_feedback_tv).setVisibility(View.VISIBLE);
            statusTv.setTextColor(Color.parseColor("#333333"));
            statusTv.setBackground(null);
            statusTv.setText("已执行");
        }

        // The label compared here is the one just set for status "1", so only pending rows get a
        // click handler.
        if (TextUtils.equals("执行确认", statusTv.getText().toString())) {
            statusTv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    EditText  et= (EditText) helper.getView(R.id.nurse_treat_feedback_et);
                    // The layout position is the row's index in the adapter's list, which the host
                    // uses to find the matching item.
                    listener.onConfirmExecut(helper.getLayoutPosition(), et.getText().toString());
                }
            });
        } else {
            // Recycled views must not keep the confirm listener of a pending item
            statusTv.setOnClickListener(null);
        }
    }

    public void setOnTreatConfirmExecutListener(OnTreatConfirmExecutListener listener){
        this.listener = listener;
    }

    /**
     * Callback carrying the tapped row's position and the feedback text exactly as typed, which
     * may be empty.
     */
    public interface OnTreatConfirmExecutListener {
        void onConfirmExecut(int pos, String remarkStr);
    }
}
