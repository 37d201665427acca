/*
 * Shows one tab of consultation records as a paged three-column grid. The tab index given at
 * creation decides which status value is requested and which row buttons appear. Loads go through
 * loadData, which reads the name filter and date range from a parent ConsultationFragment and
 * calls getData. getData posts the list request and either replaces the grid (page 1) or appends
 * to it, advancing the page only when rows arrive. The page counter is reset to 1 by
 * pull-to-refresh, lazy load, an empty-view click, a completed-reception event and a successful
 * reception, so each of these restarts from the first page.
 */
package com.galdara.cosmetology.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.OnEmptyClickListener;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.ConsultingListBean;
import com.galdara.cosmetology.event.CompleteReceptionEvent;
import com.galdara.cosmetology.event.ReceptionSuccessEvent;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.new_consultation.NewConsultationFragment;
import com.galdara.cosmetology.util.FragmentUtils;
import com.galdara.cosmetology.util.LogUtils;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.DateRangeView;
import com.galdara.cosmetology.view.Progress;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.EventBusHelper;
import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Loads happen only while this fragment is a child of ConsultationFragment. Under any other
 * parent, loadData requests nothing.
 */
public class ConsultationContentFragment extends BaseCosmetologyFragment {

    private RecyclerAdapter<ConsultingListBean.DataBean> adapter;
    private Context mContext;
    private XRecyclerView xrv;
    /**
     * The next page to request, starting at 1. getData increments it after each non-empty reply,
     * so once page 1 has returned rows it holds 2, and a load-more then asks for page 2.
     */
    private int page = 1;
    /**
     * Read from the "type" argument in onCreateView. Values 0, 1 and 2 pick the row binding in
     * onViewCreated and the status value in getData. Any other value gets neither an adapter nor a
     * status parameter.
     */
    private int tabType;
    /**
     * Switches the grid between loading, content, empty and error views. getData returns early
     * while this is null, that is, before onCreateView has run.
     */
    private PageStatusHelper helper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored so that the layout manager, the page-status helper and the adapters can be built
        // later in the view lifecycle.
        this.mContext = context;
    }

    /**
     * Writes the tab index into the caller's bundle under "type" and uses that same bundle as the
     * arguments. Each instance therefore needs its own bundle.
     */
    public static ConsultationContentFragment newInstance(int type, Bundle bundle) {
        ConsultationContentFragment fragment = new ConsultationContentFragment();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waiting, null);
        xrv = (XRecyclerView) view.findViewById(R.id.xrv);
        // Three columns per row. The 18 rows requested per page in getData fill exactly six full
        // grid rows.
        xrv.setLayoutManager(new GridLayoutManager(mContext, 3));
        tabType = getArguments().getInt("type");
        helper = new PageStatusHelper(mContext).bindView(xrv);
        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View view) {
                // Retries with the current page value. A failure leaves the page unchanged, and
                // only a first-page failure shows the error view, so this retry requests page 1
                // again.
                loadData();
            }
        });
        helper.setOnEmptyClickListener(new OnEmptyClickListener() {
            @Override
            public void onEmptyClick(View view) {
                page = 1;
                loadData();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be paired with the unregister call in onDestroy. It is needed here so
        // onCompleteReception receives events.
        EventBusHelper.register(this);
        LogUtils.e(tabType);
        // All three tabs bind the same item layout. Tab 0 shows one button that calls
        // changeToReception. Tab 1 shows two buttons, which open the detail page or the
        // complete-reception dialog. Tab 2 hides the first button and relabels the second so it
        // opens the detail page.
        switch (tabType) {
            case 0:
                adapter = new RecyclerAdapter<ConsultingListBean.DataBean>(mContext, R.layout.item_consultation_waiting, new ArrayList<ConsultingListBean.DataBean>()) {
                    @Override
                    public void convertViewHolder(final RvViewHolder holder, final ConsultingListBean.DataBean o, int position) {
                        // A null gender falls to the default and a non-numeric count leaves the
                        // label untouched. The catch logs any other exception, and the rest of
                        // that row's fields stay unset for this bind.
                        try {
                            holder.setText(R.id.tv_reception, "接待");
                            holder.setVisible(R.id.tv_reception, true);
                            holder.setVisible(R.id.tv_complete, false);
                            holder.setOnClickListener(R.id.tv_reception, new NoDoubleClickListener() {
                                @Override
                                protected void onNoDoubleClick(View view) {
                                    changeToReception(o);
                                }
                            });
                            // A numeric count above 1 selects 复诊; any other numeric count selects
                            // 新客. For example, "3" gives the first label and "1" gives the second.
                            if (!TextUtils.isEmpty(o.getCount()) && StringUtils.isNumeric(o.getCount())) {
                                holder.setText(R.id.customer_status_tv, Integer.parseInt(o.getCount()) > 1 ? "复诊" : "新客");
                            }
                            holder.setText(R.id.tv_name, o.getMemberName());
                            String sex = "女";
                            switch (String.valueOf(o.getGender())) {
                                case "0":
                                    sex = "女";
                                    break;
                                case "1":
                                    sex = "男";
                                    break;
                            }
                            holder.setText(R.id.gender_age_tv, sex + "\t" + o.getAge() + "岁");
                            holder.setText(R.id.tv_zixun, "咨询院长：" + o.getAdvUserName());
                            holder.setText(R.id.tv_content, o.getServiceName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                break;
            case 1:
                adapter = new RecyclerAdapter<ConsultingListBean.DataBean>(mContext, R.layout.item_consultation_waiting, new ArrayList<ConsultingListBean.DataBean>()) {
                    @Override
                    public void convertViewHolder(final RvViewHolder holder, final ConsultingListBean.DataBean o, int position) {
                        try {
                            // Both buttons are set visible on every bind. A recycled row from
                            // another binding therefore cannot leave one hidden.
                            holder.setText(R.id.tv_reception, "继续接待");
                            holder.setText(R.id.tv_complete, "完成接待");
                            holder.setVisible(R.id.tv_reception, true);
                            holder.setVisible(R.id.tv_complete, true);
                            holder.setOnClickListener(R.id.tv_reception, new NoDoubleClickListener() {
                                @Override
                                protected void onNoDoubleClick(View view) {
                                    jumpToDetail(o);
                                }
                            });
                            holder.setOnClickListener(R.id.tv_complete, new NoDoubleClickListener() {
                                @Override
                                protected void onNoDoubleClick(View view) {
                                    showCompleteReceptDialog(o, false);
                                }
                            });
                            if (!TextUtils.isEmpty(o.getCount()) && StringUtils.isNumeric(o.getCount())) {
                                holder.setText(R.id.customer_status_tv, Integer.parseInt(o.getCount()) > 1 ? "复诊" : "新客");
                            }
                            holder.setText(R.id.tv_name, o.getMemberName());
                            String sex = "女";
                            switch (String.valueOf(o.getGender())) {
                                case "0":
                                    sex = "女";
                                    break;
                                case "1":
                                    sex = "男";
                                    break;
                            }
                            holder.setText(R.id.gender_age_tv, sex + "\t" + o.getAge() + "岁");
                            holder.setText(R.id.tv_zixun, "咨询院长：" + o.getAdvUserName());
                            holder.setText(R.id.tv_content, o.getServiceName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                break;
            case 2:
                adapter = new RecyclerAdapter<ConsultingListBean.DataBean>(mContext, R.layout.item_consultation_waiting, new ArrayList<ConsultingListBean.DataBean>()) {
                    @Override
                    public void convertViewHolder(final RvViewHolder holder, final ConsultingListBean.DataBean o, int position) {
                        try {
                            holder.setText(R.id.tv_complete, "查看详情");
                            // Only the second button remains, and its click opens the detail page
                            // instead of the completion dialog.
                            holder.setVisible(R.id.tv_reception, false);
                            holder.setVisible(R.id.tv_complete, true);
                            if (!TextUtils.isEmpty(o.getCount()) && StringUtils.isNumeric(o.getCount())) {
                                holder.setText(R.id.customer_status_tv, Integer.parseInt(o.getCount()) > 1 ? "复诊" : "新客");
                            }
                            holder.setText(R.id.tv_name, o.getMemberName());
                            String sex = "女";
                            switch (String.valueOf(o.getGender())) {
                                case "0":
                                    sex = "女";
                                    break;
                                case "1":
                                    sex = "男";
                                    break;
                            }
                            holder.setText(R.id.gender_age_tv, sex + "\t" + o.getAge() + "岁");
                            holder.setText(R.id.tv_zixun, "咨询院长：" + o.getAdvUserName());
                            holder.setText(R.id.tv_content, o.getServiceName());
                            holder.setOnClickListener(R.id.tv_complete, new NoDoubleClickListener() {
                                @Override
                                protected void onNoDoubleClick(View view) {
                                    jumpToDetail(o);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                break;

        }
        // The adapter is attached only after the switch has chosen it. Pull-to-refresh reloads
        // from page 1, while load-more requests whatever page is current.
        xrv.setAdapter(adapter);
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });
    }

    /**
     * 跳往详情
     */
    private void jumpToDetail(ConsultingListBean.DataBean bean) {
        // Stamps the tab onto the bean so the detail page knows which list opened it. The host
        // activity must be a CosmetologyMainActivity, or the cast throws.
        bean.setTabType(tabType);
        FragmentUtils.add(((CosmetologyMainActivity) getActivity()).fm, NewConsultationFragment.newInstance(bean), ((CosmetologyMainActivity) getActivity()).fl_content);
    }

    /**
     * 接待
     */
    private void changeToReception(final ConsultingListBean.DataBean o) {
        // Posts the merchant id, member id, process id and consultant user id to move this record
        // into reception.
        HttpManager.buildPostRequest(ConsultationContentFragment.this, "medical/changeToReception", new ApiParameter()
                .add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("memberId", o.getMemberId())
                .add("processId", o.getProcessId())
                .add("userId", o.getAdvUserId()))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        // The event carries the member id. ConsultationFragment reacts to it by
                        // refreshing the tab counts.
                        EventBusHelper.post(new ReceptionSuccessEvent(o.getMemberId()));
                        // The row is removed locally and the list reloads from page 1 so paging
                        // stays aligned, then the detail page opens for the same bean.
                        adapter.getDatas().remove(o);
                        adapter.notifyDataSetChanged();
                        page = 1;
                        loadData();
                        FragmentUtils.add(((CosmetologyMainActivity) getActivity()).fm, NewConsultationFragment.newInstance(o), ((CosmetologyMainActivity) getActivity()).fl_content);
                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure the row stays in place and the message from the callback is
                        // shown.
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Takes the name filter and date range from the parent at call time. A search typed but not
     * yet submitted is therefore included by refreshes and load-mores too.
     */
    private void loadData() {
        if (getParentFragment() instanceof ConsultationFragment) {
            ConsultationFragment parentFragment = (ConsultationFragment) getParentFragment();
            DateRangeView dateRange = parentFragment.getDateRange();
            getData(parentFragment.getSearchMemberName(), dateRange.getBegin(), dateRange.getEnd(), false);
        }


    }

    /**
     * When resetPage is true, the load restarts at page 1, as the parent's search button does.
     * When false, it continues from the current page. Name and dates are sent exactly as given.
     */
    public void getData(String memberName, String bgTime, String edTime, boolean resetPage) {
        if (helper == null) return;
        if (resetPage) {
            page = 1;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("bgTime", bgTime);
        map.put("edTime", edTime);
        // The merchant and user ids are appended to an empty string so that they are sent as text.
        map.put("merchantId", BaseCommonConstant.getUser().getMerchantId() + "");
        map.put("userId", BaseCommonConstant.getUser().getId() + "");
        map.put("memberName", memberName);
        // The tab index maps to a status value: 0 sends "2", 1 sends "3" and 2 sends "7".
        if (tabType == 0) {
            map.put("status", "2");
        } else if (tabType == 1) {
            map.put("status", "3");
        } else if (tabType == 2) {
            map.put("status", "7");
        }
        map.put("page", page + "");
        map.put("rows", "18");
        HttpManager.buildPostRequest(this, "medical/getConsultingList", map)
                .execute(new SubscriberNetCallBack<List<ConsultingListBean.DataBean>>() {
                    @Override
                    protected void onSuccess(List<ConsultingListBean.DataBean> dataBeans, int id) {
                        // Closes the progress indicator that the parent's search button opens.
                        Progress.dismiss();
                        // Every successful load also refreshes the counts in the parent's tab
                        // titles.
                        if (getParentFragment() instanceof ConsultationFragment) {
                            ((ConsultationFragment) getParentFragment()).queryListSize();
                        }
                        // Content status is set first so that the empty check below can replace it
                        // on page 1.
                        helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                        // A first-page reply clears the old rows and re-enables load-more before
                        // appending. Later pages only end the load-more spinner.
                        if (page == 1) {
                            xrv.setNoMore(false);
                            adapter.clear();
                            xrv.refreshComplete();
                        } else {
                            xrv.loadMoreComplete();
                        }
                        // An empty first page shows the empty view. An empty later page marks the
                        // end of the list and leaves the page unchanged.
                        if (dataBeans == null || dataBeans.size() == 0) {
                            if (page == 1) {
                                helper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                            } else {
                                xrv.setNoMore(true);
                            }
                        } else {
                            adapter.appendToList(dataBeans);
                            // Advanced only here, so the counter always points one past the last
                            // page that returned rows.
                            page++;
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        // Only a first-page failure switches to status 0, whose error click
                        // retries. A failed load-more ends the loading state and shows the toast.
                        if (page == 1) {
                            xrv.refreshComplete();
                            helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                        } else {
                            xrv.loadMoreComplete();
                        }
                        ToastUitl.showShort(message);
                    }
                });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Shows the loading view before the first request, then restarts from page 1.
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        page = 1;
        loadData();
    }

    @Subscribe
    public void onCompleteReception(CompleteReceptionEvent completeReceptionEvent) {
        // Any completed reception reloads this tab from page 1, whichever tab it is.
        page = 1;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
