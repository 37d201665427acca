/*
 * Loads one customer's record from the server and shows it as a read-only summary, then lets three
 * "more" sections hand that record to other screens. The fragment is created through newInstance,
 * which puts a list entry into the arguments. onViewCreated then calls initView, which reads that
 * entry back, binds every view, registers the click listeners and starts loadData. When the
 * asynchronous POST succeeds, initData fills the views from the first returned entity, which is
 * then kept in mCustomerBaseInfoEntity. onClick later posts that same entity on the default
 * EventBus, tagged with a ConstantUtil key for the section that was tapped.
 */
package com.galdara.cosmetology.ui.nurse_station.detail_view.customer_info_item;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.event.BaseInfoEvent;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.new_consultation.customer_info_item.CustomerBaseInfoEntity;
import com.galdara.cosmetology.ui.new_consultation.utils.ConstantUtil;
import com.galdara.cosmetology.ui.nurse_station.main_view.outpatient_customer.OuPatientCustomerEntity;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.ToastUitl;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Passing this to setOnClickListener in initView only compiles because BaseFragment implements
 * View.OnClickListener, and onClick below overrides its handler.
 */
public class NurseStationCustomerInfoFragment extends BaseFragment {

    /**
     * The three tappable "more" containers; each click is routed through onClick to a different
     * event key.
     */
    private ConstraintLayout more_base_info_cl;
    private ConstraintLayout more_body_info_cl;
    private ConstraintLayout more_consult_info_cl;

    /**
     * Container for the gynecological radio groups; this code only ever makes it visible (for
     * gender "0"), so otherwise it keeps whatever visibility the layout gives it.
     */
    private LinearLayout female_ll;

    private TextView customer_info_name;
    private TextView customer_info_age;
    private TextView customer_info_birthday;
    private TextView customer_info_phoneNum;
    private TextView customer_info_idNumber;
    private TextView customer_info_dataSource;
    private TextView customer_info_introducer;
    private TextView customer_info_temperature;

    private TextView customer_info_consultation_project;
    private TextView customer_info_consultation_president;
    private TextView customer_info_consultation_remarks;

    /**
     * Row holding the introducer; shown only for data source codes "9" and "10", whose titles
     * differ.
     */
    private LinearLayout introducerLl;
    private TextView introducerTitle;

    /**
     * These radio buttons act as display indicators: initData checks exactly one button per group
     * and makes every button in that group non-clickable so the user cannot change it.
     */
    private RadioButton femaleRb;
    private RadioButton maleRb;
    /**
     * 隐形眼镜
     */
    private RadioButton noGlassesRb;//无
    private RadioButton hardGlassesRb;//硬
    private RadioButton softGlassesRb;//软
    /**
     * 性格特征
     */
    private RadioButton introversionRb;//内敛
    private RadioButton activeRb;//活跃
    private RadioButton bothActiveAtaticRb;//动静皆宜

    private RadioButton noMakeupRb; //无
    private RadioButton lightMakeupRb;//淡妆
    private RadioButton heavyMakeupRb;//浓妆
    private RadioButton skinGoodRb;//好
    private RadioButton skinRangeRb;//一般
    private RadioButton skinVeryBadRb;//很差
    private RadioButton healthGoodRb;//健康
    private RadioButton healthRangeRb;//一般
    private RadioButton healthVeryBadRb;//很差
    private RadioButton noPregnantRb;//非孕
    private RadioButton pregnantRb;//孕
    private RadioButton alignmentRb;//生理规律
    private RadioButton noAlignmentRb;//生理不规律
    private RadioButton lightPainfulMenstruationRb;//轻痛经
    private RadioButton heavyPainfulMenstruationRb;//重痛经

    /**
     * Read from the arguments in initView; supplies the member and process ids for the request and
     * the age text.
     */
    private OuPatientCustomerEntity.ReceivedListBean receivedListBean;
    /**
     * Stays null until a request returns a non-empty list, and is the payload of every event
     * posted from onClick.
     */
    private CustomerBaseInfoEntity mCustomerBaseInfoEntity;

    /**
     * Stores the bean under "receivedListBean", the same key initView reads. Passing it through
     * the arguments Bundle lets it survive when the system recreates the fragment with its
     * no-argument constructor.
     */
    public static NurseStationCustomerInfoFragment newInstance(OuPatientCustomerEntity.ReceivedListBean receivedListBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("receivedListBean", receivedListBean);
        NurseStationCustomerInfoFragment fragment = new NurseStationCustomerInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_nurse_station_customer_info_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here rather than in onCreateView because findViewById needs the inflated
        // view passed in.
        initView(view);
    }

    private void initView(View view) {
        // getArguments returns null when the fragment was built without newInstance, and this line
        // would then throw, so newInstance is the required way to create it.
        receivedListBean = getArguments().getParcelable("receivedListBean");
        more_base_info_cl = (ConstraintLayout) view.findViewById(R.id.more_base_info_cl);
        more_body_info_cl = (ConstraintLayout) view.findViewById(R.id.more_body_info_cl);
        more_consult_info_cl = (ConstraintLayout) view.findViewById(R.id.more_consult_info_cl);

        female_ll = (LinearLayout) view.findViewById(R.id.female_ll);

        customer_info_name = (TextView) view.findViewById(R.id.customer_info_name);
        customer_info_age = (TextView) view.findViewById(R.id.customer_info_age);
        customer_info_birthday = (TextView) view.findViewById(R.id.customer_info_birthday);
        customer_info_phoneNum = (TextView) view.findViewById(R.id.customer_info_phoneNum);
        customer_info_idNumber = (TextView) view.findViewById(R.id.customer_info_idNumber);
        customer_info_dataSource = (TextView) view.findViewById(R.id.customer_info_dataSource);
        customer_info_introducer = (TextView) view.findViewById(R.id.customer_info_introducer);
        customer_info_temperature = (TextView) view.findViewById(R.id.customer_info_temperature);

        customer_info_consultation_project = (TextView) view.findViewById(R.id.customer_info_consultation_project);
        customer_info_consultation_president = (TextView) view.findViewById(R.id.customer_info_consultation_president);
        customer_info_consultation_remarks = (TextView) view.findViewById(R.id.customer_info_consultation_remarks);

        introducerLl = (LinearLayout) view.findViewById(R.id.customer_info_introducer_ll);
        introducerTitle = (TextView) view.findViewById(R.id.customer_info_introducer_title);
        femaleRb = (RadioButton) view.findViewById(R.id.female_rb);
        maleRb = (RadioButton) view.findViewById(R.id.male_rb);

        noGlassesRb = (RadioButton) view.findViewById(R.id.no_glasses_rb);
        hardGlassesRb = (RadioButton) view.findViewById(R.id.hard_glasses_rb);
        softGlassesRb = (RadioButton) view.findViewById(R.id.soft_glasses_rb);

        introversionRb = (RadioButton) view.findViewById(R.id.introversion_rb);
        activeRb = (RadioButton) view.findViewById(R.id.active_rb);
        bothActiveAtaticRb = (RadioButton) view.findViewById(R.id.both_active_static_rb);

        noMakeupRb = (RadioButton) view.findViewById(R.id.no_makeup_rb);
        lightMakeupRb = (RadioButton) view.findViewById(R.id.light_makeup_rb);
        heavyMakeupRb = (RadioButton) view.findViewById(R.id.heavy_makeup_rb);
        skinGoodRb = (RadioButton) view.findViewById(R.id.skin_good_rb);
        skinRangeRb = (RadioButton) view.findViewById(R.id.skin_range_rb);
        skinVeryBadRb = (RadioButton) view.findViewById(R.id.skin_very_bad_rb);
        healthGoodRb = (RadioButton) view.findViewById(R.id.health_good_rb);
        healthRangeRb = (RadioButton) view.findViewById(R.id.health_range_rb);
        healthVeryBadRb = (RadioButton) view.findViewById(R.id.health_very_bad_rb);
        noPregnantRb = (RadioButton) view.findViewById(R.id.no_pregnant_rb);
        pregnantRb = (RadioButton) view.findViewById(R.id.pregnant_rb);
        alignmentRb = (RadioButton) view.findViewById(R.id.alignment_rb);
        noAlignmentRb = (RadioButton) view.findViewById(R.id.no_alignment_rb);
        lightPainfulMenstruationRb = (RadioButton) view.findViewById(R.id.light_painful_menstruation_rb);
        heavyPainfulMenstruationRb = (RadioButton) view.findViewById(R.id.heavy_painful_menstruation_rb);

        // The same listener serves all three containers; onClick tells them apart by view id.
        more_base_info_cl.setOnClickListener(this);
        more_body_info_cl.setOnClickListener(this);
        more_consult_info_cl.setOnClickListener(this);
        // Called last so that every view field is bound before the network callback can reach
        // initData.
        loadData();
    }

    @Override
    public void onClick(View v) {
        // BaseFragment's own click handling runs first, then the section-specific event is posted.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.more_base_info_cl:
                /**基本信息**/
              EventBus.getDefault().post(new BaseInfoEvent(ConstantUtil.NURSE_CUSTOMER_INFO_DETAIL,mCustomerBaseInfoEntity));
                break;
            case R.id.more_body_info_cl:
                /**形体信息**/
                EventBus.getDefault().post(new BaseInfoEvent(ConstantUtil.NURSE_BODY_INFO_DETAIL,mCustomerBaseInfoEntity));
                break;
            case R.id.more_consult_info_cl:
                /**咨询信息**/
                EventBus.getDefault().post(new BaseInfoEvent(ConstantUtil.NURSE_HISTORY_LIST,mCustomerBaseInfoEntity));
                break;
        }
    }

    private void loadData() {
        // The merchant id comes from the logged-in user, and the member and process ids come from
        // the bean passed to newInstance.
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("memberId", receivedListBean.getMemberId())
                .add("processId", receivedListBean.getProcessId());
        // The callback type makes the response arrive as a list of CustomerBaseInfoEntity; only
        // success and failure are handled here.
        HttpManager.buildPostRequest(this, "medical/continueToReceive", parameter).execute(new SubscriberNetCallBack<List<CustomerBaseInfoEntity>>() {
            @Override
            protected void onSuccess(List<CustomerBaseInfoEntity> response, int id) {
                // Only the first element is used. An empty list leaves the views as the layout
                // defines them and leaves the stored entity null.
                if (response.size() > 0) {
                    // initData catches its own exceptions, so the entity is still stored on the
                    // next line even if filling the views stops partway.
                    initData(response.get(0));
                    mCustomerBaseInfoEntity = response.get(0);
                }
            }

            @Override
            protected void onFailure(String message) {
                // A failure only shows the message as a short toast; the views and the stored
                // entity are left unchanged.
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Fills the views from one entity. Each coded field is compared as a string, and any
     * unrecognized or null code falls back to a default button, usually the group's first. The
     * whole body is inside one try block, so the first exception skips every later field.
     */
    private void initData(CustomerBaseInfoEntity customerData) {
        try {
            customer_info_name.setText(customerData.getMemberName());
            // Age comes from the list bean, not from the fetched entity, with a suffix appended;
            // an age of 30 shows as "30岁".
            customer_info_age.setText(receivedListBean.getAge() + "岁");
            // TextUtils.equals accepts null, so a null gender simply takes the else branch. Only
            // "1" checks male; anything else, including null, checks female.
            if (TextUtils.equals("1", customerData.getGender())) {
                maleRb.setChecked(true);
                femaleRb.setClickable(false);
                maleRb.setClickable(false);

            } else {
                femaleRb.setChecked(true);
                femaleRb.setClickable(false);
                maleRb.setClickable(false);
            }
            customer_info_birthday.setText(customerData.getBirthday());
            customer_info_phoneNum.setText(customerData.getMobile());
            customer_info_idNumber.setText(customerData.getIdNumber());
            // Data source codes "7" through "11" map to fixed labels. For example, "9" shows the
            // row titled "销售员工" and "10" shows it titled "介绍人". Every other code, including null,
            // gets empty text and a hidden row.
            if ("7".equals(customerData.getDataSource())) {
                customer_info_dataSource.setText("美团");
                introducerLl.setVisibility(View.GONE);
            } else if ("8".equals(customerData.getDataSource())) {
                customer_info_dataSource.setText("更美App");
                introducerLl.setVisibility(View.GONE);
            } else if ("9".equals(customerData.getDataSource())) {
                customer_info_dataSource.setText("员工介绍");
                introducerLl.setVisibility(View.VISIBLE);
                introducerTitle.setText("销售员工");
            } else if ("10".equals(customerData.getDataSource())) {
                customer_info_dataSource.setText("老带新");
                introducerLl.setVisibility(View.VISIBLE);
                introducerTitle.setText("介绍人");
            } else if ("11".equals(customerData.getDataSource())) {
                customer_info_dataSource.setText("其他");
                introducerLl.setVisibility(View.GONE);
            } else {
                customer_info_dataSource.setText("");
                introducerLl.setVisibility(View.GONE);
            }

            // The introducer text is set even when the row above was hidden, so it is simply not
            // visible in that case.
            customer_info_introducer.setText(customerData.getIntroducer());
            // A null or empty temperature is shown as an empty string.
            customer_info_temperature.setText(!TextUtils.isEmpty(customerData.getTemperature()) ? customerData.getTemperature() : "");
            /** 是否戴隐形**/
            if ("0".equals(customerData.getContactLenses())) {
                // Lens, personality, makeup, skin and health groups all follow the same scheme:
                // codes "0", "1" and "2" select one of three buttons, and any other value checks
                // the same button as "0".
                noGlassesRb.setChecked(true);
                noGlassesRb.setClickable(false);
                hardGlassesRb.setClickable(false);
                softGlassesRb.setClickable(false);
            } else if ("1".equals(customerData.getContactLenses())) {
                // Code "1" checks the soft-lens button and "2" the hard one, the reverse of the
                // order in which these fields are declared.
                softGlassesRb.setChecked(true);
                noGlassesRb.setClickable(false);
                hardGlassesRb.setClickable(false);
                softGlassesRb.setClickable(false);
            } else if ("2".equals(customerData.getContactLenses())) {
                hardGlassesRb.setChecked(true);
                noGlassesRb.setClickable(false);
                hardGlassesRb.setClickable(false);
                softGlassesRb.setClickable(false);
            } else {
                noGlassesRb.setChecked(true);
                noGlassesRb.setClickable(false);
                hardGlassesRb.setClickable(false);
                softGlassesRb.setClickable(false);
            }
            /**性格特征**/
            if ("0".equals(customerData.getPersonalCharacter())) {
                // Personality code "1" checks active and "2" the mixed option; an unknown code
                // such as "5" checks introversion, the same as "0".
                introversionRb.setChecked(true);
                introversionRb.setClickable(false);
                activeRb.setClickable(false);
                bothActiveAtaticRb.setClickable(false);
            } else if ("1".equals(customerData.getPersonalCharacter())) {
                activeRb.setChecked(true);
                introversionRb.setClickable(false);
                activeRb.setClickable(false);
                bothActiveAtaticRb.setClickable(false);
            } else if ("2".equals(customerData.getPersonalCharacter())) {
                bothActiveAtaticRb.setChecked(true);
                introversionRb.setClickable(false);
                activeRb.setClickable(false);
                bothActiveAtaticRb.setClickable(false);
            } else {
                introversionRb.setChecked(true);
                introversionRb.setClickable(false);
                activeRb.setClickable(false);
                bothActiveAtaticRb.setClickable(false);
            }
            /**妆容**/
            if ("0".equals(customerData.getMakeup())) {
                // Makeup code "1" means light and "2" heavy; anything else shows no makeup.
                noMakeupRb.setChecked(true);
                noMakeupRb.setClickable(false);
                lightMakeupRb.setClickable(false);
                heavyMakeupRb.setClickable(false);
            } else if ("1".equals(customerData.getMakeup())) {
                lightMakeupRb.setChecked(true);
                noMakeupRb.setClickable(false);
                lightMakeupRb.setClickable(false);
                heavyMakeupRb.setClickable(false);
            } else if ("2".equals(customerData.getMakeup())) {
                heavyMakeupRb.setChecked(true);
                noMakeupRb.setClickable(false);
                lightMakeupRb.setClickable(false);
                heavyMakeupRb.setClickable(false);
            } else {
                noMakeupRb.setChecked(true);
                noMakeupRb.setClickable(false);
                lightMakeupRb.setClickable(false);
                heavyMakeupRb.setClickable(false);
            }
            /**皮肤状态**/
            if ("0".equals(customerData.getSkinCondition())) {
                // Skin code "1" checks the middle option and "2" the worst; unknown codes show the
                // best.
                skinGoodRb.setChecked(true);
                skinGoodRb.setClickable(false);
                skinRangeRb.setClickable(false);
                skinVeryBadRb.setClickable(false);
            } else if ("1".equals(customerData.getSkinCondition())) {
                skinRangeRb.setChecked(true);
                skinGoodRb.setClickable(false);
                skinRangeRb.setClickable(false);
                skinVeryBadRb.setClickable(false);
            } else if ("2".equals(customerData.getSkinCondition())) {
                skinVeryBadRb.setChecked(true);
                skinGoodRb.setClickable(false);
                skinRangeRb.setClickable(false);
                skinVeryBadRb.setClickable(false);
            } else {
                skinGoodRb.setChecked(true);
                skinGoodRb.setClickable(false);
                skinRangeRb.setClickable(false);
                skinVeryBadRb.setClickable(false);
            }
            /**健康状态**/
            if ("0".equals(customerData.getHealthyState())) {
                // Health code "1" checks the middle option and "2" the worst; unknown codes show
                // the best.
                healthGoodRb.setChecked(true);
                healthGoodRb.setClickable(false);
                healthRangeRb.setClickable(false);
                healthVeryBadRb.setClickable(false);
            } else if ("1".equals(customerData.getHealthyState())) {
                healthRangeRb.setChecked(true);
                healthGoodRb.setClickable(false);
                healthRangeRb.setClickable(false);
                healthVeryBadRb.setClickable(false);
            } else if ("2".equals(customerData.getHealthyState())) {
                healthVeryBadRb.setChecked(true);
                healthGoodRb.setClickable(false);
                healthRangeRb.setClickable(false);
                healthVeryBadRb.setClickable(false);
            } else {
                healthGoodRb.setChecked(true);
                healthGoodRb.setClickable(false);
                healthRangeRb.setClickable(false);
                healthVeryBadRb.setClickable(false);
            }
            /**女性妇科部分**/
            /**是否孕期**/
            if (TextUtils.equals("0", customerData.getGender())) { /****女**/
                // Requires gender exactly "0". A null gender checks the female button above but
                // keeps this section out of the code path, because the two checks differ.
                female_ll.setVisibility(View.VISIBLE);
                // Only "0" means not pregnant; any other value, including null, checks the
                // pregnant button.
                if (TextUtils.equals("0", customerData.getPregnancy())) {
                    noPregnantRb.setChecked(true);
                    noPregnantRb.setClickable(false);
                    pregnantRb.setClickable(false);
                } else {
                    pregnantRb.setChecked(true);
                    noPregnantRb.setClickable(false);
                    pregnantRb.setClickable(false);
                }
                /**生理规律**/
                if (TextUtils.equals("0", customerData.getMenstrualPhysiology())) {
                    // Menstrual codes "0" to "3" select regular, irregular, light pain and heavy
                    // pain; any other value checks regular.
                    alignmentRb.setChecked(true);
                    alignmentRb.setClickable(false);
                    noAlignmentRb.setClickable(false);
                    lightPainfulMenstruationRb.setClickable(false);
                    heavyPainfulMenstruationRb.setClickable(false);
                } else if (TextUtils.equals("1", customerData.getMenstrualPhysiology())) {
                    noAlignmentRb.setChecked(true);
                    alignmentRb.setClickable(false);
                    noAlignmentRb.setClickable(false);
                    lightPainfulMenstruationRb.setClickable(false);
                    heavyPainfulMenstruationRb.setClickable(false);
                } else if (TextUtils.equals("2", customerData.getMenstrualPhysiology())) {
                    lightPainfulMenstruationRb.setChecked(true);
                    alignmentRb.setClickable(false);
                    noAlignmentRb.setClickable(false);
                    lightPainfulMenstruationRb.setClickable(false);
                    heavyPainfulMenstruationRb.setClickable(false);

                } else if (TextUtils.equals("3", customerData.getMenstrualPhysiology())) {
                    heavyPainfulMenstruationRb.setChecked(true);
                    alignmentRb.setClickable(false);
                    noAlignmentRb.setClickable(false);
                    lightPainfulMenstruationRb.setClickable(false);
                    heavyPainfulMenstruationRb.setClickable(false);

                } else {
                    alignmentRb.setChecked(true);
                    alignmentRb.setClickable(false);
                    noAlignmentRb.setClickable(false);
                    lightPainfulMenstruationRb.setClickable(false);
                    heavyPainfulMenstruationRb.setClickable(false);
                }

            }
            /**咨询信息**/
            customer_info_consultation_project.setText(customerData.getNewConsultingInfos().getServiceName());
            // This line and the one above both dereference the nested consulting object. If
            // getNewConsultingInfos returns null, the exception is caught below and all three
            // consultation fields keep their layout text.
            customer_info_consultation_president.setText(customerData.getNewConsultingInfos().getAdvUserName());
            customer_info_consultation_remarks.setText(customerData.getNewConsultingInfos().getRemark());
        } catch (Exception e) {
            // The exception is only printed to the log, with no toast, so views filled before the
            // failure keep their new values and the rest stay unset.
            e.printStackTrace();
        }

    }


}
