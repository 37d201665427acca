/*
 * Hosts a consultation screen where a radio group swaps face, body front, body side and body back
 * child fragments into one container, and a history button swaps in the history fragment. An order
 * badge and dialog show project items saved in the local database for this member. The fragment
 * registers on the event bus in onViewCreated and unregisters in onDestroy. A DataLoadFinishEvent
 * reloads the cart and posts a CheckEvent for each item, while an OperateEvent refreshes only the
 * badge. The consultation record from the arguments feeds the children, the order dialog and the
 * appointment dialog, and tab type 2 hides both reception buttons.
 */
package com.galdara.cosmetology.ui.InnerFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.app.CosmetologyApp;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.ConsultingListBean;
import com.galdara.cosmetology.bean.OperateCart;
import com.galdara.cosmetology.bean.ProjectItemEntity;
import com.galdara.cosmetology.db.OperateCartDao;
import com.galdara.cosmetology.db.ProjectItemEntityDao;
import com.galdara.cosmetology.event.CheckEvent;
import com.galdara.cosmetology.event.DataLoadFinishEvent;
import com.galdara.cosmetology.event.OperateEvent;
import com.galdara.cosmetology.ui.dialog.AppointmentDialog;
import com.galdara.cosmetology.ui.dialog.OrderDialog;
import com.galdara.cosmetology.ui.plastic.BodyBackFragment;
import com.galdara.cosmetology.ui.plastic.BodyFrontFragment;
import com.galdara.cosmetology.ui.plastic.BodySideFragment;
import com.galdara.cosmetology.ui.plastic.FaceFragment;
import com.galdara.cosmetology.ui.plastic.HistoryInformationFragment;
import com.galdara.cosmetology.util.FragmentUtils;
import com.galdara.cosmetology.view.CustomerInfoView;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own listener; onViewCreated attaches it to the radio group, the order view and the
 * history text.
 */
public class PlasticFragment extends BaseCosmetologyFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    RadioGroup operation;

    FaceFragment faceFragment;
    BodyFrontFragment bodyFrontFragment;
    BodySideFragment bodySideFragment;
    BodyBackFragment bodyBackFragment;
    HistoryInformationFragment historyInformationFragment;
    private TextView txt_history;
    private View orderView;
    private OrderDialog mOrderDialog;

    private TextView order_nums;
    TextView txt_recept_next;
    TextView txt_complete_reception;

    private ConsultingListBean.DataBean mDataBean;
    /**
     * Null until loadDataBaseData first runs, and passed unchanged to mOrderDialog.show when the
     * order view is tapped.
     */
    List<ProjectItemEntity> projectItemEntityList;
    private AppointmentDialog mAppointmentDialog;
    /**
     * Uses the same "dataBean" key that onViewCreated reads, so the fragment should be built here.
     */
    public static PlasticFragment newInstance(ConsultingListBean.DataBean dataBean){
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean",dataBean);
        PlasticFragment fragment = new PlasticFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cosmetology_fragment_plastic, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering before the children are added lets their load events reach this fragment;
        // the matching unregister is in onDestroy.
        EventBusHelper.register(this);
        mDataBean = (ConsultingListBean.DataBean) getArguments().getSerializable("dataBean");
        CustomerInfoView cs_customer_info = view.findViewById(R.id.cs_customer_info);
        cs_customer_info.setData(mDataBean);
        operation = view.findViewById(R.id.operation);
        txt_history = view.findViewById(R.id.txt_history);
        orderView = view.findViewById(R.id.order_click);
        order_nums = view.findViewById(R.id.order_nums);
        txt_recept_next = view.findViewById(R.id.txt_recept_next);
        txt_complete_reception = view.findViewById(R.id.txt_complete_reception);
        operation.setOnCheckedChangeListener(this);
        orderView.setOnClickListener(this);
        txt_history.setOnClickListener(this);

        // Built with the member and process ids, reused for every tap on the order view, and
        // cancelled in onDestroy.
        mOrderDialog = new OrderDialog(context, mDataBean.getMemberId(), mDataBean.getProcessId());


        // The face, body front and history fragments get the record through newInstance, while
        // side and back are built without arguments. Only the face fragment is added now; the
        // others go in by replace when selected.
        faceFragment = FaceFragment.newInstance(mDataBean);
        bodyFrontFragment = BodyFrontFragment.newInstance(mDataBean);
        bodySideFragment = new BodySideFragment();
        bodyBackFragment = new BodyBackFragment();
        historyInformationFragment = HistoryInformationFragment.newInstance(mDataBean);
        FragmentUtils.add(getChildFragmentManager(),faceFragment,R.id.plastic_layout_fragment);
        if(mDataBean.getTabType() == 2){
            txt_recept_next.setVisibility(View.INVISIBLE);
        }

        txt_recept_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(mAppointmentDialog == null){
                    mAppointmentDialog = new AppointmentDialog(getContext(),mDataBean);
                }
                if(!mAppointmentDialog.isShowing()){
                    mAppointmentDialog.show();
                }
            }
        });
        if(mDataBean.getTabType() == 2){
            txt_complete_reception.setVisibility(View.INVISIBLE);
        }
        txt_complete_reception.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showCompleteReceptDialog(mDataBean,true);
            }
        });
    }

    /**
     * This reads the local cart for this member and updates the order badge. With badgeOnly false it
     * also posts CheckEvent(serviceId, true) for every cart item; with badgeOnly true only the badge
     * changes. For example, 3 items give the badge "3" and, when badgeOnly is false, 3 CheckEvents.
     */
    private void loadDataBaseData(boolean badgeOnly) {
        // Looks up the cart by UserId equal to the member id and uses only the first row. That
        // row's UserId then selects the project items.
        List<OperateCart> operateCarts = CosmetologyApp.getAppInstance().getOperateCartDao().queryBuilder().where(OperateCartDao.Properties.UserId.eq(mDataBean.getMemberId())).list();
        if(operateCarts!=null&&operateCarts.size()>0) {
            OperateCart operateCart = operateCarts.get(0);
            // projectItemEntityList is reassigned when a cart exists. It is null before the first
            // load and is emptied when no cart is found, so the order dialog drops its old items.
            projectItemEntityList = CosmetologyApp.getAppInstance().getProjectItemEntityDao().queryBuilder().where(ProjectItemEntityDao.Properties.UserId.eq(operateCart.getUserId())).list();
            if (projectItemEntityList != null && projectItemEntityList.size() > 0) {
                order_nums.setVisibility(View.VISIBLE);
                order_nums.setText(""+projectItemEntityList.size());
                if(!badgeOnly){
                    for (ProjectItemEntity projectItemEntity :projectItemEntityList) {
                        EventBusHelper.post(new CheckEvent(projectItemEntity.serviceId, true));
                    }
                }

            } else {
                order_nums.setVisibility(View.GONE);
            }
        }else{
            projectItemEntityList = new ArrayList<>();
            order_nums.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any radio change deselects the history button, because only one of the two controls
        // shows as active at a time.
        txt_history.setSelected(false);
      if (checkedId == R.id.txt_face) {
          FragmentUtils.replace(getChildFragmentManager(),faceFragment,R.id.plastic_layout_fragment);
      } else if (checkedId == R.id.txt_body_front) {
          FragmentUtils.replace(getChildFragmentManager(),bodyFrontFragment,R.id.plastic_layout_fragment);
      } else if (checkedId == R.id.txt_body_side) {
          FragmentUtils.replace(getChildFragmentManager(),bodySideFragment,R.id.plastic_layout_fragment);
      } else if (checkedId == R.id.txt_body_back) {
          FragmentUtils.replace(getChildFragmentManager(),bodyBackFragment,R.id.plastic_layout_fragment);
      }
    }

    @Override
    public void onClick(View v) {
       int id = v.getId();
       if (id == R.id.order_click) {
           mOrderDialog.show(projectItemEntityList);
       } else if (id == R.id.txt_history) {
           // clearCheck fires onCheckedChanged with -1, which matches no branch but deselects
           // txt_history. That is why setSelected(true) must come after clearCheck.
           operation.clearCheck();
           txt_history.setSelected(true);
           FragmentUtils.replace(getChildFragmentManager(),historyInformationFragment,R.id.plastic_layout_fragment);
       }
    }


    /**
     * An OperateEvent refreshes only the badge, so no CheckEvents are posted back.
     */
    @Subscribe
    public void operationEvent(OperateEvent event){
        loadDataBaseData(true);
    }

    /**
     * A DataLoadFinishEvent reloads in full, posting a checked CheckEvent for each cart item after
     * the badge update.
     */
    @Subscribe
    public void dataLoadFinish(DataLoadFinishEvent event){
        loadDataBaseData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here, matching the register in onViewCreated, so no more events reach this
        // fragment once it is destroyed.
        EventBusHelper.unregister(this);
        if(mOrderDialog!=null){
            mOrderDialog.cancel();
            mOrderDialog=null;
        }
        if(mAppointmentDialog != null){
            mAppointmentDialog.cancel();
            mAppointmentDialog = null;
        }
    }
}
