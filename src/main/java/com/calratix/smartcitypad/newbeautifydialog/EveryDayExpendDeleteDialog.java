/*
 * Shows a yes/no prompt whose tag selects one of three server requests: tag 0 calls
 * deleteAccountCategory with the constructor's id, and tags 1 and 2 act on the ExpenditureBean
 * record passed as dataNet. The cancel image only closes the dialog, and the confirm image
 * dispatches on tag. Each request shows the shared Progress indicator. On success it shows a fixed
 * message, asks callBack to reload and closes. On failure it only hides the indicator, so the
 * dialog stays open and no message appears.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ExpenditureBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;

public class EveryDayExpendDeleteDialog extends Dialog {
    private TextView tv_title;
    Context context;
    private ImageView iv_cancle;
    private ImageView iv_sure;
    /**
     * Category id, used only when tag is 0.
     */
    int id;
    private int tag;
    /**
     * Record acted on for tags 1 and 2; it must be non-null for those tags because its id,
     * document number and shop id are read.
     */
    private ExpenditureBean.DataBean datanet;

    public EveryDayExpendDeleteDialog(@NonNull Context context, int id, int tag, ExpenditureBean.DataBean dataNet) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.id = id;
        this.tag = tag;
        this.datanet = dataNet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_acty);

        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Tags 0 and 2 share the delete wording and tag 1 asks to void. Any other tag keeps the
        // layout's text, and confirm then does nothing.
        if (tag == 0) {
            tv_title.setText("确定删除此内容?");
        } else if (tag == 1) {
            tv_title.setText("确定作废此内容?");
        } else if (tag == 2) {
            tv_title.setText("确定删除此内容?");
        }
        iv_cancle = (ImageView) findViewById(R.id.iv_cancle);
        iv_sure = (ImageView) findViewById(R.id.iv_sure);

        iv_cancle.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        iv_sure.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (tag == 0) {
                    initDelete(id);
                } else if (tag == 1) {
                    // Tag 1 passes the document number separately, but initDeteleTag also reads
                    // datanet directly.
                    initDeteleTag(datanet.getDocumentNumber());
                } else if (tag == 2) {
                    initDeteleTagTwo(datanet);
                }
            }
        });
    }

    /**
     * Tag 2 sends the record id, document number, the logged-in username and the record's shop id.
     */
    private void initDeteleTagTwo(ExpenditureBean.DataBean datanet) {
        Progress.show(context);
        MyApiWrapper.getInstance().deleteIncomeExpenditure(datanet.getId(), datanet.getDocumentNumber(), Constant.getUser().getUsername(), datanet.getShopId()).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean newRegisterOverBean, int id) {
                Progress.dismiss();
                ToastUitl.showShort("删除成功");
                if (callBack != null) {
                    callBack.toNetData();
                }
                dismiss();
            }

            @Override
            protected void onFailure(String msg) {
                // No failure message is shown; the open dialog is the only sign the request did
                // not succeed.
                Progress.dismiss();
            }
        });
    }

    /**
     * Tag 0 sends the user's merchant id with the category id. The callback's own id parameter
     * shadows this one inside onSuccess.
     */
    private void initDelete(int id) {
        Progress.show(context);
        MyApiWrapper.getInstance().deleteAccountCategory(Constant.getUser().getMerchantId(), id).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean newRegisterOverBean, int id) {
                Progress.dismiss();
                ToastUitl.showShort("删除成功");
                if (callBack != null) {
                    callBack.toNetData();
                }
                dismiss();
            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
            }
        });
    }

    /**
     * Tag 1 sends the user id, record id, document number, username and shop id, and reports
     * success as voided instead of deleted.
     */
    private void initDeteleTag(String documentNumber) {
        Progress.show(context);
        MyApiWrapper.getInstance().deleteIncomeAndExpenditure(Constant.getUser().getId() , datanet.getId(), documentNumber, Constant.getUser().getUsername(), datanet.getShopId()).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean newRegisterOverBean, int id) {
                Progress.dismiss();
                ToastUitl.showShort("作废成功");
                if (callBack != null) {
                    callBack.toNetData();
                }
                dismiss();
            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
            }
        });
    }

    /**
     * Optional listener; when it is null the dialog still closes after success without asking for
     * a reload.
     */
    callBack callBack;

    public interface callBack {
        void toNetData();
    }

    public void setCallBack(EveryDayExpendDeleteDialog.callBack callBack) {
        this.callBack = callBack;
    }
}
