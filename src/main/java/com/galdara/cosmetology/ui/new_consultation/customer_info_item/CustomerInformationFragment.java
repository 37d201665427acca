/*
 * Shows a read-only summary of one customer for a consultation, loaded from the server and split
 * into base, body and consultation sections. newInstance stores the list row in the arguments,
 * onViewCreated binds the views, and lazyLoad reads the row back and starts loadData. loadData
 * posts the merchant, member and process ids, renders the first returned entity through initData
 * and keeps it in mCustomerBaseInfoEntity. Clicks on the three "more" sections publish that entity
 * on EventBus with a constant naming the section, so it is null in those events until a load has
 * succeeded.
 */
package com.galdara.cosmetology.ui.new_consultation.customer_info_item;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.ConsultingListBean;
import com.galdara.cosmetology.event.BaseInfoEvent;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.new_consultation.utils.ConstantUtil;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 客户信息
 */
public class CustomerInformationFragment extends BaseFragment {

    /**
     * Plain text fields that initData fills, mostly from the loaded entity; age comes from the
     * list row instead.
     */
    private TextView customer_info_name, customer_info_age, customer_info_birthday, customer_info_phoneNum, customer_info_idNumber,
            customer_info_dataSource, customer_info_introducer, customer_info_temperature, customer_info_consultation_project,
            customer_info_consultation_president, customer_info_consultation_remarks;
    /**
     * Each line is one option group. initData checks exactly one button per group and then makes
     * every button in the group unclickable, so the user can't change the answers.
     */
    private RadioButton introversionRb, activeRb, bothActiveAtaticRb;
    private RadioButton noGlassesRb, hardGlassesRb, softGlassesRb;
    private RadioButton noMakeupRb, lightMakeupRb, heavyMakeupRb;
    private RadioButton skinGoodRb, skinRangeRb, skinVeryBadRb;
    private RadioButton healthGoodRb, healthRangeRb, healthVeryBadRb;
    private RadioButton noPregnantRb, pregnantRb;
    private RadioButton alignmentRb, noAlignmentRb;
    private RadioButton lightPainfulMenstruationRb, heavyPainfulMenstruationRb;
    private RadioButton maleRb, femaleRb;

    /**
     * The introducer row is shown only for data source codes "9" and "10". The title text changes
     * between those two codes, while the introducer value is set whatever the code.
     */
    private TextView introducerTitle;
    private LinearLayout introducerLl;

    /**
     * Holds the pregnancy and menstrual groups. initData makes it visible only when the row's
     * gender is "0".
     */
    private LinearLayout female_ll;//女士

    /**
     * Tappable headers of the three sections. Each tap posts a different BaseInfoEvent in onClick.
     */
    private ConstraintLayout more_base_info_cl, more_body_info_cl, more_consult_info_cl;

    /**
     * Row passed to newInstance and read back in lazyLoad. It supplies the request ids plus the
     * age and gender shown, so it must be set before loadData or initData run.
     */
    private ConsultingListBean.DataBean mDataBean;

    /**
     * First entity from the last successful request. It stays null while the request is pending,
     * when it fails, or when it returns an empty list.
     */
    private CustomerBaseInfoEntity mCustomerBaseInfoEntity;

    /**
     * The only path that sets the "dataBean" argument lazyLoad expects. A fragment built any other
     * way has null arguments and fails in lazyLoad. The row must be Serializable to go into the
     * Bundle.
     */
    public static CustomerInformationFragment newInstance(ConsultingListBean.DataBean dataBean) {
        Bundle args = new Bundle();
        args.putSerializable("dataBean", dataBean);
        CustomerInformationFragment fragment = new CustomerInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_customer_information_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

    }

    /**
     * Every lookup assumes the id exists in fragment_customer_information_layout. A missing one
     * leaves a null field, which makes the listener setup below throw, or is swallowed later by
     * initData's catch.
     */
    private void initView(View view) {
        more_base_info_cl = view.findViewById(R.id.more_base_info_cl);
        more_body_info_cl = view.findViewById(R.id.more_body_info_cl);
        more_consult_info_cl = view.findViewById(R.id.more_consult_info_cl);
        female_ll = view.findViewById(R.id.female_ll);

        customer_info_name = view.findViewById(R.id.customer_info_name);
        customer_info_age = view.findViewById(R.id.customer_info_age);
        customer_info_birthday = view.findViewById(R.id.customer_info_birthday);
        customer_info_phoneNum = view.findViewById(R.id.customer_info_phoneNum);
        customer_info_idNumber = view.findViewById(R.id.customer_info_idNumber);
        customer_info_dataSource = view.findViewById(R.id.customer_info_dataSource);
        customer_info_introducer = view.findViewById(R.id.customer_info_introducer);
        customer_info_temperature = view.findViewById(R.id.customer_info_temperature);
        customer_info_consultation_project = view.findViewById(R.id.customer_info_consultation_project);
        customer_info_consultation_president = view.findViewById(R.id.customer_info_consultation_president);
        customer_info_consultation_remarks = view.findViewById(R.id.customer_info_consultation_remarks);
        introducerTitle = view.findViewById(R.id.customer_info_introducer_title);
        introducerLl = view.findViewById(R.id.customer_info_introducer_ll);
        femaleRb = view.findViewById(R.id.female_rb);
        maleRb = view.findViewById(R.id.male_rb);
        noGlassesRb = view.findViewById(R.id.no_glasses_rb);
        hardGlassesRb = view.findViewById(R.id.hard_glasses_rb);
        softGlassesRb = view.findViewById(R.id.soft_glasses_rb);
        introversionRb = view.findViewById(R.id.introversion_rb);
        activeRb = view.findViewById(R.id.active_rb);
        bothActiveAtaticRb = view.findViewById(R.id.both_active_static_rb);
        noMakeupRb = view.findViewById(R.id.no_makeup_rb);
        lightMakeupRb = view.findViewById(R.id.light_makeup_rb);
        heavyMakeupRb = view.findViewById(R.id.heavy_makeup_rb);
        skinGoodRb = view.findViewById(R.id.skin_good_rb);
        skinRangeRb = view.findViewById(R.id.skin_range_rb);
        skinVeryBadRb = view.findViewById(R.id.skin_very_bad_rb);
        healthGoodRb = view.findViewById(R.id.health_good_rb);
        healthRangeRb = view.findViewById(R.id.health_range_rb);
        healthVeryBadRb = view.findViewById(R.id.health_very_bad_rb);
        noPregnantRb = view.findViewById(R.id.no_pregnant_rb);
        pregnantRb = view.findViewById(R.id.pregnant_rb);
        alignmentRb = view.findViewById(R.id.alignment_rb);
        noAlignmentRb = view.findViewById(R.id.no_alignment_rb);
        lightPainfulMenstruationRb = view.findViewById(R.id.light_painful_menstruation_rb);
        heavyPainfulMenstruationRb = view.findViewById(R.id.heavy_painful_menstruation_rb);

        // Passing this works because the base fragment is a click listener; onClick below tells
        // the three headers apart by view id.
        more_base_info_cl.setOnClickListener(this);
        more_body_info_cl.setOnClickListener(this);
        more_consult_info_cl.setOnClickListener(this);
    }

    /**
     * Calls the base handler first, then matches the id against the three section headers. Clicks
     * on other views post nothing here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.more_base_info_cl) {
            // The first BaseInfoEvent argument tells the receiver which section was opened: base
            // info, body info or consultation info.
            EventBus.getDefault().post(new BaseInfoEvent(ConstantUtil.CONSULTATION_CUSTOMER_INFO_DETAIL, mCustomerBaseInfoEntity));
        } else if (id == R.id.more_body_info_cl) {
            EventBus.getDefault().post(new BaseInfoEvent(ConstantUtil.CONSULTATION_BODY_INFO_DETAIL, mCustomerBaseInfoEntity));
        } else if (id == R.id.more_consult_info_cl) {
            // The consultation header opens the history list, not a single detail view, but it
            // still carries the same entity.
            EventBus.getDefault().post(new BaseInfoEvent(ConstantUtil.CONSULTATION_HISTORY_LIST, mCustomerBaseInfoEntity));
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Reads the row stored by newInstance under the same key. The cast needs the stored object
        // to be a ConsultingListBean.DataBean.
        mDataBean = (ConsultingListBean.DataBean) getArguments().getSerializable("dataBean");
        loadData();
    }

    private void loadData() {
        // The add calls chain on one parameter object. The merchant id comes from the logged-in
        // user, and the member and process ids come from the list row, so both must be present
        // before this runs.
        ApiParameter<String, Object> param = new ApiParameter<>();
        param.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("memberId", mDataBean.getMemberId())
                .add("processId", mDataBean.getProcessId());

        // The response is parsed as a list of entities. Only its first element is used.
        HttpManager.buildPostRequest(this, "medical/continueToReceive", param)
                .execute(new SubscriberNetCallBack<List<CustomerBaseInfoEntity>>() {

                    @Override
                    protected void onSuccess(List<CustomerBaseInfoEntity> data, int id) {
                        // An empty list renders nothing and leaves the stored entity null.
                        // initData runs before the assignment, but it catches its own exceptions,
                        // so the entity is still stored even if rendering stops partway.
                        if (data.size() > 0) {
                            initData(data.get(0));
                            mCustomerBaseInfoEntity=data.get(0);
                        }
                    }

                    // The failure message is dropped: the views keep their layout defaults and the
                    // section events keep carrying null.
                    @Override
                    protected void onFailure(String message) {

                    }
                });
    }

    /**
     * Copies the entity into the views from top to bottom. The single try around the whole body
     * means the first exception stops every later step: views set before it keep their new values
     * and the rest keep their old ones.
     */
    private void initData(CustomerBaseInfoEntity entity) {
        try {
            customer_info_name.setText(entity.getMemberName());
            // Age and gender come from the list row, not the entity. For an age of 30 the text
            // becomes "30" followed by the years unit.
            customer_info_age.setText(mDataBean.getAge() + "岁");
            // Only "1" checks male. Any other value, including null or "2", checks female. Both
            // gender buttons are then locked either way.
            if (TextUtils.equals("1", mDataBean.getGender())) {
                maleRb.setChecked(true);
                femaleRb.setClickable(false);
                maleRb.setClickable(false);
            } else {
                femaleRb.setChecked(true);
                femaleRb.setClickable(false);
                maleRb.setClickable(false);
            }
            customer_info_birthday.setText(entity.getBirthday());
            customer_info_phoneNum.setText(entity.getMobile());
            customer_info_idNumber.setText(entity.getIdNumber());

            // Codes "7", "8" and "11" show a fixed label and hide the introducer row. "9" and "10"
            // show a label, reveal the row and retitle it. Any other code, including null, clears
            // the label and hides the row.
            if ("7".equals(entity.getDataSource())) {
                customer_info_dataSource.setText("美团");
                introducerLl.setVisibility(View.GONE);
            } else if ("8".equals(entity.getDataSource())) {
                customer_info_dataSource.setText("更美App");
                introducerLl.setVisibility(View.GONE);
            } else if ("9".equals(entity.getDataSource())) {
                customer_info_dataSource.setText("员工介绍");
                introducerLl.setVisibility(View.VISIBLE);
                introducerTitle.setText("销售员工");
            } else if ("10".equals(entity.getDataSource())) {
                customer_info_dataSource.setText("老带新");
                introducerLl.setVisibility(View.VISIBLE);
                introducerTitle.setText("介绍人");
            } else if ("11".equals(entity.getDataSource())) {
                customer_info_dataSource.setText("其他");
                introducerLl.setVisibility(View.GONE);
            } else {
                customer_info_dataSource.setText("");
                introducerLl.setVisibility(View.GONE);
            }
            // Set even when the row is hidden, so the text is ready if a later call shows it.
            customer_info_introducer.setText(entity.getIntroducer());
            // A null or empty temperature becomes an empty string instead of being passed through
            // as null.
            customer_info_temperature.setText(TextUtils.isEmpty(entity.getTemperature()) ? "" : entity.getTemperature());

            // A null or unknown code falls to the last branch and checks the "none" option, the
            // same as "0".
            if ("0".equals(entity.getContactLenses())) {//0无 1软 2硬
                noGlassesRb.setChecked(true);
                noGlassesRb.setClickable(false);
                hardGlassesRb.setClickable(false);
                softGlassesRb.setClickable(false);
            } else if ("1".equals(entity.getContactLenses())) {
                softGlassesRb.setChecked(true);
                noGlassesRb.setClickable(false);
                hardGlassesRb.setClickable(false);
                softGlassesRb.setClickable(false);
            } else if ("2".equals(entity.getContactLenses())) {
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
            // Same pattern as the lens group: codes "0" to "2" pick a button, and anything else
            // defaults to the first option, introversion.
            if ("0".equals(entity.getPersonalCharacter())) {//0内向 1活泼 2沉静加活泼
                introversionRb.setChecked(true);
                introversionRb.setClickable(false);
                activeRb.setClickable(false);
                bothActiveAtaticRb.setClickable(false);
            } else if ("1".equals(entity.getPersonalCharacter())) {
                activeRb.setChecked(true);
                introversionRb.setClickable(false);
                activeRb.setClickable(false);
                bothActiveAtaticRb.setClickable(false);
            } else if ("2".equals(entity.getPersonalCharacter())) {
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

            // An unknown or null makeup code defaults to the "none" option, the same as "0".
            if ("0".equals(entity.getMakeup())) {//0无 1淡 2浓
                noMakeupRb.setChecked(true);
                noMakeupRb.setClickable(false);
                lightMakeupRb.setClickable(false);
                heavyMakeupRb.setClickable(false);
            } else if ("1".equals(entity.getMakeup())) {
                lightMakeupRb.setChecked(true);
                noMakeupRb.setClickable(false);
                lightMakeupRb.setClickable(false);
                heavyMakeupRb.setClickable(false);
            } else if ("2".equals(entity.getMakeup())) {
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

            // An unknown or null skin code defaults to the "good" option, the same as "0".
            if ("0".equals(entity.getSkinCondition())) {//0良好 1一般 2很差
                skinGoodRb.setChecked(true);
                skinGoodRb.setClickable(false);
                skinRangeRb.setClickable(false);
                skinVeryBadRb.setClickable(false);
            } else if ("1".equals(entity.getSkinCondition())) {
                skinRangeRb.setChecked(true);
                skinGoodRb.setClickable(false);
                skinRangeRb.setClickable(false);
                skinVeryBadRb.setClickable(false);
            } else if ("2".equals(entity.getSkinCondition())) {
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

            // Health uses the same three codes and the same fallback to "good" as the skin group.
            if ("0".equals(entity.getHealthyState())) {//0良好 1一般 2很差
                healthGoodRb.setChecked(true);
                healthGoodRb.setClickable(false);
                healthRangeRb.setClickable(false);
                healthVeryBadRb.setClickable(false);
            } else if ("1".equals(entity.getHealthyState())) {
                healthRangeRb.setChecked(true);
                healthGoodRb.setClickable(false);
                healthRangeRb.setClickable(false);
                healthVeryBadRb.setClickable(false);
            } else if ("2".equals(entity.getHealthyState())) {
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

            // The female section is shown only for "0", while the female radio button is checked
            // for any value other than "1". A gender of "2" therefore checks female but leaves
            // this section in its layout default state.
            if (TextUtils.equals("0", mDataBean.getGender())) {//女士
                female_ll.setVisibility(View.VISIBLE);

                // Only "0" means not pregnant. Any other value, including null, checks the
                // pregnant option.
                if (TextUtils.equals("0", entity.getPregnancy())) {//怀孕情况
                    noPregnantRb.setChecked(true);
                    noPregnantRb.setClickable(false);
                    pregnantRb.setClickable(false);
                } else {
                    pregnantRb.setChecked(true);
                    noPregnantRb.setClickable(false);
                    pregnantRb.setClickable(false);
                }

                // Four codes: "0" and "1" for regular and irregular, "2" and "3" for light and
                // heavy pain. Anything else checks the regular option, the same as "0".
                if (TextUtils.equals("0", entity.getMenstrualPhysiology())) {//月经生理
                    alignmentRb.setChecked(true);
                    alignmentRb.setClickable(false);
                    noAlignmentRb.setClickable(false);
                    lightPainfulMenstruationRb.setClickable(false);
                    heavyPainfulMenstruationRb.setClickable(false);
                } else if (TextUtils.equals("1", entity.getMenstrualPhysiology())) {
                    noAlignmentRb.setChecked(true);
                    alignmentRb.setClickable(false);
                    noAlignmentRb.setClickable(false);
                    lightPainfulMenstruationRb.setClickable(false);
                    heavyPainfulMenstruationRb.setClickable(false);
                } else if (TextUtils.equals("2", entity.getMenstrualPhysiology())) {
                    lightPainfulMenstruationRb.setChecked(true);
                    alignmentRb.setClickable(false);
                    noAlignmentRb.setClickable(false);
                    lightPainfulMenstruationRb.setClickable(false);
                    heavyPainfulMenstruationRb.setClickable(false);
                } else if (TextUtils.equals("3", entity.getMenstrualPhysiology())) {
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

            // getNewConsultingInfos is read three times. If it returns null, the first call
            // throws, the catch below takes it, and all three consultation fields keep their
            // previous text.
            customer_info_consultation_project.setText(entity.getNewConsultingInfos().getServiceName());
            customer_info_consultation_president.setText(entity.getNewConsultingInfos().getAdvUserName());
            customer_info_consultation_remarks.setText(entity.getNewConsultingInfos().getRemark());
        } catch (Exception e) {
            // Any exception is only printed: the user sees a partly filled page and no error
            // message.
            e.printStackTrace();
        }
    }
}
