/*
 * Collects a new member's details on one registration form, lets the operator pick a member card,
 * salespeople, a referrer and a payment method, and splits the payment across five amount fields
 * before sending everything in one memberRegister request. onCreate builds views and listeners in
 * initView first, then loads the merchant's business list so the first card name can be shown.
 * Picking a card in the initDialog callback fills shared fields such as businessId, accountType,
 * isFans and referralType, and it rewrites et_czje, whose text watcher pushes the amount into
 * every SaleNewBean row held in strings. Each payment field calls getResidueMoney to cap its entry
 * at what the other four leave over. initRegister validates the form, rebuilds the gift list and
 * hands the collected values to registerOver, which opens the member detail screen, posts an
 * AccountDetailEvent and finishes on success.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AccountDetailEvent;
import com.calratix.smartcitypad.entity.ClientBean;
import com.calratix.smartcitypad.entity.MemberAccountBean;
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
import com.calratix.smartcitypad.newbeautifydialog.MemberTipDialog;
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
 * 美业会员注册
 */
public class NewMemberRegisterActivity extends BaseActivity implements NewMemberRCAdapter.CallBack {


    private ContainsEmojiEditText et_name, et_tell, et_person, et_czje, et_zsje, et_remark, et_member_card, tv_hlje;
    private ContainsEmojiEditText et_cash_pay, et_wx_pay, et_zfb_pay, et_xyk_pay, et_cxk_pay;
    private ImageView iv_1;
    private LinearLayout ll, ll_change_sale, ll_show_tip;
    private RelativeLayout rl_count, rl_add, rl_zjs, rl_hdjf, rl_pay_type;
    private TextView tv_date, tv_zhanghu, tv_clean, tv_explain, tv_zsje, tv_hd, tv_hdjf, tv_gk;
    private TextView tv_change_time, tv_zjs, tv_sure, tv_gkly, tv_zffs, tv_chang_sale, tv_pay_need;
    /**
     * Set to 0 by rb_y and 1 by rb_n; it reaches the request as the general argument of
     * registerOver.
     */
    private int type = 0;
    private TextView tv_tell;
    private NewMemberRCAdapter newMemberRCAdapter;
    private NewMemberShopPresentAdapter newMemberShopPresentAdapter;
    private NewRegisterPopAdapter newRegisterPopAdapter;
    /**
     * Rows backing newMemberRCAdapter, one per salesperson entry; initView and the clean button
     * seed it with a single blank row, and ToDeleteData never lets it shrink below one row.
     */
    private List<SaleNewBean> strings = new ArrayList<>();
    /**
     * Payment options shown in the popup from showShopPop; the type code paired with the chosen
     * label becomes payType.
     */
    private List<PayTypeBean> list = new ArrayList<>();
    /**
     * Replaced by the selected card's gift goods only when that card has accountType 2.
     */
    private List<MemberAccountBean.DataBean.GiveGoodsBean> giveGoods = new ArrayList<>();
    private NoScrollEasyRecycle ls_zssp, ls_czyg;
    /**
     * Kept in step with achType: true goes with achType 1 and the selected icon on iv_1, false
     * with achType 0 and the unselected icon.
     */
    private boolean isCheck;
    /**
     * achType 1 makes initRegister require a salesperson and a value on every row. businessId is
     * the parsed card id and is sent as the request's accountId; referralType holds the remapped
     * value described in the card callback.
     */
    private int achType = 0, businessType, businessId, accountType = 0, isFans = 0, introducerId = 0, referralType = 0, payType = 0;
    private MemberAcoountListDialog memberAcoountListDialog;
    private List<MemberZSshopBean> memberZSshopBeans = new ArrayList<>();
    /**
     * accountId is the card id as text, passed to each new MemberAcoountListDialog; it starts at
     * "0" and changes after every card pick. dutyId is filled only by a tag 5 pick, and tvDate is
     * set in initRegister from tv_date.
     */
    private String accountId = "0", tvDate = "", dutyId = "";
    /**
     * Set to 0 by rb_nv and 1 by rb_nan and sent as the gender argument.
     */
    private int genderId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initFristData because the request callback writes into
        // tv_zhanghu and tv_explain, which are only looked up in initView.
        initView();
        initFristData();
    }

    /**
     * Fetches the merchant's business list and shows the first entry's business name on
     * tv_zhanghu; when that entry's id is "0" the same name also goes into tv_explain. The
     * progress indicator shown here is dismissed inside the callbacks.
     */
    private void initFristData() {
        Progress.show(this);
        MyApiWrapper.getInstance().businessList(Constant.getUser().getMerchantId() + "").execute(new BeanCallback<MemberAccountBean>() {
            @Override
            protected void onSuccess(MemberAccountBean response, int id) {
                if (response.getData() != null) {
                    Progress.dismiss();
                    tv_zhanghu.setText(response.getData().get(0).getBusinessName());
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

    /**
     * @param tag：0 选择会员卡
     *            1 选择充值员工
     *            3 转介绍会员
     *            5 转让员工
     */

    private void initDialog(final int tag, final int position) {
        // Opens a new account list dialog on each call, passing tag and the current accountId, and
        // routes its four callbacks back into this screen's fields. position is an index into
        // strings used only for a tag 1 salesperson pick; the other callers pass -1.
        memberAcoountListDialog = new MemberAcoountListDialog(this, tag, accountId);
        memberAcoountListDialog.show();
        memberAcoountListDialog.setCallback(new MemberAcoountListDialog.Callback() {
            @Override
            public void OnSelectedItem(MemberAccountBean.DataBean dataBean) {
                // All card-pick updates share one try block, so an exception partway through, such
                // as parseInt on a non-numeric id, skips every update after it.
                try {
                    businessType = dataBean.getBusinessType();
                    businessId = Integer.parseInt(dataBean.getId());
                    accountId = dataBean.getId();
                    accountType = dataBean.getAccountType();
                    rl_count.setVisibility(View.VISIBLE);
                    // isFans follows businessType: 0 gives 0, 1 gives 1, and any other value
                    // leaves the previous isFans in place.
                    if (businessType == 0) {
                        isFans = 0;
                    } else if (businessType == 1) {
                        isFans = 1;
                    }
                    // The dialog's referral type is remapped before sending: 0 stays 0, 1 becomes
                    // 2, 2 becomes 3, and other values keep the previous referralType.
                    if (dataBean.getReferralType() == 0) {
                        referralType = 0;
                    } else if (dataBean.getReferralType() == 1) {
                        referralType = 2;
                    } else if (dataBean.getReferralType() == 2) {
                        referralType = 3;
                    }
                    // For businessType 0 the funds text and tip row are hidden; otherwise rl_hdjf
                    // is shown and tv_hdjf gets the card's funds, which initRegister later parses
                    // as finance.
                    if (dataBean.getBusinessType() == 0) {
                        tv_hd.setVisibility(View.GONE);
                        tv_hdjf.setVisibility(View.GONE);
                        ll_show_tip.setVisibility(View.GONE);
                    } else {
                        rl_hdjf.setVisibility(View.VISIBLE);
                        tv_hd.setVisibility(View.VISIBLE);
                        tv_hdjf.setVisibility(View.VISIBLE);
                        tv_hdjf.setText(dataBean.getFunds());
                        ll_show_tip.setVisibility(View.VISIBLE);
                    }
                    // A non-zero referral type clears tv_gkly so the source has to be picked again
                    // through NewClientDialog, and that choice decides whether the referrer row
                    // rl_zjs appears.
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
                    // Card id 0 shows only the plain business name; a non-zero id gets the longer
                    // description built below.
                    if (businessId == 0) {
                        tv_explain.setText(dataBean.getBusinessName());
                    }
                    // accountType decides which gift widgets show and the middle of the
                    // description; text is written only for paySupportType 0 or 1 with a non-zero
                    // id. The discount prints divided by ten, so 85 shows as 8.5, while exactly
                    // 100 prints the no-discount text instead.
                    if (dataBean.getAccountType() == 0) {
                        tv_zsje.setVisibility(View.VISIBLE);
                        et_zsje.setVisibility(View.VISIBLE);
                        ls_zssp.setVisibility(View.GONE);
                        if (dataBean.getPaySupportType() == 0 && Integer.parseInt(dataBean.getId()) != 0) {
                            tv_explain.setText(dataBean.getBusinessName() + "  消费折扣" + (dataBean.getDiscount() == 100 ? "无折扣" : dataBean.getDiscount() / 10.0) + "折  赠送代金券   支持线下支付");
                        } else if (dataBean.getPaySupportType() == 1 && Integer.parseInt(dataBean.getId()) != 0) {
                            tv_explain.setText(dataBean.getBusinessName() + "  消费折扣" + (dataBean.getDiscount() == 100 ? "无折扣" : dataBean.getDiscount() / 10.0) + "折  赠送代金券   支持线下支付和线上支付");
                        }
                    } else if (dataBean.getAccountType() == 1) {
                        tv_zsje.setVisibility(View.VISIBLE);
                        et_zsje.setVisibility(View.VISIBLE);
                        ls_zssp.setVisibility(View.GONE);
                        if (dataBean.getPaySupportType() == 0 && Integer.parseInt(dataBean.getId()) != 0) {
                            tv_explain.setText(dataBean.getBusinessName() + "  消费折扣" + (dataBean.getDiscount() == 100 ? "无折扣" : dataBean.getDiscount() / 10.0) + "折  赠送本金   支持线下支付");
                        } else if (dataBean.getPaySupportType() == 1 && Integer.parseInt(dataBean.getId()) != 0) {
                            tv_explain.setText(dataBean.getBusinessName() + "  消费折扣" + (dataBean.getDiscount() == 100 ? "无折扣" : dataBean.getDiscount() / 10.0) + "折  赠送本金   支持线下支付和线上支付");
                        }
                    } else if (dataBean.getAccountType() == 2) {
                        // INVISIBLE rather than GONE keeps the space of the hidden amount field in
                        // the layout.
                        tv_zsje.setVisibility(View.INVISIBLE);
                        et_zsje.setVisibility(View.INVISIBLE);
                        // The gift adapter is cleared and refilled so that only this card's goods
                        // are listed; initRegister reads them back from the adapter.
                        giveGoods = dataBean.getGiveGoods();
                        newMemberShopPresentAdapter.clear();
                        newMemberShopPresentAdapter.addAll(giveGoods);
                        newMemberShopPresentAdapter.notifyDataSetChanged();
                        ls_zssp.setVisibility(View.VISIBLE);
                        if (dataBean.getPaySupportType() == 0 && Integer.parseInt(dataBean.getId()) != 0) {
                            tv_explain.setText(dataBean.getBusinessName() + "  消费折扣" + (dataBean.getDiscount() == 100 ? "无折扣" : dataBean.getDiscount() / 10.0) + "折  赠送商品   支持线下支付");
                        } else if (dataBean.getPaySupportType() == 1 && Integer.parseInt(dataBean.getId()) != 0) {
                            tv_explain.setText(dataBean.getBusinessName() + "  消费折扣" + (dataBean.getDiscount() == 100 ? "无折扣" : dataBean.getDiscount() / 10.0) + "折  赠送商品   支持线下支付和线上支付");
                        }
                    }
                    // Setting et_czje also fires its TextWatcher, which updates the adapter rows;
                    // the loop then writes the same parsed amount into each bean in strings.
                    et_czje.setText(dataBean.getDepositThreshold() + "");
                    for (SaleNewBean saleBean : strings) {
                        saleBean.setTotalMoeny(Double.parseDouble(et_czje.getText().toString().trim()));
                    }
                    newMemberRCAdapter.notifyDataSetChanged();
                    // The card's deposit interest fills et_zsje, which initRegister sends as
                    // usableInterest.
                    et_zsje.setText(dataBean.getDepositInterest() + "");
                    // Type 1 uses referralMoney as a fixed amount; otherwise it is a percentage of
                    // the deposit threshold, so referralMoney 5 with threshold 1000 gives 5 /
                    // 100.00 * 1000 = 50.0.
                    if (dataBean.getReferralType() == 1) {//按金额
                        tv_hlje.setText(dataBean.getReferralMoney() + "");
                    } else {//按比例
                        tv_hlje.setText(dataBean.getReferralMoney() / 100.00 * dataBean.getDepositThreshold() + "");
                    }
                } catch (Exception exception) {

                }
            }

            @Override
            public void OnSelectZJS(ZJSBean.DataBean dataBean) {
                // The referrer's name is shown for display and also sent as introducerName, while
                // its memberId goes into introducerId.
                tv_zjs.setText(dataBean.getMemberName());
                introducerId = dataBean.getMemberId();
            }

            @Override
            public void OnSelectCZYG(SaleListBean.DataBean dataBean) {
                // A tag 1 pick writes the salesperson into the row at position and forces achType
                // 1 with the selected icon; a tag 5 pick fills tv_chang_sale and dutyId, sent as
                // responsibleName and responsibleUserId.
                if (tag == 1) {
                    isCheck = true;
                    iv_1.setImageResource(R.mipmap.xuanzhong_yuan_2x);
                    achType = 1;
                    strings.get(position).setSalesman(dataBean.getBackUserName());
                    strings.get(position).setSalesmanId(dataBean.getId());
                    // The adapter is reloaded from strings with clear, addAll and notify, the same
                    // pattern every row change in this screen uses.
                    newMemberRCAdapter.clear();
                    newMemberRCAdapter.addAll(strings);
                    newMemberRCAdapter.notifyDataSetChanged();
                } else if (tag == 5) {
                    tv_chang_sale.setText(dataBean.getBackUserName());
                    dutyId = dataBean.getId();
                }
            }

            @Override
            public void OnselectTKYJ(SaleListBean.DataBean dataBean) {

            }
        });
    }


    private void initView() {
        // Each label is paired with the code that ends up in payType; the cash entry's code 2 is
        // also the default set later in initView.
        list.add(new PayTypeBean("现金支付", 2));
        list.add(new PayTypeBean("微信支付", 4));
        list.add(new PayTypeBean("支付宝支付", 5));
        list.add(new PayTypeBean("信用卡支付", 6));
        list.add(new PayTypeBean("储蓄卡支付", 7));
        ll = findViewById(R.id.ll);
        // One blank row is seeded so the salesperson list always starts with a row to fill in.
        SaleNewBean saleBean = new SaleNewBean();
        saleBean.setSalesmanval("");
        saleBean.setSalesmanId("");
        saleBean.setSalesman("");
        strings.add(saleBean);
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF")).fitsSystemWindows(true).init();
        et_name = findViewById(R.id.et_name);
        tv_tell = findViewById(R.id.tv_tell);
        et_person = findViewById(R.id.et_person);
        tv_date = findViewById(R.id.tv_date);
        ImageView iv_back = findViewById(R.id.iv_back);
        RadioButton rb_n = findViewById(R.id.rb_n);
        RadioButton rb_y = findViewById(R.id.rb_y);
        RadioButton rb_nv = findViewById(R.id.rb_nv);
        RadioButton rb_nan = findViewById(R.id.rb_nan);
        et_remark = findViewById(R.id.et_remark);
        tv_clean = findViewById(R.id.tv_clean);
        tv_change_time = findViewById(R.id.tv_change_time);
        tv_explain = findViewById(R.id.tv_explain);
        tv_zffs = findViewById(R.id.tv_zffs);
        tv_hdjf = findViewById(R.id.tv_hdjf);
        tv_gkly = findViewById(R.id.tv_gkly);
        tv_zjs = findViewById(R.id.tv_zjs);
        tv_hlje = findViewById(R.id.tv_hlje);
        ls_zssp = findViewById(R.id.ls_zssp);
        ls_zssp.setLayoutManager(new LinearLayoutManager(this));
        ls_zssp.setNestedScrollingEnabled(false);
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
        tv_sure = findViewById(R.id.tv_sure);
        et_tell = findViewById(R.id.et_tell);
        et_member_card = findViewById(R.id.et_member_card);

        // The referrer field opens the account dialog with tag 3, whose pick lands in OnSelectZJS.
        tv_zjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog(3, -1);
            }
        });

        // Choosing a source by name: the store-staff name shows the salesperson rows and rl_count
        // and copies the et_czje amount into every row; any other name hides them, shows the
        // referrer row, and blanks each row's value and total.
        tv_gkly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewClientDialog newClientDialog = new NewClientDialog(NewMemberRegisterActivity.this);
                newClientDialog.show();
                newClientDialog.setCallback(new NewClientDialog.Callback() {
                    @Override
                    public void OnSelectedItem(ClientBean dataBean) {
                        tv_gkly.setText(dataBean.getName());
                        if (dataBean.getName().equals("门店员工")) {// 门店员工
                            rl_zjs.setVisibility(View.GONE);
                            rl_add.setVisibility(View.VISIBLE);
                            rl_count.setVisibility(View.VISIBLE);
                            ls_czyg.setVisibility(View.VISIBLE);
                            for (SaleNewBean bean : newMemberRCAdapter.getAllData()) {
                                bean.setTotalMoeny(SafeObject.parseDouble(et_czje.getText().toString()));
                            }
                            newMemberRCAdapter.notifyDataSetChanged();
                        } else {
                            rl_count.setVisibility(View.GONE);
                            ls_czyg.setVisibility(View.GONE);
                            rl_zjs.setVisibility(View.VISIBLE);
                            rl_add.setVisibility(View.GONE);
                            for (SaleNewBean bean : newMemberRCAdapter.getAllData()) {
                                bean.setSalesmanval("");
                                bean.setTotalMoeny(0);
                            }
                            newMemberRCAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        // Keeps every salesperson row's total equal to et_czje: typing 500 sets each total to
        // 500.0, and clearing the field blanks each row's value and zeroes its total. It also runs
        // when code calls setText, such as on a card pick or the clean button.
        et_czje.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    for (SaleNewBean bean : newMemberRCAdapter.getAllData()) {
                        bean.setTotalMoeny(SafeObject.parseDouble(s.toString()));
                    }
                    newMemberRCAdapter.notifyDataSetChanged();
                } else {
                    for (SaleNewBean bean : newMemberRCAdapter.getAllData()) {
                        bean.setSalesmanval("");
                        bean.setTotalMoeny(0);
                    }
                    newMemberRCAdapter.notifyDataSetChanged();
                }
            }
        });

        iv_1 = findViewById(R.id.iv_1);
        // Clears the card choice and all payment amounts and resets strings to one blank row.
        // tv_zffs goes back to the placeholder text, which initRegister rejects, so a payment
        // method must be picked again before submitting.
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_zhanghu.setText("点击选择会员卡");
                tv_explain.setText("");
                et_czje.setText("");
                et_zsje.setText("");
                tv_hdjf.setText("");
                // Clearing each payment field fires its TextWatcher, which redraws tv_pay_need
                // from the remaining amounts.
                et_cash_pay.setText("");
                et_wx_pay.setText("");
                et_zfb_pay.setText("");
                et_xyk_pay.setText("");
                et_cxk_pay.setText("");
                tv_zffs.setText("选择支付方式");
                isCheck = false;
                iv_1.setImageResource(R.mipmap.weixuan_yuan_2x);
                achType = 0;
                strings.clear();
                SaleNewBean resetBean = new SaleNewBean();
                resetBean.setSalesmanval("");
                resetBean.setSalesmanId("");
                resetBean.setSalesman("");
                strings.add(resetBean);
                newMemberRCAdapter.clear();
                newMemberRCAdapter.addAll(strings);
                newMemberRCAdapter.notifyDataSetChanged();
                rl_hdjf.setVisibility(View.GONE);
                rl_zjs.setVisibility(View.GONE);
                ls_zssp.setVisibility(View.GONE);
            }
        });
        // Toggles isCheck and keeps achType and the icon in step with it.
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
        // A new row starts with the current et_czje amount as its total, or 0 when the field is
        // empty, so it matches rows updated by the et_czje watcher.
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaleNewBean newbean = new SaleNewBean();
                newbean.setSalesman("");
                newbean.setSalesmanval("");
                newbean.setTotalMoeny(et_czje.getText().toString().isEmpty() ? 0 : SafeObject.parseDouble(et_czje.getText().toString().trim()));
                strings.add(newbean);
                newMemberRCAdapter.clear();
                newMemberRCAdapter.addAll(strings);
                newMemberRCAdapter.notifyDataSetChanged();
            }
        });
        // The adapter is bound to ls_czyg and filled from strings; setCallBack routes row deletion
        // to ToDeleteData and row salesperson picks to toChangeSale.
        newMemberRCAdapter = new NewMemberRCAdapter(this, 1);
        ls_czyg.setAdapter(newMemberRCAdapter);
        newMemberShopPresentAdapter = new NewMemberShopPresentAdapter(this);
        ls_zssp.setAdapter(newMemberShopPresentAdapter);
        newMemberRCAdapter.clear();
        newMemberRCAdapter.addAll(strings);
        newMemberRCAdapter.notifyDataSetChanged();
        newMemberRCAdapter.setCallBack(this);
        tv_zhanghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 0 opens the card list, whose pick lands in OnSelectedItem.
                initDialog(0, -1);
            }
        });
        // The current time is shown on tv_change_time and sent as createTime unless a new date is
        // picked.
        String time = DateUtils.getTime("yyyy-MM-dd HH:mm:ss");

        // The birthday picker allows dates from 100 years back to 100 years ahead and preselects
        // the date parsed from tv_date; any exception while building it is printed and no picker
        // opens.
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new TimeSelectorHelper.Builder(NewMemberRegisterActivity.this)
                            .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    tv_date.setText(DateUtils.formatDate("yyyy-MM-dd", date));
                                }
                            })
                            .setStartDate(getStartLimit())
                            .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_date.getText().toString(), "yyyy-MM-dd"))
                            .setMode(TimeSelectorHelper.MODE.YMD)
                            .setEndDate(getEndLimit())
                            .build()
                            .showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        // rb_y and rb_n only set type; the two values are the only ones type takes.
        rb_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
            }
        });
        rb_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
            }
        });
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

        tv_change_time.setText(time);
        // Picking a creation date caps the range at today and replaces the full timestamp text
        // with a yyyy-MM-dd date.
        tv_change_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new TimeSelectorHelper.Builder(NewMemberRegisterActivity.this)
                            .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    tv_change_time.setText(DateUtils.formatDate("yyyy-MM-dd", date));
                                }
                            })
                            .setStartDate(getStartLimit())
                            .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_change_time.getText().toString(), "yyyy-MM-dd"))
                            .setMode(TimeSelectorHelper.MODE.YMD)
                            .setEndDate(Calendar.getInstance())
                            .build()
                            .showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Cash is preselected with code 2, matching its entry in list, so the payment check in
        // initRegister passes without opening the popup.
        tv_zffs.setText("现金支付");
        payType = 2;
        tv_zffs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShopPop();
            }
        });

        tv_sure.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // All validation and request building happen in initRegister.
                initRegister();
            }
        });

        ll_change_sale = findViewById(R.id.ll_change_sale);
        ll_change_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 5 opens the staff list whose pick fills tv_chang_sale and dutyId.
                initDialog(5, -1);
            }
        });

        tv_chang_sale = findViewById(R.id.tv_chang_sale);
        rl_pay_type = findViewById(R.id.rl_pay_type);
        et_cash_pay = findViewById(R.id.et_cash_pay);
        et_wx_pay = findViewById(R.id.et_wx_pay);
        et_zfb_pay = findViewById(R.id.et_zfb_pay);
        et_xyk_pay = findViewById(R.id.et_xyk_pay);
        et_cxk_pay = findViewById(R.id.et_cxk_pay);
        tv_pay_need = findViewById(R.id.tv_pay_need);

        // Caps the cash entry at getResidueMoney(1), the total minus the other four fields. With
        // et_czje 1000 and 300 in another field the cap is 700: typing 800 rewrites the field to
        // 700.00 and shows 0.00 still owed, while typing 200 shows 500.00. The rewrite fires this
        // watcher again, which then takes the else branch.
        et_cash_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().trim().isEmpty()) {
                    if (SafeObject.parseDouble(s.toString().trim()) > getResidueMoney(1)) {
                        double cash = getResidueMoney(1);
                        et_cash_pay.setText(StringUtils.twoDecimal(cash));
                        tv_pay_need.setText(new SpanUtils().append("还差").
                                append(StringUtils.twoDecimal(getResidueMoney(1) - cash)).
                                setForegroundColor(Color.parseColor("#FE4849")).create());
                    } else {
                        double cash = SafeObject.parseDouble(s.toString().trim());
                        tv_pay_need.setText(new SpanUtils().append("还差").
                                append(StringUtils.twoDecimal(getResidueMoney(1) - cash)).
                                setForegroundColor(Color.parseColor("#FE4849")).create());
                    }
                } else {
                    tv_pay_need.setText(new SpanUtils().append("还差").
                            append(StringUtils.twoDecimal(getResidueMoney(1))).
                            setForegroundColor(Color.parseColor("#FE4849")).create());
                }
            }
        });

        // Same capping as the cash field, using tag 2 so the cap excludes this field's own amount;
        // the owed text here carries a trailing space.
        et_wx_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().trim().isEmpty()) {
                    if (SafeObject.parseDouble(s.toString().trim()) > getResidueMoney(2)) {
                        double wx = getResidueMoney(2);
                        et_wx_pay.setText(StringUtils.twoDecimal(wx));
                        tv_pay_need.setText(new SpanUtils().append("还差 ").
                                append(StringUtils.twoDecimal(getResidueMoney(2) - wx)).
                                setForegroundColor(Color.parseColor("#FE4849")).create());
                    } else {
                        double wx = SafeObject.parseDouble(s.toString().trim());
                        tv_pay_need.setText(new SpanUtils().append("还差 ").
                                append(StringUtils.twoDecimal(getResidueMoney(2) - wx)).
                                setForegroundColor(Color.parseColor("#FE4849")).create());
                    }
                } else {
                    tv_pay_need.setText(new SpanUtils().append("还差 ").
                            append(StringUtils.twoDecimal(getResidueMoney(2))).
                            setForegroundColor(Color.parseColor("#FE4849")).create());
                }
            }
        });

        // Same capping pattern with tag 3, the cap being the total minus the other four fields.
        et_zfb_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().trim().isEmpty()) {
                    if (SafeObject.parseDouble(s.toString().trim()) > getResidueMoney(3)) {
                        double zf = getResidueMoney(3);
                        et_zfb_pay.setText(StringUtils.twoDecimal(zf));
                        tv_pay_need.setText(new SpanUtils().append("还差 ").
                                append(StringUtils.twoDecimal(getResidueMoney(3) - zf)).
                                setForegroundColor(Color.parseColor("#FE4849")).create());
                    } else {
                        double zf = SafeObject.parseDouble(s.toString().trim());
                        tv_pay_need.setText(new SpanUtils().append("还差 ").
                                append(StringUtils.twoDecimal(getResidueMoney(3) - zf)).
                                setForegroundColor(Color.parseColor("#FE4849")).create());
                    }
                } else {
                    tv_pay_need.setText(new SpanUtils().append("还差 ").
                            append(StringUtils.twoDecimal(getResidueMoney(3))).
                            setForegroundColor(Color.parseColor("#FE4849")).create());
                }
            }
        });

        // Same capping pattern with tag 4.
        et_xyk_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().trim().isEmpty()) {
                    if (SafeObject.parseDouble(s.toString().trim()) > getResidueMoney(4)) {
                        double xy = getResidueMoney(4);
                        et_xyk_pay.setText(StringUtils.twoDecimal(xy));
                        tv_pay_need.setText(new SpanUtils().append("还差 ").
                                append(StringUtils.twoDecimal(getResidueMoney(4) - xy)).
                                setForegroundColor(Color.parseColor("#FE4849")).create());
                    } else {
                        double xy = SafeObject.parseDouble(s.toString().trim());
                        tv_pay_need.setText(new SpanUtils().append("还差 ").
                                append(StringUtils.twoDecimal(getResidueMoney(4) - xy)).
                                setForegroundColor(Color.parseColor("#FE4849")).create());
                    }
                } else {
                    tv_pay_need.setText(new SpanUtils().append("还差 ").
                            append(StringUtils.twoDecimal(getResidueMoney(4))).
                            setForegroundColor(Color.parseColor("#FE4849")).create());
                }
            }
        });

        // Same capping pattern with tag 5.
        et_cxk_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().trim().isEmpty()) {
                    if (SafeObject.parseDouble(s.toString().trim()) > getResidueMoney(5)) {
                        double cx = getResidueMoney(5);
                        et_cxk_pay.setText(StringUtils.twoDecimal(cx));
                        tv_pay_need.setText(new SpanUtils().append("还差 ").
                                append(StringUtils.twoDecimal(getResidueMoney(5) - cx)).
                                setForegroundColor(Color.parseColor("#FE4849")).create());
                    } else {
                        double cx = SafeObject.parseDouble(s.toString().trim());
                        tv_pay_need.setText(new SpanUtils().append("还差 ").
                                append(StringUtils.twoDecimal(getResidueMoney(5) - cx)).
                                setForegroundColor(Color.parseColor("#FE4849")).create());
                    }
                } else {
                    tv_pay_need.setText(new SpanUtils().append("还差 ").
                            append(StringUtils.twoDecimal(getResidueMoney(5))).
                            setForegroundColor(Color.parseColor("#FE4849")).create());
                }
            }
        });

        // The tip row is shown only for cards with a non-zero businessType, and its dialog
        // receives the current businessId.
        ll_show_tip = findViewById(R.id.ll_show_tip);
        ll_show_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MemberTipDialog(NewMemberRegisterActivity.this, businessId).show();
            }
        });

    }

    /**
     * allPrice keeps its previous value whenever et_czje is empty, since getResidueMoney only
     * updates it from non-empty text; the five remainders are rewritten on every call.
     */
    private double allPrice, cashPayCanMoney, wxPayCanMoney, zfbPayCanMoney, xykPayCanMoney, cxkPayCanMoney;

    /**
     * @param tag 1 现金 2 微信 3 支付宝 4 信用卡 5 储蓄卡
     * @return 该支付方式还可支付的金额
     */
    public double getResidueMoney(int tag) {
        // Recomputes all five remainders on each call and returns the one for tag, with 0 for any
        // other tag. Each remainder is allPrice minus the other four fields, empty ones counting
        // as 0: with allPrice 1000, cash 200 and field two 300, tag 1 gives 700 and tag 2 gives
        // 800. Results are not clamped, so they go negative when the other fields together exceed
        // allPrice.
        if (!et_czje.getText().toString().trim().isEmpty()) {
            allPrice = SafeObject.parseDouble(et_czje.getText().toString().trim());
        }
        cashPayCanMoney = allPrice -
                SafeObject.parseDouble(et_wx_pay.getText().toString().trim().isEmpty() ? "0" :
                et_wx_pay.getText().toString().trim()) -
                SafeObject.parseDouble(et_zfb_pay.getText().toString().trim().isEmpty() ? "0" :
                et_zfb_pay.getText().toString().trim()) -
                SafeObject.parseDouble(et_xyk_pay.getText().toString().trim().isEmpty() ? "0" :
                et_xyk_pay.getText().toString().trim()) -
                SafeObject.parseDouble(et_cxk_pay.getText().toString().trim().isEmpty() ? "0" :
                et_cxk_pay.getText().toString().trim());
        wxPayCanMoney = allPrice -
                SafeObject.parseDouble(et_cash_pay.getText().toString().trim().isEmpty() ? "0" :
                et_cash_pay.getText().toString().trim()) -
                SafeObject.parseDouble(et_zfb_pay.getText().toString().trim().isEmpty() ? "0" :
                et_zfb_pay.getText().toString().trim()) -
                SafeObject.parseDouble(et_xyk_pay.getText().toString().trim().isEmpty() ? "0" :
                et_xyk_pay.getText().toString().trim()) -
                SafeObject.parseDouble(et_cxk_pay.getText().toString().trim().isEmpty() ? "0" :
                        et_cxk_pay.getText().toString().trim());
        zfbPayCanMoney = allPrice -
                SafeObject.parseDouble(et_wx_pay.getText().toString().trim().isEmpty() ? "0" :
                et_wx_pay.getText().toString().trim()) -
                SafeObject.parseDouble(et_cash_pay.getText().toString().trim().isEmpty() ? "0" :
                et_cash_pay.getText().toString().trim()) -
                SafeObject.parseDouble(et_xyk_pay.getText().toString().trim().isEmpty() ? "0" :
                et_xyk_pay.getText().toString().trim()) -
                SafeObject.parseDouble(et_cxk_pay.getText().toString().trim().isEmpty() ? "0" :
                        et_cxk_pay.getText().toString().trim());
        xykPayCanMoney = allPrice -
                SafeObject.parseDouble(et_wx_pay.getText().toString().trim().isEmpty() ? "0" :
                et_wx_pay.getText().toString().trim()) -
                SafeObject.parseDouble(et_zfb_pay.getText().toString().trim().isEmpty() ? "0" :
                et_zfb_pay.getText().toString().trim()) -
                SafeObject.parseDouble(et_cash_pay.getText().toString().trim().isEmpty() ? "0" :
                et_cash_pay.getText().toString().trim()) -
                SafeObject.parseDouble(et_cxk_pay.getText().toString().trim().isEmpty() ? "0" :
                        et_cxk_pay.getText().toString().trim());
        cxkPayCanMoney = allPrice -
                SafeObject.parseDouble(et_wx_pay.getText().toString().trim().isEmpty() ? "0" :
                        et_wx_pay.getText().toString().trim()) -
                SafeObject.parseDouble(et_zfb_pay.getText().toString().trim().isEmpty() ? "0" :
                        et_zfb_pay.getText().toString().trim()) -
                SafeObject.parseDouble(et_xyk_pay.getText().toString().trim().isEmpty() ? "0" :
                        et_xyk_pay.getText().toString().trim()) -
                SafeObject.parseDouble(et_cash_pay.getText().toString().trim().isEmpty() ? "0" :
                        et_cash_pay.getText().toString().trim());
        // The tag numbering follows the method's own parameter note, the same numbers the five
        // payment watchers pass.
        if (tag == 1) {
            return cashPayCanMoney;
        } else if (tag == 2) {
            return wxPayCanMoney;
        } else if (tag == 3) {
            return zfbPayCanMoney;
        } else if (tag == 4) {
            return xykPayCanMoney;
        } else if (tag == 5) {
            return cxkPayCanMoney;
        }
        return 0;
    }

    /**
     * On every global layout it measures how much of the root view lies below the visible window
     * frame; when that exceeds a quarter of the root height, as when a soft keyboard covers the
     * bottom, main scrolls by the z150 dimension, otherwise back to 0. With a root of 2000 and a
     * visible bottom at 1200, the 800 hidden pixels exceed 500, so it scrolls.
     */
    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        main.getWindowVisibleDisplayFrame(rect);
                        int mainInvisibleHeight =
                                main.getRootView().getHeight() - rect.bottom;
                        if (mainInvisibleHeight > main.getRootView().getHeight() / 4) {
                            int[] location = new int[2];
                            scroll.getLocationInWindow(location);
                            int srollHeight = getResources().getDimensionPixelOffset(R.dimen.z150);
                            main.scrollTo(0, srollHeight);
                        } else {
                            main.scrollTo(0, 0);
                        }
                    }
                });
    }

    private void initRegister() {
        // Checks run in a fixed order and the first failure shows its message and returns: name,
        // phone presence, phone format, payment method, then referrer when its row is visible.
        if (et_name.getText().toString().isEmpty()) {
            CommToast.showMessage("请输入姓名");
            return;
        }
        if (et_tell.getText().toString().isEmpty()) {
            CommToast.showMessage("请输入手机号码");
            return;
        }
        if (!isMobile(et_tell.getText().toString())) {
            CommToast.showMessage("请正确输入手机号码");
            return;
        } else if (tv_zffs.getText().toString().equals("选择支付方式") || tv_zffs.getText().toString().isEmpty()) {
            CommToast.showMessage("请选择支付方式");
            return;
        } else if ((rl_zjs.getVisibility() == View.VISIBLE && tv_zjs.getText().toString().isEmpty())) {
            CommToast.showMessage("请选择转介绍会员");
            return;
        }
        // The placeholder date text means no birthday was picked, so an empty string is sent
        // instead.
        if (tv_date.getText().toString().equals("点击选择日期")) {
            tvDate = "";
        } else {
            tvDate = tv_date.getText().toString().trim();
        }
        // Row checks apply only when achType is 1; a row with the placeholder or empty
        // salesperson, or an empty or placeholder value, stops submission.
        for (SaleNewBean saleNewBean : newMemberRCAdapter.getAllData()) {
            if ((saleNewBean.getSalesman().equals("充值员工") || saleNewBean.getSalesman().isEmpty()) && achType == 1) {
                CommToast.showMessage("请选择充值员工");
                return;
            } else if ((saleNewBean.getSalesmanval().isEmpty() || saleNewBean.getSalesmanval().equals("请输入员工业绩")) && achType == 1) {
                CommToast.showMessage("请输入充值业绩");
                return;
            }
        }
        // The gift list is rebuilt from the gift adapter only while the gift list is shown.
        // Otherwise memberZSshopBeans is sent empty.
        memberZSshopBeans.clear();
        if (ls_zssp.getVisibility() == View.VISIBLE && newMemberShopPresentAdapter.getAllData().size() > 0) {
            for (MemberAccountBean.DataBean.GiveGoodsBean bean : newMemberShopPresentAdapter.getAllData()) {
                MemberZSshopBean memberZSshopBean = new MemberZSshopBean();
                memberZSshopBean.setGoodsId(bean.getGoods_id());
                memberZSshopBean.setPurchaseName(bean.getGoods_name());
                memberZSshopBean.setPurchaseNum(bean.getGoods_num());
                memberZSshopBean.setStockId(bean.getStock_id());
                memberZSshopBean.setUnitPrice(bean.getGoods_price());
                memberZSshopBeans.add(memberZSshopBean);
            }
        }
        // Any exception while gathering values, such as Double.parseDouble on non-numeric text in
        // et_czje, et_zsje, tv_hdjf or tv_hlje, is only logged and no request is sent.
        try {
            String merchantId = Constant.getUser().getMerchantId() + "";
            String shopId = Constant.getShopInfo().getId() + "";
            String shopName = Constant.getShopInfo().getShopName();
            String memName = et_name.getText().toString();
            String mobile = et_tell.getText().toString();
            String idCard = et_person.getText().toString();
            // The same picked date is sent for both birthday and lunarBirthday.
            String birthday = tvDate;
            String lunarBirthday = tvDate;
            String remark = et_remark.getText().toString();
            int operatorId = Constant.getUser().getUserId();
            String operatorName = Constant.getUser().getUsername();
            // These locals shadow the fields: accountId here is the int businessId, not the string
            // field, and referralType copies the remapped field value.
            int accountId = businessId;
            String accountName = tv_zhanghu.getText().toString();
            String createTime = tv_change_time.getText().toString();
            double principal = et_czje.getText().toString().isEmpty() ? 0 :
                    Double.parseDouble(et_czje.getText().toString());
            double usableInterest = et_zsje.getText().toString().isEmpty() ? 0 :
                    Double.parseDouble(et_zsje.getText().toString());
            int creditType = accountType;
            double finance = tv_hdjf.getText().toString().isEmpty() ? 0 :
                    Double.parseDouble(tv_hdjf.getText().toString());
            int isFansV = isFans;
            String introducerName = tv_zjs.getText().toString();
            double referralMoney = tv_hlje.getText().toString().isEmpty() ? 0 :
                    Double.parseDouble(tv_hlje.getText().toString());
            int referralType = this.referralType;
            List<MemberZSshopBean> goodsList = memberZSshopBeans;
            // strings goes out as the salesperson list, type as general and the tv_chang_sale text
            // with dutyId as the responsible person.
            this.registerOver(merchantId, shopId, shopName, memName,
                    mobile, idCard, birthday, lunarBirthday,
                    remark, operatorId, operatorName, accountId,
                    accountName, createTime, principal, usableInterest,
                    creditType, finance, isFansV, introducerId,
                    introducerName, referralMoney, referralType, goodsList, achType, strings, type, payType,
                    tv_chang_sale.getText().toString().trim(), dutyId, genderId
            );
        } catch (Exception e) {
            Logging.e(e.toString());
        }
    }

    /**
     * Sends the collected values plus the et_member_card text; on success it opens the member
     * detail screen keyed by the phone number, posts an AccountDetailEvent carrying that number
     * and closes this screen, while on failure it shows and logs the server message and the form
     * stays as entered.
     */
    private void registerOver(String merchantId, final String shopId, String shopName, final String memName, String mobile,
                              String idCard, String birthday, String lunarBirthday, String remark, int operatorId,
                              String operatorName, int accountId, String accountName, String createTime, double principal,
                              double usableInterest, int creditType, double finance, int isFansV, int introducerId,
                              String introducerName, double referralMoney, int referralType, List<MemberZSshopBean> goodsList,
                              int achType, List<SaleNewBean> backUserList, int general, int payType, String responsibleName, String responsibleUserId, int gender) {
        Progress.show(this);
        MyApiWrapper.getInstance().memberRegister(merchantId, shopId, shopName, memName, mobile,
                idCard, birthday, lunarBirthday, remark, operatorId, operatorName,
                accountId, accountName, createTime, principal, usableInterest,
                creditType, finance, isFansV, introducerId, introducerName, referralMoney, referralType, goodsList, achType, backUserList, general, payType, et_member_card.getText().toString().trim(), responsibleName, responsibleUserId, gender
        ).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean response, int id) {
                Progress.dismiss();
                CommToast.showMessage("注册成功");
                NewMemberDetailActivity.start(NewMemberRegisterActivity.this, et_tell.getText().toString().trim());
                EventBus.getDefault().post(new AccountDetailEvent(0,et_tell.getText().toString()));
                finish();
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                CommToast.showMessage(message);
                Logging.e(message);
            }
        });
    }

    /**
     * Builds a new popup on each click, anchored below tv_zffs; it is focusable and
     * outside-touchable, so a tap outside closes it. Choosing an entry copies its name into
     * tv_zffs and its code into payType, the two values initRegister relies on.
     */
    private void showShopPop() {
        PopupWindow popupWindow = new PopupWindow(this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.pop_shop_name, null);
        popupWindow.setContentView(rootView);
        popupWindow.setWidth(getResources().getDimensionPixelOffset(R.dimen.z410));
        popupWindow.setHeight(getResources().getDimensionPixelOffset(R.dimen.z286));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(tv_zffs, 0, 0);
        ListView ls_shop = rootView.findViewById(R.id.ls_shop);
        newRegisterPopAdapter = new NewRegisterPopAdapter(this, list);
        ls_shop.setAdapter(newRegisterPopAdapter);
        ls_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_zffs.setText(list.get(position).getName());
                payType = list.get(position).getType();
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void ToDeleteData(int id) {
        // id is an index into strings. A row is removed only while more than one exists, so the
        // list always keeps at least one row; deleting the last one just shows a toast.
        if (strings.size() > 1) {
            strings.remove(id);
            newMemberRCAdapter.clear();
            newMemberRCAdapter.addAll(strings);
            newMemberRCAdapter.notifyDataSetChanged();
        } else {
            ToastUitl.showShort("亲，不能再删了");
        }
    }

    @Override
    public void toChangeSale(int id, int tag) {
        // Forwards a row's salesperson request to initDialog with the row index as position, so a
        // tag 1 pick writes into that row.
        initDialog(tag, id);
    }

    /**
     * 判断手机格式是否正确
     *
     * @param number
     * @return
     */
    public static boolean isMobile(String number) {
        // Null or empty input returns false before matching; matches requires the whole string to
        // fit, so 12345678901 passes, while a 10 or 12 digit string, or one with spaces, fails.
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            String num = "[1]\\d{10}";//"[1]"代表第1位为数字1，"\\d{10}"代表后面是可以是0～9的数字，有10位
            return number.matches(num);

        }
    }

    /**
     * 判断身份证格式是否正确
     *
     * @param number
     * @return
     */
    public static boolean isCard(String number) {
        // Null or empty input returns false; otherwise the whole string must be exactly 15 or 18
        // digits, so a 17-digit string or any string containing a letter fails.
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            String num = "\\d{15}|\\d{18}";// 15位或18位数字
            return number.matches(num);

        }
    }


    /**
     * Lower bound for the date pickers: the current moment moved back 100 years.
     */
    private Calendar getStartLimit() {
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -100);
        return startDate;
    }

    /**
     * Upper bound for the birthday picker only: the current moment moved forward 100 years; the
     * creation date picker ends at today instead.
     */
    private Calendar getEndLimit() {
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 100);    // 系列控件最大滚动100年
        return endDate;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_new_member_register;
    }
}
