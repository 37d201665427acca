/*
 * Shows sales statistics for activity posters over a chosen time range, using two server requests
 * that share the startTime and endTime fields. One request fills the summary cards with total
 * price, total count, and the top activities by number and by price. The other fills a paged list,
 * filtered by the trimmed search text, along with its own sales totals. The day, month and year
 * tabs, the date pickers and the custom range view each rewrite the range, reset paging to page 1
 * and rerun both requests. A list item's callback opens a detail screen for the same range.
 */
package com.calratix.smartcitypad.newbeautifyfragment.statementfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.liaoinstan.springview.widget.SpringView;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.DateRangeView;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.SpanUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.Pagination;
import com.calratix.smartcitypad.entity.ShopActivePosterFourInfoNewBean;
import com.calratix.smartcitypad.entity.ShopActivePosterListBean;
import com.calratix.smartcitypad.newbeautifyact.NewPosterDetailActivity;
import com.calratix.smartcitypad.newbeautifyadapter.NewActySaleListAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.DialogHeader;
import com.calratix.smartcitypad.view.FooterStatisticView;
import com.calratix.smartcitypad.view.NoScrollEasyRecycle;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the sale list adapter's callback so that item taps reach toSeeDetail with the range
 * currently shown.
 */
public class NewActivitystatisticsFragment extends BaseFragment implements NewActySaleListAdapter.callBack {
    private ContainsEmojiEditText et_name_hb;
    private ImageView iv_search;
    private TextView tv_day;
    private TextView tv_month;
    private TextView tv_year;
    private TextView tv_zdy;
    private View view_day;
    private View view_month;
    private View view_year;
    private View view_zdy;
    private TextView tv_time;
    private DateRangeView tv_date;
    private LinearLayout rl_change_time;
    /**
     * The today, month and year texts are captured once in initView and serve as the "now"
     * reference for every range. They are not refreshed while the fragment lives.
     */
    private String monthNow;
    private String yearNow;
    private String dateNow;
    /**
     * The range is held as "yyyy-MM-dd HH:mm:ss" text and passed unchanged to both requests and to
     * the detail screen.
     */
    private String startTime;
    private String endTime;
    /**
     * Holds the month part of the picked "yyyy-MM" text, kept as text until it is parsed for
     * getMonthLastDay.
     */
    private String replace;

    private TextView tv_name_hb_sale_all_price;
    private TextView tv_name_hb_sale_count;
    private TextView tv_name_hb_top_price;
    private TextView tv_name_hb_top_count;
    private TextView tv_sale_count;
    private TextView tv_sale_price;
    private NoScrollEasyRecycle ev_data_sale;
    private SpringView sp_all_list;

    private NewActySaleListAdapter newActySaleListAdapter;
    private Pagination pagination;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because the parent is null, layout params on the layout's root element are not applied
        // against the container.
        return inflater.inflate(R.layout.fragment_acty_statistics, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView has to run first because it creates pagination, sets the default range and
        // binds the views that both request callbacks write to.
        initView(view);

        initDataShopActivePosterFourInfoNew();

        // The first list load uses an empty name, which matches the trimmed search box before
        // anything is typed.
        initSaleList("");
    }

    private void initSaleList(String activityName) {
        Progress.show(getActivity());
        // User and shop ids are turned into strings by concatenation. The request always uses the
        // current page and row count held in pagination.
        MyApiWrapper.getInstance().getShopActivePosterList(activityName,startTime,endTime,Constant.getUser().getId()+"",Constant.getShopInfo().getId()+"",pagination).execute(new BeanCallback<ShopActivePosterListBean>() {
            @Override
            protected void onSuccess(ShopActivePosterListBean response, int id) {
                Progress.dismiss();
                // These totals are shown again on every page, so a later page overwrites them with
                // that response's figures.
                if (response.getData()!=null) {
                    //销售总数量  销售总金额
                    tv_sale_count.setText(new SpanUtils().append("销售总数量  ").append(response.getData().getActiveposterNumeber()+"").setFontSize(getResources().getDimensionPixelSize(R.dimen.z40)).setForegroundColor(Color.parseColor("#FE4849")).create());
                    tv_sale_price.setText(new SpanUtils().append("销售总金额  ").append(BusinessActiveUtils.formatPrice(response.getData().getActiveposterPrice(),20,10)).setForegroundColor(Color.parseColor("#FE4849")).create());
                }
               
                if (response.getData()!=null) {
                    // On page 1 with no rows, the adapter is cleared so rows from the previous
                    // range or search do not stay on screen.
                    if (response.getData().getPosterList().size()==0&&pagination.getPage()==1) {
                        newActySaleListAdapter.clear();
                        newActySaleListAdapter.notifyDataSetChanged();
                    }else {
                        // On page 1 with rows, the list is replaced rather than appended.
                        if (pagination.getPage() == 1) {
                            newActySaleListAdapter.clear();
                            newActySaleListAdapter.addAll(response.getData().getPosterList());
                            newActySaleListAdapter.notifyDataSetChanged();
                        }
                    }
                }

                // For pages after the first, rows are appended. An empty or missing page only ends
                // the load-more footer and leaves the page number as it is.
                if (pagination.getPage()>1) {
                    if (response.getData() == null || response.getData().getPosterList().size() <= 0) {
                        sp_all_list.onFinishFreshAndLoad();
                    } else {
                        newActySaleListAdapter.addAll(response.getData().getPosterList());
                        newActySaleListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    private void initDataShopActivePosterFourInfoNew() {
        Progress.show(getActivity());
        MyApiWrapper.getInstance().getShopActivePosterFourInfoNew(Constant.getUser().getId()+"",startTime,endTime,Constant.getShopInfo().getId()+"").execute(new BeanCallback<ShopActivePosterFourInfoNewBean>() {
            @Override
            protected void onSuccess(ShopActivePosterFourInfoNewBean response, int id) {
                Progress.dismiss();
                // When data is null the summary views keep their previous text.
                if (response.getData()!=null) {
                    //活动总金额 销售总数
                    tv_name_hb_sale_all_price.setText(BusinessActiveUtils.formatPrice(response.getData().getActiveposterPrice(),15, 10));
                    tv_name_hb_sale_count.setText(response.getData().getActiveposterNumeber()+"");
                    //热销活动
                    if (response.getData().getMaxActiveposterPrice()!=null && response.getData().getMaxActiveposterNumber()!=null) {
                        // When the activity name is null only the count and "/张" are shown;
                        // otherwise the name comes first, followed by two spaces.
                        tv_name_hb_top_count.setText(new SpanUtils()
                                .append(response.getData().getMaxActiveposterNumber().getActivityName() == null ? "" : response.getData().getMaxActiveposterNumber().getActivityName() + "  ")
                                .append(response.getData().getMaxActiveposterNumber().getActiveposterNumber() + "").append("/张").setFontSize(getResources().getDimensionPixelSize(R.dimen.z20))
                                .create());
                        tv_name_hb_top_price.setText(new SpanUtils()
                                .append(response.getData().getMaxActiveposterPrice().getActivityName() == null ? "" : response.getData().getMaxActiveposterPrice().getActivityName() + "  ").append
                                        (BusinessActiveUtils.formatPrice(response.getData().getMaxActiveposterPrice().getActiveposterPrice(),20, 10))
                                .create());
                    }else {
                        tv_name_hb_top_count.setText("0");
                        tv_name_hb_top_price.setText("0");
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    private void initView(View v) {

        // Paging starts at page 1 with 10 rows per page. Load-more moves the page up, and every
        // range change or search sets it back to 1.
        pagination = new Pagination();
        pagination.setPage(1);
        pagination.setRows(10);

        dateNow = DateUtils.getTime("yyyy-MM-dd");//当前时间点击事件使用
        monthNow = DateUtils.getTime("yyyy-MM");
        yearNow = DateUtils.getTime("yyyy");
        // The default range is the whole of today, which matches the day tab being selected on the
        // next lines.
        startTime = dateNow + " 00:00:00";
        endTime = dateNow + " 23:59:59";
        tv_day = (TextView) v.findViewById(R.id.tv_day);
        tv_day.setSelected(true);
        tv_month = (TextView) v.findViewById(R.id.tv_month);
        tv_year = (TextView) v.findViewById(R.id.tv_year);
        tv_zdy = (TextView) v.findViewById(R.id.tv_zdy);

        view_day = v.findViewById(R.id.view_day);
        view_month = v.findViewById(R.id.view_month);
        view_year = v.findViewById(R.id.view_year);
        view_zdy = v.findViewById(R.id.view_zdy);
        rl_change_time = (LinearLayout) v.findViewById(R.id.rl_change_time);
        tv_date = (DateRangeView) v.findViewById(R.id.tv_date);
        // The custom range view starts with both ends set to today. The custom tab reads whatever
        // range it holds at that moment.
        tv_date.setBegin(dateNow);
        tv_date.setEnd(dateNow);
        tv_date.setTextColor(Color.parseColor("#FFFFFF"));
        // Confirming in the custom range view turns its begin and end dates into a full-day range
        // and reloads both requests.
        tv_date.setCallBack(new DateRangeView.callBack() {
            @Override
            public void toNetSure() {
                startTime = tv_date.getBegin()+" 00:00:00";
                endTime = tv_date.getEnd()+" 23:59:59";
                changTimeAndChangeData();
            }
        });
        tv_time = (TextView) v.findViewById(R.id.tv_time);
        tv_time.setText(dateNow);
        tv_name_hb_sale_all_price= v.findViewById(R.id.tv_name_hb_sale_all_price);
        tv_name_hb_sale_count= v.findViewById(R.id.tv_name_hb_sale_count);
        tv_name_hb_top_price= v.findViewById(R.id.tv_name_hb_top_price);
        tv_name_hb_top_count= v.findViewById(R.id.tv_name_hb_top_count);
        tv_sale_count= v.findViewById(R.id.tv_sale_count);
        tv_sale_price= v.findViewById(R.id.tv_sale_price);
        et_name_hb =  v.findViewById(R.id.et_name_hb);
        iv_search =  v.findViewById(R.id.iv_search);
        ev_data_sale =  v.findViewById(R.id.ev_data_sale);
        ev_data_sale.setLayoutManager(new LinearLayoutManager(getActivity()));
        newActySaleListAdapter=new NewActySaleListAdapter(getActivity());
        ev_data_sale.setAdapter(newActySaleListAdapter);
        newActySaleListAdapter.setCallBack(this);

        sp_all_list= v.findViewById(R.id.sp_all_list);
        sp_all_list.setFooter(new FooterStatisticView(getActivity()));
        sp_all_list.setHeader(new DialogHeader());

        // Pull-down refresh only stops the animation and does not reload any data.
        sp_all_list.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                sp_all_list.onFinishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                // Load-more waits one second, then moves to the next page and requests it with the
                // current search text. The footer is finished right away instead of waiting for
                // the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagination.setPage(pagination.getPage()+1);
                        initSaleList(et_name_hb.getText().toString().trim());
                        sp_all_list.onFinishFreshAndLoad();
                    }
                }, 1 * 1000);
            }
        });

        initListener();
    }

    private void initListener() {
        // The day tab always goes back to today, not to a date picked earlier. The range is set
        // before cleanSelect because cleanSelect triggers the reload that reads it.
        tv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_time.setText(dateNow);
                startTime = dateNow + " 00:00:00";
                endTime = dateNow + " 23:59:59";
                cleanSelect();
                tv_day.setSelected(true);
                view_day.setVisibility(View.VISIBLE);
                tv_date.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
            }
        });
        // For example, if dateNow is 2024-05-17, the range becomes 2024-05-01 00:00:00 to
        // 2024-05-17 23:59:59, so the current month runs only up to today.
        tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_time.setText(monthNow);
                startTime = monthNow + "-01 00:00:00";
                endTime = dateNow + " 23:59:59";
                cleanSelect();
                tv_month.setSelected(true);
                view_month.setVisibility(View.VISIBLE);
                tv_date.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
            }
        });
        // The year tab runs from 1 January of the current year through the end of today.
        tv_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_time.setText(yearNow + "");
                startTime = yearNow + "-01-01 00:00:00";
                endTime = dateNow + " 23:59:59";
               cleanSelect();
                tv_year.setSelected(true);
                view_year.setVisibility(View.VISIBLE);
                tv_date.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
            }
        });
        // The custom tab shows the range view in place of the single-date text and uses its
        // current begin and end dates.
        tv_zdy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime = tv_date.getBegin()+" 00:00:00";
                endTime = tv_date.getEnd()+" 23:59:59";
                cleanSelect();
                tv_zdy.setSelected(true);
                view_zdy.setVisibility(View.VISIBLE);
                tv_date.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.GONE);
            }
        });

        // Search resets paging and reloads only the list. The summary cards keep their figures for
        // the current range.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               pagination.setPage(1);
               initSaleList(et_name_hb.getText().toString().trim());
            }
        });
        // The picker mode follows the selected tab: day, month or year. When the custom tab is
        // selected no picker opens, because the range view handles that case.
        rl_change_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each picker allows dates from 100 years ago up to now. It opens on the value
                    // shown in tv_time, parsed with the pattern that matches the tab.
                    if (tv_day.isSelected()) {
                        //年月日
                        TimeSelectorHelper.Builder builder = new TimeSelectorHelper.Builder(getActivity());
                        builder.setOnTimeSelectorListener(new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                tv_time.setText(DateUtils.formatDate("yyyy-MM-dd",date));
                                startTime = DateUtils.formatDate("yyyy-MM-dd",date)+ " 00:00:00";
                                endTime = DateUtils.formatDate("yyyy-MM-dd",date)+ " 23:59:59";
                                // The selected tab is checked again after the pick, so a reload
                                // only happens if the matching tab is still active.
                                if (tv_day.isSelected()) {//选完之后判断
                                    changTimeAndChangeData();
                                }
                            }
                        }).setStartDate(getStartLimit())
                                .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy-MM-dd"))
                                .setMode(TimeSelectorHelper.MODE.YMD)
                                .setEndDate(getEndLimit())
                                .build()
                                .showDialog();
                    } else if (tv_month.isSelected()) {
                            //年月
                        TimeSelectorHelper.Builder builder = new TimeSelectorHelper.Builder(getActivity());
                        builder.setOnTimeSelectorListener(new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                tv_time.setText(DateUtils.formatDate("yyyy-MM", date));
                                String s = DateUtils.formatDate("yyyy-MM", date);
                                String[] split = s.split("-");
                                Logging.d(split.length + "");
                                if (split[1].contains("0")) {
                                    replace = split[1].replace("0", "");
                                }else {
                                    replace=split[1];
                                }
                                startTime = s + "-01 00:00:00";
                                // If the picked month is the current one, the range stops at
                                // today. For a past month, the last day comes from
                                // getMonthLastDay. For example, "2024-02" gives 29, so endTime is
                                // "2024-02-29 23:59:59".
                                if (s.equals(monthNow)) {//当前月则截止到今天
                                    endTime = dateNow + " 23:59:59";
                                } else if (getMonthLastDay(Integer.parseInt(split[0]), Integer.parseInt(replace)) == 28) {
                                    //如果是2月  28天
                                    endTime = s + "-28 23:59:59";
                                } else if (getMonthLastDay(Integer.parseInt(split[0]), Integer.parseInt(replace)) == 29) {
                                    //闰年2月  29天
                                    endTime = s + "-29 23:59:59";
                                } else if (getMonthLastDay(Integer.parseInt(split[0]), Integer.parseInt(replace)) == 30) {
                                    endTime = s + "-30 23:59:59";
                                } else if (getMonthLastDay(Integer.parseInt(split[0]), Integer.parseInt(replace)) == 31) {
                                    endTime = s + "-31 23:59:59";
                                }
                                // The tab is checked again because the range should only be
                                // reloaded if the month tab is still the active one.
                                if (tv_month.isSelected()) {
                                    changTimeAndChangeData();
                                }
                            }
                        }).setStartDate(getStartLimit())
                                .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy-MM"))
                                .setMode(TimeSelectorHelper.MODE.YM)
                                .setEndDate(getEndLimit())
                                .build()
                                .showDialog();
                    } else if (tv_year.isSelected()) {
                        //年
                        TimeSelectorHelper.Builder builder = new TimeSelectorHelper.Builder(getActivity());
                        builder.setOnTimeSelectorListener(new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // For the current year the range ends today. For any other year it
                                // covers 1 January through 31 December. For example, "2022" gives
                                // 2022-01-01 00:00:00 to 2022-12-31 23:59:59.
                                tv_time.setText(DateUtils.formatDate("yyyy", date));
                                String s = DateUtils.formatDate("yyyy", date);
                                //当前年
                                if (s.equals(yearNow)) {
                                    startTime = yearNow + "-01-01 00:00:00";
                                    endTime = dateNow + " 23:59:59";
                                } else {
                                    //其余年
                                    startTime = s + "-01-01 00:00:00";
                                    endTime = s + "-12-31 23:59:59";
                                }
                                if (tv_year.isSelected()) {
                                    changTimeAndChangeData();
                                }
                            }
                        }).setStartDate(getStartLimit())
                                .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy"))
                                .setMode(TimeSelectorHelper.MODE.Y)
                                .setEndDate(getEndLimit())
                                .build()
                                .showDialog();
                    }
                }catch (Exception e ){
                    // Any exception while building or showing a picker is printed and otherwise
                    // ignored, so no dialog appears and the range stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears all four tabs and their underline views, then reloads with the current range. Callers
     * set the new range before calling this and mark their own tab selected afterwards.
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
        changTimeAndChangeData();
    }
    /**
     * Paging has to be reset before the list request. Otherwise a new range would be requested at
     * the page reached by earlier load-more calls.
     */
    private void changTimeAndChangeData() {
        //初始化页签  page
        pagination.setPage(1);
        initDataShopActivePosterFourInfoNew();
        initSaleList(et_name_hb.getText().toString().trim());
    }

    @NonNull
    private Calendar getStartLimit() {
        // The pickers' earliest selectable date is exactly 100 years before the current moment.
        Calendar defaultStartDate = Calendar.getInstance();
        defaultStartDate.add(Calendar.YEAR, -100);
        return defaultStartDate;
    }
    @NonNull
    private Calendar getEndLimit() {
        Calendar defaultEndDate = Calendar.getInstance();
        // Adding zero years leaves the current moment, so the pickers cannot go past now.
        defaultEndDate.add(Calendar.YEAR, 0);
        return defaultEndDate;
    }

    /**
     * Month is 1-based here and converted to Calendar's 0-based value. The fields are taken from
     * the current time before year, month and day are set.
     */
    public static int getMonthLastDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);//把日期设置为当月第一天
        // Rolling the day of month back from 1 wraps to the month's last day without changing the
        // month. Add would have moved into the previous month. For example, year 2023 and month 2
        // gives 28.
        calendar.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        return calendar.get(Calendar.DATE);
    }

    @Override
    public void toSeeDetail(int id, String activityName) {
        // The detail screen gets the same range as the list, so its figures cover the period the
        // user is looking at.
        NewPosterDetailActivity.Open(getActivity(),startTime,endTime,id,activityName);
    }
}
