/*
 * A collapsible navigation menu for the checkout counter. The view holds only an expand icon.
 * Tapping it hides the icon and opens a popup list of ten fixed entries placed over it. Picking an
 * entry marks that row as the only selected one, opens the matching screen by position and then
 * dismisses the popup. Any dismissal calls onDismiss, which shows the icon again. Each tap builds
 * a new popup, list and adapter, so the selection highlight is not kept between openings.
 */
package com.calratix.smartcitypad.checkout_counter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.RouteUtils;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.newbeautifyact.ActyMoneyActivity;
import com.calratix.smartcitypad.newbeautifyact.EverydayExpendActivity;
import com.calratix.smartcitypad.newbeautifyact.NewBillManageActivity;
import com.calratix.smartcitypad.newbeautifyact.PictorialStatementActivity;
import com.calratix.smartcitypad.newbeautifyact.PresellOrderActivity;
import com.calratix.smartcitypad.newbeautifyact.ServiceOpenHtmlActivity;
import com.calratix.smartcitypad.newbeautifyact.ServiceWorkOrderActivity;

import java.util.ArrayList;
import java.util.List;

public class CounterMenuView extends FrameLayout implements PopupWindow.OnDismissListener{

    /**
     * Created in addDefaultIcon from every constructor, so it is non-null whenever showPopWind or
     * onDismiss runs.
     */
    private ImageView menuIcon;

    public CounterMenuView(Context context) {
        this(context, null);
    }

    public CounterMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the icon is added whether the view is built in code
     * or inflated from XML.
     */
    public CounterMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addDefaultIcon();
    }


    private void showPopWind() {
        // INVISIBLE rather than GONE keeps the icon's space, so the frame does not change size
        // while the popup is open.
        menuIcon.setVisibility(View.INVISIBLE);
        PopupWindow popup = new PopupWindow(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.account_popupwindow, null);
        popup.setContentView(view);
        popup.setWidth(getResources().getDimensionPixelOffset(R.dimen.z260));
        popup.setHeight(getResources().getDimensionPixelOffset(R.dimen.z1142));
        // With outside touches enabled, a background, even a transparent one, lets a tap outside
        // the popup close it on older platform versions.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);

        // showAsDropDown places the popup below the anchor; the negative y offset moves it up by
        // the z120 dimension, so it overlaps the now-hidden icon.
        popup.showAsDropDown(menuIcon, 0, -ViewUtils.getDimensionValue(R.dimen.z120));
        RecyclerView rv_account = view.findViewById(R.id.counter_menu);
        rv_account.setLayoutManager(new LinearLayoutManager(getContext()));
        // Order matters: the switch below dispatches on list position, so inserting or reordering
        // titles here means renumbering the cases to match.
        List<MenuEntity> data = new ArrayList<>();
        data.add(new MenuEntity("订单结算"));
        data.add(new MenuEntity("账单管理"));
        data.add(new MenuEntity("挂账管理"));
        data.add(new MenuEntity("预约管理"));
        data.add(new MenuEntity("工单管理"));
        data.add(new MenuEntity("服务工单"));
        data.add(new MenuEntity("活动收款"));
        data.add(new MenuEntity("预售管理"));
        data.add(new MenuEntity("统计报表"));
        data.add(new MenuEntity("日常支出"));
        rv_account.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only the first row gets no top gap; every later row is pushed down by z30, which
                // spaces the items without a leading margin.
                outRect.top = parent.getChildAdapterPosition(view) == 0 ? 0 : ViewUtils.getDimensionValue(R.dimen.z30);
            }
        });
        CommonAdapter<MenuEntity> adapter = new CommonAdapter<MenuEntity>(getContext(), R.layout.item_pop_account, data) {
            @Override
            protected void convert(ViewHolder holder, MenuEntity item, int position) {
                // The transparent branch is needed because a recycled row would otherwise keep an
                // earlier row's highlight.
                holder.getConvertView().setBackgroundResource(item.select ? R.drawable.shape_account_item : R.color.transparent);
                holder.setText(R.id.tv, item.title);
            }
        };
        rv_account.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Leaves exactly one entry selected; notifyDataSetChanged then rebinds every row
                // so the old highlight clears.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).select = i == position;
                }
                adapter.notifyDataSetChanged();
                switch(position){
                    case 0:
                        RouteUtils.navToOrderSettlementPage(getContext());
                        break;
                    case 1:
                        getContext().startActivity(new Intent(getContext(), NewBillManageActivity.class));
                        break;
                    case 2:
                        RouteUtils.navToAccountManagementPage(getContext());
                        break;
                    case 3:
                        getContext().startActivity(new Intent(getContext(), ServiceOpenHtmlActivity.class));
                        break;
                    case 4:
                        RouteUtils.navToWorkOrderManagementPage(getContext());
                        break;
                    case 5:
                        getContext().startActivity(new Intent(getContext(), ServiceWorkOrderActivity.class));
                        break;
                    //活动收款
                    case 6:
                        ActyMoneyActivity.open(getContext());
                        break;
                    //预售管理
                    case 7:
                        PresellOrderActivity.open(getContext());
                        break;
                    //统计报表
                    case 8:
                        PictorialStatementActivity.open(getContext());
                        break;
                    //日常支出
                    case 9:
                        EverydayExpendActivity.open(getContext());
                        break;
                }
                // Runs after every click, including positions no case handles, and so triggers
                // onDismiss, which restores the icon.
                popup.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Set after showAsDropDown, but the popup only closes on a later user action, so onDismiss
        // still fires.
        popup.setOnDismissListener(this);
    }

    private void addDefaultIcon() {
        menuIcon = new ImageView(getContext());
        menuIcon.setLayoutParams(new LayoutParams(ViewUtils.getDimensionValue(R.dimen.z56), ViewUtils.getDimensionValue(R.dimen.z144)));
        menuIcon.setImageResource(R.mipmap.zhankai_2x);
        menuIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWind();
            }
        });
        addView(menuIcon);
    }


    @Override
    public void onDismiss() {
        // Undoes the INVISIBLE set in showPopWind, whether the popup closed through an item click
        // or a touch outside it.
        menuIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Row model for the popup list; select drives the highlight and stays false when the
     * one-argument constructor is used.
     */
    public static class MenuEntity {
        public boolean select;
        public String title;

        public MenuEntity(boolean select, String title) {
            this.select = select;
            this.title = title;
        }

        public MenuEntity(String title) {
            this.title = title;
        }
    }

}
