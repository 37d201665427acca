/*
 * Builds the book-next-visit form inside the consultation drawer: the constructor inflates the
 * layout into the NavigationView, replacing what it held, and opens the drawer at the end edge.
 * The date row starts at now in "yyyy-MM-dd HH:mm" and can be changed through a time picker; the
 * project row opens a dropdown filled from getServiceInfo for the current user's merchant. Picking
 * a project stores serviceId and serviceName, which ordeNext requires before posting addBespoke.
 * On success the drawer closes and the owning fragment closes its page.
 */
package com.galdara.cosmetology.ui.new_consultation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.android.material.navigation.NavigationView;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.ConsultingListBean;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderNextView {

    private Context context;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private View orderView;
    private ConstraintLayout dateCl;
    private TextView dateTv;
    private LinearLayout projectSelectLl;
    private TextView projectNameTv;
    private TextView confimTv;
    private TextView cancelTv;
    private NewConsultationFragment newConsultationFragment;
    private ConsultingListBean.DataBean mDataBean;
    /**
     * Empty until a project is picked from the dropdown; ordeNext refuses to submit while it is
     * empty.
     */
    private String serviceId;
    private String serviceName;

    public OrderNextView(Context context, DrawerLayout drawerLayout, NavigationView navigationView,
                         NewConsultationFragment newConsultationFragment, ConsultingListBean.DataBean mDataBean) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
        this.newConsultationFragment = newConsultationFragment;
        this.mDataBean = mDataBean;
        init();
    }

    private void init() {
        // Inflated without a parent and then added to the navigation view by hand.
        orderView = LayoutInflater.from(context).inflate(R.layout.order_next_view_layout, null);
        // The drawer panel is shared with other panels, so whatever it showed before is removed
        // first.
        navigationView.removeAllViews();
        navigationView.addView(orderView);
        dateCl = orderView.findViewById(R.id.order_next_date_cl);
        projectSelectLl = orderView.findViewById(R.id.order_project_select_ll);
        confimTv = orderView.findViewById(R.id.order_next_confirm_tv);
        cancelTv = orderView.findViewById(R.id.order_next_cancel_tv);
        dateTv = orderView.findViewById(R.id.order_next_date_tv);
        projectNameTv = orderView.findViewById(R.id.order_project_name_tv);
        drawerLayout.openDrawer(GravityCompat.END);
        // Default is now, in the same minute-precision pattern that selectDate parses back and
        // that ordeNext sends as bespokeTime.
        dateTv.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm", Calendar.getInstance().getTime()));

        dateCl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                selectDate(context, dateTv);
            }
        });
        projectSelectLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The popup gets the row's measured width so the dropdown lines up under it.
                SelectItemPopupWindow popupWindow = new SelectItemPopupWindow(context, projectSelectLl.getMeasuredWidth());
                getProject(popupWindow, projectSelectLl);
            }
        });
        // Cancel only closes the drawer; nothing is sent and the fields are not cleared.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.END);
            }
        });
        confimTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ordeNext();
            }
        });

    }

    /**
     * 预约时间选择
     */
    private void selectDate(Context context, final TextView textView) {

        // Works like ExecutDateUtil but with minute precision and YMDHM mode, so the text keeps
        // the "yyyy-MM-dd HH:mm" format this form sends.
        String executDateStr = textView.getText().toString();
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 5);

        new TimeSelectorHelper.Builder(context).setOnTimeSelectorListener(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                textView.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm", date));
            }
        }).setStartDate(Calendar.getInstance())
                .setSelectedDate(TimeSelectorHelper.getCalendarByDate(executDateStr, "yyyy-MM-dd HH:mm"))
                .setMode(TimeSelectorHelper.MODE.YMDHM)
                .setEndDate(endDate)
                .build()
                .showDialog();
    }

    private void getProject(final SelectItemPopupWindow popupWindow, View anchor) {
        // The popup appears at once and is filled when the response arrives; it is dismissed on
        // failure or an empty list.
        popupWindow.showAsDropDown(anchor);
        ApiParameter<String, Object> apiParameter = new ApiParameter<>();
        apiParameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId());
        HttpManager.buildPostRequest(this, "medical/getServiceInfo", apiParameter).execute(new SubscriberNetCallBack<List<ProjectEntity>>() {
            @Override
            protected void onSuccess(List<ProjectEntity> response, int id) {
                if (response.size() > 0) {
                    List<MedicalItemEntity> medicalItemEntities = new ArrayList<>();
                    for (ProjectEntity entity : response) {
                        MedicalItemEntity item = new MedicalItemEntity();
                        // The int id becomes the item's service id; itemSelected turns it into the
                        // serviceId string.
                        item.setServiceId(entity.id);
                        item.setGoodsName(entity.serviceName);
                        medicalItemEntities.add(item);
                    }
                    popupWindow.showContent();
                    popupWindow.setData(medicalItemEntities);
                    popupWindow.setOnItemSelectedListener(new SelectItemPopupWindow.OnItemSelectedListener() {
                        @Override
                        public void itemSelected(MedicalItemEntity medicalItemEntity) {
                            projectNameTv.setText(medicalItemEntity.getGoodsName());
                            // Concatenation turns the id into text, e.g. 12 becomes "12".
                            serviceId = medicalItemEntity.getServiceId() + "";
                            serviceName = medicalItemEntity.getGoodsName();
                        }
                    });
                } else {
                    popupWindow.dismiss();
                }


            }

            @Override
            protected void onFailure(String message) {
                popupWindow.dismiss();
                ToastUitl.showShort(message);
            }
        });

    }

    /**
     * Shape of each element of the getServiceInfo list as typed by the callback; only id and
     * serviceName are read.
     */
    public class ProjectEntity {

        public int id;
        public String serviceName;

    }

    private void ordeNext() {
        // A project must be chosen first; without one a toast asks for it and no request is made.
        if (TextUtils.isEmpty(this.serviceId) || TextUtils.isEmpty(this.serviceId)) {
            com.calratix.common.utils.ToastUitl.showShort("请选择咨询项目");
            return;
        }
        ApiParameter<String, Object> loginParameter = new ApiParameter<>();
        // The request combines the logged-in user, the consultation's member and advisor fields,
        // the date row text and the chosen service.
        loginParameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("memberId", mDataBean.getMemberId())
                .add("bespokeTime", dateTv.getText().toString())
                .add("userId", BaseCommonConstant.getUser().getId())
                .add("advUserId", mDataBean.getAdvUserId())
                .add("advUserName", mDataBean.getAdvUserName())
                .add("serviceId", this.serviceId)
                .add("serviceName", this.serviceName);
        HttpManager.buildPostRequest(this, "medical/addBespoke", loginParameter).execute(new SubscriberNetCallBack() {
            @Override
            protected void onSuccess(Object response, int id) {
                // The drawer is closed first, then the fragment leaves the consultation page by
                // back press.
                drawerLayout.closeDrawer(GravityCompat.END);
                newConsultationFragment.closePage();
            }

            @Override
            protected void onFailure(String message) {
                // On failure the form stays open with its values, so confirm can be pressed again.
                com.calratix.common.utils.ToastUitl.showShort(message);
            }
        });
    }

}
