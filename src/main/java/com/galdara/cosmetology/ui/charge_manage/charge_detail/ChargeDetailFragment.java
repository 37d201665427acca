/*
 * Shows the detail of one charge order. The record passed in the arguments supplies the presale
 * id, a POST request loads the order lines and customer data, and the success callback fills a
 * customer header, a line-item list and a totals footer. The footer view is inflated once in
 * initView but is attached to the adapter only after a non-empty response. The charge button reads
 * the footer totals and the loaded entity back and hands them to ChargePayModeDialog, so what it
 * passes depends on whether the request has completed.
 */
package com.galdara.cosmetology.ui.charge_manage.charge_detail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.charge_manage.charge_record.ChargeRecordEntity;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;

public class ChargeDetailFragment extends BaseFragment {
    private LinearLayout backLl;
    private RecyclerView chargeDetailRv;
    private View footerView;
    private ChargeRecordEntity recordEntity;
    private TextView definiteRealPriceTv, discountPriceTv, totalPriceTv, chargeNumTv, definitePayModeTv, chargeTv;
    /**
     * Overwritten in initView by getInt, which returns 0 when "charge_type" is absent. A missing
     * argument therefore behaves like type 0.
     */
    private int chargeType = -1;
    private ConstraintLayout chargeCl;
    private RoundedImageView chargeCustomerImageRiv;
    private TextView chargeCustomerNameTv, isAllergicTv, treatMentStatusTv,
            customerAgeTv, customerGenderTv, timeTv;
    /**
     * Null until onSuccess runs. The charge button passes whatever it holds at tap time.
     */
    private ChargeDetailEntity detailEntity;
    /**
     * Taken from the first order line only, so a mixed order reaches the dialog as the first
     * line's type.
     */
    private int medicalType;

    /**
     * Adds the record to the caller's bundle under "dataBean". Any "charge_type" the fragment
     * reads must already be in that same bundle.
     */
    public static ChargeDetailFragment newInstance(Bundle bundle, ChargeRecordEntity dataBean) {
        bundle.putParcelable("dataBean", dataBean);
        ChargeDetailFragment fragment = new ChargeDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charge_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        recordEntity = getArguments().getParcelable("dataBean");
        chargeType = getArguments().getInt("charge_type");
        backLl = view.findViewById(R.id.charge_detail_back_ll);
        chargeDetailRv = view.findViewById(R.id.charge_detail_rv);
        chargeCl = view.findViewById(R.id.charge_cl);
        chargeCustomerImageRiv = view.findViewById(R.id.charge_customer_image_riv);
        chargeCustomerNameTv = view.findViewById(R.id.charge_customer_name_tv);
        isAllergicTv = view.findViewById(R.id.charge_customer_is_allergic_tv);
        treatMentStatusTv = view.findViewById(R.id.charge_customer_treatment_state_tv);
        customerAgeTv = view.findViewById(R.id.charge_customer_age_tv);
        customerGenderTv = view.findViewById(R.id.charge_customer_gender_tv);
        chargeTv = view.findViewById(R.id.charge_tv);
        timeTv = view.findViewById(R.id.charge_order_time_tv);

        // Inflated without a parent so it can be attached later as the adapter footer once data
        // arrives.
        footerView = LayoutInflater.from(context).inflate(R.layout.item_charge_detail_definite_layout, null);
        definiteRealPriceTv = footerView.findViewById(R.id.definite_real_price_tv);
        discountPriceTv = footerView.findViewById(R.id.definite_discount_amout_tv);
        totalPriceTv = footerView.findViewById(R.id.definite_total_price_tv);
        chargeNumTv = footerView.findViewById(R.id.definite_charge_item_num_tv);
        definitePayModeTv = footerView.findViewById(R.id.definite_pay_mode_tv);
        chargeCl.setVisibility(chargeType == 0 ? View.VISIBLE : View.GONE);
        backLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (context != null && context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        chargeTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Strips "¥" from the footer texts and parses them back, e.g. "¥241.00" becomes
                // 241.0. The call is skipped while the real-price text is empty, as before the
                // response has filled it.
                if (!TextUtils.isEmpty(definiteRealPriceTv.getText().toString().replace("¥", "").trim())) {
                    ChargePayModeDialog.getInstance().setMustPay(Double.parseDouble(totalPriceTv.getText().toString().replace("¥", "").trim()), Double.parseDouble(definiteRealPriceTv.getText().toString().replace("¥", "").trim()));

                }
                ChargePayModeDialog.getInstance().setDetailEntity(detailEntity);
                ChargePayModeDialog.getInstance().showPayMode(getActivity(), medicalType);
            }
        });
        getChargeDetail();
    }

    /**
     * Posts the current user's merchant id and the record's presale id. The response replaces the
     * header, list and footer contents.
     */
    private void getChargeDetail() {
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("presaleId", recordEntity.getPresaleId());
        HttpManager.buildPostRequest(this, "medical/findHospitalOrderDetails", parameter)
                .execute(new SubscriberNetCallBack<ChargeDetailEntity>() {
                    @Override
                    protected void onSuccess(ChargeDetailEntity response, int id) {
                        detailEntity = response;
                        double realPay = 0;
                        double totalPrice = 0;
                        // With an empty list, no adapter or footer is attached and the totals stay
                        // 0. The footer texts are still set below.
                        if (response.getPresaleInfoList().size() > 0) {
                            medicalType = response.getPresaleInfoList().get(0).getMedicalType();
                            ChargeDetailAdapter adapter = new ChargeDetailAdapter(response.getPresaleInfoList());
                            chargeDetailRv.setLayoutManager(new LinearLayoutManager(context));
                            chargeDetailRv.setAdapter(adapter);
                            // The footer is added after setAdapter, so it always sits below all
                            // order rows.
                            adapter.addFooterView(footerView);
                            definitePayModeTv.setVisibility(chargeType == 0 ? View.GONE : View.VISIBLE);
                            // Sums every line. For example, lines of 100×2 paid 180 and 50×1 paid
                            // 50 give total 250, real pay 230 and discount 20. Lines with blank
                            // price or quantity add nothing to the total.
                            for (ChargeDetailEntity.PresaleInfoListBean bean : response.getPresaleInfoList()) {
                                if (!TextUtils.isEmpty(bean.getUnitPrice()) && !TextUtils.isEmpty(bean.getPurchaseNum())) {
                                    totalPrice += (Double.parseDouble(bean.getUnitPrice()) * Double.parseDouble(bean.getPurchaseNum()));
                                }
                                if (!TextUtils.isEmpty(bean.getActualPayment())) {
                                    realPay += Double.parseDouble(bean.getActualPayment());
                                }
                            }
                        }
                        double discountAmount = totalPrice - realPay;
                        // An overall overpayment would give a negative discount, so it is shown as
                        // 0.
                        if (discountAmount <= 0) {
                            discountAmount = 0;
                        }
                        definiteRealPriceTv.setText("¥" + DecimalFormatUtil.formatData(realPay));

                        discountPriceTv.setText("¥" + DecimalFormatUtil.formatData(discountAmount));
                        totalPriceTv.setText("¥" + DecimalFormatUtil.formatData(totalPrice));
                        chargeNumTv.setText(response.getPresaleInfoList().size() + "");
                        // Maps the record's pay-type code to a label. Codes not listed, such as 1,
                        // leave the text unchanged.
                        switch (recordEntity.getPayType()) {
                            case 0:
                                definitePayModeTv.setText("支付方式：本金支付");
                                break;
                            case 2:
                                definitePayModeTv.setText("支付方式：现金支付");
                                break;
                            case 3:
                                definitePayModeTv.setText("支付方式：混合支付");
                                break;
                            case 4:
                                definitePayModeTv.setText("支付方式：微信支付");
                                break;
                            case 5:
                                definitePayModeTv.setText("支付方式：支付宝支付");
                                break;
                            case 6:
                                definitePayModeTv.setText("支付方式：信用卡支付");
                                break;
                            case 7:
                                definitePayModeTv.setText("支付方式：储蓄卡支付");
                                break;
                        }
                        chargeCustomerNameTv.setText(response.getMemberName());
                        if (TextUtils.isEmpty(response.getAllergy())) {
                            isAllergicTv.setVisibility(View.GONE);
                        } else {
                            isAllergicTv.setVisibility(View.VISIBLE);
                            isAllergicTv.setText("过敏");
                        }

                        // For example, "1" shows new customer and "3" shows return visit. An empty
                        // count leaves the status text as laid out.
                        if (!TextUtils.isEmpty(response.getCount()))
                            treatMentStatusTv.setText(Integer.parseInt(response.getCount()) > 1 ? "复诊" : "新客");

                        customerAgeTv.setText(response.getAge() + "岁");
                        // Only "1" counts as male. Any other value, or an empty one, shows female
                        // with the female icon.
                        if (!TextUtils.isEmpty(response.getGender())) {
                            customerGenderTv.setText(TextUtils.equals("1", response.getGender()) ? "男" : "女");
                            chargeCustomerImageRiv.setImageResource(TextUtils.equals("1", response.getGender()) ? R.mipmap.customer_male_icon : R.mipmap.customer_female_icon);
                        } else {
                            customerGenderTv.setText("女");
                            chargeCustomerImageRiv.setImageResource(R.mipmap.customer_female_icon);
                        }

                        timeTv.setText("下单时间：" + response.getConsumeTime());
                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure only a toast is shown, and the header, list and footer keep
                        // their laid-out contents.
                        ToastUitl.showShort(message);
                    }
                });
    }
}
