/*
 * Loads the customer execution summary page by page from medical/countExecutionRecords and shows
 * it in an XRecyclerView with loading, empty and error states. Requests take their name and date
 * filters from the parent NurseStationMainFragment, so this fragment must be hosted as its child.
 * Fresh loads clear the list and reset page to 1: the lazyLoad override, pull-to-refresh, and a
 * search with isSearch true. Load-more appends the next page of up to 50 rows to the same list the
 * adapter displays.
 */
package com.galdara.cosmetology.ui.nurse_station.main_view.customer_list;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.nurse_station.main_view.NurseStationMainFragment;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;

import java.util.ArrayList;
import java.util.List;

public class NurseCustomerListFragment extends BaseFragment {

    private XRecyclerView nurse_customer_list_rv;

    private PageStatusHelper helper;
    private List<NurseCustomerListEntity> entityList;
    private NurseCustomerListAdapter adapter;

    /**
     * Next page to request, counted from 1; it advances only after a successful non-empty
     * response.
     */
    private int page = 1;
    private static final int rows = 50;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nurse_customer_list_layout,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view){
        helper = new PageStatusHelper(context);
        entityList = new ArrayList<>();
        nurse_customer_list_rv = view.findViewById(R.id.nurse_customer_list_rv);
        adapter = new NurseCustomerListAdapter(context,entityList);
        nurse_customer_list_rv.setLayoutManager(new LinearLayoutManager(context));
        nurse_customer_list_rv.setAdapter(adapter);
        // The helper swaps the list for status views and shows loading until the first response
        // arrives.
        helper.bindView(nurse_customer_list_rv);
        helper.getBuilder().setTextColor(Color.parseColor("#333333"));
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        nurse_customer_list_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing before resetting the page means a refresh replaces the rows rather than
                // appending a duplicate first page.
                clearData();
                page = 1;
                getNurseCustomerListData(false);
            }

            @Override
            public void onLoadMore() {
                getNurseCustomerListData(false);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        clearData();
        page = 1;
        getNurseCustomerListData(false);
    }

    public void getNurseCustomerListData(boolean isSearch){

        // A search from the parent restarts paging, so the results for the new filters replace the
        // old ones instead of extending them.
        if(isSearch) {
            page = 1;
            clearData();
        }
        // The cast fails with ClassCastException if the parent is another fragment type, and a
        // null parent makes the getter calls below throw.
        NurseStationMainFragment mainFragment = (NurseStationMainFragment) getParentFragment();
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("serviceId","")
                .add("page",page)
                .add("rows",rows)
                .add("memberName",mainFragment.getMemberName())
                .add("bgTime",mainFragment.getBeginTime())
                .add("edTime",mainFragment.getEndTime())
                ;
       HttpManager.buildPostRequest(this,"medical/countExecutionRecords",parameter).execute(new SubscriberNetCallBack<List<NurseCustomerListEntity>>() {
           @Override
           protected void onSuccess(List<NurseCustomerListEntity> response, int id) {
               entityList.addAll(response);
               adapter.notifyDataSetChanged();
               // Only a non-empty reply moves the page forward, so an empty reply leaves page
               // where it was.
               if(response.size() > 0){
                   page++;
               }
               nurse_customer_list_rv.refreshComplete();
               nurse_customer_list_rv.loadMoreComplete();
               // The empty state depends on the whole list, not on this reply, so a final empty
               // page after earlier ones still shows content.
               helper.refreshPageStatus(entityList.size() > 0 ? PageStatusHelper.STATUS_CONTENT : PageStatusHelper.STATUS_EMPTY);
               // A reply shorter than rows ends paging: 50 items keep load-more enabled, while 37
               // turn it off.
               nurse_customer_list_rv.setNoMore(response.size() < rows);
           }

           @Override
           protected void onFailure(String message) {
               // On failure page is unchanged, so the next load-more asks for the same page again.
               // Both spinners are stopped on this path as well.
               helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
               nurse_customer_list_rv.refreshComplete();
               nurse_customer_list_rv.loadMoreComplete();
               ToastUitl.showShort(message);

           }
       });

    }

    public void clearData(){
        // Before initView runs there is no list or adapter yet, so clearing is skipped.
        if(entityList != null) {
            entityList.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
