/*
 * Shows the service projects for one face area and lets the user switch between three area views.
 * The consulting record from newInstance is read back in onViewCreated and sets the adapter's
 * member id and whether items can be checked. A tap updates the shared areaId, moves the dashed
 * highlight with switchVisible and calls loadData, which posts areaId and merchant id and refills
 * the adapter while PageStatusHelper shows loading, content or error. A ProjectItemEntity on the
 * event bus opens that project's detail page in the host activity's content container.
 */
package com.galdara.cosmetology.ui.plastic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
 * desc  : 整形-面部
 */

public class FaceFragment extends BaseFragment implements View.OnClickListener {

    RecyclerView recycleview;
    ProjectAdapter mAdapter;
    PageStatusHelper mHelper;

    /**
     * Selected face area, sent as areaId on every load; it starts at 3, and area_face_3 is the
     * only area view whose layout background is left in place below.
     */
    int areaId = 3;
    ImageView area_face_1;
    View area_face_2;
    View area_face_3;
    /**
     * Restored from the "dataBean" argument; onViewCreated reads its member id and tab type with
     * no null check, so it must be present.
     */
    private ConsultingListBean.DataBean mDataBean;

    public static FaceFragment newInstance(ConsultingListBean.DataBean dataBean) {

        Bundle args = new Bundle();
        args.putSerializable("dataBean", dataBean);
        FaceFragment fragment = new FaceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cosmetology_fragment_plastic_face, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDataBean = (ConsultingListBean.DataBean) getArguments().getSerializable("dataBean");
        // The isRegistered guard keeps a second onViewCreated on the same instance from
        // registering again while onDestroy has not yet unregistered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        area_face_3 = view.findViewById(R.id.area_face_3);
        area_face_2 = view.findViewById(R.id.area_face_2);
        area_face_1 = view.findViewById(R.id.area_face_1);
        // Clears areas 1 and 2 so only the default area 3 shows a highlight.
        area_face_2.setBackground(null);
        area_face_1.setBackground(null);

        recycleview = view.findViewById(R.id.recycleview);
        //内容布局
        recycleview.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ProjectAdapter(context, mDataBean.getMemberId());
        // Tab type 2 disables item checking in the adapter; every other value enables it.
        if (mDataBean.getTabType() == 2) {
            mAdapter.setCheckEnable(false);
        } else {
            mAdapter.setCheckEnable(true);
        }
        recycleview.setAdapter(mAdapter);

        mHelper = new PageStatusHelper(context);
        mHelper.bindView(recycleview);
        // Retrying from the error view reloads whichever area is selected at that moment.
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
        area_face_1.setOnClickListener(this);
        area_face_2.setOnClickListener(this);
        area_face_3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the selected area returns early without a request: with areaId 3, tapping
        // area_face_1 sets 1, highlights it and reloads, while tapping area_face_3 does nothing.
        int id = v.getId();
        if (id == R.id.area_face_1) {
            if (areaId == 1) return;
            areaId = 1;
            switchVisible(1);
            loadData();
        } else if (id == R.id.area_face_3) {
            if (areaId == 3) return;
            areaId = 3;
            switchVisible(3);
            loadData();
        } else if (id == R.id.area_face_2) {
            if (areaId == 2) return;
            areaId = 2;
            switchVisible(2);
            loadData();
        }
    }

    /**
     * Highlights the chosen area and clears the other two; area 3 uses a different dash drawable
     * from areas 1 and 2, and any other value leaves every background unchanged.
     */
    private void switchVisible(int area) {
        switch (area) {
            case 1:
                area_face_1.setBackgroundResource(R.drawable.cosmetology_face_area_1_dash_shape);
                area_face_2.setBackground(null);
                area_face_3.setBackground(null);
                break;
            case 2:
                area_face_1.setBackground(null);
                area_face_2.setBackgroundResource(R.drawable.cosmetology_face_area_1_dash_shape);
                area_face_3.setBackground(null);
                break;
            case 3:
                area_face_1.setBackground(null);
                area_face_2.setBackground(null);
                area_face_3.setBackgroundResource(R.drawable.cosmetology_face_area_3_dash_shape);
                break;
        }
    }

    /**
     * Requests up to 500 services for the current area and merchant. Success replaces the
     * adapter's items and broadcasts DataLoadFinishEvent; failure shows the error view and leaves
     * the previous items in the adapter.
     */
    private void loadData() {
        mHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        HttpManager.buildPostRequest(this, "medical/getMedicalPadServiceLists",
                (new ApiParameter())
                        .add("areaId", areaId)
                        .add("merchantId", BaseCommonConstant.getUser().getMerchantId())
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
     * fl_content, which requires the host to be a CosmetologyMainActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(ProjectItemEntity bean) {
        if (bean != null) {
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
