/*
 * Shows the advice history for one consultation in a pull-to-refresh list, with the current advice
 * in an editable field that the save button sends to the server as a new advice or an update. The
 * consultation record comes from the arguments, and its member and process ids go into every
 * request. loadData stores each response in mBean. addAdvice clears mBean before posting and calls
 * loadData again on success, so saving is refused until a fresh response arrives. Two more buttons
 * open the appointment dialog or the complete-reception dialog, and both are hidden when the
 * record's tab type is 2.
 */
package com.galdara.cosmetology.ui.InnerFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.ConsultingListBean;
import com.galdara.cosmetology.bean.GetMedicalAdviceBean;
import com.galdara.cosmetology.bean.MedicalAdviceEntity;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.dialog.AppointmentDialog;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.CustomerInfoView;
import com.galdara.cosmetology.view.Progress;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.EmojiFilter;
import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.common.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DoctorOrderFragment extends BaseCosmetologyFragment {

    private EditText edt_advice;

    private TextView tv_save;
    private XRecyclerView rv_order;
    private RecyclerAdapter adapter;
    /**
     * Holds the last getMedicalAdvice response. It is null until the first load succeeds and again
     * while a save is in flight. The save handler reads its newAdvice to choose between adding and
     * updating.
     */
    private GetMedicalAdviceBean mBean;
    private PageStatusHelper helper;
    TextView txt_recept_next;
    TextView txt_complete_reception;
    /**
     * Holds the consultation record read from the arguments in onViewCreated. Its member and
     * process ids key the requests, and its tab type decides whether the reception buttons are
     * shown.
     */
    private ConsultingListBean.DataBean mDataBean;
    /**
     * Created on the first click of txt_recept_next, reused on later clicks, and cancelled in
     * onDestroy.
     */
    private AppointmentDialog mAppointmentDialog;

    /**
     * Stores the record under "dataBean", the key onViewCreated reads back. onViewCreated calls
     * getArguments without a null check, so it relies on the fragment being built here.
     */
    public static DoctorOrderFragment newInstance(ConsultingListBean.DataBean dataBean){
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean",dataBean);
        DoctorOrderFragment fragment = new DoctorOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_doctor_order, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDataBean = (ConsultingListBean.DataBean) getArguments().getSerializable("dataBean");
         tv_save = view.findViewById(R.id.tv_save);
        edt_advice = view.findViewById(R.id.edt_advice);
        txt_recept_next = view.findViewById(R.id.txt_recept_next);
        txt_complete_reception = view.findViewById(R.id.txt_complete_reception);
        CustomerInfoView cs_customer_info = view.findViewById(R.id.cs_customer_info);
        cs_customer_info.setData(mDataBean);
        rv_order = view.findViewById(R.id.rv_order);
        // The adapter starts empty and is filled by replaceList in loadData. Only row 0 shows the
        // blue marker and the title, so with three history entries only the first carries the
        // header.
        adapter = new RecyclerAdapter<MedicalAdviceEntity>(getContext(), R.layout.item_history_order, new ArrayList<>()) {

            @Override
            public void convertViewHolder(RvViewHolder holder, MedicalAdviceEntity o, int i) {
                TextView view = (TextView) holder.getView(R.id.tv_order_content);
                holder.setVisible(R.id.v_blue,i==0);
                holder.setVisible(R.id.tv_title,i==0);
                view.setText(o.advice);
                holder.setText(R.id.tv_date,o.createTime);
            }
        };
        rv_order.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_order.setAdapter(adapter);
        // The helper overlays loading, empty and error states on the list, and tapping the error
        // state runs loadData again.
        helper = new PageStatusHelper(getContext());
        helper.bindView(rv_order);
        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View view) {
                loadData();
            }
        });
        // The list starts in the loading state, and loadData's callbacks later switch it to
        // content, empty or error.
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        loadData();
        // Each response carries the whole history, so load-more is disabled and only
        // pull-to-refresh reloads.
        rv_order.setLoadingMoreEnabled(false);
        rv_order.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        tv_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The emoji check runs on the untrimmed text before the mBean check, so emoji text
                // is rejected even while a load is pending.
                if(EmojiFilter.containsEmoji(edt_advice.getText().toString())) {
                    ToastUitl.showShort("医嘱不能包含表情符号!");
                    return;
                }
                // mBean is null before the first load and from a save until the next successful
                // load, which blocks a second submit during that window.
                if(mBean==null){
                    ToastUitl.showShort("等待医嘱加载完毕，请重试...");
                    return;
                }

                String advice = edt_advice.getText().toString().trim();
                String adviceId=null;
                // If a current advice exists, the id of its first entry makes addAdvice update it;
                // otherwise adviceId stays null and a new advice is added. For example, a first
                // entry with id 15 gives "15" and the update endpoint.
                if(mBean.newAdvice != null && !mBean.newAdvice.isEmpty()){
                    adviceId=""+mBean.newAdvice.get(0).id;
                }
                addAdvice(advice, adviceId);
            }
        });

        // INVISIBLE keeps the button's space in the layout. The click listener below is attached
        // whatever the tab type.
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
                // showCompleteReceptDialog comes from the base fragment; the record and true are
                // passed straight through.
                showCompleteReceptDialog(mDataBean,true);
            }
        });
    }


    /**
     * Posts the merchant, member and process ids to getMedicalAdvice. It runs on the first load,
     * on error retry, on pull-to-refresh and after a successful save. Each callback ends the
     * refresh animation and closes the progress dialog that addAdvice leaves open.
     */
    private void loadData(){
        Map<String, Object> map = new HashMap<>();
        map.put("merchantId",""+ BaseCommonConstant.getUser().getMerchantId());
        map.put("memberId",mDataBean.getMemberId());
        map.put("processId",mDataBean.getProcessId());
        HttpManager.buildPostRequest(this, "medical/getMedicalAdvice", map).execute(new SubscriberNetCallBack<GetMedicalAdviceBean>() {
            @Override
            protected void onSuccess(GetMedicalAdviceBean bean, int id) {
                Progress.dismiss();
                rv_order.refreshComplete();
                mBean=bean;
                // A null or empty history switches to the empty state without touching the
                // adapter's rows.
                boolean noHisAdvice=bean.hisAdvice == null || bean.hisAdvice.isEmpty();
                if(noHisAdvice){
                    helper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                }else{
                    adapter.replaceList(bean.hisAdvice);
                    helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                }

                // The editor is overwritten only when a current advice exists; otherwise whatever
                // is typed stays.
                if(bean.newAdvice != null && !bean.newAdvice.isEmpty()){
                    edt_advice.setText(bean.newAdvice.get(0).advice);
                }
            }

            @Override
            protected void onFailure(String message) {
                rv_order.refreshComplete();
                helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                Progress.dismiss();
            }
        });
    }

    /**
     * An empty or null adviceId selects addMedicalAdvice, sending processId. Any other value
     * selects updateMedicalAdvice, sending adviceId. Both requests carry memberId, merchantId,
     * advice and userId.
     */
    private void addAdvice(String advice, String adviceId) {
        Map<String, Object> map = new HashMap<>();
        String url;
        UserEntity.DataBean.ScSysBackUserBean user = BaseCommonConstant.getUser();
        map.put("memberId",mDataBean.getMemberId());
        map.put("merchantId",""+user.getMerchantId());
        map.put("advice",advice);
        if(TextUtils.isEmpty(adviceId)){
            map.put("processId",mDataBean.getProcessId());
            url="medical/addMedicalAdvice";
        }else{
            map.put("adviceId",adviceId);
            url="medical/updateMedicalAdvice";
        }
        map.put("userId",user.getId());

        // The progress dialog stays open after a successful save until the reload in loadData
        // dismisses it. On failure it is dismissed here.
        Progress.show(context);
        // Cleared before the request so the save handler refuses taps until loadData stores a new
        // response, whether from the reload after success or a later refresh or retry.
        mBean=null;
        HttpManager.buildPostRequest(this, url, map).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object bean, int id) {
                ToastUitl.showShort("操作成功！");
                loadData();
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
                Progress.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog holds this fragment's context, so it is cancelled and dropped when the
        // fragment is destroyed.
        if(mAppointmentDialog != null){
            mAppointmentDialog.cancel();
            mAppointmentDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard opened from the advice field once the view is gone.
        UIUtil.hideSoftInput(getContext(),edt_advice);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // onInvisible comes from the base fragment; hiding the keyboard here covers the fragment
        // being hidden while its view still exists.
        UIUtil.hideSoftInput(getContext(),edt_advice);
    }
}
