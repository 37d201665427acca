/*
 * Hosts a settlement page and a record page in a ViewPager under a tab bar, above a shared filter
 * bar with customer name, date range and pay mode. Tab and pager listeners mirror each other, and
 * both hide the pay-mode selector on the settlement page. The search button reloads only the page
 * currently showing, and the filter values are exposed through public getters. The pay-mode popup
 * maps each label to a numeric payType, with -1 meaning all modes.
 */
package com.galdara.cosmetology.ui.charge_manage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.TabEntity;
import com.galdara.cosmetology.ui.charge_manage.charge_record.ChargeRecordFragment;
import com.galdara.cosmetology.ui.charge_manage.charge_settlement.ChargeSettlementFragment;
import com.galdara.cosmetology.ui.new_consultation.ConsultationPagerAdapter;
import com.galdara.cosmetology.ui.new_consultation.MedicalItemEntity;
import com.galdara.cosmetology.ui.new_consultation.SelectItemPopupWindow;
import com.galdara.cosmetology.view.DateRangeView;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ChargeManageMainFragment extends BaseFragment {

    /**
     * Order must match the fragments list, settlement at 0 and record at 1, which the switch in
     * onClick also assumes.
     */
    private String[] titles = {"收费结算", "收费记录"};
    private EditText customerName;
    private TextView searchTv;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private CommonTabLayout commonTabLayout;
    private DateRangeView dateRangeView;
    private ConsultationPagerAdapter pagerAdapter;
    private ArrayList<CustomTabEntity> tabEntities;
    private ChargeSettlementFragment chargeSettlementFragment;
    private ChargeRecordFragment chargeRecordFragment;

    private LinearLayout payModeLl;
    private TextView payModeTv;
    /**
     * Each label must match a case in itemSelected's switch; an unmatched label would change the
     * text but leave payType as it was.
     */
    private String[] payModes = {"全部", "本金支付", "现金支付", "混合支付", "微信支付", "支付宝支付", "信用卡支付", "储蓄卡支付"};
    /**
     * Starts at -1, the 全部 value; codes come from itemSelected, for example 现金支付 gives 2.
     */
    private int payType=-1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with attachToRoot false lets the root's layout params apply
        // without adding the view twice.
        return inflater.inflate(R.layout.fragment_charge_manage_main_layout, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    private void initView(View mView) {
        fragments = new ArrayList<>();
        tabEntities = new ArrayList<>();
        commonTabLayout = mView.findViewById(R.id.charge_manage_main_tablayout);
        customerName = mView.findViewById(R.id.charge_manage_customer_name_et);
        searchTv = mView.findViewById(R.id.charge_manage_search_tv);
        viewPager = mView.findViewById(R.id.charge_manage_main_viewPager);
        dateRangeView = mView.findViewById(R.id.charge_manage_dateRangeView);
        payModeLl = mView.findViewById(R.id.charge_manage_pay_mode_ll);
        payModeTv = mView.findViewById(R.id.charge_manage_pay_mode_tv);
        // Both clicks go to this fragment's onClick, which tells them apart by view id.
        searchTv.setOnClickListener(this);
        payModeLl.setOnClickListener(this);
        chargeSettlementFragment = new ChargeSettlementFragment();
        chargeRecordFragment = new ChargeRecordFragment();
        fragments.add(chargeSettlementFragment);
        fragments.add(chargeRecordFragment);
        for (String title : titles) {
            tabEntities.add(new TabEntity(title));
        }
        // Uses the child fragment manager so both pages are nested in this fragment.
        pagerAdapter = new ConsultationPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Tabs are built from the same titles array, so tab index and page index line up.
        commonTabLayout.setTabData(tabEntities);

        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // INVISIBLE rather than GONE keeps the selector's space, so the filter bar keeps
                // its layout when switching tabs.
                payModeLl.setVisibility(position==0?View.INVISIBLE:View.VISIBLE);
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the tab bar in step; calling setCurrentTab from here does not fire
                // onTabSelect, so the two listeners do not loop.
                payModeLl.setVisibility(position==0?View.INVISIBLE:View.VISIBLE);
                commonTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both ends default to today.
        String time = DateUtils.getTime("yyyy-MM-dd");
        dateRangeView.setBegin(time);
        dateRangeView.setEnd(time);
    }


    public int getPayMode() {
        return payType;
    }
    public String getMemberName() {
        // Returned untrimmed, exactly as typed.
        return customerName.getText().toString();
    }

    public String getBeginTime() {
        return dateRangeView.getBegin();
    }

    public String getEndTime() {
        return dateRangeView.getEnd();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.charge_manage_search_tv) {
            // Only the visible page reloads; the other keeps its data until searched while
            // showing.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    chargeSettlementFragment.getChargeSettlementList(true);
                    break;
                case 1:
                    chargeRecordFragment.getChargeRecordList(true);
                    break;
            }
        } else if (id == R.id.charge_manage_pay_mode_ll) {
            // A new popup each tap, as wide as the selector's measured width.
            SelectItemPopupWindow selectItemPopupWindow = new SelectItemPopupWindow(context,
                    payModeLl.getMeasuredWidth());
            List<MedicalItemEntity> list = new ArrayList<>();
            for (String s : payModes) {
                MedicalItemEntity payModeItem = new MedicalItemEntity();
                payModeItem.setGoodsName(s);
                list.add(payModeItem);
            }
            selectItemPopupWindow.showContent();
            selectItemPopupWindow.setData(list);
            selectItemPopupWindow.showAsDropDown(payModeLl);
            selectItemPopupWindow.setOnItemSelectedListener(new SelectItemPopupWindow.OnItemSelectedListener() {
                @Override
                public void itemSelected(MedicalItemEntity item) {
                    payModeTv.setText(item.getGoodsName());
                    // The label updates first, then the code, for example 微信支付 sets 4; the list
                    // itself reloads only on the next search.
                    switch (item.getGoodsName()) {
                        case "全部":
                            payType= -1;
                            break;
                        case "本金支付":
                            payType= 0;
                            break;
                        case "现金支付":
                            payType= 2;
                            break;
                        case "混合支付":
                            payType= 3;
                            break;
                        case "微信支付":
                            payType= 4;
                            break;
                        case "支付宝支付":
                            payType= 5;
                            break;
                        case "信用卡支付":
                            payType= 6;
                            break;
                        case "储蓄卡支付":
                            payType= 7;
                            break;
                    }
                }
            });
        }
    }
}
