/*
 * Loads one customer's body information by member id and shows it in two lists: a basic list and a
 * detailed list. newInstance stores the ids and gender as arguments, and onViewCreated reads them
 * back. It then gives each RecyclerView its own adapter and page-status helper, puts both in the
 * loading state and sends the request. On success, coded string fields are turned into display
 * text, and two CommonEntity lists, each starting with a header row, are passed to the adapters
 * before both helpers switch to content. A null body switches both helpers to empty, a failure
 * switches them to error, and tapping the error view sends the same request again.
 */
package com.galdara.cosmetology.ui.customerInfo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.adapter.CommonInfoAdapter;
import com.galdara.cosmetology.bean.CommonEntity;
import com.galdara.cosmetology.bean.CustomerInforBodyBean;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CustomerInforBodyFragment extends BaseFragment {

    /**
     * gender is compared with "0" when rows are built; only that value adds the pregnancy and
     * menstrual rows to the basic list.
     */
    private String mMemberId, mProcessId, gender;

    //个人基础信息
    private List<CommonEntity> bodyList;

    //个人详细信息
    private List<CommonEntity> bodyDetailList;

    private RecyclerView recycler_abstract_info, recycler_detail_info;

    private CommonInfoAdapter bodyAdapter, bodyDetailAdapter;

    /**
     * helper covers the basic list and detailHelper the detailed list; the request callback always
     * sets both to the same state.
     */
    private PageStatusHelper helper;
    private PageStatusHelper detailHelper;
    //	病态特征 疾病名称列表
    private String[] pathologicalNames = {"贫血", "便秘", "肠胃疾病", "糖尿病", "心脏病", "高血压", "易疲劳", "其他"};
    private String text;
    /**
     * Holds the joined disease names from the most recent successful response that had at least
     * one flag set.
     */
    private String pathologicalText;

    private String[] otherActions = {"用手摸面", "用手擦眼", "用手擦臂"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain recycler_abstract_info and recycler_detail_info,
        // because onViewCreated looks both up by id.
        return inflater.inflate(R.layout.fragment_customer_basic, null);
    }

    /**
     * The bundle keys here must match the keys read in onViewCreated, which expects the fragment
     * to have been created through this factory.
     */
    public static CustomerInforBodyFragment newInstance(String MemberId,String processId,String gender) {
        CustomerInforBodyFragment fragment = new CustomerInforBodyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("memberId", MemberId);
        bundle.putString("processId", processId);
        bundle.putString("gender", gender);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is used without a check, so this relies on the arguments set by
        // newInstance.
        mMemberId = getArguments().getString("memberId");
        mProcessId = getArguments().getString("processId");
        gender = getArguments().getString("gender");

        // Both lists are created once per view and cleared on each successful response, so a retry
        // rebuilds them rather than adding to them.
        bodyList = new ArrayList<>();
        bodyDetailList = new ArrayList<>();
        recycler_abstract_info = (RecyclerView) view.findViewById(R.id.recycler_abstract_info);
        recycler_detail_info = (RecyclerView) view.findViewById(R.id.recycler_detail_info);

        recycler_abstract_info.setLayoutManager(new LinearLayoutManager(context));
        recycler_detail_info.setLayoutManager(new LinearLayoutManager(context));

        bodyAdapter = new CommonInfoAdapter();
        bodyDetailAdapter = new CommonInfoAdapter();

        recycler_abstract_info.setAdapter(bodyAdapter);
        recycler_detail_info.setAdapter(bodyDetailAdapter);

        helper = new PageStatusHelper(getContext());
        detailHelper = new PageStatusHelper(getContext());
        // Each helper is bound to one RecyclerView, and both get a listener that repeats the same
        // request for the stored member id.
        detailHelper.bindView(recycler_detail_info);
        detailHelper.getBuilder().setTextColor(Color.BLACK);
        detailHelper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View view) {
                initBodyData(mMemberId);
            }
        });
        // Both helpers start in loading and stay there until the request callback sets content,
        // empty or error.
        detailHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        helper.bindView(recycler_abstract_info);
        helper.getBuilder().setTextColor(Color.BLACK);
        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View view) {
                initBodyData(mMemberId);
            }
        });
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        initBodyData(mMemberId);
    }

    /**
     * The parameter hides the field of the same name; it is the only value posted to the body-info
     * endpoint.
     */
    private void initBodyData(String mMemberId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("memberId", mMemberId);

        HttpManager.buildPostRequest(this, "medical/getMedicalBodyInfo", param).execute(new SubscriberNetCallBack<CustomerInforBodyBean>() {
            @Override
            protected void onSuccess(CustomerInforBodyBean bean, int id) {
                // A null body switches both helpers to empty and leaves the lists as they were.
                if (bean != null) {
                    recycler_abstract_info.setVisibility(View.VISIBLE);
                    recycler_detail_info.setVisibility(View.VISIBLE);
                    // The lists are cleared first so they hold only the rows from this response.
                    bodyDetailList.clear();
                    bodyList.clear();

                    // A header row comes first in each list, ahead of the label/value rows.
                    bodyList.add(new CommonEntity("身体信息", CommonEntity.ITEM_TYPE_HEAD));
                    bodyList.add(new CommonEntity("平常体温", bean.getTemperature()));
                    // Each coded field maps "0", "1" and "2" to a label. Any other value,
                    // including null, gives an empty value, and calling equals on the literal
                    // keeps null from throwing.
                    if ("0".equals(bean.getContactLenses())) {
                        bodyList.add(new CommonEntity("使用隐形眼镜", "不使用"));
                    } else if ("1".equals(bean.getContactLenses())) {
                        bodyList.add(new CommonEntity("使用隐形眼镜", "软镜"));
                    } else if ("2".equals(bean.getContactLenses())) {
                        bodyList.add(new CommonEntity("使用隐形眼镜", "硬镜"));
                    } else {
                        bodyList.add(new CommonEntity("使用隐形眼镜", ""));
                    }
                    if ("0".equals(bean.getPersonalCharacter())) {
                        bodyList.add(new CommonEntity("个人性格", "内向"));
                    } else if ("1".equals(bean.getPersonalCharacter())) {
                        bodyList.add(new CommonEntity("个人性格", "好动"));
                    } else if ("2".equals(bean.getPersonalCharacter())) {
                        bodyList.add(new CommonEntity("个人性格", "动静皆宜"));
                    } else {
                        bodyList.add(new CommonEntity("个人性格", ""));
                    }
                    if ("0".equals(bean.getMakeup())) {
                        bodyList.add(new CommonEntity("是否化妆", "不化妆"));
                    } else if ("1".equals(bean.getMakeup())) {
                        bodyList.add(new CommonEntity("是否化妆", "淡妆"));
                    } else if ("2".equals(bean.getMakeup())) {
                        bodyList.add(new CommonEntity("是否化妆", "浓妆"));
                    } else {
                        bodyList.add(new CommonEntity("是否化妆", ""));
                    }
                    if ("0".equals(bean.getSkinCondition())) {
                        bodyList.add(new CommonEntity("皮肤状态", "良好"));
                    } else if ("1".equals(bean.getSkinCondition())) {
                        bodyList.add(new CommonEntity("皮肤状态", "较差"));
                    } else if ("2".equals(bean.getSkinCondition())) {
                        bodyList.add(new CommonEntity("皮肤状态", "恶劣"));
                    } else {
                        bodyList.add(new CommonEntity("皮肤状态", ""));
                    }
                    if ("0".equals(bean.getHealthyState())) {
                        bodyList.add(new CommonEntity("健康状态", "良好"));
                    } else if ("1".equals(bean.getHealthyState())) {
                        bodyList.add(new CommonEntity("健康状态", "较差"));
                    } else if ("2".equals(bean.getHealthyState())) {
                        bodyList.add(new CommonEntity("健康状态", "恶劣"));
                    } else {
                        bodyList.add(new CommonEntity("健康状态", ""));
                    }

                    // With gender "0", a pregnancy value of "1" shows 是, and every other value,
                    // including null, shows 否.
                    if (gender.equals("0")){
                        if ("0".equals(bean.getPregnancy())) {
                            bodyList.add(new CommonEntity("是否怀孕", "否"));
                        } else if ("1".equals(bean.getPregnancy())) {
                            bodyList.add(new CommonEntity("是否怀孕", "是"));
                        } else {
                            bodyList.add(new CommonEntity("是否怀孕", "否"));
                        }
                    }

                    // Menstrual codes run from "0" to "3"; anything else leaves the value empty.
                    if (gender.equals("0")){
                        if ("0".equals(bean.getMenstrualPhysiology())) {
                            bodyList.add(new CommonEntity("月经生理", "顺调"));
                        } else if ("1".equals(bean.getMenstrualPhysiology())) {
                            bodyList.add(new CommonEntity("月经生理", "不顺调"));
                        } else if ("2".equals(bean.getMenstrualPhysiology())) {
                            bodyList.add(new CommonEntity("月经生理", "轻微经痛"));
                        } else if ("3".equals(bean.getMenstrualPhysiology())) {
                            bodyList.add(new CommonEntity("月经生理", "剧痛"));
                        } else {
                            bodyList.add(new CommonEntity("月经生理", ""));
                        }
                    }

                    // A null or empty allergy string shows 否; otherwise the raw text is shown.
                    if (bean.getAllergy() == null || bean.getAllergy().isEmpty()) {
                        bodyList.add(new CommonEntity("过敏史", "否"));
                    }else {
                        bodyList.add(new CommonEntity("过敏史", bean.getAllergy()));
                    }

                    bodyAdapter.addListForCustomerInfo(bodyList);

                    bodyDetailList.add(new CommonEntity("详细信息", CommonEntity.ITEM_TYPE_HEAD));
                    // Pathological is a comma-separated list of flags, where a "1" at position i
                    // selects pathologicalNames[i]. For example, "0,1,0,0,0,1" gives 便秘,高血压. A
                    // null or empty string adds no 病态 row at all.
                    if (bean.getPathological() != null && !bean.getPathological().isEmpty()) {
                        try {
                            StringBuilder builder = new StringBuilder();
                            String[] arr = bean.getPathological().split(",");
                            List<String> strings = Arrays.asList(arr);
                            // "1" at position i marks the i-th entry of pathologicalNames
                            for (int i = 0; i < strings.size(); i++) {
                                // A list with more than eight entries reaches an index past the
                                // name table. The catch below then absorbs the exception, so no 病态
                                // row is added.
                                if (strings.get(i).equals("1")) {
                                    builder.append(pathologicalNames[i]);
                                    builder.append(",");
                                }
                            }
                            if (builder.length() > 0) {
                                // The builder ends with a comma after every name, so its last
                                // character is cut off: "便秘,高血压," becomes "便秘,高血压".
                                pathologicalText = builder.toString().substring(0, builder.length() - 1);
                                bodyDetailList.add(new CommonEntity("病态", pathologicalText));
                            }else {bodyDetailList.add(new CommonEntity("病态", ""));}
                        } catch (Exception e) {
                        }
                    }
                    // The general drugs value is shown exactly as received, with no empty-value
                    // substitution.
                    bodyDetailList.add(new CommonEntity("常服药物", bean.getGeneralDrugs()));

                    // TextUtils.isEmpty treats null and "" alike, and either one shows 否.
                    if (TextUtils.isEmpty(bean.getHistorical()))
                        bodyDetailList.add(new CommonEntity("过往病史", "否"));
                    else
                        bodyDetailList.add(new CommonEntity("过往病史", bean.getHistorical()));

                    // The effect row only appears when a weight-loss entry exists. An empty reason
                    // reads as 成功, and a reason such as "反弹" gives "失败 反弹".
                    if (bean.getLoseWeight() == null || bean.getLoseWeight().isEmpty()) {
                        bodyDetailList.add(new CommonEntity("减肥经历", "否"));
                    }else {
                        bodyDetailList.add(new CommonEntity("减肥经历", bean.getLoseWeight()));
                        if (bean.getReason() == null || bean.getReason().isEmpty()) {
                            bodyDetailList.add(new CommonEntity("减肥效果", "成功"));
                        }else {
                            bodyDetailList.add(new CommonEntity("减肥效果", "失败" + " " +  bean.getReason()));
                        }
                    }
                    // The detailed adapter gets its list only after every detail row has been
                    // added, including the optional 病态 and effect rows.
                    bodyDetailAdapter.addListForCustomerInfo(bodyDetailList);

                    // Content is shown in both lists at once, after both adapters have their rows.
                    helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                    detailHelper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                } else {
                    helper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                    detailHelper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                }
            }

            @Override
            protected void onFailure(String msg) {
                // Both lists show the error state, and tapping either one calls initBodyData again
                // with the stored member id.
                helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                detailHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
            }
        });
    }
}
