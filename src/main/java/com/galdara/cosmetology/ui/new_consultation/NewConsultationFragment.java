/*
 * Hosts one consultation record: nine tab pages in a ViewPager, a header of customer account
 * details loaded from the server, and a right-side drawer whose NavigationView is refilled by
 * panel classes. The record arrives as a serialized bean in the arguments, so the fragment must be
 * built through newInstance before initView can read it. EventBus is registered in onViewCreated
 * and unregistered in onDestroy; in between, subscribers open customer info, plastic project and
 * image classify panels in the shared drawer. Header buttons book a next visit through
 * OrderNextView, complete the reception and then close the page by back press, or add a recharge
 * detail fragment.
 */
package com.galdara.cosmetology.ui.new_consultation;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.navigation.NavigationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.ConsultingListBean;
import com.galdara.cosmetology.bean.TabEntity;
import com.galdara.cosmetology.event.BaseInfoEvent;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.new_consultation.check_item.CheckItemFragment;
import com.galdara.cosmetology.ui.new_consultation.cosmetology_item.CosmetologyItemFragment;
import com.galdara.cosmetology.ui.new_consultation.customer_info_item.CustomerBaseInfoView;
import com.galdara.cosmetology.ui.new_consultation.customer_info_item.CustomerBodyInfoView;
import com.galdara.cosmetology.ui.new_consultation.customer_info_item.CustomerHistoryListView;
import com.galdara.cosmetology.ui.new_consultation.customer_info_item.CustomerInformationFragment;
import com.galdara.cosmetology.ui.new_consultation.dotcor_advise_item.DoctorAdviseItemFragment;
import com.galdara.cosmetology.ui.new_consultation.image_item.ImageItemFragment;
import com.galdara.cosmetology.ui.new_consultation.image_item.add_classify.ImageClassifyEvent;
import com.galdara.cosmetology.ui.new_consultation.image_item.add_classify.ImageClassifyListView;
import com.galdara.cosmetology.ui.new_consultation.inspect_item.InspectItemFragment;
import com.galdara.cosmetology.ui.new_consultation.nurse_station_item.NurseStationItemFragment;
import com.galdara.cosmetology.ui.new_consultation.plastic_item.PlasticItemFragment;
import com.galdara.cosmetology.ui.new_consultation.plastic_item.PlasticProjectEvent;
import com.galdara.cosmetology.ui.new_consultation.plastic_item.PlasticProjectListView;
import com.galdara.cosmetology.ui.new_consultation.plastic_item.SelectedPlasticProjectEvent;
import com.galdara.cosmetology.ui.new_consultation.recharge_detail.RechargeDetailFragment;
import com.galdara.cosmetology.ui.new_consultation.treat_item.TreatItemFragment;
import com.galdara.cosmetology.ui.new_consultation.utils.ConstantUtil;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.util.FragmentUtils;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.utils.ApiParameter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Header clicks go to the onClick override below, which first calls the base fragment's handler.
 */
public class NewConsultationFragment extends BaseCosmetologyFragment {

    /**
     * Argument key written by newInstance and read back in initView.
     */
    public static final String TAG_DATA_BEAN = "dataBean";

    private CommonTabLayout commonTabLayout;
    private ViewPager new_consultation_viewPager;
    private DrawerLayout new_consultation_dl;
    private NavigationView right_detail_navigationView;

    private ArrayList<CustomTabEntity> tabEntities;
    private List<Fragment> fragments;
    /**
     * Labels by index; they must stay in the same order as the pages added in initView, because
     * the adapter, the tab strip and both sync listeners match labels to pages by position.
     */
    private String[] titles = {"顾客信息", "检验项目", "检查项目", "治疗项目", "整形项目", "护士站", "美容", "影像", "医嘱"};
    private ConsultationPagerAdapter pagerAdapter;
    private PlasticProjectListView projectListView;
    private ImageClassifyListView classifyListView;
    private TextView customer_is_allergic_tv;
    private TextView customer_treatment_state_tv;
    private TextView customer_name_tv;
    private TextView customer_age_tv;
    private RoundedImageView customer_image_riv;
    private TextView customer_gender_tv;
    private ConstraintLayout currentBalanceCl;
    private TextView currentBalanceAmountTv;
    private TextView orderNextTv;
    private TextView completeReceptionTv;
    /**
     * Null until getMmeberAccount succeeds; a tap on the balance row before then hands null to
     * RechargeDetailFragment.
     */
    private CustomerAccountEntity accountEntity;
    private ConsultingListBean.DataBean mDataBean;

    /**
     * Stores the record in the arguments bundle, so it travels as a Serializable and reaches
     * initView through getArguments.
     */
    public static NewConsultationFragment newInstance(ConsultingListBean.DataBean dataBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG_DATA_BEAN, dataBean);
        NewConsultationFragment newConsultationFragment = new NewConsultationFragment();
        newConsultationFragment.setArguments(bundle);
        return newConsultationFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_consultation_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroy; EventBus rejects registering a subscriber that
        // is already registered, so this must not run twice before onDestroy.
        EventBus.getDefault().register(this);
        initView(view);
    }

    private void initView(View view) {
        // getArguments is dereferenced directly, so the fragment has to be created through
        // newInstance; every request and page below reads mDataBean.
        mDataBean = (ConsultingListBean.DataBean) getArguments().getSerializable(TAG_DATA_BEAN);
        commonTabLayout = view.findViewById(R.id.new_consultation_tablayout);
        new_consultation_viewPager = view.findViewById(R.id.new_consultation_viewPager);
        new_consultation_dl = view.findViewById(R.id.new_consultation_dl);
        right_detail_navigationView = view.findViewById(R.id.right_detail_navigationView);
        customer_is_allergic_tv = view.findViewById(R.id.customer_is_allergic_tv);
        customer_treatment_state_tv = view.findViewById(R.id.customer_treatment_state_tv);
        customer_name_tv = view.findViewById(R.id.customer_name_tv);
        customer_age_tv = view.findViewById(R.id.customer_age_tv);
        customer_image_riv = view.findViewById(R.id.customer_image_riv);
        customer_gender_tv = view.findViewById(R.id.customer_gender_tv);
        // Locked closed so swipes cannot open the drawer; it is opened only from code, as
        // OrderNextView does with openDrawer.
        new_consultation_dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        currentBalanceCl = view.findViewById(R.id.current_balance_cl);
        currentBalanceAmountTv = view.findViewById(R.id.current_balance_amount_tv);
        orderNextTv = view.findViewById(R.id.customer_order_state_tv);
        completeReceptionTv = view.findViewById(R.id.customer_admit_state_tv);
        // This fragment is the listener for all three header views; onClick tells them apart by
        // view id.
        orderNextTv.setOnClickListener(this);
        completeReceptionTv.setOnClickListener(this);
        currentBalanceCl.setOnClickListener(this);
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        // Page order must match titles: index 0 is customer information, 4 is plastic items, 8 is
        // doctor advice.
        fragments.add(CustomerInformationFragment.newInstance(mDataBean));
        fragments.add(InspectItemFragment.newInstance(mDataBean));
        fragments.add(CheckItemFragment.newInstance(mDataBean));
        fragments.add(TreatItemFragment.newInstance(mDataBean));
        fragments.add(PlasticItemFragment.newInstance(mDataBean));
        fragments.add(NurseStationItemFragment.newInstance(mDataBean));
        fragments.add(CosmetologyItemFragment.newInstance(mDataBean));
        fragments.add(ImageItemFragment.newInstance(mDataBean));
        fragments.add(DoctorAdviseItemFragment.newInstance(mDataBean));

        for (String s : this.titles) {
            tabEntities.add(new TabEntity(s));
        }
        // The child fragment manager ties the nine pages to this fragment's lifecycle, not the
        // activity's.
        pagerAdapter = new ConsultationPagerAdapter(getChildFragmentManager(), fragments, titles);
        new_consultation_viewPager.setAdapter(pagerAdapter);
        commonTabLayout.setTabData(tabEntities);
        // Tapping a tab moves the pager, and the page listener below highlights the matching tab
        // after a swipe, keeping the two in step.
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                new_consultation_viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        new_consultation_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
        // The complete-reception button is hidden for records with tab type 2 and shown for any
        // other value.
        completeReceptionTv.setVisibility(mDataBean.getTabType() == 2 ? View.GONE : View.VISIBLE);
        // Built at once, unlike classifyListView, which is built on the first classify event.
        projectListView = new PlasticProjectListView(getActivity(), new_consultation_dl, right_detail_navigationView);
        // Called last because its success callback writes into the header views bound above.
        getCustomerAccountInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Each tap builds a new form, which replaces the drawer's contents and opens it.
        if (id == R.id.customer_order_state_tv) {
            new OrderNextView(getActivity(), new_consultation_dl, right_detail_navigationView, this,mDataBean);
        } else if (id == R.id.customer_admit_state_tv) {
            completeReception();
        } else if (id == R.id.current_balance_cl) {
            // Adds the recharge page into the host activity's content container; both casts
            // require the host to be CosmetologyMainActivity.
            FragmentUtils.add(((CosmetologyMainActivity)getActivity()).fm, RechargeDetailFragment.newInstance(accountEntity,mDataBean.getProcessId()), ((CosmetologyMainActivity)getActivity()).fl_content);
        }
    }

    /**
     * 展示基础信息提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNavigationView(BaseInfoEvent baseInfoEvent) {
        // The event type picks which panel is built into the shared drawer; a type matching none
        // of the three cases does nothing.
        switch (baseInfoEvent.getType()) {
            case ConstantUtil.CONSULTATION_CUSTOMER_INFO_DETAIL:
                new CustomerBaseInfoView(context, new_consultation_dl, right_detail_navigationView, baseInfoEvent.getCustomerBaseInfoEntity());
                break;
            case ConstantUtil.CONSULTATION_BODY_INFO_DETAIL:
                new CustomerBodyInfoView(getActivity(), new_consultation_dl, right_detail_navigationView, baseInfoEvent.getCustomerBaseInfoEntity());
                break;
            case ConstantUtil.CONSULTATION_HISTORY_LIST:
                new CustomerHistoryListView(getActivity(), new_consultation_dl, right_detail_navigationView, baseInfoEvent.getCustomerBaseInfoEntity());
                break;
        }
    }

    /**
     * 显示整形项目列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPlasticListView(PlasticProjectEvent plasticProjectEvent) {
        // Opens the plastic project list for the area id carried by the event.
        projectListView.open(plasticProjectEvent.getAreaId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSelectedPlasticList(SelectedPlasticProjectEvent plasticProjectEvent) {
        // Only events whose area id is -1 pass the selected list on; any other area id is ignored
        // here.
        if (projectListView != null && plasticProjectEvent.getAreaId() == -1) {
            projectListView.getSelectedPlasticList(plasticProjectEvent.getPlasticEntityList());
        }
    }

    /**
     * 显示影像打标签内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAllImageClassify(ImageClassifyEvent imageClassifyEvent) {
        // Events that carry an add-classify entity are ignored; only those without one open the
        // list.
        if (imageClassifyEvent.getAddClassifyEntity() != null) {
            return;
        }
        // Created once on first use and reused afterwards; closeAllImageClassify checks for null
        // because it may never have been built.
        if (classifyListView == null) {
            classifyListView = new ImageClassifyListView(getActivity(), new_consultation_dl, right_detail_navigationView);
        }
        classifyListView.open(imageClassifyEvent.getCurrentList());
    }

    /**
     * 关闭影像标签栏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeAllImageClassify(String type) {
        // Any other string posted on the bus is ignored by this subscriber.
        if (TextUtils.equals("close_add_image_classify_drawerlayout", type)) {
            if (classifyListView != null) {
                classifyListView.close();
            }
        }
    }

    /**
     * 获取用户充值余额
     */
    private void getCustomerAccountInfo() {
        // The account is looked up by the record's member id; the response fills the header and is
        // kept for the recharge page.
        ApiParameter<String, Object> apiParameter = new ApiParameter<>();
        apiParameter.add("memberId", mDataBean.getMemberId());
        HttpManager.buildPostRequest(this, "newMedical/getMmeberAccount", apiParameter).execute(new SubscriberNetCallBack<CustomerAccountEntity>() {
            @Override
            protected void onSuccess(CustomerAccountEntity response, int id) {
                accountEntity = response;
                // Only "0" hides the allergy badge; any other value, null included, shows it.
                if (TextUtils.equals("0", response.getAllergy())) {
                    customer_is_allergic_tv.setVisibility(View.GONE);
                } else {
                    customer_is_allergic_tv.setVisibility(View.VISIBLE);
                    customer_is_allergic_tv.setText("过敏");
                }

                // An empty count leaves the label untouched; otherwise a count above 1 shows the
                // return-visit label, e.g. "3" gives 复诊 and "1" gives 新客.
                if (!TextUtils.isEmpty(response.getCount())) {
                    customer_treatment_state_tv.setText(Integer.parseInt(response.getCount()) > 1 ? "复诊" : "新客");
                }
                // Gender "1" selects the male icon and label; any other value, null included,
                // selects female.
                customer_image_riv.setImageResource(TextUtils.equals("1", response.getGender()) ? R.mipmap.customer_male_icon : R.mipmap.customer_female_icon);
                customer_name_tv.setText(response.getMemberName());
                customer_age_tv.setText(response.getAge() + "岁");
                customer_gender_tv.setText(TextUtils.equals("1", response.getGender()) ? "男" : "女");
                // An empty principal shows "0.00"; otherwise it is parsed as a double and
                // formatted by DecimalFormatUtil, then shown after a ¥ sign.
                String balance = TextUtils.isEmpty(response.getPrincapal()) ? "0.00" : DecimalFormatUtil.formatData(Double.parseDouble(response.getPrincapal()));
                currentBalanceAmountTv.setText("¥" + balance);
            }

            @Override
            protected void onFailure(String message) {
                // On failure only a toast is shown and the header keeps its layout defaults.
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * 完成接诊
     */
    private void completeReception() {

        ApiParameter<String, Object> apiParameter = new ApiParameter<>();
        apiParameter.add("processId", mDataBean.getProcessId());
        // On success the string event lets other subscribers reload the completed list before this
        // page closes.
        HttpManager.buildPostRequest(this, "medical/consultingToComplete", apiParameter).execute(new SubscriberNetCallBack() {
            @Override
            protected void onSuccess(Object response, int id) {
                EventBus.getDefault().post("reload_consultation_complete_list");
                closePage();
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Public because OrderNextView calls it after a booking; closes through the host activity's
     * back press and does nothing when context is null or not an Activity.
     */
    public void closePage() {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onViewCreated so the bus drops its reference to this fragment.
        EventBus.getDefault().unregister(this);
    }
}
