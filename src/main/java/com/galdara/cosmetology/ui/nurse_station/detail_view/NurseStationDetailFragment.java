/*
 * Shows one customer's detail screen for the nurse station. It has a header with allergy flag,
 * visit label, name, age, gender and avatar, plus seven tabbed child pages. The customer record
 * arrives through newInstance as a Parcelable argument and is read back in initView. It is then
 * passed to every child page and to the account request. initView builds the pager and tab bar
 * from parallel fragment and title lists, keeps them on the same index through two listeners, and
 * then starts the network call that fills the header. While registered on the default EventBus, it
 * builds a side panel in the drawer for each nurse-type BaseInfoEvent. On destroy it posts a
 * String event and unregisters.
 */
package com.galdara.cosmetology.ui.nurse_station.detail_view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.navigation.NavigationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.TabEntity;
import com.galdara.cosmetology.event.BaseInfoEvent;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.new_consultation.ConsultationPagerAdapter;
import com.galdara.cosmetology.ui.new_consultation.CustomerAccountEntity;
import com.galdara.cosmetology.ui.new_consultation.customer_info_item.CustomerBaseInfoView;
import com.galdara.cosmetology.ui.new_consultation.customer_info_item.CustomerBodyInfoView;
import com.galdara.cosmetology.ui.new_consultation.customer_info_item.CustomerHistoryListView;
import com.galdara.cosmetology.ui.new_consultation.utils.ConstantUtil;
import com.galdara.cosmetology.ui.nurse_station.detail_view.check_item.NurseStationCheckFragment;
import com.galdara.cosmetology.ui.nurse_station.detail_view.cosmetology_item.NurseStationCosmetologyFragment;
import com.galdara.cosmetology.ui.nurse_station.detail_view.customer_info_item.NurseStationCustomerInfoFragment;
import com.galdara.cosmetology.ui.nurse_station.detail_view.doctor_advise_item.NurseStationDoctorAdviseFragment;
import com.galdara.cosmetology.ui.nurse_station.detail_view.inspect_item.NurseStationInspectFragment;
import com.galdara.cosmetology.ui.nurse_station.detail_view.nurse_item.NurseStationNurseFragment;
import com.galdara.cosmetology.ui.nurse_station.detail_view.treat_item.NurseStationTreatFragment;
import com.galdara.cosmetology.ui.nurse_station.main_view.outpatient_customer.OuPatientCustomerEntity;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.ApiParameter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NurseStationDetailFragment extends BaseFragment {

    private CommonTabLayout commonTabLayout;
    private ViewPager viewPager;
    /**
     * Header views that getCustomerAccountInfo fills once the account response arrives. Until
     * then, or after a failure, they show what the layout defines.
     */
    private TextView customer_is_allergic_tv, customer_treatment_state_tv, customer_name_tv, customer_gender_tv, customer_age_tv;
    private RoundedImageView customer_image_riv;
    /**
     * Child pages in tab order. Index i here must match titles[i] and the tab entity built from
     * it.
     */
    private List<Fragment> fragments;
    private ArrayList<CustomTabEntity> tabEntities;
    private ConsultationPagerAdapter pagerAdapter;
    /**
     * Seven tab labels, matching the fragments list in count and order. Adding a page means adding
     * a title at the same index; otherwise tab and page positions drift apart.
     */
    private String[] titles = {"顾客信息", "检验项目", "检查项目", "治疗项目", "护士项目", "美容","医嘱"};
    /**
     * Read from the arguments in initView. All seven child pages and the account request use this
     * one instance.
     */
    private OuPatientCustomerEntity.ReceivedListBean receivedListBean;
    private DrawerLayout nurse_station_dl;
    private NavigationView right_detail_navigationView;
    private LinearLayout backLl;

    /**
     * Stores the record under the key "receivedListBean", which initView reads back with the same
     * key. The two strings must stay equal, or the bean comes back null and getCustomerAccountInfo
     * throws on getMemberId.
     */
    public static NurseStationDetailFragment newInstance(OuPatientCustomerEntity.ReceivedListBean receivedListBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("receivedListBean", receivedListBean);
        NurseStationDetailFragment nurseStationDetailFragment = new NurseStationDetailFragment();
        nurseStationDetailFragment.setArguments(bundle);
        return nurseStationDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nurse_station_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pairs with the unregister in onDestroy. Between the two calls, showNavigationView
        // receives BaseInfoEvent posts.
        EventBus.getDefault().register(this);
        initView(view);
    }

    private void initView(View view) {
        receivedListBean = getArguments().getParcelable("receivedListBean");
        commonTabLayout = view.findViewById(R.id.nurse_station_detail_tablayout);
        viewPager = view.findViewById(R.id.nurse_station_detail_viewPager);
        customer_is_allergic_tv = view.findViewById(R.id.customer_is_allergic_tv);
        customer_treatment_state_tv = view.findViewById(R.id.customer_treatment_state_tv);
        customer_name_tv = view.findViewById(R.id.customer_name_tv);
        customer_age_tv = view.findViewById(R.id.customer_age_tv);
        customer_image_riv = view.findViewById(R.id.customer_image_riv);
        customer_gender_tv = view.findViewById(R.id.customer_gender_tv);
        nurse_station_dl = view.findViewById(R.id.nurse_station_dl);
        right_detail_navigationView = view.findViewById(R.id.right_detail_navigationView);
        backLl = view.findViewById(R.id.nurse_station_detail_back_ll);
        // Locked closed so the drawer cannot be swiped open by hand. In this class its only use is
        // as the container handed to the side panel views in showNavigationView.
        nurse_station_dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        fragments = new ArrayList<>();
        tabEntities = new ArrayList<>();
        // All seven pages receive the same record, and the order of these calls defines tab
        // positions 0 to 6.
        fragments.add(NurseStationCustomerInfoFragment.newInstance(receivedListBean));
        fragments.add(NurseStationInspectFragment.newInstance(receivedListBean));
        fragments.add(NurseStationCheckFragment.newInstance(receivedListBean));
        fragments.add(NurseStationTreatFragment.newInstance(receivedListBean));
        fragments.add(NurseStationNurseFragment.newInstance(receivedListBean));
        fragments.add(NurseStationCosmetologyFragment.newInstance(receivedListBean));
        fragments.add(NurseStationDoctorAdviseFragment.newInstance(receivedListBean));
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i]));
        }
        // The adapter gets the child fragment manager, so the pages are nested under this fragment
        // rather than added directly to the activity.
        pagerAdapter = new ConsultationPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        commonTabLayout.setTabData(tabEntities);
        // A tab tap moves the pager to the same index; reselecting the current tab does nothing.
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Reverse direction of the tab listener. A swipe that lands on a page marks its tab; for
        // example, swiping from page 1 to page 2 makes tab 2 current.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                commonTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        backLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Hands the tap to the host activity's back handling. When context is absent or is
                // not an Activity, the tap is ignored.
                if (context != null && context instanceof Activity){
                    ((Activity) context).onBackPressed();
                }
            }
        });

        // Started last, after every view is looked up, because its success callback writes into
        // the header views.
        getCustomerAccountInfo();
    }

    /**
     * Runs on the main thread because it builds views. Only types 3, 4 and 5 match a case, so an
     * event with type 0, 1 or 2 reaches this method and does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNavigationView(BaseInfoEvent baseInfoEvent) {
        switch (baseInfoEvent.getType()) {
            case ConstantUtil.NURSE_CUSTOMER_INFO_DETAIL:
                // Each case constructs a panel with the drawer and navigation view and keeps no
                // reference to it. This case passes the fragment's context field, while the other
                // two pass getActivity().
                new CustomerBaseInfoView(context, nurse_station_dl, right_detail_navigationView, baseInfoEvent.getCustomerBaseInfoEntity());
                break;
            case ConstantUtil.NURSE_BODY_INFO_DETAIL:
                new CustomerBodyInfoView(getActivity(), nurse_station_dl, right_detail_navigationView, baseInfoEvent.getCustomerBaseInfoEntity());
                break;
            case ConstantUtil.NURSE_HISTORY_LIST:
                new CustomerHistoryListView(getActivity(),nurse_station_dl,right_detail_navigationView,baseInfoEvent.getCustomerBaseInfoEntity());
                break;
        }
    }

    private void getCustomerAccountInfo() {
        ApiParameter<String, Object> itemAccountInfoParameter = new ApiParameter<>();
        // Sends the member id from the received record as the only parameter. The response is
        // delivered as a CustomerAccountEntity.
        itemAccountInfoParameter.add("memberId", receivedListBean.getMemberId());
        HttpManager.buildPostRequest(this, "newMedical/getMmeberAccount", itemAccountInfoParameter)
                .execute(new SubscriberNetCallBack<CustomerAccountEntity>() {
                    @Override
                    protected void onSuccess(CustomerAccountEntity response, int id) {
                        // Any allergy value other than the exact string "0", null included, shows
                        // the allergy tag.
                        if (TextUtils.equals("0", response.getAllergy())) {//是否过敏，0是不过敏
                            customer_is_allergic_tv.setVisibility(View.GONE);
                        } else {
                            customer_is_allergic_tv.setVisibility(View.VISIBLE);
                            customer_is_allergic_tv.setText("过敏");
                        }
                        // An empty or null count leaves the visit label as laid out. Otherwise the
                        // count is parsed as an int: "3" gives the return-visit label and "1" the
                        // new-customer label, while non-numeric text throws NumberFormatException
                        // inside this callback.
                        if (!TextUtils.isEmpty(response.getCount())) {
                            customer_treatment_state_tv.setText(Integer.parseInt(response.getCount()) > 1 ? "复诊" : "新客");//到诊次数，大于1是复诊
                        }
                        // Gender "1" selects the male icon and label. Every other value, null
                        // included, gives the female icon here and the female label two lines
                        // below.
                        customer_image_riv.setImageResource(TextUtils.equals("1", response.getGender())?R.mipmap.customer_male_icon:R.mipmap.customer_female_icon);
                        customer_name_tv.setText(response.getMemberName());
                        // The age is concatenated with the suffix, so it shows exactly as the
                        // response gives it.
                        customer_age_tv.setText(response.getAge() + "岁");
                        customer_gender_tv.setText(TextUtils.equals("1", response.getGender()) ? "男" : "女");
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // Failure only shows the message, and the header keeps its layout
                        // defaults.
                        ToastUitl.showShort(msg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts a plain String event before unregistering, and any subscriber that accepts String
        // events receives this text. This class subscribes only to BaseInfoEvent, so it does not
        // react to its own post.
        EventBus.getDefault().post("refresh_out_patient_customer_list");
        EventBus.getDefault().unregister(this);
    }
}
