/*
 * Shows a table's name with a headcount field and opens that table through the
 * miniappOrder/table/openTable request. The confirm button checks the headcount, dismisses, and
 * asks LoginMemberDailog for a member. It then loads the food list, keeps the member id and opens
 * the table. The cancel button opens the table at once, with no member step. A successful open
 * broadcasts the event over FoodConnectionManager, reloads the food list with the final headcount,
 * posts a switch event and finishes the host Activity. All steps write into the shared
 * TablePageList passed in, so its facilityId must be set before the dialog is shown.
 */
package com.calratix.smartcitypad.newfooddialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newfoodact.DefaultFoodHelp;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.newfoodact.FoodMessage;
import com.calratix.smartcitypad.newfoodact.FoodRemoteType;
import com.calratix.smartcitypad.newfoodact.SwitchTablePageListEvent;
import com.calratix.smartcitypad.newfoodact.TablePageList;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewStarFoodDialog extends Dialog {
    Context context;
    private ContainsEmojiEditText emojiEditText;
    private final TablePageList tablePageList;

    /**
     * Centers the dialog horizontally and keeps the soft keyboard hidden when the window first
     * appears. The TablePageList is not copied, so the eatNumber and memberId writes below show up
     * in the caller's object.
     */
    public NewStarFoodDialog(Context context, final TablePageList tablePageList) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.tablePageList = tablePageList;
        final Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER_HORIZONTAL);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_star_foodnumber);
        initView();


    }

    private void initView() {
        final TextView tvname = findViewById(R.id.tx_table_name);
        emojiEditText = findViewById(R.id.et_number);
        final Button btcancel = findViewById(R.id.bt_cancel);
        final Button btsure = findViewById(R.id.bt_sure);

        tvname.setText("桌号:  " + tablePageList.facilityName);

        // Member path: the headcount is checked here, and checked again inside openTable once the
        // member callback runs.
        btsure.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(final View v) {
                final Editable text = emojiEditText.getText();
                if (text == null) return;
                final String trim = text.toString().trim();
                // Rejects an empty field and any text that SafeObject.parseInt turns into zero or
                // less, so "0" stops here with a toast.
                if (TextUtils.isEmpty(trim) || SafeObject.parseInt(trim) <= 0) {
                    ToastUitl.showShort("请输入人数!");
                    return;
                }

                // The dialog is only hidden, so emojiEditText still holds the headcount when
                // openTable reads it again after the member dialog returns.
                dismiss();
                new LoginMemberDailog((Activity) context).setListener(member -> {
                    tablePageList.eatNumber = trim;
                    new DefaultFoodHelp(context).loadFoodList(tablePageList, o -> {
                        // The member id is written only after the first food-list load calls back,
                        // so it is already set when toOpen sends the request.
                        tablePageList.memberId = member.id;//暂存
                        toOpen();
                    });
                }).show();

            }


        });


        // The cancel button still opens the table, but skips the member dialog, so memberId is
        // left as it was.
        btcancel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(final View v) {
                toOpen();
            }
        });
    }

    /**
     * Opens the table, then stores the confirmed headcount and reloads the food list. Only after
     * that reload does it dismiss, post SwitchTablePageListEvent and finish the Activity, so
     * listeners get the updated TablePageList before the screen closes.
     */
    private void toOpen() {
        openTable(new Function<String>() {
            @Override
            public void run(String s) {
                tablePageList.eatNumber = s;
                new DefaultFoodHelp(context).loadFoodList(tablePageList, o -> {
                    dismiss();
                    if (context instanceof Activity) {
                        EventBus.getDefault().post(new SwitchTablePageListEvent(tablePageList));
                        ((Activity) context).finish();
                    }
                });

            }
        });
    }

    /**
     * Validates the headcount again, posts shopId, facilityId and eatNumber, and on success hands
     * the trimmed headcount to the callback. For example, an input of " 4 " is sent as "4" and
     * passed on as "4".
     */
    private void openTable(final Function<String> function) {
        final Editable text = emojiEditText.getText();
        if (text == null) return;
        final String trim = text.toString().trim();
        if (TextUtils.isEmpty(trim) || SafeObject.parseInt(trim) <= 0) {
            ToastUitl.showShort("请输入人数!");
            return;
        }
        // The progress indicator is closed in both the success and the failure callback, so it
        // never outlives the request.
        Progress.show(context);
        final Map<String, Object> param = new HashMap<>();
        param.put("shopId", Constant.getShopInfo().getId());
        param.put("facilityId", tablePageList.facilityId);
        param.put("eatNumber", trim);
        HttpManager.buildPostRequest("miniappOrder/table/openTable", "miniappOrder/table/openTable", param)
                .execute(new SubscriberNetCallBack<Integer>() {
                    @Override
                    protected void onSuccess(final Integer integer, final int id) {
                        Progress.dismiss();

                        // Announces the open over the food connection, keyed only by facilityId,
                        // before any local screen change happens.
                        final FoodMessage foodMessage = new FoodMessage();
                        foodMessage.type = FoodRemoteType.OPEN_TABLE;//开台
                        foodMessage.facilityId = tablePageList.facilityId;
                        FoodConnectionManager.getInstance().sendMessage(foodMessage);
                        ToastUitl.showShort("开台成功!");

                        // Without a callback the dialog just closes. With one, the callback
                        // decides when to dismiss.
                        if (function == null) {
                            dismiss();
                        } else {
                            function.run(trim);
                        }
                        // OpenTableEvent is posted on every successful open, after the callback
                        // has run, whichever branch was taken.
                        EventBus.getDefault().post(new OpenTableEvent());
                    }

                    @Override
                    protected void onFailure(final String msg) {
                        Progress.dismiss();
                        ToastUitl.showShort(msg);
                    }
                });
    }

    /**
     * Resets the window to wrap its content each time the dialog starts, so it sizes to the layout
     * rather than to the width and height in the window's attributes.
     */
    @Override
    protected void onStart() {
        super.onStart();
        final Window window = getWindow();
        if (window != null) {
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(attributes);
        }
    }

    interface OnMemberDataListener {
        void onMemberData(Function<String> function, String str);
    }
}
