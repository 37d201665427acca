/*
 * Shows the stored print or update records for one business, limited to the time window returned
 * by AppPrintUtils.getWeekDay. The fragment arguments "id" and "labelType" drive both the query
 * and the layout. Selecting a tab sets stateCode and reruns loadData, which rebuilds the adapter's
 * list from a greenDAO query. The nested adapter binds each MarketPrintEntity to a row and opens a
 * dialog with the stored message for failed rows. The title bar is only set up when the fragment
 * is hosted by FragmentContainerActivity.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.data.db.MarketPrintEntityDao;
import com.calratix.common.entity.MarketPrintEntity;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app_print.AppPrintUtils;
import com.calratix.smartcitypad.config.FragmentContainerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.greendao.query.QueryBuilder;

public class MarketPrintRecordFragment extends Fragment {

    private MarketPrintRecordAdapter adapter;
    /**
     * Status filter for the query, where null means no filter. It is set from the tab position: 0
     * gives null (all), 1 gives status 1 and 2 gives status 2. Rows label status 1 as success and
     * any other value as failure.
     */
    private Integer stateCode;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar(view);
        SegmentTabLayout tabLayout = view.findViewById(R.id.marketPrintRecordTable);
        // Tab order matters because onTabSelect uses the position directly as the status code, so
        // "成功" at index 1 matches status 1 and "失败" at index 2 matches status 2.
        tabLayout.setTabData(new String[]{"所有", "成功", "失败"});
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 clears the filter, and positions 1 and 2 become the status value that
                // is queried.
                if (position <= 0) {
                    stateCode = null;
                } else {
                    stateCode = position;
                }
                loadData();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Arguments must be present, because getArguments() is dereferenced here; labelType
        // defaults to 1. Any other type hides the goods-name header, which matches the adapter
        // showing the per-row goods-name cell only when labelType is 1.
        int type = getArguments().getInt("labelType", 1);
        if (type != 1) {
            view.findViewById(R.id.market_print_record_goods_name).setVisibility(View.GONE);
        }
        // The adapter must exist before loadData runs, because loadData writes into
        // adapter.getDatas().
        adapter = new MarketPrintRecordAdapter(getContext(), type);
        RecyclerView recyclerView = view.findViewById(R.id.marketPrintRecordList);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        long[] timeStamp = AppPrintUtils.getWeekDay();
        // Sorting makes index 0 the lower bound and index 1 the upper bound for between(),
        // whatever order getWeekDay returns them in.
        Arrays.sort(timeStamp);
        // Records are filtered by businessId, which defaults to 0 when no "id" argument was
        // passed.
        long businessId = getArguments().getLong("id", 0L);
        QueryBuilder<MarketPrintEntity> queryBuilder = BaseApplication.getInstance()
                .getMarketPrintDao().queryBuilder()
                .where(MarketPrintEntityDao.Properties.BusinessId.eq(businessId))
                .where(MarketPrintEntityDao.Properties.Timestamp.between(timeStamp[0], timeStamp[1]));
        // The status condition is added only when a tab other than "所有" is selected.
        if (stateCode != null) {
            queryBuilder.where(MarketPrintEntityDao.Properties.Status.eq(stateCode));
        }
        // Records are ordered newest first.
        queryBuilder.orderDesc(MarketPrintEntityDao.Properties.Timestamp);
        List<MarketPrintEntity> list = null;
        // If the query throws, a toast is shown and the list falls back to empty, so the screen
        // clears instead of keeping the previous tab's rows.
        try {
            list = queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUitl.showShort("数据查询失败!");
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // The contents are replaced in place, so the adapter keeps its own list instance.
        adapter.getDatas().clear();
        adapter.getDatas().addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing outside FragmentContainerActivity, so in that case there is no custom title,
     * column label or back action.
     */
    private void initTitleBar(View rootView) {
        FragmentActivity activity = getActivity();
        if (activity instanceof FragmentContainerActivity) {
            FragmentContainerActivity containerActivity = (FragmentContainerActivity) activity;
            containerActivity.visibleStateBaer(false);
            containerActivity.getImmersionBar()
                    .reset()
                    .statusBarColor("#001529")
                    .fitsSystemWindows(true)
                    .init();
            int type = getArguments().getInt("labelType", 1);
            String title;
            // labelType 3 is the value NewMarketHost stores for scale write results, so those
            // records get the "更新记录" title; every other type gets "打印记录".
            if (type == 3) {
                title = "更新记录";
            } else {
                title = "打印记录";
            }
            TextView printTime = rootView.findViewById(R.id.print_record_time);
            // The time column header switches at type 3 or above, while the title switches only at
            // exactly 3.
            printTime.setText(type >= 3 ? "更新时间" : "打印时间");
            containerActivity.getTitleSetting().setVisible(false);
            TextView titleTextView = rootView.findViewById(R.id.back_txt_title);
            titleTextView.setText(title);
            TextView backText = rootView.findViewById(R.id.back_txt);
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.fanhui_2x);
            if (drawable != null) {
                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                // Explicit bounds are needed because setCompoundDrawablesRelative draws the
                // drawable at its own bounds; here that is 12 by 16 dp.
                drawable.setBounds(
                        0,
                        0,
                        DensityUtils.dp2px(getActivity(), 12),
                        DensityUtils.dp2px(getActivity(), 16)
                );
                backText.setCompoundDrawablesRelative(drawable, null, null, null);
            }
            backText.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Going back finishes the whole hosting activity, not just this fragment.
                    Objects.requireNonNull(getActivity()).finish();
                }
            });
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_print_record, container, false);
    }

    private static class MarketPrintRecordAdapter extends CommonAdapter<MarketPrintEntity> {

        /**
         * There is one formatter per adapter, and it is used only inside convert.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()
        );
        private final int labelType;


        public MarketPrintRecordAdapter(Context context, int labelType) {
            super(context, R.layout.item_market_print_record, new ArrayList<>());
            this.labelType = labelType;
        }

        @Override
        protected void convert(ViewHolder holder, MarketPrintEntity entity, int position) {
            // The row number is 1-based, for example position 0 shows "1".
            holder.setText(R.id.item_market_record_index, String.valueOf(position + 1));
            // The goods-name cell actually shows orderId, and it is visible only for labelType 1.
            holder.setText(R.id.item_market_record_goods_name, entity.orderId);
            holder.setVisible(R.id.item_market_record_goods_name, labelType == 1);
            holder.setText(R.id.item_market_record_name, entity.userName);
            holder.setText(R.id.item_market_record_remark, entity.remark);
            holder.setText(R.id.item_market_record_time, dateFormat.format(new Date(entity.timestamp)));
            // Status 1 shows "成功" in dark gray, and any other status shows "失败" in red.
            holder.setText(R.id.item_market_record_state, entity.status == 1 ? "成功" : "失败");
            holder.setTextColor(
                    R.id.item_market_record_state,
                    Color.parseColor(entity.status == 1 ? "#333333" : "#FFFB452C")
            );
            holder.setOnClickListener(R.id.item_market_record_state, new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Clicks on successful rows are ignored. Failed rows open a non-cancelable
                    // dialog with entity.msg, and both of its buttons only dismiss it.
                    if (entity.status == 1) {
                        return;
                    }
                    new AlertDialog.Builder(mContext)
                            .setCancelable(false)
                            .setMessage(entity.msg)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", null)
                            .show();
                }
            });
        }
    }
}
