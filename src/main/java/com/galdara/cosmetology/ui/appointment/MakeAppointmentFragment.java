/*
 * Runs an appointment booking form. onCreateView inflates the layout, then initView, initDialog,
 * addListener and initData run in that order. The customer is either typed in or picked in
 * OldCustomerDialog, which fills and locks the fields until the delete icon unlocks them. The
 * customer-source spinner decides whether the introducer row or the sales row is shown; the
 * introducer dialog, the sales spinner and a filled customer all write the one shared
 * introducerEntity. Submitting copies the widget text into fields in valid(), posts them to
 * "medical/makeBespoke", and on success clearData resets the form and lazyLoad reloads the
 * spinners.
 */
package com.galdara.cosmetology.ui.appointment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.Gson;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.ConsultProjectEntity;
import com.galdara.cosmetology.bean.ConsultSalesManBean;
import com.galdara.cosmetology.bean.CustomerBean;
import com.galdara.cosmetology.bean.IntroducerEntity;
import com.galdara.cosmetology.data.CosmetologyData;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.dialog.IntroducerDialog;
import com.galdara.cosmetology.ui.dialog.OldCustomerDialog;
import com.galdara.cosmetology.ui.dialog.SearchProjectDialog;
import com.galdara.cosmetology.util.ParamerValidUtils;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.Progress;
import com.galdara.cosmetology.view.SpinnerView;
import com.galdara.cosmetology.view.SuperEditText;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.UIUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 预 约
 */
public class MakeAppointmentFragment extends BaseCosmetologyFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Root view from onCreateView. initView looks up every child widget through it, so it must be
     * set before initView runs.
     */
    private View view;
    private SuperEditText customer_name, text_phone, id_card;
    private TextView text_birthday, text_age, enter_time, text_introducer, tv_signature, search_customer;
    private RadioGroup radio_sex;
    private ImageView customer_delete;
    private SpinnerView spinner_sale, spinner_bean, spinner_project;
    private LinearLayout ll_project;
    private TextView txt_project;
    private SpinnerView<CosmetologyData.SourceBean> spinner_customer_source;
    private View llyt_introducer, llyt_sale;

    /**
     * Set only by onCheckedChanged: "0" when radio_sex_1 is checked, "1" when radio_sex_2 is
     * checked.
     */
    private String gender;//性别(0.男 1.女)
    /**
     * memberName, mobile, birthday, idNumber and bespokeTime are copied from the widgets by
     * valid() and read by saveBaseInfo. Before valid() has run they are null or hold the previous
     * submission's values.
     */
    private String memberName;
    /**
     * An empty value means a new customer. saveBaseInfo sends memberId only when this is
     * non-empty, and only the old-customer callback sets it.
     */
    private String memberId = "";
    private String mobile;
    private String birthday;  //生日
    private String idNumber;
    private String bespokeTime;//预约时间

    /**
     * Consultant picked in spinner_bean. valid() rejects submission while it is null.
     */
    private ConsultSalesManBean mManBean;//销售员工信息
    private SearchProjectDialog searchProjectDialog;
    private ConsultProjectEntity mCurrentProjectBean;
    private OldCustomerDialog customerDialog; // 查询老客户
    private IntroducerDialog introducerDialog; // 介绍人
    /**
     * Set to true by the search_customer click and to false by the text_introducer click. The
     * old-customer callback acts only when it is true, and the introducer callback only when it is
     * false.
     */
    private boolean isClickCustomer = false; // 是否点击的是查询客户
    /**
     * One slot shared by the introducer dialog, the sales spinner and a filled old customer.
     * saveBaseInfo sends it as introducerId/introducerName, and valid() requires it when the
     * source type is 9 or 10.
     */
    private IntroducerEntity introducerEntity;//介绍人、销售人员
    /**
     * Applied as spinner_sale's tip after a reload, but only while isFillData is true. fillData
     * replaces it with the customer's introducer name when the source type is 9.
     */
    private String defaultSaleTip = "请选择销售员工";
    private boolean isFillData = false; // 是否填入老客户数据
    /**
     * Parsed with Integer.valueOf wherever it is used, so a non-numeric value would throw
     * NumberFormatException.
     */
    private String defaultDataSource = "0"; // 默认顾客来源
    /**
     * Current customer source. Its type decides which row is shown and which check valid()
     * applies, and saveBaseInfo sends it as dataSource.
     */
    private CosmetologyData.SourceBean sourceBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the layout's root element are not
        // applied.
        view = inflater.inflate(R.layout.cosmetology_fragment_make_appointment, null);
        // initView must run first because the other steps use the fields it assigns. initData runs
        // after addListener so that checking radio_sex_1 reaches onCheckedChanged and sets gender
        // to "0".
        initView();
        initDialog();
        addListener();
        initData();
        return view;
    }

    private void initDialog() {
        customerDialog = new OldCustomerDialog(context);
        customerDialog.setCallback(new OldCustomerDialog.Callback() {
            @Override
            public void OnSelectedItem(CustomerBean bean) {
                if (isClickCustomer) {
                    // clearData sets isFillData back to false, so the flag is set to true only
                    // after clearing. clearData also starts a reload, and fillData starts another
                    // one.
                    clearData();
                    isFillData = true;
                    memberId = bean.memberId;
                    ((View) customer_delete.getParent()).setVisibility(View.VISIBLE);
                    customer_name.setEnabled(false);
                    text_phone.setEnabled(false);
                    text_birthday.setEnabled(false);
                    id_card.setEnabled(false);
                    spinner_customer_source.setEnabled(false);
                    spinner_sale.setEnabled(false);
                    text_introducer.setEnabled(false);
                    UIUtil.disableRadioGroup(radio_sex);
                    introducerEntity = new IntroducerEntity();
                    introducerEntity.memberName = bean.memberName;
                    introducerEntity.userId = bean.introducerId;
                    fillData(bean);
                }
            }
        });

        // The introducer pick goes straight into introducerEntity. The isClickCustomer guard
        // ignores the callback while the old-customer search was the last dialog opened.
        introducerDialog = new IntroducerDialog(context);
        introducerDialog.setItemCallback(new IntroducerDialog.ItemCallback() {
            @Override
            public void onIntroducerItem(IntroducerEntity entity) {
                if (!isClickCustomer) {
                    introducerEntity = entity;
                    text_introducer.setText(entity.memberName);
                }
            }
        });
        searchProjectDialog = new SearchProjectDialog(context);
        searchProjectDialog.setCallback(new SearchProjectDialog.Callback() {
            @Override
            public void OnSelectedItem(ConsultProjectEntity consultProjectEntity) {
                // Picking the "全部" entry resets the label to the prompt. A null serviceName would
                // throw here.
                if (!consultProjectEntity.serviceName.equals("全部")) {
                    txt_project.setText(consultProjectEntity.serviceName);
                } else {
                    txt_project.setText("请选择咨询项目");
                }
                // A fresh entity is stored for every pick, including "全部", so valid() treats any
                // pick as a chosen project.
                mCurrentProjectBean = new ConsultProjectEntity(consultProjectEntity.id, consultProjectEntity.serviceName);
            }
        });
    }

    private void fillData(CustomerBean bean) {
        customer_name.setText(bean.memberName);
        text_phone.setText(bean.mobile);
        text_birthday.setText(bean.birthday);
        // An empty age is shown as "-". saveBaseInfo converts that placeholder back to an empty
        // string.
        text_age.setText(TextUtils.isEmpty(bean.age) ? "-" : bean.age);
        // Gender "0" maps to radio_sex_1 and "1" to radio_sex_2. Any other value, including null,
        // falls back to radio_sex_1. Checking the button updates gender through onCheckedChanged.
        if ("0".equals(bean.gender)) {
            radio_sex.check(R.id.radio_sex_1);
        } else if ("1".equals(bean.gender)) {
            radio_sex.check(R.id.radio_sex_2);
        } else {
            radio_sex.check(R.id.radio_sex_1);
        }

        id_card.setText(bean.idNumber);
        // dataSource must be numeric; Integer.valueOf throws on anything else. It also becomes
        // defaultDataSource, so the next lazyLoad keeps this spinner position.
        if (!TextUtils.isEmpty(bean.dataSource)) {
            defaultDataSource = bean.dataSource;
            spinner_customer_source.setDefaultIndex(CosmetologyData.getDataSouceIndex(Integer.valueOf(bean.dataSource)));
            sourceBean = CosmetologyData.getDataSourceList().get(CosmetologyData.getDataSouceIndex(Integer.valueOf(bean.dataSource) - 1));
        }

        // Built from the customer record's introducer id and name, and replaces the entity set in
        // the dialog callback.
        introducerEntity = new IntroducerEntity(bean.introducerId, bean.introducer);
        //填入老客户后，介绍人或销售的填充
        if (sourceBean != null && !TextUtils.isEmpty(bean.introducer)) {
            if (sourceBean.type == 10) {
                llyt_introducer.setVisibility(View.VISIBLE);
                llyt_sale.setVisibility(View.GONE);
                text_introducer.setText(bean.introducer);
            } else if (sourceBean.type == 9) {
                llyt_introducer.setVisibility(View.GONE);
                llyt_sale.setVisibility(View.VISIBLE);
                defaultSaleTip = bean.introducer;
            } else {
                llyt_introducer.setVisibility(View.GONE);
                llyt_sale.setVisibility(View.GONE);
            }
        } else {
            llyt_introducer.setVisibility(View.GONE);
            llyt_sale.setVisibility(View.GONE);
        }
        // Reloads the spinners so that defaultDataSource and defaultSaleTip take effect.
        lazyLoad();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {
        customer_name = ((SuperEditText) view.findViewById(R.id.customer_name));
        search_customer = view.findViewById(R.id.search_customer);
        spinner_sale = ((SpinnerView) view.findViewById(R.id.spinner_sale));
        text_phone = ((SuperEditText) view.findViewById(R.id.text_phone));
        text_birthday = ((TextView) view.findViewById(R.id.birthday));
        text_age = ((TextView) view.findViewById(R.id.text_age));

        radio_sex = (RadioGroup) view.findViewById(R.id.radio_sex);
        id_card = (SuperEditText) view.findViewById(R.id.id_card);
        enter_time = ((TextView) view.findViewById(R.id.enter_time));
        ll_project = view.findViewById(R.id.ll_project);
        ll_project.setOnClickListener(this);
        txt_project = view.findViewById(R.id.txt_project);
        spinner_customer_source = ((SpinnerView) view.findViewById(R.id.spinner_customer_source));
        spinner_bean = ((SpinnerView) view.findViewById(R.id.spinner_bean));
        tv_signature = ((TextView) view.findViewById(R.id.tv_signature));
        customer_delete = (ImageView) view.findViewById(R.id.customer_delete);
        llyt_introducer = view.findViewById(R.id.llyt_introducer);
        llyt_sale = view.findViewById(R.id.llyt_sale);
        text_introducer = view.findViewById(R.id.text_introducer);
        // Starts at the current time in "yyyy-MM-dd HH:mm". selectEnterTime parses this same
        // pattern back to preselect the picker.
        enter_time.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm", Calendar.getInstance().getTime()));
    }


    private void addListener() {
        ((View) customer_delete.getParent()).setVisibility(View.GONE);
        customer_delete.setOnClickListener(this);
        text_introducer.setOnClickListener(this);
        search_customer.setOnClickListener(this);
        // Submission goes through this listener rather than the fragment's onClick.
        tv_signature.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                needSubmit();
            }
        });
        enter_time.setOnClickListener(this);
        text_birthday.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                selectBirthday();
            }
        });

        radio_sex.setOnCheckedChangeListener(this);
        spinner_customer_source.setOnSpinnerListener(new SpinnerView.OnSpinnerListener<CosmetologyData.SourceBean>() {

            @Override
            public String showName(CosmetologyData.SourceBean object) {
                return object.title;
            }

            @Override
            public void onSelected(CosmetologyData.SourceBean object) {
                if (object != null) {
                    sourceBean = object;
                    // 介绍人 或 销售人员
                    if (sourceBean.type == 10) {
                        llyt_introducer.setVisibility(View.VISIBLE);
                        llyt_sale.setVisibility(View.GONE);
                    } else if (sourceBean.type == 9) {
                        llyt_introducer.setVisibility(View.GONE);
                        llyt_sale.setVisibility(View.VISIBLE);
                    } else {
                        // Every other type, and a null pick, clears the introducer so that no
                        // stale id is sent.
                        introducerEntity = null;
                        text_introducer.setText("");
                        llyt_introducer.setVisibility(View.GONE);
                        llyt_sale.setVisibility(View.GONE);
                    }
                } else {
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

        // Items arrive untyped, so each one is round-tripped through Gson JSON into
        // ConsultSalesManBean to read its id and name. This relies on the item's field names
        // matching that bean's.
        spinner_bean.setOnSpinnerListener(new SpinnerView.OnSpinnerListener() {

            @Override
            public String showName(Object object) {
                Gson gson = new Gson();
                String json = gson.toJson(object);

                ConsultSalesManBean bean = GsonUtils.jsonToBean(json, ConsultSalesManBean.class);
                return bean.getBackUserName();
            }

            @Override
            public void onSelected(Object object) {
                if (object != null) {
                    Gson gson = new Gson();
                    String json = gson.toJson(object);
                    mManBean = GsonUtils.jsonToBean(json, ConsultSalesManBean.class);
                } else {
                    mManBean = null;
                }
            }

            @Override
            public String showTips() {
                return "请选择咨询院长";
            }
        });

        // A sales pick becomes an IntroducerEntity holding the id as a string. Salesman and
        // introducer therefore share one field and one pair of request parameters.
        spinner_sale.setOnSpinnerListener(new SpinnerView.OnSpinnerListener() {

            @Override
            public String showName(Object object) {
                Gson gson = new Gson();
                String json = gson.toJson(object);

                ConsultSalesManBean bean = GsonUtils.jsonToBean(json, ConsultSalesManBean.class);
                return bean.getBackUserName();
            }

            @Override
            public void onSelected(Object object) {
                if (object != null) {
                    Gson gson = new Gson();
                    String json = gson.toJson(object);
                    ConsultSalesManBean bean = GsonUtils.jsonToBean(json, ConsultSalesManBean.class);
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

    }

    private void initData() {
        // Default gender. Because the listener is already attached, this also sets gender to "0".
        radio_sex.check(R.id.radio_sex_1);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Records which dialog was opened, so that only the matching dialog callback takes effect.
        if (i == R.id.search_customer) { // 查找老客户
            isClickCustomer = true;
            customerDialog.show();
        } else if (i == R.id.text_introducer) { // 介绍人
            isClickCustomer = false;
            introducerDialog.show();
        } else if (i == R.id.enter_time) {//选择预约时间
            selectEnterTime();
        } else if (i == R.id.customer_delete) {//叉叉
            spinner_customer_source.setEnabled(true);
            defaultDataSource = "0";
            spinner_customer_source.setDefaultIndex(CosmetologyData.getDataSouceIndex(Integer.valueOf(defaultDataSource)));
            spinner_sale.setEnabled(true);
            ((View) customer_delete.getParent()).setVisibility(View.GONE);
            customer_name.setText("");
            customer_name.setEnabled(true);
            text_phone.setText("");
            text_phone.setEnabled(true);
            id_card.setEnabled(true);
            text_birthday.setEnabled(true);
            text_introducer.setEnabled(true);
            text_birthday.setText("");
            text_age.setText("-");
            radio_sex.check(R.id.radio_sex_1);
            memberId = "";
            text_introducer.setText("");
            text_introducer.setEnabled(true);
            id_card.setText("");
            llyt_introducer.setVisibility(View.GONE);
            UIUtil.enableRadioGroup(radio_sex);
            introducerEntity = null;
            isFillData = false;
        } else if (i == R.id.ll_project) {//项目

            searchProjectDialog.show();
        } else {
            // Any other id routed here closes the keyboard. The cast assumes context is an
            // Activity.
            UIUtil.closekeybood((Activity) context);
        }

    }

    /**
     * Returns the form to its blank state. It runs before an old customer is filled and after a
     * successful submit. Project and consultant are nulled, so the next submission must pick them
     * again.
     */
    public void clearData() {
        isFillData = false; // 填词老客户数据标识
        spinner_customer_source.setEnabled(true);// 来源
        defaultDataSource = "0";
        spinner_customer_source.setDefaultIndex(CosmetologyData.getDataSouceIndex(Integer.valueOf(defaultDataSource)));

        spinner_sale.setEnabled(true); // 销售员工数据
        customer_name.setText("");//客户姓名
        customer_name.setEnabled(true);
        text_phone.setText("");   //电话
        id_card.setText("");
        text_phone.setEnabled(true);
        id_card.setEnabled(true);
        enter_time.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm", Calendar.getInstance().getTime()));
        text_birthday.setEnabled(true);
        text_introducer.setEnabled(true);
        text_birthday.setText("");
        text_age.setText("-");
        text_introducer.setText("");
        radio_sex.check(R.id.radio_sex_1);
        llyt_introducer.setVisibility(View.GONE);
        llyt_sale.setVisibility(View.GONE);

        memberId = "";
        id_card.setText("");
        introducerEntity = null;
        mCurrentProjectBean = null;
        mManBean = null;
        sourceBean = null;
        UIUtil.enableRadioGroup(radio_sex);
        ((View) customer_delete.getParent()).setVisibility(View.GONE);
        txt_project.setText("请选择咨询项目");
        // Repopulates the source spinner at index "0" and reloads both staff spinners.
        lazyLoad(); // 重新加载数据
    }


    /**
     * 提交数据
     */
    private void needSubmit() {
        if (valid()) {
            saveBaseInfo();
        }
    }

    /**
     * 参数校验
     */
    private boolean valid() {
        // Copies the widget text into fields first, so saveBaseInfo sends exactly the values
        // checked here. Checks run in order, and the first failure shows a toast and returns
        // false.
        memberName = customer_name.getText().toString().trim();
        mobile = text_phone.getText().toString().trim();
        birthday = text_birthday.getText().toString().trim();
        idNumber = id_card.getText().toString().trim();
        bespokeTime = enter_time.getText().toString().trim();

        if (TextUtils.isEmpty(memberName)) {
            ToastUitl.showShort("请填写顾客名称");
            return false;
        }
        if (TextUtils.isEmpty(mobile)) {
            ToastUitl.showShort("请填写手机号码");
            return false;
        }
        // Format checking is delegated to ParamerValidUtils.isMobile and runs only after the empty
        // check has passed.
        if (!ParamerValidUtils.isMobile(mobile)) {
            ToastUitl.showShort("请填写正确的手机号码");
            return false;
        }

        // The ID number is optional. When it is given, it must be at least 18 characters long and
        // pass isValidIdNo. Birthday is never checked and may be empty.
        if (!TextUtils.isEmpty(idNumber)) {
            if (idNumber.length() < 18 || !ParamerValidUtils.isValidIdNo(idNumber)) {
                ToastUitl.showShort("请填写正确的身份证号码");
                return false;
            }
        }

        // With no source, or a type other than 9 or 10, no introducer or salesman is required.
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
     * 保存基本数据
     */
    private void saveBaseInfo() {
        // "-" is the placeholder set when no age is known; the server receives an empty string
        // instead.
        String ageStr = text_age.getText().toString().trim();
        if (ageStr.equals("-")) {
            ageStr = "";
        }
        // valid() has already ensured mCurrentProjectBean and mManBean are non-null, so the
        // dereferences below cannot fail on them.
        ApiParameter parameter = new ApiParameter<>()
                .add("merchantId", BaseCommonConstant.getUser().getMerchantId())// 商户ID
                .add("userId", BaseCommonConstant.getUser().getId())// 添加人
                .add("memberName", memberName)
                .add("mobile", mobile)
                .add("birthday", birthday)
                .add("age", ageStr)
                .add("gender", gender)
                .add("idNumber", idNumber)
                .add("bespokeTime", bespokeTime)
                .add("serviceId", mCurrentProjectBean.id)// 项目id
                .add("serviceName", mCurrentProjectBean.serviceName) // 项目名
                .add("advUserId", mManBean.getId())//  推荐人员工Id
                .add("advUserName", mManBean.getBackUserName()); //  推荐人员工名称
        if (!TextUtils.isEmpty(memberId)) {
            parameter.add("memberId", memberId); //  会员Id(如果是老客户才传此参数)
        }
        // Depending on the source type, introducerId holds either an introducer's id or a
        // salesman's id.
        if (introducerEntity != null) {
            parameter.add("introducerId", introducerEntity.userId); // 老客户介绍人ID
            parameter.add("introducerName", introducerEntity.memberName); // 老客户介绍人姓名
        }
        if (sourceBean != null) {
            // Sends the numeric type, not the spinner index.
            parameter.add("dataSource", sourceBean.type); //  数据来源
        }
        // The progress dialog is dismissed in both the success and the failure callback.
        Progress.show(context);
        HttpManager.buildPostRequest(this, "medical/makeBespoke", parameter).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object response, int id) {
                Progress.dismiss();
                // Clears the form only on success. On failure the entered data stays so it can be
                // corrected.
                clearData();
                ToastUitl.showShort("预约成功");
            }

            @Override
            protected void onFailure(String s) {
                Progress.dismiss();
                ToastUitl.showShort(s);
            }
        });
    }


    private void selectEnterTime() {
        // Reads the current text so the picker opens on it.
        final String enter_Time = enter_time.getText().toString();

        // Times can be picked from now up to five years ahead. The YMDHM mode matches the
        // "yyyy-MM-dd HH:mm" text format.
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.add(Calendar.YEAR, 5);
        TimeSelectorHelper.Builder builder = new TimeSelectorHelper.Builder(context);
        builder.setOnTimeSelectorListener(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String enterTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", date);
                enter_time.setText(enterTime);
            }
        }).setStartDate(Calendar.getInstance())
                .setSelectedDate(TimeSelectorHelper.getCalendarByDate(enter_Time, "yyyy-MM-dd HH:mm"))
                .setMode(TimeSelectorHelper.MODE.YMDHM)
                .setEndDate(calendarEnd)
                .build().showDialog();
    }

    private void selectBirthday() {
        //设置起始时间
        Calendar startDate = Calendar.getInstance();
        // Birthdays can be picked from 120 years ago up to today.
        startDate.add(Calendar.YEAR, -120);
        String birthdayS = text_birthday.getText().toString();

        TimeSelectorHelper.Builder builder = new TimeSelectorHelper.Builder(context);
        builder.setOnTimeSelectorListener(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String birthday = DateUtils.formatDate("yyyy-MM-dd", date);
                text_birthday.setText(birthday);
                // Age is derived from the picked date by DateUtils.getAge. Apart from fillData and
                // the resets, this is the only place age changes.
                text_age.setText(String.valueOf(DateUtils.getAge(date)));
            }
        })
                .setStartDate(startDate)
                .setSelectedDate(TimeSelectorHelper.getCalendarByDate(birthdayS, "yyyy-MM-dd"))
                .setMode(TimeSelectorHelper.MODE.YMD)
                .setEndDate(Calendar.getInstance())
                .build().showDialog();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only radio_sex is handled. Any other checked id leaves gender unchanged.
        int id = group.getId();
        if (id == R.id.radio_sex) {
            if (checkedId == R.id.radio_sex_1) {
                gender = "0";
            } else if (checkedId == R.id.radio_sex_2) {
                gender = "1";
            }
        }
    }

    @Override
    protected void lazyLoad() {
        // An empty defaultDataSource is treated as "0" before parsing, because Integer.valueOf
        // throws on an empty string.
        spinner_customer_source.showSpinner(CosmetologyData.getDataSourceList());
        if (TextUtils.isEmpty(defaultDataSource)) {
            defaultDataSource = "0";
        }
        spinner_customer_source.setDefaultIndex(CosmetologyData.getDataSouceIndex(Integer.valueOf(defaultDataSource)));

        // Both staff spinners load the same "customer/salesmanList" endpoint. The merchant id must
        // parse as an integer.
        spinner_bean.loadData("customer/salesmanList", new ApiParameter().add("merchantId", Integer.valueOf(BaseCommonConstant.getUser().getMerchantId())));
        spinner_sale.loadData("customer/salesmanList", new ApiParameter().add("merchantId", Integer.valueOf(BaseCommonConstant.getUser().getMerchantId())), new SpinnerView.OnloadListener() {
            @Override
            public void loadFinish() {
                // Only after a filled old customer does the loaded list show defaultSaleTip
                // instead of its normal tip.
                if (isFillData) {
                    spinner_sale.setDefaultTextTip(defaultSaleTip);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each dialog is cancelled and its reference dropped, and null checks guard every dialog.
        if (customerDialog != null) {
            customerDialog.cancel();
            customerDialog = null;
        }
        if (introducerDialog != null) {
            introducerDialog.cancel();
            introducerDialog = null;
        }
        if (searchProjectDialog != null) {
            searchProjectDialog.cancel();
            searchProjectDialog = null;
        }
    }
}
