/*
 * Shows a drawer listing service projects for one body area, loaded from the server, and reports
 * which ones the user ticked. open(areaId) inflates the list layout into the NavigationView, opens
 * the drawer at the end edge and starts the request. When the response arrives, the rows are
 * reset, bound to an adapter and re-ticked from the selection handed in earlier through
 * getSelectedPlasticList. Taps toggle a row and keep selectedList in step with it. Closing the
 * drawer posts a SelectedPlasticProjectEvent for the current area on the default EventBus, with
 * selectedList as the state shared by the tap and close handlers.
 */
package com.galdara.cosmetology.ui.new_consultation.plastic_item;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.navigation.NavigationView;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlasticProjectListView {

    private Context context;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private View baseInfoView;
    /**
     * Area whose list is currently shown; set by open and carried in every posted event.
     */
    private int areaId;
    private RecyclerView projectRv;
    /**
     * Working selection across opens: a fresh list from getSelectedPlasticList that holds the
     * caller's entity objects and grows as rows are tapped. It stays null until that method is
     * called, and while it is null taps are not tracked and nothing is posted on close.
     */
    private List<PlasticEntity> selectedList;
    /**
     * Rebuilt on each successful response and null until the first one arrives, which also holds
     * back the close event.
     */
    private PlasticProjectAdapter projectAdapter;
    private TextView titleTv;
    /**
     * Kept so the next init can detach it before adding a new one.
     */
    private DrawerLayout.DrawerListener drawerListener;

    public PlasticProjectListView(Context context, DrawerLayout drawerLayout, NavigationView navigationView) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
    }

    /**
     * 将项目列表布局放入侧滑菜单，并在菜单关闭时回传选中数据
     */
    private void init(){
        // Inflated anew on every open and swapped in after removeAllViews, so the drawer holds a
        // single copy of the list layout.
        baseInfoView = LayoutInflater.from(context).inflate(R.layout.plastic_project_list_view_layout, null);
        navigationView.removeAllViews();
        navigationView.addView(baseInfoView);

        projectRv = baseInfoView.findViewById(R.id.plastic_project_rv);
        titleTv = baseInfoView.findViewById(R.id.plastic_project_list_title_tv);

        // Removing the previous listener first stops repeated opens from stacking listeners, each
        // of which would post its own event on close.
        if (drawerListener != null) {
            drawerLayout.removeDrawerListener(drawerListener);
        }
        drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Fires on every close, however the drawer was shut, so an event goes out each
                // time once the data and a selection list exist.
                backData(selectedList);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        };
        drawerLayout.addDrawerListener(drawerListener);
    }

    public void open(int areaId){
        // init must run first because it finds titleTv, which the switch below writes to.
        init();
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.END);
        }

        this.areaId = areaId;
        // The request is asynchronous, so the list fills in after the drawer is already open and
        // titled.
        getProjectList(areaId);

        // Ids 1 to 7 each map to a fixed area title; any other id leaves the title from the layout
        // unchanged.
        switch (areaId){
            case 1:
                titleTv.setText("眼部项目");
                break;
            case 2:
                titleTv.setText("鼻子嘴巴下巴项目");
                break;
            case 3:
                titleTv.setText("全脸项目");
                break;
            case 4:
                titleTv.setText("肩颈项目");
                break;
            case 5:
                titleTv.setText("胸部项目");
                break;
            case 6:
                titleTv.setText("下腹部项目");
                break;
            case 7:
                titleTv.setText("全身项目");
                break;
        }
    }

    private void getProjectList(int areaId){
        ApiParameter<String, Object> parameter = new ApiParameter<>();

        // Asks for the projects of the logged-in user's merchant in the given area.
        parameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("areaId", areaId);

        HttpManager.buildPostRequest(this, "medical/getMedicalPadServiceLists", parameter)
                .execute(new SubscriberNetCallBack<List<PlasticEntity>>() {

                         // On success the rows are reset, bound, wired for taps and then
                         // re-ticked, in that order.
                         @Override
                         protected void onSuccess(final List<PlasticEntity> response, int id) {
                             //重置选中状态
                             for (PlasticEntity bean:
                                  response) {
                                 // Flags from the server are cleared so that only
                                 // reSelectedProject decides which rows start ticked.
                                 bean.setSelect(false);
                             }

                             //适配器适配数据
                             projectAdapter = new PlasticProjectAdapter(response);
                             projectRv.setLayoutManager(new LinearLayoutManager(context));
                             projectRv.setAdapter(projectAdapter);

                             projectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                 @Override
                                 public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                     // Only taps on the row's select area toggle it; the row's new
                                     // state is then mirrored into selectedList.
                                     if (view.getId() == R.id.plastic_project_select_cl){
                                         response.get(position).setSelect(!response.get(position).isSelect());
                                         projectAdapter.notifyDataSetChanged();
                                         setNewList(selectedList, response, position);
                                     }
                                 }
                             });
                             // Runs after the adapter is bound, so the notify below redraws rows
                             // with restored ticks and prices. For example, if selectedList holds
                             // id "A" with a real price of 800, the fresh row "A" comes back
                             // ticked at 800.
                             reSelectedProject(selectedList, response);
                             projectAdapter.notifyDataSetChanged();
                         }

                         @Override
                         protected void onFailure(String message) {
                             ToastUitl.showShort(message);
                         }
                     }
                );
    }

    /**
     * Copies into a new list, but the entries remain the caller's objects, so select flags changed
     * later by taps or re-ticking show up in them too. It must be called before the drawer closes
     * for any event to be posted.
     */
    public void getSelectedPlasticList(List<PlasticEntity> list){
        selectedList = new ArrayList<>();
        selectedList.addAll(list);
    }

    /**
     * 设置新的数据即选中的数据
     * @param selection 项目选中列表
     * @param rows 项目总列表
     * @param position 点击的项目位置
     */
    private void setNewList(List<PlasticEntity> selection, List<PlasticEntity> rows, int position){

        // With a null selection nothing is recorded. Every entry whose id matches the tapped row
        // takes its new flag, and the row itself is appended only when no entry has its id and it
        // is now ticked. For example, tapping unlisted row B adds B; tapping B again leaves B in
        // the list flagged false, and backData skips it.
        if (selection != null){
            List<String> selectionIds = new ArrayList<>();
            for (int i=0;i<selection.size();i++){
                selectionIds.add(selection.get(i).getId());
                if (TextUtils.equals(rows.get(position).getId(), selection.get(i).getId())){
                    selection.get(i).setSelect(rows.get(position).isSelect());
                }
            }
            if (!selectionIds.contains(rows.get(position).getId()) && rows.get(position).isSelect()){
                selection.add(rows.get(position));
            }
        }

    }

    /**
     * Ticks each fresh row whose id appears in the selection, marks that entry as ticked, and
     * copies the entry's real price onto the row so an edited price survives a reload. An empty or
     * null selection leaves every row unticked.
     */
    private void reSelectedProject(List<PlasticEntity> selection, List<PlasticEntity> rows){
        if (selection != null && selection.size() > 0){
            for (int i=0;i<selection.size();i++){
                for (int j=0;j<rows.size();j++){
                    if (TextUtils.equals(selection.get(i).getId(), rows.get(j).getId())){
                        rows.get(j).setSelect(true);
                        selection.get(i).setSelect(true);
                        rows.get(j).setRealPrice(selection.get(i).getRealPrice());
                    }
                }
            }
        }else{
            for (PlasticEntity bean:
                 rows) {
                bean.setSelect(false);
            }
        }
    }

    /**
     * 关闭侧滑菜单时，通过EventBus回传选中的项目
     */
    private void backData(List<PlasticEntity> list){
        // Nothing is posted when there is no selection list or the list has not loaded yet.
        if (list != null && projectAdapter != null){
           // With an empty selection list, the ticked rows are read from the adapter instead.
           // Otherwise only entries that are still flagged are sent, which drops any that were
           // unticked after being added. Either way the event may carry an empty list.
           if (list.size() <= 0){
               List<PlasticEntity> checkedRows = new ArrayList<>();
               for (PlasticEntity bean:
                    projectAdapter.getData()) {
                   if (bean.isSelect()){
                       checkedRows.add(bean);
                   }
               }
               EventBus.getDefault().post(new SelectedPlasticProjectEvent(areaId, checkedRows));

           }else{
               List<PlasticEntity> checkedRows = new ArrayList<>();
               for (PlasticEntity bean:
                       list) {
                   if (bean.isSelect()){
                       checkedRows.add(bean);
                   }
               }
               EventBus.getDefault().post(new SelectedPlasticProjectEvent(areaId, checkedRows));

           }
        }
    }
}
