/*
 * Shows the current shop's locally stored print tasks and lets staff filter them by printer
 * address, status, day range and pay-order type, then act on them one at a time or in bulk.
 * onCreate wires the views and listeners. onResume fetches the printer list from the server and
 * reloads the tasks. Every filter change goes through refresh, which queries the greenDAO print
 * task table on a worker thread and passes the result to the task adapter on the UI thread.
 * Actions change task status in memory, save it through the DAO and, for reprints, hand tasks to
 * the PrintManager singleton, while the activity listens for print results between onResume and
 * onPause.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseConstant;
import com.calratix.common.data.db.PrintTaskEntityDao;
import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClick;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.aop.ReportEntity;
import com.calratix.smartcitypad.aop.ReportMoreMessage;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.view.OrderHomeHeadView;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Implements OnPrintListener so the print task manager can push success and failure results back
 * to the list while the screen is resumed.
 */
public class PrinterJobManagementActivity extends AppCompatActivity implements PrintTaskManager.OnPrintListener {

    private TextView todayTextView;
    private TextView yesterdayTextView;
    private TextView lastSevenDayTextView;

    /**
     * When true, refresh keeps only tasks whose print type starts with 结账单; set by the
     * filterPayOrder checkbox.
     */
    private boolean filterByPayOrder;

    private OrderHomeHeadView headView;

    /**
     * ipAdapter lists the printers; taskAdapter holds the rows that every popup action and row
     * action works on.
     */
    private PrinterJobIpAdapter ipAdapter;
    private PrintJobTaskAdapter taskAdapter;

    /**
     * Overflow menu, built on the first tap of the More button and reused afterwards.
     */
    private PopupWindow popupWindow;

    /**
     * Status filter: -1 shows all, 0 waiting, 1 success, 2 failed; any negative value adds no
     * status clause in refresh. The -2 start value is replaced from the intent in onCreate.
     */
    private int selectStatus = -2;
    /**
     * Compared against the day views' tags: 0 is today, 1 is yesterday, and any other value is the
     * last seven days.
     */
    private int timeMode = 2;//默认最近七天

    /**
     * Printer address filter picked in the IP list; null or empty means no address clause.
     */
    private String selectIp;

    private TextView printJobAllText;
    private TextView printJobWaitText;
    private TextView printJobCompleteText;
    private TextView printJobErrorText;

    /**
     * Passes index -1, which onCreate stores as selectStatus, so the All tab is selected.
     */
    public static void openActivity(Context context) {
        openActivity(context, -1);
    }

    /**
     * The index extra becomes the initial status tab: -1 all, 0 waiting, 1 success, 2 failed.
     */
    public static void openActivity(Context context, int index) {
        Intent intent = new Intent(context, PrinterJobManagementActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is already running, a new intent only switches the status tab,
        // defaulting to -1 (all); changeSelectStatus does nothing if that tab is already selected.
        int index = intent.getIntExtra("index", -1);
        changeSelectStatus(index);
    }

    /**
     * Places the drawable above the text at the given pixel size; a missing resource leaves the
     * view unchanged.
     */
    private void setDrawable(TextView textView, int resId, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            textView.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_job_printer_management);
        ImmersionBar.with(this)
                .statusBarColor("#5482FF")
                .fitsSystemWindows(true)
                .init();
        // headView has to exist before initViews, because initViews may call
        // hidePrintManagementView on it.
        headView = new OrderHomeHeadView(this, findViewById(R.id.orderHomeHeadContainer));
        initViews();

        TextView textView = findViewById(R.id.printerJobManagementTitle);

        // The back arrow is tinted white with SRC_IN and set at the start of the title, which acts
        // as the back button.
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.fanhui_2x);
        if (drawable != null) {
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawablesRelative(drawable, null, null, null);
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        headView.hideNotifyCountView();
        headView.hideLogout();

        // Needs the day views from initViews; with the default timeMode of 2 it highlights the
        // seven-day view.
        setSelectDay();

        // Defaults to 0 (waiting) only when the intent has no index extra; openActivity always
        // puts one.
        selectStatus = getIntent().getIntExtra("index", 0);
        refreshSelectStatus();

        // Nothing is loaded here; onResume, which runs after onCreate, fetches both the printers
        // and the tasks.
        initIpList();

        initTaskList();

        TextView printerJobManagementMore = findViewById(R.id.printerJobManagementMore);
        // 15 x 13.5 dp converted to pixels for the More icon.
        setDrawable(printerJobManagementMore, R.drawable.ic_print_job_more, DensityUtils.dp2px(this, 15), DensityUtils.dp2px(this, 13.5f));

        printerJobManagementMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopWindow(v);
            }
        });

        ((CheckBox) findViewById(R.id.filterPayOrder)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @AppViewClick(pageCode = "cy_xpgly",
                    pageName = "小票管理页",
                    eventNo = 4,
                    source = "餐厅收银机",
                    parseChecked = true,
                    eventDescribe = "只看结账单按钮")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the checkbox state and re-queries straight away, so the list follows the
                // box.
                filterByPayOrder = isChecked;
                refresh();
            }
        });
    }

    /**
     * Fetches up to 10000 printer devices for the shop in one page and shows them under a
     * synthetic All row. The request is tagged with this activity's hashCode, the same tag
     * onDestroy cancels. A progress indicator covers the request and is dismissed on both success
     * and failure.
     */
    private void loadIpList() {
        Progress.show(this);
        HttpManager.buildPostRequest(String.valueOf(hashCode()), "miniappOrder/printerDevice/query", new ApiParameter()
                .add("shopId", Constant.getShopInfo().getId())
                .add("rows", 10000)
                .add("page", 1)).execute(new SubscriberNetCallBack<List<PrinterDeviceEntity>>() {
            @Override
            protected void onSuccess(List<PrinterDeviceEntity> datas, int id) {
                Progress.dismiss();
                List<PrinterDeviceEntity> devices = SafeObject.getList(datas);
                PrinterDeviceEntity all = new PrinterDeviceEntity();
                // Type 1000 marks the leading All row, which is given no address.
                all.printerDeviceType = 1000;
                devices.add(0, all);
                // Finds the device whose address equals the current selectIp.
                PrinterDeviceEntity find = CollectionCompat.find(devices, new FilterExpressionAdapter<PrinterDeviceEntity>() {
                    @Override
                    public boolean filter(PrinterDeviceEntity printerDeviceEntity) {
                        return TextUtils.equals(printerDeviceEntity.address, selectIp);
                    }
                });
                // Falls back to All when nothing is selected or the selected printer is no longer
                // returned; in that second case selectIp is cleared and tasks are reloaded so the
                // list matches the highlight. Example: selectIp "a" and the server returns only
                // "b", so All is selected, selectIp becomes null and refresh runs without the Ip
                // clause.
                if (TextUtils.isEmpty(selectIp) || find == null) {
                    all.select = true;
                    if (!TextUtils.isEmpty(selectIp)) {
                        selectIp = null;
                        refresh();
                    }
                } else {
                    // Selection flags are recomputed for every row, so only rows whose address
                    // matches selectIp are highlighted and All stays unselected.
                    for (PrinterDeviceEntity entity : devices) {
                        entity.select = TextUtils.equals(selectIp, entity.address);
                    }
                }
                ipAdapter.setNewData(devices);
            }

            @Override
            protected void onFailure(String message) {
                // On failure the previous IP list stays in the adapter and the server message is
                // toasted.
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Builds the overflow menu once, and each action dismisses the popup first. Actions work on
     * the rows currently in taskAdapter, which are the result of the active filters, not the whole
     * table.
     */
    private void showMorePopWindow(View view) {
        if (popupWindow == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.print_job_manageement_more_view, null, false);
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);

            inflate.findViewById(R.id.printJobMoreRefresh).setOnClickListener(new NoDoubleClickListener() {

                @AppViewClick(pageCode = "cy_xpgly",
                        pageName = "小票管理页",
                        eventNo = 3,
                        source = "餐厅收银机",
                        eventDescribe = "点击重启任务按钮")
                @Override
                protected void onNoDoubleClick(View v) {
                    popupWindow.dismiss();
                    // Kicks the print queue, then requeues the shown waiting tasks the manager
                    // does not hold and kicks it again so they are picked up. The success toast
                    // shows even when nothing was requeued.
                    PrintManager.getInstance().forcePrint();
                    List<PrintTaskEntity> filter = CollectionCompat.filter(taskAdapter.getDatas(), new FilterExpressionAdapter<PrintTaskEntity>() {
                        @Override
                        public boolean filter(PrintTaskEntity printTaskEntity) {
                            return printTaskEntity.status == 0 && !PrintManager.getInstance().existTask(printTaskEntity);
                        }
                    });
                    if (filter.size() > 0) {
                        for (PrintTaskEntity printTaskEntity : filter) {
                            PrintManager.getInstance().addTask(printTaskEntity);
                        }
                        PrintManager.getInstance().forcePrint();
                    }
                    ToastUitl.showShort("操作成功!");
                }
            });

            inflate.findViewById(R.id.llPrintMarkSuccess).setOnClickListener(new View.OnClickListener() {

                @AppViewClick(pageCode = "cy_xpgly",
                        pageName = "小票管理页",
                        eventNo = 3,
                        source = "餐厅收银机",
                        eventDescribe = "点击标记成功按钮")
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // After confirmation every shown failed task gets a success message and status
                    // 1 in memory. The whole shown list, not only the changed rows, is then
                    // written back with insertOrReplaceInTx.
                    new AlertDialog.Builder(PrinterJobManagementActivity.this)
                            .setMessage("标记为成功后，失败任务状态将被变更为成功")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    List<PrintTaskEntity> datas = taskAdapter.getDatas();
                                    List<PrintTaskEntity> filter = CollectionCompat.filter(datas, new FilterExpressionAdapter<PrintTaskEntity>() {
                                        @Override
                                        public boolean filter(PrintTaskEntity printTaskEntity) {
                                            return printTaskEntity.status == 2;
                                        }
                                    });
                                    if (filter.size() > 0) {
                                        for (PrintTaskEntity entity : filter) {
                                            entity.message = "打印成功!";
                                            entity.status = 1;
                                        }
                                        taskAdapter.notifyDataSetChanged();
                                        BaseApplication.getInstance().getPrintTaskDao().insertOrReplaceInTx(datas);
                                        // On the Failed tab the changed rows no longer match the
                                        // filter, so the list is re-queried; on other tabs the
                                        // in-place redraw is enough.
                                        if (selectStatus == 2) {
                                            refresh();
                                        }
                                    }
                                }
                            })
                            .setNegativeButton("取消", null).show();
                }
            });

            inflate.findViewById(R.id.printJobMoreFailHard).setOnClickListener(new View.OnClickListener() {
                @AppViewClick(pageCode = "cy_xpgly",
                        pageName = "小票管理页",
                        eventNo = 3,
                        source = "餐厅收银机",
                        eventDescribe = "点击重打失败按钮")
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Shown failed tasks are reset to waiting, queued, pushed to the printer and
                    // saved.
                    List<PrintTaskEntity> filter = CollectionCompat.filter(taskAdapter.getDatas(), new FilterExpressionAdapter<PrintTaskEntity>() {
                        @Override
                        public boolean filter(PrintTaskEntity printTaskEntity) {
                            return printTaskEntity.status == 2;
                        }
                    });
                    if (filter.size() > 0) {
                        for (PrintTaskEntity printTaskEntity : filter) {
                            printTaskEntity.status = 0;
                        }
                        taskAdapter.notifyDataSetChanged();
                        // The list arrives newest first, because refresh orders by timestamp
                        // descending, so reversing it queues the oldest failure first.
                        Collections.reverse(filter);
                        for (PrintTaskEntity entity : filter) {
                            PrintManager.getInstance().addTask(entity);
                        }
                        PrintManager.getInstance().forcePrint();
                        // Only the reset tasks are saved, in one transaction, after the queue has
                        // been kicked.
                        BaseApplication.getInstance().getPrintTaskDao().insertOrReplaceInTx(filter);
                    }
                }
            });
            inflate.findViewById(R.id.printJobErrorConfirm).setOnClickListener(new View.OnClickListener() {
                @AppViewClick(pageCode = "cy_xpgly",
                        pageName = "小票管理页",
                        eventNo = 3,
                        source = "餐厅收银机",
                        eventDescribe = "点击确认失败按钮")
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Confirm failure only posts a PrintErrorConfirmEvent on the default EventBus;
                    // this activity does nothing else with it.
                    EventBus.getDefault().post(new PrintErrorConfirmEvent());
                }
            });
            inflate.findViewById(R.id.printJobMoreClean).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Non-cancelable confirmation. On OK the shown tasks are removed from the
                    // print queue, deleted from the database, and the adapter is emptied, while
                    // tasks hidden by the current filters are kept.
                    new AlertDialog.Builder(PrinterJobManagementActivity.this)
                            .setCancelable(false)
                            .setMessage("是否删除数据?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @AppViewClick(pageCode = "cy_xpgly",
                                        pageName = "小票管理页",
                                        eventNo = 3,
                                        source = "餐厅收银机",
                                        eventDescribe = "点击清除列表按钮")
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    List<PrintTaskEntity> datas = taskAdapter.getDatas();
                                    PrintManager.getInstance().cleanQueue(datas);
                                    BaseApplication.getInstance().getPrintTaskDao().deleteInTx(datas);
                                    taskAdapter.setNewData(new ArrayList<>());
                                }
                            })
                            .setNegativeButton("取消", null).show();
                }
            });

        }
        // The isShowing check stops a repeated tap from showing the popup again; it is placed 70
        // dp to the left of the More button.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view, -DensityUtils.dp2px(this, 70), 0);
        }
    }

    /**
     * Creates the task adapter and routes per-row actions; the adapter gets its data later from
     * refresh.
     */
    private void initTaskList() {
        RecyclerView recyclerView = findViewById(R.id.printJobTaskList);
        taskAdapter = new PrintJobTaskAdapter(this);
        taskAdapter.setActionListener(new PrintJobTaskAdapter.TaskActionListener() {
            @Override
            public void markSuccess(PrintTaskEntity entity, int position) {
                // Only failed tasks can be marked successful; taps on rows with any other status
                // do nothing.
                if (entity.status == 2) {
                    new AlertDialog.Builder(PrinterJobManagementActivity.this)
                            .setMessage("标记为成功后，该失败任务状态将被变更为成功")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Reports the action, then updates this row in place and saves
                                    // only this task. Unlike the bulk action, it leaves the
                                    // message unchanged and does not re-query on the Failed tab.
                                    postLog(entity, "点击标记为成功按钮");
                                    entity.status = 1;
                                    taskAdapter.notifyItemChanged(position, entity);
                                    BaseApplication.getInstance().getPrintTaskDao().insertOrReplace(entity);
                                }
                            }).setNegativeButton("取消", null).show();
                }
            }

            @Override
            public void errorInfo(PrintTaskEntity entity) {
                new AlertDialog.Builder(PrinterJobManagementActivity.this)
                        .setMessage(entity.errorMsg)
                        .setPositiveButton("确定", null).show();
            }

            @Override
            public void contentInfo(PrintTaskEntity entity) {
                // Shows the task's stored html in a dialog that cannot be cancelled by back or an
                // outside tap.
                PrintContentDialog printContentDialog = new PrintContentDialog(PrinterJobManagementActivity.this, entity.html);
                printContentDialog.setCancelable(false);
                printContentDialog.show();
            }

            @Override
            public void delete(PrintTaskEntity entity, int position) {
                showDeleteConfirmDialog(new Function<Object>() {
                    @Override
                    public void run(Object o) {
                        // Order of steps: report, delete the row from the database, remove it from
                        // the adapter at its position, then drop it from the print queue.
                        postLog(entity, "点击任务删除按钮");
                        BaseApplication.getInstance().getPrintTaskDao().delete(entity);
                        taskAdapter.removeData(entity, position);
                        PrintManager.getInstance().deleteTask(entity);
                    }
                });
            }

            @Override
            public void detail(PrintTaskEntity entity) {
                // Opens the order detail for the task's order id as a non-cancelable dialog.
                PrintOrderDetailFragment orderDetailFragment = new PrintOrderDetailFragment(PrinterJobManagementActivity.this, entity.orderId);
                orderDetailFragment.setCancelable(false);
                orderDetailFragment.show();
            }

            @Override
            public void print(PrintTaskEntity entity, int position) {
                if (entity.status == 0) {//等待中的任务
                    return;
                }
                // Any status other than waiting is reset to waiting, redrawn, queued, and the
                // queue is kicked; nothing is written to the database here.
                postLog(entity, "点击重打小票按钮");
                entity.status = 0;
                taskAdapter.notifyItemChanged(position, entity);
                PrintManager.getInstance().addTask(entity);
                PrintManager.getInstance().forcePrint();
            }
        });
        recyclerView.setAdapter(taskAdapter);
    }

    /**
     * Sends a report event with eventNo 2 for a row action. It carries the task's printer address,
     * order id and html, plus the user name and order number as log text.
     */
    private void postLog(PrintTaskEntity entity, String describe) {
        ReportEntity reportEntity = new ReportEntity();
        reportEntity.source = "餐厅收银机";
        reportEntity.pageCode = "cy_xpgly";
        reportEntity.pageName = "小票管理页";
        reportEntity.eventNo = 2;
        reportEntity.deviceIp = entity.ip;
        reportEntity.orderId = entity.orderId;
        reportEntity.eventDescribe = describe;
        reportEntity.moreMessage = new ReportMoreMessage();
        reportEntity.moreMessage.logInfo = Constant.getUser().getUsername()+":订单号:"+entity.orderId;
        reportEntity.moreMessage.html = entity.html;
        AppViewClickAspect.postServer(String.valueOf(hashCode()), reportEntity);
    }

    /**
     * Generic confirmation; okFunction runs only when OK is pressed, and it gets a null argument.
     */
    private void showDeleteConfirmDialog(Function<Object> okFunction) {
        new AlertDialog.Builder(this)
                .setMessage("是否删除打印任务?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        okFunction.run(null);
                    }
                })
                .show();
    }

    /**
     * Vertical list of printers; picking one stores its address in selectIp and re-queries the
     * tasks.
     */
    private void initIpList() {
        RecyclerView printJobIpList = findViewById(R.id.printJobIpList);
        printJobIpList.setLayoutManager(new LinearLayoutManager(this));
        ipAdapter = new PrinterJobIpAdapter(this);
        ipAdapter.setOnSelectIpChange(new PrinterJobIpAdapter.OnSelectIpChange() {
            @Override
            public void ipChange(String ip) {
                selectIp = ip;
                refresh();
            }
        });
        printJobIpList.setAdapter(ipAdapter);

    }

    /**
     * Parses the clicked day view's tag into a mode. Picking the current mode again does nothing;
     * otherwise both the highlight and the task list are refreshed. A tag that is not a numeric
     * String throws.
     */
    private void changeTimeMode(Object text) {
        int v = Integer.parseInt((String) text);
        if (timeMode == v) {
            return;
        }
        timeMode = v;
        setSelectDay();
        refresh();
    }

    /**
     * Returns a two-element range from AppPrintUtils for the current mode, with mode 2 and any
     * other value taking the seven-day branch.
     */
    private long[] getTimestamp() {
        if (timeMode == 0) {//今天
            return AppPrintUtils.toDayDate();
        } else if (timeMode == 1) {//昨天
            return AppPrintUtils.getYesterdayDay();
        } else {//最近七天
            return AppPrintUtils.getWeekDay();
        }
    }

    /**
     * Rebuilds the task query from all current filters on a worker thread and swaps the adapter
     * data on the UI thread; every call runs a fresh query.
     */
    private void refresh() {
        ThreadUtil.getInstance().start(new Runnable() {
            @Override
            public void run() {
                int id = Constant.getShopInfo().getId();
                PrintTaskEntityDao printTaskDao = BaseApplication.getInstance().getPrintTaskDao();
                long[] timestamp = getTimestamp();
                // Sorting makes sure timestamp[0] <= timestamp[1], so the between clause gets its
                // lower bound first whatever order the helpers return.
                Arrays.sort(timestamp);
                // Always excludes tasks flagged IgnoreQuery and tasks of other shops; the
                // timestamp range is inclusive at both ends.
                QueryBuilder<PrintTaskEntity> queryBuilder = printTaskDao.queryBuilder()
                        .where(PrintTaskEntityDao.Properties.IgnoreQuery.eq(false))
                        .where(PrintTaskEntityDao.Properties.ShopId.eq(id))
                        .where(PrintTaskEntityDao.Properties.Timestamp.between(timestamp[0], timestamp[1]));
                if (!TextUtils.isEmpty(selectIp)) {
                    queryBuilder.where(PrintTaskEntityDao.Properties.Ip.eq(selectIp));
                }
                // -1 (All) skips the status clause. Example: selectStatus 2 with an empty selectIp
                // and the box unchecked gives only the ignore, shop, time and status=2 clauses.
                if (selectStatus >= 0) {
                    queryBuilder.where(PrintTaskEntityDao.Properties.Status.eq(selectStatus));
                }
                if (filterByPayOrder) {
                    // LIKE with a trailing % matches print types that begin with 结账单.
                    queryBuilder.where(PrintTaskEntityDao.Properties.PrintType.like("结账单%"));
                }
                // Newest first; the reprint-failed action reverses this order to queue the oldest
                // tasks first.
                queryBuilder.orderDesc(PrintTaskEntityDao.Properties.Timestamp);
                List<PrintTaskEntity> list = queryBuilder.build().list();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        taskAdapter.setNewData(list);
                    }
                });
            }
        });
    }

    private void initViews() {
        todayTextView = findViewById(R.id.printJobTodayTextView);
        yesterdayTextView = findViewById(R.id.printJobYesterdayTextView);
        lastSevenDayTextView = findViewById(R.id.printJobLastSevenDayTextView);
        printJobAllText = findViewById(R.id.printJobAllText);
        printJobWaitText = findViewById(R.id.printJobWaitText);
        printJobCompleteText = findViewById(R.id.printJobCompleteText);
        printJobErrorText = findViewById(R.id.printJobErrorText);


        // Each status tab carries its status code as an Integer tag, which changeSelectStatus and
        // refreshSelectStatus read back.
        printJobAllText.setTag(-1);
        printJobWaitText.setTag(0);
        printJobCompleteText.setTag(1);
        printJobErrorText.setTag(2);
        printJobAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectStatus(v.getTag());
            }
        });
        printJobWaitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectStatus(v.getTag());
            }
        });
        printJobCompleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectStatus(v.getTag());
            }
        });
        printJobErrorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectStatus(v.getTag());
            }
        });

        // The day views are not tagged here; changeTimeMode and setSelectDay read their existing
        // tags as numeric Strings.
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
        // For role code z, compared in lower case, the header's print management entry is hidden.
        if (TextUtils.equals(BaseConstant.getRoleCode().toLowerCase(), "z")) {
            headView.hidePrintManagementView();
        }
    }

    private void changeSelectStatus(Object tag) {
        // The tag is cast to Integer; onNewIntent passes an int that is autoboxed. If the status
        // is unchanged there is no work, otherwise the tabs are restyled and the list is
        // re-queried.
        int v = (Integer) tag;
        if (selectStatus == v) {
            return;
        }
        selectStatus = v;
        refreshSelectStatus();
        refresh();
    }

    /**
     * The selected tab gets blue text, the selected background and elevation 5. The others get
     * grey text with Z equal to their position, 0 to 3, so the selected tab is drawn above all of
     * them.
     */
    private void refreshSelectStatus() {
        List<TextView> list = new ArrayList<>();
        list.add(printJobAllText);
        list.add(printJobWaitText);
        list.add(printJobCompleteText);
        list.add(printJobErrorText);
        for (int i = 0; i < list.size(); i++) {
            TextView itemView = list.get(i);
            if ((Integer) itemView.getTag() == selectStatus) {
                itemView.setTextColor(Color.parseColor("#5482FF"));
                itemView.setBackgroundResource(R.drawable.ic_print_job_select);
                itemView.setZ(5f);
            } else {
                itemView.setTextColor(Color.parseColor("#5C5F6B"));
                itemView.setBackgroundResource(R.drawable.ic_print_job_normal);
                itemView.setZ(i);
            }
        }
    }

    /**
     * The selected day view gets white text with a date drawable under it; the others get pale
     * blue text and no drawable.
     */
    private void setSelectDay() {
        List<TextView> list = new ArrayList<>();
        list.add(todayTextView);
        list.add(yesterdayTextView);
        list.add(lastSevenDayTextView);
        for (TextView itemView : list) {
            String tag = (String) itemView.getTag();
            boolean select = timeMode == Integer.parseInt(tag);
            itemView.setTextColor(select ? Color.WHITE : Color.parseColor("#B2C6FF"));
            if (select) {
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.print_job_date);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    itemView.setCompoundDrawablesRelative(null, null, null, drawable);
                }
            } else {
                itemView.setCompoundDrawablesRelative(null, null, null, null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads printers and tasks, so changes made elsewhere appear when the user
        // returns.
        loadIpList();
        refresh();
        headView.onResume();
        // Registration pairs with the removal in onPause, so print callbacks reach this screen
        // only while it is resumed.
        PrintManager.getInstance().getPrintTaskManager().addPrintListener(PrinterJobManagementActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        headView.onPause();
        PrintManager.getInstance().getPrintTaskManager().removePrintListener(PrinterJobManagementActivity.this);
    }

    @Override
    protected void onDestroy() {
        headView.onDestroy();
        // Cancels pending requests sent with this activity's hashCode tag, such as the printer
        // list request.
        HttpManager.cancel(String.valueOf(hashCode()));
        super.onDestroy();
    }

    private void back() {
        finish();
    }

    @Override
    public void onPrintError(PrintTaskEntity task) {
        // Both print callbacks hand the finished task to the adapter, which updates that task's
        // row.
        taskAdapter.notifyItem(task);
    }

    @Override
    public void onPrintSuccess(PrintTaskEntity task) {
        taskAdapter.notifyItem(task);
    }
}
