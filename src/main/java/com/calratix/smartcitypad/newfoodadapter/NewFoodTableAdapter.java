/*
 * Binds restaurant table rows to one of five holders, chosen from the row's deviceType.
 * getViewType returns the deviceType itself for 0 to 4 and 2 for any other value, and
 * OnCreateViewHolder turns that number into a holder. Each holder shows the table's title and head
 * count. Most holders open a dialog when tapped: the free table opens a start dialog, the in-use
 * table opens its order, and the cleaning table opens a clean dialog. The ordered holder opens a
 * to-table dialog or hands the row back to the calling activity with result code 7.
 */
package com.calratix.smartcitypad.newfoodadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewFoodTableEntity;
import com.calratix.smartcitypad.newfoodact.NewFoodMainActivity;
import com.calratix.smartcitypad.newfoodact.TablePageList;
import com.calratix.smartcitypad.newfooddialog.NewCleanTableDialog;
import com.calratix.smartcitypad.newfooddialog.NewFoodHasDialog;
import com.calratix.smartcitypad.newfooddialog.NewFoodToTableDialog;
import com.calratix.smartcitypad.newfooddialog.NewStarFoodDialog;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewFoodTableAdapter extends RecyclerArrayAdapter<NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean> {

    /**
     * View-type ids. Because getViewType passes the deviceType through unchanged, these values
     * must equal the deviceType codes.
     */
    private static final int EMPTY=0;
    private static final int ORDER=1;
    private static final int USER=2;
    private static final int CLEAN=3;
    private static final int SUBSCRIBE=4;




    /**
     * Each field keeps only the most recently created dialog of its kind. Every tap builds a new
     * instance and overwrites the reference.
     */
    private NewFoodHasDialog newFoodHasDialog;
    private NewFoodToTableDialog newFoodToTableDialog;
    private NewCleanTableDialog newCleanTableDialog;
    private NewStarFoodDialog newStarFoodDialog;


    public NewFoodTableAdapter(Context context) {
        super(context);
    }

    /**
     * The table dialogs take a TablePageList, so a row's table id and name are copied into one.
     */
    private TablePageList toTable(NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean data) {
        // Only the id and name are set here. The in-use holder adds orderId afterwards.
        TablePageList table = new TablePageList();
        table.facilityId = data.getDeviceId();
        table.facilityName = data.getTitle();
        return table;
    }

    /**
     * The deviceType is checked against 0 to 4 and returned unchanged. Any other code, for example
     * 7, falls through to 2 and is drawn by the in-use holder.
     */
    @Override
    public int getViewType(int position) {
        if (getItem(position).getDeviceType() == 2) {
            return 2;
        } else if (getItem(position).getDeviceType() == 1) {
            return 1;
        }else if (getItem(position).getDeviceType()== 0){
            return 0;
        }else if (getItem(position).getDeviceType() == 3){
            return 3;
        }else if (getItem(position).getDeviceType() == 4){
            return 4;
        }
        return 2;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // USER and any unknown type both get the in-use holder, which matches getViewType's
        // fallback of 2.
        switch (viewType){

            case EMPTY:
                return new NewFoodTableEmptyViewHolder(parent);
            case ORDER:
                return new NewFoodTableOrderViewHolder(parent);
            case SUBSCRIBE:
                return new NewFoodTableSubscribeViewHolder(parent);
            case USER:
                return new NewFoodTableUserViewHolder(parent);
            case CLEAN:
                return new NewFoodTableCleanViewHolder(parent);
            default:
                return new NewFoodTableUserViewHolder(parent);
        }

    }



    /**
     * Free table. The $ lookups work as field initializers because Java runs field initializers
     * after super(parent, layout) has inflated the item view.
     */
    public class NewFoodTableEmptyViewHolder extends BaseViewHolder<NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean> {
        TextView tx_table_name = $(R.id.tx_table_name);
        TextView tx_table_number = $(R.id.tx_table_number);
        RelativeLayout rl = $(R.id.rl);
        public NewFoodTableEmptyViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_food_new_tableempty);
        }

        @Override
        public void setData(final NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean data) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String deviceTime = sdf.format(new Date(System.currentTimeMillis()));

            tx_table_name.setText(data.getTitle());
            // An empty peopleNumber falls back to maxNum. For example, maxNum 4 shows "4人桌", while
            // peopleNumber "6" shows "6人桌".
            if (TextUtils.isEmpty(data.getPeopleNumber())) {
                tx_table_number.setText(data.getMaxNum() + "人桌");
            } else {
                tx_table_number.setText(data.getPeopleNumber() + "人桌");
            }


            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentNumber;
                    if (TextUtils.isEmpty(data.getPeopleNumber())) {
                        currentNumber = data.getMaxNum();
                    } else {
                        currentNumber = Integer.valueOf(data.getPeopleNumber());
                    }

                    // The start dialog receives only the table id and name built by toTable.
                    newStarFoodDialog = new NewStarFoodDialog(getContext(), toTable(data));
                    newStarFoodDialog.show();

                }
            });
        }
    }

    /**
     * Occupied table. It shows head count, amount due, food count and the time elapsed since
     * deviceTime. A tap opens the dialog for the table's current order.
     */
    public class NewFoodTableUserViewHolder extends BaseViewHolder<NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean> {
        TextView tx_table_name = $(R.id.tx_table_name);
        TextView tx_table_number = $(R.id.tx_table_number);
        TextView tx_money = $(R.id.tx_money);
        TextView tx_bili = $(R.id.tx_bili);
        TextView tx_time = $(R.id.tx_time);
        LinearLayout ll_user = $(R.id.table_use_container);

        public NewFoodTableUserViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_food_new_tableuse);
        }

        @Override
        public void setData(final NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean data) {
            tx_table_name.setText(data.getTitle());
            tx_table_number.setText(data.getPeopleNumber()+"人");
            // The amount due is formatted by StringUtils.twoDecimal before display.
            tx_money.setText(StringUtils.twoDecimal(data.getShouldPay()));
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            String date = df.format(new Date(System.currentTimeMillis()));// 当前系统时间
            // deviceTime must use the same "yyyy-MM-dd HH:mm:ss" pattern. Otherwise parse throws,
            // a log line is written and tx_time is cleared.
            try {
                // The current time is formatted and then parsed with the same pattern, so d1 is
                // cut to whole seconds, just like d2 parsed from deviceTime.
                Date d1 = df.parse(date);
                Date d2 = df.parse(data.getDeviceTime());
                long diff = d1.getTime() - d2.getTime();//毫秒差值

                //用上面得到的毫秒值计算出时长
                long days = diff / (1000 * 60 * 60 * 24);
                // Hours and minutes are remainders after whole days and whole hours. Integer
                // division drops the leftover seconds.
                long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                // Example: a diff of 5,400,000 ms gives 0 days, 1 hour and 30 minutes, shown as
                // "1小时30分钟". A diff of 7,200,000 ms gives "1小时". When both hours and minutes are 0
                // (under a minute), or the diff is negative, no branch sets tx_time, so it keeps
                // its earlier text.
                if (days > 0) {
                    tx_time.setText("超过一天");
                } else if (hours > 0 && minutes > 0) {
                    tx_time.setText(hours+"小时"+minutes+"分钟");
                } else if (hours==0 && minutes > 0) {
                    tx_time.setText(minutes+"分钟");
                } else if (hours>0 && minutes==0) {
                    tx_time.setText(hours + "小时");
                }


            } catch (Exception e) {
                Logging.e(e.toString());
                tx_time.setText("");
            }

            // The food count is shown as plain number text.
            tx_bili.setText(String.valueOf(data.getFoodNumber()));

            ll_user.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    TablePageList table = toTable(data);
                    // jobId is the table's latest order id, the order the dialog loads.
                    table.orderId = String.valueOf(data.getJobId());
                    newFoodHasDialog = new NewFoodHasDialog(getContext(), table);
                    newFoodHasDialog.show();

                }
            });

        }
    }

    /**
     * Ordered table. The row's title and head count are shown the same way as in the other
     * holders.
     */
    public class NewFoodTableOrderViewHolder extends BaseViewHolder<NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean> {
        TextView tx_table_name = $(R.id.tx_table_name);
        TextView tx_table_number = $(R.id.tx_table_number);
        TextView bt_go;
        TextView bt_sure=$(R.id.bt_sure);
        public NewFoodTableOrderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_food_new_tableorder);
        }

        @Override
        public void setData(final NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean data) {
            tx_table_name.setText(data.getTitle());
            if (TextUtils.isEmpty(data.getPeopleNumber())) {
                tx_table_number.setText(data.getMaxNum() + "人");
            } else {
                tx_table_number.setText(data.getPeopleNumber() + "人");
            }




            bt_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This dialog receives the whole row bean, not a TablePageList.
                    newFoodToTableDialog = new NewFoodToTableDialog(getContext(),data);
                    newFoodToTableDialog.show();
                }


            });



            bt_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row goes back under the key "tableData" with result code 7, so the
                    // receiving screen must read that key and that code. Passing the bean through
                    // putExtra requires it to be Serializable or Parcelable. If the context is not
                    // an Activity, the tap does nothing.
                    Intent intent = new Intent();
                    intent.putExtra("tableData", data);
                    intent.setClass(getContext(), NewFoodMainActivity.class);
                    if(getContext() instanceof Activity) {
                        ((Activity) getContext()).setResult(7, intent);
                        ((Activity) getContext()).finish();
                    }

                }
            });



        }
    }

    /**
     * Reserved table. Only the name and head count are bound, and no click handler is attached.
     */
    public class NewFoodTableSubscribeViewHolder extends BaseViewHolder<NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean> {
        TextView tx_table_name = $(R.id.tx_table_name);
        TextView tx_table_number = $(R.id.tx_table_number);
        TextView tx_name = $(R.id.tx_name);
        TextView tx_tell = $(R.id.tx_tell);
        TextView tx_date = $(R.id.tx_date);


        public NewFoodTableSubscribeViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_food_new_tablesubscribe);

        }

        @Override
        public void setData(NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean data) {
            tx_table_name.setText(data.getTitle());

            // The same empty-peopleNumber fallback to maxNum applies as in the other holders.
            if (TextUtils.isEmpty(data.getPeopleNumber())) {
                tx_table_number.setText(data.getMaxNum() + "人");
            } else {
                tx_table_number.setText(data.getPeopleNumber() + "人");
            }
        }
    }


    /**
     * Table waiting to be cleaned. A tap on its container opens NewCleanTableDialog with the table
     * id and name.
     */
    public class NewFoodTableCleanViewHolder extends BaseViewHolder<NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean> {
        TextView tx_table_name = $(R.id.tx_table_name);
        TextView tx_table_number = $(R.id.tx_table_number);
        LinearLayout ll_clean = $(R.id.tableCleanContainer);
        public NewFoodTableCleanViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_food_new_tableclean);
        }

        @Override
        public void setData(final NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean data) {
            tx_table_name.setText(data.getTitle());
            if (TextUtils.isEmpty(data.getPeopleNumber())) {
                tx_table_number.setText(data.getMaxNum() + "人");
            } else {
                tx_table_number.setText(data.getPeopleNumber() + "人");
            }

            ll_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newCleanTableDialog = new NewCleanTableDialog(getContext(), toTable(data));
                    newCleanTableDialog.show();
                }
            });



        }
    }



}
