/*
 * Shows a detail panel for one recharge order, docked to the right edge of the screen. On creation
 * it fetches the order from the server and fills in the member, balance, recharge, payment,
 * reversal-state, gifted-shop and achievement sections. Achievement rows can be added, given
 * another salesperson or date, saved or deleted, and each change goes through changeAchPay. After
 * a successful add or save the whole order is reloaded through initData. After a successful delete
 * only the one row is removed from the local list. Each success also posts a BillManageEvent, and
 * a permission query started from initView turns the editing controls on or off.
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
import com.calratix.smartcitypad.newbeautifyadapter.BillAchievementListAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.PresentShopAdapter;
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
 * The dialog is also the achievement adapter's row callback, but it is registered only when the
 * permission query grants editing.
 */
public class BillManageRechargeDetailDialog extends Dialog implements BillAchievementListAdapter.callBack {
    Context context;
    private TextView tv_djq;
    private TextView tv_money;
    private TextView tv_name;
    private NoScrollListView no_sellman;
    /**
     * This is a one-item request buffer shared by add, save and delete. Each of them clears it and
     * puts in exactly one AchListsBean before calling the server.
     */
    List<AchListsBean> achListsBeans = new ArrayList<>();
    /**
     * These are the rows shown in no_sellman. The adapter is built on this same list instance, and
     * initData refills it, skipping entries whose achType is 3.
     */
    List<BillManageDetailBean.DataBean.AchievementListBeanX> achievementListBeanXES = new ArrayList<>();
    private TextView tv_yjlx;
    private ContainsEmojiEditText et_yjje;
    private TextView tv_yjsj;
    private TextView tv_add;
    private BillAchievementListAdapter billAchievementListAdapter;
    private TextView tv_new_price;
    /**
     * This is the salesperson id picked through tv_xsyg for a new achievement. It stays 0 until a
     * pick is made.
     */
    private int saleId;
    /**
     * This is the achievement type picked through tv_yjlx. It defaults to 0 until the type dialog
     * returns a choice.
     */
    private int achType;
    private TextView tv_czje;
    private NoScrollListView no_shop;
    private RelativeLayout rl_show_shop;
    private TextView tv_czyg;
    private TextView tv_zh;
    private TextView tv_czyj;
    private RelativeLayout rl_add_yg;
    private PresentShopAdapter presentShopAdapter;
    private TextView tv_zffs;
    private TextView tv_new_price1;
    private TextView tv_xsyg;
    /**
     * This is copied from the loaded order's consume record and passed to every changeAchPay call,
     * so it is 0 until the first load succeeds.
     */
    private int orderType;
    /**
     * This holds the id of the salesperson last picked for an existing row in toChangeName.
     */
    private int saleChange;
    private TextView tv_sale;
    private TextView tv_remark;
    private TextView tv_cd;
    private LinearLayout ll_data;
    private String memberId;
    private TextView tv_zsje;

    /**
     * This backs presentShopAdapter when it is created. initData later hands the response's own
     * list to Update.
     */
    private List<BillManageDetailBean.DataBean.AccountRecordList> accountRecordLists = new ArrayList<>();


    String orderId;
    /**
     * When this is 2, initView hides both the add-achievement row and the achievement list.
     */
    private int id_zt_one;

    /**
     * The constructor only stores the identifiers, because the layout is inflated later in
     * onCreate. orderId and memberId must be integer strings, since the add, save and delete paths
     * pass them through Integer.parseInt.
     */
    public BillManageRechargeDetailDialog(Context context, String orderId, String memberId, int id_zt_one) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.orderId = orderId;
        this.memberId = memberId;
        this.id_zt_one = id_zt_one;
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Sizing runs in onStart, after onCreate has set the content view, so it is applied again
        // each time the dialog is shown. Width is a fixed dimension and height fills the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);//设置宽度

        params.height = WindowManager.LayoutParams.MATCH_PARENT;//设置高度
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bill_manage_recharge_detail);
        // Right gravity, together with the fixed width set in onStart, docks the panel against the
        // right edge.
        getWindow().setGravity(Gravity.RIGHT);
        // initView must run before initData, because the response callback writes into the views
        // and adapters that initView creates.
        initView();
        initData(orderId, Constant.getUser().getId()+"", Constant.getUser().getMerchantId());
    }

    /**
     * initData fetches the order details and fills every section. It runs from onCreate and again
     * after each successful add or save, so every step must be safe to repeat. The progress
     * overlay shown here is dismissed in both the success and the failure callback.
     */
    private void initData(String orderId, String id, int merchantId) {
        Progress.show(context);
        MyApiWrapper.getInstance().searchConsumeList(orderId, id, merchantId)
                .execute(new BeanCallback<BillManageDetailBean>() {
                    @Override
                    protected void onSuccess(BillManageDetailBean response, int id) {
                        Progress.dismiss();
                        // A null body or null data returns after the overlay is dismissed, so
                        // every view keeps what it showed before.
                        if(response ==null ||response.getData() ==null){
                            return;
                        }
                        // Any exception while binding, such as a null consume record, is only
                        // logged. Views already written keep their new values, and the views after
                        // the failing line keep their old ones.
                        try {
                            //会员信息
                            if(response.getData().getCard() !=null){
                                tv_name.setText(response.getData().getCard().getMemberName());
                                tv_djq.setText(response.getData().getCard().getUsableInterest()+"");
                            }else{
                                // No card means a walk-in customer. The name shows 散客 and the
                                // voucher balance shows 无.
                                tv_name.setText("散客");
                                tv_djq.setText("无");
                            }

                            //本金
                            if(response.getData().getAccount()!=null){
                                tv_money.setText(response.getData().getAccount().getPrincipal()+"");
                            }else{
                                tv_money.setText("无");
                            }

                            //充值信息
                            List<BillManageDetailBean.DataBean.AccountChangeList> accountChangeLists = response.getData().getAccountChangeList();
                            // Only the first account-change entry is displayed, and any later
                            // entries are ignored. An empty list leaves the recharge fields as
                            // they were.
                            if (accountChangeLists != null && accountChangeLists.size() > 0) {
                                tv_zh.setText(accountChangeLists.get(0).getContent());
                                tv_czje.setText(accountChangeLists.get(0).getRecharge() + "");//充值金额
                                tv_czyg.setText(accountChangeLists.get(0).getSalesman());//充值员工
                                tv_czyj.setText("¥" + StringUtils.twoDecimal(accountChangeLists.get(0).getRechangeAch()));//充值业绩
                                tv_zsje.setText(accountChangeLists.get(0).getLargess());//赠送金额
                            }

                            //业绩列表
                            if (response.getData().getAchievementList() != null && response.getData().getAchievementList().size() > 0) {
                                // The list is cleared only when the response has rows. An empty or
                                // missing achievement list therefore keeps the rows from the
                                // previous load.
                                achievementListBeanXES.clear();
                                for (BillManageDetailBean.DataBean.AchievementListBeanX achievementListBeanX : response.getData().getAchievementList()) {
                                    // Entries with achType 3 are left out. For example, rows of
                                    // type 1, 3 and 2 leave two rows in the list.
                                    if (achievementListBeanX.getAchType() != 3) {
                                        achievementListBeanXES.add(achievementListBeanX);
                                    }
                                }
                                // Update gets the same list instance the adapter was constructed
                                // with.
                                billAchievementListAdapter.Update(achievementListBeanXES);
                            }

                            //展开店铺是否有

                            if (response.getData().getAccountRecordList() != null && response.getData().getAccountRecordList().size() > 0) {
                                // The shop header appears only when there are records to expand.
                                // Tapping it toggles no_shop.
                                rl_show_shop.setVisibility(View.VISIBLE);
                                presentShopAdapter.Update(response.getData().getAccountRecordList());

                            } else {
                                rl_show_shop.setVisibility(View.GONE);
                            }
                            // Maps the numeric pay type to a label. A value outside 0 to 12
                            // matches no case and leaves tv_zffs unchanged.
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
                            //能否撤单
                            if (response.getData().getConsume().getOrderStatus() == 0) {
                                tv_cd.setVisibility(View.VISIBLE);
                                ll_data.setVisibility(View.GONE);
                                if(response.getData().getOperationList() !=null && response.getData().getOperationList().size() >0){
                                    tv_cd.setText(response.getData().getOperationList().get(0).getContent());
                                }

                            } else {
                                tv_cd.setVisibility(View.GONE);
                                ll_data.setVisibility(View.VISIBLE);
                            }
                            tv_yjsj.setText(response.getData().getConsume().getConsumeTime());//业绩时间
                            tv_sale.setText(response.getData().getConsume().getSalesman());//销售员工
                            tv_remark.setText("备注:" + response.getData().getConsume().getOrderRemark());//备注


                            // Stored here because every later changeAchPay call sends it.
                            orderType = response.getData().getConsume().getOrderType();
                            //实收金额
                            tv_new_price.setText("¥" + StringUtils.twoDecimal(response.getData().getConsume().getActualPay()));
                        } catch (Exception e) {
                            Logging.d(e.toString());
                        }
                    }

                    // On failure only the overlay is dismissed. The views keep whatever they
                    // showed before.
                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
    }

    /**
     * Binds the views and wires the click handlers. The permission query started here later turns
     * these controls on or off, so until it answers they behave as the layout defines them.
     */
    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_djq = (TextView) findViewById(R.id.tv_djq);
        tv_xsyg = (TextView) findViewById(R.id.tv_xsyg);
        no_sellman = (NoScrollListView) findViewById(R.id.no_sellman);
        rl_show_shop = (RelativeLayout) findViewById(R.id.rl_show_shop);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        rl_add_yg = (RelativeLayout) findViewById(R.id.rl_add_yg);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        tv_cd = (TextView) findViewById(R.id.tv_cd);//能否撤单标识
        if (id_zt_one == 2) {
            rl_add_yg.setVisibility(View.GONE);
            no_sellman.setVisibility(View.GONE);
        } else {
            rl_add_yg.setVisibility(View.VISIBLE);
            no_sellman.setVisibility(View.VISIBLE);
        }

        // Passing this dialog lets the granted branch register it as the adapter's row callback.
        getPremissonStatus(this);

        tv_xsyg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Of the four callbacks, only OnSelectCZYG acts. It records the chosen id in
                // saleId and shows the name, which also replaces the 请选择 placeholder that tv_add
                // checks.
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
                        // The id arrives as a string, and parseInt throws if it is not numeric.
                        saleId = Integer.parseInt(dataBean.getId());
                        tv_xsyg.setText(dataBean.getBackUserName());

                    }

                    @Override
                    public void OnSelectZJS(ZJSBean.DataBean dataBean) {

                    }
                });
            }
        });
        tv_yjlx = (TextView) findViewById(R.id.tv_yjlx);
        tv_yjlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen type's code goes into achType and its name into tv_yjlx. Both are
                // read when tv_add builds the payload.
                BillManagePerformanceTypeDialog achievementTypeDialog = new BillManagePerformanceTypeDialog(context, 0);
                achievementTypeDialog.show();
                achievementTypeDialog.setCallBack(new BillManagePerformanceTypeDialog.callBack() {
                    @Override
                    public void toSelect(BillPerformanceTypeBean billPerformanceTypeBean) {
                        achType = billPerformanceTypeBean.getType();
                        tv_yjlx.setText(billPerformanceTypeBean.getName());
                    }
                });
            }
        });
        et_yjje = (ContainsEmojiEditText) findViewById(R.id.et_yjje);
        tv_yjsj = (TextView) findViewById(R.id.tv_yjsj);
        tv_yjsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The picker spans from 100 years ago to 100 years ahead and starts at the
                    // date parsed from the current label. Any exception while building or showing
                    // it is only printed, and the time label is left unchanged.
                    new TimeSelectorHelper.Builder(context)
                            .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    // The chosen time is written with seconds in yyyy-MM-dd
                                    // HH:mm:ss form. tv_add sends this text unchanged as the
                                    // achievement time.
                                    tv_yjsj.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss",date));

                                }
                            })
                            .setStartDate(getStartLimit())
                            .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_yjsj.getText().toString(), "yyyy-MM-dd"))
                            .setMode(TimeSelectorHelper.MODE.YMDHM)
                            .setEndDate(getEndLimit())
                            .build()
                            .showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_add = (TextView) findViewById(R.id.tv_add);
        // Validation compares the labels with the 请选择 placeholder, so each field must be set
        // through its picker. The first unmet check shows its message and stops; otherwise one new
        // achievement is sent.
        tv_add.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (tv_xsyg.getText().toString().equals("请选择")) {
                    CommToast.showMessage("请选择销售员工");
                } else if (tv_yjlx.getText().toString().equals("请选择")) {
                    CommToast.showMessage("请选择业绩类型");

                } else if (et_yjje.getText().toString().trim().isEmpty()) {
                    CommToast.showMessage("请输入充值业绩");

                } else if (tv_yjsj.getText().toString().equals("请选择")) {
                    CommToast.showMessage("请选择业绩时间");

                } else {

                    AchListsBean achListsBean = new AchListsBean();
                    // orderId is parsed here and memberId a few lines below. A non-numeric value
                    // throws, and that exception is not caught in this handler.
                    achListsBean.setOrderId(Integer.parseInt(orderId));
                    // The text is known to be non-empty from the check above; non-numeric input
                    // gets the same message as a blank one.
                    try {
                        achListsBean.setAchPay(Double.parseDouble(et_yjje.getText().toString().trim()));
                    } catch (NumberFormatException e) {
                        CommToast.showMessage("请输入充值业绩");
                        return;
                    }
                    // Type 2 is sent by this add handler. toSave sends type 1 and toDelect sends
                    // type 3.
                    achListsBean.setType(2);
                    achListsBean.setAchTime(tv_yjsj.getText().toString().trim());
                    // The consumer name is read from tv_name as shown, so an order with no card
                    // sends 散客.
                    achListsBean.setConsumer(tv_name.getText().toString().trim());
                    achListsBean.setConsumeId(Integer.parseInt(memberId));
                    achListsBean.setUserId(saleId);
                    achListsBean.setAchType(achType);
                    // Shop and merchant ids come from the session data held in Constant, not from
                    // the loaded order.
                    achListsBean.setShopId(Constant.getShopInfo().getId());
                    achListsBean.setMerchantId(Constant.getUser().getMerchantId());
                    achListsBean.setUserName(tv_xsyg.getText().toString().trim());

                    // Clearing before adding keeps the request to exactly this one entry, since
                    // the list is shared with save and delete.
                    achListsBeans.clear();
                    achListsBeans.add(achListsBean);
                    addAchievementList(Constant.getUser().getId(), achListsBeans);
                }
            }
        });
        tv_new_price = (TextView) findViewById(R.id.tv_new_price);
        // The adapter and this dialog share achievementListBeanXES. In-place edits from
        // toChangeName and toChangeTime show up once Update is called.
        billAchievementListAdapter = new BillAchievementListAdapter(context, achievementListBeanXES);
        no_sellman.setAdapter(billAchievementListAdapter);
        tv_zh = (TextView) findViewById(R.id.tv_zh);
        tv_czje = (TextView) findViewById(R.id.tv_czje);
        tv_czyg = (TextView) findViewById(R.id.tv_czyg);
        tv_czyj = (TextView) findViewById(R.id.tv_czyj);
        no_shop = (NoScrollListView) findViewById(R.id.no_shop);
        // presentShopAdapter is created on the empty accountRecordLists. initData supplies the
        // real records later.
        presentShopAdapter = new PresentShopAdapter(context, accountRecordLists);
        no_shop.setAdapter(presentShopAdapter);
        tv_zffs = (TextView) findViewById(R.id.tv_zffs);
        tv_sale = (TextView) findViewById(R.id.tv_sale);
        tv_new_price1 = (TextView) findViewById(R.id.tv_new_price);

        // Toggles no_shop between VISIBLE and GONE. Any other visibility state is left as it is.
        findViewById(R.id.rl_show_shop).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (no_shop.getVisibility() == View.VISIBLE) {
                    no_shop.setVisibility(View.GONE);
                } else if (no_shop.getVisibility() == View.GONE) {
                    no_shop.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_zsje = (TextView) findViewById(R.id.tv_zsje);//赠送金额

    }
    /**
     * Asks the server whether the current user holds the achievementmodify permission, then
     * enables or disables every editing control in one place. Only the granted branch registers
     * this dialog as the adapter's row callback, and the adapter's canClick flag follows the
     * answer. On failure the message is shown as a toast and no control is changed.
     */
    private void getPremissonStatus(BillManageRechargeDetailDialog billManageRechargeDetailDialog) {
        MyApiWrapper.getInstance().hasPermission(Constant.getUser().getId(),"achievementmodify").execute(new BeanCallback<PermissonBean>() {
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
                    // An opaque white background marks the add row as active, and the
                    // semi-transparent white in the other branch marks it as inactive.
                    rl_add_yg.setBackgroundColor(Color.parseColor("#ffffff"));
                    billAchievementListAdapter.setCallBack(billManageRechargeDetailDialog);
                    billAchievementListAdapter.setCanClick(true);
                } else {
                    tv_xsyg.setClickable(false);
                    tv_yjlx.setClickable(false);
                    et_yjje.setFocusable(false);
                    et_yjje.setFocusableInTouchMode(false);
                    tv_yjsj.setClickable(false);
                    tv_add.setClickable(false);
                    tv_add.setBackgroundResource(R.drawable.bg_shape_gray);
                    rl_add_yg.setBackgroundColor(Color.parseColor("#99ffffff"));
                    billAchievementListAdapter.setCanClick(false);
                }
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }
    /**
     * Returns the moment exactly 100 years before now. Together with getEndLimit it gives the add
     * picker a window of plus or minus 100 years.
     */
    private Calendar getStartLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -100);
        return calendar;
    }

    /**
     * Returns the moment exactly 100 years after now. Only the add picker uses it, because
     * toChangeTime caps dates at the present instead.
     */
    private Calendar getEndLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 100);
        return calendar;
    }
    /***
     * 删除业绩接口
     **/
    public void delectAchievementList(int userId, List<AchListsBean> achLists, int delectPosition) {
        // Sends the one-item delete payload. On success the row at delectPosition is removed from
        // the shared list and the adapter is refreshed, so that position must still point to the
        // same row as when the delete was requested.
        Progress.show(context);
        MyApiWrapper.getInstance().changeAchPay(userId, achLists, 0, orderType)
                .execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean response, int id) {
                        Progress.dismiss();
                        achievementListBeanXES.remove(delectPosition);
                        billAchievementListAdapter.Update(achievementListBeanXES);
                        CommToast.showMessage("删除成功");
                        EventBus.getDefault().post(new BillManageEvent());
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
    }



    /***
     * 添加业绩接口
     **/
    public void addAchievementList(int userId, List<AchListsBean> achLists) {
        // Add path. On success the inputs go back to their placeholders, so the tv_add checks
        // apply again. initData then reloads the order, so the new row comes from server data
        // rather than being inserted locally.
        Progress.show(context);
        MyApiWrapper.getInstance().changeAchPay(userId, achLists, 0, orderType)
                .execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean response, int id) {
                        Progress.dismiss();
                        CommToast.showMessage("添加成功");
                        tv_xsyg.setText("请选择");
                        tv_yjlx.setText("请选择");
                        et_yjje.setHint("输入业绩");
                        et_yjje.setText("");
                        tv_yjsj.setText("请选择");
                        // The reload is started before the event is posted, so this dialog
                        // refreshes itself as well as notifying any subscribers.
                        initData(orderId, Constant.getUser().getId()+"", Constant.getUser().getMerchantId());
                        EventBus.getDefault().post(new BillManageEvent());
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
    }



    /***
     * 修改业绩接口
     **/
    public void addAchievementList(int userId, List<AchListsBean> achLists, String orderId, String saleName, String saleId) {
        // Save overload. Besides the changed row, it sends the comma-joined names and ids of every
        // row, which toSave builds. Its orderId parameter hides the field, and toSave passes the
        // field's value, so both are the same.
        Progress.show(context);
        MyApiWrapper.getInstance().changeAchPay(userId, achLists, 0, orderType, orderId, saleName, saleId)
                .execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean response, int id) {
                        Progress.dismiss();
                        CommToast.showMessage("添加成功");
                        initData(orderId, Constant.getUser().getId()+"", Constant.getUser().getMerchantId());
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
     * Adapter callback. It opens the salesperson list and rewrites the chosen row's name and id in
     * the shared list. It sends nothing itself, so the change reaches the server only through
     * toSave.
     */
    @Override
    public void toChangeName(List<BillManageDetailBean.DataBean.AchievementListBeanX> achievementListBeanXES, int position) {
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
                // saleChange receives the same parsed id that is written to the row just below.
                saleChange = Integer.parseInt(dataBean.getId());
                achievementListBeanXES.get(position).setUserName(dataBean.getBackUserName());
                achievementListBeanXES.get(position).setUserId(Integer.parseInt(dataBean.getId()));
                billAchievementListAdapter.Update(achievementListBeanXES);
            }

            @Override
            public void OnSelectZJS(ZJSBean.DataBean dataBean) {

            }
        });
    }

    /**
     * Adapter callback with a date-only picker whose end limit is now, so a future date cannot be
     * chosen. It writes yyyy-MM-dd to the row and refreshes the list without calling the server.
     */
    @Override
    public void toChangeTime(List<BillManageDetailBean.DataBean.AchievementListBeanX> achevementList, int position) {
        try {
            new TimeSelectorHelper.Builder(context)
                    .setOnTimeSelectorListener(new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            achevementList.get(position).setAchTime(DateUtils.formatDate("yyyy-MM-dd",date));
                            billAchievementListAdapter.Update(achevementList);

                        }
                    })
                    .setStartDate(getStartLimit())
                    .setSelectedDate(TimeSelectorHelper.getCalendarByDate(achevementList.get(position).getAchTime(), "yyyy-MM-dd"))
                    .setMode(TimeSelectorHelper.MODE.YMD)
                    .setEndDate(Calendar.getInstance())
                    .build()
                    .showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter callback. It builds a type 1 payload from the edited row, including the row id that
     * tells the server which record to change. It then sends that payload with the names and ids
     * of every row in the list.
     */
    @Override
    public void toSave(String yjje, int achievement, int position, BillManageDetailBean.DataBean.AchievementListBeanX achievementListBeanX, List<BillManageDetailBean.DataBean.AchievementListBeanX> achevementList) {

        AchListsBean achListsBean = new AchListsBean();
        achListsBean.setOrderId(Integer.parseInt(orderId));
        // yjje must parse as a double. Otherwise a NumberFormatException leaves this method before
        // any request is made.
        achListsBean.setAchPay(Double.parseDouble(yjje));
        achListsBean.setType(1);
        achListsBean.setAchTime(achievementListBeanX.getAchTime());
        achListsBean.setConsumer(tv_name.getText().toString().trim());
        achListsBean.setConsumeId(Integer.parseInt(memberId));
        achListsBean.setUserId(achievementListBeanX.getUserId());
        achListsBean.setAchType(achievementListBeanX.getAchType());
        achListsBean.setShopId(Constant.getShopInfo().getId());
        achListsBean.setMerchantId(Constant.getUser().getMerchantId());
        achListsBean.setUserName(achievementListBeanX.getUserName());
        achListsBean.setId(achievementListBeanX.getId());

        achListsBeans.clear();
        achListsBeans.add(achListsBean);
        StringBuilder saleName = new StringBuilder();
        StringBuilder saleId = new StringBuilder();

        // Each pass appends a name or id plus a comma. For rows A with id 5 and B with id 7 this
        // gives "A,B," and "5,7,", and the substrings below trim those to "A,B" and "5,7".
        for (BillManageDetailBean.DataBean.AchievementListBeanX bean : achevementList) {
            saleName.append(bean.getUserName()).append(",");
            saleId.append(bean.getUserId()).append(",");
        }
        // With an empty list the builders are empty and substring(0, -1) throws. The empty catch
        // then drops the save without sending anything or showing a message.
        try {
            String saleName1 = saleName.substring(0, saleName.length() - 1);
            String saleId1 = saleId.substring(0, saleId.length() - 1);
            addAchievementList(Constant.getUser().getId(), achListsBeans,orderId,saleName1,saleId1);

        } catch (Exception e) {

        }
    }

    /**
     * Adapter callback. The delete payload carries only type 3, the row id and the order id; the
     * other fields are not set.
     */
    @Override
    public void toDelect(int id, int position) {
        // The list is refreshed before the row at position is removed once the delete succeeds.
        billAchievementListAdapter.Update(achievementListBeanXES);
        AchListsBean achListsBean = new AchListsBean();
        achListsBean.setType(3);
        achListsBean.setId(id);
        achListsBean.setOrderId(Integer.parseInt(orderId));

        achListsBeans.clear();
        achListsBeans.add(achListsBean);
        // The row leaves the local list only after the server confirms. On failure only the
        // progress dialog is dismissed.
        delectAchievementList(Constant.getUser().getId(),achListsBeans,position);
    }
}
