/*
 * Shows service-consumption statistics for the current shop over a chosen date range. The screen
 * has headline totals with up or down arrows, counts and amounts for three pay types with a pie
 * chart, and a paged, searchable list of services. The fields startTime and endTime hold the range
 * that every request and every detail screen reads. Each tab, picker or range confirmation
 * rewrites them and then calls initDataType, initZFFS and initBottomList in that order, setting
 * the page back to 1 just before the list call. Export builds a download URL from the same range
 * and passes the saved file to the system share helper.
 */
package com.calratix.smartcitypad.newbeautifyfragment.statementfragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.liaoinstan.springview.widget.SpringView;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.DateRangeView;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.FileManager;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.SpanUtils;
import com.calratix.common.utils.SystemShare;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.GetServiceConsumeBean;
import com.calratix.smartcitypad.entity.Pagination;
import com.calratix.smartcitypad.entity.QueryServiceTotalBean;
import com.calratix.smartcitypad.entity.UseCountAndAchByServiceBean;
import com.calratix.smartcitypad.newbeautifyact.NewCashPayDetailActivity;
import com.calratix.smartcitypad.newbeautifyact.NewServiceCostDetailActivity;
import com.calratix.smartcitypad.newbeautifyadapter.ServiceStatisticAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.DialogHeader;
import com.calratix.smartcitypad.view.FooterStatisticView;
import com.calratix.smartcitypad.view.NoScrollEasyRecycle;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 服务统计
 */
public class NewServiceStatisticFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks, ServiceStatisticAdapter.callBack {
    /**
     * dateNow, monthNow and yearNow are set once in initView as "yyyy-MM-dd", "yyyy-MM" and "yyyy"
     * strings and are not refreshed later. startTime and endTime are "yyyy-MM-dd HH:mm:ss" strings
     * sent to every query. replace is written only by the month picker.
     */
    private String dateNow, monthNow, yearNow, startTime, endTime, replace;
    private TextView tv_day, tv_month, tv_year, tv_zdy, tv_time, tv_service_price, tv_service_count, tv_service_head, tv_bj_count, tv_bj_yj_price, tv_lck_yj_price, tv_xj_price_count;
    private TextView tv_xj_yj_price, tv_out_exl, tv_fw_count, tv_fw_price, tv_price_lck_count;
    private View view_day, view_month, view_year, view_zdy;
    private PieChart pie_chart_zfzb;
    private NoScrollEasyRecycle ev_bottom_list;
    private ServiceStatisticAdapter serviceStatisticAdapter;
    /**
     * Holds the list page and page size (10 rows). Page 1 makes initBottomList replace the adapter
     * contents, and any higher page makes it append.
     */
    private Pagination pagination;
    private SpringView sp_all_list;
    private ImageView iv_fwxh, iv_fwgd, iv_fwrt;
    private ContainsEmojiEditText et_search_list;
    private RelativeLayout rl_search;
    /**
     * Custom-range view that is visible only while the custom tab is selected. Its begin and end
     * supply the range for that tab and for its confirm callback.
     */
    private DateRangeView tv_date;
    private LinearLayout rl_change_time;
    private RelativeLayout rl_bj, rl_lck, rl_cash;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the fragment machinery attaches the
        // returned view.
        return inflater.inflate(R.layout.fragment_service_statistic, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView has to run before the loaders. It creates pagination, sets today's startTime
        // and endTime and binds every view the callbacks write to. The three loads then run for
        // today with type "day" and no search text.
        initView(view);
        initDataType("day");
        initZFFS();
        initBottomList("");
    }

    /**
     * Fetches one page of per-service use counts and amounts for the current range, filtered by
     * input, where "" means no filter. The totals in tv_fw_count and tv_fw_price are refreshed
     * from every response, whatever the page.
     */
    private void initBottomList(String input) {
        Progress.show(getActivity());
        // The user and shop ids are turned into strings by prepending "". The remaining blank
        // arguments are sent empty.
        MyApiWrapper.getInstance().getUseCountAndAchByService("" + Constant.getUser().getId(),
                startTime,
                endTime,
                "" + Constant.getShopInfo().getId(),
                pagination,
                "",
                input,
                "",
                ""
        ).execute(new BeanCallback<UseCountAndAchByServiceBean>() {
            @Override
            protected void onSuccess(UseCountAndAchByServiceBean response, int id) {
                Progress.dismiss();

                if (response.getData() != null) {
                    tv_fw_count.setText("" + response.getData().getServiceUseCount());
                    tv_fw_price.setText(BusinessActiveUtils.formatPrice(response.getData().getServiceUseAmount(), 20, 10));
                    // On page 1 an empty result clears the adapter, so a search that matches
                    // nothing empties the list instead of leaving the previous rows on screen.
                    if (response.getData().getData().size() == 0 && pagination.getPage() == 1) {
                        serviceStatisticAdapter.clear();
                        serviceStatisticAdapter.notifyDataSetChanged();
                    } else {
                        if (pagination.getPage() == 1) {
                            serviceStatisticAdapter.clear();
                            serviceStatisticAdapter.addAll(response.getData().getData());
                            serviceStatisticAdapter.notifyDataSetChanged();
                        }
                    }
                }


                // For later pages a non-empty result is appended after the rows already shown. An
                // empty result only finishes the footer's loading state.
                if (pagination.getPage() > 1) {
                    if (response.getData() != null && response.getData().getData().size() > 0) {
                        serviceStatisticAdapter.addAll(response.getData().getData());
                        serviceStatisticAdapter.notifyDataSetChanged();
                    } else {
                        sp_all_list.onFinishFreshAndLoad();
                    }
                }

            }

            @Override
            protected void onFailure(String response) {
                Progress.dismiss();
                ToastUitl.showShort(response);
            }
        });
    }

    /**
     * Loads the totals per pay type for the current range. It fills the three counters and the
     * chart, and only does so when the server returns at least three entries.
     */
    private void initZFFS() {
        // Index 0, 1 and 2 of the returned list are read as fixed positions. They fill the tv_bj,
        // tv_price_lck/tv_lck and tv_xj views and become the chart slices in the same order.
        Progress.show(getActivity());
        MyApiWrapper.getInstance().getServiceConsumeByType(
                "" + Constant.getUser().getId(),
                startTime,
                endTime,
                "" + Constant.getShopInfo().getId()
        ).execute(new BeanCallback<GetServiceConsumeBean>() {
            @Override
            protected void onSuccess(GetServiceConsumeBean response, int id) {
                Progress.dismiss();
                // With a null body or fewer than three entries, nothing is updated, so the
                // counters and chart keep whatever they showed before. For example, a response
                // with two entries leaves the previous range's numbers on screen.
                if (response.getData() != null && response.getData().getData() != null && response.getData().getData().size() >= 3) {
                    // Each count is shown as the number followed by "/次", built with the span
                    // helper so a font size from R.dimen.z20 can be applied to part of the text.
                    tv_bj_count.setText(new SpanUtils().append("" + response.getData().getData().get(0).getUseCountTotal()).append("/次").setFontSize(getResources().getDimensionPixelSize(R.dimen.z20)).create());
                    tv_bj_yj_price.setText(BusinessActiveUtils.formatPrice(response.getData().getData().get(0).getAchPay(), 20, 10));

                    tv_price_lck_count.setText(new SpanUtils().append("" + response.getData().getData().get(1).getUseCountTotal()).append("/次").setFontSize(getResources().getDimensionPixelSize(R.dimen.z20)).create());
                    tv_lck_yj_price.setText(BusinessActiveUtils.formatPrice(response.getData().getData().get(1).getAchPay(), 20, 10));

                    tv_xj_price_count.setText(new SpanUtils().append("" + response.getData().getData().get(2).getUseCountTotal()).append("/次").setFontSize(getResources().getDimensionPixelSize(R.dimen.z20)).create());
                    tv_xj_yj_price.setText(BusinessActiveUtils.formatPrice(response.getData().getData().get(2).getAchPay(), 20, 10));
                    // The server's own total is passed with the list, so the slice percentages are
                    // measured against that total rather than against the sum of the three
                    // entries.
                    initChart(response.getData().getData(), response.getData().getAchPayTotal());
                }
            }

            @Override
            protected void onFailure(String response) {
                Progress.dismiss();
                ToastUitl.showShort(response);
            }
        });
    }

    /**
     * Each of the first three entries becomes a slice valued at achPay / achPayTotal * 100. For
     * example, a total of 200 with entries of 50, 30 and 120 gives slices of 25, 15 and 60. A zero
     * total clears the chart and returns, because dividing by it would give infinite or NaN slice
     * values.
     */
    private void initChart(List<GetServiceConsumeBean.DataBeanX.DataBean> data, double achPayTotal) {
        if (achPayTotal == 0) {
            pie_chart_zfzb.clear();
            return;
        }

        List<PieEntry> pieEntryList = new ArrayList<>();
        // The division mixes a float and a double, so the result is a double before the final cast
        // to float. The labels are in the same order as the colors below.
        pieEntryList.add(new PieEntry((float) ((float) data.get(0).getAchPay() / achPayTotal * 100), "本金支付"));
        pieEntryList.add(new PieEntry((float) ((float) data.get(1).getAchPay() / achPayTotal * 100), "疗程卡消耗"));
        pieEntryList.add(new PieEntry((float) ((float) data.get(2).getAchPay() / achPayTotal * 100), "现金支付"));

        // Colors are applied to the slices in entry order, so the first color goes with the first
        // entry, and so on.
        List<Integer> colorList = new ArrayList<>();
        colorList.add(Color.parseColor("#9E20FE"));
        colorList.add(Color.parseColor("#E95747"));
        colorList.add(Color.parseColor("#B01FC8"));

        // No label is given for the data set, so the legend text comes from the entry labels only.
        PieDataSet pieDataSet = new PieDataSet(pieEntryList, null);
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setColors(colorList);
        // The formatter only formats each value and adds a percent sign. Because
        // setUsePercentValues is false below, the chart shows the numbers computed above
        // unchanged.
        pieDataSet.setValueFormatter(new PercentFormatter());
        // The shift is given as 5 dp; the chart converts it to pixels itself. At 480 dpi the
        // selected slice moves out by 15 px.
        pieDataSet.setSelectionShift(5f);
        PieData pieData = new PieData(pieDataSet);

        // The description is disabled, so its empty text and color have no visible effect.
        Description description = new Description();
        description.setText("");
        description.setTextColor(Color.RED);
        description.setEnabled(false);
        pie_chart_zfzb.setDescription(description);

        Legend legend = pie_chart_zfzb.getLegend();
        legend.setFormSize(12f);

        // Both radii are percentages of the chart radius: a transparent ring out to the full
        // radius and a hole covering 55 percent.
        pie_chart_zfzb.setTransparentCircleRadius(100f);
        pie_chart_zfzb.setHoleRadius(55f);//设置饼图内环半径大小

        pie_chart_zfzb.setDrawCenterText(false);//不显示中心文本
        pie_chart_zfzb.setDrawHoleEnabled(true);
        pie_chart_zfzb.setDrawSliceText(false);//不绘制切片文本
        // The first slice starts drawing at 90 degrees instead of the chart's default offset, and
        // the user can still drag to rotate.
        pie_chart_zfzb.setRotationAngle(90);
        pie_chart_zfzb.setRotationEnabled(true);
        pie_chart_zfzb.setUsePercentValues(false);

        // The data must be set before animateXY, which animates over one second on each axis and
        // redraws the chart with the new slices.
        pie_chart_zfzb.setData(pieData);
        pie_chart_zfzb.animateXY(1000, 1000);
    }

    /**
     * Loads the headline totals for the range. type is "day", "month" or "year" for the tabs and
     * "" for a custom range. Each arrow icon shows up or down depending on the sign of its change.
     */
    private void initDataType(String type) {
        Progress.show(getActivity());
        // The type string is sent together with the explicit range, so the same method serves the
        // three tabs and the custom range.
        MyApiWrapper.getInstance().queryServiceTotal(type,
                "" + Constant.getUser().getId(),
                startTime,
                endTime,
                "" + Constant.getShopInfo().getId(),
                ""
        ).execute(new BeanCallback<QueryServiceTotalBean>() {
            @Override
            protected void onSuccess(QueryServiceTotalBean response, int id) {
                Progress.dismiss();
                if (response.getData() != null) {
                    tv_service_price.setText(BusinessActiveUtils.formatPrice(response.getData().getServiceUseAmount(), 20, 10));
                    // The getter name getServcieOrderCount is spelled as the bean declares it.
                    tv_service_count.setText("" + response.getData().getServcieOrderCount());
                    tv_service_head.setText("" + response.getData().getServiceHeadCount());
                    // A change of exactly zero counts as up. For example, 0 shows hong_ssss_2x and
                    // -0.5 shows md_xia_arrow_2x. The third line writes the test as < 0 but maps
                    // the same way.
                    iv_fwxh.setImageResource(response.getData().getPercentageUseAmount() >= 0 ? R.mipmap.hong_ssss_2x : R.mipmap.md_xia_arrow_2x);
                    iv_fwgd.setImageResource(response.getData().getPercentageOrderCount() >= 0 ? R.mipmap.hong_ssss_2x : R.mipmap.md_xia_arrow_2x);
                    iv_fwrt.setImageResource(response.getData().getPercentageHeadCount() < 0 ? R.mipmap.md_xia_arrow_2x : R.mipmap.hong_ssss_2x);
                }
            }

            @Override
            protected void onFailure(String response) {
                Progress.dismiss();
                ToastUitl.showShort(response);
            }
        });
    }

    /**
     * Sets the shared state first, then binds views, then attaches listeners. Pagination starts at
     * page 1 with 10 rows, and the range covers today from 00:00:00 to 23:59:59.
     */
    private void initView(View view) {
        pagination = new Pagination();
        pagination.setPage(1);
        pagination.setRows(10);
        // Today's date is captured once in three patterns. The month and year tabs build their
        // start times from these strings, and every tab ends its range at dateNow.
        dateNow = DateUtils.getTime("yyyy-MM-dd");
        monthNow = DateUtils.getTime("yyyy-MM");
        yearNow = DateUtils.getTime("yyyy");
        startTime = dateNow + " 00:00:00";
        endTime = dateNow + " 23:59:59";
        tv_day = view.findViewById(R.id.tv_day);
        // The day tab starts selected to match the "day" load run from onViewCreated.
        tv_day.setSelected(true);
        tv_month = view.findViewById(R.id.tv_month);
        tv_year = view.findViewById(R.id.tv_year);
        tv_zdy = view.findViewById(R.id.tv_zdy);
        view_day = view.findViewById(R.id.view_day);
        view_month = view.findViewById(R.id.view_month);
        view_year = view.findViewById(R.id.view_year);
        view_zdy = view.findViewById(R.id.view_zdy);
        rl_change_time = view.findViewById(R.id.rl_change_time);
        tv_date = view.findViewById(R.id.tv_date);
        // The range view starts with today at both ends, so opening the custom tab before picking
        // anything queries today only.
        tv_date.setBegin(dateNow);
        tv_date.setEnd(dateNow);
        tv_date.setTextColor(Color.parseColor("#FFFFFF"));
        // When a custom range is confirmed, its begin and end become a whole-day range. All three
        // loads run, with type "" for the totals.
        tv_date.setCallBack(new DateRangeView.callBack() {
            @Override
            public void toNetSure() {
                startTime = tv_date.getBegin() + " 00:00:00";
                endTime = tv_date.getEnd() + " 23:59:59";
                initDataType("");
                initZFFS();
                // The page is set back to 1 before the list call, so the new range replaces the
                // rows instead of appending to a list from the old range.
                pagination.setPage(1);
                initBottomList(et_search_list.getText().toString().trim());
            }
        });
        tv_time = view.findViewById(R.id.tv_time);
        tv_time.setText(dateNow);

        tv_service_price = view.findViewById(R.id.tv_service_price);
        tv_service_count = view.findViewById(R.id.tv_service_count);
        tv_service_head = view.findViewById(R.id.tv_service_head);

        tv_bj_count = view.findViewById(R.id.tv_bj_count);
        tv_bj_yj_price = view.findViewById(R.id.tv_bj_yj_price);
        tv_price_lck_count = view.findViewById(R.id.tv_price_lck_count);
        tv_lck_yj_price = view.findViewById(R.id.tv_lck_yj_price);
        tv_xj_price_count = view.findViewById(R.id.tv_xj_price_count);
        tv_xj_yj_price = view.findViewById(R.id.tv_xj_yj_price);

        pie_chart_zfzb = view.findViewById(R.id.pie_chart_zfzb);
        tv_out_exl = view.findViewById(R.id.tv_out_exl);

        tv_fw_count = view.findViewById(R.id.tv_fw_count);
        tv_fw_price = view.findViewById(R.id.tv_fw_price);
        ev_bottom_list = view.findViewById(R.id.ev_bottom_list);
        sp_all_list = view.findViewById(R.id.sp_all_list);
        iv_fwxh = view.findViewById(R.id.iv_fwxh);
        iv_fwgd = view.findViewById(R.id.iv_fwgd);
        iv_fwrt = view.findViewById(R.id.iv_fwrt);

        // The adapter calls back into toSeeDetail when a row asks for its details.
        ev_bottom_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        serviceStatisticAdapter = new ServiceStatisticAdapter(getActivity());
        ev_bottom_list.setAdapter(serviceStatisticAdapter);
        serviceStatisticAdapter.setCallBack(this);

        sp_all_list.setGive(SpringView.Give.BOTTOM);
        sp_all_list.setFooter(new FooterStatisticView(getActivity()));
        sp_all_list.setHeader(new DialogHeader());
        // Pulling down only closes the header and does not reload anything. Pulling up loads the
        // next page.
        sp_all_list.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                sp_all_list.onFinishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                // After a one-second delay on the main thread, the page number is incremented and
                // the next page is requested with the current search text. The footer is finished
                // as soon as the request is sent, not when it returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {//要执行的操作
                        pagination.setPage(pagination.getPage() + 1);
                        initBottomList(et_search_list.getText().toString().trim());
                        sp_all_list.onFinishFreshAndLoad();
                    }
                }, 1000);//1秒后执行

            }
        });

        // These views are bound after the listeners that read et_search_list. This works because
        // those callbacks only run after initView returns. initListener is called last because it
        // needs rl_bj, rl_lck and rl_cash to be bound.
        et_search_list = view.findViewById(R.id.et_search_list);
        rl_search = view.findViewById(R.id.rl_search);
        rl_bj = view.findViewById(R.id.rl_bj);
        rl_lck = view.findViewById(R.id.rl_lck);
        rl_cash = view.findViewById(R.id.rl_cash);

        initListener();
    }


    private void initListener() {
        // The three pay-type rows open the same detail screen with the current range and codes 2,
        // 1 and 3 respectively. These codes do not match the chart's index order of 0, 1 and 2.
        rl_bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewCashPayDetailActivity.Open(getActivity(), startTime, endTime, 2);
            }
        });

        rl_lck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewCashPayDetailActivity.Open(getActivity(), startTime, endTime, 1);
            }
        });
        rl_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewCashPayDetailActivity.Open(getActivity(), startTime, endTime, 3);
            }
        });

        tv_out_exl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Export runs only when both storage permissions are already held. Otherwise they
                // are requested with code 130 and the given rationale text.
                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                    exportExcel();
                } else {
                    EasyPermissions.requestPermissions(getActivity(), "保存文件需要访问媒体信息",
                            130, perms);
                }
            }
        });

        // A search resets to page 1 and reloads only the list. The totals and the chart do not
        // take the search text.
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pagination.setPage(1);
                initBottomList(et_search_list.getText().toString().trim());
            }
        });
        // The day tab always goes back to today, even if a different day was picked earlier.
        tv_day.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cleanSelect();
                tv_day.setSelected(true);
                view_day.setVisibility(View.VISIBLE);
                tv_time.setText(dateNow);
                startTime = dateNow + " 00:00:00";
                endTime = dateNow + " 23:59:59";
                tv_date.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
                initDataType("day");
                initZFFS();
                pagination.setPage(1);
                initBottomList(et_search_list.getText().toString().trim());
            }
        });
        // The month tab covers the first of the current month through the end of today. For
        // example, if dateNow is "yyyy-MM-15", the range is "yyyy-MM-01 00:00:00" to "yyyy-MM-15
        // 23:59:59".
        tv_month.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cleanSelect();
                tv_month.setSelected(true);
                view_month.setVisibility(View.VISIBLE);
                tv_time.setText(monthNow);
                startTime = monthNow + "-01 00:00:00";
                endTime = dateNow + " 23:59:59";
                tv_date.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
                initDataType("month");
                initZFFS();
                pagination.setPage(1);
                initBottomList(et_search_list.getText().toString().trim());
            }
        });
        // The year tab covers January 1 of the current year through the end of today, not through
        // December 31.
        tv_year.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cleanSelect();
                tv_year.setSelected(true);
                view_year.setVisibility(View.VISIBLE);
                tv_time.setText("" + yearNow);
                startTime = yearNow + "-01-01 00:00:00";
                endTime = dateNow + " 23:59:59";
                tv_date.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
                initDataType("year");
                initZFFS();
                pagination.setPage(1);
                initBottomList(et_search_list.getText().toString().trim());
            }
        });
        // The custom tab swaps tv_time for the range view and loads whatever range that view
        // currently holds.
        tv_zdy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cleanSelect();
                tv_zdy.setSelected(true);
                view_zdy.setVisibility(View.VISIBLE);
                tv_date.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.GONE);
                startTime = tv_date.getBegin() + " 00:00:00";
                endTime = tv_date.getEnd() + " 23:59:59";
                initDataType("");
                initZFFS();
                pagination.setPage(1);
                initBottomList(et_search_list.getText().toString().trim());
            }
        });
        // Opens a picker that matches the selected tab, seeded from the text in tv_time in that
        // tab's pattern. With the custom tab selected, nothing opens. Any exception while building
        // the picker is printed and the tap has no further effect.
        rl_change_time.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (tv_day.isSelected()) {
                        new TimeSelectorHelper.Builder(getActivity())
                                .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                    public void onTimeSelect(Date date, View view) {
                                        // The picked day becomes a whole-day range. The loads run
                                        // only if the day tab is still selected when the date is
                                        // confirmed.
                                        tv_time.setText(DateUtils.formatDate("yyyy-MM-dd", date));
                                        startTime = DateUtils.formatDate("yyyy-MM-dd", date) + " 00:00:00";
                                        endTime = DateUtils.formatDate("yyyy-MM-dd", date) + " 23:59:59";
                                        if (tv_day.isSelected()) {
                                            initDataType("day");
                                            initZFFS();
                                            pagination.setPage(1);
                                            initBottomList(et_search_list.getText().toString().trim());
                                        }
                                    }
                                }).setStartDate(getStartLimit())
                                .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy-MM-dd"))
                                .setMode(TimeSelectorHelper.MODE.YMD)
                                .setEndDate(getEndLimit()).build().showDialog();

                    } else if (tv_month.isSelected()) {
                        new TimeSelectorHelper.Builder(getActivity())
                                .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View view) {
                                        tv_time.setText(DateUtils.formatDate("yyyy-MM", date));
                                        String time = DateUtils.formatDate("yyyy-MM", date);
                                        // Splitting "yyyy-MM" on "-" gives the year at index 0 and
                                        // the two-digit month at index 1.
                                        String[] strings = time.split("-");
                                        Logging.d("" + strings.length);
                                        // month number without leading zero
                                        replace = String.valueOf(Integer.parseInt(strings[1]));
                                        startTime = time + "-01 00:00:00";
                                        // The current month ends today. Any other month ends on
                                        // its last day. For example, February of a leap year makes
                                        // getMonthLastDay return 29, so endTime becomes
                                        // "yyyy-02-29 23:59:59".
                                        if (time.equals(monthNow)) {
                                            endTime = dateNow + " 23:59:59";
                                        } else if (getMonthLastDay(Integer.parseInt(strings[0]), Integer.parseInt(replace)) == 28) {
                                            endTime = time + "-28 23:59:59";
                                        } else if (getMonthLastDay(Integer.parseInt(strings[0]), Integer.parseInt(replace)) == 29) {
                                            endTime = time + "-29 23:59:59";
                                        } else if (getMonthLastDay(Integer.parseInt(strings[0]), Integer.parseInt(replace)) == 30) {
                                            endTime = time + "-30 23:59:59";
                                        } else if (getMonthLastDay(Integer.parseInt(strings[0]), Integer.parseInt(replace)) == 31) {
                                            endTime = time + "-31 23:59:59";
                                        }

                                        if (tv_month.isSelected()) {
                                            initDataType("month");
                                            initZFFS();
                                            pagination.setPage(1);
                                            initBottomList(et_search_list.getText().toString().trim());
                                        }
                                    }
                                }).setStartDate(getStartLimit())
                                .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy-MM"))
                                .setMode(TimeSelectorHelper.MODE.YM)
                                .setEndDate(getEndLimit()).build().showDialog();
                    } else if (tv_year.isSelected()) {
                        new TimeSelectorHelper.Builder(getActivity())
                                .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View view) {
                                        tv_time.setText(DateUtils.formatDate("yyyy", date));
                                        String time = DateUtils.formatDate("yyyy", date);
                                        // The current year runs to today, and any earlier year
                                        // runs to December 31.
                                        if (time.equals(yearNow)) {
                                            startTime = yearNow + "-01-01 00:00:00";
                                            endTime = dateNow + " 23:59:59";
                                        } else {
                                            startTime = time + "-01-01 00:00:00";
                                            endTime = time + "-12-31 23:59:59";
                                        }
                                        if (tv_year.isSelected()) {
                                            initDataType("year");
                                            initZFFS();
                                            pagination.setPage(1);
                                            initBottomList(et_search_list.getText().toString().trim());
                                        }
                                    }
                                }).setStartDate(getStartLimit())
                                .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy"))
                                .setMode(TimeSelectorHelper.MODE.Y)
                                .setEndDate(getEndLimit()).build().showDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Read from the application's manifest meta-data key "BASE_URL" each time an export starts.
     */
    private String base_url;

    /**
     * Builds a GET URL for the spreadsheet export and downloads it with a fixed file name into the
     * "statisticexcel" folder from FileManager. Each "/rest" in the base is removed before the
     * path is added, so a base ending in "/rest" resolves from its root.
     */
    private void exportExcel() {
        Progress.show(getActivity());
        StringBuilder sb = new StringBuilder();
        try {
            base_url = BaseApplication.getInstance()
                    .getPackageManager()
                    .getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sb.append(base_url.replace("/rest", "") + "/");
            sb.append("reportServiceConsum/getServiceUseAndAchExportXls");
            //参数
            sb.append("?backUserId=");
            sb.append(URLDecoder.decode("" + Constant.getUser().getId(), "utf-8"));
            sb.append("&shopId=");
            sb.append(URLDecoder.decode("" + Constant.getShopInfo().getId(), "utf-8"));
            sb.append("&startTime=");
            // The times are URL-encoded, so the space becomes "+" and each colon becomes "%3A".
            // For example, "yyyy-MM-dd 00:00:00" is sent as "yyyy-MM-dd+00%3A00%3A00".
            sb.append(URLEncoder.encode(startTime, "utf-8"));
            sb.append("&endTime=");
            sb.append(URLEncoder.encode(endTime, "utf-8"));
            // serviceName is sent with an empty value, so the export does not take the search
            // text.
            sb.append("&serviceName=");
            Logging.e(sb.toString());
        } catch (Exception e) {
        }

        HttpManager.downloadFile(sb.toString(), FileManager.getFilePathStr("statisticexcel"), "店铺服务统计-全部店铺-服务项目.xls", new HttpManager.OKCallBack() {
            @Override
            public void ok(String desc) {
                Progress.dismiss();
                ToastUitl.showShort("下载成功");
                SystemShare systemShare = new SystemShare();
                systemShare.share(context, desc);
            }

            @Override
            public void fail(String desc) {
                Progress.dismiss();
                ToastUitl.showShort("下载失败");
            }
        });
    }


    /**
     * Clears all four tabs before one is marked selected. The indicator views are set INVISIBLE
     * rather than GONE, so they keep their space and the tab row does not shift.
     */
    public void cleanSelect() {
        tv_day.setSelected(false);
        tv_year.setSelected(false);
        tv_month.setSelected(false);
        tv_zdy.setSelected(false);

        view_day.setVisibility(View.INVISIBLE);
        view_month.setVisibility(View.INVISIBLE);
        view_year.setVisibility(View.INVISIBLE);
        view_zdy.setVisibility(View.INVISIBLE);
    }

    /**
     * The pickers' lower bound is 100 years before the current moment.
     */
    private Calendar getStartLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -100);
        return calendar;
    }

    /**
     * Adding zero years leaves the current moment unchanged, so the pickers cannot go past today.
     */
    private Calendar getEndLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 0);
        return calendar;
    }

    /**
     * Takes a 1-based month and turns it into Calendar's 0-based month. The day is set to 1 so a
     * long current day-of-month cannot overflow into the next month. Rolling DATE back by one
     * wraps within the same month to its last day. For example, month 2 of a leap year gives 29,
     * and month 4 gives 30.
     */
    public static int getMonthLastDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * Adapter callback that opens the cost detail for one service, using the range currently on
     * screen.
     */
    @Override
    public void toSeeDetail(int id, String serverName) {
        NewServiceCostDetailActivity.Open(getActivity(), startTime, endTime, serverName, id);
    }


    /**
     * Both permission callbacks are required by the interface and take no action. Export starts
     * only from the click handler.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
