/*
 * Form for recording a project operation: doctor and nurse pickers, a remark, a duration, a
 * stay-in-hospital switch, and a save button whose click the caller handles. The first tap on
 * either picker fetches the merchant's staff list, and that list is then reused for both roles.
 * Each tap builds fresh candidates from the list, copies the select flags of the current picks,
 * and shows SelectContactsDialog. The dialog's result then replaces that widget's picks.
 * setMerchantId should run before the first picker tap, because the request sends merchantId.
 */
package com.galdara.cosmetology.projectdetail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.projectdetail.data.ContactEntity;
import com.galdara.cosmetology.projectdetail.data.SalesmanListEntity;
import com.galdara.cosmetology.util.CheckNull;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.Progress;
import com.galdara.cosmetology.view.SwitchButton;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.UIUtil;
import com.calratix.common.view.BaseViewContainer;

import java.util.ArrayList;

public class OperateProjectView extends BaseViewContainer<Void> {
    private static final String TAG = "OperateProjectView";
    private AddContactsWidget addDoctorWidget;
    private AddContactsWidget nurseWidget;
    private EditText project_detail_operate_edt_remark;
    private EditText project_detail_operate_edt_time;
    /**
     * null means not loaded yet. A failed fetch leaves it null, so the next tap retries. Once
     * loaded it is never refetched, and an empty result is cached as well.
     */
    private ArrayList<SalesmanListEntity> mainList;
    /**
     * Stays 0 until setMerchantId is called.
     */
    private int merchantId;

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public OperateProjectView(Context context, View.OnClickListener onClickListener) {
        super(context);
        addDoctorWidget = rootView.findViewById(R.id.project_detail_operate_add_doctors);
        nurseWidget = rootView.findViewById(R.id.project_detail_operate_add_nurse);
        project_detail_operate_edt_remark = rootView.findViewById(R.id.project_detail_operate_edt_remark);
        project_detail_operate_edt_time = rootView.findViewById(R.id.project_detail_operate_edt_time);
        // Each widget is told its role before it is used, which also adds its hint chip.
        addDoctorWidget.init(AddContactsWidget.DOCTORS);
        nurseWidget.init(AddContactsWidget.NURSE);
        addDoctorWidget.setContactsListener(new AddContactsWidget.onSelectContactsListener() {
            @Override
            public void selectContact() {
                queryDoctors(AddContactsWidget.DOCTORS);
            }
        });
        nurseWidget.setContactsListener(new AddContactsWidget.onSelectContactsListener() {
            @Override
            public void selectContact() {
                queryDoctors(AddContactsWidget.NURSE);
            }
        });
        // Saving is entirely up to the caller's listener; the getters below supply the form
        // values.
        rootView.findViewById(R.id.save_info).setOnClickListener(onClickListener);
    }

    private void queryDoctors(final int type) {
        if (mainList == null) {
            Progress.show(mContext, "加载中...", false, null);
            // Tagged with TAG, the same string that cancel() passes, so an in-flight list fetch
            // can be dropped.
            HttpManager.buildPostRequest(TAG, "customer/salesmanList", new ApiParameter()
                    .add("merchantId", merchantId)
            ).execute(new SubscriberNetCallBack<ArrayList<SalesmanListEntity>>() {
                @Override
                protected void onSuccess(ArrayList<SalesmanListEntity> response, int id) {
                    Progress.dismiss();
                    // null data becomes an empty list, so showDialog shows the "none" toast
                    // instead of the app requesting again on the next tap.
                    mainList = response == null ? new ArrayList<SalesmanListEntity>() : response;
                    showDialog(type);
                }

                @Override
                protected void onFailure(String errorMsg) {
                    Progress.dismiss();
                    ToastUitl.showShort(errorMsg);
                }
            });
        } else {
            showDialog(type);
        }

    }

    private void showDialog(int type) {
        // Doctors and nurses are both drawn from this one staff list.
        if (CheckNull.isEmpty(mainList)) {
            ToastUitl.showShort(type == AddContactsWidget.DOCTORS ? "暂无医生" : "暂无护士");
            return;
        }
        if (type == AddContactsWidget.DOCTORS) {
            queryDoctorIgnoreNurse();
        } else {
            queryNurseIgnoreDoctor();
        }
    }

    /**
     * The dialog needs a support FragmentManager, so when mContext is not an AppCompatActivity
     * nothing is shown. The title, role and candidate list are passed as the "select_title",
     * "select_type" and "select_data" arguments. The returned list is routed to a widget by the
     * role the dialog reports back.
     */
    private void alertDialog(final int type, ArrayList<ContactEntity> list) {
        if (CheckNull.isEmpty(list)) {
            ToastUitl.showShort(type == AddContactsWidget.DOCTORS ? "暂无医生" : "暂无护士");
            return;
        }
        if (mContext instanceof AppCompatActivity) {
            SelectContactsDialog dialog = new SelectContactsDialog();
            dialog.setCancelable(false);
            dialog.setListener(new SelectContactsDialog.OnContactListener() {
                @Override
                public void userList(int type, ArrayList<ContactEntity> list) {
                    if (type == AddContactsWidget.DOCTORS) {
                        // setDatas rebuilds the chips, so the returned list replaces the earlier
                        // picks entirely.
                        addDoctorWidget.setDatas(list);
                    } else {
                        nurseWidget.setDatas(list);
                    }
                }
            });
            FragmentManager fm = ((AppCompatActivity) mContext).getSupportFragmentManager();
            Bundle args = new Bundle();
            args.putString("select_title", AddContactsWidget.DOCTORS == type ? "选择医生" : "选择护士");
            args.putInt("select_type", type);
            args.putParcelableArrayList("select_data", list);
            dialog.setArguments(args);
            dialog.show(fm, TAG);
        }
    }

    /**
     * Every staff member becomes a candidate, with backUserName as its name. A candidate that
     * indexOf matches, through ContactEntity.equals, to a current nurse pick copies only that
     * pick's select flag. For example, with staff [A, B, C] and a current pick B, the dialog gets
     * A, B and C, with B's flag copied.
     */
    private void queryNurseIgnoreDoctor() {
        ArrayList<ContactEntity> arrayList = new ArrayList<>();
        ArrayList<ContactEntity> datas = nurseWidget.getDatas();
        for (SalesmanListEntity mnItem : mainList) {
            ContactEntity entity = new ContactEntity();
            entity.usercode = mnItem.usercode;
            entity.name = mnItem.backUserName;
            entity.id = mnItem.id;
            arrayList.add(entity);
        }
        if (!CheckNull.isEmpty(datas) && !CheckNull.isEmpty(arrayList)) {
            for (ContactEntity item : datas) {
                int index=arrayList.indexOf(item);
                if (index>=0)
                    arrayList.get(index).select = item.select;
            }
        }
        alertDialog(AddContactsWidget.NURSE, arrayList);
    }

    /**
     * Same as the nurse case, but with the doctor widget's picks. Picks made for the nurse role
     * are not consulted.
     */
    private void queryDoctorIgnoreNurse() {
        ArrayList<ContactEntity> list = addDoctorWidget.getDatas();
        ArrayList<ContactEntity> arrayList = new ArrayList<>();
        for (SalesmanListEntity mnItem : mainList) {
            ContactEntity entity = new ContactEntity();
            entity.usercode = mnItem.usercode;
            entity.name = mnItem.backUserName;
            entity.id = mnItem.id;
            arrayList.add(entity);
        }
        if (!CheckNull.isEmpty(list) && !CheckNull.isEmpty(arrayList)) {
            for (ContactEntity item : list) {
                int index=arrayList.indexOf(item);
                if (index>=0)
                    arrayList.get(index).select = item.select;
            }
        }
        alertDialog(AddContactsWidget.DOCTORS, arrayList);
    }

    /**
     * Returns true when any entry has the given usercode. TextUtils.equals treats two nulls as
     * equal.
     */
    private boolean hasData(String usercode, ArrayList<ContactEntity> datas) {
        if (CheckNull.isEmpty(datas))
            return false;
        boolean has = false;
        for (ContactEntity data : datas) {
            if (TextUtils.equals(data.usercode, usercode)) {
                has = true;
                break;
            }
        }
        return has;
    }

    @Override
    public void bindData(Void aVoid) {

    }

    @Override
    public void refreshPage(Void aVoid) {

    }

    @Override
    protected View createView() {
        return inflater.inflate(R.layout.cosmetology_operate_project_view, null);
    }


    /**
     * This literal equals TAG, so it cancels the staff-list request started in queryDoctors.
     */
    public void cancel() {
        HttpManager.cancel("OperateProjectView");
    }

    /**
     * DOCTORS reads the doctor widget; any other type reads the nurse widget. A useType of 0
     * returns names, anything else returns ids, and null comes back when that role has no picks.
     */
    public String queryOperator(int type, int useType) {
        if (type == AddContactsWidget.DOCTORS) {//查询医生
            return useType == 0 ? addDoctorWidget.getOperatorName() : addDoctorWidget.getOperatorId();
        }
        return useType == 0 ? nurseWidget.getOperatorName() : nurseWidget.getOperatorId();
    }

    public String getRemark() {
        return project_detail_operate_edt_remark.getText().toString().trim();
    }

    public int getCostTime() {
        String time = project_detail_operate_edt_time.getText().toString().trim();
        // Empty input gives 0. Non-integer text such as "1.5" throws NumberFormatException from
        // Integer.parseInt.
        return TextUtils.isEmpty(time) ? 0 : Integer.parseInt(time);
    }

    public int getIsin() {
        SwitchButton isin = rootView.findViewById(R.id.project_detail_operate_stay_in_hospital);
        // The switch on gives 2 and off gives 1.
        return isin.isChoose() ? 2 : 1;
    }

    public void setServerName(String name) {
        TextView nameText = rootView.findViewById(R.id.project_detail_operate_txt_server_name);
        nameText.setText(name);
    }

    public void setEnableSubmit(boolean enable) {
        rootView.findViewById(R.id.save_info).setEnabled(enable);
    }

    /**
     * Hides the soft keyboard for both text fields, whichever one has focus.
     */
    public void hideSoftInput() {
        UIUtil.hideSoftInput(mContext, project_detail_operate_edt_remark);
        UIUtil.hideSoftInput(mContext, project_detail_operate_edt_time);
    }
}
