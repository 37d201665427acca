/*
 * Shows a paged, three-column grid of customer registration records from medical/getMedicalInfo,
 * filtered by consultation project, consulting director, a date range and a search keyword. The
 * project dialog and the consultant spinner only store their choices in projectId and advUserId. A
 * request is sent when the search button, pull-to-refresh, load-more or the error view's retry
 * fires, and each of these goes through lazyLoad. The page field is shared between these triggers
 * and the response handler, which decides whether to replace or extend the list.
 */
package com.galdara.cosmetology.ui.customerRegister;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.ConsultProjectEntity;
import com.galdara.cosmetology.bean.ConsultSalesManBean;
import com.galdara.cosmetology.bean.ConsultingListBean;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.dialog.SearchProjectDialog;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.CosmetologyRecycleView;
import com.galdara.cosmetology.view.DateRangeView;
import com.galdara.cosmetology.view.Progress;
import com.galdara.cosmetology.view.SpinnerView;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.common.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登记列表
 */
public class RegisterListFragment extends BaseCosmetologyFragment {

    /**
     * Switches the grid among loading, content, empty and error states; it starts in loading and
     * each response updates it.
     */
    private PageStatusHelper helper;
    private CosmetologyRecycleView recycle_view;
    private RecyclerAdapter<ConsultingListBean.DataBean> adapter;

    private LinearLayout ll_project;
    private TextView txt_project;
    private SpinnerView spinner_project;
    private SpinnerView spinner_one;
    private DateRangeView tv_date;
    private EditText et_input;
    private TextView tx_search;
    /**
     * Id of the selected consulting director. It is null until the spinner reports a choice and
     * becomes an empty string after it reports none; each list request sends it as advUserId.
     */
    private String advUserId;
    /**
     * Id of the chosen project as text. It is null until a project is picked in the dialog, and
     * each list request sends it as serviceId.
     */
    private String projectId;
    /**
     * Next page to request, starting at 1. A search or refresh resets it to 1, and it advances
     * only after a non-empty page arrives, so a failed or empty load-more asks for the same page
     * again next time.
     */
    private int page = 1;
    private SearchProjectDialog searchProjectDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_register_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views, helper and adapter are assigned before super.onViewCreated runs;
        // loadRegisterListData reads et_input, tv_date, helper and adapter, so they must exist
        // before any load can start.
        initView(view);
        super.onViewCreated(view, savedInstanceState);
        initDialog();
        addListener();
    }

    private void initDialog() {
        searchProjectDialog = new SearchProjectDialog(context);
        searchProjectDialog.setCallback(new SearchProjectDialog.Callback() {
            @Override
            public void OnSelectedItem(ConsultProjectEntity consultProjectEntity) {
                // Picking the 全部 entry resets the label to the prompt text instead of showing its
                // name, but its id is still stored below as the project filter.
                if (!consultProjectEntity.serviceName.equals("全部")){
                    txt_project.setText(consultProjectEntity.serviceName);
                }else {
                    txt_project.setText("请选择咨询项目");
                }
                projectId = consultProjectEntity.id+"";
            }
        });
    }

    private void initView(View view) {
        ll_project = view.findViewById(R.id.ll_project);
        txt_project = view.findViewById(R.id.txt_project);
        // The dialog is created in initDialog after initView returns; this listener reads
        // searchProjectDialog only when clicked, by which time it is set.
        ll_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchProjectDialog.show();
            }
        });
        spinner_one = (SpinnerView) view.findViewById(R.id.spinner_one);
        tv_date = (DateRangeView) view.findViewById(R.id.tv_date);
        // Both ends of the date range default to today's date, so the first search covers only the
        // current day.
        String time = DateUtils.getTime("yyyy-MM-dd");
        tv_date.setBegin(time);
        tv_date.setEnd(time);
        et_input = (EditText) view.findViewById(R.id.et_input);
        tx_search = view.findViewById(R.id.tx_search);
        tx_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A search starts again from page 1 so the response handler clears the old rows;
                // the progress indicator is closed in both the success and failure callbacks.
                UIUtil.closekeybood((Activity) context);
                Progress.show(context);
                page = 1;
                lazyLoad();
            }
        });

        recycle_view = (CosmetologyRecycleView) view.findViewById(R.id.recycle_view);
        recycle_view.setLayoutManager(new GridLayoutManager(context, 3));
        helper = new PageStatusHelper(context);
        helper.bindView(recycle_view);
        // Retry reuses the current page value, which is still 1 when the first page failed.
        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View v) {
                lazyLoad();
            }
        });
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        adapter = new RecyclerAdapter<ConsultingListBean.DataBean>(context, R.layout.item_register_list_view, new ArrayList<>()) {
            @Override
            public void convertViewHolder(RvViewHolder holder, final ConsultingListBean.DataBean o, int position) {
                // Any exception while binding, including a null gender reaching the switch, is
                // caught and printed, and the row keeps whatever fields were set before it.
                try {
                    //年龄
                    TextView view = holder.getView(R.id.tv_age);
                    String age = o.getAge() + "岁";
                    Spannable agespannable = new SpannableString(age);
                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.z18));
                    // Only the last character of the age text gets the z18 size: for age 25 the
                    // text has length 3, so the span covers index 2 to 3.
                    agespannable.setSpan(span, age.length() - 1, age.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.setText(agespannable);
                    //名字
                    holder.setText(R.id.tv_name, o.getMemberName());
                    //性别："1" 为男，其余为女
                    String gender = o.getGender();
                    String sex;
                    switch (gender) {
                        case "1":
                            sex = "男";
                            break;
                        default:
                            sex = "女";
                            break;
                    }
                    holder.setText(R.id.tv_gender_phone, sex + "  " + o.getMobile());
                    //咨询人
                    holder.setText(R.id.tv_zixun, "咨询院长：" + o.getAdvUserName());
                    //项目
                    holder.setText(R.id.tv_content, o.getServiceName());
                    //登记时间
                    holder.setText(R.id.tv_complete, o.getCreateTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        recycle_view.setAdapter(adapter);
        // Pull-to-refresh restarts from page 1, while load-more requests the current page value,
        // which the last successful non-empty response already advanced.
        recycle_view.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                page = 1;
                lazyLoad();
            }

            @Override
            public void onLoadMore() {
                lazyLoad();
            }
        });
    }

    /**
     * 设置事件监听
     */
    private void addListener() {

        spinner_one.setOnSpinnerListener(new SpinnerView.OnSpinnerListener() {
            @Override
            public String showName(Object data) {
                // The spinner hands over untyped items, so each is turned into JSON and read back
                // as a ConsultSalesManBean to get its name or id.
                String json = new Gson().toJson(data);
                ConsultSalesManBean eneity = GsonUtils.jsonToBean(json, ConsultSalesManBean.class);
                return eneity.getBackUserName();
            }

            @Override
            public void onSelected(Object data) {
                // A null selection clears the filter to an empty string rather than leaving the
                // previous id.
                if (data != null) {
                    String json = new Gson().toJson(data);
                    ConsultSalesManBean eneity = GsonUtils.jsonToBean(json, ConsultSalesManBean.class);
                    advUserId = String.valueOf(eneity.getId());
                } else {
                    advUserId = "";
                }

            }

            @Override
            public String showTips() {
                return "咨询院长";
            }
        });
        // The consultant list is loaded for the logged-in user's merchant.
        spinner_one.loadData("customer/salesmanList", new ApiParameter()
                .add("merchantId", BaseCommonConstant.getUser().getMerchantId()));
    }

    @Override
    protected void lazyLoad() {
        loadRegisterListData();
    }

    private void loadRegisterListData() {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantId", BaseCommonConstant.getUser().getMerchantId());
        // Filters are read from the widgets at request time, so edits made since the last search
        // also apply to refresh and load-more.
        map.put("searchParam", et_input.getText().toString().trim());
        map.put("bgTime", tv_date.getBegin());
        map.put("edTime", tv_date.getEnd());
        map.put("serviceId", projectId);
        map.put("advUserId", advUserId);
        map.put("page", page);
        // Fifteen rows are requested per page.
        map.put("rows", 15);
        HttpManager.buildPostRequest(this, "medical/getMedicalInfo", map).execute(new SubscriberNetCallBack<List<ConsultingListBean.DataBean>>() {
            @Override
            protected void onSuccess(List<ConsultingListBean.DataBean> response, int id) {
                Progress.dismiss();
                helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                // For page 1, the old rows are cleared and the no-more flag reset before new rows
                // are appended; later pages only end the load-more spinner. Example: a search
                // returns 15 rows, they replace the grid and page becomes 2; a load-more that then
                // returns an empty list marks the end with setNoMore(true).
                if (page == 1) {
                    recycle_view.setNoMore(false);
                    adapter.clear();
                    recycle_view.refreshComplete();
                } else {
                    recycle_view.loadMoreComplete();
                }
                // An empty first page shows the empty state instead of the grid.
                if (response == null || response.size() == 0) {
                    if (page == 1) {
                        helper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                    } else {
                        recycle_view.setNoMore(true);
                    }
                } else {
                    adapter.appendToList(response);
                    page++;
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                // Only a first-page failure swaps in the error view; a failed load-more leaves the
                // loaded rows in place and page unchanged.
                if (page == 1) {
                    recycle_view.refreshComplete();
                    helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                } else {
                    recycle_view.loadMoreComplete();
                }
                ToastUitl.showShort(message);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        UIUtil.closekeybood((Activity) context);
    }
}
