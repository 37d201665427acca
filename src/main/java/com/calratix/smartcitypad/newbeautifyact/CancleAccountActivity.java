/*
 * Runs the screen that writes off a member's hung-up consumption, then sends the write-off to the
 * server. The caller passes the member id, hang-up id, amount and phone through open(). On
 * creation the screen fills its views from those extras and fires two requests: one loads the
 * member's sub-accounts, and one loads the hung-up consumption rows into hangUpConsumeAdapter. The
 * user picks a payment type, may add staff performance entries to acoountBeanList, and may tick
 * consumption rows. initHangUp then reads the adapter's row list, which getSelectIv also changes.
 * On success it posts CancleAccountEvent and closes.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.DateUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.BillPerformanceTypeBean;
import com.calratix.smartcitypad.entity.CancleAccountEvent;
import com.calratix.smartcitypad.entity.CancleAcoountBean;
import com.calratix.smartcitypad.entity.ConsumeListInfoBean;
import com.calratix.smartcitypad.entity.MemberAccountBean;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.PayTypeBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.entity.ZJSBean;
import com.calratix.smartcitypad.newbeautifyadapter.CancleAccountChooseAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.HangUpConsumeAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewRegisterPopAdapter;
import com.calratix.smartcitypad.newbeautifydialog.BillManagePerformanceTypeDialog;
import com.calratix.smartcitypad.newbeautifydialog.ChangeAccountDialog;
import com.calratix.smartcitypad.newbeautifydialog.MemberAcoountListDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.NoScrollListView;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CancleAccountActivity extends BaseActivity implements CancleAccountChooseAdapter.CallBack, HangUpConsumeAdapter.CallBack {

    /**
     * Payment amount and write-off amount; initView fills both with the hung-up amount.
     */
    private ContainsEmojiEditText et_zfje, et_xzje;
    private TextView tv_zffs, tv_sure;
    private LinearLayout ll;
    private NewRegisterPopAdapter newRegisterPopAdapter;
    private ContainsEmojiEditText et_remark;
    /**
     * Payment choices for the popup, filled once in initView. Type 3 is not among them.
     */
    private List<PayTypeBean> list = new ArrayList<>();
    /**
     * Type of the chosen payment; the default 0 is principal payment. Type 0 is the only one that
     * needs a sub-account, and it sends that sub-account's id in place of memberId.
     */
    private int payType = 0;
    private LinearLayout ll_member;
    private TextView tv_member;
    /**
     * Comes from the launching intent and defaults to 0 when absent; both startup requests use it.
     */
    private int memberId;
    private int hangUpId;
    private String tellPhone;
    private MemberCardListBean.DataBean dataBean;
    /**
     * Sub-account charged when payType is 0. It starts as the first sub-account once the card list
     * loads, and ChangeAccountDialog can replace it.
     */
    private MemberCardListBean.DataBean.SubaccountListBean accountInfo;

    private LinearLayout ll_yg, ll_yjlx;
    private TextView tv_yg, tv_yjlx;
    private TextView tv_time;
    private TextView tv_add_account;
    private ContainsEmojiEditText et_yj;
    private NoScrollListView no_list;
    /**
     * Staging values for the next performance entry, set by the type and staff dialogs.
     * tv_add_account copies them into a new CancleAcoountBean.
     */
    private int achType;
    private int saleId;
    /**
     * Performance entries sent with the write-off; entries are added by tv_add_account and removed
     * by deleteData.
     */
    private List<CancleAcoountBean> acoountBeanList = new ArrayList<>();
    private CancleAccountChooseAdapter cancleAccountChooseAdapter;
    private TextView tv_total_money_all;
    private RecyclerView rv_list;
    private HangUpConsumeAdapter hangUpConsumeAdapter;
    /**
     * Full hung-up amount from the intent. initHangUp compares the write-off text to it to decide
     * whether every row is written off.
     */
    private double hangUpAmount;
    /**
     * Rows returned by the last consumption-list load; the adapter holds the rows that are
     * actually used.
     */
    private List<ConsumeListInfoBean.DataBean.ConsumeAccountListBean> data;

    @Override
    public int getLayoutId() {
        return R.layout.act_cancle_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        getMemberCardList(memberId);
       initData(memberId);
    }

    /**
     * Loads the consumption rows under this hang-up for the current shop, merchant and member. It
     * shows the total and replaces the adapter's rows with the response.
     */
    private void initData(int memberId) {
        Progress.show(this);
        MyApiWrapper.getInstance().hangUpConsumeListInfo(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), memberId).execute(new BeanCallback<ConsumeListInfoBean>() {

            @Override
            protected void onSuccess(ConsumeListInfoBean response, int id) {
                Progress.dismiss();

                // A null response or null data leaves the previous rows and total unchanged.
                if (response != null && response.getData() != null) {

                    // Prefixes the total with a yuan sign, e.g. 120.5 becomes "¥120.5".
                    tv_total_money_all.setText("¥" + response.getData().getTotalActualPay());
                    data = response.getData().getConsumeAccountList();
                    // Clearing before appending replaces the rows instead of stacking a second
                    // copy.
                    hangUpConsumeAdapter.clear();
                    hangUpConsumeAdapter.appendToList(data);

                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                CommToast.showMessage(message);
            }
        });
    }


    /**
     * Reads the intent extras, binds the views and adapters, and wires every click handler.
     * Nothing is sent until tv_sure is tapped.
     */
    private void initView() {
        list.add(new PayTypeBean("本金支付", 0));

        list.add(new PayTypeBean("代金券支付", 1));
        list.add(new PayTypeBean("现金支付", 2));
        list.add(new PayTypeBean("微信支付", 4));
        list.add(new PayTypeBean("支付宝支付", 5));
        list.add(new PayTypeBean("信用卡支付", 6));
        list.add(new PayTypeBean("储蓄卡支付", 7));
        memberId = getIntent().getIntExtra("memberId", 0);
        hangUpId = getIntent().getIntExtra("hangUpId", 0);
        // Defaults to 0 when the launcher passed no amount.
        hangUpAmount = getIntent().getDoubleExtra("hangUpAmount", 0);

        tellPhone = getIntent().getStringExtra("tellPhone");
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF")).fitsSystemWindows(true).init();
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        //列表
        rv_list= findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));

        tv_total_money_all = findViewById(R.id.tv_total_money_all);
        //支付金额
        et_zfje = findViewById(R.id.et_zfje);
        //销账金额
        et_xzje = findViewById(R.id.et_xzje);
        // The Java double-to-string form is used here, e.g. 100 becomes "100.0" and 88.5 becomes
        // "88.5". initHangUp compares against that exact text later.
        et_zfje.setText(""+hangUpAmount);
        et_xzje.setText(""+hangUpAmount);

        et_remark = findViewById(R.id.et_remark);

        ll = findViewById(R.id.ll);
        ll_yg = findViewById(R.id.ll_yg);
        ll_yjlx = findViewById(R.id.ll_yjlx);
        ll_member = findViewById(R.id.ll_member);
        tv_zffs = findViewById(R.id.tv_zffs);
        tv_yg = findViewById(R.id.tv_yg);
        tv_yjlx = findViewById(R.id.tv_yjlx);
        tv_time = findViewById(R.id.tv_time);
        tv_add_account = findViewById(R.id.tv_add_account);
        et_yj = findViewById(R.id.et_yj);
        no_list = findViewById(R.id.no_list);
        tv_member = findViewById(R.id.tv_member);
        tv_sure = findViewById(R.id.tv_sure);

        // The adapter is built over acoountBeanList; the add and delete handlers change that list
        // and then refresh the adapter.
        cancleAccountChooseAdapter = new CancleAccountChooseAdapter(this, acoountBeanList);
        no_list.setAdapter(cancleAccountChooseAdapter);
        cancleAccountChooseAdapter.setCallBack(this);

        hangUpConsumeAdapter = new HangUpConsumeAdapter(this);
        rv_list.setAdapter(hangUpConsumeAdapter);
        hangUpConsumeAdapter.setCallBack(this);
        ll_yg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The staff picker dialog is opened in mode 4. Only its OnSelectCZYG callback is
                // handled; the other callbacks are left empty.
                MemberAcoountListDialog memberAcoountListDialog = new MemberAcoountListDialog(CancleAccountActivity.this, 4, "");
                memberAcoountListDialog.show();
                memberAcoountListDialog.setCallback(new MemberAcoountListDialog.Callback() {
                    @Override
                    public void OnSelectedItem(MemberAccountBean.DataBean item) {

                    }

                    @Override
                    public void OnselectTKYJ(SaleListBean.DataBean bean) {
                    }

                    @Override
                    public void OnSelectZJS(ZJSBean.DataBean bean) {
                    }

                    @Override
                    public void OnSelectCZYG(SaleListBean.DataBean item) {
                        // The item id arrives as a string and must be numeric, because
                        // Integer.parseInt throws otherwise.
                        saleId = Integer.parseInt(item.getId());
                        tv_yg.setText(item.getBackUserName());

                    }
                });
            }
        });
        ll_yjlx.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Picks the performance type and stages it in achType for the next entry.
                BillManagePerformanceTypeDialog billManagePerformanceTypeDialog = new BillManagePerformanceTypeDialog(CancleAccountActivity.this, 1);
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
            protected void onNoDoubleClick(View view) {
                try {
                    // The picker allows a date from 100 years back up to now, so a future time
                    // cannot be chosen. It preselects the label's date, parsed with a date-only
                    // pattern.
                    new TimeSelectorHelper.Builder(CancleAccountActivity.this).setOnTimeSelectorListener(
                            new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {//选中事件回调
                                    // Stored with seconds, although the picker mode only selects
                                    // year, month, day, hour and minute.
                                    tv_time.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", date));

                                }

                            }).setStartDate(getStartLimit())
                            .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy-MM-dd")).setMode(TimeSelectorHelper.MODE.YMDHM).setEndDate(Calendar.getInstance())
                            .build().showDialog();

                } catch (Exception e) {
                    // Any exception from building or showing the picker is only printed, and the
                    // label keeps its old value.
                    e.printStackTrace();
                }
            }

        });
        tv_add_account.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Each check compares a label to its placeholder text. A field counts as filled
                // once a dialog has replaced that text.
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
                CancleAcoountBean cancleAcoountBean = new CancleAcoountBean();
                cancleAcoountBean.setUserName(tv_yg.getText().toString().trim());
                cancleAcoountBean.setAchType(achType);
                cancleAcoountBean.setAchPay(et_yj.getText().toString().trim());
                cancleAcoountBean.setAchTime(tv_time.getText().toString().trim());
                cancleAcoountBean.setUserId(saleId);
                cancleAcoountBean.setActName(tv_yjlx.getText().toString().trim());
                // The new entry takes the staged staff id and type. Type and staff were both set
                // by their dialogs, because the placeholder checks force a fresh pick for every
                // entry.
                acoountBeanList.add(cancleAcoountBean);
                // Resetting the labels to their placeholders makes the next entry pass every check
                // again from scratch.
                tv_yg.setText("选择员工");
                tv_yjlx.setText("选择业绩类型");
                et_yj.setHint("输入业绩");
                et_yj.setText("");
                tv_time.setText("选择时间");
                cancleAccountChooseAdapter.Update(acoountBeanList);
            }
        });
        ll.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                showShopPop();
            }
        });
        tv_member.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Does nothing until the card list has loaded with a sub-account list.
                if (dataBean == null || dataBean.getSubaccountList() == null) {
                    return;
                }
                ChangeAccountDialog changeAccountDialog = new ChangeAccountDialog(CancleAccountActivity.this, dataBean, accountInfo);
                changeAccountDialog.setCallback(new ChangeAccountDialog.Callback() {
                    @Override
                    public void getZHname(MemberCardListBean.DataBean.SubaccountListBean subaccountListBean) {
                        // Replaces the sub-account that will be charged when payType is 0.
                        accountInfo = subaccountListBean;
                        tv_member.setText(subaccountListBean.getBusinessName());
                    }
                });
                changeAccountDialog.show();
            }
        });
        tv_sure.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                initHangUp();
            }
        });
        // The list of added entries is passed as the view to track; no_list sits near the entry
        // fields the keyboard would cover.
        addLayoutListener(findViewById(R.id.ll_main), no_list);
    }


    /**
     * 键盘界面适配代码
     *
     * @param main
     */
    public void addLayoutListener(final View main, final View scroll) {
        // Moves the whole screen up a fixed amount while the soft keyboard is open, and back to
        // the top when it closes.
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {//如果软件盘的高度超过根布局的四分之一，即视为软件盘显示出来了
                Rect rect = new Rect();
                main.getWindowVisibleDisplayFrame(rect);
                // Height hidden below the visible frame. For example, a root of 1920 with a
                // visible bottom of 1200 hides 720 pixels.
                int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                // 720 is greater than 1920/4 = 480, so the keyboard counts as open. A smaller gap,
                // such as a navigation bar, leaves the screen unscrolled.
                if (mainInvisibleHeight > main.getRootView().getHeight() / 4) {
                    //显示软件盘，所以此时应该把顶部伸展出屏幕
                    int[] location = new int[2];
                    scroll.getLocationInWindow(location);
                    int number = getResources().getDimensionPixelOffset(R.dimen.z240);
                    // Scrolls by the fixed z240 dimension whatever the keyboard height.
                    main.scrollTo(0, number);
                } else {
                    //隐藏软件盘，顶部复位
                    main.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Checks the form, chooses which consumption rows to send, and submits the write-off. It
     * returns early with a toast at the first failed check.
     */
    private void initHangUp() {
        String zfje = et_zfje.getText().toString().trim();
        if (TextUtils.isEmpty(zfje)) {
            ToastUitl.showShort("请输入支付金额!");
            return;
        }
        String xzje = et_xzje.getText().toString().trim();
        if (TextUtils.isEmpty(xzje)) {
            ToastUitl.showShort("请输入销账金额!");
            return;
        }
        double zfjeValue, xzjeValue;
        try {
            zfjeValue = Double.parseDouble(zfje);
            xzjeValue = Double.parseDouble(xzje);
        } catch (NumberFormatException e) {
            ToastUitl.showShort("请输入正确的金额!");
            return;
        }
        // Needs a payment label that is not empty, whatever the current payType value is.
        if (tv_zffs.getText().toString().isEmpty()) {
            ToastUitl.showShort("请选择支付方式!");
            return;
        }
        // Principal payment needs a sub-account to charge. Without this check, accountInfo.getId()
        // in the request below would have no account to read.
        if (payType == 0&&accountInfo==null) {
            ToastUitl.showShort("请选择销账账户!");
            return;
        }
       // getData is a reusable field, so it is cleared first; otherwise a retry after a failed
       // request would send rows twice.
       getData.clear();
        // This is the adapter's live list, the same one getSelectIv toggles, not the data field.
        List<ConsumeListInfoBean.DataBean.ConsumeAccountListBean> data1 = hangUpConsumeAdapter.list;

        // A full write-off is judged by exact text. With hangUpAmount 100.0 the preset "100.0"
        // matches, but a typed "100" does not, and only the ticked rows are then sent.
        if(xzje.equals(""+hangUpAmount)){
            for (ConsumeListInfoBean.DataBean.ConsumeAccountListBean bean : data1) {

                // In a full write-off every row is flagged, whether or not it was ticked.
                bean.setIsWriteOff(1);

            }
            getData.addAll(data1);

        }else {
            for (ConsumeListInfoBean.DataBean.ConsumeAccountListBean bean : data1) {
                // In a partial write-off only ticked rows are sent. getSelectIv has already set
                // their isWriteOff to 1.
                if (bean.isCheck){
                    getData.add(bean);
                }



            }

        }
        // The account argument is the sub-account id for principal payment and memberId otherwise.
        // Both performance entries and chosen rows are sent with it.
        Progress.show(this);

        // Both amounts were parsed as doubles after the empty checks above.
        MyApiWrapper.getInstance().memberAccountCancellation(Constant.getUser().getId(), Constant.getUser().getUsername(),
                hangUpId, zfjeValue, et_remark.getText().toString().trim(), xzjeValue, payType,
               payType==0? accountInfo.getId():memberId,acoountBeanList, getData).execute(new BeanCallback<NewRegisterOverBean>() {

            @Override
            protected void onSuccess(NewRegisterOverBean response, int id) {
                Progress.dismiss();
                CommToast.showMessage("销账成功");
                // Tells EventBus subscribers that a write-off went through before the screen
                // closes.
                EventBus.getDefault().post(new CancleAccountEvent());
                finish();
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();

                CommToast.showMessage(message);
            }
        });

    }

    /**
     * Entry point for other screens; it packs the four values initView reads back under the same
     * keys.
     */
    public static void open(Context context, int memberId, int hangUpId, double hangUpAmount, String tellPhone) {
        Intent intent = new Intent(context, CancleAccountActivity.class);
        intent.putExtra("memberId", memberId);
        intent.putExtra("hangUpId", hangUpId);
        intent.putExtra("hangUpAmount", hangUpAmount);
        intent.putExtra("tellPhone", tellPhone);
        context.startActivity(intent);
    }

    /**
     * 查询用户账户分布
     */
    private void getMemberCardList(int memberId) {
        Progress.show(CancleAccountActivity.this);
        MyApiWrapper.getInstance().memberCardList(memberId, Constant.getShopInfo().getMerchantId(),
                Constant.getShopInfo().getId(), tellPhone).execute(new BeanCallback<MemberCardListBean>() {
            @Override
            protected void onSuccess(MemberCardListBean response, int id) {
                Progress.dismiss();

                if (response != null) {
                    // With no data, dataBean stays null, so tapping the member account label later
                    // does nothing.
                    if (response.getData() == null) {
                        ToastUitl.showShort("暂无账户信息!");
                        return;
                    }
                    dataBean = response.getData();
                    if (dataBean.getSubaccountList() != null && dataBean.getSubaccountList().size() > 0) {

                        accountInfo = dataBean.getSubaccountList().get(0);
                        tv_member.setText(dataBean.getSubaccountList().get(0).getBusinessName());
                    }
                }

            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                // A failed request shows the same message as an empty result and leaves dataBean
                // unset.
                ToastUitl.showShort("暂无账户信息!");

            }
        });
    }

    /**
     * Shows the payment-type list as a dropdown under tv_zffs. A new popup and adapter are built
     * on each call, and a touch outside closes it.
     */
    private void showShopPop() {
        PopupWindow pop = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_shop_name, null);
        pop.setContentView(view);
        pop.setWidth(getResources().getDimensionPixelOffset(R.dimen.z585));
        pop.setHeight(getResources().getDimensionPixelOffset(R.dimen.z500));
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(tv_zffs, 0, 0);
        ListView ls_shop = view.findViewById(R.id.ls_shop);
        newRegisterPopAdapter = new NewRegisterPopAdapter(this, list);
        ls_shop.setAdapter(newRegisterPopAdapter);
        ls_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_zffs.setText(list.get(position).getName());
                payType = list.get(position).getType();
                // Position 0 is principal payment, the only type that needs a sub-account.
                // Choosing it resets the charged account to the first sub-account, which drops any
                // earlier pick.
                if (position == 0) {
                    ll_member.setVisibility(View.VISIBLE);
                    if(dataBean != null && dataBean.getSubaccountList() !=null && dataBean.getSubaccountList().size() > 0){
                        accountInfo = dataBean.getSubaccountList().get(0);
                        tv_member.setText(dataBean.getSubaccountList().get(0).getBusinessName());
                    }
                } else {
                    // Other types hide the account row. accountInfo is kept but is not sent,
                    // because the request only uses it when payType is 0.
                    ll_member.setVisibility(View.GONE);
                }
                pop.dismiss();
            }
        });
    }

    /**
     * Returns the current time moved 100 years ahead.
     */
    private Calendar getEndLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 100);//后100年
        return calendar;
    }

    /**
     * Lower bound for both time pickers: the current time moved 100 years back.
     */
    private Calendar getStartLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -100);//前100年
        return calendar;
    }

    @Override
    public void toChgangeYjlx(List<CancleAcoountBean> list, int position) {
        BillManagePerformanceTypeDialog billManagePerformanceTypeDialog = new BillManagePerformanceTypeDialog(CancleAccountActivity.this, 1);
        billManagePerformanceTypeDialog.show();
        billManagePerformanceTypeDialog.setCallBack(new BillManagePerformanceTypeDialog.callBack() {
            @Override
            public void toSelect(BillPerformanceTypeBean billPerformanceTypeBean) {
                list.get(position).setActName(billPerformanceTypeBean.getName());
                list.get(position).setAchType(billPerformanceTypeBean.getType());
                cancleAccountChooseAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void toChangeName(List<CancleAcoountBean> list, int position) {
        MemberAcoountListDialog memberAcoountListDialog = new MemberAcoountListDialog(CancleAccountActivity.this, 4, "");
        memberAcoountListDialog.show();
        memberAcoountListDialog.setCallback(new MemberAcoountListDialog.Callback() {
            @Override
            public void OnSelectedItem(MemberAccountBean.DataBean item) {

            }

            @Override
            public void OnselectTKYJ(SaleListBean.DataBean bean) {
            }

            @Override
            public void OnSelectZJS(ZJSBean.DataBean bean) {
            }

            @Override
            public void OnSelectCZYG(SaleListBean.DataBean item) {
                list.get(position).setUserName(item.getBackUserName());

                list.get(position).setUserId(Integer.parseInt(item.getId()));
                cancleAccountChooseAdapter.notifyDataSetChanged();

            }
        });

    }

    @Override
    public void toChangeTime(List<CancleAcoountBean> list, int position) {
        try {
            new TimeSelectorHelper.Builder(this).setOnTimeSelectorListener(
                    new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            list.get(position).setAchTime(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", date));
                            cancleAccountChooseAdapter.notifyDataSetChanged();

                        }

                    }).setStartDate(getStartLimit())
                    .setSelectedDate(TimeSelectorHelper.getCalendarByDate(list.get(position).getAchTime(), "yyyy-MM-dd")).setMode(TimeSelectorHelper.MODE.YMDHM).setEndDate(Calendar.getInstance())
                    .build().showDialog();

        } catch (Exception e) {
            // A failure while building the picker is only printed, and the entry keeps its time.
            e.printStackTrace();
        }
    }

    @Override
    public void deleteData(int position) {
        acoountBeanList.remove(position);
        cancleAccountChooseAdapter.notifyDataSetChanged();
    }
/**
 * Rows to submit; initHangUp clears and refills it on each attempt.
 */
List<ConsumeListInfoBean.DataBean.ConsumeAccountListBean> getData=new ArrayList<>();

    @Override
    public void getSelectIv(int position) {
        if(hangUpConsumeAdapter.list.get(position).isCheck){
            hangUpConsumeAdapter.list.get(position).setIsWriteOff(0);
            hangUpConsumeAdapter.list.get(position).setCheck(false);

        }else {
            hangUpConsumeAdapter.list.get(position).setIsWriteOff(1);
            hangUpConsumeAdapter.list.get(position).setCheck(true);
        }
// Redraws the rows so the tick state shows.
hangUpConsumeAdapter.notifyDataSetChanged();
    }
}
