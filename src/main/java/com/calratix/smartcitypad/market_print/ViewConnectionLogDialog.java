/*
 * Lists print connection log entries for one label setting, newest first, in a dialog sized from
 * the screen. onCreate wires three buttons that all just dismiss, then calls loadData. loadData
 * queries greenDAO synchronously on the calling thread, filtering by the Remark column and by the
 * time range from AppPrintUtils.getWeekDay. It binds the rows to a RecyclerView adapter that marks
 * failed connections in a separate color.
 */
package com.calratix.smartcitypad.market_print;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.PrintLogEntityDao;
import com.calratix.common.entity.PrintLogEntity;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app_print.AppPrintUtils;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

import org.greenrobot.greendao.query.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.utils.ScreenUtils;

/**
 * description:连接日志
 */
public class ViewConnectionLogDialog extends Dialog {
    /**
     * Supplies the id used to match log rows; which field is used depends on labelType.
     */
    private final ShopLabelSettingEntity entity;

    public ViewConnectionLogDialog(Context context, ShopLabelSettingEntity entity) {
        super(context, R.style.circle_base_dialog_style);
        this.entity = entity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_connection_log);
        // The back key and outside taps do not close it, so one of the three buttons must be used.
        setCancelable(false);
        findViewById(R.id.viewCoonLogClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.viewCoonLogCancelView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.viewCoonLogSureView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        loadData();
    }

    private void loadData() {
        PrintLogEntityDao entityDao = BaseApplication.getInstance().getPrintTaskLogDao();
        // Sorting guarantees times[0] is the lower bound for between regardless of the order
        // getWeekDay returns them in. It relies on the array having at least two entries.
        long[] times = AppPrintUtils.getWeekDay();
        Arrays.sort(times);
        // labelType 3 matches Remark against shopScaleId widened to long, and any other type uses
        // the setting's id. greenDAO's between maps to SQL BETWEEN, so both endpoint timestamps
        // are included.
        QueryBuilder<PrintLogEntity> where = entityDao.queryBuilder()
                .where(PrintLogEntityDao.Properties.Remark.eq(entity.labelType == 3 ? (long) entity.shopScaleId : entity.id))
                .where(PrintLogEntityDao.Properties.Timestamp.between(times[0], times[1])).orderDesc(PrintLogEntityDao.Properties.Timestamp);
        List<PrintLogEntity> list = where.build().list();
        // An empty result still gets an adapter bound below; only the toast is extra.
        if (list.isEmpty()) {
            ToastUitl.showShort("暂无记录!");
        }
        RecyclerView listView = findViewById(R.id.viewCoonLogListView);
        listView.setAdapter(createAdapter(list));
    }

    private CommonAdapter<PrintLogEntity> createAdapter(List<PrintLogEntity> list) {
        return new CommonAdapter<PrintLogEntity>(getContext(),R.layout.item_view_coon_log,list) {
            // One formatter per adapter, reused for every row and using the device's default
            // locale.
            private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            @Override
            protected void convert(ViewHolder holder, PrintLogEntity entity, int position) {
                // Only connectionStatus 2 counts as failure: that row gets the highlight color and
                // shows entity.status as its description. Any other value is shown as success in
                // dark grey with "/".
                String hexColorStr = (entity.connectionStatus == 2) ? "#FFFB452C" : "#FF333333";
                int hexColor = Color.parseColor(hexColorStr);
                holder.setText(R.id.viewCoonLogTime, dateFormat.format(new Date(entity.timestamp)));
                holder.setTextColor(R.id.viewCoonLogTime, hexColor);
                holder.setText(R.id.viewCoonLogStatus, (entity.connectionStatus == 2) ? "连接失败" : "连接成功");
                holder.setTextColor(R.id.viewCoonLogStatus, hexColor);
                holder.setText(R.id.viewCoonLogDesc, (entity.connectionStatus == 2) ? entity.status : "/");
                holder.setTextColor(R.id.viewCoonLogDesc, hexColor);
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is 65% of screen width and height is the screen height minus 160 dp. For
            // example, 1920x1200 at density 1.5 gives 1248 x (1200 - 240) = 1248x960 px.
            Point point = ScreenUtils.getScreenSize(getContext());
            layoutParams.width = (int) (point.x * 0.65f);
            layoutParams.height = point.y - DensityUtils.dp2px(getContext(), 160);
            window.setAttributes(layoutParams);
        }
    }
}
