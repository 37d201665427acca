/*
 * Binds each pending inspection item into a row showing its name, sample, formatted original and
 * paid amounts, feedback, and an execution status control. A row with status "1" shows an editable
 * feedback field and a clickable "执行确认" button. Any other status shows the stored feedback as
 * plain text, with a grey "已执行" label and no click handler. A tap passes the row position and the
 * typed feedback to the registered OnInspectConfirmExecutListener, which performs the actual
 * confirmation.
 */
package com.galdara.cosmetology.ui.nurse_station.detail_view.inspect_item;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.ui.nurse_station.NurseStationHistoryEntity;
import com.calratix.common.code.NoDoubleClickListener;

import java.util.List;

/**
 * 护士站-列表点击触发详情视图-检验界面-待执行检验适配器
 */
public class NurseStationExecutInspectAdapter extends BaseQuickAdapter<NurseStationHistoryEntity.ScPresaleInfosBean, BaseViewHolder> {

    /**
     * Receives confirm taps; it must be set through setOnInspectConfirmExecutListener before any
     * pending row is tapped.
     */
    private OnInspectConfirmExecutListener listener;

    public NurseStationExecutInspectAdapter(@Nullable List<NurseStationHistoryEntity.ScPresaleInfosBean> data) {
        super(R.layout.item_nurse_station_execut_inspect_layout, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, NurseStationHistoryEntity.ScPresaleInfosBean item) {

        helper.setText(R.id.nurse_inspect_project_tv, item.getPurchaseName());
        helper.setText(R.id.nurse_inspect_sample_tv, item.getRemake());
        // Amounts arrive as strings and are parsed to double only when non-empty, then formatted
        // by DecimalFormatUtil.
        if (!TextUtils.isEmpty(item.getOriginalAmount()))
            helper.setText(R.id.nurse_inspect_original_price_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getOriginalAmount())));
        if (!TextUtils.isEmpty(item.getActualPayment()))
            helper.setText(R.id.nurse_inspect_real_price_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getActualPayment())));

        helper.setText(R.id.nurse_inspect_feedback_tv, item.getFeedbackInfo());


        TextView view = helper.getView(R.id.nurse_inspect_execut_status_tv);
        // 状态  1:未执行  2:已执行
        if (TextUtils.equals("1", item.getStatus())) {
            helper.getView(R.id.nurse_inspect_feedback_et).setVisibility(View.VISIBLE);
            // Rows are recycled, so the input is cleared here to keep text typed for another item
            // from carrying over.
            helper.setText(R.id.nurse_inspect_feedback_et, "");
            helper.getView(R.id.nurse_inspect_feedback_tv).setVisibility(View.GONE);
            view.setTextColor(Color.parseColor("#3B8DE2"));
            view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.confirm_executive_bg));
            view.setText("执行确认");
        } else {
            helper.getView(R.id.nurse_inspect_feedback_et).setVisibility(View.GONE);
            helper.getView(R.id.nurse_inspect_feedback_tv).setVisibility(View.VISIBLE);
            view.setTextColor(Color.parseColor("#333333"));
            view.setBackground(null);
            view.setText("已执行");
            // Clearing the listener matters for a recycled view that earlier held a pending row
            // and would otherwise still fire a confirm.
            view.setOnClickListener(null);
        }

        // 点击执行确认
        if (TextUtils.equals("执行确认", view.getText().toString())) {
            view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    EditText feedbackEt = helper.getView(R.id.nurse_inspect_feedback_et);
                    // The feedback is read at click time, and getLayoutPosition gives the row's
                    // current position in the adapter.
                    listener.onConfirmExecut(helper.getLayoutPosition(), feedbackEt.getText().toString());
                }
            });
        }
    }

    public void setOnInspectConfirmExecutListener(OnInspectConfirmExecutListener listener) {
        this.listener = listener;
    }

    public interface OnInspectConfirmExecutListener {
        /**
         * @param position    执行确认的位置
         * @param confirmText 执行反馈
         */
        void onConfirmExecut(int position, String confirmText);
    }
}
