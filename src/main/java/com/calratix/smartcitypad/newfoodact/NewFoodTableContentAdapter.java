/*
 * Shows the restaurant table grid, picking one of four row layouts from each TablePageList's
 * tableStatus: 0, 1, 2, or anything above 2. Status 0 opens a start dialog when tapped. Status 2
 * shows the amount paid, the diner count and the time elapsed since createTime, and opens a detail
 * dialog. Higher values open a clean-table dialog. Status 1 has two buttons: each loads the
 * table's food list, posts a SwitchTablePageListEvent carrying the same TablePageList object and
 * finishes the hosting Activity. The second button asks for a member login first. The list starts
 * empty and is filled only through update.
 */
package com.calratix.smartcitypad.newfoodact;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.MemberEntity;
import com.calratix.smartcitypad.newfooddialog.LoginMemberDailog;
import com.calratix.smartcitypad.newfooddialog.NewCleanTableDialog;
import com.calratix.smartcitypad.newfooddialog.NewFoodHasDialog;
import com.calratix.smartcitypad.newfooddialog.NewStarFoodDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewFoodTableContentAdapter extends MultiItemTypeAdapter<TablePageList> {
    /**
     * Shared by every status-2 row. It turns both the current time and createTime into Dates of
     * whole-second precision.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public NewFoodTableContentAdapter(Context context) {
        super(context, new ArrayList<>());
        addItemViewDelegate(new ItemViewDelegate<TablePageList>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_food_new_tableempty;
            }

            @Override
            public boolean isForViewType(TablePageList item, int position) {
                // Each non-negative tableStatus matches exactly one of the four delegates, because
                // their tests are 0, 1, 2 and greater than 2.
                return item.tableStatus == 0;
            }

            @Override
            public void convert(ViewHolder holder, TablePageList tablePageList, int position) {
                holder.setText(R.id.tx_table_name, tablePageList.facilityName);
                holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        new NewStarFoodDialog(mContext,tablePageList).show();
                    }
                });
            }
        });

        addItemViewDelegate(new ItemViewDelegate<TablePageList>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_food_new_tableorder;
            }

            @Override
            public boolean isForViewType(TablePageList item, int position) {
                return item.tableStatus == 1;
            }

            @Override
            public void convert(ViewHolder holder, TablePageList tablePageList, int position) {
                holder.setText(R.id.tx_table_name, tablePageList.facilityName);
                holder.setOnClickListener(R.id.bt_sure, new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        DefaultFoodHelp foodHelp = new DefaultFoodHelp(mContext);
                        // The event is posted only after loadFoodList calls back, and only when
                        // the context is an Activity, because the screen finishes itself right
                        // after posting.
                        foodHelp.loadFoodList(tablePageList, o -> {
                            if (mContext instanceof Activity) {
                                EventBus.getDefault().post(new SwitchTablePageListEvent(tablePageList));
                                ((Activity) mContext).finish();
                            }
                        });
                    }
                });

                holder.setOnClickListener(R.id.bt_sure_tc, new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        // Unlike the other button, this casts mContext to Activity without
                        // checking, so this adapter must be built with an Activity context.
                        new LoginMemberDailog((Activity) mContext).setListener(new LoginMemberDailog.OnLoginMemberListener() {
                            @Override
                            public void onSuccess(MemberEntity memberEntity) {
                                DefaultFoodHelp foodHelp = new DefaultFoodHelp(mContext);
                                foodHelp.loadFoodList(tablePageList, o -> {
                                    // memberId is written into the shared TablePageList before the
                                    // event is posted, so the receiver of SwitchTablePageListEvent
                                    // sees the logged-in member. A null member leaves the screen
                                    // open.
                                    if (mContext instanceof Activity && memberEntity != null) {
                                        tablePageList.memberId = memberEntity.id;
                                        EventBus.getDefault().post(new SwitchTablePageListEvent(tablePageList));
                                        ((Activity) mContext).finish();
                                    }
                                });
                            }
                        }).show();
                    }
                });
            }
        });

        addItemViewDelegate(new ItemViewDelegate<TablePageList>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_food_new_tableuse;
            }

            @Override
            public boolean isForViewType(TablePageList item, int position) {
                return item.tableStatus == 2;
            }

            @Override
            public void convert(ViewHolder holder, TablePageList tablePageList, int position) {
                holder.setText(R.id.tx_table_name, tablePageList.facilityName);
                TextView tx_money = holder.getView(R.id.tx_money);
                tx_money.setText(StringUtils.twoDecimal(tablePageList.actualPay));
                // setCompoundDrawables draws a drawable at its current bounds, so each of the
                // three icons is given a square bound of the z36 dimension before it is attached.
                int width = context.getResources().getDimensionPixelSize(R.dimen.z36);
                Drawable qian_2x = context.getResources().getDrawable(R.mipmap.qian_2x);
                qian_2x.setBounds(0, 0, width, width);
                tx_money.setCompoundDrawables(qian_2x, null, null, null);
                TextView tx_count = holder.getView(R.id.tx_bili);
                Drawable canju_2x = context.getResources().getDrawable(R.mipmap.canju_2x);
                canju_2x.setBounds(0, 0, width, width);
                tx_count.setCompoundDrawables(canju_2x, null, null, null);
                tx_count.setText(String.valueOf(tablePageList.eatNumber));
                TextView tx_time = holder.getView(R.id.tx_time);
                Drawable shijian_2x = context.getResources().getDrawable(R.mipmap.shijian_2x);
                shijian_2x.setBounds(0, 0, width, width);
                tx_time.setCompoundDrawables(shijian_2x, null, null, null);
                if (TextUtils.isEmpty(tablePageList.createTime)) {
                    tx_time.setText("无");
                } else {
                    // Formatting now and parsing it back drops the milliseconds, so the difference
                    // is a whole number of seconds, like createTime.
                    String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                    try {
                        Date nowDate = simpleDateFormat.parse(format);
                        Date createDate = simpleDateFormat.parse(tablePageList.createTime);
                        long cha = nowDate.getTime() - createDate.getTime();
                        // Splits the difference into day, hour, minute and second parts. For
                        // example, 3,725,000 ms gives day 0, hour 1, min 2, s 5, and the text
                        // shows "1小时2分钟5秒".
                        long day = cha / (24 * 60 * 60 * 1000);
                        long hour = (cha / (60 * 60 * 1000) - day * 24);
                        long min = ((cha / (60 * 1000)) - day * 24 * 60 - hour * 60);
                        long s = (cha / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

                        StringBuilder sb=new StringBuilder("");
                        // At 86,400,000 ms or more only "超过一天" is shown. Zero parts are skipped,
                        // so a difference of zero or a createTime in the future leaves the text
                        // empty.
                        if(day>0){
                            sb.append("超过一天");
                        }else {
                            if(hour>0){
                                sb.append(hour).append("小时");
                            }
                            if(min>0){
                                sb.append(min).append("分钟");
                            }
                            if(s>0){
                                sb.append(s).append("秒");
                            }
                        }
                        tx_time.setText(sb.toString());
                    } catch (Exception e) {
                        tx_time.setText("");
                    }
                }

                holder.setOnClickListener(R.id.table_use_container, new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        new NewFoodHasDialog(mContext,tablePageList).show();
                    }
                });

            }
        });

        addItemViewDelegate(new ItemViewDelegate<TablePageList>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_food_new_tableclean;
            }

            @Override
            public boolean isForViewType(TablePageList item, int position) {
                return item.tableStatus > 2;
            }

            @Override
            public void convert(ViewHolder holder, TablePageList tablePageList, int postion) {
                holder.setText(R.id.tx_table_name, tablePageList.facilityName);
                holder.setOnClickListener(R.id.tableCleanContainer, new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        new NewCleanTableDialog(mContext,tablePageList).show();
                    }
                });
            }
        });
    }


    /**
     * Replaces the whole list and redraws every row.
     */
    public void update(List<TablePageList> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }
}
