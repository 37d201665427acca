/*
 * Shows one order's detail in a right-docked dialog and lets the user add, edit and delete the
 * achievement rows tied to that order. onCreate runs initView, which binds the views, wires the
 * listeners, builds the adapter and starts an asynchronous permission check, and only then calls
 * initData, whose callback fills those views and the adapter. The adapter reports row actions back
 * through the callBack methods, and each change goes to changeAchPay as a one-item achListsBeans
 * list whose type is 2 from the add form, 1 from toSave and 3 from toDelect.
 * achievementListBeanXES is the list object given to the adapter, and orderType, read from the
 * loaded detail, is sent with every change request. After a successful add, edit or delete, a
 * BillManageEvent is posted on the default EventBus.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AchListsBean;
import com.calratix.smartcitypad.entity.BillManageDetailBean;
import com.calratix.smartcitypad.entity.BillManageEvent;
import com.calratix.smartcitypad.entity.BillPerformanceTypeBean;
import com.calratix.smartcitypad.entity.MemberAccountBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.PermissonBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.entity.ZJSBean;
import com.calratix.smartcitypad.newbeautifyadapter.BillAchievementListXZAdapter;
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

/**
 * Implements the adapter's callBack so that row edits, saves and deletes made in the list are
 * handled here with this dialog's orderId, memberId and server calls.
 */
public class BillManagePZDetailDialog extends Dialog implements BillAchievementListXZAdapter.callBack {


    TextView tv_tip;
    TextView tv_zc;
    private BillAchievementListXZAdapter billAchievementListXZAdapter;
    private String memberId;
    /**
     * Holds 0 until initData has loaded the consume record, so a change request sent before the
     * detail arrives carries 0 as its order type.
     */
    private int orderType;
    Context context;
    private TextView tv_name;
    private TextView tv_money;
    private TextView tv_djq;
    private TextView tv_czjl;
    private TextView tv_zfzh;
    private TextView tv_zffs;
    private TextView tv_pzje;
    private TextView tv_old_price;
    private TextView tv_new_price;
    private TextView tv_remark;
    private TextView tv_xsyg;
    private TextView tv_yjlx;

    private ContainsEmojiEditText et_yjje;
    private TextView tv_yjsj;
    private TextView tv_add;
    private NoScrollListView no_sellman;
    private int achType;//业绩类型
    String orderId;
    /**
     * Set from the employee picked for the add form and sent as the new row's userId; it keeps its
     * last value after the form is reset.
     */
    private int saleId;
    private int saleChange;
    private LinearLayout ll_data;
    private TextView tv_cd;
    private RelativeLayout rl_add_yg;
    /**
     * When this is 2, initView hides the add form, the row list and the tip; any other value shows
     * all three.
     */
    private int id_zt_one;
    /**
     * The adapter is built with this exact list object; initData clears and refills it rather than
     * replacing it, and delectAchievementList removes rows from it by index.
     */
    List<BillManageDetailBean.DataBean.AchievementRecordList> achievementListBeanXES = new ArrayList<>();
    /**
     * Reused payload for every change request: it is cleared and given exactly one bean before
     * each call.
     */
    List<AchListsBean> achListsBeans = new ArrayList<>();

    /**
     * orderId and memberId must be decimal integer strings, because the add, save and delete paths
     * turn them into ints with Integer.parseInt.
     */
    public BillManagePZDetailDialog(Context con, String orderId, String memberId, int id_zt_one) {
        super(con, R.style.circle_base_dialog_style);
        context = con;
        this.orderId = orderId;
        this.memberId = memberId;
        this.id_zt_one = id_zt_one;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there reads from
        // it.
        setContentView(R.layout.dialog_bill_manage_pz_detail);
        // Right gravity, together with the width and full height set in onStart, docks the dialog
        // against the right edge of the screen.
        getWindow().setGravity(Gravity.RIGHT);
        initView();
        // Runs after initView, because the response handler writes into the views and the adapter
        // that initView creates.
        initData(orderId, Constant.getUser().getId() + "", Constant.getUser().getMerchantId());
    }

    /**
     * Shows the progress indicator, fetches the order detail for the current user and merchant,
     * and fills the header, payment, price and achievement-list views from it.
     */
    private void initData(String orderId, String userId, int merchantId) {
        Progress.show(context);
        MyApiWrapper.getInstance().searchConsumeList(orderId, userId, merchantId).execute(new BeanCallback<BillManageDetailBean>() {
            @Override
            protected void onSuccess(BillManageDetailBean result, int id) {
                Progress.dismiss();
                // A null result or null data leaves every view as the layout or an earlier load
                // set it.
                if (null != result && result.getData() != null) {
                    // Everything is filled inside one try block, so an exception in any step is
                    // logged and the steps after it are skipped, leaving those views unchanged.
                    try {
                        if (result.getData().getCard() != null) {
                            tv_name.setText(result.getData().getCard().getMemberName());
                            tv_djq.setText(result.getData().getCard().getUsableInterest() + "");
                        } else {
                            tv_name.setText("散客");
                            tv_djq.setText("无");
                        }
                        if (result.getData().getAccount() != null) {
                            tv_money.setText(result.getData().getAccount().getPrincipal() + "");
                        } else {
                            tv_money.setText("无");
                        }
                        if (result.getData().getConsume() != null) {
                            tv_czjl.setText(result.getData().getConsume().getSubaccountRemark());
                            tv_remark.setText("备注:" + result.getData().getConsume().getOrderRemark());
                            tv_yjsj.setText(result.getData().getConsume().getConsumeTime());
                        }
                        // The account name is written only when the account exists and its name is
                        // not empty; otherwise tv_zfzh keeps its earlier text.
                        if (result.getData().getAccount() != null && !result.getData().getAccount().getAccountName().isEmpty()) {
                            tv_zfzh.setText(result.getData().getAccount().getAccountName());
                        }
                        // The switch has no default, so a payType outside 0 to 12 leaves tv_zffs
                        // unchanged.
                        if (result.getData().getConsume() != null)
                            switch (result.getData().getConsume().getPayType()) {
                                case 0://本金
                                    tv_zffs.setText("本金支付");
                                    break;
                                case 1://代金券
                                    tv_zffs.setText("代金券支付");
                                    break;
                                case 2://现金
                                    tv_zffs.setText("现金支付");
                                    break;
                                case 3://混合支付
                                    tv_zffs.setText("混合支付");
                                    break;
                                case 4://微信支付
                                    tv_zffs.setText("微信支付");
                                    break;
                                case 5://支付宝支付
                                    tv_zffs.setText("支付宝支付");
                                    break;
                                case 6://信用卡
                                    tv_zffs.setText("信用卡支付");
                                    break;
                                case 7://储蓄卡
                                    tv_zffs.setText("储蓄卡支付");
                                    break;
                                case 8:
                                    tv_zffs.setText("收钱吧");
                                    break;
                                case 9://电子支付
                                    tv_zffs.setText("云店线上支付");
                                    break;
                                case 10://优惠券
                                    tv_zffs.setText("优惠券");
                                    break;
                                case 11://挂账
                                    tv_zffs.setText("挂账");
                                    break;
                                case 12://商圈铁卡
                                    tv_zffs.setText("商圈铁卡支付");
                                    break;
                            }
                        if (result.getData().getConsume() != null) {
                            // Stored for later requests: both addAchievementList overloads and
                            // delectAchievementList pass orderType to changeAchPay.
                            orderType = result.getData().getConsume().getOrderType();
                            tv_old_price.setText("¥" + StringUtils.twoDecimal(result.getData().getConsume().getShouldPay()));
                            tv_new_price.setText("¥" + StringUtils.twoDecimal(result.getData().getConsume().getActualPay()));
                            // Amounts are shown with two decimals through StringUtils.twoDecimal;
                            // the two price views add a "¥" prefix and tv_pzje does not.
                            tv_pzje.setText(StringUtils.twoDecimal(result.getData().getConsume().getActualPay()));

                            // Order status 0 shows tv_cd with the content of the first operation
                            // entry and hides ll_data; any other status does the reverse.
                            if (result.getData().getConsume().getOrderStatus() == 0) {
                                tv_cd.setVisibility(View.VISIBLE);
                                if (result.getData().getOperationList() != null && result.getData().getOperationList().size() > 0) {
                                    tv_cd.setText(result.getData().getOperationList().get(0).getContent());
                                }
                                ll_data.setVisibility(View.GONE);
                            } else {
                                ll_data.setVisibility(View.VISIBLE);
                                tv_cd.setVisibility(View.GONE);
                            }

                        }
                        // The rows are replaced only when the server returns a non-empty list, so
                        // a null or empty list leaves the rows already shown in place.
                        if (result.getData().getAchievementRecordList() != null && result.getData().getAchievementRecordList().size() > 0) {
                            // Clearing and refilling, instead of assigning a new list, keeps the
                            // same object the adapter was built with.
                            achievementListBeanXES.clear();
                            for (BillManageDetailBean.DataBean.AchievementRecordList ach : result.getData().getAchievementRecordList()) {
                                achievementListBeanXES.add(ach);
                            }
                            billAchievementListXZAdapter.Update(achievementListBeanXES);
                        }
                    } catch (Exception e) {
                        Logging.d(e.toString());
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                // A failed load only closes the progress indicator; no message is shown and the
                // views keep their layout values.
                Progress.dismiss();
            }
        });
    }

    /**
     * Binds every view, applies the id_zt_one visibility rule, starts the permission check and
     * attaches the click handlers for the add form before creating the row adapter.
     */
    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_djq = (TextView) findViewById(R.id.tv_djq);
        tv_czjl = (TextView) findViewById(R.id.tv_czjl);
        tv_zfzh = (TextView) findViewById(R.id.tv_zfzh);
        tv_zffs = (TextView) findViewById(R.id.tv_zffs);
        tv_pzje = (TextView) findViewById(R.id.tv_pzje);
        tv_old_price = (TextView) findViewById(R.id.tv_old_price);
        tv_new_price = (TextView) findViewById(R.id.tv_new_price);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_xsyg = (TextView) findViewById(R.id.tv_xsyg);
        tv_yjlx = (TextView) findViewById(R.id.tv_yjlx);
        et_yjje = (ContainsEmojiEditText) findViewById(R.id.et_yjje);
        tv_yjsj = (TextView) findViewById(R.id.tv_yjsj);
        tv_add = (TextView) findViewById(R.id.tv_add);
        no_sellman = (NoScrollListView) findViewById(R.id.no_sellman);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        tv_cd = (TextView) findViewById(R.id.tv_cd);
        rl_add_yg = (RelativeLayout) findViewById(R.id.rl_add_yg);
        if (id_zt_one == 2) {
            rl_add_yg.setVisibility(View.GONE);
            no_sellman.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
        } else {
            rl_add_yg.setVisibility(View.VISIBLE);
            no_sellman.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.VISIBLE);
        }
        // The permission reply arrives asynchronously. Android's setOnClickListener makes a view
        // clickable, so the clickability set by that reply holds only if it is applied after the
        // listeners below are attached.
        getPremissonStatus();
        tv_xsyg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the employee picker; of its four callbacks, only OnSelectCZYG is acted on
                // here.
                MemberAcoountListDialog f = new MemberAcoountListDialog(context, 4, "");
                f.show();
                f.setCallback(new MemberAcoountListDialog.Callback() {
                    @Override
                    public void OnSelectedItem(MemberAccountBean.DataBean member) {

                    }

                    @Override
                    public void OnSelectZJS(ZJSBean.DataBean member) {

                    }

                    @Override
                    public void OnSelectCZYG(SaleListBean.DataBean member) {
                        // The picked id must be a decimal integer string. Replacing the "请选择"
                        // placeholder text is what lets the add button's first check pass.
                        saleId = Integer.parseInt(member.getId());
                        tv_xsyg.setText(member.getBackUserName());
                    }

                    @Override
                    public void OnselectTKYJ(SaleListBean.DataBean bean) {

                    }
                });
            }
        });


        tv_yjlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen type's numeric value goes into achType and its name replaces the
                // placeholder, which satisfies the add button's second check.
                BillManagePerformanceTypeDialog mWorkSelectDialog = new BillManagePerformanceTypeDialog(context, 2);
                mWorkSelectDialog.show();
                mWorkSelectDialog.setCallBack(new BillManagePerformanceTypeDialog.callBack() {
                    @Override
                    public void toSelect(BillPerformanceTypeBean itemBean) {
                        achType = itemBean.getType();
                        tv_yjlx.setText(itemBean.getName());
                    }
                });


            }
        });


        tv_yjsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The picker runs in year-month-day-hour-minute mode and is limited to the
                    // range from 100 years ago up to now.
                    new TimeSelectorHelper.Builder(context)
                            .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    // The chosen date is written with seconds, for example
                                    // "2020-05-01 14:30:00", and this text is sent unchanged as
                                    // the new row's achTime.
                                    tv_yjsj.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", date));
                                }
                            })
                            .setStartDate(getStartLimit())
                            .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_yjsj.getText().toString(), "yyyy-MM-dd"))
                            .setMode(TimeSelectorHelper.MODE.YMDHM)
                            .setEndDate(Calendar.getInstance())
                            .build()
                            .showDialog();
                } catch (Exception e) {
                    // If building or showing the picker throws, the trace is printed and no picker
                    // appears.
                    e.printStackTrace();
                }
            }
        });


        // The four checks run in order and the first one that fails shows its message and returns.
        // The first, second and fourth compare the shown text with the placeholder "请选择", which
        // the success handlers of addAchievementList write back after each add.
        tv_add.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                if (tv_xsyg.getText().toString().equals("请选择")) {
                    CommToast.showMessage("请选择销售员工");
                    return;
                }
                if (tv_yjlx.getText().toString().equals("请选择")) {
                    CommToast.showMessage("请选择业绩类型");
                    return;
                }
                if (et_yjje.getText().toString().trim().isEmpty()) {
                    CommToast.showMessage("请输入充值业绩");
                    return;
                }
                if (tv_yjsj.getText().toString().equals("请选择")) {
                    CommToast.showMessage("请选择业绩时间");
                    return;
                }

                AchListsBean bean = new AchListsBean();
                // orderId is parsed here, outside the try block below, so it must already be a
                // decimal integer string.
                bean.setOrderId(Integer.parseInt(orderId));
                // The amount must parse as a decimal; one that doesn't gets the same message as a
                // blank one.
                try {
                    bean.setAchPay(Double.parseDouble(et_yjje.getText().toString().trim()));
                } catch (NumberFormatException e) {
                    CommToast.showMessage("请输入充值业绩");
                    return;
                }
                // Type 2 marks the bean as a row added from this form; toSave uses 1 and toDelect
                // uses 3.
                bean.setType(2);
                bean.setAchTime(tv_yjsj.getText().toString().trim());
                bean.setConsumer(tv_name.getText().toString().trim());
                bean.setConsumeId(Integer.parseInt(memberId));
                bean.setUserId(saleId);
                // The same achType value is sent as both achType and consistType for rows added
                // from this form.
                bean.setAchType(achType);
                bean.setConsistType(achType);
                bean.setShopId(Constant.getShopInfo().getId());
                bean.setMerchantId(Constant.getUser().getMerchantId());
                bean.setUserName(tv_xsyg.getText().toString().trim());
                // Clearing first makes the request carry only this one new row.
                achListsBeans.clear();
                achListsBeans.add(bean);

                // The two-argument overload reloads the detail on success and resets the form to
                // its placeholders.
                addAchievementList(Constant.getUser().getId(), achListsBeans);

            }
        });
        // The list view renders achievementListBeanXES; the trailing 1 is passed to the adapter as
        // given.
        billAchievementListXZAdapter = new BillAchievementListXZAdapter(context, achievementListBeanXES, 1);
        no_sellman.setAdapter(billAchievementListXZAdapter);

        // Registers this dialog so that the adapter's toChangeName, toChangeTime, toSave and
        // toDelect calls come back here.
        billAchievementListXZAdapter.setCallBack(this);

    }

    /**
     * Asks the server whether the current user holds the "achievementmodify" permission and
     * enables or disables the add form and row editing to match.
     */
    private void getPremissonStatus() {
        MyApiWrapper.getInstance().hasPermission(Constant.getUser().getId(), "achievementmodify").execute(new BeanCallback<PermissonBean>() {
            @Override
            protected void onSuccess(PermissonBean result, int id) {
                // When true, the four inputs and the add button become usable, the form background
                // turns opaque white and the adapter's rows can be clicked.
                if (result.getData()) {
                    tv_xsyg.setClickable(true);
                    tv_yjlx.setClickable(true);
                    et_yjje.setFocusable(true);
                    et_yjje.setFocusableInTouchMode(true);
                    tv_yjsj.setClickable(true);
                    tv_add.setClickable(true);
                    tv_add.setBackgroundResource(R.mipmap.chaxun_2x);
                    rl_add_yg.setBackgroundColor(Color.parseColor("#ffffff"));

                    billAchievementListXZAdapter.setCanClick(true);
                } else {
                    // When false, the same controls are disabled, the add button gets a gray shape
                    // and the form background becomes translucent white ("#99ffffff", alpha 0x99 =
                    // 153 of 255).
                    tv_xsyg.setClickable(false);
                    tv_yjlx.setClickable(false);
                    et_yjje.setFocusable(false);
                    et_yjje.setFocusableInTouchMode(false);
                    tv_yjsj.setClickable(false);
                    tv_add.setClickable(false);
                    tv_add.setBackgroundResource(R.drawable.bg_shape_gray);
                    rl_add_yg.setBackgroundColor(Color.parseColor("#99ffffff"));

                    billAchievementListXZAdapter.setCanClick(false);
                }
            }

            @Override
            protected void onFailure(String message) {
                // On failure, the server message is shown and the controls keep whatever state
                // they had.
                ToastUitl.showShort(message);
            }
        });
    }


    /**
     * Window size is applied in onStart, after the window exists: a fixed width from the z1024
     * dimension and full height.
     */
    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

    }

    /**
     * 时间选择的起始时间
     */
    private Calendar getStartLimit() {
        //起止日期
        Calendar startDate = Calendar.getInstance();
        // Used as the earliest date in both pickers; for example, a call at some moment in 2024
        // returns that same moment in 1924.
        startDate.add(Calendar.YEAR, -100);
        return startDate;
    }

    /**
     * 时间选择的结束时间
     */
    private Calendar getEndLimit() {
        //起止日期
        Calendar endDate = Calendar.getInstance();
        // Used only as the latest date in the row date picker (toChangeTime); the add form's
        // picker stops at the current time instead.
        endDate.add(Calendar.YEAR, 100);
        return endDate;
    }

    /**
     * The overload used by toSave. Besides the one-row list it sends orderId and the comma-joined
     * user names and ids of every row. The orderId parameter is final so the callback can use it,
     * and it hides the field of the same name.
     */
    public void addAchievementList(int userId, List<AchListsBean> list, final String orderId, String userText, String userId1) {
        Progress.show(context);
        MyApiWrapper.getInstance().changeAchPay(userId, list, 1, orderType, orderId, userText, userId1).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean result, int id) {
                Progress.dismiss();
                CommToast.showMessage("添加成功");
                // Reloads with the orderId argument, not the field, and then resets the add form
                // to its placeholders so its checks apply again to the next entry.
                initData(orderId, Constant.getUser().getId() + "", Constant.getUser().getMerchantId());
                // Posts a BillManageEvent on the default EventBus after the change succeeds.
                EventBus.getDefault().post(new BillManageEvent());
                tv_xsyg.setText("请选择");
                tv_yjlx.setText("请选择");
                et_yjje.setHint("请输入金额");
                et_yjje.setText("");
                tv_yjsj.setText("请选择");
            }

            @Override
            protected void onFailure(String message) {
                // On failure, only the progress indicator closes: no message, no reload, and the
                // form keeps its input.
                Progress.dismiss();
            }
        });
    }


    /**
     * The overload used by the add button: it sends the one-row list and orderType without the
     * extra order and user strings.
     */
    public void addAchievementList(int userId, List<AchListsBean> list) {
        Progress.show(context);
        MyApiWrapper.getInstance().changeAchPay(userId, list, 1, orderType).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean result, int id) {
                Progress.dismiss();
                CommToast.showMessage("添加成功");
                // On success, the detail and rows are fetched again from the server rather than
                // the new row being added locally.
                initData(orderId, Constant.getUser().getId() + "", Constant.getUser().getMerchantId());
                EventBus.getDefault().post(new BillManageEvent());
                tv_xsyg.setText("请选择");
                tv_yjlx.setText("请选择");
                et_yjje.setHint("请输入金额");
                et_yjje.setText("");
                tv_yjsj.setText("请选择");


            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }


    /**
     * Removes the row at position from achievementListBeanXES once the request succeeds.
     */
    public void delectAchievementList(int userId, List<AchListsBean> list, int position) {
        // The position is captured now and used when the response arrives, so it must still point
        // to the same row in achievementListBeanXES at that time.
        Progress.show(context);
        MyApiWrapper.getInstance().changeAchPay(userId, list, 1, orderType).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean result, int id) {
                Progress.dismiss();
                achievementListBeanXES.remove(position);
                billAchievementListXZAdapter.Update(achievementListBeanXES);
                CommToast.showMessage("删除成功");
                EventBus.getDefault().post(new BillManageEvent());


            }

            // On failure, the server message is shown and the row stays in the list.
            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }


    /**
     * Changes only the in-memory row: the picked employee's name and parsed id are written into
     * the row at position and the adapter redraws. Nothing reaches the server until toSave sends
     * that row.
     */
    @Override
    public void toChangeName(List<BillManageDetailBean.DataBean.AchievementRecordList> achievementListBeanXES, int position) {
        MemberAcoountListDialog f = new MemberAcoountListDialog(context, 4, "");
        f.show();
        f.setCallback(new MemberAcoountListDialog.Callback() {
            @Override
            public void OnSelectedItem(MemberAccountBean.DataBean member) {

            }

            @Override
            public void OnSelectZJS(ZJSBean.DataBean member) {

            }

            @Override
            public void OnSelectCZYG(SaleListBean.DataBean member) {
                // Records the picked id in saleChange; the row itself receives the same id on the
                // next lines.
                saleChange = Integer.parseInt(member.getId());
                achievementListBeanXES.get(position).setUserName(member.getBackUserName());
                achievementListBeanXES.get(position).setUserId(Integer.parseInt(member.getId()));
                billAchievementListXZAdapter.Update(achievementListBeanXES);
            }

            @Override
            public void OnselectTKYJ(SaleListBean.DataBean bean) {

            }
        });
    }

    @Override
    public void toChangeTime(List<BillManageDetailBean.DataBean.AchievementRecordList> achievementListBeanXES, int position) {
        // Date-only picker for one row, limited to 100 years back and 100 years ahead. It
        // preselects the row's achTime parsed as "yyyy-MM-dd" and writes the chosen day back in
        // the same format, in memory only.
        try {
            new TimeSelectorHelper.Builder(context)
                    .setOnTimeSelectorListener(new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            achievementListBeanXES.get(position).setAchTime(DateUtils.formatDate("yyyy-MM-dd", date));
                            billAchievementListXZAdapter.Update(achievementListBeanXES);
                        }
                    })
                    .setStartDate(getStartLimit())
                    .setSelectedDate(TimeSelectorHelper.getCalendarByDate(achievementListBeanXES.get(position).getAchTime(), "yyyy-MM-dd"))
                    .setMode(TimeSelectorHelper.MODE.YMD)
                    .setEndDate(getEndLimit())
                    .build()
                    .showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toDelect(int id, int position) {
        // The row is removed locally only when the request succeeds; delectAchievementList then
        // redraws the adapter from the shortened list.
        billAchievementListXZAdapter.Update(achievementListBeanXES);
        // The delete payload needs only type 3, the record id and the order id.
        AchListsBean bean = new AchListsBean();
        bean.setType(3);
        bean.setId(id);
        bean.setOrderId(Integer.parseInt(orderId));
        achListsBeans.clear();
        achListsBeans.add(bean);
        delectAchievementList(Constant.getUser().getId(), achListsBeans, position);
    }

    /**
     * Sends one edited row to the server. The row's own name, id, time and types are used,
     * including any local changes made through toChangeName or toChangeTime, together with the new
     * amount str.
     */
    @Override
    public void toSave(String str, int id, int position, BillManageDetailBean.DataBean.AchievementRecordList achievementListBeanX, List<BillManageDetailBean.DataBean.AchievementRecordList> achievementListBeanXES) {
        AchListsBean bean = new AchListsBean();
        bean.setOrderId(Integer.parseInt(orderId));
        // str must parse as a decimal, and its sign is dropped: "-50" becomes 50.0.
        bean.setAchPay(Math.abs(Double.parseDouble(str)));
        bean.setType(1);
        bean.setAchTime(achievementListBeanX.getAchTime());
        bean.setConsumer(tv_name.getText().toString().trim());
        bean.setConsumeId(Integer.parseInt(memberId));
        bean.setUserId(achievementListBeanX.getUserId());
        bean.setAchType(achievementListBeanX.getAchType());
        bean.setConsistType(achievementListBeanX.getConsistType());
        bean.setShopId(Constant.getShopInfo().getId());
        bean.setMerchantId(Constant.getUser().getMerchantId());
        bean.setUserName(achievementListBeanX.getUserName());
        bean.setId(achievementListBeanX.getId());
        achListsBeans.clear();
        achListsBeans.add(bean);

        // Builds comma-joined lists of every row's user name and user id; for example, rows (A, 3)
        // and (B, 7) give "A,B" and "3,7" once the trailing comma is cut.
        StringBuilder userName = new StringBuilder();
        StringBuilder userId = new StringBuilder();

        for (BillManageDetailBean.DataBean.AchievementRecordList date : achievementListBeanXES) {
            userName.append(date.getUserName()).append(",");
            userId.append(date.getUserId()).append(",");
        }

        String userText;
        String userId1;
        try {
            // With an empty row list both builders are empty, so substring(0, -1) throws; the
            // catch below swallows it and no request is sent.
            userText = userName.substring(0, userName.length() - 1);
            userId1 = userId.substring(0, userId.length() - 1);
            addAchievementList(Constant.getUser().getId(), achListsBeans,
                    orderId, userText, userId1);
        } catch (Exception e) {

        }


    }
}
