/*
 * Shows a shop's menu for table ordering: a horizontal category strip, a five-column grid of
 * dishes or packages, a search box, pull-to-refresh and an embedded member-package pane. Control
 * starts in onViewCreated, which builds the views in initView and calls loadCategory; that call
 * picks the first category and calls loadFoodList, which switches to loadTcList for the package
 * entry. The fields mId, fuzzySearch, tableData and isChooseMemberTc are shared state that decides
 * what each reload fetches and which pane is visible. EventBus events switch tables, react to
 * order submission and buy-count changes, and a repeating timer clears local order data when the
 * table has been idle too long.
 */
package com.calratix.smartcitypad.newfoodfragment;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.ActivityManager;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GreenDaoUtils;
import com.calratix.common.utils.Pinyin4jUtil;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.utils.UIUtil;
import com.calratix.common.view.CommonDialog;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app.MyApplication;
import com.calratix.smartcitypad.commonactivity.LoginActivity;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewFoodShopLeftEntity;
import com.calratix.smartcitypad.entity.NewFoodShopTcEntity;
import com.calratix.smartcitypad.entity.NewShopFoodRightEntity;
import com.calratix.smartcitypad.newfoodact.SwitchTablePageListEvent;
import com.calratix.smartcitypad.newfoodact.TablePageList;
import com.calratix.smartcitypad.newfoodadapter.NewShopFoodLeftAdapter;
import com.calratix.smartcitypad.newfoodadapter.NewShopFoodRightAdapter;
import com.calratix.smartcitypad.newfooddialog.BuyNumberChangeEvent;
import com.calratix.smartcitypad.newfooddialog.OrderSubmitSuccessEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFoodShopCardFragment extends BaseCosmetologyFragment {

    /**
     * Passed to the right-hand adapter as its source tag; a BuyNumberChangeEvent whose from equals
     * this value skips the notifyDataSetChanged in change().
     */
    private static final String TAG = "adapter";
    private EditText foodSearch;
    private ImageView switchImage;
    private SwipeRefreshLayout foodContainer;
    private TextView tx_name_left;
    private FrameLayout fl;
    private RecyclerView mainFoodList;
    /**
     * Search text sent with every list request; tapping a category resets it to an empty string.
     */
    private String fuzzySearch = "";
    /**
     * Selected category id: -1 is the synthetic "全部" entry, sent as an empty categoryId, and -2 is
     * the synthetic "套餐" entry, which routes loadFoodList to loadTcList.
     */
    private int mId = -1;
    private Timer timer;
    private NewShopFoodLeftAdapter newShopFoodLeftAdapter;
    private NewShopFoodRightAdapter newShopFoodRightAdapter;
    /**
     * Current table, set only by SwitchTablePageListEvent and cleared by OrderSubmitSuccessEvent;
     * null means no table is chosen, which blocks opening package details.
     */
    private TablePageList tableData;
    /**
     * True while the member-package pane replaces the grid; decides whether pull-to-refresh
     * reloads the grid or the member fragment.
     */
    private boolean isChooseMemberTc;
    private MemberTcFragment memberTcFragment = new MemberTcFragment();
    /**
     * Entities from the latest successful dish or package load; cleared at the start of each
     * successful load.
     */
    private final List<NewShopFoodRightEntity> cacheList = new ArrayList<>();
    /**
     * Created lazily by getPackageHelper.
     */
    private NewFoodPackageHelper packageHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_shop_food, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Pull-to-refresh stays off until loadCategory receives a non-empty category list.
        foodContainer.setEnabled(false);
        loadCategory();

        //定时检查当前桌位是否长时间未操作，超时则清空本地点餐数据并取消选中桌位
        FoodTimerHelper.restTime();
        // Records the table whose idle time the timer checks, when one was already set.
        if (tableData != null) {
            FoodTimerHelper.saveTableId(tableData.facilityId);
        }
        timer = new Timer();
        // The same delay is used for the first run and for the period between runs.
        long delayTime = FoodTimerHelper.getDelayTime();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; with no table there is nothing to clear.
                if (tableData == null) {
                    return;
                }
                if (FoodTimerHelper.enableClearTable(tableData.facilityId)) {
                    // The database clear and the null-table event are posted to the main thread;
                    // the event reaches change(SwitchTablePageListEvent), which drops tableData,
                    // hides the member pane and reloads categories.
                    MyApplication.getMainThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            GreenDaoUtils.getInstance().getDao().deleteAll();
                            EventBus.getDefault().post(new SwitchTablePageListEvent(null));
                        }
                    });
                }
            }
        }, delayTime, delayTime);

        switchImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Flips the adapter's visibility state first, then reads it back so the icon
                // matches the new state.
                newShopFoodRightAdapter.changeVisibleState();
                boolean visibleState = newShopFoodRightAdapter.getVisibleState();
                switchImage.setImageResource(visibleState ? R.drawable.icon_main_visible_img : R.drawable.icon_main_in_visible_img);
            }
        });

        Drawable drawable = getResources().getDrawable(R.mipmap.search_food);
        if (drawable != null) {
            // setCompoundDrawablesRelative uses the bounds already on the drawable, so they are
            // set here to a 15dp square before attaching it as the start icon.
            int iconSize = DensityUtils.dp2px(getActivity(), 15);
            drawable.setBounds(0, 0, iconSize, iconSize);
            foodSearch.setCompoundDrawablesRelative(drawable, null, null, null);
        }

        foodSearch.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String search = foodSearch.getText().toString().trim();
                // Whitespace-only input becomes an empty search.
                fuzzySearch = TextUtils.isEmpty(search) ? "" : search;
                loadFoodList();
                UIUtil.hideSoftInput(context, foodSearch);
                // Returning true consumes the search action; other IME actions fall through to
                // default handling.
                return true;
            }
            return false;
        });

        view.findViewById(R.id.mainFoodLoginOut).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Confirming logout finishes every activity tracked by ActivityManager and then
                // opens the login screen.
                final CommonDialog dialog = new CommonDialog(context, "是否退出登录", true, true);
                dialog.setBtnOklistener(new CommonDialog.BtnOKListener() {
                    @Override
                    public void clickOk() {
                        ActivityManager.finishAll();
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                });
                dialog.setDialogWidth(DensityUtils.dp2px(context, 300));
                dialog.show();
            }
        });
    }

    /**
     * Requests the shop's categories with delStatus and enableStatus 0, then rebuilds the strip
     * and loads the first entry; every call resets the selection to "全部".
     */
    private void loadCategory() {
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", Constant.getShopInfo().getId());
        map.put("delStatus", 0);
        map.put("enableStatus", 0);
        HttpManager.buildPostRequest("miniappOrder/goods/scFoodGoodsCategory/list",
                "miniappOrder/goods/scFoodGoodsCategory/list", map)
                .execute(new SubscriberNetCallBack<List<NewFoodShopLeftEntity>>() {
                    @Override
                    protected void onSuccess(List<NewFoodShopLeftEntity> result, int id) {
                        // A null or empty reply leaves the strip, mId and the refresh switch as
                        // they were.
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        foodContainer.setEnabled(true);
                        // Wraps the server list with synthetic entries: a reply [A(5), B(7)]
                        // becomes [全部(-1), A, B, 套餐(-2)], with 全部 selected and mId set to -1.
                        result.add(0, new NewFoodShopLeftEntity(-1, Constant.getUser().getMerchantId(),
                                Constant.getShopInfo().getId(), "全部", false));
                        result.add(new NewFoodShopLeftEntity(-2, Constant.getUser().getMerchantId(),
                                Constant.getShopInfo().getId(), "套餐", false));
                        result.get(0).select = true;
                        newShopFoodLeftAdapter.setNewData(result);
                        mId = result.get(0).id;
                        loadFoodList();
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        ToastUitl.showShort("数据加载失败,请重试!");
                    }
                });
    }


    private void loadFoodList() {
        // The synthetic package entry uses a different endpoint and entity type.
        if (mId == -2) {
            loadTcList();
            return;
        }
        refreshSwipe();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("shopId", Constant.getShopInfo().getId());
        // The "全部" entry sends an empty categoryId instead of -1.
        hashMap.put("categoryId", mId == -1 ? "" : mId);
        hashMap.put("fuzzySearch", fuzzySearch);
        hashMap.put("goodsShow", 0);
        hashMap.put("page", 1);
        // Page 1 with 11000 rows asks for the whole list in one response.
        hashMap.put("rows", 11000);
        // Cancels any request still pending under this tag before issuing the new one, so only the
        // latest category or search is in flight.
        HttpManager.cancel("miniappOrder/table/dishList");
        HttpManager.buildPostRequest("miniappOrder/table/dishList", "miniappOrder/table/dishList", hashMap)
                .execute(new SubscriberNetCallBack<List<NewShopFoodRightEntity>>() {
                    @Override
                    protected void onSuccess(List<NewShopFoodRightEntity> result, int id) {
                        cacheList.clear();
                        closeSwipe();
                        for (NewShopFoodRightEntity entity : result) {
                            if (tableData != null) {
                                // Each dish is stamped with the current table's facilityId, so a
                                // table switch needs a reload for items to carry the new id.
                                entity.facilityId = tableData.facilityId;
                            }
                            // Stores the pinyin form of the dish name on each entity.
                            entity.goodsNamePingYin = Pinyin4jUtil.getPinYin(entity.goodsName);
                        }
                        cacheList.addAll(result);
                        newShopFoodRightAdapter.setNewData(result);
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        closeSwipe();
                        ToastUitl.showShort("数据加载失败,请重试!");
                    }
                });
    }


    // 套餐数据
    private void loadTcList() {
        refreshSwipe();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("shopId", Constant.getShopInfo().getId());
        // Packages are requested with the fixed categoryId "tc"; the search text goes out both as
        // fuzzySearch and packageName.
        hashMap.put("categoryId", "tc");
        hashMap.put("fuzzySearch", fuzzySearch);
        hashMap.put("packageName", fuzzySearch);
        hashMap.put("goodsShow", 0);
        hashMap.put("page", 1);
        hashMap.put("rows", 11000);
        HttpManager.cancel("miniappOrder/package/scFoodPackage/pageList");
        HttpManager.buildPostRequest("miniappOrder/package/scFoodPackage/pageList",
                "miniappOrder/package/scFoodPackage/pageList", hashMap)
                .execute(new SubscriberNetCallBack<List<NewFoodShopTcEntity>>() {
                    @Override
                    protected void onSuccess(List<NewFoodShopTcEntity> result, int id) {
                        closeSwipe();
                        cacheList.clear();
                        // A null or empty reply still reaches setNewData, with the just-cleared
                        // list, so the grid empties.
                        if (result != null && !result.isEmpty()) {
                            for (NewFoodShopTcEntity item : result) {
                                // Each package is converted into a dish entity flagged isTc, so
                                // the same right-hand adapter can show it; the package id goes
                                // into entity.id.
                                NewShopFoodRightEntity entity = new NewShopFoodRightEntity();
                                entity.goodsName = item.packageName;
                                entity.goodsPictureUrl = item.pictureUrl;
                                entity.goodsPrice = item.price;
                                entity.goodsNamePingYin = Pinyin4jUtil.getPinYin(entity.goodsName);
                                entity.id = item.id;
                                if (tableData != null) {
                                    entity.facilityId = tableData.facilityId;
                                }
                                entity.isTc = true;
                                cacheList.add(entity);
                            }
                        }
                        newShopFoodRightAdapter.setNewData(cacheList);
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        closeSwipe();
                        ToastUitl.showShort("数据加载失败,请重试!");
                    }
                });
    }

    public void refreshSwipe() {
        // Starts the indicator only if it is not already spinning; the change is posted to the
        // view's message queue rather than applied at once.
        if (!foodContainer.isRefreshing()) {
            foodContainer.post(() -> foodContainer.setRefreshing(true));
        }
    }

    public void closeSwipe() {
        // Stopping is always posted, even when no refresh is showing.
        foodContainer.post(() -> foodContainer.setRefreshing(false));
    }

    /**
     * The listener lambda reads newShopFoodRightAdapter when it runs, so initView can build the
     * helper before that field is assigned; a package chosen in the dialog is added to the
     * adapter's buy counts.
     */
    private NewFoodPackageHelper getPackageHelper() {
        if (packageHelper == null) {
            packageHelper = new NewFoodPackageHelper(getActivity());
            packageHelper.setPackageChangeListener((packageId, entity) -> newShopFoodRightAdapter.addBuyNumber(packageId, entity));
        }
        return packageHelper;
    }


    /**
     * Reads tableData.facilityId, so tableData must be non-null; the only caller, getTcDataShops,
     * checks this first.
     */
    private void loadTcLisDetails(int id, int position) {
        NewFoodPackageHelper packageHelper = getPackageHelper();
        packageHelper.setFacilityId(tableData.facilityId);
        packageHelper.showPackageDialog(id, position);
    }

    private void initView(View view) {
        foodSearch = (EditText) view.findViewById(R.id.mainSearchFood);
        switchImage = (ImageView) view.findViewById(R.id.mainFoodSwitch);
        foodContainer = (SwipeRefreshLayout) view.findViewById(R.id.foodContainer);
        tx_name_left = ((TextView) view.findViewById(R.id.tx_name_left));
        fl = ((FrameLayout) view.findViewById(R.id.fl));

        RecyclerView categoryList = (RecyclerView) view.findViewById(R.id.mainCategory);
        mainFoodList = (RecyclerView) view.findViewById(R.id.mainFoodList);
        categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        final int space = getResources().getDimensionPixelOffset(R.dimen.z40);
        categoryList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every category gets spacing on top, left and bottom, and only the last item also
                // gets right spacing: with 4 items, position 3 gets it.
                outRect.top = outRect.left = outRect.bottom = space;
                outRect.right = state.getItemCount() - 1 == parent.getChildAdapterPosition(view) ? space : 0;
            }
        });

        mainFoodList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Spacing follows the five-column layout by position modulo 5: position 0 gets
                // full left and half right, position 4 half left and full right, positions 1 to 3
                // half on both sides, and position 5 starts the next row.
                int itemPosition = parent.getChildLayoutPosition(view);
                boolean isLeft = (itemPosition % 5) == 0;
                boolean isRight = ((itemPosition + 1) % 5) == 0;
                outRect.right = isRight ? space : space / 2;
                outRect.left = isLeft ? space : space / 2;
                outRect.bottom = space;
                outRect.top = 0;
            }
        });
        // Five spans, matching the modulus used by the decoration.
        mainFoodList.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        categoryList.setAdapter(newShopFoodLeftAdapter = new NewShopFoodLeftAdapter(getActivity()));
        newShopFoodLeftAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                try {
                    List<NewFoodShopLeftEntity> datas = newShopFoodLeftAdapter.getDatas();
                    int size = datas.size();
                    // Marks only the tapped category as selected before redrawing the strip.
                    for (int i = 0; i < size; i++) {
                        NewFoodShopLeftEntity entity = datas.get(i);
                        entity.select = position == i;
                    }
                    newShopFoodLeftAdapter.notifyDataSetChanged();
                    NewFoodShopLeftEntity selectedCategory = newShopFoodLeftAdapter.getDatas().get(position);
                    mId = selectedCategory.id;
                    // Changing category clears the search both in state and in the text box, so
                    // the new list is unfiltered.
                    fuzzySearch = "";
                    foodSearch.setText("");
                    loadFoodList();
                    foodContainer.setEnabled(true);
                    // A category tap always leaves the member-package pane and shows the grid.
                    showMemberTc(false);
                } catch (Exception e) {
                    // Any exception here, such as a stale position, is only printed and the tap is
                    // ignored.
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        foodContainer.setColorSchemeResources(R.color.audit_statu_out, R.color.my_work_storefront);
        foodContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In the grid, refresh reloads whichever category is selected; if none is
                // selected, no load is started.
                if (!isChooseMemberTc) {
                    List<NewFoodShopLeftEntity> datas = newShopFoodLeftAdapter.getDatas();
                    NewFoodShopLeftEntity selectEntity = null;
                    for (NewFoodShopLeftEntity entity : datas) {
                        if (entity.select) {
                            selectEntity = entity;
                            break;
                        }
                    }

                    if (selectEntity != null) {
                        mId = selectEntity.id;
                        loadFoodList();
                    }
                } else {
                    memberTcFragment.refrehData();
                }
            }
        });
        newShopFoodRightAdapter = new NewShopFoodRightAdapter(getActivity(), TAG, getPackageHelper());
        newShopFoodRightAdapter.setListener(new NewShopFoodRightAdapter.OnClickTcDataListener() {
            @Override
            public void getTcDataShops(int id, int position) {
                // Package details need a table's facilityId, so without a table only a message is
                // shown.
                if (tableData == null) {
                    CommToast.showCenterMessage("请选择桌台");
                    return;
                }
                loadTcLisDetails(id, position);
            }
        });
        mainFoodList.setAdapter(newShopFoodRightAdapter);

        // 会员套餐
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The member fragment can stop the indicator and turn pull-to-refresh on or off through
        // these callbacks.
        memberTcFragment.setFragmentListener(new MemberTcFragment.OnMemberFragmentListener() {
            @Override
            public void closeRefresh() {
                closeSwipe();
            }

            @Override
            public void isOpenRefreshState(boolean isOpenRefreshState) {
                foodContainer.setEnabled(isOpenRefreshState);
            }
        });
        // The member fragment lives in the fl container, which showMemberTc shows or hides.
        transaction.replace(R.id.fl, memberTcFragment).commitAllowingStateLoss();
        tx_name_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMemberTc(true);
            }
        });

        // initView runs on every view creation but unregistering happens only in onDestroy, so the
        // check avoids registering the same subscriber twice when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void showMemberTc(boolean isChooseMemberTc) {
        this.isChooseMemberTc = isChooseMemberTc;
        // The member pane is only offered when the table has a memberId above 0; otherwise its tab
        // is hidden and the grid is forced visible.
        boolean isOpenMember = tableData != null && tableData.memberId > 0;
        tx_name_left.setVisibility(isOpenMember ? View.VISIBLE : View.GONE);
        if (isOpenMember) {
            // 展示会员套餐
            fl.setVisibility(isChooseMemberTc ? View.VISIBLE : View.GONE);
            mainFoodList.setVisibility(isChooseMemberTc ? View.GONE : View.VISIBLE);
            tx_name_left.setSelected(isChooseMemberTc);
            // While the member pane is showing, the adapter is told to show no category as
            // selected; the member fragment then reloads its data and selection.
            newShopFoodLeftAdapter.setAll_Un_select(isChooseMemberTc);
            newShopFoodLeftAdapter.notifyDataSetChanged();
            memberTcFragment.getInfoData();
            memberTcFragment.selectTcData();
        } else {
            // 展示普通列表
            fl.setVisibility(View.GONE);
            mainFoodList.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void change(BuyNumberChangeEvent event) {
        // Refreshes the grid only for changes reported under a different tag.
        if (!TextUtils.equals(TAG, event.from)) {
            newShopFoodRightAdapter.notifyDataSetChanged();
        }
        // Any change in buy count restarts the idle countdown for the table.
        FoodTimerHelper.restTime();
        if (isChooseMemberTc) {
            memberTcFragment.refreshPosition();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitSuccess(OrderSubmitSuccessEvent event) {
        // After an order is submitted the table is dropped and categories reload; the member
        // fragment, if showing, receives the null table and refreshes.
        tableData = null;
        loadCategory();
        FoodTimerHelper.restTime();
        if (isChooseMemberTc) {
            memberTcFragment.setTableData(tableData);
            memberTcFragment.refrehData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void change(SwitchTablePageListEvent event) {
        tableData = event.tablePageList;
        // A member table opens the member pane directly without reloading categories; any other
        // table, or none, shows the grid and reloads categories from "全部".
        if (tableData != null && tableData.memberId > 0) {
            memberTcFragment.setTableData(tableData);
            showMemberTc(true);
        } else {
            showMemberTc(false);
            loadCategory();
        }
        // Switching tables restarts the idle countdown and records the new table id for the
        // timer's check.
        FoodTimerHelper.restTime();
        if (tableData != null) {
            FoodTimerHelper.saveTableId(tableData.facilityId);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the idle timer and cancels the three request tags so no reply arrives for views
        // that are being torn down.
        timer.cancel();
        timer = null;
        HttpManager.cancel("miniappOrder/table/dishList");
        HttpManager.cancel("miniappOrder/goods/scFoodGoodsCategory/list");
        HttpManager.cancel("miniappOrder/package/scFoodPackage/pageList");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded registration in initView; the fragment receives events until
        // onDestroy, even between view destruction and recreation.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
