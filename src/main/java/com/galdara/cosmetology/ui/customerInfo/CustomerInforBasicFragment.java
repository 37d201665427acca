/*
 * Shows a customer's basic and detailed profile as two lists, each backed by its own RecyclerView,
 * CommonInfoAdapter and PageStatusHelper. newInstance packs the member id, process id and age into
 * the fragment arguments, and onViewCreated reads them back, wires up both lists, shows loading on
 * the summary list and calls initData. initData posts the member id to the medical basic-info
 * endpoint. On success it rebuilds both entity lists, turning coded fields into display labels,
 * and hands them to the adapters. A null result sets both helpers to empty and a failure sets both
 * to error, where a tap on either reruns the request.
 */
package com.galdara.cosmetology.ui.customerInfo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.adapter.CommonInfoAdapter;
import com.galdara.cosmetology.bean.CommonEntity;
import com.galdara.cosmetology.bean.CustomerInforBasicBean;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomerInforBasicFragment extends BaseFragment {

    /**
     * Filled only from the arguments bundle in onViewCreated; age is displayed as given and is not
     * taken from the server response.
     */
    private String mMemberId, mProcessId, age;
    /**
     * bodyAdapter feeds the summary list and bodyDetailAdapter the detail list; both are created
     * once per view.
     */
    private CommonInfoAdapter bodyAdapter, bodyDetailAdapter;
    /**
     * Created once in onViewCreated and cleared at the start of each successful response, so a
     * retry rebuilds rows instead of appending duplicates.
     */
    private List<CommonEntity> basicList, basicDetailList;
    private RecyclerView recycler_abstract_info, recycler_detail_info;
    /**
     * helper tracks the summary list and detailHelper the detail list, so each list shows its own
     * loading, empty or error state.
     */
    private PageStatusHelper helper, detailHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_basic, null);
    }

    /**
     * The bundle keys here must match the ones read in onViewCreated; creating the fragment any
     * other way leaves getArguments() null and fails there.
     */
    public static CustomerInforBasicFragment newInstance(String memberId, String processId, String age) {
        Bundle bundle = new Bundle();
        bundle.putString("memberId", memberId);
        bundle.putString("processId", processId);
        bundle.putString("age", age);
        CustomerInforBasicFragment fragment = new CustomerInforBasicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Precondition: the fragment was built through newInstance, otherwise getArguments()
        // returns null and these reads throw.
        mMemberId = getArguments().getString("memberId");
        mProcessId = getArguments().getString("processId");
        age = getArguments().getString("age");
        basicList = new ArrayList<>();
        basicDetailList = new ArrayList<>();
        recycler_abstract_info = view.findViewById(R.id.recycler_abstract_info);
        recycler_detail_info = view.findViewById(R.id.recycler_detail_info);
        recycler_abstract_info.setLayoutManager(new LinearLayoutManager(context));
        recycler_detail_info.setLayoutManager(new LinearLayoutManager(context));
        bodyAdapter = new CommonInfoAdapter();
        bodyDetailAdapter = new CommonInfoAdapter();
        recycler_abstract_info.setAdapter(bodyAdapter);
        recycler_detail_info.setAdapter(bodyDetailAdapter);
        helper = new PageStatusHelper(getContext());
        detailHelper = new PageStatusHelper(getContext());
        // Each helper is bound to one list, so both lists switch state independently even though
        // one request fills both.
        detailHelper.bindView(recycler_detail_info);
        detailHelper.getBuilder().setTextColor(Color.BLACK);
        // Both error listeners call the same request, because a single response supplies the
        // summary and the detail rows together.
        detailHelper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View view) {
                initData(mMemberId);
            }
        });
        helper.bindView(recycler_abstract_info);
        helper.getBuilder().setTextColor(Color.BLACK);
        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View view) {
                initData(mMemberId);
            }
        });
        // Only the summary helper is put into the loading state before the first request.
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        initData(mMemberId);
    }

    /**
     * The parameter shadows the field of the same name, and callers always pass that field.
     */
    private void initData(String mMemberId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("memberId", mMemberId);
        // The request body carries a single key, memberId; the typed callback receives the parsed
        // CustomerInforBasicBean or a failure message.
        HttpManager.buildPostRequest(this, "medical/getMedicalBasicInfo", map).execute(new SubscriberNetCallBack<CustomerInforBasicBean>() {
            @Override
            protected void onSuccess(CustomerInforBasicBean customerInforBasicBean, int id) {
                // A null bean means the call succeeded with no data, which is shown as the empty
                // state on both lists rather than as an error.
                if (customerInforBasicBean != null) {
                    try {
                        recycler_abstract_info.setVisibility(View.VISIBLE);
                        recycler_detail_info.setVisibility(View.VISIBLE);
                        basicList.clear();
                        basicDetailList.clear();
                        // Each list opens with a header entity marked ITEM_TYPE_HEAD, and every
                        // later row is a label/value pair.
                        basicList.add(new CommonEntity("基本信息", CommonEntity.ITEM_TYPE_HEAD));
                        basicList.add(new CommonEntity("顾客姓名", customerInforBasicBean.getMemberName()));
                        // Gender codes "0", "1" and "2" each map to a fixed label, and any other
                        // value, including null, gives an empty value. Calling equals on the
                        // literal keeps a null field from throwing.
                        if ("0".equals(customerInforBasicBean.getGender())) {
                            basicList.add(new CommonEntity("性别", "女"));
                        } else if ("1".equals(customerInforBasicBean.getGender())) {
                            basicList.add(new CommonEntity("性别", "男"));
                        } else if ("2".equals(customerInforBasicBean.getGender())) {
                            basicList.add(new CommonEntity("性别", "保密"));
                        } else {
                            basicList.add(new CommonEntity("性别", ""));
                        }
                        // Plain string concatenation is used here, so age "25" becomes "25"
                        // followed by the unit suffix, and a null age turns into the text "null"
                        // plus the suffix.
                        basicList.add(new CommonEntity("顾客年龄", age + "岁"));
                        basicList.add(new CommonEntity("出生年月", customerInforBasicBean.getBirthday()));
                        basicList.add(new CommonEntity("手机号码", customerInforBasicBean.getMobile()));
                        basicList.add(new CommonEntity("身份证号", customerInforBasicBean.getIdNumber()));
                        // Source codes "7" to "11" map to labels, and any other code gives a
                        // blank. Codes "9" and "10" also add the introducer's name under different
                        // labels, so the summary has 9 rows for those codes and 8 for the rest.
                        if ("7".equals(customerInforBasicBean.getDataSource())) {
                            basicList.add(new CommonEntity("来源", "美团"));
                        } else if ("8".equals(customerInforBasicBean.getDataSource())) {
                            basicList.add(new CommonEntity("来源", "更美App"));
                        } else if ("9".equals(customerInforBasicBean.getDataSource())) {
                            basicList.add(new CommonEntity("来源", "自进"));
                            basicList.add(new CommonEntity("销售员工", customerInforBasicBean.getIntroducerName()));
                        } else if ("10".equals(customerInforBasicBean.getDataSource())) {
                            basicList.add(new CommonEntity("来源", "老带新"));
                            basicList.add(new CommonEntity("介绍人", customerInforBasicBean.getIntroducerName()));
                        } else if ("11".equals(customerInforBasicBean.getDataSource())) {
                            basicList.add(new CommonEntity("来源", "其他"));
                        } else {
                            basicList.add(new CommonEntity("来源", ""));
                        }
                        // The summary list reaches its adapter before the detail list is built.
                        bodyAdapter.addListForCustomerInfo(basicList);
                        basicDetailList.add(new CommonEntity("详细信息", CommonEntity.ITEM_TYPE_HEAD));
                        basicDetailList.add(new CommonEntity("住址", customerInforBasicBean.getAddress()));
                        basicDetailList.add(new CommonEntity("顾客身高", customerInforBasicBean.getHeight()));
                        basicDetailList.add(new CommonEntity("顾客三围", customerInforBasicBean.getBustWaistHips()));
                        basicDetailList.add(new CommonEntity("顾客体重", customerInforBasicBean.getWeight()));
                        // Marital status codes "0" to "2" map to labels, and anything else gives
                        // an empty value.
                        if ("0".equals(customerInforBasicBean.getMaritalStatus())) {
                            basicDetailList.add(new CommonEntity("婚姻状态", "已婚"));
                        } else if ("1".equals(customerInforBasicBean.getMaritalStatus())) {
                            basicDetailList.add(new CommonEntity("婚姻状态", "未婚"));
                        } else if ("2".equals(customerInforBasicBean.getMaritalStatus())) {
                            basicDetailList.add(new CommonEntity("婚姻状态", "保密"));
                        } else {
                            basicDetailList.add(new CommonEntity("婚姻状态", ""));
                        }
                        // Living environment follows the same pattern, with three known codes and
                        // otherwise a blank.
                        if ("0".equals(customerInforBasicBean.getLivingEnvironment())) {
                            basicDetailList.add(new CommonEntity("居住环境", "安静"));
                        } else if ("1".equals(customerInforBasicBean.getLivingEnvironment())) {
                            basicDetailList.add(new CommonEntity("居住环境", "普通"));
                        } else if ("2".equals(customerInforBasicBean.getLivingEnvironment())) {
                            basicDetailList.add(new CommonEntity("居住环境", "嘈杂"));
                        } else {
                            basicDetailList.add(new CommonEntity("居住环境", ""));
                        }
                        // Sleep quality knows only "0" and "1", and any other value leaves the
                        // value empty.
                        if ("0".equals(customerInforBasicBean.getSleepQuality())) {
                            basicDetailList.add(new CommonEntity("平均睡眠", "充足"));
                        } else if ("1".equals(customerInforBasicBean.getSleepQuality())) {
                            basicDetailList.add(new CommonEntity("平均睡眠", "不充足"));
                        } else {
                            basicDetailList.add(new CommonEntity("平均睡眠", ""));
                        }
                        basicDetailList.add(new CommonEntity("运动项目", customerInforBasicBean.getSports()));
                        basicDetailList.add(new CommonEntity("运动目的", customerInforBasicBean.getSportPurpose()));
                        bodyDetailAdapter.addListForCustomerInfo(basicDetailList);
                        // The content state is set only after both adapters are filled. An
                        // exception thrown earlier in this block leaves both helpers in their
                        // previous state.
                        helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                        detailHelper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                    } catch (Exception e) {

                    }

                } else {
                    helper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                    detailHelper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                }
            }

            @Override
            protected void onFailure(String s) {
                // Both lists show the error state, and tapping either one calls initData again.
                helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                detailHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
            }
        });
    }
}
