/*
 * RecyclerView adapter listing print tasks. convert binds each PrintTaskEntity's order, task,
 * type, times, printer IP and status into a row, and forwards row taps to a TaskActionListener set
 * by the host. Tapping the IP offers to reboot that printer through EscClientCommand and reports a
 * failed reboot. The host changes the list through setNewData, removeData and notifyItem.
 */
package com.calratix.smartcitypad.app_print;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.GsonUtils;
import com.calratix.smartcitypad.EscClientCommand;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.ReportDialogViewClickListener;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.aop.ReportEntity;
import com.calratix.smartcitypad.aop.ReportMoreMessage;
import com.calratix.smartcitypad.constant.Constant;

import java.util.ArrayList;
import java.util.List;

public class PrintJobTaskAdapter extends CommonAdapter<PrintTaskEntity> {
    /**
     * Optional; every tap handler checks it for null when the tap happens, so taps are ignored
     * while it is unset.
     */
    private TaskActionListener actionListener;

    public void setActionListener(TaskActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public PrintJobTaskAdapter(Context context) {
        // Starts with an empty list; rows appear only after setNewData.
        super(context, R.layout.item_print_job_task, new ArrayList<>());
    }

    /**
     * Drops the first five characters, so text shaped like "yyyy-MM-dd HH:mm" shows as "MM-dd
     * HH:mm"; null, empty and strings of five or fewer characters come back unchanged.
     */
    private static String getTime(String s) {
        if (TextUtils.isEmpty(s)) return s;
        return s.length() > 5 ? s.substring(5) : s;
    }

    @Override
    protected void convert(ViewHolder holder, final PrintTaskEntity entity, final int position) {
        holder.setText(R.id.printJobOrderNumber, entity.orderId);
        holder.setText(R.id.printJobName, entity.taskName);
        holder.setText(R.id.printJobPrintType, entity.printType);
        holder.setText(R.id.printJobOrderTime, getTime(entity.orderCreateTime));
        holder.setText(R.id.printJobCreateTime, getTime(entity.createTime));
        holder.setText(R.id.printJobAddress, entity.ip);
        holder.setOnClickListener(R.id.printJobAddress, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button of this confirm dialog starts the reboot; cancel just
                // closes it.
                new AlertDialog.Builder(mContext).setNegativeButton("取消", null)
                        .setPositiveButton("确定", new ReportDialogViewClickListener() {
                            @Override
                            public ApiParameter<String, Object> getArgs() {
                                // Parameters for event 8; moreMessage is JSON whose logInfo value
                                // is itself the task serialised to JSON, so the task is nested as
                                // a string inside a string.
                                ApiParameter<String, Object> parameter = new ApiParameter<>();
                                return parameter.add("source", "餐厅收银机")
                                        .add("pageName", "小票管理页")
                                        .add("pageCode", "cy_xpgly")
                                        .add("eventNo", 8)
                                        .add("eventDescribe", "点击任务列表任务打印机IP地址上的重启按钮")
                                        .add("moreMessage", GsonUtils.objectToJson(new ApiParameter<String, Object>().add("logInfo", GsonUtils.objectToJson(entity))));
                            }

                            @Override
                            public void childClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The reboot targets this row's printer IP; success does nothing,
                                // and only a failure is reported.
                                new EscClientCommand().reboot(entity.ip, new EscClientCommand.EscRebootCallback() {
                                    @Override
                                    public void error(String msg, String ping) {
                                        // The failure report is event 9, with the same source and
                                        // page values as event 8 plus the order id and printer IP.
                                        ReportEntity report = new ReportEntity();
                                        report.source = "餐厅收银机";
                                        report.pageName = "小票管理页";
                                        report.pageCode = "cy_xpgly";
                                        report.eventNo = 9;
                                        report.orderId = entity.orderId;
                                        report.deviceIp = entity.ip;
                                        report.eventDescribe = "点击任务列表任务打印机IP地址上的重启按钮重启失败";
                                        report.moreMessage = new ReportMoreMessage();
                                        StringBuilder builder = new StringBuilder();
                                        // The log text reads "username:设备信息:ip, msg", with the
                                        // ping text appended only when it is non-empty.
                                        builder.append(Constant.getUser().getUsername()).append(":").append("设备信息:").append(entity.ip)
                                                .append(", ").append(msg);
                                        if (!TextUtils.isEmpty(ping)) {
                                            builder.append(ping);
                                        }
                                        report.moreMessage.logInfo = builder.toString();
                                        // hashCode() here resolves to the anonymous reboot
                                        // callback, so the key comes from that callback object,
                                        // not from the adapter.
                                        AppViewClickAspect.postServer(hashCode() + "", report);
                                    }

                                    @Override
                                    public void success() {

                                    }
                                });
                            }
                        }).setMessage("当连续打印失败时可以尝试重启打印机，是否重启打印机？").show();
            }
        });
        TextView statusView = holder.getView(R.id.printJobStatus);
        holder.setOnClickListener(R.id.printJobName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.contentInfo(entity);
                }
            }
        });
        // Status 0 means printing and 1 means success; any other value is shown as a failure in
        // red.
        if (entity.status == 0) { // 打印中
            statusView.setText("打印中");
            statusView.setTextColor(Color.parseColor("#333333"));
        } else if (entity.status == 1) { //成功
            statusView.setText("成功");
            statusView.setTextColor(Color.parseColor("#45b97c"));
        } else {
            // The printer IP is stripped from the error text, then two known messages are swapped
            // for hints: text containing "端口可能被占用" (port may be in use) becomes a restart hint,
            // and "连接超时" (connection timeout) becomes a power or network hint. Anything else is
            // shown inside "失败(...)".
            String error = entity.errorMsg.replace(entity.ip, "").trim();
            if (error.contains("端口可能被占用")) {
                statusView.setText("失败(打印机需要重启)");
            }else if (error.contains("连接超时")) {
                statusView.setText("失败(打印机未开机或网络超时)");
            }else {
                statusView.setText("失败(" + error + ")");
            }
            statusView.setTextColor(Color.parseColor("#FB452C"));
        }

        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 2 opens the error detail, so a red failed row with some other status
                // ignores the tap.
                if (entity.status == 2 && actionListener != null) {
                    actionListener.errorInfo(entity);
                }
            }
        });

        holder.setOnClickListener(R.id.printJobOrderNumber, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // Details open only for taskType 0; other task types ignore the tap.
                    if (entity.taskType == 0) {
                        actionListener.detail(entity);
                    }
                }
            }
        });
        TextView printErrorView = holder.getView(R.id.printJobTryAgain);
        // The retry text is grey while printing and blue otherwise, but a tap always asks for
        // confirmation, whatever the status.
        printErrorView.setTextColor(Color.parseColor(entity.status == 0 ? "#999999" : "#5482FF"));
        printErrorView.setOnClickListener(new NoDoubleClickListener() { //重打
            @Override
            protected void onNoDoubleClick(View view) {
                new AlertDialog.Builder(mContext).setMessage("是否重打小票?").setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (actionListener != null) {
                                    // Passes the position captured at bind time; setNewData and
                                    // removeData call notifyDataSetChanged, which rebinds every
                                    // row and refreshes these captured positions.
                                    actionListener.print(entity, position);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        holder.setOnClickListener(R.id.printJobTryDelete, new View.OnClickListener() { //删除
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.delete(entity, position);
                }
            }
        });

        // The mark-success text is blue only for status 2, though a tap is forwarded for any
        // status.
        holder.setTextColor(R.id.printJobMarkSuccess, Color.parseColor(entity.status == 2 ? "#5482FF" : "#999999"));
        holder.setOnClickListener(R.id.printJobMarkSuccess, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.markSuccess(entity, position);
                }
            }
        });
    }

    public void setNewData(List<PrintTaskEntity> dataList) {
        // Replaces all rows with the given list's elements; the passed list object itself is not
        // kept.
        mDatas.clear();
        mDatas.addAll(dataList);
        notifyDataSetChanged();
    }

    public void removeData(PrintTaskEntity entity, int position) {
        // Removes by position, so callers must pass the entity's current index.
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void notifyItem(PrintTaskEntity entity) {
        try {
            // indexOf matches through PrintTaskEntity.equals; a task not in the list is ignored,
            // and a match is redrawn with the entity passed as the change payload.
            int i = mDatas.indexOf(entity);
            if (i >= 0) {
                notifyItemChanged(i, entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * contentInfo fires on the task name, detail on the order number, print after a confirmed
     * retry, errorInfo on a status-2 status tap, delete on the delete button, and markSuccess on
     * the mark button.
     */
    public interface TaskActionListener {
        void contentInfo(PrintTaskEntity entity);

        void detail(PrintTaskEntity entity);

        void print(PrintTaskEntity entity, int position); //重打

        void errorInfo(PrintTaskEntity entity); //打印失败原因

        void delete(PrintTaskEntity entity, int position); //删除

        void markSuccess(PrintTaskEntity entity, int position); //手动标记为成功
    }
}
