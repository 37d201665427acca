/*
 * Binds each current cosmetology item into a row showing its name, remark, formatted original and
 * paid amounts, and feedback. Status "1" marks the row as pending: it gets an empty editable
 * feedback field and a "执行确认" button, and a tap passes the row's layout position and typed text to
 * the registered listener. Any other status shows the saved feedback read-only, the label "已执行"
 * and no click handler. The listener must be set before a pending row is tapped.
 */
package com.galdara.cosmetology.ui.nurse_station.detail_view.cosmetology_item;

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

public class NurseStationExecutCosmetologyAdapter extends BaseQuickAdapter<NurseStationHistoryEntity.ScPresaleInfosBean, BaseViewHolder> {
    /**
     * The one listener, set by the host and called only from pending rows' confirm taps.
     */
    private OnCosmetologyConfirmExecutListener listener;

    public NurseStationExecutCosmetologyAdapter(List<NurseStationHistoryEntity.ScPresaleInfosBean> data) {
        super(R.layout.item_nurse_station_execut_cosmetology_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NurseStationHistoryEntity.ScPresaleInfosBean item) {
        helper.setText(R.id.nurse_cosmetology_project_tv, item.getPurchaseName());
        helper.setText(R.id.nurse_cosmetology_remark_tv, item.getRemake());
        // Amounts come as strings. A non-numeric value throws NumberFormatException, and an empty
        // one clears the field.
        if (!TextUtils.isEmpty(item.getOriginalAmount())) {
            helper.setText(R.id.nurse_cosmetology_original_price_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getOriginalAmount())));
        } else {
            helper.setText(R.id.nurse_cosmetology_original_price_tv, "");
        }
        if (!TextUtils.isEmpty(item.getActualPayment())) {
            helper.setText(R.id.nurse_cosmetology_real_price_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getActualPayment())));
        } else {
            helper.setText(R.id.nurse_cosmetology_real_price_tv, "");
        }
        helper.setText(R.id.nurse_cosmetology_feedback_tv, item.getFeedbackInfo());
        TextView statusTv = helper.getView(R.id.nurse_cosmetology_status_tv);
        // Each branch resets visibility, colour, background and text, and the click listener is
        // reset below, because a recycled holder keeps whatever an earlier item set.
        if (TextUtils.equals("1", item.getStatus())) {//执行状态
            // Clearing the field drops text left by the item that last used this holder; this also
            // happens each time the row is rebound through notifyItemChanged.
            helper.setText(R.id.nurse_cosmetology_feedback_et, "");
            helper.getView(R.id.nurse_cosmetology_feedback_et).setVisibility(View.VISIBLE);
            helper.getView(R.id.nurse_cosmetology_feedback_tv).setVisibility(View.GONE);
            statusTv.setTextColor(Color.parseColor("#3B8DE2"));
            statusTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.confirm_executive_bg));
            statusTv.setText("执行确认");
        } else {
            helper.getView(R.id.nurse_cosmetology_feedback_et).setVisibility(View.GONE);
            helper.getView(R.id.nurse_cosmetology_feedback_tv).setVisibility(View.VISIBLE);
            statusTv.setTextColor(Color.parseColor("#333333"));
            statusTv.setBackground(null);
            statusTv.setText("已执行");
        }
        // This tests the label just set, so it follows the same status "1" check as above.
        if (TextUtils.equals("执行确认", statusTv.getText().toString())) {
            //执行确认
            statusTv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    EditText nurseCosmetologyFeedbackEt = (EditText) helper.getView(R.id.nurse_cosmetology_feedback_et);
                    // The position is read at tap time, not at bind time, so it matches where the
                    // row is shown now; the text is whatever was typed since the last bind.
                    listener.onConfirmExecut(helper.getLayoutPosition(), nurseCosmetologyFeedbackEt.getText().toString());
                }
            });
        } else {
            // Removes a handler that a recycled pending row left behind, so executed rows fire no
            // confirmation.
            statusTv.setOnClickListener(null);
        }
    }

    public void setOnCosmetologyConfirmExecutListener(OnCosmetologyConfirmExecutListener listener) {
        this.listener = listener;
    }

    /**
     * NurseStationCosmetologyFragment implements this; it posts the confirmation and updates the
     * row.
     */
    public interface OnCosmetologyConfirmExecutListener {
        void onConfirmExecut(int position, String confirmText);
    }
}
