/*
 * Shows the shop's tables in a five-column grid, filtered by category tabs. onCreate sets up views
 * and listeners, then loadCategory fetches the categories and prepends an entry with an empty
 * categoryId. It rebuilds the tabs from that list and loads that entry's tables. Tab selection,
 * pull-to-refresh, OpenTableEvent and most remote FoodRemoteEvents all go through switchTable.
 * switchTable uses the selected tab position as an index into localData, so tab order and list
 * order must match. Requests are tagged with their URL so they can be cancelled by tag. The
 * settings icon opens a dialog whose callback asks AppVersionManager for an upgrade; the manager
 * is created in onPostCreate.
 */
package com.calratix.smartcitypad.newfoodact;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.view.GridSpacingItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppLifeCycleAspect;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newfooddialog.OpenTableEvent;
import com.calratix.smartcitypad.upgrade.AppVersionManager;
import com.calratix.smartcitypad.upgrade.UpgradeFrom;
import com.calratix.smartcitypad.utils.DialogUtils;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFoodTableActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    // join point handed to AppLifeCycleAspect before onDestroy runs
    private static JoinPoint.StaticPart onDestroyJoinPoint;

    static {
        Factory factory = new Factory("NewFoodTableActivity.java", NewFoodTableActivity.class);
        onDestroyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.calratix.smartcitypad.newfoodact.NewFoodTableActivity", "", "",
                        "", "void"), 221);
    }

    /**
     * Entry i backs tab i. Each loadCategory success rebuilds both together.
     */
    private final List<TableCategory> localData=new ArrayList<>();

    private ImageView iv_shezhi;
    private TabLayout tabLayout;
    private EasyRecyclerView easyRecyclerView;
    private NewFoodTableContentAdapter tableContentAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_food_table);
        initView();
        loadCategory();
    }


    private void loadCategory() {
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", Constant.getShopInfo().getId());

        // The URL doubles as the request tag that onDestroy cancels.
        HttpManager.buildPostRequest("miniappOrder/table/selShopTableCategory", "miniappOrder/table/selShopTableCategory", params)
                .execute(new SubscriberNetCallBack<List<TableCategory>>() {
            @Override
            protected void onSuccess(List<TableCategory> result, int type) {
                easyRecyclerView.setRefreshing(false);

                // A leading entry whose categoryId is empty, so loading it sends an empty category
                // filter.
                TableCategory category=new TableCategory();
                category.categoryName="全部";
                category.categoryId="";

                // Cleared first so repeated loads do not stack duplicate categories or tabs.
                localData.clear();
                localData.add(category);
                localData.addAll(result);


                // Adding the first tab to an empty TabLayout selects it, which already fires
                // onTabSelected and switchTable for index 0. The explicit load below then cancels
                // that request through the pageList tag and reissues it.
                tabLayout.removeAllTabs();
                for (TableCategory cate : localData) {
                    tabLayout.addTab(tabLayout.newTab().setText(cate.categoryName));
                }

                loadData(category.categoryId);

            }

            @Override
            protected void onFailure(String msg) {
                ToastUitl.showShort("数据获取失败!");
                easyRecyclerView.setRefreshing(false);
            }
        });
    }


    /**
     * Fetches every table (page 1, 10000 rows, empty tableStatus) for one category of the current
     * shop. It optionally shows the blocking progress dialog, which both callbacks dismiss.
     */
    private void loadData(String categoryId, boolean showProgress) {
        if (showProgress) Progress.show(this);
        // Only one table-list request is live at a time, so fast tab switching cannot let an older
        // category's response overwrite the grid.
        HttpManager.cancel("miniappOrder/table/pageList");

        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("rows", 10000);
        params.put("tableStatus", "");
        params.put("categoryId", categoryId);
        params.put("shopId", Constant.getShopInfo().getId());
        HttpManager.buildPostRequest("miniappOrder/table/pageList", "miniappOrder/table/pageList", params)
                .execute(new SubscriberNetCallBack<List<TablePageList>>() {
            @Override
            protected void onSuccess(List<TablePageList> result, int type) {
                Progress.dismiss();
                tableContentAdapter.update(result);
            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
                easyRecyclerView.setRefreshing(false);
                ToastUitl.showShort("数据加载失败,请重试!");
            }
        });
    }

    /**
     * Default path shows the progress dialog. Silent reloads call the two-argument form with
     * false.
     */
    private void loadData(String categoryId) {
        loadData(categoryId, true);
    }


    private void initView() {
        // Registered here and unregistered in onDestroy. initView must run only once per instance
        // or EventBus rejects the second register.
        EventBus.getDefault().register(this);
        setImmerseLayout(findViewById(R.id.ll));

        tabLayout = findViewById(R.id.rv_table_one);
        findViewById(R.id.foodTableBack).setOnClickListener(v -> onBackPressed());
        iv_shezhi = findViewById(R.id.iv_shezhi);
        iv_shezhi.setOnClickListener(v -> {
            DialogUtils.showSettingForFood(this, iv_shezhi, new Function<Void>() {
                @Override
                public void run(Void unused) {
                    // The null check covers a tap before onPostCreate has created the manager.
                    if (appVersionManager != null) {
                        appVersionManager.getNewVersionSupport(UpgradeFrom.FOOD_TABLE_SETTING);
                    }
                }
            });
        });

        easyRecyclerView = findViewById(R.id.ev_table_two);
        // Five columns. The decoration spaces cells with the z100 width and z62 height dimensions.
        easyRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        int width = getResources().getDimensionPixelSize(R.dimen.z100);
        int height = getResources().getDimensionPixelSize(R.dimen.z62);
        easyRecyclerView.addItemDecoration(new GridSpacingItemDecoration(easyRecyclerView.getRecyclerView(), width, height, false));

        tableContentAdapter = new NewFoodTableContentAdapter(this);
        easyRecyclerView.setAdapter(tableContentAdapter);
        easyRecyclerView.setRefreshListener(this);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchTable();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }




    /**
     * getSelectedTabPosition returns -1 when no tab is selected, for example before categories
     * load. localData.get(-1) then throws, and the catch turns that into a logged no-op.
     */
    private void switchTable(boolean showProgress) {
        int selectedTabPosition = tabLayout.getSelectedTabPosition();
        try {
            loadData(localData.get(selectedTabPosition).categoryId, showProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void switchTable() {
        switchTable(true);
    }

    /**
     * Without categories there is no tab to reload, so the spinner is stopped and nothing is
     * requested. Categories are not fetched again here.
     */
    @Override
    public void onRefresh() {

        if(localData.isEmpty()){
            easyRecyclerView.setRefreshing(false);
            return;
        }

        switchTable();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openTable(OpenTableEvent openTableEvent) {
        switchTable();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remoteEvent(FoodRemoteEvent foodRemoteEvent) {
        // Events whose isSelf() is true are ignored. The listed table and order changes reload the
        // current category without the progress dialog, so background updates do not block the
        // screen.
        if (foodRemoteEvent.isSelf()) return;
        if (foodRemoteEvent.type == FoodRemoteType.OPEN_TABLE
        ||foodRemoteEvent.type == FoodRemoteType.ADD_FOOD
        ||foodRemoteEvent.type == FoodRemoteType.SUBMIT_ORDER
        ||foodRemoteEvent.type == FoodRemoteType.RETURN_ORDER
        ||foodRemoteEvent.type == FoodRemoteType.RETURN_FOOD
        ||foodRemoteEvent.type == FoodRemoteType.PAY
        ||foodRemoteEvent.type == FoodRemoteType.UPDATE_PEOPLE
        ||foodRemoteEvent.type == FoodRemoteType.UPDATE_TABLE
        ||foodRemoteEvent.type == FoodRemoteType.CLEAN_TABLE

        ) switchTable(false);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Created here, after onCreate, which is why the settings callback and onActivityResult
        // both null-check it.
        appVersionManager = new AppVersionManager(this);
    }


    AppVersionManager appVersionManager;
    @Override
    protected void onDestroy() {
        JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
        AppLifeCycleAspect.aspectOf().beforeDestroy(joinPoint);
        // Both request tags are cancelled so no callback touches the grid or tabs after teardown.
        HttpManager.cancel("miniappOrder/table/selShopTableCategory");
        HttpManager.cancel("miniappOrder/table/pageList");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the upgrade manager can handle responses to screens it started.
        if(appVersionManager!=null)appVersionManager.consumer(requestCode,resultCode,data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_new_food_table;
    }

}
