/*
 * Shows a member's meal packages in two tabs, activated and not activated, and lets staff expand
 * and activate them. The host must call setTableData before any load, because getData sends
 * nothing while memberId is zero or less. selectTcData shows the loading view and calls getData,
 * which refreshes the tab counts and fetches the current tab's list into allLists, the list the
 * adapter renders. The type flag records the chosen tab, and each list callback drops its response
 * if the tab has changed since. Expanding a not-activated package fetches its options once, and
 * activating one removes its row and recounts. The host listener is told when to close its
 * pull-to-refresh and whether the list sits at its top.
 */
package com.calratix.smartcitypad.newfoodfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.MemberEntity;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.FoodMemberStayPackageBean;
import com.calratix.smartcitypad.entity.FoodMemberTcListEntity;
import com.calratix.smartcitypad.entity.NewShopFoodRightEntity;
import com.calratix.smartcitypad.entity.NoActivatopnBean;
import com.calratix.smartcitypad.newfoodact.TablePageList;
import com.calratix.smartcitypad.newfoodadapter.FoodMemberTcAdapter;
import com.calratix.smartcitypad.newfoodadapter.NoActivationAdapter;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter calls back into this fragment through openItem for row taps and toActivation for
 * activating a package option.
 */
public class MemberTcFragment extends BaseCosmetologyFragment implements FoodMemberTcAdapter.OnClickMemberTcListener, NoActivationAdapter.OnActivationListener {
    private static final String TAG = "MemberTcFragment";
    private ImageView iv_img;
    private TextView tv_name;
    private TextView tv_mobile;
    private TextView tv_already;
    private TextView tv_no;
    private RecyclerView rv;
    private LinearLayout ll_loading;
    private LinearLayout ll_nodata;
    private OnMemberFragmentListener fragmentListener;
    private FoodMemberTcAdapter adapter;
    /**
     * Copied from tableData in setTableData and replaced by the server id in queryMemberInfo;
     * every request is skipped while it is 0 or less.
     */
    private int memberId;
    private MemberEntity memberEntity;
    private TablePageList tableData;
    /**
     * This is the one list instance given to the adapter in initView; callbacks clear and refill
     * it in place, so the adapter keeps reading the same object.
     */
    private List<FoodMemberTcListEntity> allLists = new ArrayList<>();
    /**
     * True while the activated tab is selected and false for the not-activated tab; only
     * chooseType sets it, and the list callbacks compare against it to discard stale responses.
     */
    private boolean type = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_shop_food_tc, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void setFragmentListener(OnMemberFragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    /**
     * A null tableData leaves memberId unchanged; tableData also supplies the facilityId stamped
     * onto goods in both format methods.
     */
    public void setTableData(TablePageList tableData) {
        this.tableData = tableData;
        if (tableData != null) {
            this.memberId = tableData.memberId;
        }
    }

    private void initView(View view) {
        iv_img = view.findViewById(R.id.iv_img);
        tv_name = view.findViewById(R.id.tv_name);
        tv_mobile = view.findViewById(R.id.tv_mobile);
        tv_already = view.findViewById(R.id.tv_already);
        tv_no = view.findViewById(R.id.tv_no);
        rv = view.findViewById(R.id.rv);
        ll_loading = view.findViewById(R.id.ll_loading);
        ll_nodata = view.findViewById(R.id.ll_nodata);

        // A tab tap restyles both tabs first, so type is already updated when the reload reads it.
        tv_already.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType(true);
                selectTcData();
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType(false);
                selectTcData();
            }
        });


        // When scrolling changes state, the host learns whether the list can no longer scroll up,
        // meaning it is at its top. The listener must be set before the user can scroll.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean b = recyclerView.canScrollVertically(-1);
                fragmentListener.isOpenRefreshState(!b);
            }
        });

        // The adapter is bound to allLists, and chooseType(true) selects the activated tab as the
        // start state without loading any data.
        adapter = new FoodMemberTcAdapter();
        adapter.setActivity(getActivity());
        adapter.setListener(this, this);
        rv.setAdapter(adapter);
        adapter.setNewData(allLists);
        chooseType(true);
    }

    /**
     * Both tabs are styled from one flag: for b true, tv_already gets the "#f8f8f8"/"#553713" pair
     * and tv_no the other pair, and the adapter is told which kind of rows it shows.
     */
    private void chooseType(boolean b) {
        type = b;
        tv_already.setBackgroundColor(getBgColor(b));
        tv_no.setBackgroundColor(getBgColor(!b));
        tv_already.setTextColor(getTextColor(b));
        tv_no.setTextColor(getTextColor(!b));
        adapter.setActivation(b);
    }

    private int getBgColor(boolean b) {
        return Color.parseColor(b ? "#f8f8f8" : "#DEDEDE");
    }

    private int getTextColor(boolean b) {
        return Color.parseColor(b ? "#553713" : "#000000");
    }

    /**
     * Jumps to the top and shows the loading view before fetching, whereas refrehData fetches
     * silently so the current list stays visible during pull-to-refresh.
     */
    public void selectTcData() {
        rv.scrollToPosition(0);
        showLoadingData();
        getData();
    }

    public void refrehData() {
        getData();
    }

    public void getInfoData() {
        queryMemberInfo();
    }

    /**
     * The counts are fetched on every call, and then only the list that matches the current tab.
     */
    private void getData() {
        if (memberId > 0) {
            getCountData();
            if (type) {
                getListData();
            } else {
                getNoListData();
            }
        }
    }

    /**
     * 查询会员信息
     */
    private void queryMemberInfo() {
        // Requests one row for this memberId and fills name and phone from the first result. An
        // empty result or a failure leaves the header unchanged.
        Progress.show(getActivity());
        ApiParameter apiParameter = new ApiParameter();
        HttpManager.buildPostRequest("foodMember/getMemberInfoByQrcode", "foodMember/getMemberInfoByQrcode", apiParameter.add("page", 1)
                        .add("rows", 1)
                        .add("shopId", Constant.getShopInfo().getId())
                        .add("merchantId", Constant.getShopInfo().getMerchantId())
                        .add("backUserId", Constant.getUser().getId())
                        .add("userId", Constant.getUser().getUserId())
                        .add("memberId", memberId)
        ).execute(new SubscriberNetCallBack<List<MemberEntity>>() {
            @Override
            protected void onSuccess(List<MemberEntity> entitys, int id) {
                Progress.dismiss();
                entitys = SafeObject.getList(entitys);
                if (entitys != null && entitys.size() > 0) {
                    MemberEntity entity = entitys.get(0);
                    memberId = entity.id;
                    memberEntity = entity;
                    tv_name.setText(memberEntity.memberName);
                    tv_mobile.setText("电话：" + memberEntity.mobile);
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }

    private void getCountData() {
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", memberId);
        // The tag passed to cancel is the same one given to buildPostRequest, so an earlier
        // pending count request is cancelled before the new one is sent.
        HttpManager.cancel("miniappOrder/order/scFoodMemberStayPackage/count");
        HttpManager.buildPostRequest("miniappOrder/order/scFoodMemberStayPackage/count",
                "miniappOrder/order/scFoodMemberStayPackage/count", map).execute(new SubscriberNetCallBack<FoodMemberStayPackageBean>() {
            @Override
            protected void onSuccess(FoodMemberStayPackageBean entity, int id) {
                if (entity != null) {
                    // The counts go into the tab labels. On failure or a null body the labels keep
                    // their previous text.
                    tv_already.setText("已激活套餐(" + entity.activation + ")");
                    tv_no.setText("未激活套餐(" + entity.noActivation + ")");
                }
            }

            @Override
            protected void onFailure(String message) {

            }
        });

    }

    private void getListData() {
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", Constant.getShopInfo().getId());
        map.put("memberId", memberId);
        map.put("merchantId", Constant.getShopInfo().getMerchantId());
        map.put("stayPackageStatus", 0);
        map.put("page", 1);
        // page 1 with rows 9999 asks for the whole list in a single page.
        map.put("rows", 9999);
        HttpManager.cancel("miniappOrder/order/scFoodMemberStayPackage/pageListAndDetail");
        HttpManager.buildPostRequest("miniappOrder/order/scFoodMemberStayPackage/pageListAndDetail",
                "miniappOrder/order/scFoodMemberStayPackage/pageListAndDetail", map).execute(new SubscriberNetCallBack<List<FoodMemberTcListEntity>>() {
            @Override
            protected void onSuccess(List<FoodMemberTcListEntity> entitys, int id) {
                // The refresh indicator is closed first, even when the response is then discarded
                // because the user switched tabs while it loaded.
                fragmentListener.closeRefresh();
                if (!type) {
                    return;
                }
                // A null or empty result shows the no-data view but leaves the previous entries in
                // allLists.
                if (entitys != null && entitys.size() > 0) {
                    formatActivationData(entitys);
                    allLists.clear();
                    allLists.addAll(entitys);
                    adapter.notifyDataSetChanged();
                    showSuccessData();
                } else {
                    showNoData();
                }
            }

            @Override
            protected void onFailure(String message) {
                fragmentListener.closeRefresh();
                if (!type) {
                    return;
                }
                showNoData();
            }
        });

    }

    /**
     * 未激活套餐
     */
    private void getNoListData() {
        // Works like getListData with the tab check reversed. Entries are shown unformatted,
        // because their goods are filled only when a row is expanded through getNoDetailsData.
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("goodsStatus", 0);
        HttpManager.cancel("miniappOrder/order/scFoodMemberStayPackage/no/exchange");
        HttpManager.buildPostRequest("miniappOrder/order/scFoodMemberStayPackage/no/exchange",
                "miniappOrder/order/scFoodMemberStayPackage/no/exchange", map).execute(new SubscriberNetCallBack<List<FoodMemberTcListEntity>>() {
            @Override
            protected void onSuccess(List<FoodMemberTcListEntity> entitys, int id) {
                fragmentListener.closeRefresh();
                if (type) {
                    return;
                }
                if (entitys != null && entitys.size() > 0) {
                    allLists.clear();
                    allLists.addAll(entitys);
                    adapter.notifyDataSetChanged();
                    showSuccessData();
                } else {
                    showNoData();
                }
            }

            @Override
            protected void onFailure(String message) {
                fragmentListener.closeRefresh();
                if (type) {
                    return;
                }
                showNoData();
            }
        });

    }


    /**
     * 查询未激活套餐详情
     */
    private void getNoDetailsData(FoodMemberTcListEntity entity) {
        // Looks up package options using the tapped entry's goodsPrice. A non-empty result is
        // attached to that entry, which is marked open. An empty result or a failure only hides
        // the progress dialog, so the row stays closed and a later tap asks again.
        Progress.show(getActivity());
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("price", entity.goodsPrice);
        map.put("merchantId", Constant.getShopInfo().getMerchantId());
        map.put("shopId", Constant.getShopInfo().getId());
        map.put("page", 1);
        map.put("rows", 999);
        HttpManager.cancel("miniappOrder/package/scFoodPackage/pageListAndDetail");
        HttpManager.buildPostRequest("miniappOrder/package/scFoodPackage/pageListAndDetail",
                "miniappOrder/package/scFoodPackage/pageListAndDetail", map).execute(new SubscriberNetCallBack<List<NoActivatopnBean>>() {
            @Override
            protected void onSuccess(List<NoActivatopnBean> entitys, int id) {
                Progress.dismiss();
                if (entitys != null && entitys.size() > 0) {
                    formatNoActivationData(entity, entitys);
                    adapter.notifyDataSetChanged();
                    showSuccessData();
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();

            }
        });
    }

    /**
     * 格式化已激活套餐
     */
    private void formatActivationData(List<FoodMemberTcListEntity> entitys) {
        // Entries are changed in place. With no tableData, the goods keep whatever facilityId they
        // arrived with.
        for (FoodMemberTcListEntity entity : entitys) {
            entity.goods = entity.getList();
            if (entity.goods != null && entity.goods.size() > 0) {
                for (NewShopFoodRightEntity newShopFoodRightEntity : entity.goods) {
                    if (tableData != null) {
                        newShopFoodRightEntity.facilityId = tableData.facilityId;
                    }
                }
            }
        }
    }

    /**
     * 格式化未激活套餐详情
     */
    private void formatNoActivationData(FoodMemberTcListEntity entity, List<NoActivatopnBean> entitys) {
        // Each option records its parent entry's id as sourceId, and toActivation later sends that
        // value.
        entity.isOpen = true;
        entity.noActivatopnBeans = entitys;
        for (NoActivatopnBean bean : entity.noActivatopnBeans) {
            bean.goods = bean.getList();
            bean.sourceId = entity.id;
            bean.shopName = entity.shopName;
            if (bean.goods != null && bean.goods.size() > 0) {
                for (NewShopFoodRightEntity newShopFoodRightEntity : bean.goods) {
                    if (tableData != null) {
                        newShopFoodRightEntity.facilityId = tableData.facilityId;
                    }
                }
            }
        }
    }

    public void refreshPosition() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openItem(FoodMemberTcListEntity entity, int position) {
        if (type) {
            entity.isOpen = !entity.isOpen;
            adapter.notifyItemChanged(position);
        } else {
            if (entity.noActivatopnBeans != null && entity.noActivatopnBeans.size() > 0) {
                entity.isOpen = !entity.isOpen;
                adapter.notifyItemChanged(position);
            } else {
                getNoDetailsData(entity);
            }
        }
    }

    @Override
    public void toActivation(NoActivatopnBean entity, int groupPosition) {
        Progress.show(getActivity());
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", Constant.getShopInfo().getId());
        map.put("memberId", memberId);
        map.put("merchantId", Constant.getShopInfo().getMerchantId());
        map.put("packageIds", entity.id);
        map.put("sourceId", entity.sourceId);
        HttpManager.cancel("miniappOrder/order/scFoodMemberStayPackage/exchange");
        HttpManager.buildPostRequest("miniappOrder/order/scFoodMemberStayPackage/exchange",
                "miniappOrder/order/scFoodMemberStayPackage/exchange", map).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object entitys, int id) {
                Progress.dismiss();
                ToastUitl.showShort("激活成功");
                allLists.remove(groupPosition);
                adapter.notifyItemRemoved(groupPosition);
                getCountData();
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }

    /**
     * Each of these three methods leaves exactly one of the loading view, the no-data view and the
     * list visible.
     */
    private void showSuccessData() {
        ll_loading.setVisibility(View.GONE);
        ll_nodata.setVisibility(View.GONE);
        rv.setVisibility(View.VISIBLE);
    }

    private void showLoadingData() {
        ll_loading.setVisibility(View.VISIBLE);
        ll_nodata.setVisibility(View.GONE);
        rv.setVisibility(View.GONE);
    }

    private void showNoData() {
        ll_loading.setVisibility(View.GONE);
        ll_nodata.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);
    }

    /**
     * 利用适配器得到recyclerView的子view
     */
    public View getRecyclerViewItem(RecyclerView recyclerView, int position) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null && recyclerView.getAdapter() != null) {
            if (position >= recyclerView.getAdapter().getItemCount()) {
                return null;
            }
            RecyclerView.ViewHolder viewHolder = recyclerView.getAdapter().createViewHolder(recyclerView, recyclerView.getAdapter().getItemViewType(position));
            recyclerView.getAdapter().onBindViewHolder(viewHolder, position);
            //一定要给view设置宽高 不然显示view可能是一个空的布局
            viewHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return viewHolder.itemView;
        }
        return null;
    }


    /**
     * closeRefresh is called after every list response, whether it succeeds or fails.
     * isOpenRefreshState receives true when the list is at its top.
     */
    public interface OnMemberFragmentListener {
        void closeRefresh();

        void isOpenRefreshState(boolean open);
    }
}
