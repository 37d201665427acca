/*
 * Lists the merchant's hospital orders in a three-column pull-to-refresh grid, requesting 50 rows
 * per page. The time range and member-name filter are read from the parent
 * ChargeManageMainFragment on every request, so this fragment must be hosted as its child. Each
 * successful page is appended to the list shared with the adapter, and the page number advances
 * only when the page was non-empty. Pull-to-refresh, lazy load, a search and the
 * "reload_charge_settlement_list" EventBus message all clear the list and restart at page 1.
 * Tapping charge opens ChargeDetailFragment inside CosmetologyMainActivity.
 */
package com.galdara.cosmetology.ui.charge_manage.charge_settlement;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.charge_manage.ChargeManageMainFragment;
import com.galdara.cosmetology.ui.charge_manage.charge_detail.ChargeDetailFragment;
import com.galdara.cosmetology.ui.charge_manage.charge_record.ChargeRecordEntity;
import com.galdara.cosmetology.util.FragmentUtils;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargeSettlementFragment extends BaseFragment implements ChargeSettleMentAdapter.OnChargeListener {

    private PageStatusHelper helper;
    private XRecyclerView settlementRv;
    private ChargeSettleMentAdapter settleMentAdapter;
    private List<ChargeSettleMentEntity> entityList;
    /**
     * 1-based number of the next page to request; reset to 1 before every full reload.
     */
    private int page = 1;
    /**
     * Sent as the "rows" page size.
     */
    private static final int rows = 50;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charge_manage_settlement_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View v) {
        // Paired with the unregister in onDestroy so reloadList stops receiving events once the
        // fragment is destroyed.
        EventBus.getDefault().register(this);
        helper = new PageStatusHelper(context);
        entityList = new ArrayList<>();
        settlementRv = v.findViewById(R.id.charge_manage_settlement_rv);
        // The adapter gets this same list instance, so the later addAll and clear calls change
        // what it draws after notifyDataSetChanged.
        settleMentAdapter = new ChargeSettleMentAdapter(context, entityList);
        settlementRv.setLayoutManager(new GridLayoutManager(context, 3));
        settlementRv.setAdapter(settleMentAdapter);
        settleMentAdapter.setOnChargeListener(this);
        helper.bindView(settlementRv);
        helper.getBuilder().setTextColor(Color.parseColor("#333333"));
        // loading
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        settlementRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing before resetting the page keeps old rows from mixing with the fresh
                // first page.
                clearData();
                page = 1;
                getChargeSettlementList(false);
            }

            @Override
            public void onLoadMore() {
                // Reuses the current page, which the last non-empty success already advanced.
                getChargeSettlementList(false);
            }
        });

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Same clear-and-reload sequence as pull-to-refresh.
        clearData();
        page = 1;
        getChargeSettlementList(false);
    }

    public void getChargeSettlementList(boolean isSearch) {
        // A search discards loaded rows and restarts paging so results match the new filters.
        if (isSearch) {
            page = 1;
            clearData();
        }
        // The cast requires the parent to be a ChargeManageMainFragment; it supplies the begin
        // time, end time and member-name text on each call.
        ChargeManageMainFragment parentFragment = (ChargeManageMainFragment) getParentFragment();
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("startTime", parentFragment.getBeginTime())
                .add("endTime", parentFragment.getEndTime())
                .add("page", page)
                .add("rows", rows)
                .add("param", parentFragment.getMemberName());
        HttpManager.buildPostRequest(this, "medical/findHospitalOrder", parameter)
                .execute(new SubscriberNetCallBack<List<ChargeSettleMentEntity>>() {
                    @Override
                    protected void onSuccess(List<ChargeSettleMentEntity> response, int id) {
                        // Appends instead of replacing so that load-more accumulates rows; two
                        // full pages give 100 rows with page at 3.
                        entityList.addAll(response);
                        settleMentAdapter.notifyDataSetChanged();
                        // An empty page leaves page unchanged, so the next load-more asks for the
                        // same page again.
                        if (response.size() > 0) {
                            page++;
                        }
                        // Both are called because either a refresh or a load-more may have started
                        // the request.
                        settlementRv.refreshComplete();
                        settlementRv.loadMoreComplete();
                        // 5: content, 4: empty
                        helper.refreshPageStatus(entityList.size() > 0 ? PageStatusHelper.STATUS_CONTENT : PageStatusHelper.STATUS_EMPTY);
                    }

                    @Override
                    protected void onFailure(String message) {
                        // error
                        helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                        // The spinners are stopped on failure too; otherwise the list would stay
                        // stuck in its refreshing or loading state.
                        settlementRv.refreshComplete();
                        settlementRv.loadMoreComplete();
                        ToastUitl.showShort(message);
                    }
                });
    }

    public void clearData() {
        // entityList stays null until initView runs, so this guards calls made earlier.
        if (entityList != null) {
            entityList.clear();
            settleMentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChargeClick(ChargeSettleMentEntity entity, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("charge_type", 0);
        // The detail screen gets only the presaleId and memberId from this row.
        ChargeRecordEntity recordEntity = new ChargeRecordEntity();
        recordEntity.setPresaleId(entity.getPresaleId());
        recordEntity.setMemberId(entity.getMemberId());
        // Requires the host activity to be CosmetologyMainActivity.
        FragmentUtils.add(((CosmetologyMainActivity) getActivity()).fm, ChargeDetailFragment.newInstance(bundle, recordEntity),
                ((CosmetologyMainActivity) getActivity()).fl_content);
    }

    /**
     * Runs on the main thread so list changes and the adapter notification happen on the UI
     * thread; any other message string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadList(String msg) {
        if (TextUtils.equals("reload_charge_settlement_list", msg)) {
            clearData();
            page = 1;
            getChargeSettlementList(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
