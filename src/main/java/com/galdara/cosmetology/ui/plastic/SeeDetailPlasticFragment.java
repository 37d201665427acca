/*
 * Shows a paged six-column grid of medical videos for the service item passed in the fragment
 * arguments, with a header holding the service name and a total count. onViewCreated wires the
 * back button, grid, status helper and pull listeners, reads the argument, then requests page one.
 * initData posts merchant, service, page and row count, and its callback fills the adapter. The
 * shared page field is the cursor: refresh and error retry reset it to 1, a non-empty reply
 * advances it, and a failure leaves it unchanged.
 */
package com.galdara.cosmetology.ui.plastic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.adapter.SeeDetailPlasticAdapter;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.ProjectItemEntity;
import com.galdara.cosmetology.bean.SeeDetailPlasticBean;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.constant.BaseCommonConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeeDetailPlasticFragment extends BaseCosmetologyFragment {
    private ImageView iv_back;
    private XRecyclerView xv_iv;
    private SeeDetailPlasticAdapter seeDetailPlasticAdapter;
    /**
     * Next page to request, starting at 1; it goes up only after a page comes back with items.
     */
    private int page = 1;
    /**
     * Page size sent with every request, twelve items, which is two full rows of the six-column
     * grid.
     */
    private int rows = 12;
    private PageStatusHelper helper;
    private TextView tx_all;
    private TextView tx_name_plastic;
    ProjectItemEntity projectItemEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_see_detail_plastic, container, false);
    }

    /**
     * Stores the entity under "data" as a Serializable; onViewCreated reads it back under the same
     * key, so the fragment needs its arguments set this way.
     */
    public static SeeDetailPlasticFragment newInstance(ProjectItemEntity projectItemEntity) {
        Bundle args = new Bundle();
        args.putSerializable("data",projectItemEntity);
        SeeDetailPlasticFragment fragment = new SeeDetailPlasticFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restarts from the first page because a recreated view starts an empty list while the
        // fragment instance, with its old page value, may survive.
        page = 1;
        iv_back = view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        xv_iv = view.findViewById(R.id.xv_iv);
        xv_iv.setLayoutManager(new GridLayoutManager(getContext(), 6));
        seeDetailPlasticAdapter = new SeeDetailPlasticAdapter(getContext());
        xv_iv.setAdapter(seeDetailPlasticAdapter);
        // Binds the status helper to the grid so it can switch between content, empty and error
        // views.
        helper = new PageStatusHelper(getContext()).bindView(xv_iv);
        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View view) {
                // Retry after an error reloads from the first page; projectItemEntity is read when
                // the click happens, after the assignment below.
                page = 1;
                initData(projectItemEntity.serviceId + "");
            }
        });
        tx_all = view.findViewById(R.id.tx_all);
        tx_name_plastic = view.findViewById(R.id.tx_name_plastic);
        // Must run before the first initData call and before any listener fires, since all of them
        // read projectItemEntity.
        projectItemEntity = (ProjectItemEntity) getArguments().getSerializable("data");
        tx_name_plastic.setText(projectItemEntity.serviceName);
        xv_iv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData(projectItemEntity.getServiceId() + "");
            }

            // Load-more sends the current page as is; onSuccess has already moved it past the last
            // page received.
            @Override
            public void onLoadMore() {
                initData(projectItemEntity.serviceId + "");
            }
        });
        initData(projectItemEntity.getServiceId() + "");

    }

    /**
     * Sends one page request; the callback decides what to do from the page value it sees when the
     * reply arrives. Example: the first call sends page 1, twelve items arrive, page becomes 2,
     * and the next load-more asks for page 2.
     */
    private void initData(String projectId) {
        Map<String, Object> map = new HashMap<>();
        // The merchant id is sent as a String, while page and rows go in as Integers.
        map.put("merchantId", BaseCommonConstant.getUser().getMerchantId() + "");
        map.put("serviceId", projectId);
        map.put("page", page);
        map.put("rows", rows);
        HttpManager.buildPostRequest(this, "medical/getMedicalVideoByServiceId", map).execute(new SubscriberNetCallBack<List<SeeDetailPlasticBean>>() {
            @Override
            protected void onSuccess(List<SeeDetailPlasticBean> response, int id) {
                if (null != response) {
                    helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                    //隐藏正在加载loading
                    if (page == 1) {
                        xv_iv.setNoMore(false);
                        seeDetailPlasticAdapter.clear();
                        xv_iv.refreshComplete();
                    } else {
                        xv_iv.loadMoreComplete();
                    }
                    //更新数据
                    if (response == null || 0 == response.size()) {
                        if(page==1){
                            helper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                        }else{
                            xv_iv.setNoMore(true);
                        }

                    } else {
                        seeDetailPlasticAdapter.appendToList(response);
                        // Advanced only when items arrived, so an empty reply keeps the cursor
                        // where it is.
                        page++;
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                // A failed first page shows the error status; a failed later page ends the
                // load-more state. Page stays the same either way, so
                // the next call asks for the same page.
                if (page == 1) {
                    xv_iv.refreshComplete();
                    helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                } else {
                    xv_iv.loadMoreComplete();
                }
            }

            // Puts the count given by the callback in the header, so a total of 30 shows as
            // "全部(30)".
            @Override
            protected void onTotal(int total) {
                tx_all.setText("全部(" + total + ")");
            }
        });
    }
}
