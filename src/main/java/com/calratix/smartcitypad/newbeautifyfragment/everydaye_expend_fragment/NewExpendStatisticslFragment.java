/*
 * Shows the current shop's expenditure for a chosen date range as a list, an item count and a
 * summed total. The day, month, year and tv_zdy tabs, the rl_change_time picker, the DateRangeView
 * callback and EventBus events all work the same way: they write the shared startTime and endTime
 * strings, then call initData. initData sends that range to the statistics request and replaces
 * the list and totals with the response. initView must run before any load, because it sets the
 * default range of today and creates the adapter that the response fills.
 */
package com.calratix.smartcitypad.newbeautifyfragment.everydaye_expend_fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galdara.cosmetology.view.DateRangeView;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.SpanUtils;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.IncomeAndExpendBean;
import com.calratix.smartcitypad.entity.changeExpendEvent;
import com.calratix.smartcitypad.newbeautifyadapter.ExpendStatisticsAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewExpendStatisticslFragment extends BaseFragment {

    /**
     * Static, so it is shared by every instance of this fragment. It is reset to 1 in initView, in
     * getData and in each picker callback, and it is sent as the page number alongside a page size
     * of 10000.
     */
    private static int page = 1;
    private TextView tv_day, tv_month, tv_year, tv_zdy, tv_time, tv_price, tv_count;
    private EasyRecyclerView ev_list;
    private ExpendStatisticsAdapter expendStatisticsAdapter;
    private String dateNow;
    private String monthNow;
    /**
     * startTime and endTime are "yyyy-MM-dd HH:mm:ss" strings that initData reads when it sends
     * the request. Every caller sets both of them first. replace holds the month digits of the
     * last picked month.
     */
    private String startTime, endTime, replace, yearNow;
    private View view_day, view_month, view_year, view_zdy;
    private DateRangeView tv_date;
    private LinearLayout rl_change_time;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the inflated root's layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_expendstatistics, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initView fills startTime, endTime and the adapter, and initData's
        // callback depends on all three.
        initView(view);
        initData(page);
    }

    private void initData(int page) {
        Progress.show(getActivity());
        // The request carries the range, the shop id, a page size of 10000, the page and the
        // merchant id. On failure only the progress dialog is closed, so the list and totals keep
        // whatever they showed before. A response without data also leaves them unchanged.
        MyApiWrapper.getInstance().statisticsIncomeAndExpenditure(startTime, endTime, Constant.getShopInfo().getId(), 10000, page, Constant.getUser().getMerchantId()).execute(new BeanCallback<IncomeAndExpendBean>() {
            @Override
            protected void onSuccess(IncomeAndExpendBean response, int id) {
                Progress.dismiss();
                if (response.getData() != null) {
                    // Clearing before addAll replaces the rows instead of appending, so the list
                    // only ever shows the latest range.
                    expendStatisticsAdapter.clear();
                    expendStatisticsAdapter.addAll(response.getData().getExpenditureDetailed());
                    expendStatisticsAdapter.notifyDataSetChanged();
                    // The count is the number of returned expenditure entries.
                    tv_count.setText(new SpanUtils().append("支出 ").append(response.getData().getExpenditureDetailed().size() + "").append(" 项").create());
                    // The total is summed on the client from getMoneyTotal of each entry. For
                    // example, entries of 12.5 and 7.5 add up to 20.0, which
                    // StringUtils.twoDecimal then formats.
                    double all = 0;
                    for (IncomeAndExpendBean.DataBean.ExpenditureDetailedBean expenditureDetailedBean : response.getData().getExpenditureDetailed()) {
                        all += expenditureDetailedBean.getMoneyTotal();
                    }
                    tv_price.setText("合计：¥" + StringUtils.twoDecimal(all));
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }

    private void initView(View view) {
        // Resets the shared static page for this new view.
        page = 1;
        // Paired with the unregister in onDestroy, so getData receives events from the first view
        // creation until the fragment is destroyed; a recreated view does not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //获取当前日期
        dateNow = DateUtils.getTime("yyyy-MM-dd");
        // These are captured once per view creation. Every tab reuses them, so "today" does not
        // move forward while the view stays alive.
        monthNow = DateUtils.getTime("yyyy-MM");
        yearNow = DateUtils.getTime("yyyy");

        //时间接口传参
        startTime = dateNow + " 00:00:00";
        endTime = dateNow + " 23:59:59";

        tv_day = (TextView) view.findViewById(R.id.tv_day);
        tv_day.setSelected(true);

        tv_month = (TextView) view.findViewById(R.id.tv_month);

        tv_year = (TextView) view.findViewById(R.id.tv_year);

        tv_zdy = (TextView) view.findViewById(R.id.tv_zdy);

        view_day = view.findViewById(R.id.view_day);
        view_month = view.findViewById(R.id.view_month);
        view_year = view.findViewById(R.id.view_year);
        view_zdy = view.findViewById(R.id.view_zdy);

        rl_change_time = (LinearLayout) view.findViewById(R.id.rl_change_time);

        tv_date = (DateRangeView) view.findViewById(R.id.tv_date);
        // Both ends start on today. The tv_zdy tab reads whatever begin and end the view holds
        // when it is clicked.
        tv_date.setBegin(dateNow);
        tv_date.setEnd(dateNow);
        tv_date.setTextColor(Color.parseColor("#FFFFFF"));
        tv_date.setCallBack(new DateRangeView.callBack() {
            @Override
            public void toNetSure() {
                // Runs when the user confirms a range in DateRangeView. It always loads page 1
                // with the whole of the begin day through the whole of the end day.
                startTime = tv_date.getBegin() + " 00:00:00";
                endTime = tv_date.getEnd() + " 23:59:59";
                initData(1);
            }
        });

        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_time.setText(dateNow);

        ev_list = (EasyRecyclerView) view.findViewById(R.id.ev_list);
        ev_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        ev_list.setVerticalScrollBarEnabled(false);
        ev_list.setFocusable(false);
        expendStatisticsAdapter = new ExpendStatisticsAdapter(getActivity());
        ev_list.setAdapter(expendStatisticsAdapter);

        tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        initListenter();
    }

    private void initListenter() {
        tv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to today, not to a day chosen earlier with the picker.
                tv_time.setText(dateNow);
                startTime = dateNow + " 00:00:00";
                endTime = dateNow + " 23:59:59";

                cleanSelect();
                tv_day.setSelected(true);
                view_day.setVisibility(View.VISIBLE);

                tv_date.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);

                initData(page);
            }
        });

        tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_time.setText(monthNow);
                // Runs from the first of the current month up to the end of today, not to the end
                // of the month.
                startTime = monthNow + "-01 00:00:00";
                endTime = dateNow + " 23:59:59";

                cleanSelect();
                tv_month.setSelected(true);
                view_month.setVisibility(View.VISIBLE);

                tv_date.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);

                initData(page);
            }
        });

        tv_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_time.setText(yearNow + "");
                // Runs from January 1 of the current year up to the end of today.
                startTime = yearNow + "-01-01 00:00:00";
                endTime = dateNow + " 23:59:59";

                cleanSelect();
                tv_year.setSelected(true);
                view_year.setVisibility(View.VISIBLE);

                tv_date.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);

                initData(page);
            }
        });

        tv_zdy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the range currently held by DateRangeView. This tab shows that view and
                // hides tv_time, which the other tabs show.
                startTime = tv_date.getBegin() + " 00:00:00";
                endTime = tv_date.getEnd() + " 23:59:59";

                cleanSelect();
                tv_zdy.setSelected(true);
                view_zdy.setVisibility(View.VISIBLE);

                tv_date.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.GONE);

                initData(page);
            }
        });

        rl_change_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The picker mode follows the selected tab. When tv_zdy is selected, no branch
                    // matches and no picker opens. Any exception while building or showing the
                    // picker, such as tv_time text that the pattern cannot parse, is printed and
                    // no dialog appears.
                    if (tv_day.isSelected()) {
                        TimeSelectorHelper timeSelectorHelper = new TimeSelectorHelper.Builder(getActivity()).setOnTimeSelectorListener(new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                //传入查询的时间
                                tv_time.setText(DateUtils.formatDate("yyyy-MM-dd", date));
                                startTime = DateUtils.formatDate("yyyy-MM-dd", date) + " 00:00:00";
                                endTime = DateUtils.formatDate("yyyy-MM-dd", date) + " 23:59:59";

                                // The callback fires after the user closes the dialog, so it
                                // checks the tab again before loading. The range fields have
                                // already been overwritten either way.
                                if (tv_day.isSelected()) {
                                    page = 1;
                                    initData(page);
                                }

                            }
                        }).setStartDate(getStartLimit()).setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy-MM-dd"))
                                .setMode(TimeSelectorHelper.MODE.YMD).setEndDate(getEndLimit()).build();
                        timeSelectorHelper.showDialog();
                    } else if (tv_month.isSelected()) {
                        TimeSelectorHelper timeSelectorHelper = new TimeSelectorHelper.Builder(getActivity()).setOnTimeSelectorListener(new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                //传入查询的时间
                                tv_time.setText(DateUtils.formatDate("yyyy-MM", date));
                                String s = DateUtils.formatDate("yyyy-MM", date);
                                String[] split = s.split("-");
                                Logging.d(split.length + "");
                                // parseInt accepts the leading zero of "01".."09"
                                replace = split[1];
                                startTime = s + "-01 00:00:00";
                                // The current month ends today. Any other month ends on its real
                                // last day, which getMonthLastDay gives as 28, 29, 30 or 31, so
                                // exactly one branch sets endTime.
                                if (s.equals(monthNow)) {
                                    endTime = dateNow + " 23:59:59";
                                } else if (getMonthLastDay(Integer.parseInt(split[0]), Integer.parseInt(replace)) == 28) {
                                    endTime = s + "-28 23:59:59";
                                } else if (getMonthLastDay(Integer.parseInt(split[0]), Integer.parseInt(replace)) == 29) {
                                    endTime = s + "-29 23:59:59";
                                } else if (getMonthLastDay(Integer.parseInt(split[0]), Integer.parseInt(replace)) == 30) {
                                    endTime = s + "-30 23:59:59";
                                } else if (getMonthLastDay(Integer.parseInt(split[0]), Integer.parseInt(replace)) == 31) {
                                    endTime = s + "-31 23:59:59";
                                }

                                if (tv_month.isSelected()) {
                                    page = 1;
                                    initData(page);
                                }

                            }
                        }).setStartDate(getStartLimit()).setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy-MM"))
                                .setMode(TimeSelectorHelper.MODE.YM).setEndDate(getEndLimit()).build();
                        timeSelectorHelper.showDialog();
                    } else if (tv_year.isSelected()) {
                        TimeSelectorHelper timeSelectorHelper = new TimeSelectorHelper.Builder(getActivity()).setOnTimeSelectorListener(new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                //传入查询的时间
                                tv_time.setText(DateUtils.formatDate("yyyy", date));
                                String s = DateUtils.formatDate("yyyy", date);
                                // The current year ends today. Past years run through December 31.
                                if (s.equals(yearNow)) {
                                    startTime = yearNow + "-01-01 00:00:00";
                                    endTime = dateNow + " 23:59:59";
                                } else {
                                    startTime = s + "-01-01 00:00:00";
                                    endTime = s + "-12-31 23:59:59";
                                }
                                if (tv_year.isSelected()) {
                                    page = 1;
                                    initData(page);
                                }

                            }
                        }).setStartDate(getStartLimit()).setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy"))
                                .setMode(TimeSelectorHelper.MODE.Y).setEndDate(getEndLimit()).build();
                        timeSelectorHelper.showDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Delivered on the main thread. It reloads page 1 with whatever range the active tab or picker
     * last set, so the user's selection is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(changeExpendEvent event) {
        try {
            page = 1;
            initData(page);
        } catch (Exception e) {
            Logging.e(e.toString());
        }
    }

    /**
     * Clears the selection and indicator of all four tabs. Each caller then selects one. INVISIBLE
     * keeps the indicators' layout space so the tab row does not shift.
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
     * The picker's lower bound is 100 years before the current moment.
     */
    private Calendar getStartLimit() {
        Calendar startLimite = Calendar.getInstance();
        startLimite.add(Calendar.YEAR, -100);
        return startLimite;
    }

    /**
     * Adding 0 years leaves the current moment, so the picker cannot go past now.
     */
    private Calendar getEndLimit() {
        Calendar endLimite = Calendar.getInstance();
        endLimite.add(Calendar.YEAR, 0);
        return endLimite;
    }


    /**
     * month is 1-based, so it is shifted to Calendar's 0-based MONTH. DATE is set to 1 before the
     * fields are computed, which keeps a current day such as 31 from spilling into the next month.
     * Rolling DATE by -1 from day 1 wraps within the same month to its last day without changing
     * the month. For example, February of a leap year gives 29.
     */
    public static int getMonthLastDay(int year, int month) {// 获取某个月最大天数
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this runs, getData no longer receives changeExpendEvent, so no reload can reach
        // this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
