/*
 * Shows one order's detail in a dialog pinned to the right of the screen and lets staff add, edit
 * and delete the performance records attached to that order. onCreate binds the views in initView,
 * which also starts a permission request and builds the record list adapter, then initData loads
 * the order through searchConsumeList and fills the views. Every record change goes through
 * changeAchPay with a one-item request list held in achListsBeans and the orderType kept from the
 * last load. A successful add or save reloads the order and posts a BillManageEvent; a successful
 * delete removes the row from the list it shares with the adapter.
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
 * Implements the adapter's callback so that row-level edits made in the record list (staff, time,
 * save, delete) are handled here.
 */
public class BillManageXZDetailDialog extends Dialog implements BillAchievementListXZAdapter.callBack {
    Context context;
    String orderId;
    private TextView tv_name, tv_money, tv_djq, tv_czjl, tv_zfje, tv_xzqk, tv_syqk, tv_czyg, tv_zffs, tv_old_price, tv_new_price;
    private NoScrollListView no_sellman;
    /**
     * Copied from the loaded order in initData and sent with every changeAchPay request; it stays
     * 0 if no load has succeeded yet.
     */
    private int orderType, saleChange;
    /**
     * When this equals 2, initView hides both the add row and the record list.
     */
    int id_zt_one;
    private TextView tv_xsyg, tv_yjlx, tv_yjsj, tv_add;
    /**
     * Set from the performance type picker and sent as both achType and consistType of a new
     * record; it is 0 until a type is picked.
     */
    private int achType;
    private ContainsEmojiEditText et_yjje;
    private RelativeLayout rl_add_yg;
    /**
     * Reused as the request payload: it is cleared before each add, save or delete, so it always
     * holds exactly one item when sent.
     */
    List<AchListsBean> achListsBeans = new ArrayList<>();
    private BillAchievementListXZAdapter billAchievementListXZAdapter;
    /**
     * The same list instance is handed to the adapter, so initData refills it in place and
     * delectAchievementList removes rows from it by position.
     */
    List<BillManageDetailBean.DataBean.AchievementRecordList> achievementListBeanXES = new ArrayList<>();
    /**
     * Staff id picked for a new record; it keeps its value after a successful add because only the
     * visible text is reset.
     */
    private int saleId;
    private TextView tv_cd;
    private LinearLayout ll_data;
    /**
     * Parsed with Integer.parseInt when a record is added or saved, so it has to be a decimal
     * integer string by then.
     */
    private String memberId;
    private TextView tv_remark;

    /**
     * orderId is also parsed as an int for every change request, and memberId for add and save.
     */
    public BillManageXZDetailDialog(Context context,String orderId, String memberId,int id_zt_one) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.orderId = orderId;
        this.memberId = memberId;
        this.id_zt_one = id_zt_one;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bill_manage_xz_detail);
        // Right gravity, together with the width and full height set in onStart, makes the dialog
        // a full-height side panel.
        getWindow().setGravity(Gravity.RIGHT);
        // initView must run first: it binds the views and creates the adapter that the load
        // callback writes into.
        initView();
        initData(orderId, Constant.getUser().getId() + "", Constant.getUser().getMerchantId(), 0);
    }

    /**
     * Shows the progress indicator and dismisses it on both success and failure. The tag argument
     * plays no part in the request. On success every view update sits inside one try block, so an
     * exception there is logged, the views it had not reached yet keep their previous text, and
     * the record list is not refreshed.
     */
    private void initData(String orderId, String userId, int merchantId, int tag) {
        Progress.show(context);
        MyApiWrapper.getInstance().searchConsumeList(orderId, userId, merchantId)
                .execute(new BeanCallback<BillManageDetailBean>() {
                    @Override
                    protected void onSuccess(BillManageDetailBean response, int id) {
                        Progress.dismiss();
                        // A null response or null data leaves every view unchanged.
                        if (response != null && response.getData() != null) {
                            try {
                                // Without a card the name and voucher fields get fixed fallback
                                // labels instead of member data; add and save later send the name
                                // text as the consumer.
                                if (response.getData().getCard() != null) {
                                    tv_name.setText(response.getData().getCard().getMemberName());
                                    tv_djq.setText(response.getData().getCard().getUsableInterest() + "");
                                } else {
                                    tv_name.setText("散客");
                                    tv_djq.setText("无");
                                }
                                // A missing account shows the same fallback label in the balance
                                // field.
                                if (response.getData().getAccount() != null) {
                                    tv_money.setText(response.getData().getAccount().getPrincipal() + "");
                                } else {
                                    tv_money.setText("无");
                                }
                                // The paid-amount field is filled only inside this branch, so it
                                // stays unchanged for orders without a credit list.
                                if (response.getData().getCreditList() != null) {
                                    tv_xzqk.setText(response.getData().getCreditList().getHangUpMoney() + "");
                                    tv_syqk.setText(response.getData().getCreditList().getRemainingArrears() + "");
                                    tv_zfje.setText(response.getData().getConsume().getActualPay() + "");
                                    tv_czyg.setText(response.getData().getCreditList().getOperator());
                                }
                                if (response.getData().getConsume() != null) {
                                    // Pay type codes 0 through 12 each map to a label; any other
                                    // code leaves the previous label in place.
                                    switch (response.getData().getConsume().getPayType()) {
                                        case 0:
                                            tv_zffs.setText("本金支付");
                                            break;
                                        case 1:
                                            tv_zffs.setText("代金券支付");
                                            break;
                                        case 2:
                                            tv_zffs.setText("现金支付");
                                            break;
                                        case 3:
                                            tv_zffs.setText("混合支付");
                                            break;
                                        case 4:
                                            tv_zffs.setText("微信支付");
                                            break;
                                        case 5:
                                            tv_zffs.setText("支付宝支付");
                                            break;
                                        case 6:
                                            tv_zffs.setText("信用卡支付");
                                            break;
                                        case 7:
                                            tv_zffs.setText("储蓄卡支付");
                                            break;
                                        case 8:
                                            tv_zffs.setText("收钱吧");
                                            break;
                                        case 9:
                                            tv_zffs.setText("云店线上支付");
                                            break;
                                        case 10:
                                            tv_zffs.setText("优惠券");
                                            break;
                                        case 11:
                                            tv_zffs.setText("挂账");
                                            break;
                                        case 12:
                                            tv_zffs.setText("商圈铁卡支付");
                                            break;
                                    }
                                    // Stored for use by every later add, save or delete request.
                                    orderType = response.getData().getConsume().getOrderType();
                                    tv_czjl.setText(response.getData().getConsume().getSubaccountRemark());
                                    // Amounts are shown with two decimals and a currency sign; for
                                    // example, a should-pay of 88.5 shows as ¥88.50, if twoDecimal
                                    // pads as its name suggests.
                                    tv_old_price.setText("¥" + StringUtils.twoDecimal(response.getData().getConsume().getShouldPay()));
                                    tv_new_price.setText("¥" + StringUtils.twoDecimal(response.getData().getConsume().getActualPay()));
                                    tv_remark.setText("备注:"+response.getData().getConsume().getOrderRemark());
                                    // Pre-fills the time field with the order's consume time, so
                                    // once a load succeeds the add button's time check no longer
                                    // finds the placeholder text.
                                    tv_yjsj.setText(response.getData().getConsume().getConsumeTime());
                                }
                                // Status 0 swaps the detail block for a single text showing the
                                // first operation entry; a null consume falls into the else branch
                                // and keeps the details visible.
                                if (response.getData().getConsume() != null && response.getData().getConsume().getOrderStatus() == 0) {
                                    tv_cd.setVisibility(View.VISIBLE);
                                    ll_data.setVisibility(View.GONE);
                                    if (response.getData().getOperationList() != null && response.getData().getOperationList().size() > 0) {
                                        tv_cd.setText(response.getData().getOperationList().get(0).getContent());
                                    }
                                    tv_yjsj.setText(response.getData().getConsume().getConsumeTime());
                                } else {
                                    tv_cd.setVisibility(View.GONE);
                                    ll_data.setVisibility(View.VISIBLE);
                                }
                                // A null or empty record list leaves the adapter showing its
                                // previous rows. The copy fills the same list instance the adapter
                                // was built with, which a successful delete also edits by position.
                                if (response.getData().getAchievementRecordList() != null && response.getData().getAchievementRecordList().size() > 0) {
                                    achievementListBeanXES.clear();
                                    for (BillManageDetailBean.DataBean.AchievementRecordList achievementListBeanX : response.getData().getAchievementRecordList()) {
                                        achievementListBeanXES.add(achievementListBeanX);
                                    }
                                    billAchievementListXZAdapter.Update(achievementListBeanXES);
                                }
                            } catch (Exception e) {
                                // Any exception while filling the views is only logged; the dialog
                                // stays open.
                                Logging.d(e.toString());
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
    }

    /**
     * Binds every view, starts the permission check that decides whether records can be edited,
     * wires the pickers for a new record and the add button, and finally builds the record adapter
     * on the shared list.
     */
    private void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_money = findViewById(R.id.tv_money);
        tv_djq = findViewById(R.id.tv_djq);
        tv_czjl = findViewById(R.id.tv_czjl);
        tv_zfje = findViewById(R.id.tv_zfje);
        tv_xzqk = findViewById(R.id.tv_xzqk);
        tv_syqk = findViewById(R.id.tv_syqk);
        tv_czyg = findViewById(R.id.tv_czyg);
        tv_zffs = findViewById(R.id.tv_zffs);
        tv_old_price = findViewById(R.id.tv_old_price);
        tv_new_price = findViewById(R.id.tv_new_price);
        no_sellman = findViewById(R.id.no_sellman);
        tv_xsyg = findViewById(R.id.tv_xsyg);
        tv_remark = findViewById(R.id.tv_remark);
        rl_add_yg = findViewById(R.id.rl_add_yg);
        // Value 2 hides the add row and the record list; any other value shows them.
        if(id_zt_one==2) {
            rl_add_yg.setVisibility(View.GONE);
            no_sellman.setVisibility(View.GONE);
        }else {
            rl_add_yg.setVisibility(View.VISIBLE);
            no_sellman.setVisibility(View.VISIBLE);
        }
        tv_cd = findViewById(R.id.tv_cd);
        ll_data = findViewById(R.id.ll_data);
        // Runs asynchronously; its callback turns the editing controls on or off and registers
        // this dialog as the adapter's callback.
        getPremissonStatus(BillManageXZDetailDialog.this);
        tv_xsyg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the staff picker in mode 4; of its four callbacks only OnSelectCZYG is
                // handled here.
                MemberAcoountListDialog memberAcoountListDialog = new MemberAcoountListDialog(context, 4, "");
                memberAcoountListDialog.show();
                memberAcoountListDialog.setCallback(new MemberAcoountListDialog.Callback() {
                    @Override
                    public void OnSelectedItem(MemberAccountBean.DataBean dataBean) {

                    }

                    @Override
                    public void OnselectTKYJ(SaleListBean.DataBean dataBean) {

                    }

                    @Override
                    public void OnSelectCZYG(SaleListBean.DataBean dataBean) {
                        // The picker supplies the id as a string, so it is parsed to the int that
                        // the request needs.
                        saleId = Integer.parseInt(dataBean.getId());
                        tv_xsyg.setText(dataBean.getBackUserName());
                    }

                    @Override
                    public void OnSelectZJS(ZJSBean.DataBean dataBean) {

                    }
                });
            }
        });
        tv_yjlx = findViewById(R.id.tv_yjlx);
        tv_yjlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the performance type picker in mode 1.
                BillManagePerformanceTypeDialog billManagePerformanceTypeDialog = new BillManagePerformanceTypeDialog(context, 1);
                billManagePerformanceTypeDialog.show();
                billManagePerformanceTypeDialog.setCallBack(new BillManagePerformanceTypeDialog.callBack() {
                    @Override
                    public void toSelect(BillPerformanceTypeBean billPerformanceTypeBean) {
                        // The numeric type is stored for the request, while the name is shown and
                        // doubles as the has-been-chosen flag checked by the add button.
                        achType = billPerformanceTypeBean.getType();
                        tv_yjlx.setText(billPerformanceTypeBean.getName());
                    }
                });
            }
        });
        et_yjje = findViewById(R.id.et_yjje);
        tv_yjsj = findViewById(R.id.tv_yjsj);
        tv_yjsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The picker allows dates from 100 years ago up to now. It starts from the
                    // field's current text, read with a date-only pattern, and any exception while
                    // building or showing it is printed, with no picker shown.
                    new TimeSelectorHelper.Builder(context)
                            .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    // New records get a time that includes seconds, while row
                                    // edits in toChangeTime keep only the date.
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
                    e.printStackTrace();
                }
            }
        });
        tv_add = findViewById(R.id.tv_add);
        // Guards against double taps, which could otherwise send the same add twice.
        tv_add.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Each selection is tracked only through its view text, so an unchanged
                // placeholder means nothing has been picked; the checks run in the order staff,
                // type, amount, time, and stop at the first one that fails.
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
                AchListsBean achListsBean = new AchListsBean();
                // Integer.parseInt throws if orderId is not numeric, which ends the click before
                // any request is sent.
                achListsBean.setOrderId(Integer.parseInt(orderId));
                // Text that is not a number is rejected like a blank amount.
                try {
                    achListsBean.setAchPay(Double.parseDouble(et_yjje.getText().toString().trim()));
                } catch (NumberFormatException e) {
                    CommToast.showMessage("请输入充值业绩");
                    return;
                }
                // The request type is 2 here, 1 in toSave and 3 in toDelect.
                achListsBean.setType(2);
                achListsBean.setAchTime(tv_yjsj.getText().toString().trim());
                // The consumer comes from the displayed name, so a walk-in order sends the
                // fallback label.
                achListsBean.setConsumer(tv_name.getText().toString().trim());
                achListsBean.setConsumeId(Integer.parseInt(memberId));
                achListsBean.setUserId(saleId);
                achListsBean.setAchType(achType);
                // The same picked type fills both achType and consistType.
                achListsBean.setConsistType(achType);
                achListsBean.setShopId(Constant.getShopInfo().getId());
                achListsBean.setMerchantId(Constant.getUser().getMerchantId());
                achListsBean.setUserName(tv_xsyg.getText().toString().trim());
                achListsBeans.clear();
                achListsBeans.add(achListsBean);
                // Uses the short overload, which sends no order id or salesman lists.
                addAchievementList(Constant.getUser().getId(), achListsBeans);
            }
        });
        // Built with the shared record list and mode 1; rows cannot be edited until the permission
        // callback enables clicks.
        billAchievementListXZAdapter = new BillAchievementListXZAdapter(context, achievementListBeanXES, 1);
        no_sellman.setAdapter(billAchievementListXZAdapter);
    }

    /**
     * The dialog is passed in so the anonymous callback can register it with the adapter.
     * Permission true enables the add-row controls and row editing, using the highlighted button
     * image and an opaque white background. False disables them, greys the button and gives the
     * row a white background with 0x99 alpha. On failure a short toast shows the message and the
     * controls stay as the layout defined them.
     */
    private void getPremissonStatus(BillManageXZDetailDialog billManageXZDetailDialog) {
        MyApiWrapper.getInstance().hasPermission(Constant.getUser().getId(), "achievementmodify")
                .execute(new BeanCallback<PermissonBean>() {
                    @Override
                    protected void onSuccess(PermissonBean response, int id) {
                        if (response.getData()) {
                            tv_xsyg.setClickable(true);
                            tv_yjlx.setClickable(true);
                            et_yjje.setFocusable(true);
                            et_yjje.setFocusableInTouchMode(true);
                            tv_yjsj.setClickable(true);
                            tv_add.setClickable(true);
                            tv_add.setBackgroundResource(R.mipmap.chaxun_2x);
                            rl_add_yg.setBackgroundColor(Color.parseColor("#ffffff"));
                            // The callback is registered only in this branch, so row edits reach
                            // this dialog only once permission has been granted.
                            billAchievementListXZAdapter.setCallBack(billManageXZDetailDialog);
                            billAchievementListXZAdapter.setCanClick(true);
                        } else {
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
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Runs each time the dialog becomes visible, applying a fixed width from the z1024 dimension
     * and the full screen height.
     */
    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }

    /**
     * Returns the current moment moved back 100 years, used as the earliest date both pickers
     * allow.
     */
    private Calendar getStartLimit() {
        Calendar currentModelCalendar = Calendar.getInstance();
        currentModelCalendar.add(Calendar.YEAR, -100);
        return currentModelCalendar;
    }

    @Override
    public void toChangeName(List<BillManageDetailBean.DataBean.AchievementRecordList> list, int position) {
        MemberAcoountListDialog memberAcoountListDialog = new MemberAcoountListDialog(context, 4, "");
        memberAcoountListDialog.show();
        memberAcoountListDialog.setCallback(new MemberAcoountListDialog.Callback() {
            @Override
            public void OnSelectedItem(MemberAccountBean.DataBean dataBean) {

            }

            @Override
            public void OnselectTKYJ(SaleListBean.DataBean dataBean) {

            }

            @Override
            public void OnSelectCZYG(SaleListBean.DataBean dataBean) {
                saleChange = Integer.parseInt(dataBean.getId());
                list.get(position).setUserName(dataBean.getBackUserName());
                list.get(position).setUserId(Integer.parseInt(dataBean.getId()));
                billAchievementListXZAdapter.Update(list);
            }

            @Override
            public void OnSelectZJS(ZJSBean.DataBean dataBean) {

            }
        });
    }

    @Override
    public void toChangeTime(List<BillManageDetailBean.DataBean.AchievementRecordList> list, int position) {
        try {
            new TimeSelectorHelper.Builder(context)
                    .setOnTimeSelectorListener(new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            list.get(position).setAchTime(DateUtils.formatDate("yyyy-MM-dd", date));
                            billAchievementListXZAdapter.Update(list);
                        }
                    })
                    .setStartDate(getStartLimit())
                    .setSelectedDate(TimeSelectorHelper.getCalendarByDate(list.get(position).getAchTime(), "yyyy-MM-dd"))
                    .setMode(TimeSelectorHelper.MODE.YMD)
                    .setEndDate(getEndLimit())
                    .build()
                    .showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current moment moved forward 100 years, the latest date a row edit allows.
     */
    private Calendar getEndLimit() {
        Calendar currentModelCalendar = Calendar.getInstance();
        currentModelCalendar.add(Calendar.YEAR, 100);
        return currentModelCalendar;
    }

    @Override
    public void toSave(String money, int id, int position, BillManageDetailBean.DataBean.AchievementRecordList achievementListBeanX, List<BillManageDetailBean.DataBean.AchievementRecordList> list) {
        AchListsBean achListsBean = new AchListsBean();
        achListsBean.setOrderId(Integer.parseInt(orderId));
        achListsBean.setAchPay(Double.parseDouble(money));
        achListsBean.setType(1);
        achListsBean.setAchTime(achievementListBeanX.getAchTime());
        achListsBean.setConsumer(tv_name.getText().toString().trim());
        achListsBean.setConsumeId(Integer.parseInt(memberId));
        achListsBean.setUserId(achievementListBeanX.getUserId());
        achListsBean.setAchType(achievementListBeanX.getAchType());
        achListsBean.setConsistType(achievementListBeanX.getConsistType());
        achListsBean.setShopId(Constant.getShopInfo().getId());
        achListsBean.setMerchantId(Constant.getUser().getMerchantId());
        achListsBean.setUserName(achievementListBeanX.getUserName());
        achListsBean.setId(achievementListBeanX.getId());
        achListsBeans.clear();
        achListsBeans.add(achListsBean);
        StringBuilder salesman = new StringBuilder();
        StringBuilder salesmanId = new StringBuilder();
        // Each name and id gets a trailing comma, and the substring calls below drop the last one.
        for (BillManageDetailBean.DataBean.AchievementRecordList cosmeticianInfosX : list) {
            salesman.append(cosmeticianInfosX.getUserName());
            salesman.append(",");
            salesmanId.append(cosmeticianInfosX.getUserId());
            salesmanId.append(",");
        }
        try {
            String salesmanNames = salesman.substring(0, salesman.length() - 1);
            String salesmanIds = salesmanId.substring(0, salesmanId.length() - 1);
            addAchievementList(Constant.getUser().getId(), achListsBeans, orderId, salesmanNames, salesmanIds);
        } catch (Exception e) {

        }
    }

    @Override
    public void toDelect(int id, int position) {
        billAchievementListXZAdapter.Update(achievementListBeanXES);
        AchListsBean achListsBean = new AchListsBean();
        achListsBean.setType(3);
        achListsBean.setId(id);
        achListsBean.setOrderId(Integer.parseInt(orderId));
        achListsBeans.clear();
        achListsBeans.add(achListsBean);
        delectAchievementList(Constant.getUser().getId(), achListsBeans, position);
    }

    /**
     * On success it shows a confirmation, reloads the order with the orderId parameter so the list
     * reflects the server, notifies EventBus subscribers, and resets the add-row fields to their
     * placeholders. On failure it only hides the progress indicator.
     */
    public void addAchievementList(int userId, List<AchListsBean> achLists, final String orderId, String salesman, String salesmanId) {
        Progress.show(context);
        MyApiWrapper.getInstance().changeAchPay(userId, achLists, 1, orderType, orderId, salesman, salesmanId)
                .execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean response, int id) {
                        Progress.dismiss();
                        CommToast.showMessage("添加成功");
                        // The reload replaces the shared list's contents only if the server
                        // returns at least one record.
                        initData(orderId, Constant.getUser().getId() + "", Constant.getUser().getMerchantId(), 1);
                        EventBus.getDefault().post(new BillManageEvent());
                        // Only the text is reset; saleId and achType keep their old values, but
                        // the placeholder checks force fresh choices before the next add.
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
     * Sends the request without order id or salesman lists. On success it resets the add-row
     * fields, reloads the order and notifies subscribers; on failure it only hides the progress
     * indicator.
     */
    public void addAchievementList(int userId, List<AchListsBean> achLists) {
        Progress.show(context);
        MyApiWrapper.getInstance().changeAchPay(userId, achLists, 1, orderType)
                .execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean response, int id) {
                        Progress.dismiss();
                        CommToast.showMessage("添加成功");
                        tv_xsyg.setText("请选择");
                        tv_yjlx.setText("请选择");
                        // This overload resets the hint to a different text from the one in the
                        // overload above.
                        et_yjje.setHint("输入业绩");
                        et_yjje.setText("");
                        tv_yjsj.setText("请选择");
                        initData(orderId, Constant.getUser().getId() + "", Constant.getUser().getMerchantId(), 1);
                        EventBus.getDefault().post(new BillManageEvent());
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
    }

    /**
     * On success the row at position is removed from the list, which is then redrawn, and
     * subscribers are notified.
     */
    public void delectAchievementList(int userId, List<AchListsBean> achLists, int position) {
        Progress.show(context);
        // Delete uses the same short changeAchPay call as add; the type 3 in the payload is what
        // distinguishes it.
        MyApiWrapper.getInstance().changeAchPay(userId, achLists, 1, orderType)
                .execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean response, int id) {
                        Progress.dismiss();
                        // position is the row index from when delete was tapped; the row is
                        // removed only after the server succeeds, so a failed delete leaves the
                        // list unchanged.
                        achievementListBeanXES.remove(position);
                        billAchievementListXZAdapter.Update(achievementListBeanXES);
                        CommToast.showMessage("删除成功");
                        // Subscribers hear about every successful change, add, save or delete.
                        EventBus.getDefault().post(new BillManageEvent());
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
    }
}
