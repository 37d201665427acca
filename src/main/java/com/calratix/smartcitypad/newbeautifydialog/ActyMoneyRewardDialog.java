/*
 * Shows, in a dialog docked to the right, the reward entries for one shop on one date, and lets
 * the user filter them by activity and go on to issuing them. onCreate builds the views, loads
 * rewards with activity id 0 and, in parallel, fetches the activity list that feeds the filter
 * popup. Picking an activity in the popup stores its id in actyId and reloads the rewards, whose
 * server groups are flattened into one adapter list. The confirm button hands actyId and the date
 * on to ActyMoneyDeleteDialog and closes this dialog.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ActivePosterListBean;
import com.calratix.smartcitypad.entity.ActyMoneyRewardBean;
import com.calratix.smartcitypad.newbeautifyadapter.ActyMoneyAddActyListAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.ActyMoneyRewardAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

//活动营销-发放奖励
public class ActyMoneyRewardDialog extends Dialog {

    /**
     * Shows the chosen activity name and also anchors the activity popup below it.
     */
    private TextView tv_choose;
    private TextView tv_time;
    private RecyclerView rv_reward;

    private ActyMoneyRewardAdapter actyMoneyRewardAdapter;
    /**
     * Only the initial list given to the adapter; later results reach the adapter through
     * replaceList(changeData).
     */
    private List<ActyMoneyRewardBean.DataBean.InfoBean> infoBeans = new ArrayList<>();
    /**
     * Reused buffer: each successful load clears it and refills it with the flattened rows before
     * passing it to the adapter.
     */
    private List<ActyMoneyRewardBean.DataBean.InfoBean> changeData = new ArrayList<>();
    /**
     * Activity list from the server with a "全部" entry at index 0. It stays null until initActys
     * succeeds, and popup positions index straight into it.
     */
    private List<ActivePosterListBean.DataBean> data;
    private ActyMoneyAddActyListAdapter actyMoneyAddActyListAdapter;
    Context context;
    String time;
    /**
     * time is the date text shown in the header and sent with both the reward query and the
     * confirm dialog.
     */
    public ActyMoneyRewardDialog(@NonNull Context context,String time) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.time = time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_acty_money_reward);
        getWindow().setGravity(Gravity.RIGHT);
        initView();
        // Id 0 is the same id given to the "全部" entry, so the first load matches the default
        // filter.
        initData(0);
        initActys();
    }

    /**
     * Queries rewards for the current shop, date and actyId. On success, each server group holds
     * one referee's info items, and every item is stamped with that referee name and appended, so
     * groups with 2 and 3 items give 5 rows. A null data field leaves the shown list untouched,
     * and a failure only hides the progress view.
     */
    private void initData(int actyId){
        Progress.show(context);
        MyApiWrapper.getInstance().getOneDayShopUserReward(Constant.getShopInfo().getId(),
                time,actyId).execute(new BeanCallback<ActyMoneyRewardBean>() {
            @Override
            protected void onSuccess(ActyMoneyRewardBean response, int id) {
                Progress.dismiss();
                if (response.getData() != null){
                    // Clearing first makes a new filter replace the old rows instead of adding to
                    // them.
                    changeData.clear();
                    for (ActyMoneyRewardBean.DataBean dataBean:response.getData()){
                        for (ActyMoneyRewardBean.DataBean.InfoBean infoBean:dataBean.getInfo()){
                            infoBean.setName(dataBean.getRefereeName());
                            changeData.add(infoBean);
                        }
                    }
                    actyMoneyRewardAdapter.replaceList(changeData);
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }

    /**
     * Loads the activities for the filter popup without a progress view. A failure is ignored, so
     * data keeps its previous value.
     */
    public void initActys(){
        MyApiWrapper.getInstance().getAllShopActivePosterList(Constant.getShopInfo().getId(),
                Constant.getShopInfo().getMerchantId(), "")
                .execute(new BeanCallback<ActivePosterListBean>() {
                    @Override
                    protected void onSuccess(ActivePosterListBean response, int id) {
                        if (response.getData() != null){
                            data = response.getData();
                            ActivePosterListBean.DataBean dataBean = new ActivePosterListBean.DataBean();
                            dataBean.setActivityName("全部");
                            dataBean.setId(0);
                            // Inserted at index 0, so popup position 0 always maps to the "全部"
                            // choice.
                            data.add(0,dataBean);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
    }

    /**
     * Id of the last activity picked in the popup; 0 until the user picks one. It is passed on
     * when rewards are confirmed.
     */
    private int actyId = 0;
    private void initView() {
        tv_time = findViewById(R.id.tv_time);
        tv_time.setText("日期:"+time);
        rv_reward = findViewById(R.id.rv_reward);
        tv_choose = findViewById(R.id.tv_choose);
        tv_choose.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showShopPopActy();
            }
        });
        rv_reward.setLayoutManager(new LinearLayoutManager(context));
        actyMoneyRewardAdapter = new ActyMoneyRewardAdapter(context,infoBeans);
        rv_reward.setAdapter(actyMoneyRewardAdapter);
        findViewById(R.id.tx_to_clean).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tx_to_sure).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Checks what the adapter currently holds, so a filter that returned no rows
                // blocks confirmation with a toast.
                if (actyMoneyRewardAdapter.list.size() == 0){
                    ToastUitl.showShort("暂无可发放奖励");
                    return;
                }
                // Carries the current filter id, mode 1 and the date. This dialog is closed right
                // after the new one is shown.
                ActyMoneyDeleteDialog actyMoneyDeleteDialog = new
                        ActyMoneyDeleteDialog(context,actyId,1,time);
                actyMoneyDeleteDialog.show();
                dismiss();
            }
        });
    }

    /**
     * A new popup and a new list adapter are built on every tap. The popup is sized from dimension
     * resources and shown directly under tv_choose.
     */
    private void showShopPopActy() {
        PopupWindow popupWindow = new PopupWindow(context);
        View windowView = LayoutInflater.from(context).inflate(R.layout.pop_add_acty_money, null);
        popupWindow.setContentView(windowView);
        popupWindow.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.z300));
        popupWindow.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.z412));
        // A background drawable is what lets the outside-touch setting dismiss the popup on older
        // Android versions; a transparent one keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(tv_choose, 0, 0);
        ListView listView = windowView.findViewById(R.id.list_acty);
        actyMoneyAddActyListAdapter = new ActyMoneyAddActyListAdapter(context,data);
        listView.setAdapter(actyMoneyAddActyListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //拿到点击的那个个元素记录下来赋值显示给标签
                tv_choose.setText(data.get(position).getActivityName());
                // The list shows data in order, so position maps straight to an entry; position 0
                // gives id 0, the "全部" choice.
                actyId = data.get(position).getId();
                initData(actyId);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Runs on every show: width comes from a dimension resource and height fills the screen, which
     * together with the right gravity makes a side panel.
     */
    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }
}
