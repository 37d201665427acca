/*
 * Collects a customer's health details during registration: past illnesses as checkboxes, plus
 * yes/no radio choices for allergies, regular drugs, medical history and weight-loss attempts,
 * each with a text field. onViewCreated binds the views, attaches listeners, resets every control
 * and then restores any answers already held in the shared RegisterDataManager singleton. On
 * confirm, the form is checked, the answers are written back to that singleton and the fragment
 * goes back. The isNeedConfirmExit flag decides whether leaving first asks the user to discard
 * changes.
 */
package com.galdara.cosmetology.ui.customerRegister;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.data.CosmetologyData;
import com.galdara.cosmetology.data.RegisterDataManager;
import com.galdara.cosmetology.event.ShowCustomerRegistBackEvent;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.SuperEditText;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.EventBusHelper;
import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.common.utils.UIUtil;
import com.calratix.common.view.CommonDialog;

import java.util.List;

/**
 * Acts as the listener for all five radio groups, so onCheckedChanged tells them apart by group
 * id.
 */
public class CompleteBodyInfoFragment extends BaseCosmetologyFragment implements RadioGroup.OnCheckedChangeListener {

    private View confirm_complete_body_info;
    private SuperEditText edit_allergy;
    private SuperEditText edit_drugs;
    private SuperEditText edit_past;
    private SuperEditText edit_lose;
    private SuperEditText edit_effect;
    private SuperEditText edit_sick;
    private View llyt_effect;
    private RadioGroup radio_allergy;
    private RadioGroup radio_drugs;
    private RadioGroup radio_past;
    private RadioGroup radio_lose;
    private RadioGroup radio_effect;
    private RecyclerView sick_recycle;
    private CommonAdapter sickAdapter;
    private RecyclerView environment_recycle;
    private CommonAdapter environmentAdapter;

    public static CompleteBodyInfoFragment newInstance() {
        return new CompleteBodyInfoFragment();
    }

    public CompleteBodyInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_register_complete_body_info, null);
    }


    /**
     * addListener runs before clearData and fillData. Any radio change made while resetting or
     * restoring therefore passes through onCheckedChanged, which enables, clears or hides the
     * matching text fields.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        addListener();
        clearData();
        fillData();
    }


    /**
     * Restores saved answers into the controls. An empty saved string selects the first radio
     * button, which the code treats as "no"; any text selects the second and fills the field with
     * that text.
     */
    private void fillData() {
        // The saved illness string holds one comma-separated flag per list position. For example,
        // "1,0,1" checks items 0 and 2 and leaves item 1 unchecked; any value other than "0"
        // counts as checked. Flags beyond the list length are ignored.
        List<ItemBean> sickList = CosmetologyData.getSickList();
        String pathological = RegisterDataManager.getInstance().pathological;
        if (!TextUtils.isEmpty(pathological)) {
            String[] split = pathological.split(",");
            for (int i = 0; i < split.length && i < sickList.size(); i++) {
                if ("0".equals(split[i])) {
                    sickList.get(i).isChecked = false;
                } else {
                    sickList.get(i).isChecked = true;

                }
            }
        }
        edit_sick.setText(RegisterDataManager.getInstance().otherPathological);
        // The flags are set on the beans before the list is handed to the adapter, because
        // convertViewHolder applies bean.isChecked to each checkbox when binding.
        sickAdapter.replaceList(sickList);

        List<ItemBean> environmentList = CosmetologyData.getEnvironmentList();
        String cosmeticEnvironment = RegisterDataManager.getInstance().cosmeticEnvironment;
        if (!TextUtils.isEmpty(cosmeticEnvironment)) {
            String[] split = cosmeticEnvironment.split(",");
            for (int i = 0; i < split.length && i < environmentList.size(); i++) {
                if ("0".equals(split[i])) {
                    environmentList.get(i).isChecked = false;
                } else {
                    environmentList.get(i).isChecked = true;

                }
            }
        }
        if (TextUtils.isEmpty(RegisterDataManager.getInstance().allergy)) {
            radio_allergy.check(R.id.radio_allergy_1);
        } else {
            radio_allergy.check(R.id.radio_allergy_2);
            edit_allergy.setText(RegisterDataManager.getInstance().allergy);
        }
        if (TextUtils.isEmpty(RegisterDataManager.getInstance().generalDrugs)) {
            radio_drugs.check(R.id.radio_drugs_1);
        } else {
            radio_drugs.check(R.id.radio_drugs_2);
            edit_drugs.setText(RegisterDataManager.getInstance().generalDrugs);

        }
        if (TextUtils.isEmpty(RegisterDataManager.getInstance().historical)) {
            radio_past.check(R.id.radio_past_1);
        } else {
            radio_past.check(R.id.radio_past_2);
            edit_past.setText(RegisterDataManager.getInstance().historical);
        }
        // The weight-loss result is restored only when a weight-loss history exists, since its row
        // is shown only for the "yes" answer. An empty reason selects radio_effect_2 and a
        // non-empty one selects radio_effect_1 with the text restored.
        if (TextUtils.isEmpty(RegisterDataManager.getInstance().loseWeight)) {
            radio_lose.check(R.id.radio_lose_1);
        } else {
            radio_lose.check(R.id.radio_lose_2);
            edit_lose.setText(RegisterDataManager.getInstance().loseWeight);
            if (TextUtils.isEmpty(RegisterDataManager.getInstance().reason)) {
                radio_effect.check(R.id.radio_effect_2);
            } else {
                radio_effect.check(R.id.radio_effect_1);
                edit_effect.setText(RegisterDataManager.getInstance().reason);
            }
        }
    }

    /**
     * Marks the form as needing a discard prompt from the start, so leaving without saving asks
     * the user first.
     */
    private void init(View view) {
        isNeedConfirmExit = true;
        this.sick_recycle = (RecyclerView) view.findViewById(R.id.sick_recycle);
        this.radio_allergy = (RadioGroup) view.findViewById(R.id.radio_allergy);
        this.radio_drugs = (RadioGroup) view.findViewById(R.id.radio_drugs);
        this.radio_past = (RadioGroup) view.findViewById(R.id.radio_past);
        this.radio_lose = (RadioGroup) view.findViewById(R.id.radio_lose);
        this.radio_effect = (RadioGroup) view.findViewById(R.id.radio_effect);
        this.edit_allergy = (SuperEditText) view.findViewById(R.id.edit_allergy);
        this.edit_drugs = (SuperEditText) view.findViewById(R.id.edit_drugs);
        this.edit_past = (SuperEditText) view.findViewById(R.id.edit_past);
        this.edit_lose = (SuperEditText) view.findViewById(R.id.edit_lose);
        this.edit_effect = (SuperEditText) view.findViewById(R.id.edit_effect);
        this.edit_sick = (SuperEditText) view.findViewById(R.id.edit_sick);
        this.llyt_effect = view.findViewById(R.id.llyt_lose_effect);
        this.confirm_complete_body_info = view.findViewById(R.id.confirm_complete_body_info);
        this.sick_recycle.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        this.sick_recycle.setAdapter(sickAdapter = new CommonAdapter(context));
        // Fills the adapter with a first copy of the illness list; fillData later replaces it with
        // the list carrying restored flags.
        sickAdapter.appendToList(CosmetologyData.getSickList());
    }

    /**
     * Puts every group on its first button and empties all text fields. The "other illness" field
     * stays disabled until a checkbox of type -1 is ticked.
     */
    private void clearData() {
        radio_allergy.check(R.id.radio_allergy_1);
        radio_drugs.check(R.id.radio_drugs_1);
        radio_past.check(R.id.radio_past_1);
        radio_lose.check(R.id.radio_lose_1);
        radio_effect.check(R.id.radio_effect_1);
        edit_allergy.setText("");
        edit_drugs.setText("");
        edit_past.setText("");
        edit_lose.setText("");
        edit_effect.setText("");
        edit_sick.setText("");
        edit_sick.setEnabled(false);
    }

    private void addListener() {
        // NoDoubleClickListener wraps the confirm button so a quick repeat tap does not run the
        // save twice.
        confirm_complete_body_info.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                saveDataToManager();
            }
        });

        radio_allergy.setOnCheckedChangeListener(this);
        radio_drugs.setOnCheckedChangeListener(this);
        radio_past.setOnCheckedChangeListener(this);
        radio_lose.setOnCheckedChangeListener(this);
        radio_effect.setOnCheckedChangeListener(this);
    }

    /**
     * On any click routed here, closes the soft keyboard after the base handling. This casts
     * context to Activity, so the fragment must be hosted by an Activity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        UIUtil.closekeybood((Activity) context);
    }

    /**
     * validParamer returns true when something is missing. In that case the method stops, a toast
     * has already been shown, and nothing is stored.
     */
    private void saveDataToManager() {
        if (validParamer()) {
            return;
        }
        isNeedConfirmExit = false;

        // Saves the illness ticks as the same "1,0,…" flag string that fillData reads back.
        RegisterDataManager.getInstance().pathological = sickAdapter.getCheckResult();
        RegisterDataManager.getInstance().otherPathological = edit_sick.getText().toString().trim();

        // Each "yes" button stores the trimmed text and each "no" button stores an empty string.
        // fillData later reads an empty string back as "no".
        if (radio_allergy.getCheckedRadioButtonId() == R.id.radio_allergy_2) {
            RegisterDataManager.getInstance().allergy = edit_allergy.getText().toString().trim();
        } else if (radio_allergy.getCheckedRadioButtonId() == R.id.radio_allergy_1) {
            RegisterDataManager.getInstance().allergy = "";
        }
        if (radio_drugs.getCheckedRadioButtonId() == R.id.radio_drugs_2) {
            RegisterDataManager.getInstance().generalDrugs = edit_drugs.getText().toString().trim();
        } else if (radio_drugs.getCheckedRadioButtonId() == R.id.radio_drugs_1) {
            RegisterDataManager.getInstance().generalDrugs = "";
        }
        if (radio_past.getCheckedRadioButtonId() == R.id.radio_past_2) {
            RegisterDataManager.getInstance().historical = edit_past.getText().toString().trim();
        } else if (radio_past.getCheckedRadioButtonId() == R.id.radio_past_1) {
            RegisterDataManager.getInstance().historical = "";
        }
        if (radio_lose.getCheckedRadioButtonId() == R.id.radio_lose_2) {
            RegisterDataManager.getInstance().loseWeight = edit_lose.getText().toString().trim();
        } else if (radio_lose.getCheckedRadioButtonId() == R.id.radio_lose_1) {
            RegisterDataManager.getInstance().loseWeight = "";
        }
        // The reason is saved whatever the radio state. onCheckedChanged empties the field
        // whenever radio_effect_2 is chosen, so in that case an empty string is stored.
        RegisterDataManager.getInstance().reason = edit_effect.getText().toString().trim();

        // The flag is cleared before going back so needConfirmExit does not open the discard
        // dialog after a successful save.
        isNeedConfirmExit = false;
        onBackPressed();
    }

    /**
     * Checks each field in screen order and stops at the first problem, showing a toast for it.
     * The last entry of the illness list is read as the free-text "other" choice, so ticking it
     * requires text in edit_sick. The failure reason is required only when weight loss is "yes"
     * and radio_effect_1 is selected.
     */
    private boolean validParamer() {
        if (sickAdapter.getDatas().get(sickAdapter.getDatas().size() - 1).isChecked && TextUtils.isEmpty(edit_sick.getText().toString().trim())) {
            ToastUitl.showShort("请填写其它病态");
            return true;
        }
        if (radio_allergy.getCheckedRadioButtonId() == R.id.radio_allergy_2 && TextUtils.isEmpty(edit_allergy.getText().toString().trim())) {
            ToastUitl.showShort("请填写过敏史");
            return true;
        }
        if (radio_drugs.getCheckedRadioButtonId() == R.id.radio_drugs_2 && TextUtils.isEmpty(edit_drugs.getText().toString().trim())) {
            ToastUitl.showShort("请填写常用药物");
            return true;
        }
        if (radio_past.getCheckedRadioButtonId() == R.id.radio_past_2 && TextUtils.isEmpty(edit_past.getText().toString().trim())) {
            ToastUitl.showShort("请填写过往病史");
            return true;
        }
        if (radio_lose.getCheckedRadioButtonId() == R.id.radio_lose_2) {
            if (TextUtils.isEmpty(edit_lose.getText().toString().trim())) {
                ToastUitl.showShort("请填写减肥经历");
                return true;
            }
            if (radio_effect.getCheckedRadioButtonId() == R.id.radio_effect_1 && TextUtils.isEmpty(edit_effect.getText().toString().trim())) {
                ToastUitl.showShort("请填写减肥失败的原因");
                return true;
            }
        }
        return false;
    }

    /**
     * While unsaved changes are possible, opens the discard dialog and returns true; after a save
     * or a confirmed discard it returns false.
     */
    @Override
    public boolean needConfirmExit() {
        if (isNeedConfirmExit) {
            backRegisterPage();
        }
        return isNeedConfirmExit;
    }

    /**
     * The OK handler clears the flag before calling onBackPressed, so the second call to
     * needConfirmExit returns false and leaves without prompting again. Cancel only dismisses the
     * dialog and keeps the form open.
     */
    public void backRegisterPage() {
        final CommonDialog dialog = new CommonDialog(context, "要放弃当前修改吗？", true, true);
        dialog.setBtnOklistener(new CommonDialog.BtnOKListener() {//"确认"按钮的监听器，实现类根据业务逻辑自己设置
            @Override
            public void clickOk() {
                //退出注册页面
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
        // Sets the dialog width to 300 dp, converted to pixels for the current screen density.
        dialog.setDialogWidth(DensityUtils.dp2px(context, 300));
        dialog.show();
    }

    /**
     * The first button of each group means "no": it disables its text field and empties it, so
     * stale text is not saved. The second button re-enables the field. For radio_effect the
     * meaning is reversed, and radio_effect_1 is the one that takes text.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int id = group.getId();
        if (id == R.id.radio_allergy) {
            if (checkedId == R.id.radio_allergy_1) {
                edit_allergy.setEnabled(false);
                edit_allergy.setText("");
            } else if (checkedId == R.id.radio_allergy_2) {
                edit_allergy.setEnabled(true);
            }
        } else if (id == R.id.radio_drugs) {
            if (checkedId == R.id.radio_drugs_1) {
                edit_drugs.setEnabled(false);
                edit_drugs.setText("");
            } else if (checkedId == R.id.radio_drugs_2) {
                edit_drugs.setEnabled(true);
            }
        } else if (id == R.id.radio_past) {
            if (checkedId == R.id.radio_past_1) {
                edit_past.setEnabled(false);
                edit_past.setText("");
            } else if (checkedId == R.id.radio_past_2) {
                edit_past.setEnabled(true);
            }
        } else if (id == R.id.radio_lose) {
            // Answering "no" to weight loss also hides the whole result section. Its radio_effect
            // state is then not checked by validParamer.
            if (checkedId == R.id.radio_lose_1) {
                edit_lose.setEnabled(false);
                edit_lose.setText("");
                llyt_effect.setVisibility(View.GONE);
            } else if (checkedId == R.id.radio_lose_2) {
                edit_lose.setEnabled(true);
                llyt_effect.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.radio_effect) {
            if (checkedId == R.id.radio_effect_1) {
                edit_effect.setEnabled(true);
            } else if (checkedId == R.id.radio_effect_2) {
                edit_effect.setEnabled(false);
                edit_effect.setText("");
            }
        }
    }

    /**
     * Posts ShowCustomerRegistBackEvent(false) on the event bus when this view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.post(new ShowCustomerRegistBackEvent(false));
    }

    /**
     * Inner class, so checkbox changes can enable or clear the fragment's edit_sick field
     * directly.
     */
    public class CommonAdapter extends RecyclerAdapter<ItemBean> {

        public CommonAdapter(Context context) {
            super(context, R.layout.cosmetology_sick_item_view);
        }

        /**
         * Each bind writes checkbox changes back into the bean. A bean with type -1 also enables
         * edit_sick when ticked, and disables and empties it when unticked.
         */
        @Override
        public void convertViewHolder(RvViewHolder holder, final ItemBean bean, int position) {
            CheckBox view = (CheckBox) holder.getView(R.id.title);
            view.setText(bean.title);
            // The new listener is attached before setChecked. Without that order, a reused view
            // would run the listener left from its previous bean, changing that bean's flag
            // instead of this one's.
            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        bean.isChecked = true;
                        switch (bean.type) {
                            case 0:
                                break;
                            case -1:
                                edit_sick.setEnabled(true);
                                break;
                        }
                    } else {
                        bean.isChecked = false;
                        switch (bean.type) {
                            case 0:
                                break;
                            case -1:
                                edit_sick.setEnabled(false);
                                edit_sick.setText("");
                                break;
                        }
                    }
                }
            });
            // This call also fires the listener above when the state changes, which enables
            // edit_sick for a type -1 item that was restored as checked.
            view.setChecked(bean.isChecked);

        }

        /**
         * Builds one flag per item in list order; for example, checked, unchecked, checked gives
         * "1,0,1". The trailing comma is removed, and an empty or null list yields "".
         */
        public String getCheckResult() {
            StringBuilder result = new StringBuilder();
            if (getDatas() != null && getDatas().size() > 0) {
                for (int i = 0; i < getDatas().size(); i++) {
                    if (getDatas().get(i).isChecked) {
                        result.append("1,");
                    } else {
                        result.append("0,");
                    }
                }
            }
            if (result.length() > 0) {
                result.deleteCharAt(result.length() - 1);
            }

            return result.toString();
        }

    }

    /**
     * One checkbox entry in the illness list. Type defaults to 0, and -1 marks the entry that
     * controls the free-text field.
     */
    public static class ItemBean {
        public String title;
        public int type;
        public boolean isChecked;

        public ItemBean(String title, boolean isChecked) {
            this.title = title;
            this.type = 0;
            this.isChecked = isChecked;
        }

        public ItemBean(String title, int type, boolean isChecked) {
            this.title = title;
            this.type = type;
            this.isChecked = isChecked;
        }
    }
}
