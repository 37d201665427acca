/*
 * Shows one presale order's detail in a right-aligned side panel and lets staff view or add the
 * customer's signature. onCreate binds the views and the two list adapters, then initData fetches
 * the order by id and fills them. The signature button depends on the state that each load leaves
 * behind. If a signature URL came back, the button opens a photo viewer. Otherwise it opens a
 * signature pad and reloads the detail once the pad closes, so the panel switches to the viewing
 * state.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.PhotoActivity;
import com.calratix.smartcitypad.entity.PresellDtailBean;
import com.calratix.smartcitypad.newbeautifyadapter.PresellDetailAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.PresellOrderPayListAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

public class PresellOrderDetailDialog extends Dialog {

    private TextView tv_name;
    private TextView tv_tell;
    private TextView tv_member;
    private RecyclerView rv_list;
    private TextView tv_zffs;
    private TextView tv_money;
    private RecyclerView rv_pay_type;
    private TextView tv_see_pad;
    /**
     * Backing lists handed to the two adapters in initView. Later loads change rows only through
     * the adapters' clear and replaceList.
     */
    private List<PresellDtailBean.DataBean.PresaleInfoListBean> presellList = new ArrayList<>();
    private PresellDetailAdapter presellDetailAdapter;
    private List<PresellDtailBean.DataBean.PayListsBean> payListsBeans = new ArrayList<>();
    private PresellOrderPayListAdapter presellOrderPayListAdapter;
    private String signatureUrl;
    /**
     * Holds at most one signature URL, from the latest successful load. Whether it is empty
     * decides which branch the signature button takes.
     */
    private List<String> strings = new ArrayList<>();
    Context context;
    int id;
    /**
     * Fixed at construction. A value of 0 hides the signature button on every load.
     */
    private int deliverStatus;
    public PresellOrderDetailDialog(Context context, int id, int deliverStatus) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.id = id;
        this.deliverStatus = deliverStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_presell_order_detail);
        // Right gravity, together with the width set in onStart, makes the dialog a full-height
        // panel on the right edge.
        getWindow().setGravity(Gravity.RIGHT);
        initView();
        // Must follow initView, because the response handler writes into the views and adapters
        // created there.
        initData(id);
    }

    private void initView() {
        findViewById(R.id.iv_close).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                 dismiss();
            }
        });
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tell = (TextView) findViewById(R.id.tv_tell);
        tv_member = (TextView) findViewById(R.id.tv_member);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        rv_list.setNestedScrollingEnabled(false);
        tv_zffs = (TextView) findViewById(R.id.tv_zffs);
        tv_money = (TextView) findViewById(R.id.tv_money);
        presellDetailAdapter = new PresellDetailAdapter(context, presellList);
        rv_list.setAdapter(presellDetailAdapter);
        rv_pay_type = (RecyclerView) findViewById(R.id.rv_pay_type);
        rv_pay_type.setLayoutManager(new LinearLayoutManager(context));
        rv_pay_type.setNestedScrollingEnabled(false);
        presellOrderPayListAdapter = new PresellOrderPayListAdapter(context, payListsBeans);
        rv_pay_type.setAdapter(presellOrderPayListAdapter);
        tv_see_pad = (TextView) findViewById(R.id.tv_see_pad);
        tv_see_pad.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A non-empty list means the last load returned a signature URL. An empty one
                // means the signature is still missing, so the pad is offered instead.
                if (strings.size()>0){
                    Intent intent = new Intent(context, PhotoActivity.class);
                    intent.putExtra("position", 0);
                    // The cast holds because the field is always the ArrayList created at
                    // declaration and is never reassigned.
                    intent.putStringArrayListExtra("list", (ArrayList<String>) strings);
                    context.startActivity(intent);
                }else {
                    PresellDialogSignaturePad presellDialogSignaturePad = new PresellDialogSignaturePad(context, id);
                    presellDialogSignaturePad.show();
                    // Reloading on dismiss refreshes strings and the button label. If the pad
                    // saved a signature, the next tap opens the viewer instead of the pad again.
                    presellDialogSignaturePad.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            initData(id);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width comes from a dimension resource and height fills the screen. It is applied in
        // onStart, after the window exists, on every show.
        layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        // Keeps the panel from resizing or panning when a keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }
    private void initData(int id) {
        // Both callbacks dismiss the progress indicator, so it never stays up after a response or
        // failure.
        Progress.show(context);
        MyApiWrapper.getInstance().presaleDetail(id).execute(new BeanCallback<PresellDtailBean>() {
            @Override
            protected void onSuccess(PresellDtailBean response, int id) {
                Progress.dismiss();
                if (response.getData() != null) {
                    List<PresellDtailBean.DataBean.PresaleInfoListBean> presaleInfoList = response.getData().getPresaleInfoList();
                    if (presaleInfoList != null) {
                        // The item list is replaced only when the response carries one. A null
                        // list leaves the previous rows in place.
                        presellDetailAdapter.clear();
                        presellDetailAdapter.replaceList(presaleInfoList);
                    }
                    // An empty or null pay list also leaves earlier rows untouched instead of
                    // clearing them.
                    if(response.getData().getPayLists()!= null && response.getData().getPayLists().size() >0 ){
                        presellOrderPayListAdapter.clear();
                        presellOrderPayListAdapter.replaceList(response.getData().getPayLists());
                    }
                    // Each text field is set only for a non-empty value. Otherwise it keeps its
                    // previous or layout text.
                    if (response.getData().getMemberName() != null && !response.getData().getMemberName().isEmpty()){
                        tv_name.setText(response.getData().getMemberName());
                    }
                    if (response.getData().getBusinessName() != null && !response.getData().getBusinessName().isEmpty()){
                        tv_member.setText(response.getData().getBusinessName());
                    }
                    if (response.getData().getMobile() != null && !response.getData().getMobile().isEmpty()){
                        tv_tell.setText(response.getData().getMobile());
                    }
                    // Cleared before the optional add, so a reload after signing replaces the URL
                    // instead of appending a second one.
                    strings.clear();
                    if (deliverStatus != 0) {
                        tv_see_pad.setVisibility(View.VISIBLE);
                        if (response.getData().getSignatureUrl() != null && !response.getData().getSignatureUrl().isEmpty()) {
                            signatureUrl = response.getData().getSignatureUrl();
                            tv_see_pad.setText("查看签名");
                            strings.add(signatureUrl);
                        } else {
                            tv_see_pad.setText("补签签名");
                        }
                    } else {
                        // INVISIBLE rather than GONE keeps the button's space in the layout.
                        tv_see_pad.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }
}
