/*
 * Confirmation dialog whose title and confirm action are both chosen by tag. The constructor
 * stores the entry id, the tag and a time string. onCreate inflates the layout, and initView sets
 * the title and wires the cancel and confirm icons. Each action shows a progress indicator and
 * calls MyApiWrapper; on success it shows a toast, posts an EventBus event and closes the dialog.
 * On failure only the indicator is hidden and the dialog stays open.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.DeleteActyEvent;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.PresellDeliveryOverEvent;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;

import org.greenrobot.eventbus.EventBus;

/**
 * tag: 0为删除 1为发放奖励 2为退定
 */
public class ActyMoneyDeleteDialog extends Dialog {
    Context context;
    int id;
    private int tag;
    private TextView tv_title;
    private ImageView iv_cancle;
    private ImageView iv_sure;
    /**
     * The time string is sent only by initSend, together with the shop id, the entry id and the
     * user id.
     */
    private String time;
    public ActyMoneyDeleteDialog(Context context, int id, int tag, String time) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.id = id;
        this.tag = tag;
        this.time = time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_acty);
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);

        // Any tag other than 0, 1 or 2 leaves the layout's own title in place and makes the
        // confirm icon do nothing.
        if (tag == 0) {
            tv_title.setText("确定删除此内容？");
        } else if (tag == 1) {
            tv_title.setText("是否发放奖励？");
        } else if (tag == 2) {
            tv_title.setText("是否退定？");
        }

        iv_cancle = findViewById(R.id.iv_cancle);
        iv_sure = findViewById(R.id.iv_sure);

        iv_cancle.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        iv_sure.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // For tags 0 to 2, these branches mirror the title chosen in initView, so the
                // action matches the question shown.
                if (tag == 0) {
                    initDelete(id);
                } else if (tag == 1) {
                    initSend();
                } else if (tag == 2) {
                    toOut(id);
                }
            }
        });
    }

    //删除
    private void initDelete(int id) {
        Progress.show(context);
        MyApiWrapper.getInstance().deleteBusiness(id, Constant.getUser().getId())
                .execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean response, int id) {
                        Progress.dismiss();
                        ToastUitl.showShort("删除成功");
                        // Delete and reward post DeleteActyEvent, while toOut posts
                        // PresellDeliveryOverEvent, so the two cases notify different EventBus
                        // subscribers.
                        EventBus.getDefault().post(new DeleteActyEvent());
                        dismiss();
                    }

                    @Override
                    protected void onFailure(String message) {
                        // No toast is shown on failure: the message is dropped and the dialog
                        // stays open so the user can try again.
                        Progress.dismiss();
                    }
                });
    }

    //开始发放奖励
    private void initSend() {
        Progress.show(context);
        // Reads id from the field set in the constructor, whereas initDelete and toOut take it as
        // a parameter.
        MyApiWrapper.getInstance().giveUserReward(Constant.getShopInfo().getId(), time, id, Constant.getUser().getId())
                .execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean response, int id) {
                        Progress.dismiss();
                        ToastUitl.showShort("操作成功");
                        EventBus.getDefault().post(new DeleteActyEvent());
                        dismiss();
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
    }

    /**
     * This method is public, so it can run outside the confirm click. It uses the raw
     * BeanCallback, so the response arrives as an Object and is never read.
     */
    public void toOut(int id) {
        Progress.show(context);
        MyApiWrapper.getInstance().deliverInit(id,
                Constant.getUser().getId(), Constant.getUser().getUsername())
                .execute(new BeanCallback() {

                    @Override
                    protected void onSuccess(Object response, int id) {
                        Progress.dismiss();
                        ToastUitl.showShort("退定成功");
                        EventBus.getDefault().post(new PresellDeliveryOverEvent());
                        dismiss();
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
    }
}
