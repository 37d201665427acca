/*
 * Binds printer entries into a single-choice RecyclerView list. Entries with printerDeviceType
 * 1000 show a blue "全部打印机" label, and all others show their name and address on two lines. Tapping
 * an item clears select on every entry, marks the tapped one and redraws the list. It then reports
 * the tapped entry's address to the optional OnSelectIpChange listener.
 */
package com.calratix.smartcitypad.app_print;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.SpanUtils;
import com.calratix.smartcitypad.R;

import java.util.ArrayList;
import java.util.List;

public class PrinterJobIpAdapter extends CommonAdapter<PrinterDeviceEntity> {

    public interface OnSelectIpChange {
        void ipChange(String ip);
    }

    private OnSelectIpChange onSelectIpChange;

    public void setOnSelectIpChange(OnSelectIpChange onSelectIpChange) {
        this.onSelectIpChange = onSelectIpChange;
    }

    public PrinterJobIpAdapter(Context context) {
        // Starts empty; rows appear only after setNewData.
        super(context, R.layout.item_print_job_ip, new ArrayList<>());
    }

    @Override
    protected void convert(ViewHolder holder, final PrinterDeviceEntity printerJobIpEntityDao, int position) {
        TextView textView = holder.getView(R.id.printJobIpConfig);
        SpanUtils spanUtils = new SpanUtils();
        // The highlight follows the select flag, which the click handler below rewrites.
        if (printerJobIpEntityDao.select) {
            textView.setBackgroundResource(R.drawable.bg_wihte_30);
        } else {
            textView.setBackground(null);
        }
        // Type 1000 is the "all printers" entry; a click on it still reports its address field
        // like any other row.
        if (printerJobIpEntityDao.printerDeviceType == 1000) {
            spanUtils.append("全部打印机").setForegroundColor(Color.parseColor("#5482FF"));
        } else {
            spanUtils.append(printerJobIpEntityDao.deviceName).setForegroundColor(Color.parseColor("#666666"))
                    .append("\n").append(printerJobIpEntityDao.address).setForegroundColor(Color.parseColor("#666666"));
        }
        textView.setText(spanUtils.create());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting one leaves exactly one selected entry after a
                // click.
                for (PrinterDeviceEntity datum : mDatas) {
                    datum.select = false;
                }
                printerJobIpEntityDao.select = true;
                notifyDataSetChanged();
                if (onSelectIpChange != null) {
                    onSelectIpChange.ipChange(printerJobIpEntityDao.address);
                }
            }
        });
    }


    /**
     * Replaces the contents in place with the given entity objects, so later select changes are
     * visible to whoever owns that list.
     */
    public void setNewData(List<PrinterDeviceEntity> printerJobIpDaoList) {
        mDatas.clear();
        mDatas.addAll(printerJobIpDaoList);
        notifyDataSetChanged();
    }
}
