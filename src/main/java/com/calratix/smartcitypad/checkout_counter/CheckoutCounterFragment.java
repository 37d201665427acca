/*
 * Checkout counter home screen. It shows a three-column grid of six tiles from
 * CheckoutCounterAdapter with pull-to-refresh, and a horizontal bar of eight shortcuts. The first
 * shortcut shows a badge with the number of unsettled orders. That number sits in the shared count
 * field, which initOrderCount refreshes on view creation, on every resume, after a shop switch and
 * on each ChangeCountEvent from EventBus. The title shows the current shop and can open a popup to
 * switch shops. Empty tiles open a member list in the end-side drawer.
 */
package com.calratix.smartcitypad.checkout_counter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galdara.cosmetology.util.CheckNull;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.Logging;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.AppFragment;
import com.calratix.smartcitypad.config.DrawerActivity;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
import com.calratix.smartcitypad.config.RouteUtils;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ChangeCountEvent;
import com.calratix.smartcitypad.entity.GetOrderCountBean;
import com.calratix.smartcitypad.newbeautifyact.ConsumpionOrderActivity;
import com.calratix.smartcitypad.newbeautifyact.NewBillManageActivity;
import com.calratix.smartcitypad.newbeautifyact.NewMemberDetailActivity;
import com.calratix.smartcitypad.newbeautifyact.PayTypeSettingActivity;
import com.calratix.smartcitypad.newbeautifyact.ServiceOpenHtmlActivity;
import com.calratix.smartcitypad.newbeautifyact.ServiceWorkOrderActivity;
import com.calratix.smartcitypad.newbeautifyadapter.AccountShopAdapter;
import com.calratix.smartcitypad.payment_order.MemberInfo;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收银台首页
 */
public class CheckoutCounterFragment extends AppFragment {
    private EasyRecyclerView mainContainerView; //主容器
    private RecyclerView bottomView;//底部容器

    private CheckoutCounterAdapter adapter;
    private List<BottomEntity> bottomEntities;
    private CommonAdapter<BottomEntity> bottomEntityCommonAdapter;
    /**
     * Stays false until the first onResume. That way the first resume does not reload tiles that
     * the adapter has just loaded while creating them.
     */
    private boolean isInit;
    private TextView titleView;
    /**
     * Latest unsettled order count. initOrderCount copies it into every BottomEntity, although
     * only position 0 displays it.
     */
    private int count;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateTitle();
        // The fragment registers in onViewCreated and unregisters only in onDestroy. The check
        // stops a second registration, which EventBus rejects, if the view is created again on the
        // same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mainContainerView = view.findViewById(R.id.recycler_view_counter_main_container);
        bottomView = view.findViewById(R.id.recycler_view_counter_bottom_container);

        mainContainerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        adapter = new CheckoutCounterAdapter(mActivity, mDelegation, new OpenMenuListener() {
            @Override
            public void open() {
                showMemberView();
            }
        }, new CounterNetWorkBaseView.OnLoadChangeListener() {
            @Override
            public void stopLoad() {
                mainContainerView.setRefreshing(false);
            }
        });

        mainContainerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int index = parent.getChildAdapterPosition(view);
                // Every cell gets top spacing y, while bottom spacing y goes only to indices 3 and
                // up, the second row.
                int y = ViewUtils.getDimension(R.dimen.z60);
                outRect.top = y;
                int x = ViewUtils.getDimensionValue(R.dimen.z108);
                boolean isFristX = index % 3 == 0;
                boolean isEndX = (index + 1) % 3 == 0;

                // Outer cells get the full gap x on their outer side, and neighbours each give
                // x/2. Index 0 gets left x and right x/2, index 1 gets x/2 on both sides, and
                // index 2 gets x/2 and x. Inner gaps therefore add up to x, the same as the outer
                // margins.
                outRect.left = isFristX ? x : x / 2;
                outRect.right = isEndX ? x : x / 2;
                outRect.bottom = index < 3 ? 0 : y;

            }
        });
        mainContainerView.setAdapter(adapter);

        mainContainerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (adapter != null) {
                    adapter.reloadAll();
                }
            }
        });
        initOrderCount();
        initBottomView();
    }

    /**
     * Requests the unsettled order count for the current shop and merchant while a progress dialog
     * is shown. The callback relies on initBottomView having created bottomEntityCommonAdapter
     * before the response arrives. On failure the dialog closes and the previous counts stay.
     */
    private void initOrderCount() {
        Progress.show(getContext());
        MyApiWrapper.getInstance().getUnsettledOrderCountByShopId(Constant.getShopInfo().getId(),Constant.getShopInfo().getMerchantId())
                .execute(new BeanCallback<GetOrderCountBean>() {
                    @Override
                    protected void onSuccess(GetOrderCountBean response, int id) {
                        Progress.dismiss();
                        if (response != null) {
                            count = response.getData().getCount();
                            // The value is written into every entry, and notifyDataSetChanged then
                            // redraws the whole bar.
                            for (BottomEntity bottomEntity: bottomEntityCommonAdapter.getDatas()) {
                                bottomEntity.count=count;
                            }
                            bottomEntityCommonAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit) {
            if (adapter != null) {
                adapter.reloadAll();
            }
        }

        initOrderCount();
        isInit = true;
    }

    private MemberListView memberListView;

    /**
     * Builds the member list only once. It is added to the drawer's menu view and given its first
     * load then. Later calls only focus its input and open the drawer again.
     */
    private void showMemberView() {
        if (memberListView == null) {
            memberListView = new MemberListView(mActivity, mDelegation, new MemberListView.OnMemberSelectListener() {
                @Override
                public void selectMember(MemberInfo info) {
                    getDrawerActivity().getDrawerLayout().closeDrawer(Gravity.END);
                    // Opening the detail screen is delayed by 180 ms, so it starts after the
                    // drawer has begun closing and not at the same moment.
                    mainContainerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NewMemberDetailActivity.start(mActivity, info.mobile);
                        }
                    },180);

                }
            });
            getDrawerActivity().getMenuView().addView(memberListView.getRootView());
            memberListView.loadData(true, true);
        }
        memberListView.focusEdit();
        getDrawerActivity().getDrawerLayout().openDrawer(Gravity.END);
    }

    /**
     * Applies only when the host is a FragmentContainerActivity. The drawer is locked closed, so
     * it cannot be swiped open and opens only through showMemberView's openDrawer call. The
     * drop-down arrow and the click handler are added only when the shop list is not empty.
     */
    private void updateTitle() {
        if (mActivity instanceof FragmentContainerActivity) {
            getDrawerActivity().getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            getDrawerActivity().setMenuWidth(getResources().getDimensionPixelOffset(R.dimen.z1022));
            titleView = ((FragmentContainerActivity) mActivity).getTitleSetting().getTitleView();
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setText(Constant.getShopInfo().getShopName());
            if (!CheckNull.isEmpty(Constant.getScShopInfoBeans())) {
                titleView.setCompoundDrawablePadding(ViewUtils.getDimension(R.dimen.z10));
                Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.icon_home_arrow);
                if (drawable != null) {
                    drawable.setBounds(0, 0, ViewUtils.getDimension(R.dimen.z20), ViewUtils.getDimension(R.dimen.z18));
                    titleView.setCompoundDrawables(null, null, drawable, null);
                }
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShopPop();
                    }
                });
            }
        }
    }

    /**
     * Throws ClassCastException if the host activity is not a DrawerActivity.
     */
    private DrawerActivity getDrawerActivity() {
        return (DrawerActivity) mActivity;
    }

    /**
     * Shows the shop list in a popup under the title, shifted 70 px to the left. Setting a
     * focusable, outside-touchable window with a background lets a tap outside dismiss it.
     */
    private void showShopPop() {
        List<UserEntity.DataBean.ScShopInfoBean> shopList = Constant.getScShopInfoBeans();
        final PopupWindow popupWindow = new PopupWindow(mActivity);
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_shop_name, null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(getResources().getDimensionPixelOffset(R.dimen.z800));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAsDropDown(titleView, -70, 0);

        ListView shopListView = contentView.findViewById(R.id.ls_shop);
        AccountShopAdapter shopAdapter = new AccountShopAdapter(mActivity, shopList);
        shopListView.setAdapter(shopAdapter);

        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {
                if (titleView != null) {
                    titleView.setText(shopList.get(idx).getShopName());
                }
                // The chosen shop is saved before reloading, because the tiles and initOrderCount
                // both read Constant.getShopInfo for their requests.
                Constant.saveShopInfo(shopList.get(idx));
                popupWindow.dismiss();
                adapter.reloadAll();
                initOrderCount();
            }
        });
    }

    /**
     * One bottom shortcut: its icon resource, its label and the order count shown as a badge.
     */
    private static class BottomEntity {
        public int icon;
        public String title;
        public int count;

        public BottomEntity(int iconRes, String title,int count) {
            this.icon = iconRes;
            this.title = title;
            this.count=count;
        }
    }

    /**
     * The order in which entries are added must match the position checks in the click listener.
     * For example, index 7 is the entry routed to startWaidian.
     */
    private void initBottomView() {
        bottomView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        bottomEntities = new ArrayList<>();
        bottomEntities.add(new BottomEntity(R.mipmap.dingdanjiesuan_2x, "订单结算",count));
        bottomEntities.add(new BottomEntity(R.mipmap.zhangdanguanli_2x, "账单管理",count));
        bottomEntities.add(new BottomEntity(R.mipmap.guazhangguanli_2x, "挂账管理",count));
        bottomEntities.add(new BottomEntity(R.drawable.shouyintai_gdgl_2x, "工单管理",count));
        bottomEntities.add(new BottomEntity(R.mipmap.yuyuekanban_frist_2x, "预约管理",count));
        bottomEntities.add(new BottomEntity(R.mipmap.fuwugongdan_2x, "服务工单",count));
        bottomEntities.add(new BottomEntity(R.mipmap.zfsz_2x, "支付设置",count));
        bottomEntities.add(new BottomEntity(R.mipmap.waidianguke_2x, "外店顾客",count));

        bottomEntityCommonAdapter = new CommonAdapter<BottomEntity>(mActivity, R.layout.item_counter_bottom, bottomEntities) {
            @Override
            protected void convert(ViewHolder holder, BottomEntity bottomEnity, int position) {

                holder.setImageResource(R.id.counter_bottom_icon, bottomEnity.icon);
                holder.setText(R.id.counter_bottom_title, bottomEnity.title);
                // The badge is hidden explicitly in every other case because holders are recycled.
                // Otherwise a visible badge could carry over to another position.
                if(position==0&&bottomEnity.count>0){
                    holder.setVisible(R.id.tx_food_count,true);
                }else{
                    holder.setVisible(R.id.tx_food_count,false);
                }
                holder.setText(R.id.tx_food_count,bottomEnity.count+"");
            }
        };
        bottomEntityCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position == 0) {
                    RouteUtils.navToOrderSettlementPage(mActivity);
                } else if (position == 1) {
                    startActivity(new Intent(mActivity, NewBillManageActivity.class));
                } else if (position == 2) {
                    RouteUtils.navToAccountManagementPage(mActivity);
                } else if (position == 3) {
                    RouteUtils.navToWorkOrderManagementPage(mActivity);
                } else if (position == 4) {
                    startActivity(new Intent(mActivity, ServiceOpenHtmlActivity.class));
                } else if (position == 5) {
                    startActivity(new Intent(mActivity, ServiceWorkOrderActivity.class));
                } else if (position == 6) {
                    PayTypeSettingActivity.Open(mActivity);
                }else if (position == 7){
                    startWaidian();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        bottomView.setAdapter(bottomEntityCommonAdapter);
    }

    private void startWaidian() {
        // Builds a query string followed by a hash route, for example
        // "?backUserId=U&merchantId=M&shopId=S#/outsideCustomer". The string is passed to
        // ConsumpionOrderActivity.
        StringBuffer buffer = new StringBuffer()
                .append("?").append("backUserId=").append(Constant.getUser().getId())
                .append("&").append("merchantId=").append(Constant.getUser().getMerchantId())
                .append("&").append("shopId=").append(Constant.getShopInfo().getId()+"")
                .append("#/outsideCustomer");
        ConsumpionOrderActivity.start(getActivity(),buffer.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chcekout_counter, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts the string "finshOrder" to any EventBus subscriber for String events, then
        // unregisters this fragment.
        EventBus.getDefault().post("finshOrder");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the refreshed count can update the bottom bar directly. Any
     * exception is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccessEvent(ChangeCountEvent changeCountEvent){
        try{
            initOrderCount();
        }catch (Exception e){
            Logging.e(e.toString());
        }
    }
}
