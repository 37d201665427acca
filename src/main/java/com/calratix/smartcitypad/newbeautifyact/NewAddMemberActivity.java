/*
 * Screen that opens a new sub-account for an existing member, passed in through the "accountList"
 * intent extra, and submits it with MyApiWrapper.memberSubaccountRegister. initView binds the
 * views and installs every listener, and only then does initFristData load the merchant's business
 * list into the account label. Dialog callbacks in initDialog and the payment popup write shared
 * fields such as businessId, accountType, isFans, referralType, introducerId, dutyId and payType.
 * The submit handler reads those fields along with the current text of the inputs. Five payment
 * inputs are capped against the recharge amount by getResidueMoney. On success the screen posts a
 * "Register" event on EventBus and finishes.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.SpanUtils;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ClientBean;
import com.calratix.smartcitypad.entity.MemberAccountBean;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.entity.MemberZSshopBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.PayTypeBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.entity.SaleNewBean;
import com.calratix.smartcitypad.entity.ZJSBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewMemberRCAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewMemberShopPresentAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewRegisterPopAdapter;
import com.calratix.smartcitypad.newbeautifydialog.MemberAcoountListDialog;
import com.calratix.smartcitypad.newbeautifydialog.NewClientDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.NoScrollEasyRecycle;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Also serves as the NewMemberRCAdapter callback, so the adapter can remove sales rows through
 * ToDeleteData and open a salesperson picker for a row through toChangeSale.
 */
public class NewAddMemberActivity extends BaseActivity implements NewMemberRCAdapter.CallBack {
    private TextView tv_name, tv_tell, tv_date, tv_person, tv_change_time, tv_explain, tv_zffs, tv_hdjf, tv_gkly, tv_zjs, tv_zsje, tv_zhanghu, tv_ze, tv_sure, tv_yxsj, tv_ywsm, tv_remark, tv_syje;
    private RelativeLayout rl_add, rl_count, rl_hdjf, rl_zjs;
    private ImageView iv_1, iv_back;
    /**
     * Mirrors achType: the row toggle flips both fields together, and picking a row salesperson
     * forces both on.
     */
    private boolean isCheck;
    private int achType = 0;    //是否计算业绩  0不计算    1计算
    /**
     * The member this sub-account is opened for. It is read from the intent in initView and
     * dereferenced right away, so the extra must be present.
     */
    private MemberCardListBean.DataBean accountList;
    private MemberAcoountListDialog memberAcoountListDialog;
    private NoScrollEasyRecycle ls_zssp, ls_czyg;
    private TextView tv_hd, tv_gk;
    /**
     * Copied from the picked account's business type and used only to derive isFans, which is 0
     * for type 0 and 1 for type 1; any other value leaves isFans unchanged.
     */
    private int businessType;
    /**
     * Parsed from the picked account's string id and sent on submit. It stays 0 until an account
     * is picked in the dialog.
     */
    private int businessId;
    private LinearLayout ll_change_sale;
    private TextView tv_chang_sale;
    /**
     * Copied from the picked account. Type 2 switches the form to the gift-goods list, and only
     * that type makes submit collect gift goods into memberZSshopBeans.
     */
    private int accountType = 0;
    private int isFans = 0;
    /**
     * Member id chosen in the tag-3 picker, submitted together with the name shown in tv_zjs; 0
     * when none was picked.
     */
    private int introducerId = 0;
    /**
     * Remapped from the account's referral type in OnSelectedItem: 0 stays 0, 1 becomes 2, 2
     * becomes 3, and any other value keeps the previous setting.
     */
    private int referralType = 0;
    private RelativeLayout rl_pay_type;
    private ContainsEmojiEditText et_cash_pay, et_wx_pay, et_zfb_pay;
    private ContainsEmojiEditText et_xyk_pay;
    private ContainsEmojiEditText et_cxk_pay, et_czje, et_zsje, tv_hlje, et_tell, et_member_card;
    /**
     * Type code of the chosen entry in list (2, 4, 5, 6 or 7). initView sets it to 2 to match the
     * cash label it shows first, and showShopPop replaces it.
     */
    private int payType = 0;
    /**
     * Replaced by reference with the picked account's gift goods and also loaded into
     * newMemberShopPresentAdapter, which is what submit reads.
     */
    private List<MemberAccountBean.DataBean.GiveGoodsBean> giveGoods = new ArrayList<>();
    private List<MemberZSshopBean> memberZSshopBeans = new ArrayList<>();
    private NewMemberShopPresentAdapter newMemberShopPresentAdapter;
    /**
     * Sales rows shown by memberRCAdapter. The adapter is refreshed by clear plus addAll after
     * each change, so this list is the source of truth. It starts with one blank row, and
     * ToDeleteData never removes the last one.
     */
    private List<SaleNewBean> strings = new ArrayList<SaleNewBean>();
    private NewMemberRCAdapter memberRCAdapter;
    private TextView tv_pay_need;
    private TextView tv_time, tv_date_change;
    /**
     * Id of the currently picked account, handed to every MemberAcoountListDialog. It starts as
     * "0" and is updated in OnSelectedItem.
     */
    private String accountId = "0";
    private NewRegisterPopAdapter newRegisterPopAdapter;
    /**
     * Payment choices for the popup, filled once in initView. Each entry pairs a label with the
     * type code that becomes payType.
     */
    private List<PayTypeBean> list = new ArrayList<>();
    /**
     * Scratch value rewritten on every getResidueMoney call from the recharge input, with 0 when
     * that input is empty.
     */
    private double allPrice;
    /**
     * Id of the person picked through the tag-5 dialog, submitted next to the name in
     * tv_chang_sale. It stays empty until someone is picked.
     */
    private String dutyId = "";

    /**
     * Outputs of getResidueMoney, one for each payment input: the recharge amount minus the other
     * four inputs. They are recomputed together on every call.
     */
    private double cashPayCanMoney, wxPayCanMoney, zfbPayCanMoney, xykPayCanMoney, cxkPayCanMoney;
    /**
     * Set to 0 by rb_nv and to 1 by rb_nan, and sent as the last argument of initMember. It stays
     * 0 when neither button is touched.
     */
    private int genderId = 0;

    @Override
    public int getLayoutId() {
        return R.layout.act_new_add_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because the response handler in initFristData writes into
        // tv_zhanghu and tv_explain, which initView binds.
        initView();
        initFristData();
    }

    /**
     * Fetches the merchant's business list with a progress overlay that both callbacks dismiss. On
     * success it shows the first entry's name as the default account. A failure only removes the
     * overlay.
     */
    private void initFristData() {
        Progress.show(this);
        MyApiWrapper.getInstance().businessList(Constant.getUser().getMerchantId() + "").execute(new BeanCallback<MemberAccountBean>() {
            @Override
            protected void onSuccess(MemberAccountBean response, int id) {
                Progress.dismiss();
                // An empty or missing list leaves the account label as the layout defines it.
                if (response.getData() != null && !response.getData().isEmpty()) {
                    tv_zhanghu.setText(response.getData().get(0).getBusinessName());

                    // The name is copied into the explanation line only when the first entry's id
                    // is the string "0"; OnSelectedItem does the same when businessId parses to 0.
                    if (response.getData().get(0).getId().equals("0")) {
                        tv_explain.setText(response.getData().get(0).getBusinessName());
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }

    private void initView() {
        // The second argument of each entry becomes payType when the entry is chosen in
        // showShopPop. The labels name cash, WeChat, Alipay, credit card and debit card payment.
        list.add(new PayTypeBean("现金支付", 2));
        list.add(new PayTypeBean("微信支付", 4));
        list.add(new PayTypeBean("支付宝支付", 5));
        list.add(new PayTypeBean("信用卡支付", 6));
        list.add(new PayTypeBean("储蓄卡支付", 7));
        // Seeds the single starting sales row with empty salesman fields, so the staff list never
        // starts empty.
        SaleNewBean saleNewBean = new SaleNewBean();
        saleNewBean.setSalesmanval("");
        saleNewBean.setSalesmanId("");
        saleNewBean.setSalesman("");

        strings.add(saleNewBean);

        // accountList is used directly below for name, mobile, ID card, birthday and remark. A
        // missing extra would fail at the first getMemberName call.
        accountList = (MemberCardListBean.DataBean) getIntent().getSerializableExtra("accountList");
        LinearLayout ll = ((LinearLayout) findViewById(R.id.ll));
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF")).fitsSystemWindows(true).init();
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        tv_name = findViewById(R.id.tv_name);
        tv_tell = findViewById(R.id.tv_tell);
        tv_date = findViewById(R.id.tv_date);
        tv_person = findViewById(R.id.tv_person);
        tv_change_time = findViewById(R.id.tv_change_time);
        // Starts as the current time with seconds. Once a date is picked from the selector it is
        // replaced by a date-only string.
        tv_change_time.setText(DateUtils.getTime("yyyy-MM-dd HH:mm:ss"));
        tv_explain = findViewById(R.id.tv_explain);
        tv_zffs = findViewById(R.id.tv_zffs);
        tv_hdjf = findViewById(R.id.tv_hdjf);
        tv_gkly = findViewById(R.id.tv_gkly);
        tv_zjs = findViewById(R.id.tv_zjs);
        tv_hlje = findViewById(R.id.tv_hlje);
        ls_zssp = findViewById(R.id.ls_zssp);
        ls_czyg = findViewById(R.id.ls_czyg);
        ls_czyg.setLayoutManager(new LinearLayoutManager(this));
        ls_czyg.setNestedScrollingEnabled(false);
        et_czje = findViewById(R.id.et_czje);
        et_zsje = findViewById(R.id.et_zsje);
        tv_zhanghu = findViewById(R.id.tv_zhanghu);
        rl_add = findViewById(R.id.rl_add);
        rl_count = findViewById(R.id.rl_count);
        rl_hdjf = findViewById(R.id.rl_hdjf);
        rl_zjs = findViewById(R.id.rl_zjs);
        tv_zsje = findViewById(R.id.tv_zsje);
        tv_hd = findViewById(R.id.tv_hd);
        tv_gk = findViewById(R.id.tv_gk);
        tv_name.setText(accountList.getMemberName());
        tv_tell.setText(accountList.getMobile());
        tv_person.setText(accountList.getIdentityCard());
        RadioButton rb_y = findViewById(R.id.rb_y);
        RadioButton rb_n = findViewById(R.id.rb_n);


        RadioButton rb_nv = findViewById(R.id.rb_nv);
        RadioButton rb_nan = findViewById(R.id.rb_nan);

        et_member_card = findViewById(R.id.et_member_card);

        // The two gender buttons only record 0 or 1 in genderId; no other code reads them.
        rb_nv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                genderId = 0;
            }
        });

        rb_nan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                genderId = 1;
            }
        });


        ll_change_sale = findViewById(R.id.ll_change_sale);
        tv_chang_sale = findViewById(R.id.tv_chang_sale);
        // Opens the account dialog with tag 5. OnSelectCZYG then writes the picked name into
        // tv_chang_sale and the id into dutyId.
        ll_change_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog(5, -1);
            }
        });


        // The birthday radio buttons are display-only. They are set from whichever of the two
        // birthday fields is filled.
        rb_n.setClickable(false);
        rb_y.setClickable(false);


        // When only the lunar value is set, rb_n is checked and that value is shown. When only the
        // other value is set, rb_y is checked. When both are empty, both buttons are cleared and
        // the date is blanked. When both are filled, neither inner branch runs and the views keep
        // their layout state.
        if (!accountList.getBirthday().isEmpty() || !accountList.getLunarBirthday().isEmpty()) {
            if (accountList.getBirthday().isEmpty()) {

                rb_n.setChecked(true);
                rb_y.setChecked(false);
                tv_date.setText(accountList.getLunarBirthday());
            } else if (accountList.getLunarBirthday().isEmpty()) {

                rb_y.setChecked(true);
                rb_n.setChecked(false);
                tv_date.setText(accountList.getBirthday());
            }
        } else {
            rb_n.setChecked(false);
            rb_y.setChecked(false);
            tv_date.setText("");
        }

        tv_remark = findViewById(R.id.tv_remark);
        tv_remark.setText(accountList.getRemark());

        ls_zssp.setLayoutManager(new LinearLayoutManager(this));
        ls_zssp.setNestedScrollingEnabled(false);
        newMemberShopPresentAdapter = new NewMemberShopPresentAdapter(this);
        ls_zssp.setAdapter(newMemberShopPresentAdapter);
        // Tag 3 opens the picker whose OnSelectZJS result fills tv_zjs and introducerId.
        tv_zjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog(3, -1);
            }
        });
        // After a client source is picked, the name is compared with one fixed string. A match
        // shows the staff rows, the add-row button and the performance toggle, and hides rl_zjs.
        // Any other name does the reverse.
        tv_gkly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewClientDialog dialog = new NewClientDialog(NewAddMemberActivity.this);

                dialog.show();
                dialog.setCallback(new NewClientDialog.Callback() {

                    @Override
                    public void OnSelectedItem(ClientBean dataBean) {
                        tv_gkly.setText(dataBean.getName());

                        if (dataBean.getName().equals("门店员工")) {


                            rl_zjs.setVisibility(View.GONE);
                            rl_add.setVisibility(View.VISIBLE);
                            rl_count.setVisibility(View.VISIBLE);
                            ls_czyg.setVisibility(View.VISIBLE);


                        } else {
                            rl_zjs.setVisibility(View.VISIBLE);
                            ls_czyg.setVisibility(View.GONE);
                            rl_count.setVisibility(View.GONE);
                            rl_add.setVisibility(View.GONE);

                            rl_count.setVisibility(View.GONE);
                        }

                    }
                });
            }
        });
        iv_1 = findViewById(R.id.iv_1);
        // Each tap flips both isCheck and achType and swaps the check image, so the two fields
        // stay in step. OnSelectCZYG can also force both on.
        rl_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheck) {
                    isCheck = false;
                    iv_1.setImageResource(R.mipmap.weixuan_yuan_2x);

                    achType = 0;
                } else {
                    isCheck = true;
                    iv_1.setImageResource(R.mipmap.xuanzhong_yuan_2x);

                    achType = 1;
                }
            }
        });
        // Appends one blank sales row preset with the current recharge amount, or 0 when the
        // amount is empty, then reloads the adapter from strings.
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                SaleNewBean saleNewBean = new SaleNewBean();
                saleNewBean.setSalesman("");
                saleNewBean.setExtSalesman("");
                saleNewBean.setTotalMoeny(et_czje.getText().toString().isEmpty() ? 0 : Double.parseDouble(et_czje.getText().toString().trim()));
                strings.add(saleNewBean);
                memberRCAdapter.clear();
                memberRCAdapter.addAll(strings);
                memberRCAdapter.notifyDataSetChanged();
            }
        });
        // Opens a year-month-day picker ranging from 100 years before to 100 years after today,
        // preselected from the label's current text. Any exception while building or showing it is
        // only printed.
        tv_change_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new TimeSelectorHelper.Builder(NewAddMemberActivity.this)
                            .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    String birthdayTime = DateUtils.formatDate("yyyy-MM-dd", date);
                                    tv_change_time.setText(birthdayTime);
                                }
                            })
                            .setStartDate(getStartLimit())
                            .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_change_time.getText().toString(), "yyyy-MM-dd"))
                            .setMode(TimeSelectorHelper.MODE.YMD)
                            .setEndDate(getEndLimit())
                            .build()
                            .showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The adapter gets this activity as its CallBack, which routes row deletes and salesperson
        // changes to ToDeleteData and toChangeSale.
        memberRCAdapter = new NewMemberRCAdapter(this, 1);
        ls_czyg.setAdapter(memberRCAdapter);
        memberRCAdapter.clear();
        memberRCAdapter.addAll(strings);
        memberRCAdapter.notifyDataSetChanged();
        memberRCAdapter.setCallBack(this);
        tv_zhanghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog(0, -1);
            }
        });
        // Matches the first entry of list, so submitting without opening the popup sends payType
        // 2.
        tv_zffs.setText("现金支付");
        payType = 2;
        tv_zffs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //支付方式
                showShopPop();
            }
        });
        rl_pay_type = findViewById(R.id.rl_pay_type);
        et_cash_pay = findViewById(R.id.et_cash_pay);
        et_wx_pay = findViewById(R.id.et_wx_pay);
        et_zfb_pay = findViewById(R.id.et_zfb_pay);
        et_xyk_pay = findViewById(R.id.et_xyk_pay);
        et_cxk_pay = findViewById(R.id.et_cxk_pay);
        tv_pay_need = findViewById(R.id.tv_pay_need);
        // The five watchers follow one pattern: skip when any amount field does not parse, cap
        // this field at what the other fields leave of the recharge amount, and show the remainder
        // in tv_pay_need. Each passes its own index (1 to 5) to getResidueMoney.
        et_cash_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // getResidueMoney parses all five payment fields and the recharge amount without a
                // guard. Checking them first keeps a half-typed value such as "." in any field
                // from throwing out of the watcher.
                if (!payFieldsParse()) {
                    return;
                }
                if (!s.toString().trim().isEmpty()) {
                    double cashPay = Double.parseDouble(s.toString().trim());
                    // Example: recharge 500, WeChat 100, Alipay 50, and 400 typed here. The cap is
                    // 500 − 100 − 50 = 350, so the field is rewritten to 350 in two-decimal form
                    // and the hint shows 0.
                    if (cashPay > getResidueMoney(1)) {
                        cashPay = getResidueMoney(1);
                        // The setText re-enters this watcher. The rewritten value now equals the
                        // cap and is not larger than it, so the second pass only refreshes the
                        // hint.
                        et_cash_pay.setText(StringUtils.twoDecimal(cashPay));
                    }

                    tv_pay_need.setText(new SpanUtils()
                            .append("还差")
                            .append(StringUtils.twoDecimal(getResidueMoney(1) - cashPay))
                            .setForegroundColor(Color.parseColor("#FE4849"))
                            .create());
                } else {
                    // An empty field counts as 0, so the hint shows the full amount the other four
                    // fields leave.
                    tv_pay_need.setText(new SpanUtils()
                            .append("还差")
                            .append(StringUtils.twoDecimal(getResidueMoney(1)))
                            .setForegroundColor(Color.parseColor("#FE4849"))
                            .create());
                }
            }
        });
        // Same pattern for the WeChat field, capped with index 2.
        et_wx_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!payFieldsParse()) {
                    return;
                }
                if (!s.toString().trim().isEmpty()) {
                    double wxPay = Double.parseDouble(s.toString().trim());
                    if (wxPay > getResidueMoney(2)) {
                        wxPay = getResidueMoney(2);
                        et_wx_pay.setText(StringUtils.twoDecimal(wxPay));
                    }

                    tv_pay_need.setText(new SpanUtils()
                            .append("还差 ")
                            .append(StringUtils.twoDecimal(getResidueMoney(2) - wxPay))
                            .setForegroundColor(Color.parseColor("#FE4849"))
                            .create());
                } else {
                    tv_pay_need.setText(new SpanUtils()
                            .append("还差 ")
                            .append(StringUtils.twoDecimal(getResidueMoney(2)))
                            .setForegroundColor(Color.parseColor("#FE4849"))
                            .create());
                }
            }
        });
        // Same pattern for the Alipay field, capped with index 3.
        et_zfb_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!payFieldsParse()) {
                    return;
                }
                if (!s.toString().trim().isEmpty()) {
                    double zfbPay = Double.parseDouble(s.toString().trim());
                    if (zfbPay > getResidueMoney(3)) {
                        zfbPay = getResidueMoney(3);
                        et_zfb_pay.setText(StringUtils.twoDecimal(zfbPay));
                    }
                    tv_pay_need.setText(new SpanUtils()
                            .append("还差 ")
                            .append(StringUtils.twoDecimal(getResidueMoney(3) - zfbPay))
                            .setForegroundColor(Color.parseColor("#FE4849"))
                            .create());
                } else {
                    tv_pay_need.setText(new SpanUtils()
                            .append("还差 ")
                            .append(StringUtils.twoDecimal(getResidueMoney(3)))
                            .setForegroundColor(Color.parseColor("#FE4849"))
                            .create());
                }
            }
        });

        // Same pattern for the credit-card field, capped with index 4.
        et_xyk_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!payFieldsParse()) {
                    return;
                }
                if (!s.toString().trim().isEmpty()) {
                    double xykPay = Double.parseDouble(s.toString().trim());
                    if (xykPay > getResidueMoney(4)) {
                        xykPay = getResidueMoney(4);
                        et_xyk_pay.setText(StringUtils.twoDecimal(xykPay));
                    }
                    tv_pay_need.setText(new SpanUtils()
                            .append("还差 ")
                            .append(StringUtils.twoDecimal(getResidueMoney(4) - xykPay))
                            .setForegroundColor(Color.parseColor("#FE4849"))
                            .create());
                } else {
                    tv_pay_need.setText(new SpanUtils()
                            .append("还差 ")
                            .append(StringUtils.twoDecimal(getResidueMoney(4)))
                            .setForegroundColor(Color.parseColor("#FE4849"))
                            .create());
                }
            }
        });

        // Same pattern for the debit-card field, capped with index 5.
        et_cxk_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!payFieldsParse()) {
                    return;
                }
                if (!s.toString().trim().isEmpty()) {
                    double cxkPay = Double.parseDouble(s.toString().trim());
                    if (cxkPay > getResidueMoney(5)) {
                        cxkPay = getResidueMoney(5);
                        et_cxk_pay.setText(StringUtils.twoDecimal(cxkPay));
                    }
                    tv_pay_need.setText(new SpanUtils()
                            .append("还差 ")
                            .append(StringUtils.twoDecimal(getResidueMoney(5) - cxkPay))
                            .setForegroundColor(Color.parseColor("#FE4849"))
                            .create());
                } else {
                    tv_pay_need.setText(new SpanUtils()
                            .append("还差 ")
                            .append(StringUtils.twoDecimal(getResidueMoney(5)))
                            .setForegroundColor(Color.parseColor("#FE4849"))
                            .create());
                }
            }
        });


        tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty amount inputs are sent as 0. Any exception raised while reading the form
                // or calling initMember, such as a non-numeric amount, stops the submit and shows
                // the amount-format toast, so no request goes out.
                try {
                    // memberZSshopBeans is cleared on every submit and refilled only for a
                    // gift-goods account whose gift adapter has items. Each gift goods entry
                    // becomes one request item.
                    memberZSshopBeans.clear();
                    if (accountType == 2 && newMemberShopPresentAdapter.getAllData().size() > 0) {
                        //赠送商品
                        for (MemberAccountBean.DataBean.GiveGoodsBean item : newMemberShopPresentAdapter.getAllData()) {
                            MemberZSshopBean shopBean = new MemberZSshopBean();
                            shopBean.setGoodsId(item.getGoods_id());
                            shopBean.setPurchaseName(item.getGoods_name());
                            shopBean.setPurchaseNum(item.getGoods_num());
                            shopBean.setStockId(item.getStock_id());
                            shopBean.setUnitPrice(item.getGoods_price());
                            memberZSshopBeans.add(shopBean);
                        }
                    }
                    // Arguments are positional and must match initMember's order. The member card
                    // number is not passed here; initMember reads it from its field.
                    initMember(
                            Constant.getUser().getMerchantId() + "",
                            Constant.getShopInfo().getId() + "",
                            accountList.getId(),
                            Constant.getUser().getUserId(),
                            Constant.getUser().getUsername(),
                            businessId,
                            tv_zhanghu.getText().toString(),
                            tv_change_time.getText().toString(),
                            (et_czje.getText().toString().isEmpty() ? 0 : (Double.parseDouble(et_czje.getText().toString()))),
                            (et_zsje.getText().toString().isEmpty() ? 0 : (Double.parseDouble(et_zsje.getText().toString()))),
                            accountType,
                            tv_hdjf.getText().toString().isEmpty() ? 0 : (Double.parseDouble(tv_hdjf.getText().toString())),
                            isFans,
                            introducerId,
                            tv_zjs.getText().toString(),
                            (tv_hlje.getText().toString().isEmpty() ? 0 : (Double.parseDouble(tv_hlje.getText().toString()))),
                            referralType,
                            memberZSshopBeans,
                            achType,
                            strings,
                            payType,
                            tv_chang_sale.getText().toString().trim(),
                            dutyId,
                            genderId
                    );
                } catch (Exception e) {
                    CommToast.showMessage("金额格式不正确");
                }

            }
        });

        // Root layout ll is scrolled when the soft keyboard takes over a large part of the window.
        addLayoutListener(ll, rl_add);
    }

    /**
     * Recomputes what each payment field may hold: the recharge amount minus the other four
     * payment fields, with empty fields counted as 0. Index 1 is cash, 2 WeChat, 3 Alipay, 4
     * credit card and 5 debit card; these indices are separate from the payType codes. Any other
     * index returns 0.
     */
    public double getResidueMoney(int payType) {
        //获取剩余金额
        if (!et_czje.getText().toString().trim().isEmpty()) {
            allPrice = Double.parseDouble(et_czje.getText().toString().trim());
        } else {
            allPrice = 0;
        }

        // Throws NumberFormatException on unparsable text. That is why the watchers call
        // payFieldsParse first. Example: recharge 300, cash 100, others empty gives WeChat,
        // Alipay, card limits of 200 each and a cash limit of 300.
        cashPayCanMoney = allPrice - Double.parseDouble(et_wx_pay.getText().toString().trim().isEmpty() ? "0" : et_wx_pay.getText().toString().trim()) - Double.parseDouble(et_zfb_pay.getText().toString().trim().isEmpty() ? "0" : et_zfb_pay.getText().toString().trim())
                - Double.parseDouble(et_xyk_pay.getText().toString().trim().isEmpty() ? "0" : et_xyk_pay.getText().toString().trim()) - Double.parseDouble(et_cxk_pay.getText().toString().trim().isEmpty() ? "0" : et_cxk_pay.getText().toString().trim());
        wxPayCanMoney = allPrice - Double.parseDouble(et_cash_pay.getText().toString().trim().isEmpty() ? "0" : et_cash_pay.getText().toString().trim()) - Double.parseDouble(et_zfb_pay.getText().toString().trim().isEmpty() ? "0" : et_zfb_pay.getText().toString().trim())
                - Double.parseDouble(et_xyk_pay.getText().toString().trim().isEmpty() ? "0" : et_xyk_pay.getText().toString().trim()) - Double.parseDouble(et_cxk_pay.getText().toString().trim().isEmpty() ? "0" : et_cxk_pay.getText().toString().trim());
        zfbPayCanMoney = allPrice - Double.parseDouble(et_wx_pay.getText().toString().trim().isEmpty() ? "0" : et_wx_pay.getText().toString().trim()) - Double.parseDouble(et_cash_pay.getText().toString().trim().isEmpty() ? "0" : et_cash_pay.getText().toString().trim())
                - Double.parseDouble(et_xyk_pay.getText().toString().trim().isEmpty() ? "0" : et_xyk_pay.getText().toString().trim()) - Double.parseDouble(et_cxk_pay.getText().toString().trim().isEmpty() ? "0" : et_cxk_pay.getText().toString().trim());
        xykPayCanMoney = allPrice - Double.parseDouble(et_wx_pay.getText().toString().trim().isEmpty() ? "0" : et_wx_pay.getText().toString().trim()) - Double.parseDouble(et_zfb_pay.getText().toString().trim().isEmpty() ? "0" : et_zfb_pay.getText().toString().trim())
                - Double.parseDouble(et_cash_pay.getText().toString().trim().isEmpty() ? "0" : et_cash_pay.getText().toString().trim()) - Double.parseDouble(et_cxk_pay.getText().toString().trim().isEmpty() ? "0" : et_cxk_pay.getText().toString().trim());
        cxkPayCanMoney = allPrice - Double.parseDouble(et_wx_pay.getText().toString().trim().isEmpty() ? "0" : et_wx_pay.getText().toString().trim()) - Double.parseDouble(et_zfb_pay.getText().toString().trim().isEmpty() ? "0" : et_zfb_pay.getText().toString().trim())
                - Double.parseDouble(et_xyk_pay.getText().toString().trim().isEmpty() ? "0" : et_xyk_pay.getText().toString().trim()) - Double.parseDouble(et_cash_pay.getText().toString().trim().isEmpty() ? "0" : et_cash_pay.getText().toString().trim());


        // The result can be negative when the other fields already exceed the recharge amount, for
        // example recharge 100 with WeChat 80 and Alipay 50 gives a cash limit of −30.
        if (payType == 1) {
            return cashPayCanMoney;
        } else if (payType == 2) {
            return wxPayCanMoney;
        } else if (payType == 3) {
            return zfbPayCanMoney;
        } else if (payType == 4) {
            return xykPayCanMoney;
        } else if (payType == 5) {
            return cxkPayCanMoney;
        }

        return 0;
    }

    /**
     * Returns true only when every non-empty amount field, the recharge amount and the five
     * payment fields, parses as a double. Empty fields pass, since the callers treat them as 0.
     */
    private boolean payFieldsParse() {
        try {
            for (ContainsEmojiEditText field : new ContainsEmojiEditText[]{et_czje, et_cash_pay, et_wx_pay, et_zfb_pay, et_xyk_pay, et_cxk_pay}) {
                String text = field.getText().toString().trim();
                if (!text.isEmpty()) {
                    Double.parseDouble(text);
                }
            }
            // Reached when no field threw, including when all six fields are empty.
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 添加获取键盘高度的监听
     *
     * @param scroll 要滚动的View
     */
    public void addLayoutListener(final View main, final View scroll) {
        // Runs on every global layout pass of main. It compares the visible window frame with the
        // root view height to tell whether the keyboard is open.
        main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        main.getWindowVisibleDisplayFrame(rect);
                        // Height hidden below the visible frame. Example: root height 1600 with a
                        // visible bottom of 1000 hides 600.
                        int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                        // More than a quarter of the root height hidden is taken as the keyboard
                        // being open. 600 > 400 scrolls, while a bottom of 1560 hides 40 and
                        // resets.
                        if (mainInvisibleHeight > main.getRootView().getHeight() / 4) {
                            int[] location = new int[2];
                            scroll.getLocationInWindow(location);
                            //最后需要移动的距离
                            int srollHeight = getResources().getDimensionPixelOffset(R.dimen.z150);
                            main.scrollTo(0, srollHeight);
                        } else {
                            // Restores the unscrolled position when the keyboard closes. Layout
                            // passes repeat this call while the keyboard stays closed.
                            main.scrollTo(0, 0);
                        }
                    }
                });
    }

    /**
     * Sends the registration with the given values plus the trimmed member card number. A progress
     * overlay stays up until either callback dismisses it.
     */
    private void initMember(String mId, String shopId, int accountId, int did, String dName, int businessId, String businessName,
                            String time,
                            double yaluo, double zsje, int accountType, double hdje, int isfans, int jsrid, String jsrname, double tchje, int tchtyp,
                            List<MemberZSshopBean> zsspBean,
                            int issye, List<SaleNewBean> saleBean, int zffs, String dutyName, String dutyId, int sex) {
        Progress.show(this);
        MyApiWrapper.getInstance().memberSubaccountRegister
                (
                        mId, shopId, accountId, did, dName, businessId, businessName, time, yaluo, zsje, accountType, hdje, isfans, jsrid, jsrname,
                        tchje, tchtyp, zsspBean, issye, saleBean, zffs, et_member_card.getText().toString().trim(), dutyName, dutyId, sex
                )
                .execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean response, int id) {
                        Progress.dismiss();
                        CommToast.showMessage("新增成功");
                        // Posts the plain string "Register" on the default EventBus before
                        // closing, so any subscriber listening for that String hears of the new
                        // account.
                        EventBus.getDefault().post("Register");
                        finish();
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        // On failure the server message is shown and logged, and the screen stays
                        // open with the form intact for another try.
                        CommToast.showMessage(message);
                        Logging.e(message);
                    }
                });
    }

    /**
     * Opens the account dialog in the mode given by tag: 0 from the account label, 1 from a sales
     * row through toChangeSale, 3 from the introducer field, and 5 from the duty salesperson row.
     * The dialog reports back through the callback, which branches on tag. position is used only
     * when tag is 1 and indexes strings.
     */
    private void initDialog(int tag, int position) {

        // A new dialog is built on each call and replaces the previous reference. It receives the
        // current accountId.
        memberAcoountListDialog = new MemberAcoountListDialog(this, tag, accountId);
        memberAcoountListDialog.show();
        memberAcoountListDialog.setCallback(new MemberAcoountListDialog.Callback() {

            @Override
            public void OnSelectedItem(MemberAccountBean.DataBean dataBean) {

                // Applies a picked account. Fields are assigned in order, and any exception, such
                // as a non-numeric id in parseInt, ends the update at that step. Earlier
                // assignments are kept and nothing is reported.
                try {
                    businessType = dataBean.getBusinessType();

                    // The id is parsed before accountId is updated, so a bad id leaves accountId
                    // and all later fields at their previous values.
                    businessId = Integer.parseInt(dataBean.getId());
                    accountId = dataBean.getId();
                    accountType = dataBean.getAccountType();
                    rl_count.setVisibility(View.VISIBLE);
                    // Only business types 0 and 1 change isFans.
                    if (businessType == 0) {
                        isFans = 0;
                    } else if (businessType == 1) {
                        isFans = 1;
                    }
                    // The mapping is 0 → 0, 1 → 2, 2 → 3; other referral types keep the previous
                    // referralType.
                    if (dataBean.getReferralType() == 0) {
                        referralType = 0;
                    } else if (dataBean.getReferralType() == 1) {
                        referralType = 2;
                    } else if (dataBean.getReferralType() == 2) {
                        referralType = 3;
                    }
                    // For business type 0 the funds views are hidden, but rl_hdjf is not changed
                    // here. Any other type shows the row and copies the account's funds into
                    // tv_hdjf, which submit parses as a double.
                    if (dataBean.getBusinessType() == 0) {
                        tv_hd.setVisibility(View.GONE);
                        tv_hdjf.setVisibility(View.GONE);
                    } else {
                        rl_hdjf.setVisibility(View.VISIBLE);
                        tv_hd.setVisibility(View.VISIBLE);
                        tv_hdjf.setVisibility(View.VISIBLE);
                        tv_hdjf.setText(dataBean.getFunds());
                    }

                    // Accounts with referral type 0 hide the client-source picker and the
                    // introducer row. Other types show the picker and clear its text, so the
                    // source has to be chosen again.
                    if (dataBean.getReferralType() == 0) {
                        tv_gk.setVisibility(View.GONE);
                        tv_gkly.setVisibility(View.GONE);
                        rl_zjs.setVisibility(View.GONE);
                    } else {
                        rl_hdjf.setVisibility(View.VISIBLE);
                        tv_gk.setVisibility(View.VISIBLE);
                        tv_gkly.setVisibility(View.VISIBLE);
                        tv_gkly.setText("");
                    }
                    tv_zhanghu.setText(dataBean.getBusinessName());
                    if (businessId == 0) {
                        tv_explain.setText(dataBean.getBusinessName());
                    }


                    // Account types 0 and 1 show the gift-amount input and hide the gift-goods
                    // list; type 2 does the opposite. The explanation text is rebuilt only for
                    // pay-support types 0 and 1, and only when the id is not 0.
                    if (dataBean.getAccountType() == 0) {

                        tv_zsje.setVisibility(View.VISIBLE);
                        et_zsje.setVisibility(View.VISIBLE);
                        ls_zssp.setVisibility(View.GONE);

                        if (dataBean.getPaySupportType() == 0 && Integer.parseInt(dataBean.getId()) != 0) {
                            tv_explain.setText
                                    (
                                            dataBean.getBusinessName() + "  消费折扣" + ((dataBean.getDiscount() != 100) ? (dataBean.getDiscount() / 10.0) : "无折扣") + "折  赠送代金券   支持线下支付"
                                    );
                        } else if (dataBean.getPaySupportType() == 1 && Integer.parseInt(dataBean.getId()) != 0) {
                            tv_explain.setText(dataBean.getBusinessName() + "  消费折扣" + ((dataBean.getDiscount() != 100) ? (dataBean.getDiscount() / 10.0) : "无折扣") + "折" + "  赠送代金券   支持线下支付和线上支付");
                        }


                    } else if (dataBean.getAccountType() == 1) {

                        tv_zsje.setVisibility(View.VISIBLE);
                        et_zsje.setVisibility(View.VISIBLE);
                        ls_zssp.setVisibility(View.GONE);

                        //本金卡分

                        if (dataBean.getPaySupportType() == 0 && Integer.parseInt(dataBean.getId()) != 0) {
                            tv_explain.setText(dataBean.getBusinessName() + "  消费折扣" +
                                    ((dataBean.getDiscount() != 100) ?
                                            (dataBean.getDiscount() / 10.0) : "无折扣") + "折  赠送本金   支持线下支付");
                        } else if (dataBean.getPaySupportType() == 1 && Integer.parseInt(dataBean.getId()) != 0) {
                            tv_explain.setText(dataBean.getBusinessName() + "  消费折扣" + ((dataBean.getDiscount() != 100) ? (dataBean.getDiscount() / 10.0) : "无折扣") + "折" + "  赠送本金   支持线下支付和线上支付");
                        }


                    } else if (dataBean.getAccountType() == 2) {
                        // INVISIBLE keeps the space of the gift-amount views in the layout while
                        // they are hidden.
                        tv_zsje.setVisibility(View.INVISIBLE);
                        et_zsje.setVisibility(View.INVISIBLE);
                        // giveGoods is replaced by the account's list, and the present adapter is
                        // reloaded with it. The submit handler reads the adapter.
                        giveGoods = dataBean.getGiveGoods();
                        newMemberShopPresentAdapter.clear();
                        newMemberShopPresentAdapter.addAll(giveGoods);
                        newMemberShopPresentAdapter.notifyDataSetChanged();
                        ls_zssp.setVisibility(View.VISIBLE);
                        //商品次卡分
                        if (dataBean.getPaySupportType() == 0 && Integer.parseInt(dataBean.getId()) != 0) {
                            tv_explain.setText(dataBean.getBusinessName() + "  消费折扣" + ((dataBean.getDiscount() != 100) ? (dataBean.getDiscount() / 10.0) : "无折扣") + "折  赠送商品   支持线下支付");
                        } else if (dataBean.getPaySupportType() == 1 && Integer.parseInt(dataBean.getId()) != 0) {
                            tv_explain.setText(dataBean.getBusinessName() + "  消费折扣" + ((dataBean.getDiscount() != 100) ? (dataBean.getDiscount() / 10.0) : "无折扣") + "折  赠送商品   支持线下支付和线上支付");
                        }
                    }
                    // Recharge defaults to the account's deposit threshold. Every existing sales
                    // row's total is then reset to that amount.
                    et_czje.setText(dataBean.getDepositThreshold() + "");
                    for (SaleNewBean saleNewBean : strings
 ) {
                        saleNewBean.setTotalMoeny(Double.parseDouble(et_czje.getText().toString().trim()));
 }
                    memberRCAdapter.notifyDataSetChanged();
                    et_zsje.setText((dataBean.getDepositInterest()) + "");
                    // Referral type 1 takes the referral money as a fixed amount. Other types
                    // treat it as a percentage of the threshold, e.g. 10 and 500 give 10/100.0 ×
                    // 500 = 50.0.
                    if (dataBean.getReferralType() == 1) {
                        tv_hlje.setText(dataBean.getReferralMoney() + "");
                    } else {
                        tv_hlje.setText(((dataBean.getReferralMoney()) / 100.0) * dataBean.getDepositThreshold() + "");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void OnSelectCZYG(SaleListBean.DataBean dataBean) {

                // Picking a salesperson for a row turns the performance toggle on, with achType 1.
                // The picked name and id go into row position of strings, and the adapter is
                // reloaded.
                if (tag == 1) {

                    isCheck = true;
                    iv_1.setImageResource(R.mipmap.xuanzhong_yuan_2x);
                    achType = 1;
                    strings.get(position).setSalesman(dataBean.getBackUserName());
                    strings.get(position).setSalesmanId(dataBean.getId());

                    memberRCAdapter.clear();
                    memberRCAdapter.addAll(strings);
                    memberRCAdapter.notifyDataSetChanged();
                } else if (tag == 5) {
                    tv_chang_sale.setText(dataBean.getBackUserName());
                    dutyId = dataBean.getId();
                }
            }

            @Override
            public void OnselectTKYJ(SaleListBean.DataBean dataBean) {

            }

            // The introducer's name and id are kept together, and submit sends both.
            @Override
            public void OnSelectZJS(ZJSBean.DataBean dataBean) {
                tv_zjs.setText(dataBean.getMemberName());
                introducerId = dataBean.getMemberId();

            }

        });


    }

    /**
     * Builds a new focusable popup under the payment label on each call. Touching outside closes
     * it, and the transparent background drawable is needed for that outside dismissal.
     */
    private void showShopPop() {

        PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_shop_name, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(getResources().getDimensionPixelOffset(R.dimen.z410));
        popupWindow.setHeight(getResources().getDimensionPixelOffset(R.dimen.z286));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAsDropDown(tv_zffs, 0, 0);
        ListView listView = view.findViewById(R.id.ls_shop);
        // The adapter shows the fixed list built in initView, so the tapped position maps straight
        // back to an entry in it.
        newRegisterPopAdapter = new NewRegisterPopAdapter(this, list);

        listView.setAdapter(newRegisterPopAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_zffs.setText(list.get(position).getName());
                // Only the payment type changes here. The amount inputs and their caps are left as
                // they are.
                payType = list.get(position).getType();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Removes the row at postion, but only while more than one row exists. The adapter is reloaded
     * from strings after the removal.
     */
    @Override
    public void ToDeleteData(int postion) {
        // Keeps at least one sales row, matching the single blank row seeded in initView. At one
        // row a toast refuses the delete.
        if (strings.size() > 1) {
            strings.remove(postion);

            memberRCAdapter.clear();
            memberRCAdapter.addAll(strings);
            memberRCAdapter.notifyDataSetChanged();
        } else {
            ToastUitl.showShort("亲，不能再删了");
        }
    }

    /**
     * Forwards a row's request to pick a salesperson. The adapter's row index becomes the dialog
     * position, and the tag selects the dialog mode.
     */
    @Override
    public void toChangeSale(int id, int tag) {
        initDialog(tag, id);
    }

    /**
     * 获取时间滑动控件开始范围
     */
    private Calendar getStartLimit() {
        // Lower bound of the transaction-date picker: 100 years before the moment of the call.
        Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.YEAR, -100);
        return startCal;
    }

    /**
     * 获取时间滑动控件结束范围
     */
    private Calendar getEndLimit() {
        // Upper bound of the picker: 100 years after the moment of the call.
        Calendar endCal = Calendar.getInstance();
        endCal.add(Calendar.YEAR, 100);
        return endCal;
    }

}
