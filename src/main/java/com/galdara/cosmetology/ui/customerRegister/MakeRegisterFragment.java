/*
 * Runs a registration form that books a customer for a consultation, either as a new customer or
 * by picking a stored one. onViewCreated finds the views, builds the pick dialogs, wires listeners
 * and clears the form, while lazyLoad fills the spinners and, if an appointment is stored, fetches
 * that customer and prefills the form. Radio choices are held as string codes in fields, and the
 * extra body and basic data entered on other fragments comes from the RegisterDataManager
 * singleton. The save button runs valid() and then saveBaseInfo(), which posts to
 * medical/patientRegistry; on success it may call changeToPatients and then resets the form, the
 * singleton and the stored appointment.
 */
package com.galdara.cosmetology.ui.customerRegister;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.Gson;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.ChangeToPatientsBean;
import com.galdara.cosmetology.bean.ConsultProjectEntity;
import com.galdara.cosmetology.bean.ConsultSalesManBean;
import com.galdara.cosmetology.bean.CustomerBean;
import com.galdara.cosmetology.bean.IntroducerEntity;
import com.galdara.cosmetology.data.CosmetologyData;
import com.galdara.cosmetology.data.RegisterDataManager;
import com.galdara.cosmetology.event.ShowCustomerRegistBackEvent;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.dialog.IntroducerDialog;
import com.galdara.cosmetology.ui.dialog.OldCustomerDialog;
import com.galdara.cosmetology.ui.dialog.SearchProjectDialog;
import com.galdara.cosmetology.util.FragmentUtils;
import com.galdara.cosmetology.util.ParamerValidUtils;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.BaseinfoHeaderView;
import com.galdara.cosmetology.view.Progress;
import com.galdara.cosmetology.view.SpinnerView;
import com.galdara.cosmetology.view.SuperEditText;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.EventBusHelper;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.UIUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the radio listener itself; clicks reach the inherited onClick because init and
 * addListener pass this as the click listener.
 */
public class MakeRegisterFragment extends BaseCosmetologyFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Set by whichever dialog was opened last. The customer dialog callback acts only while it is
     * true, the introducer callback only while it is false. Whether birthday is optional in
     * valid() depends on mCurrentCustomerBean, not on this flag.
     */
    private boolean isClickCustomer = false;
    private OldCustomerDialog customerDialog;
    private TextView search_customer, customer_name, text_phone,  id_card;
    private TextView text_birthday, text_age, text_introducer,text_pregnant,text_physiology;
    SuperEditText edit_temperature;
    private RadioGroup radio_sex, radio_nature, radio_skin, radio_pregnant, radio_glass, radio_makeup, radio_health, radio_physiology;
    private TextView save_base_info;
    private ImageView customer_delete;
    private IntroducerDialog introducerDialog;
    /**
     * Customer picked from the dialog or loaded from an appointment; null for a new customer. When
     * set, valid() does not require a birthday and saveBaseInfo sends its caseId.
     */
    private CustomerBean mCurrentCustomerBean;

    /**
     * Ids that link the registration to an existing record. They are empty strings, never null,
     * after clearData, so saveBaseInfo can test them with TextUtils.isEmpty.
     */
    private String memberId = "", expandingId = "", processId = "", consultingId = "";

    private View llyt_introducer, llyt_sale;
    private LinearLayout ll_project;
    /**
     * Text fields are filled by valid() just before saving; the rest hold the codes written by
     * onCheckedChanged, for example "2" for the third option of most groups.
     */
    private String memberName, mobile, birthday, gender, idNumber
            , temperature, personalCharacter, skinCondition, pregnancy, contactLenses, makeup, healthyState, menstrualPhysiology;

    private String defaultServiceName = "请选择咨询项目";
    private String defaultAdvUserName = "请选择咨询院长";
    private String defaultIntroduceName = "请选择销售员工";
    /**
     * Stored data source code of the selected customer. loadData turns an empty value into "0"
     * before parsing it with Integer.valueOf.
     */
    private String defaultDataSource = "0";
    /**
     * Holds either the introducer from the dialog (source type 10) or the salesperson from
     * spinner_sale (source type 9), so a change of source type clears it.
     */
    private IntroducerEntity introducerEntity;
    private SpinnerView spinner_project, spinner_bean, spinner_sale, spinner_customer_source;
    /**
     * Consulting director chosen in spinner_bean or rebuilt from the appointment's customer;
     * valid() rejects the form while it is null.
     */
    private ConsultSalesManBean mManBean;
    private TextView txt_project;
    /**
     * Consultation project from the search dialog or from the appointment; valid() requires it.
     */
    private ConsultProjectEntity mCurrentProjectBean;
    private SearchProjectDialog searchProjectDialog;
    private BaseinfoHeaderView body_info, base_info;
    private SuperEditText et_remark_new_add;


    /**
     * True only while the form shows a customer loaded from a stored appointment. It gates
     * changeToPatients and the director tip in loadData, and both the delete button and a
     * successful save set it back to false.
     */
    private boolean isAppointToRegister = false;
    /**
     * Selected customer source; its type decides which of the introducer or salesperson rows is
     * shown and which of them valid() requires.
     */
    private CosmetologyData.SourceBean sourceBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_register, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Listeners are registered before initData so the default radio checks in clearData can
        // reach onCheckedChanged and set the code fields.
        init(view);
        initDialog();
        addListener();
        initData();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initData() {
        clearData();
    }

    /**
     * Builds the three pick dialogs once. Their callbacks write into the fragment's fields, and
     * onDestroy cancels the customer and introducer dialogs.
     */
    private void initDialog() {
        customerDialog = new OldCustomerDialog(context);
        customerDialog.setCallback(new OldCustomerDialog.Callback() {
            @Override
            public void OnSelectedItem(CustomerBean customerBean) {
                // The customer and introducer dialogs are both guarded by isClickCustomer, which
                // onClick sets right before showing either one, so each callback acts only for the
                // dialog that was opened.
                if (isClickCustomer) {
                    selectedCustomer(customerBean);
                }
            }
        });
        introducerDialog = new IntroducerDialog(context);
        introducerDialog.setItemCallback(new IntroducerDialog.ItemCallback() {
            @Override
            public void onIntroducerItem(IntroducerEntity introducerEntity) {
                if (!isClickCustomer) {
                    MakeRegisterFragment.this.introducerEntity = introducerEntity;
                    text_introducer.setText(introducerEntity.memberName);
                }
            }
        });


        searchProjectDialog = new SearchProjectDialog(context);
        searchProjectDialog.setCallback(new SearchProjectDialog.Callback() {
            @Override
            public void OnSelectedItem(ConsultProjectEntity consultProjectEntity) {

                // Choosing the 全部 entry puts the placeholder text back in the label. The entity is
                // stored in either case, so valid() treats that entry as a chosen project.
                if (!consultProjectEntity.serviceName.equals("全部")) {
                    txt_project.setText(consultProjectEntity.serviceName);
                } else {
                    txt_project.setText("请选择咨询项目");
                }

                // Stores a new entity built from the id and name only, rather than the object the
                // dialog passed in.
                mCurrentProjectBean = new ConsultProjectEntity(consultProjectEntity.id,
                        consultProjectEntity.serviceName);

            }
        });
    }

    /**
     * Loads a picked customer into the form. clearData runs first, so any ids, project or director
     * set before this call are wiped, and callers that need them must assign them afterwards, as
     * getCustomerInfo does.
     */
    public void selectedCustomer(CustomerBean customerBean) {
        clearData();
        memberId = customerBean.memberId;
        expandingId = customerBean.expandingId;
        consultingId = customerBean.consultingId;
        ((View) customer_delete.getParent()).setVisibility(View.VISIBLE);
        // Identity fields, source, salesperson, introducer and sex are locked for a known
        // customer; clearData unlocks them again. The delete row shown just above is the only way
        // back to an empty form.
        customer_name.setEnabled(false);
        text_phone.setEnabled(false);
        text_birthday.setEnabled(false);
        id_card.setEnabled(false);
        spinner_customer_source.setEnabled(false);
        spinner_sale.setEnabled(false);
        text_introducer.setEnabled(false);
        UIUtil.disableRadioGroup(radio_sex);
        fillData(customerBean);
    }

    /**
     * Copies the bean into the form and into RegisterDataManager, maps each stored code to its
     * radio button, and finally reloads the spinners so the source and salesperson defaults set
     * here are applied.
     */
    private void fillData(CustomerBean bean) {
        mCurrentCustomerBean = bean;
        RegisterDataManager.getInstance().fillCustomer(bean);
        customer_name.setText(bean.memberName);
        text_phone.setText(bean.mobile);
        text_birthday.setText(bean.birthday);
        text_age.setText(TextUtils.isEmpty(bean.age) ? "-" : bean.age);
        // Gender "1" selects the second button; "0" and any other value, null included, select the
        // first.
        if ("0".equals(bean.gender)) {
            radio_sex.check(R.id.radio_sex_1);
        } else if ("1".equals(bean.gender)) {
            radio_sex.check(R.id.radio_sex_2);
        } else {
            radio_sex.check(R.id.radio_sex_1);
        }
        // Passes the raw stored gender, so the pregnancy and physiology rows are shown only when
        // it is exactly "0".
        dealGender(bean.gender);

        id_card.setText(bean.idNumber);

        // Kept for loadData, which sets the source spinner's index again after reloading its list.
        defaultDataSource = bean.dataSource;
        if (!TextUtils.isEmpty(bean.dataSource)) {
            spinner_customer_source.setDefaultIndex(CosmetologyData.getDataSouceIndex(Integer.valueOf(bean.dataSource)));
            // Resolves sourceBean from the data source list, so the introducer rows and valid()
            // follow the stored source even if the spinner callback never fires.
            sourceBean = CosmetologyData.getDataSourceList().get(CosmetologyData.getDataSouceIndex(Integer.valueOf(bean.dataSource)-1));
        }

        // Built from the stored introducer even when it is empty, so for source types 9 and 10
        // valid() finds a non-null entity without a new pick.
        introducerEntity = new IntroducerEntity(bean.introducerId, bean.introducer);
        if (sourceBean != null && !TextUtils.isEmpty(bean.introducer)) {
            // Type 10 shows the introducer row with the stored name, and type 9 shows the
            // salesperson row. Rows stay hidden for other types or when the customer has no
            // introducer.
            if (sourceBean.type == 10) {
                llyt_introducer.setVisibility(View.VISIBLE);
                llyt_sale.setVisibility(View.GONE);
                text_introducer.setText(bean.introducer);
            } else if (sourceBean.type == 9) {
                llyt_introducer.setVisibility(View.GONE);
                llyt_sale.setVisibility(View.VISIBLE);
                // Not shown yet; the spinner_sale load callback in loadData uses it as the tip
                // once the list arrives.
                defaultIntroduceName = bean.introducer;
            } else {
                llyt_introducer.setVisibility(View.GONE);
                llyt_sale.setVisibility(View.GONE);
            }
        } else {
            llyt_introducer.setVisibility(View.GONE);
            llyt_sale.setVisibility(View.GONE);
        }


        edit_temperature.setText(bean.temperature);
        if ("0".equals(bean.personalCharacter)) {
            radio_nature.check(R.id.radio_nature_1);
        } else if ("1".equals(bean.personalCharacter)) {
            radio_nature.check(R.id.radio_nature_2);
        } else if ("2".equals(bean.personalCharacter)) {
            radio_nature.check(R.id.radio_nature_3);
        }

        if ("0".equals(bean.skinCondition)) {
            radio_skin.check(R.id.radio_skin_1);
        } else if ("1".equals(bean.skinCondition)) {
            radio_skin.check(R.id.radio_skin_2);
        } else if ("2".equals(bean.skinCondition)) {
            radio_skin.check(R.id.radio_skin_3);
        }

        if ("0".equals(bean.pregnancy)) {
            radio_pregnant.check(R.id.radio_pregnant_1);
        } else if ("1".equals(bean.pregnancy)) {
            radio_pregnant.check(R.id.radio_pregnant_2);
        }

        // Contact lens codes "1" and "2" map to the third and second buttons, which is the same
        // crossed mapping onCheckedChanged uses when reading them back.
        if ("0".equals(bean.contactLenses)) {
            radio_glass.check(R.id.radio_glass_1);
        } else if ("1".equals(bean.contactLenses)) {
            radio_glass.check(R.id.radio_glass_3);
        } else if ("2".equals(bean.contactLenses)) {
            radio_glass.check(R.id.radio_glass_2);
        }

        if ("0".equals(bean.makeup)) {
            radio_makeup.check(R.id.radio_makeup_1);
        } else if ("1".equals(bean.makeup)) {
            radio_makeup.check(R.id.radio_makeup_2);
        } else if ("2".equals(bean.makeup)) {
            radio_makeup.check(R.id.radio_makeup_3);
        }

        if ("0".equals(bean.healthyState)) {
            radio_health.check(R.id.radio_health_1);
        } else if ("1".equals(bean.healthyState)) {
            radio_health.check(R.id.radio_health_2);
        } else if ("2".equals(bean.healthyState)) {
            radio_health.check(R.id.radio_health_3);
        }

        if ("0".equals(bean.menstrualPhysiology)) {
            radio_physiology.check(R.id.radio_physiology_1);
        } else if ("1".equals(bean.menstrualPhysiology)) {
            radio_physiology.check(R.id.radio_physiology_2);
        } else if ("2".equals(bean.menstrualPhysiology)) {
            radio_physiology.check(R.id.radio_physiology_3);
        } else if ("3".equals(bean.menstrualPhysiology)) {
            radio_physiology.check(R.id.radio_physiology_4);
        }


        // Reloads both staff spinners from the server on every customer pick.
        loadData();
    }

    private void init(View view) {
        // A tap on the form background falls through to the last branch of onClick and hides the
        // keyboard.
        view.findViewById(R.id.background).setOnClickListener(this);
        text_pregnant = (TextView) view.findViewById(R.id.text_pregnant);
        text_physiology = (TextView) view.findViewById(R.id.text_physiology);
        ll_project = (LinearLayout) view.findViewById(R.id.ll_project);
        ll_project.setOnClickListener(this);
        txt_project = (TextView) view.findViewById(R.id.txt_project);

        spinner_customer_source = (SpinnerView) view.findViewById(R.id.spinner_customer_source);
        spinner_sale = (SpinnerView) view.findViewById(R.id.spinner_sale);
        spinner_bean = (SpinnerView) view.findViewById(R.id.spinner_bean);
        body_info = (BaseinfoHeaderView) view.findViewById(R.id.body_info);
        base_info = (BaseinfoHeaderView) view.findViewById(R.id.base_info);

        text_birthday = (TextView) view.findViewById(R.id.birthday);
        search_customer = (TextView) view.findViewById(R.id.search_customer);
        customer_name = (TextView) view.findViewById(R.id.customer_name);
        customer_delete = (ImageView) view.findViewById(R.id.customer_delete);
        text_age = (TextView) view.findViewById(R.id.text_age);
        text_phone = (TextView) view.findViewById(R.id.text_phone);
        id_card = (TextView) view.findViewById(R.id.id_card);
        text_introducer = (TextView) view.findViewById(R.id.text_introducer);
        edit_temperature = (SuperEditText) view.findViewById(R.id.edit_temperature);
        save_base_info = (TextView) view.findViewById(R.id.save_base_info);

        radio_sex = (RadioGroup) view.findViewById(R.id.radio_sex);
        radio_nature = (RadioGroup) view.findViewById(R.id.radio_nature);
        radio_skin = (RadioGroup) view.findViewById(R.id.radio_skin);
        radio_pregnant = (RadioGroup) view.findViewById(R.id.radio_pregnant);
        radio_glass = (RadioGroup) view.findViewById(R.id.radio_glass);
        radio_makeup = (RadioGroup) view.findViewById(R.id.radio_makeup);
        radio_health = (RadioGroup) view.findViewById(R.id.radio_health);
        radio_physiology = (RadioGroup) view.findViewById(R.id.radio_physiology);

        llyt_introducer = view.findViewById(R.id.llyt_introducer);
        llyt_sale = view.findViewById(R.id.llyt_sale);
        et_remark_new_add = (SuperEditText) view.findViewById(R.id.et_remark_new_add);
    }

    /**
     * Shared click handler. Any view that is not matched here, such as the background, only closes
     * the soft keyboard.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_customer) {
            isClickCustomer = true;
            customerDialog.show();
        } else if (id == R.id.text_introducer) {
            isClickCustomer = false;
            introducerDialog.show();
        } else if (id == R.id.birthday) {
            selectBirthday();
        } else if (id == R.id.customer_delete) {
            // Deleting the picked customer clears the form and also drops the stored appointment
            // and the singleton's extra data, so the next lazyLoad does not refill the same
            // customer.
            clearData();
            isAppointToRegister = false;
            RegisterDataManager.getInstance().reset();
            CosmetologyData.setAppointmentBean(context, null);
        } else if (id == R.id.ll_project) {
            searchProjectDialog.show();
        } else {
            UIUtil.closekeybood((Activity) context);
        }
    }

    /**
     * Called through a NoDoubleClickListener, which keeps quick repeated taps on save from posting
     * twice.
     */
    private void needSubmit() {
        if (valid()) {
            saveBaseInfo();
        }
    }

    /**
     * Reads the text inputs into fields and checks them in a fixed order, showing a toast for the
     * first failure only. The radio codes are not checked here.
     */
    private boolean valid() {
        memberName = customer_name.getText().toString().trim();
        mobile = text_phone.getText().toString().trim();
        birthday = text_birthday.getText().toString().trim();
        idNumber = id_card.getText().toString().trim();
        temperature = edit_temperature.getText().toString().trim();
        if (TextUtils.isEmpty(memberName)) {
            ToastUitl.showShort("请填写顾客名称");
            return false;
        }
        if (TextUtils.isEmpty(mobile)) {
            ToastUitl.showShort("请填写手机号码");
            return false;
        }
        //未选择老顾客时生日必填
        if (mCurrentCustomerBean == null) {
            if (TextUtils.isEmpty(birthday)) {
                ToastUitl.showShort("请填写顾客生日");
                return false;
            }
        }

        // The format check comes after the birthday check, so a form with a bad number and no
        // birthday reports the birthday first.
        if (!ParamerValidUtils.isMobile(mobile)) {
            ToastUitl.showShort("请填写正确的手机号码");
            return false;
        }
        // An ID number is optional. When one is given it must be at least 18 characters and also
        // pass isValidIdNo, so a 15 character number is rejected.
        if (!TextUtils.isEmpty(idNumber)) {
            if (idNumber.length() < 18 || !ParamerValidUtils.isValidIdNo(idNumber)) {
                ToastUitl.showShort("请填写正确的身份证号码");
                return false;
            }
        }
        // Both source types use introducerEntity. Type 10 needs an introducer from the dialog and
        // type 9 a salesperson from spinner_sale; other types or no source need neither.
        if (sourceBean != null) {
            if (sourceBean.type == 10) {
                if (introducerEntity == null) {
                    ToastUitl.showShort("请填写介绍人");
                    return false;
                }
            } else if (sourceBean.type == 9) {
                if (introducerEntity == null) {
                    ToastUitl.showShort("请填写销售员工");
                    return false;
                }
            }
        }




        if (mCurrentProjectBean == null) {
            ToastUitl.showShort("请选择咨询项目");
            return false;
        }

        if (mManBean == null) {
            ToastUitl.showShort("请选择咨询院长");
            return false;
        }

        return true;
    }

    /**
     * Builds the request from the fields set by valid() and onCheckedChanged, the current project
     * and director, and the extra data in RegisterDataManager, then posts it while a progress
     * dialog is shown.
     */
    private void saveBaseInfo() {

        // Pregnancy and menstrual codes are sent only when gender is "0", otherwise null. An empty
        // cosmetic environment is sent as four zero flags.
        ApiParameter apiParameter = new ApiParameter()
                .add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("userId", BaseCommonConstant.getUser().getId())
                .add("memberId", memberId)
                .add("memberName", memberName)
                .add("mobile", mobile)
                .add("birthday", birthday)
                .add("gender", gender)
                .add("idNumber", idNumber)
                .add("temperature", temperature)
                .add("personalCharacter", personalCharacter)
                .add("skinCondition", skinCondition)
                .add("pregnancy", gender.equals("0") ? pregnancy : null)
                .add("contactLenses", contactLenses)
                .add("makeup", makeup)
                .add("healthyState", healthyState)
                .add("menstrualPhysiology", gender.equals("0") ? menstrualPhysiology : null)
                .add("serviceId", mCurrentProjectBean.id)
                .add("serviceName", mCurrentProjectBean.serviceName)
                .add("advUserId", mManBean.getId())
                .add("advUserName", mManBean.getBackUserName())
                .add("height", RegisterDataManager.getInstance().height)
                .add("weight", RegisterDataManager.getInstance().weight)
                .add("bustWaistHips", RegisterDataManager.getInstance().bustWaistHips)
                .add("sports", RegisterDataManager.getInstance().sports)
                .add("sportPurpose", RegisterDataManager.getInstance().sportPurpose)
                .add("maritalStatus", RegisterDataManager.getInstance().maritalStatus)
                .add("livingEnvironment", RegisterDataManager.getInstance().livingEnvironment)
                .add("sleepQuality", RegisterDataManager.getInstance().sleepQuality)
                .add("physicalActivity", RegisterDataManager.getInstance().physicalActivity)
                .add("contact", RegisterDataManager.getInstance().contact)
                .add("contactPhone", RegisterDataManager.getInstance().contactPhone)
                .add("city", RegisterDataManager.getInstance().city)
                .add("cityId", RegisterDataManager.getInstance().cityId)
                .add("remark", RegisterDataManager.getInstance().remark)
                .add("otherPathological", RegisterDataManager.getInstance().otherPathological)
                .add("allergy", RegisterDataManager.getInstance().allergy)
                .add("historical", RegisterDataManager.getInstance().historical)
                .add("loseWeight", RegisterDataManager.getInstance().loseWeight)
                .add("reason", RegisterDataManager.getInstance().reason)
                .add("generalDrugs", RegisterDataManager.getInstance().generalDrugs)
                .add("cosmeticEnvironment", TextUtils.isEmpty(RegisterDataManager.getInstance().cosmeticEnvironment) ? "0,0,0,0" : RegisterDataManager.getInstance().cosmeticEnvironment)
                .add("otherEnvironment", RegisterDataManager.getInstance().otherEnvironment)
                .add("otherRemark", et_remark_new_add.getText().toString().trim());
        // The introducer is added only when it has a name, so an entity with an empty name is left
        // out of the request.
        if (introducerEntity != null && !TextUtils.isEmpty(introducerEntity.memberName)) {
            apiParameter.add("introducerId", introducerEntity.userId);
            apiParameter.add("introducer", introducerEntity.memberName);
        }
        // An empty pathology value is replaced by eight zero flags, matching the comma list format
        // used for the cosmetic environment.
        if (TextUtils.isEmpty(RegisterDataManager.getInstance().pathological)) {
            apiParameter.add("pathological", "0,0,0,0,0,0,0,0");
        } else {
            apiParameter.add("pathological", RegisterDataManager.getInstance().pathological);
        }
        if (sourceBean!=null){
            apiParameter.add("dataSource", sourceBean.type);
        }

        // processId and expandingId are added only when set, while consultingId is always sent, as
        // an empty string when there is none.
        if (!TextUtils.isEmpty(processId)) {
            apiParameter.add("processId", processId);
        }
        if (mCurrentCustomerBean!=null){
            apiParameter.add("caseId", mCurrentCustomerBean.caseId);
        }
        if (!TextUtils.isEmpty(expandingId)) {
            apiParameter.add("expandingId", expandingId);
        }
        if (TextUtils.isEmpty(consultingId)) {
            apiParameter.add("consultingId", "");
        } else {
            apiParameter.add("consultingId", consultingId);
        }
        Log.e("canshu", GsonUtils.objectToJson(apiParameter));
        Progress.show(context);
        // Progress.show above is closed in both callbacks; a failure keeps the form as entered so
        // the user can retry.
        HttpManager.buildPostRequest(this, "medical/patientRegistry", apiParameter)
                .execute(new SubscriberNetCallBack<Object>() {

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }

                    @Override
                    protected void onSuccess(Object response, int id) {

                        // changeToPatients reads isAppointToRegister, so it must run before the
                        // flag is reset on the next line, or the call would return at once.
                        changeToPatients(String.valueOf(BaseCommonConstant.getUser().getMerchantId()), memberId, processId);
                        isAppointToRegister = false;
                        Progress.dismiss();
                        ToastUitl.showShort("登记成功");
                        // Resets the form, the shared extra data and the stored appointment, so
                        // nothing carries over into the next registration.
                        clearData();
                        RegisterDataManager.getInstance().reset();
                        CosmetologyData.setAppointmentBean(context, null);
                    }
                });

    }

    /**
     * Puts the form back to a new customer: empty texts, first radio option in each group, all
     * inputs enabled and every selection nulled. It does not touch RegisterDataManager or the
     * stored appointment; the delete button and a successful save do that themselves.
     */
    public void clearData() {
        customer_name.setText("");
        customer_name.setEnabled(true);
        text_phone.setText("");
        text_phone.setEnabled(true);
        text_birthday.setText("");
        text_birthday.setEnabled(true);
        text_age.setText("—");
        radio_sex.check(R.id.radio_sex_1);
        memberId = "";
        processId = "";
        expandingId = "";
        consultingId = "";
        id_card.setText("");
        id_card.setEnabled(true);
        text_introducer.setText("");
        edit_temperature.setText("");

        llyt_introducer.setVisibility(View.GONE);
        llyt_sale.setVisibility(View.GONE);

        UIUtil.enableRadioGroup(radio_sex);

        radio_nature.check(R.id.radio_nature_1);
        radio_skin.check(R.id.radio_skin_1);
        radio_pregnant.check(R.id.radio_pregnant_1);
        radio_glass.check(R.id.radio_glass_1);
        radio_makeup.check(R.id.radio_makeup_1);
        radio_health.check(R.id.radio_health_1);
        radio_physiology.check(R.id.radio_physiology_1);
        ((View) customer_delete.getParent()).setVisibility(View.GONE);
        // Nulling these makes valid() demand a new source choice, introducer, project and
        // director, and makes birthday required again.
        introducerEntity = null;
        mCurrentProjectBean = null;
        mManBean = null;
        sourceBean =null;
        mCurrentCustomerBean = null;
        spinner_customer_source.setDefaultIndex(0);
        spinner_bean.setDefaultIndex(0);
        spinner_customer_source.setEnabled(true);
        spinner_bean.setEnabled(true);
        spinner_sale.setEnabled(true);
        text_introducer.setEnabled(true);
        et_remark_new_add.setText("");
        txt_project.setText("请选择咨询项目");
    }

    /**
     * Turns each group's checked button into the string code sent to the server. A checkedId that
     * matches no button, such as -1 after the group is cleared, leaves the previous code in place.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int id = radioGroup.getId();
        // Changing sex also shows or hides the pregnancy and physiology rows through dealGender.
        if (id == R.id.radio_sex) {
            if (checkedId == R.id.radio_sex_1) {
                gender = "0";
            } else if (checkedId == R.id.radio_sex_2) {
                gender = "1";
            }
            dealGender(gender);
        } else if (id == R.id.radio_nature) {
            if (checkedId == R.id.radio_nature_1) {
                personalCharacter = "0";
            } else if (checkedId == R.id.radio_nature_2) {
                personalCharacter = "1";
            } else if (checkedId == R.id.radio_nature_3) {
                personalCharacter = "2";
            }
        } else if (id == R.id.radio_skin) {
            if (checkedId == R.id.radio_skin_1) {
                skinCondition = "0";
            } else if (checkedId == R.id.radio_skin_2) {
                skinCondition = "1";
            } else if (checkedId == R.id.radio_skin_3) {
                skinCondition = "2";
            }
        } else if (id == R.id.radio_pregnant) {
            if (checkedId == R.id.radio_pregnant_1) {
                pregnancy = "0";
            } else if (checkedId == R.id.radio_pregnant_2) {
                pregnancy = "1";
            }
        } else if (id == R.id.radio_glass) {
            // The second button maps to "2" and the third to "1", the reverse of their order,
            // matching fillData.
            if (checkedId == R.id.radio_glass_1) {
                contactLenses = "0";
            } else if (checkedId == R.id.radio_glass_2) {
                contactLenses = "2";
            } else if (checkedId == R.id.radio_glass_3) {
                contactLenses = "1";
            }
        } else if (id == R.id.radio_makeup) {
            if (checkedId == R.id.radio_makeup_1) {
                makeup = "0";
            } else if (checkedId == R.id.radio_makeup_2) {
                makeup = "1";
            } else if (checkedId == R.id.radio_makeup_3) {
                makeup = "2";
            }
        } else if (id == R.id.radio_health) {
            if (checkedId == R.id.radio_health_1) {
                healthyState = "0";
            } else if (checkedId == R.id.radio_health_2) {
                healthyState = "1";
            } else if (checkedId == R.id.radio_health_3) {
                healthyState = "2";
            }
        } else if (id == R.id.radio_physiology) {
            if (checkedId == R.id.radio_physiology_1) {
                menstrualPhysiology = "0";
            } else if (checkedId == R.id.radio_physiology_2) {
                menstrualPhysiology = "1";
            } else if (checkedId == R.id.radio_physiology_3) {
                menstrualPhysiology = "2";
            } else if (checkedId == R.id.radio_physiology_4) {
                menstrualPhysiology = "3";
            }
        }
    }

    /**
     * Opens a year, month and day picker that starts on the date shown in the field, parsed as
     * yyyy-MM-dd.
     */
    private void selectBirthday() {
        String shownBirthday = text_birthday.getText().toString();
        Calendar startDate = Calendar.getInstance();
        // The range runs from 120 years ago up to today, so no future birthday can be chosen.
        startDate.add(Calendar.YEAR, -120);
        new TimeSelectorHelper.Builder(context).setOnTimeSelectorListener(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The birthday is stored as text in the same yyyy-MM-dd format the picker reads
                // back, and the age is derived from the chosen date.
                text_birthday.setText(DateUtils.formatDate("yyyy-MM-dd", date));
                text_age.setText(String.valueOf(DateUtils.getAge(date)));
            }
        }).setStartDate(startDate)
                .setSelectedDate(TimeSelectorHelper.getCalendarByDate(shownBirthday, "yyyy-MM-dd"))
                .setMode(TimeSelectorHelper.MODE.YMD).setEndDate(Calendar.getInstance()).build().showDialog();
    }

    /**
     * Wires every control to this fragment or to its own listener and hides the delete row until a
     * customer is picked.
     */
    private void addListener() {
        ((View) customer_delete.getParent()).setVisibility(View.GONE);
        customer_delete.setOnClickListener(this);
        text_introducer.setOnClickListener(this);
        radio_sex.setOnCheckedChangeListener(this);
        radio_nature.setOnCheckedChangeListener(this);
        radio_skin.setOnCheckedChangeListener(this);
        radio_pregnant.setOnCheckedChangeListener(this);
        radio_glass.setOnCheckedChangeListener(this);
        radio_makeup.setOnCheckedChangeListener(this);
        radio_health.setOnCheckedChangeListener(this);
        radio_physiology.setOnCheckedChangeListener(this);
        search_customer.setOnClickListener(this);
        text_birthday.setOnClickListener(this);
        save_base_info.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                needSubmit();
            }
        });
        spinner_customer_source.setOnSpinnerListener(new SpinnerView.OnSpinnerListener<CosmetologyData.SourceBean>() {
            @Override
            public String showName(CosmetologyData.SourceBean bean) {
                return bean.title;
            }

            @Override
            public void onSelected(CosmetologyData.SourceBean bean) {
                if (bean != null) {
                    // A change between source types drops the current introducer, since the same
                    // field holds either an introducer or a salesperson.
                    if (sourceBean != null && sourceBean.type != bean.type) {
                        introducerEntity = null;
                        text_introducer.setText("");
                    }
                    sourceBean = bean;
                    if (sourceBean.type == 10) {
                        llyt_introducer.setVisibility(View.VISIBLE);
                        llyt_sale.setVisibility(View.GONE);
                    } else if (sourceBean.type == 9) {
                        llyt_introducer.setVisibility(View.GONE);
                        llyt_sale.setVisibility(View.VISIBLE);
                    } else {
                        // Sources other than 9 and 10 need no introducer, so it is cleared and
                        // both rows are hidden.
                        introducerEntity = null;
                        text_introducer.setText("");
                        llyt_introducer.setVisibility(View.GONE);
                        llyt_sale.setVisibility(View.GONE);
                    }
                } else {
                    // Clearing the spinner clears the source together with its introducer.
                    sourceBean = null;
                    introducerEntity = null;
                    text_introducer.setText("");
                    llyt_introducer.setVisibility(View.GONE);
                    llyt_sale.setVisibility(View.GONE);
                }

            }

            @Override
            public String showTips() {
                return "请选择顾客来源";
            }
        });

        spinner_bean.setOnSpinnerListener(new SpinnerView.OnSpinnerListener() {
            @Override
            public String showName(Object object) {
                // Items are turned into ConsultSalesManBean by writing them to JSON and parsing
                // that back, whatever type the spinner holds them as.
                ConsultSalesManBean bean = GsonUtils.jsonToBean(new Gson().toJson(object), ConsultSalesManBean.class);
                return bean.getBackUserName();
            }

            @Override
            public void onSelected(Object object) {
                if (object != null) {
                    // A null item means no director, which valid() then rejects.
                    mManBean = GsonUtils.jsonToBean(new Gson().toJson(object), ConsultSalesManBean.class);
                } else {
                    mManBean = null;
                }
            }


            @Override
            public String showTips() {
                return "请选择咨询院长";
            }
        });

        spinner_sale.setOnSpinnerListener(new SpinnerView.OnSpinnerListener() {
            @Override
            public String showName(Object object) {
                ConsultSalesManBean bean = GsonUtils.jsonToBean(new Gson().toJson(object), ConsultSalesManBean.class);
                return bean.getBackUserName();
            }

            @Override
            public void onSelected(Object object) {
                if (object != null) {
                    ConsultSalesManBean bean = GsonUtils.jsonToBean(new Gson().toJson(object), ConsultSalesManBean.class);
                    // The salesperson is saved as an introducer entity, so saveBaseInfo sends it
                    // under the introducer keys.
                    introducerEntity = new IntroducerEntity(String.valueOf(bean.getId()), bean.getBackUserName());
                } else {
                    introducerEntity = null;
                }

            }


            @Override
            public String showTips() {
                return "请选择销售员工";
            }
        });

        // Both "more" links open a detail fragment over the main container and post an event with
        // true; their input is later read from RegisterDataManager in saveBaseInfo.
        body_info.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.add(((CosmetologyMainActivity) context).fm,new CompleteBodyInfoFragment(),R.id.fragment_container);
                EventBusHelper.post(new ShowCustomerRegistBackEvent(true));
            }
        });
        base_info.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.add(((CosmetologyMainActivity) context).fm,new CompleteBasicInfoFragment(),R.id.fragment_container);
                EventBusHelper.post(new ShowCustomerRegistBackEvent(true));
            }
        });

    }

    /**
     * Fills the source spinner from local data and both staff spinners from the server. The load
     * callbacks run later, so the tips they set depend on the fields at that time.
     */
    private void loadData() {
        spinner_customer_source.showSpinner(CosmetologyData.getDataSourceList());
        // Integer.valueOf would throw on an empty string, so an empty source falls back to "0".
        if (TextUtils.isEmpty(defaultDataSource)){
            defaultDataSource = "0";
        }
        spinner_customer_source.setDefaultIndex(CosmetologyData.getDataSouceIndex(Integer.valueOf(defaultDataSource)));
        // Both staff spinners load the same salesman list. This one shows the selected customer's
        // stored salesperson as its tip once loading ends.
        spinner_sale.loadData("customer/salesmanList", new ApiParameter().add("merchantId", BaseCommonConstant.getUser().getMerchantId()), new SpinnerView.OnloadListener() {
            @Override
            public void loadFinish() {
                if (mCurrentCustomerBean != null) {
                    spinner_sale.setDefaultTextTip(defaultIntroduceName);
                }
            }
        });

        // For an appointment the director spinner shows the director stored with the appointment's
        // customer.
        spinner_bean.loadData("customer/salesmanList", new ApiParameter().add("merchantId", BaseCommonConstant.getUser().getMerchantId()), new SpinnerView.OnloadListener() {
            @Override
            public void loadFinish() {
                if (isAppointToRegister) {
                    spinner_bean.setDefaultTextTip(defaultAdvUserName);
                }
            }
        });
    }

    /**
     * Runs the spinner load and the appointment lookup when the fragment is loaded lazily, not in
     * onViewCreated.
     */
    @Override
    protected void lazyLoad() {
        loadData();
        getCustomerInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (customerDialog != null) {
            customerDialog.cancel();
            customerDialog = null;
        }
        if (introducerDialog != null) {
            introducerDialog.cancel();
            introducerDialog = null;
        }
    }

    /**
     * Prefills the form from the stored appointment, if any, by asking the server for that
     * member's registration record and using the first result. An empty result leaves the form and
     * isAppointToRegister as they were.
     */
    public void getCustomerInfo() {
        if (CosmetologyData.getAppointmentBean(context) == null) {
            isAppointToRegister = false;
            return;
        }

        // Asks for the first page of at most 20 records for the appointment's member.
        HttpManager.buildPostRequest(this, "medical/getRegCustomersForPad", new ApiParameter()
                .add("page", 1).add("rows", 20).add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("memberId", CosmetologyData.getAppointmentBean(context).getMemberId())).execute(new SubscriberNetCallBack<List<CustomerBean>>() {
            @Override
            protected void onSuccess(List<CustomerBean> response, int id) {
                // The flag is set before selectedCustomer so the loadData call inside fillData
                // already sees an appointment.
                if (response != null && response.size() > 0) {
                    isAppointToRegister = true;
                    CustomerBean customerBean = response.get(0);
                    selectedCustomer(customerBean);
                    // These assignments must follow selectedCustomer, because its clearData resets
                    // processId, the project and the director.
                    processId = CosmetologyData.getAppointmentBean(context).getProcessId();
                    // Integer.valueOf needs numeric serviceId and advUserId values, and the stored
                    // project and director let valid() pass without a new pick.
                    mCurrentProjectBean = new ConsultProjectEntity(Integer.valueOf(customerBean.serviceId), customerBean.serviceName);
                    mManBean = new ConsultSalesManBean(Integer.valueOf(customerBean.advUserId), customerBean.advUserName);
                    mCurrentCustomerBean = customerBean;
                    defaultServiceName = customerBean.serviceName;
                    defaultAdvUserName = customerBean.advUserName;
                    defaultIntroduceName = customerBean.introducer;
                    spinner_bean.setDefaultTextTip(customerBean.advUserName);
                    spinner_bean.setEnabled(true);
                    // Loads the spinners again so their callbacks use the defaults and the
                    // director set above.
                    loadData();
                }
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Sends the follow-up call for an appointment registration; for a walk-in registration it does
     * nothing. Failures are only logged and shown as a toast, and the response is ignored.
     */
    public void changeToPatients(String merchantId, String memberId, String processId) {
        if (!isAppointToRegister){
            return;
        }
        Map<String, Object> maps = new HashMap<>();
        maps.put("merchantId", merchantId);
        maps.put("memberId", memberId);
        maps.put("processId", processId);
        HttpManager
                .buildPostRequest(this, "medical/changeToPatients", maps)
                .execute(new SubscriberNetCallBack<List<ChangeToPatientsBean>>() {
                    @Override
                    protected void onFailure(String message) {
                        Logging.d(message);
                        ToastUitl.showShort(message);
                    }

                    @Override
                    protected void onSuccess(List<ChangeToPatientsBean> response, int id) {

                    }
                });


    }

    /**
     * Only gender "0" shows the pregnancy and physiology questions; any other value, null
     * included, hides them.
     */
    private void dealGender(String gender) {
        if ("0".equals(gender)) {
            text_pregnant.setVisibility(View.VISIBLE);
            text_physiology.setVisibility(View.VISIBLE);
            radio_pregnant.setVisibility(View.VISIBLE);
            radio_physiology.setVisibility(View.VISIBLE);
        } else {
            text_pregnant.setVisibility(View.GONE);
            text_physiology.setVisibility(View.GONE);
            radio_pregnant.setVisibility(View.GONE);
            radio_physiology.setVisibility(View.GONE);
        }
    }
}
