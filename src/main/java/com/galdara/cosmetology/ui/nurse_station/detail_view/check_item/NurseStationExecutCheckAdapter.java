/*
 * Renders each current check item as a row showing name, position, objective, prices and feedback.
 * Rows with status "1" show an editable feedback box and a clickable confirm label. All other rows
 * show the stored feedback and an executed label that has no click action. A tap passes the row's
 * layout position and the typed text to the listener set by the hosting fragment.
 */
package com.galdara.cosmetology.ui.nurse_station.detail_view.check_item;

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

public class NurseStationExecutCheckAdapter extends BaseQuickAdapter<NurseStationHistoryEntity.ScPresaleInfosBean, BaseViewHolder> {

    public NurseStationExecutCheckAdapter(@Nullable List<NurseStationHistoryEntity.ScPresaleInfosBean> data) {
        super(R.layout.item_nurse_station_execut_check_layout, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, NurseStationHistoryEntity.ScPresaleInfosBean item) {
        helper.setText(R.id.nurse_check_project_tv, item.getPurchaseName());
        helper.setText(R.id.nurse_check_position_tv, item.getPosition());
        helper.setText(R.id.nurse_check_goal_tv, item.getObjective());

        // Prices are formatted only when the string is non-empty, and any non-empty value must be
        // numeric, because Double.parseDouble throws on anything else.
        if (!TextUtils.isEmpty(item.getOriginalAmount())) {
            helper.setText(R.id.nurse_check_original_price_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getOriginalAmount())));
        }

        if (!TextUtils.isEmpty(item.getActualPayment())) {
            helper.setText(R.id.nurse_check_real_price_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getActualPayment())));
        }

        helper.setText(R.id.nurse_check_feedback_tv, item.getFeedbackInfo());

        TextView view = helper.getView(R.id.nurse_check_status_tv);

        // Status "1" means not yet executed: the feedback edit box replaces the feedback text and
        // the label is styled as a confirm button.
        if (TextUtils.equals("1", item.getStatus())) {
            helper.getView(R.id.nurse_check_feedback_et).setVisibility(View.VISIBLE);
            helper.getView(R.id.nurse_check_feedback_tv).setVisibility(View.GONE);
            view.setTextColor(Color.parseColor("#3B8DE2"));
            view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.confirm_executive_bg));
            view.setText("执行确认");
        } else {
            helper.getView(R.id.nurse_check_feedback_et).setVisibility(View.GONE);
            helper.getView(R.id.nurse_check_feedback_tv).setVisibility(View.VISIBLE);
            view.setTextColor(Color.parseColor("#333333"));
            view.setBackground(null);
            view.setText("已执行");
        }

        // This test matches the label just set above, so it holds exactly for status "1" rows.
        if (TextUtils.equals("执行确认", view.getText().toString())) {
            view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    EditText feedbackEt = helper.getView(R.id.nurse_check_feedback_et);
                    // The position is read when the tap happens rather than when the row is bound,
                    // and the listener must already be set before any tap.
                    listener.onConfirmExecut(helper.getLayoutPosition(), feedbackEt.getText().toString());
                }
            });
        } else {
            // recycled or already executed rows must not keep the confirm action
            view.setOnClickListener(null);
        }


    }

    /**
     * Receives confirm taps; the fragment sets itself as the listener in initView.
     */
    private OnCheckConfirmExecutListener listener;

    public void setOnCheckConfirmExecutListener(OnCheckConfirmExecutListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the row position and feedback text for a confirm tap; the receiver resolves the
     * position against the adapter's data list.
     */
    public interface OnCheckConfirmExecutListener {
        void onConfirmExecut(int position, String confirmText);
    }
}
