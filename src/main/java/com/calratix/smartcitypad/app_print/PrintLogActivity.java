/*
 * Shows locally stored print log records for a chosen time window and an optional printer IP, and
 * lets the user refresh or delete them. onCreate wires the views, builds the list, runs a first
 * query and then asks the server for the shop's printers to fill the IP spinner. Two fields drive
 * every query: timeMode picks the window through getTimestamp, and selectIp narrows the results by
 * IP. refresh() rebuilds the greenDAO query from them and swaps the adapter's rows, and the day
 * buttons and spinner change those fields and then call refresh().
 */
package com.calratix.smartcitypad.app_print;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.PrintLogEntityDao;
import com.calratix.common.entity.PrintLogEntity;
import com.calratix.common.utils.ApiParameter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.view.OrderHomeHeadView;
import com.calratix.smartcitypad.view.Progress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;

public class PrintLogActivity extends AppCompatActivity {

    private PrintLogAdapter printLogAdapter;
    private OrderHomeHeadView headView;
    private Spinner spinner;
    private TextView todayTextView;
    private TextView yesterdayTextView;
    private TextView lastSevenDayTextView;

    private int timeMode; // 0 今天 1 昨日 2 最近7日

    /**
     * Highlights the day button whose string tag equals timeMode, so with timeMode 1 only the
     * yesterday button ends up selected; each tag must parse as an integer or parseInt throws.
     */
    private void setSelectDay() {
        List<TextView> list = new ArrayList<>();
        list.add(todayTextView);
        list.add(yesterdayTextView);
        list.add(lastSevenDayTextView);
        for (int i = 0, size = list.size(); i < size; i++) {
            TextView textView = list.get(i);
            String mode = (String) textView.getTag();
            textView.setSelected(timeMode == Integer.parseInt(mode));
        }
    }

    /**
     * Any timeMode other than 0 or 1 falls through to the seven-day range, so an unexpected mode
     * still yields a window.
     */
    private long[] getTimestamp() {
        if (timeMode == 0) {
            return AppPrintUtils.toDayDate();
        } else if (timeMode == 1) {
            return AppPrintUtils.getYesterdayDay();
        } else {
            return AppPrintUtils.getWeekDay();
        }
    }

    /**
     * A null or empty ip is left out of the intent, so onCreate reads null and the log covers
     * every printer.
     */
    public static void openActivity(Context context, String ip) {
        Intent intent = new Intent(context, PrintLogActivity.class);
        if (!TextUtils.isEmpty(ip)) {
            intent.putExtra("ip", ip);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        headView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        headView.onPause();
    }

    @Override
    protected void onDestroy() {
        headView.onDestroy();
        // Cancels requests sent under this same tag, which is the one loadIpList uses.
        HttpManager.cancel(hashCode() + "");
        super.onDestroy();
    }

    private String selectIp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_print_log);
        // Read before the first refresh, so the very first query already applies this IP filter.
        selectIp = getIntent().getStringExtra("ip");

        ImmersionBar.with(this)
                .statusBarColor("#5482FF")
                .fitsSystemWindows(true).init();

        headView = new OrderHomeHeadView(this, findViewById(R.id.orderHomeHeadContainer));

        final TextView title = findViewById(R.id.printLogTitle);
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.fanhui_2x);
        if (drawable != null) {
            // SRC_IN recolours only the icon's visible pixels.
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            title.setCompoundDrawablesRelative(drawable, null, null, null);
        }

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        headView.hidePrintManagementView();
        headView.hideLogout();

        spinner = findViewById(R.id.printLogSpinner);
        todayTextView = findViewById(R.id.printLogTodayTextView);
        yesterdayTextView = findViewById(R.id.printLogYesterdayTextView);
        lastSevenDayTextView = findViewById(R.id.printLogLastSevenDayTextView);

        // initList must run before refresh, because refresh hands its rows to printLogAdapter,
        // which initList creates.
        initList();
        refresh();
        setSelectDay();

        todayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTimeMode(v.getTag());
            }
        });

        yesterdayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTimeMode(v.getTag());
            }
        });

        lastSevenDayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTimeMode(v.getTag());
            }
        });

        findViewById(R.id.printLogRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
                ToastUitl.showShort("数据刷新成功!");
            }
        });
        findViewById(R.id.printLogClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(PrintLogActivity.this)
                        .setMessage("是否删除数据?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cleanData();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        // Runs last because the spinner is filled asynchronously; until then the list already
        // shows rows filtered by the intent's IP.
        loadIpList();
    }

    private void loadIpList() {
        Progress.show(this);
        // Asks for up to 10000 printers on page 1, so the whole list comes back in one call,
        // tagged with hashCode so onDestroy can cancel it.
        HttpManager.buildPostRequest(hashCode() + "", "miniappOrder/printerDevice/query", new ApiParameter<String, Object>()
                .add("shopId", Constant.getShopInfo().getId())
                .add("rows", 10000)
                .add("page", 1))
                .execute(new SubscriberNetCallBack<List<PrinterDeviceEntity>>() {
                    @Override
                    protected void onSuccess(List<PrinterDeviceEntity> datas, int id) {
                        Progress.dismiss();
                        datas = SafeObject.getList(datas);
                        initSpinner(datas);
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Deletes only the rows on screen, that is those matching the current time window and IP
     * filter, in one transaction, then empties the adapter; with nothing shown it does nothing.
     */
    private void cleanData() {
        PrintLogEntityDao printTaskLogDao = BaseApplication.getInstance().getPrintTaskLogDao();
        List<PrintLogEntity> data = printLogAdapter.getDatas();
        if (!data.isEmpty()) {
            printTaskLogDao.deleteInTx(data);
            printLogAdapter.setNewData(new ArrayList<PrintLogEntity>());
        }
    }

    /**
     * Tags arrive as strings such as "2"; choosing the mode that is already active returns early,
     * so there is no re-query and no highlight change.
     */
    private void changeTimeMode(Object tag) {
        int mode = Integer.parseInt((String) tag);
        if (timeMode == mode) return;
        timeMode = mode;
        setSelectDay();
        refresh();
    }

    private void refresh() {
        PrintLogEntityDao printTaskLogDao = BaseApplication.getInstance().getPrintTaskLogDao();
        long[] timestamp = getTimestamp();
        // Sorting puts the smaller timestamp first, since between() needs the low bound then the
        // high one whatever order the helper returns them in.
        Arrays.sort(timestamp);
        QueryBuilder<PrintLogEntity> builder = printTaskLogDao.queryBuilder()
                .where(PrintLogEntityDao.Properties.Timestamp.between(timestamp[0], timestamp[1]));
        // greenDAO ANDs successive where() conditions, so a selected IP narrows the time-range
        // query rather than widening it.
        if (!TextUtils.isEmpty(selectIp)) {
            builder.where(PrintLogEntityDao.Properties.Ip.eq(selectIp));
        }
        // Newest entries come first.
        builder.orderDesc(PrintLogEntityDao.Properties.Timestamp);
        List<PrintLogEntity> list = builder.build().list();
        printLogAdapter.setNewData(list);
    }

    private void initSpinner(final List<PrinterDeviceEntity> list) {
        final List<String> ipList = CollectionCompat.map(list, new MapExpressionAdapter<String, PrinterDeviceEntity>() {
            @Override
            public String map(PrinterDeviceEntity obj) {
                return obj.address;
            }
        });
        // The all-printers entry sits at position 0, so spinner positions are one ahead of the
        // device list and position 0 means no IP filter.
        ipList.add(0, "全部");
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ipList);
        spinner.setAdapter(stringArrayAdapter);
        // Preselects the IP passed in the intent when the server list contains it; otherwise the
        // spinner stays on its first entry.
        int index = ipList.indexOf(selectIp);
        if (index >= 0) {
            spinner.setSelection(index);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the first entry clears selectIp, which makes refresh skip the IP
                // condition; any other position filters by that address.
                if (position <= 0) {
                    selectIp = null;
                } else {
                    String s = ipList.get(position);
                    selectIp = s;
                }
                refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initList() {
        XRecyclerView printerLogList = findViewById(R.id.printerLogList);
        // Pull-to-refresh and load-more are off because refresh() loads the whole window at once;
        // reloading goes through the refresh button, day buttons and spinner.
        printerLogList.setPullRefreshEnabled(false);
        printerLogList.setLoadingMoreEnabled(false);
        printerLogList.setLayoutManager(new LinearLayoutManager(this));
        printLogAdapter = new PrintLogAdapter(this);
        printerLogList.setAdapter(printLogAdapter);
    }

    private void back() {
        finish();
    }

    /**
     * Renders one log row per PrintLogEntity, formatting timestamps with a per-adapter date
     * formatter.
     */
    private static class PrintLogAdapter extends CommonAdapter<PrintLogEntity> {

        private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        public void setNewData(List<PrintLogEntity> printerDeviceEntities) {
            // Refills the backing list in place rather than replacing it, so the list handed to
            // the CommonAdapter constructor stays the one being drawn.
            mDatas.clear();
            mDatas.addAll(printerDeviceEntities);
            notifyDataSetChanged();
        }

        public PrintLogAdapter(Context context) {
            super(context, R.layout.item_print_log, new ArrayList<PrintLogEntity>());
        }

        @Override
        protected void convert(ViewHolder holder, PrintLogEntity printerDeviceEntity, int position) {
            String hexColor = "#333333";
            // Rows with connectionStatus 2 are drawn in red (#FB452C) across all four text fields;
            // every other value uses dark grey (#333333).
            if (printerDeviceEntity.connectionStatus == 2) {
                hexColor = "#FB452C";
            }
            int textColor = Color.parseColor(hexColor);
            holder.setText(R.id.itemPrinterLogName, printerDeviceEntity.getName() + " " + printerDeviceEntity.getIp());
            holder.setTextColor(R.id.itemPrinterLogName, textColor);
            // A null timestamp is shown as the current time, so such rows display when they were
            // drawn, not when they were logged.
            holder.setText(R.id.itemPrinterLogDate, simpleDateFormat.format(printerDeviceEntity.getTimestamp() == null ? new Date().getTime() : printerDeviceEntity.getTimestamp()));
            holder.setTextColor(R.id.itemPrinterLogDate, textColor);
            holder.setText(R.id.itemPrinterLogStatus, printerDeviceEntity.getStatus());
            holder.setTextColor(R.id.itemPrinterLogStatus, textColor);
            holder.setText(R.id.itemPrinterLogRemark, printerDeviceEntity.getRemark());
            holder.setTextColor(R.id.itemPrinterLogRemark, textColor);
        }
    }
}
