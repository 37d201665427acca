/*
 * Right-aligned dialog that lets the user enter an amount, a remark and a payment method for one
 * member. It also builds a list of performance rows, each holding an employee, a performance type,
 * an amount and a time, and sends everything in one reconciliation request. Picker callbacks write
 * into shared fields (saleId, achType, payType) that the add and sure handlers read later. The add
 * handler appends rows to acoountBeanList, and the row adapter displays that same list and calls
 * back here to edit or delete rows in place. A response code of "1" shows a toast and closes the
 * dialog.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.DateUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.BillPerformanceTypeBean;
import com.calratix.smartcitypad.entity.CancleAcoountBean;
import com.calratix.smartcitypad.entity.MemberAccountBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.PayTypeBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.entity.ZJSBean;
import com.calratix.smartcitypad.newbeautifyadapter.CancleAccountChooseAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewRegisterPopAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.NoScrollListView;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the adapter's CallBack so that taps on a listed row (type, employee, time, delete)
 * come back to this dialog, which edits the shared row list and refreshes the adapter.
 */
public class NewPzDialog extends Dialog implements CancleAccountChooseAdapter.CallBack {

    Context context;
    private ContainsEmojiEditText et_money, et_remark;
    private TextView tv_tell, tv_name, tv_zffs, tv_sure;
    private List<PayTypeBean> list = new ArrayList<>();
    private NewRegisterPopAdapter newRegisterPopAdapter;
    /**
     * Payment code sent as memberPaymentType; it stays 0 until an item is picked in the popup,
     * which stores one of the codes listed in initView.
     */
    private int payType = 0;
    private int memberId;
    /**
     * Id of the employee chosen in the top picker. The add handler reads it only after checking
     * that the employee label no longer shows its placeholder, so it always comes from a pick.
     */
    private int saleId;
    private String memberName;
    private String mobile;

    ContainsEmojiEditText et_yj;//业绩
    TextView tv_yjlx;
    TextView tv_yg;
    LinearLayout ll_yg;
    LinearLayout ll_yjlx;
    TextView tv_add_account;

    private NoScrollListView no_sellman;
    private CancleAccountChooseAdapter cancleAccountChooseAdapter;

    /**
     * The same list instance is handed to the row adapter and to the request, so adding, editing
     * or removing rows here is what gets displayed and submitted.
     */
    private List<CancleAcoountBean> acoountBeanList = new ArrayList<>();
    /**
     * Performance type code from the top type picker, copied into each new row by the add handler.
     */
    private int achType;
    TextView tv_time;//业绩时间
    private int saleChange;

    public NewPzDialog(Context context, int memberId, String memberName, String mobile) {
        super(context, R.style.circle_base_dialog_style);
        // Gravity is set in the constructor, before the window is shown, so the dialog opens
        // against the right edge.
        getWindow().setGravity(Gravity.RIGHT);
        this.context = context;
        this.memberName = memberName;
        this.mobile = mobile;
        this.memberId = memberId;
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Runs on every show, giving the window a fixed width from dimens and full screen height.
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.z1200);
        lp.width = width;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pz);
        initView();
    }

    /**
     * Shows the progress indicator and fires the request. On success with code "1" it toasts and
     * dismisses. On any other code, or on failure, it only hides the progress, so the dialog and
     * its inputs stay as they were for another try.
     */
    private void initData(int memberId, int sid, double count, int memberPaymentType, String name, String backUserId, String remarks, int merchantId, List<CancleAcoountBean> commitCommissionList) {
        Progress.show(context);
        // commitCommissionList is the live row list and may be empty if the user added no
        // performance rows.
        MyApiWrapper.getInstance().reconciliationAccount(memberId, sid, count, memberPaymentType, name, backUserId, remarks, merchantId, commitCommissionList).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean response, int id) {
                Progress.dismiss();
                if (response.getCode().equals("1")) {
                    CommToast.showMessage("操作成功");
                    dismiss();
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }

    private void initView() {
        // Display name and payment code pairs for the payment popup; the popup puts the name in
        // tv_zffs and the code in payType.
        list.add(new PayTypeBean("现金支付", 2));
        list.add(new PayTypeBean("微信支付", 4));
        list.add(new PayTypeBean("支付宝支付", 5));
        list.add(new PayTypeBean("信用卡支付", 6));
        list.add(new PayTypeBean("储蓄卡支付", 7));
        tv_name = findViewById(R.id.tv_name);
        tv_name.setText(memberName);
        tv_tell = findViewById(R.id.tv_tell);
        tv_tell.setText(mobile);
        et_money = findViewById(R.id.et_money);
        et_remark = findViewById(R.id.et_remark);
        tv_zffs = findViewById(R.id.tv_zffs);

        ll_yg = findViewById(R.id.ll_yg);
        tv_yg = findViewById(R.id.tv_yg);
        ll_yjlx = findViewById(R.id.ll_yjlx);
        tv_yjlx = findViewById(R.id.tv_yjlx);
        et_yj = findViewById(R.id.et_yj);
        tv_time = findViewById(R.id.tv_time);
        tv_add_account = findViewById(R.id.tv_add_account);
        no_sellman = findViewById(R.id.no_sellman);

        ll_yg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Type 4 with an empty filter opens the employee list. Only OnSelectCZYG is
                // handled: it stores the parsed id in saleId and the name in the label the add
                // handler checks.
                MemberAcoountListDialog memberAcoountListDialog = new MemberAcoountListDialog(context, 4, "");
                memberAcoountListDialog.show();
                memberAcoountListDialog.setCallback(new MemberAcoountListDialog.Callback() {
                    @Override
                    public void OnSelectedItem(MemberAccountBean.DataBean item) {

                    }

                    @Override
                    public void OnSelectZJS(ZJSBean.DataBean item) {

                    }

                    @Override
                    public void OnselectTKYJ(SaleListBean.DataBean item) {

                    }

                    @Override
                    public void OnSelectCZYG(SaleListBean.DataBean item) {
                        saleId = Integer.parseInt(item.getId());
                        tv_yg.setText(item.getBackUserName());
                    }
                });
            }
        });
        ll_yjlx.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the type picker with mode 2; row edits in toChgangeYjlx use mode 1
                // instead.
                BillManagePerformanceTypeDialog billManagePerformanceTypeDialog = new BillManagePerformanceTypeDialog(context, 2);
                billManagePerformanceTypeDialog.show();
                billManagePerformanceTypeDialog.setCallBack(new BillManagePerformanceTypeDialog.callBack() {
                    @Override
                    public void toSelect(BillPerformanceTypeBean billPerformanceTypeBean) {
                        achType = billPerformanceTypeBean.getType();
                        tv_yjlx.setText(billPerformanceTypeBean.getName());
                    }
                });

            }
        });
        tv_time.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                try {
                    TimeSelectorHelper.Builder builder = new TimeSelectorHelper.Builder(context)
                            .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    // Stored with seconds, for example "2000-01-02 03:04:00", and
                                    // this string is later copied into the row as achTime.
                                    String timestamp = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", date);
                                    tv_time.setText(timestamp);
                                }
                            });
                    // Selectable range runs from 100 years before now up to the current moment, so
                    // future times cannot be picked. If any builder step throws, the trace is
                    // printed and no picker appears.
                    TimeSelectorHelper.Builder builderStartLimit = builder.setStartDate(getStartLimit())
                            .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy-MM-dd"));
                    TimeSelectorHelper.Builder builderMode = builderStartLimit.setMode(TimeSelectorHelper.MODE.YMDHM);
                    builderMode.setEndDate(Calendar.getInstance()).build().showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //操作添加按钮
        tv_add_account.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // These checks compare labels against the exact placeholder strings that the reset
                // code below writes back, so both places must use the same text.
                if (tv_yg.getText().toString().equals("选择员工")) {
                    CommToast.showMessage("请选择销售员工");
                    return;
                }
                if (tv_yjlx.getText().toString().equals("选择业绩类型")) {
                    CommToast.showMessage("请选择业绩类型");
                    return;
                }
                if (et_yj.getText().toString().trim().isEmpty()) {
                    CommToast.showMessage("请输入充值业绩");
                    return;
                }
                if (tv_time.getText().toString().equals("选择时间")) {
                    CommToast.showMessage("请选择业绩时间");
                    return;
                }
                // Example: employee with id "12" picked, a type chosen, amount "300" typed and a
                // time chosen. The new row gets userId 12, achType from the picker, achPay as the
                // string "300", achTime as the label text and the type's name.
                CancleAcoountBean cancleAcoountBean = new CancleAcoountBean();
                cancleAcoountBean.setUserName(tv_yg.getText().toString().trim());

                cancleAcoountBean.setAchType(achType);//业绩类型
                cancleAcoountBean.setAchPay(et_yj.getText().toString().trim());//充值业绩

                cancleAcoountBean.setAchTime(tv_time.getText().toString().trim());//业绩时间
                cancleAcoountBean.setUserId(saleId);//选择员工
                cancleAcoountBean.setActName(tv_yjlx.getText().toString().trim());
                acoountBeanList.add(cancleAcoountBean);
                // Resets every input to its placeholder so the next row must go through all four
                // pickers again and pass the checks above.
                tv_yg.setText("选择员工");
                tv_yjlx.setText("选择业绩类型");
                et_yj.setHint("输入业绩");
                et_yj.setText("");
                tv_time.setText("选择时间");
                // Pushes the grown list to the adapter so the new row shows up.
                cancleAccountChooseAdapter.Update(acoountBeanList);
            }
        });


        tv_zffs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShopPop();
            }
        });

        tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty amount, empty payment label, unparsable amount, then
                // value above zero. For example, "abc" fails the parse, "0" parses but reaches the
                // else toast, and "12.5" sends 12.5.
                if (et_money.getText().toString().isEmpty()) {
                    CommToast.showMessage("请输入退款金额");
                    return;
                }

                if (tv_zffs.getText().toString().isEmpty()) {
                    CommToast.showMessage("请选择退款方式");
                    return;
                }
                try {
                    Double.parseDouble(et_money.getText().toString().trim());
                } catch (NumberFormatException e) {
                    CommToast.showMessage("请输入退款金额");
                    return;
                }
                if (Double.parseDouble(et_money.getText().toString().trim()) > 0) {
                    // Shop id, user name, user id (sent as a string) and merchant id come from
                    // Constant; memberId comes from the constructor and payType from the popup.
                    initData(memberId, Constant.getShopInfo().getId(), Double.parseDouble(et_money.getText().toString().trim()), payType, Constant.getUser().getUsername(), Constant.getUser().getId() + "", et_remark.getText().toString().trim(), Constant.getUser().getMerchantId(), acoountBeanList);
                } else {
                    CommToast.showMessage("退款金额需大于0");
                }
            }
        });

        // The adapter is created after the listeners are attached, but the add handler uses it
        // only on a click, which comes after initView has finished.
        cancleAccountChooseAdapter = new CancleAccountChooseAdapter(context, acoountBeanList);
        no_sellman.setAdapter(cancleAccountChooseAdapter);
        cancleAccountChooseAdapter.setCallBack(this);
    }

    private void showShopPop() {
        // A new popup and a new adapter are built on each tap, both over the same payment list.
        PopupWindow popupWindow = new PopupWindow(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.pop_shop_name, null);
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.z300));
        popupWindow.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.z286));
        // A background drawable is needed for outside touches to dismiss the popup; a transparent
        // color keeps it invisible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(tv_zffs, 0, 0);
        ListView listView = inflate.findViewById(R.id.ls_shop);
        newRegisterPopAdapter = new NewRegisterPopAdapter(context, list);
        listView.setAdapter(newRegisterPopAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list the adapter shows, so the name and code stay in
                // step.
                tv_zffs.setText(list.get(i).getName());
                payType = list.get(i).getType();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The current time moved back 100 years; used as the earliest date in both time pickers.
     */
    private Calendar getStartLimit() {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.YEAR, -100);
        return instance;
    }

    /**
     * The current time moved forward 100 years.
     */
    private Calendar getEndLimit() {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.YEAR, +100);
        return instance;
    }

    //处理点击事件
    @Override
    public void toChgangeYjlx(List<CancleAcoountBean> commitCommissionList, int position) {
        // Mode 1 type picker. The chosen name and type overwrite the row at position in the list
        // the adapter passed, and the adapter is refreshed.
        BillManagePerformanceTypeDialog billManagePerformanceTypeDialog = new BillManagePerformanceTypeDialog(context, 1);
        billManagePerformanceTypeDialog.show();
        billManagePerformanceTypeDialog.setCallBack(new BillManagePerformanceTypeDialog.callBack() {
            @Override
            public void toSelect(BillPerformanceTypeBean billPerformanceTypeBean) {
                commitCommissionList.get(position).setActName(billPerformanceTypeBean.getName());
                commitCommissionList.get(position).setAchType(billPerformanceTypeBean.getType());
                cancleAccountChooseAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void toChangeName(List<CancleAcoountBean> commitCommissionList, int position) {
        //销售员工(4)
        MemberAcoountListDialog memberAcoountListDialog = new MemberAcoountListDialog(context, 4, "");
        memberAcoountListDialog.show();
        memberAcoountListDialog.setCallback(new MemberAcoountListDialog.Callback() {
            @Override
            public void OnSelectedItem(MemberAccountBean.DataBean item) {

            }

            @Override
            public void OnSelectZJS(ZJSBean.DataBean item) {

            }

            @Override
            public void OnselectTKYJ(SaleListBean.DataBean item) {

            }

            @Override
            public void OnSelectCZYG(SaleListBean.DataBean item) {
                commitCommissionList.get(position).setUserName(item.getBackUserName());
                commitCommissionList.get(position).setUserId(Integer.parseInt(item.getId()));
                cancleAccountChooseAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void toChangeTime(List<CancleAcoountBean> commitCommissionList, int position) {
        try {
            TimeSelectorHelper.Builder builder = new TimeSelectorHelper.Builder(context)
                    .setOnTimeSelectorListener(new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            String timestamp = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", date);
                            // Overwrites only this row's time, using the same format as the top
                            // picker.
                            commitCommissionList.get(position).setAchTime(timestamp);
                            cancleAccountChooseAdapter.notifyDataSetChanged();
                        }
                    });
            // The picker is bounded the same way as the top picker and preselects from the row's
            // stored time string; a thrown exception only prints its trace.
            TimeSelectorHelper.Builder builderStartLimit = builder.setStartDate(getStartLimit())
                    .setSelectedDate(TimeSelectorHelper.getCalendarByDate(commitCommissionList.get(position).getAchTime(), "yyyy-MM-dd"));
            TimeSelectorHelper.Builder builderMode = builderStartLimit.setMode(TimeSelectorHelper.MODE.YMDHM);
            builderMode.setEndDate(Calendar.getInstance()).build().showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteData(int position) {
        // Removes by index from the shared list; since the adapter holds the same list, notifying
        // it is enough to refresh.
        acoountBeanList.remove(position);
        cancleAccountChooseAdapter.notifyDataSetChanged();
    }
}
