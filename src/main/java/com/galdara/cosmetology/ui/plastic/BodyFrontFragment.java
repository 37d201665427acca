/*
 * Shows the service projects for one front-of-body area and lets the user switch areas by tapping
 * one of four area views. The consulting record passed to newInstance is read back in
 * onViewCreated and sets the adapter's member id and whether items can be checked. Each switch
 * updates the shared areaId, moves the dashed highlight with switchVisible and calls loadData,
 * which posts areaId and merchant id and refills the adapter. PageStatusHelper shows loading,
 * content or error meanwhile, and a ProjectItemEntity on the event bus opens that project's detail
 * page in the host activity.
 */
package com.galdara.cosmetology.ui.plastic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.adapter.ProjectAdapter;
import com.galdara.cosmetology.bean.ConsultingListBean;
import com.galdara.cosmetology.bean.ProjectItemEntity;
import com.galdara.cosmetology.event.DataLoadFinishEvent;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.FragmentUtils;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.EventBusHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc  : 整形-身体-前
 */

public class BodyFrontFragment extends BaseFragment implements View.OnClickListener {

    RecyclerView recycleview;
    ProjectAdapter mAdapter;
    PageStatusHelper mHelper;

    /**
     * Selected area, sent as areaId on every load; it starts at 7, and area_body_7 is the only
     * area view whose layout background onViewCreated leaves in place.
     */
    int areaId=7;
    View area_body_4;
    View area_body_5;
    View area_body_6;
    View area_body_7;
    /**
     * Restored from the "dataBean" argument; it must be present, because onViewCreated reads its
     * member id and tab type without a null check.
     */
    private ConsultingListBean.DataBean mDataBean;

    public static BodyFrontFragment newInstance(ConsultingListBean.DataBean dataBean) {

        Bundle args = new Bundle();
        args.putSerializable("dataBean",dataBean);
        BodyFrontFragment fragment = new BodyFrontFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cosmetology_fragment_plastic_front, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroy, so getString receives ProjectItemEntity events
        // between the two calls.
        EventBus.getDefault().register(this);
        mDataBean = (ConsultingListBean.DataBean) getArguments().getSerializable("dataBean");
        area_body_4=view.findViewById(R.id.area_body_4);
        area_body_5=view.findViewById(R.id.area_body_5);
        area_body_6=view.findViewById(R.id.area_body_6);
        area_body_7=view.findViewById(R.id.area_body_7);
        // Clears areas 4 to 6 so only the default area 7 keeps a highlight.
        area_body_4.setBackground(null);
        area_body_5.setBackground(null);
        area_body_6.setBackground(null);

        recycleview =  view.findViewById(R.id.recycleview);
        //内容布局
        recycleview.setLayoutManager(new LinearLayoutManager(context));
        // Tab type 2 turns item checking off in the adapter; any other tab type turns it on.
        mAdapter = new ProjectAdapter(context,mDataBean.getMemberId());
        if(mDataBean.getTabType() == 2){
            mAdapter.setCheckEnable(false);
        }else{
            mAdapter.setCheckEnable(true);
        }
        recycleview.setAdapter(mAdapter);

        // The helper swaps the list for loading, content or error views; tapping the error view
        // retries with whatever areaId is current.
        mHelper = new PageStatusHelper(context);
        mHelper.bindView(recycleview);
        mHelper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View v) {
                loadData();
            }
        });
        addListener();
        mHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        loadData();
    }

    private void addListener() {
        area_body_4.setOnClickListener(this);
        area_body_5.setOnClickListener(this);
        area_body_6.setOnClickListener(this);
        area_body_7.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch returns early for the area already selected, so no duplicate request is
        // sent: with areaId 7, tapping area_body_5 sets 5, moves the highlight and reloads, while
        // tapping area_body_7 does nothing.
        if(id == R.id.area_body_4){
            if (areaId==4) return;
            areaId=4;
            switchVisible(4);
            loadData();
        }else if(id == R.id.area_body_5){
            if (areaId==5) return;
            areaId=5;
            switchVisible(5);
            loadData();
        }else if(id == R.id.area_body_6){
            if (areaId==6) return;
            areaId=6;
            switchVisible(6);
            loadData();
        }else if(id == R.id.area_body_7){
            if (areaId==7) return;
            areaId=7;
            switchVisible(7);
            loadData();
        }
    }

    /**
     * Gives the chosen area a dashed background and clears the other three; area 7 uses a
     * different dash drawable from areas 4 to 6, and a value outside 4 to 7 changes nothing.
     */
    private void switchVisible(int area) {
        switch (area) {
            case 4:
                area_body_4.setBackgroundResource(R.drawable.cosmetology_face_area_1_dash_shape);
                area_body_5.setBackground(null);
                area_body_6.setBackground(null);
                area_body_7.setBackground(null);
                break;
            case 5:
                area_body_4.setBackground(null);
                area_body_5.setBackgroundResource(R.drawable.cosmetology_face_area_1_dash_shape);
                area_body_6.setBackground(null);
                area_body_7.setBackground(null);
                break;
            case 6:
                area_body_4.setBackground(null);
                area_body_5.setBackground(null);
                area_body_6.setBackgroundResource(R.drawable.cosmetology_face_area_1_dash_shape);
                area_body_7.setBackground(null);
                break;
            case 7:
                area_body_4.setBackground(null);
                area_body_5.setBackground(null);
                area_body_6.setBackground(null);
                area_body_7.setBackgroundResource(R.drawable.cosmetology_face_area_3_dash_shape);
                break;
        }
    }

    /**
     * Asks for up to 500 services of the current area and merchant. On success the adapter's items
     * are replaced and a DataLoadFinishEvent is broadcast; on failure only the error view is shown
     * and the old items stay in the adapter.
     */
    private void loadData() {
        mHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        HttpManager.buildPostRequest(this, "medical/getMedicalPadServiceLists",
                (new ApiParameter())
                        .add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                        .add("areaId", areaId)
                        .add("rows", 500)
        ).execute(new SubscriberNetCallBack<List<ProjectItemEntity>>() {
            @Override
            protected void onSuccess(List<ProjectItemEntity> response, int id) {
                mHelper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                mAdapter.clear();
                mAdapter.appendToList(response);
                EventBusHelper.post(new DataLoadFinishEvent());
            }

            @Override
            protected void onFailure(String message) {
                mHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
            }
        });
    }

    /**
     * Runs on the main thread and adds SeeDetailPlasticFragment for the bean to the host's fm and
     * fl_content; the host must be a CosmetologyMainActivity for these casts to work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(ProjectItemEntity bean) {
        if (bean != null){
            FragmentUtils.add(((CosmetologyMainActivity) getActivity()).fm,
                    SeeDetailPlasticFragment.newInstance(bean),
                    ((CosmetologyMainActivity) getActivity()).fl_content);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
