/*
 * Shows one member's project detail and records the surgery done on it. onViewCreated sets up the
 * back button and a PageStatusHelper that starts in the loading state. It then places a user info
 * view and an operate view into view stubs and calls loadData, which fills the user info and
 * status list from the first returned entity. The operate view's submit button runs submit, which
 * checks the doctor, remark and surgery time before posting; on success a customer signature
 * fragment is added to the main activity, and a later SignatureSuccessEvent closes this page.
 * Every request id comes from the arguments Bundle written by start.
 */
package com.galdara.cosmetology.projectdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.event.SignatureSuccessEvent;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;
import com.galdara.cosmetology.ui.InnerFragment.CustomerSignatureFragment;
import com.galdara.cosmetology.util.CheckNull;
import com.galdara.cosmetology.util.FragmentUtils;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.Progress;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.EmojiFilter;
import com.calratix.common.utils.EventBusHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 项目详情
 **/
public class ProjectDetailFragment extends BaseCosmetologyFragment {

    private static final String TAG = "ProjectDetailFragment";
    /**
     * Keys into the arguments Bundle; start writes them and the private getters read them back, so
     * both sides must use these same constants.
     */
    private static final String MEMBER_ID = "member_id";
    private static final String MERCHANT_ID = "merchant_id";
    private static final String PROCESS_ID = "process_id";
    private static final String SERVER_NAME = "server_name";
    private static final String OPERATION_ID = "operation_id";
    private StatusRecyclerView statusRecyclerView;
    private UserInfoView userInfoView;
    private PageStatusHelper statusHelper;
    private OperateProjectView operateProjectView;

    /**
     * 打开
     */
    public static ProjectDetailFragment start(int memberId, int merchantId, int processId, String projectName, String operationId) {
        // The ids go into fragment arguments instead of constructor fields, so the getters can
        // still read them after the system recreates the fragment; projectName is stored under
        // SERVER_NAME and operationId is kept as a String.
        ProjectDetailFragment fragment = new ProjectDetailFragment();
        Bundle args = new Bundle();
        args.putInt(MEMBER_ID, memberId);
        args.putInt(MERCHANT_ID, merchantId);
        args.putInt(PROCESS_ID, processId);
        args.putString(SERVER_NAME, projectName);
        args.putString(OPERATION_ID, operationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cosmetogy_project_detail, container, false);
    }

    @Override
    public void onDestroyView() {
        // operateProjectView is only assigned in onViewCreated, so it is still null if the view
        // was never created.
        if (operateProjectView != null) {
            operateProjectView.cancel();
        }
        super.onDestroyView();
        operateProjectView.hideSoftInput();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroy, so needClose can receive
        // SignatureSuccessEvent for the whole span between the two calls.
        EventBusHelper.register(this);
        ImageView imageView = view.findViewById(R.id.project_detail_left_back);
        imageView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });

        // The helper starts in the loading state, and loadData switches it to content or error;
        // tapping the error page calls loadData again.
        statusHelper = new PageStatusHelper(context);
        statusHelper.bindView(view);
        statusHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        statusHelper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View view) {
                loadData();
            }
        });
        /**
         * 初始化用户信息页面
         */
        userInfoView = new UserInfoView(context);
        ViewStubCompatView userInfoStub = view.findViewById(R.id.project_detail_stub_user_info);
        // The stub takes the root of a view built in code instead of inflating a layout resource.
        userInfoStub.inflate(userInfoView.getRootView());
        /**
         * 填充状态页面
         */
        statusRecyclerView = view.findViewById(R.id.project_detail_status_recycler_container);

        /**
         * 操作页面
         */
        operateProjectView = new OperateProjectView(context, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                submit();
            }
        });
        // The merchant id and project name are handed to the operate view from the arguments
        // before any data has loaded.
        operateProjectView.setMerchantId(getMerchantId());
        operateProjectView.setServerName(getServerName());
        ViewStubCompatView operateStub = view.findViewById(R.id.project_detail_status_stub_operate_container);
        operateStub.inflate(operateProjectView.getRootView());
        loadData();
    }

    private void loadData() {
        // Posts the merchant, member and process ids; the reply is a list and only its first
        // entity is shown.
        HttpManager.buildPostRequest(this, "medical/continueToReceive", new ApiParameter()
                .add("merchantId", getMerchantId())
                .add("memberId", getMemberId())
                .add("processId", getProcessId())
        ).execute(new SubscriberNetCallBack<List<UserInfoEntity>>() {
            @Override
            protected void onSuccess(List<UserInfoEntity> data, int id) {
                // Content state is set before the checks, so an empty list or a null first entry
                // leaves the page in content state with nothing filled in.
                statusHelper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                if (CheckNull.isEmpty(data)) {
                    return;
                }
                UserInfoEntity entity = data.get(0);
                if (entity == null) {
                    return;
                }
                userInfoView.setData(entity);
                statusRecyclerView.setData(entity);
            }

            @Override
            protected void onFailure(String message) {
                // Error state brings up the retry page wired in onViewCreated, and the server
                // message is also toasted.
                statusHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Bundle.getInt returns 0 when the key is absent, so an id that was not set through start is
     * sent as 0.
     */
    private int getMemberId() {
        return getArguments().getInt(MEMBER_ID);
    }

    /**
     * Read as a String, unlike the int ids, matching how start stores it; it is sent unchanged in
     * submit and passed to the signature fragment.
     */
    private String getOperationId(){
        return getArguments().getString(OPERATION_ID);
    }

    private int getMerchantId() {
        return getArguments().getInt(MERCHANT_ID);
    }

    private String getServerName() {
        return getArguments().getString(SERVER_NAME);
    }

    private int getProcessId() {
        return getArguments().getInt(PROCESS_ID);
    }

    /**
     * 提交
     */
    private void submit() {
        // Each check below returns before the request if it fails, so nothing is posted until
        // every required value passes.
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", getMemberId());
        map.put("processId", getProcessId());
        map.put("operationId", getOperationId());
        //主刀医生ID
        String operator = operateProjectView.queryOperator(AddContactsWidget.DOCTORS, 1);
        // The doctor id is optional and is sent only when present, but the doctor name below is
        // required; an empty name stops the submit with a toast.
        if (!TextUtils.isEmpty(operator)) {
            map.put("operator", operator);
        }
        //主刀医生Name
        String operatorName = operateProjectView.queryOperator(AddContactsWidget.DOCTORS, 0);
        if (TextUtils.isEmpty(operatorName)) {
            ToastUitl.showShort("请选择医生");
            return;
        }
        map.put("operatorName", operatorName);
        //副刀ID
        String assist = operateProjectView.queryOperator(AddContactsWidget.NURSE, 1);
        // Assistant id and name are both optional, and each is sent only when non-empty.
        if (!TextUtils.isEmpty(assist)) {
            map.put("coPersonnel", assist);
        }
        //副刀Name
        String assistName = operateProjectView.queryOperator(AddContactsWidget.NURSE, 0);
        if (!TextUtils.isEmpty(assistName)) {
            map.put("coPersonnelName", assistName);
        }
        //备注
        String remark = operateProjectView.getRemark();
        // The remark goes into the map before the emoji check; if it contains an emoji the method
        // returns, the map is dropped and no request goes out.
        if (!TextUtils.isEmpty(remark)) {
            map.put("remark", remark);
        }
        //包含表情判断
        if (EmojiFilter.containsEmoji(remark)) {
            ToastUitl.showShort("备注不能包含表情符号！");
            return;
        }
        //术时
        int costTime = operateProjectView.getCostTime();
        // A zero or negative time blocks the submit; for example, getCostTime returning 0 shows
        // the toast and nothing is sent.
        if (costTime <= 0) {
            ToastUitl.showShort("请填写手术时间");
            return;
        }
        map.put("costTime", costTime);
        //内外切口
        map.put("isIn", operateProjectView.getIsin());
        // The submit button stays disabled while the progress dialog is up and is re-enabled in
        // both callbacks, so a second tap cannot send a duplicate request while this one is
        // pending.
        Progress.show(context, "加载中...");
        operateProjectView.setEnableSubmit(false);
        HttpManager.buildPostRequest(this, "medical/todoMedicalSurgeryForPad", map)
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object data, int id) {
                        Progress.dismiss();
                        operateProjectView.setEnableSubmit(true);
                        // The signature page opens only when the host is CosmetologyMainActivity;
                        // it is added into that activity's content container with the operation id
                        // and the process id converted to a string.
                        if(context instanceof CosmetologyMainActivity){
                            CosmetologyMainActivity main= (CosmetologyMainActivity) context;
                            FragmentUtils.add(main.fm, CustomerSignatureFragment.newInstance(context,
                                    getOperationId(),String.valueOf(getProcessId()),"客户签字",
                                    true),main.fl_content);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        operateProjectView.setEnableSubmit(true);
                        ToastUitl.showShort(message);
                    }
                });
    }

    @Subscribe
    public void needClose(SignatureSuccessEvent event) {
        // The close is deferred by 50 ms through the recycler view's message queue instead of
        // running directly inside the event delivery.
        statusRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, 50);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated and ends event delivery to this fragment.
        EventBusHelper.unregister(this);
    }
}
