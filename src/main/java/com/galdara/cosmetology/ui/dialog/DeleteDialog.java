/*
 * Asks the user to confirm deleting one appointment that is shown in a SeeAppointmentAdapter list.
 * On confirm, the row is taken out of the adapter at once, and then medical/deleteBespoke asks the
 * server to delete it. The row's position is saved first, so a failed request can put the row back
 * in the same place; a successful one closes the dialog with a toast. Cancel only closes the
 * dialog.
 */
package com.galdara.cosmetology.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.adapter.SeeAppointmentAdapter;
import com.galdara.cosmetology.bean.AppointmentBespokeListBean;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.code.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteDialog extends Dialog {

    /**
     * The appointment to delete. It is found in the adapter's list with indexOf, remove and
     * contains, so those calls rely on its equals.
     */
    AppointmentBespokeListBean appointmentBespokeListBean;

    SeeAppointmentAdapter seeAppointmentAdapter;
    String memberId;
    /** Where the row sat before it was taken out, so a failed delete puts it back there. */
    int removedIndex;


    public DeleteDialog(@NonNull Context context, SeeAppointmentAdapter seeAppointmentAdapter, AppointmentBespokeListBean appointmentBespokeListBean) {
        super(context, R.style.circle_base_dialog_style);
        this.memberId = memberId;
        this.appointmentBespokeListBean = appointmentBespokeListBean;
        this.seeAppointmentAdapter = seeAppointmentAdapter;
        getWindow().setWindowAnimations(R.style.order_side_dialog);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);
        initView();

    }

    private void initView() {


        TextView tx_canle = findViewById(R.id.tx_canle);
        tx_canle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        TextView tx_sure = findViewById(R.id.tx_sure);
        // Confirm does not close the dialog; it stays open while the request runs and is dismissed
        // only on success.
        tx_sure.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The index is taken before the removal. indexOf gives -1 when the row is already
                // gone, and in that case the failure path does not re-insert it.
                removedIndex = seeAppointmentAdapter.getDatas().indexOf(appointmentBespokeListBean);
                seeAppointmentAdapter.getDatas().remove(appointmentBespokeListBean);
                // The row disappears before the server answers, so the list changes straight away.
                seeAppointmentAdapter.notifyDataSetChanged();
                deleteAppointment(appointmentBespokeListBean.getBespokeId() + "", appointmentBespokeListBean.getMemberId() + "");
            }
        });
    }


    /**
     * Both ids are sent as strings in a plain map, under the keys BespokeId and memberId.
     */
    public void deleteAppointment(String BespokeId, String memberId) {
        Map<String, Object> map = new HashMap<>();
        map.put("BespokeId", BespokeId);
        map.put("memberId", memberId);
        HttpManager
                .buildPostRequest(this, "medical/deleteBespoke", map)
                .execute(new SubscriberNetCallBack<String>() {

                    @Override
                    protected void onSuccess(String appointmentBean, int id) {
                        DeleteDialog.this.dismiss();
                        ToastUitl.showShort("删除成功");
                    }

                    @Override
                    protected void onFailure(String message) {
                        // The server kept the appointment, so its row goes back where it was.
                        List<AppointmentBespokeListBean> datas = seeAppointmentAdapter.getDatas();
                        // The contains check stops a second copy from being added when the row is
                        // already back in the list.
                        if (removedIndex >= 0 && !datas.contains(appointmentBespokeListBean)) {
                            // Math.min clamps the position if the list has shrunk in the meantime.
                            // For example, with removedIndex 5 and only 3 rows left, the row is
                            // appended at index 3.
                            datas.add(Math.min(removedIndex, datas.size()), appointmentBespokeListBean);
                        }
                        seeAppointmentAdapter.notifyDataSetChanged();
                        ToastUitl.showShort(message);
                    }
                });
    }

    @Override
    protected void onStart() {


        // Both dimensions wrap the content, so the centred window is only as large as its layout.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }
}
