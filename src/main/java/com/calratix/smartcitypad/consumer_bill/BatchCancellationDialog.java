/*
 * Shows a confirmation dialog for cancelling several orders at once. newInstance puts an optional
 * custom message into the fragment arguments. setListenerAndShow stores the callback and adds the
 * fragment through the activity's support FragmentManager. onCreateView inflates the layout
 * without a title, and onViewCreated fills in the message and wires the two buttons. Cancel only
 * closes the dialog, while confirm closes it and then calls cancelBatch on the stored listener.
 */
package com.calratix.smartcitypad.consumer_bill;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.calratix.smartcitypad.R;

public class BatchCancellationDialog extends DialogFragment {
    private static final String TITLE = "title";

    /**
     * Held only as a field of this instance and not put into the arguments.
     */
    private OnBatchCancelListener listener;

    /**
     * 批量作废的弹窗
     */
    public static BatchCancellationDialog newInstance() {
        return newInstance(null);
    }

    /**
     * 消息弹窗,批量作废
     */
    public static BatchCancellationDialog newInstance(String title) {
        BatchCancellationDialog dialog = new BatchCancellationDialog();
        Bundle bundle = new Bundle();
        // A null or empty title is not stored, so onViewCreated shows the default question. An
        // arguments bundle is always set, even when it is empty.
        if (!TextUtils.isEmpty(title)) {
            bundle.putString(TITLE, title);
        }
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListenerAndShow(Context mContext, OnBatchCancelListener listener, BatchCancellationDialog dialog) {
        this.listener = listener;
        // Nothing is shown unless the context is an AppCompatActivity, but the listener is still
        // stored. commit() runs asynchronously, and it throws IllegalStateException if called
        // after the activity has saved its state.
        if (mContext instanceof AppCompatActivity) {
            FragmentManager fm = ((AppCompatActivity) mContext).getSupportFragmentManager();
            fm.beginTransaction().add(dialog, "BatchCancellationDialog").commit();
        }
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString(TITLE);
            TextView messageTxt = root.findViewById(R.id.consumer_bill_dialog_txt_message);
            messageTxt.setText(TextUtils.isEmpty(title) ? "是否确认批量取消订单?" : title);
        }

        root.findViewById(R.id.consumer_bill_dialog_txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        root.findViewById(R.id.consumer_bill_dialog_txt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and then the listener runs. A missing listener
                // makes confirm act like cancel.
                dismiss();
                if (listener != null) {
                    listener.cancelBatch();
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature must be requested before the dialog's content is set, which is why it
        // is done here rather than in onViewCreated.
        return inflater.inflate(R.layout.dialog_onsumer_bill_batch_cancel, container, false);
    }

    /**
     * Called once when the user confirms the batch cancellation.
     */
    public interface OnBatchCancelListener {
        void cancelBatch();
    }
}
