/*
 * Fragment for the optional basic-profile step of customer registration, which reads from and
 * writes back to the shared RegisterDataManager singleton. When the view is created, the widgets
 * are looked up, reset to defaults and then filled from whatever the singleton already holds.
 * Tapping the city row fetches the area tree from the server on first use and shows a two-level
 * province/city picker. Confirming checks the contact phone, copies every field back into the
 * singleton and goes back. While isNeedConfirmExit is set, needConfirmExit opens a discard dialog
 * instead.
 */
package com.galdara.cosmetology.ui.customerRegister;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.AreaChildBean;
import com.galdara.cosmetology.bean.AreaNewBean;
import com.galdara.cosmetology.data.RegisterDataManager;
import com.galdara.cosmetology.event.ShowCustomerRegistBackEvent;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.ParamerValidUtils;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.Progress;
import com.galdara.cosmetology.view.SuperEditText;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.EventBusHelper;
import com.calratix.common.utils.UIUtil;
import com.calratix.common.view.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class CompleteBasicInfoFragment extends BaseCosmetologyFragment {
    private ConstraintLayout spinner_city;
    private TextView txt_choose_city;
    private RadioGroup radio_marriage;
    private RadioGroup radio_live_condition;
    private RadioGroup radio_everage_sleep;
    private RadioGroup radio_exercise;
    private SuperEditText edit_height;
    private SuperEditText edit_weight;
    private SuperEditText edit_3d;
    private SuperEditText edit_sport_event;
    private SuperEditText edit_sport_aim;
    private SuperEditText edit_contact;
    private SuperEditText edit_contact_phone;
    private TextView confirm_complete_base_info;
    private OptionsPickerView mPvOptions;
    /**
     * The chosen picker entry, whose code becomes cityId on confirm. initData creates it as an
     * empty bean with code "" and then overwrites that code with the saved cityId.
     */
    private AreaChildBean mSelectedCityBean;
    private SuperEditText edit_addr;
    private SuperEditText edt_remark;

    /**
     * Index i of options2Items holds the child list of options1Items[i], and the picker relies on
     * that alignment. An empty options2Items means the area data has not loaded yet.
     */
    private ArrayList<AreaNewBean> options1Items;
    private ArrayList<List<AreaChildBean>> options2Items;
    /**
     * Makes sure the picker is built only once. It keeps references to these same list objects,
     * which later loads refill in place.
     */
    private boolean  mIsInitPickerView = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cosmetology_fragment_complete_basic_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findView must run first because the other steps use the fields. resetData runs before
        // initData so each group keeps its first option when the saved value is null or
        // unrecognised.
        findView(view);
        resetData();
        initData();
        initListener();
    }

    private void resetData() {
        // Selects the first button of each group, blanks the texts and restores the "请选择"
        // placeholder on the city label.
        radio_marriage.check(R.id.radio_marriage_1);
        radio_live_condition.check(R.id.radio_live_condition_1);
        radio_everage_sleep.check(R.id.radio_everage_sleep_1);
        radio_exercise.check(R.id.radio_excercise_1);

        edit_height.setText("");
        edit_weight.setText("");
        edit_3d.setText("");
        edit_sport_event.setText("");
        edit_sport_aim.setText("");
        edit_contact.setText("");
        edit_contact_phone.setText("");
        txt_choose_city.setText("请选择");
        edit_addr.setText("");
        edt_remark.setText("");
    }

    private void initData() {
        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        // Set so that leaving before pressing confirm goes through the discard dialog in
        // needConfirmExit.
        isNeedConfirmExit = true;
        mSelectedCityBean = new AreaChildBean();
        mSelectedCityBean.code = "";
        // 婚姻状况
        if (RegisterDataManager.getInstance().maritalStatus != null) {
            switch (RegisterDataManager.getInstance().maritalStatus) {
                case "0":
                    radio_marriage.check(R.id.radio_marriage_1);
                    break;

                case "1":
                    radio_marriage.check(R.id.radio_marriage_2);
                    break;
            }
        }
        // 居住环境
        if (RegisterDataManager.getInstance().livingEnvironment != null) {
            switch (RegisterDataManager.getInstance().livingEnvironment) {
                case "0":
                    radio_live_condition.check(R.id.radio_live_condition_1);
                    break;

                case "1":
                    radio_live_condition.check(R.id.radio_live_condition_2);
                    break;

                case "2":
                    radio_live_condition.check(R.id.radio_live_condition_3);
                    break;
            }
        }
        // 睡眠质量
        if (RegisterDataManager.getInstance().sleepQuality != null) {
            switch (RegisterDataManager.getInstance().sleepQuality) {
                case "0":
                    radio_everage_sleep.check(R.id.radio_everage_sleep_1);
                    break;

                case "1":
                    radio_everage_sleep.check(R.id.radio_everage_sleep_2);
                    break;
            }
        }
        // 运动状况
        if (RegisterDataManager.getInstance().physicalActivity != null) {
            switch (RegisterDataManager.getInstance().physicalActivity) {
                case "0":
                    radio_exercise.check(R.id.radio_excercise_1);
                    break;

                case "1":
                    radio_exercise.check(R.id.radio_excercise_2);
                    break;
            }
        }
        edit_height.setText(RegisterDataManager.getInstance().height);
        edit_weight.setText(RegisterDataManager.getInstance().weight);
        edit_3d.setText(RegisterDataManager.getInstance().bustWaistHips);
        edit_sport_event.setText(RegisterDataManager.getInstance().sports);
        edit_sport_aim.setText(RegisterDataManager.getInstance().sportPurpose);
        edit_contact.setText(RegisterDataManager.getInstance().contact);
        edit_contact_phone.setText(RegisterDataManager.getInstance().contactPhone);
        // An empty saved area leaves the placeholder text, which the confirm handler turns back
        // into "".
        if (!TextUtils.isEmpty(RegisterDataManager.getInstance().area)) {
            txt_choose_city.setText(RegisterDataManager.getInstance().area);
        }
        // Restores the saved city id, so confirming again without opening the picker writes back
        // the same cityId.
        mSelectedCityBean.code = RegisterDataManager.getInstance().cityId;
        // The address box is filled from the singleton's city field, and confirm writes it back to
        // city.
        edit_addr.setText(RegisterDataManager.getInstance().city);
        edt_remark.setText(RegisterDataManager.getInstance().remark);
    }

    private void findView(View v) {
        spinner_city = v.findViewById(R.id.spinner_city);
        txt_choose_city = v.findViewById(R.id.txt_choose_city);
        radio_marriage = v.findViewById(R.id.radio_marriage);
        radio_live_condition = v.findViewById(R.id.radio_live_condition);
        radio_everage_sleep = v.findViewById(R.id.radio_everage_sleep);
        radio_exercise = v.findViewById(R.id.radio_exercise);
        edit_height = v.findViewById(R.id.edit_height);
        edit_weight = v.findViewById(R.id.edit_weight);
        edit_3d = v.findViewById(R.id.edit_3d);
        edit_sport_event = v.findViewById(R.id.edit_sport_event);
        edit_sport_aim = v.findViewById(R.id.edit_sport_aim);
        edit_contact = v.findViewById(R.id.edit_contact);
        edit_contact_phone = v.findViewById(R.id.edit_contact_phone);
        confirm_complete_base_info = v.findViewById(R.id.confirm_complete_base_info);
        edit_addr = v.findViewById(R.id.edit_addr);
        edt_remark = v.findViewById(R.id.edt_remark);
    }

    private void initListener() {
        spinner_city.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Also true when a previous load returned an empty list, so each tap then requests
                // the data again.
                if (options2Items.isEmpty())
                    loadAreaData();
                else
                    showPickerView();
            }
        });

        confirm_complete_base_info.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                // The phone is optional and is checked only when non-empty. An invalid number
                // returns before anything is written, so the singleton keeps its previous values.
                String contactPhone = edit_contact_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(contactPhone)) {
                    if (!ParamerValidUtils.isMobile(contactPhone)) {
                        ToastUitl.showShort("请填写正确的手机号码");
                        return;
                    }
                }

                // The first button maps to "0", the second to "1", and the third, where present,
                // to "2". getCheckedRadioButtonId gives -1 when nothing is checked, which falls to
                // "".
                int marriageRadioId = radio_marriage.getCheckedRadioButtonId();
                if (marriageRadioId == R.id.radio_marriage_1) {
                    RegisterDataManager.getInstance().maritalStatus = "0";
                } else if (marriageRadioId == R.id.radio_marriage_2) {
                    RegisterDataManager.getInstance().maritalStatus = "1";
                }else {
                    RegisterDataManager.getInstance().maritalStatus = "";
                }

                int liveConditionRadioId = radio_live_condition.getCheckedRadioButtonId();
                if (liveConditionRadioId == R.id.radio_live_condition_1) {
                    RegisterDataManager.getInstance().livingEnvironment = "0";
                } else if (liveConditionRadioId == R.id.radio_live_condition_2) {
                    RegisterDataManager.getInstance().livingEnvironment = "1";
                } else if (liveConditionRadioId == R.id.radio_live_condition_3) {
                    RegisterDataManager.getInstance().livingEnvironment = "2";
                }else {
                    RegisterDataManager.getInstance().livingEnvironment = "";
                }

                int everageSleepRadioId = radio_everage_sleep.getCheckedRadioButtonId();
                if (everageSleepRadioId == R.id.radio_everage_sleep_1) {
                    RegisterDataManager.getInstance().sleepQuality = "0";
                } else if (everageSleepRadioId == R.id.radio_everage_sleep_2) {
                    RegisterDataManager.getInstance().sleepQuality = "1";
                }else {
                    RegisterDataManager.getInstance().sleepQuality = "";
                }

                int exerciseRadioId = radio_exercise.getCheckedRadioButtonId();
                if (exerciseRadioId == R.id.radio_excercise_1) {
                    RegisterDataManager.getInstance().physicalActivity = "0";
                } else if (exerciseRadioId == R.id.radio_excercise_2) {
                    RegisterDataManager.getInstance().physicalActivity = "1";
                }else {
                    RegisterDataManager.getInstance().physicalActivity = "";
                }

                RegisterDataManager.getInstance().height = edit_height.getText().toString().trim();
                RegisterDataManager.getInstance().weight = edit_weight.getText().toString().trim();
                RegisterDataManager.getInstance().bustWaistHips = edit_3d.getText().toString().trim();
                RegisterDataManager.getInstance().sports = edit_sport_event.getText().toString().trim();
                RegisterDataManager.getInstance().sportPurpose = edit_sport_aim.getText().toString().trim();
                RegisterDataManager.getInstance().contact = edit_contact.getText().toString().trim();
                // Reuses the trimmed value that was already validated above.
                RegisterDataManager.getInstance().contactPhone = contactPhone;
                // Stores the label text as shown, except that the "请选择" placeholder is stored as
                // empty when no city was picked and none was saved.
                String area = txt_choose_city.getText().toString().trim();
                RegisterDataManager.getInstance().area = "请选择".equals(area) ? "" : area;
                // When a province with no matching city was picked, this is the province's code.
                // That assignment compiles only because AreaNewBean is a subtype of AreaChildBean.
                RegisterDataManager.getInstance().cityId = mSelectedCityBean.code;
                RegisterDataManager.getInstance().city = edit_addr.getText().toString().trim();
                RegisterDataManager.getInstance().remark = edt_remark.getText().toString().trim();


                // Cleared before going back so that needConfirmExit returns false instead of
                // opening the discard dialog.
                isNeedConfirmExit = false;
                onBackPressed();
            }
        });


    }

    @Override
    public boolean needConfirmExit() {
        // Has a side effect: while the flag is set it shows the dialog and reports true. It
        // returns false once the user has confirmed or accepted the discard.
        if (isNeedConfirmExit) {
            backRegisterPage();
        }
        return isNeedConfirmExit;
    }

    public void backRegisterPage() {
        // OK clears the flag and calls onBackPressed again, so the second attempt passes
        // needConfirmExit. Cancel only dismisses the dialog, and the flag stays set.
        final CommonDialog dialog = new CommonDialog(context, "要放弃当前修改吗？", true, true);
        dialog.setBtnOklistener(new CommonDialog.BtnOKListener() {
            @Override
            public void clickOk() {
                isNeedConfirmExit = false;
                onBackPressed();
            }
        });
        dialog.setBtnCancelListener(new CommonDialog.BtnCancelListener() {
            @Override
            public void clickCancel() {
                dialog.dismiss();
            }
        });
        // A width of 300 dp, converted to pixels for the current screen density.
        dialog.setDialogWidth(DensityUtils.dp2px(context,300));
        dialog.show();
    }

    /**
     * 加载区域数据
     */
    private void loadAreaData() {
        // The progress indicator is dismissed on both success and failure. A failure shows no
        // message and leaves options2Items empty, so the next tap retries.
        Progress.show(getContext());
        ApiParameter apiParameter = new ApiParameter();
        HttpManager.buildPostRequest(this, "medical/queryAllBaseAreaNew", apiParameter)
                .execute(new SubscriberNetCallBack<List<AreaNewBean>>() {
                    @Override
                    protected void onSuccess(List<AreaNewBean> response, int id) {
                        Progress.dismiss();
                        // A null body shows a retry toast and leaves the lists exactly as they
                        // were.
                        if (null != response) {
                            // Both lists are cleared before refilling so a repeated load does not
                            // append duplicates.
                            options1Items.clear();
                            options1Items.addAll(response);
                            // 初始化城市数据
                            options2Items.clear();
                            // Builds options2Items in the same order as options1Items, which keeps
                            // the two indices aligned.
                            for (AreaNewBean v : options1Items) {
                                options2Items.add(v.childList);
                            }
                            // The picker is built once and shown on every successful load. Later
                            // loads reuse it because its lists were refilled in place.
                            if (!mIsInitPickerView) {
                                initPickerView();
                                mIsInitPickerView = true;
                            }
                            showPickerView();
                        } else {
                            ToastUitl.showShort("加载失败，请重试！");
                        }
                    }

                    @Override
                    protected void onFailure(final String message) {
                        Progress.dismiss();
                    }
                });
    }

    private void initPickerView() {
        //条件选择器
        mPvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String selCity = "";
                // Example: with option2 = 1 and a province of three cities, the second city
                // becomes the selection and the label reads province text + city name. If the
                // province has no child at option2, such as an empty child list, the province
                // itself is selected and only its text is shown.
                if (options2Items.get(options1).size() > option2) {
                    mSelectedCityBean = options2Items.get(options1).get(option2);
                    selCity = options2Items.get(options1).get(option2).name;
                } else {
                    mSelectedCityBean = options1Items.get(options1);
                }
                // The province text and city name are joined with no separator.
                txt_choose_city.setText(options1Items.get(options1).getPickerViewText() + selCity);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .isDialog(true)
                .build();
        // Links the picker to the two lists by reference.
        mPvOptions.setPicker(options1Items, options2Items);
    }

    private void showPickerView() {
        // Reached only after a successful load has built the picker, because options2Items cannot
        // be non-empty before initPickerView runs.
        mPvOptions.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posts ShowCustomerRegistBackEvent with false each time this fragment's view is torn
        // down.
        EventBusHelper.post(new ShowCustomerRegistBackEvent(false));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // After the base handling, hides the soft keyboard. This casts context to Activity.
        UIUtil.closekeybood((Activity) context);
    }
}
