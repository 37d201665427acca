/*
 * Shows a shop's sales statistics for a chosen time range, using three server requests: a paged
 * list of sale records with summary totals for one of four record categories, the top employee and
 * amount per category, and the employee list for a filter popup. The fields startTime, endTime,
 * pagination and useId hold the current query. Which tab view is selected decides the category
 * code, "1" to "4", sent with each list request and passed to the detail screen. Period changes go
 * through changTimeAndChangeData to reload both figures; tab and employee changes reload only the
 * list.
 */
package com.calratix.smartcitypad.newbeautifyfragment.statementfragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.calratix.smartcitypad.entity.PayTypeBean;
import com.calratix.smartcitypad.entity.PeopleChampionBean;
import com.calratix.smartcitypad.entity.SaleRecordListByProductBean;
import com.calratix.smartcitypad.entity.UserIdListByBackUserIdBean;
import com.calratix.smartcitypad.newbeautifyact.NewSaleStatisticsDetailActivity;
import com.calratix.smartcitypad.newbeautifyadapter.NewRegisterPopAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.SaleRecordListByProductBeanListAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.DialogHeader;
import com.calratix.smartcitypad.view.FooterStatisticView;
import com.calratix.smartcitypad.view.NoScrollEasyRecycle;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//销售统计
public class NewSalesstatisticsFragment extends BaseFragment implements SaleRecordListByProductBeanListAdapter.callBack {

    private TextView tv_sales_name;
    private TextView tv_tab_sp;
    private TextView tv_tab_fw;
    private TextView tv_tab_fwk;
    private TextView tv_tab_tc;
    private LinearLayout ll_change_sale;


    /**
     * Custom range picker. Its begin and end dates, first set from dateNow as yyyy-MM-dd, become
     * startTime and endTime when the custom button is pressed or when the range is confirmed.
     */
    private DateRangeView tv_date;
    private TextView tv_day;
    private TextView tv_month;
    private TextView tv_year;
    private TextView tv_zdy;
    private View view_day;
    private View view_month;
    private View view_year;
    private View view_zdy;
    private LinearLayout rl_change_time;
    private NoScrollEasyRecycle ev_data_sale;
    /**
     * Shows the day, month or year of the current period. rl_change_time parses this text back as
     * the picker's preselected value, so it has to keep the format of the selected period button.
     */
    private TextView tv_time;
    private SpringView sp_all_list;
    /**
     * This fragment registers itself as the adapter's callback, so a row's detail request lands in
     * toSeeDetail.
     */
    private SaleRecordListByProductBeanListAdapter saleRecordListByProductBeanListAdapter;

    private TextView tv_name_price_sp;
    private TextView tv_name_price_fw;
    private TextView tv_name_price_fwk;
    private TextView tv_name_price_tc;

    private TextView tv_xs_all_price;
    private TextView tv_xj_price;
    private TextView tv_bj_price;
    private TextView tv_djq_price;
    private TextView tv_yg_all_price;

    /**
     * Paging state for the sale-record list. It is reset to page 1 on every filter change and is
     * advanced only by load-more, with 10 rows per page. initDataList reads the page number to
     * decide between replacing and appending rows.
     */
    private Pagination pagination;
    /**
     * Start and end of the queried range as "yyyy-MM-dd HH:mm:ss" text. The same pair goes to the
     * list request, the top-employee request and the detail screen, so every handler that changes
     * the period sets both.
     */
    private String startTime;
    private String endTime;
    /**
     * Today's date, month and year, read once in initView. They stay fixed while the fragment
     * lives and serve as defaults and as the end of any range that reaches the current period.
     */
    private String dateNow;
    private String monthNow;
    private String yearNow;
    /**
     * Month text from the month picker, parsed together with the year for getMonthLastDay.
     */
    private String replace;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_salesstatistics, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView has to run before the three requests. It creates pagination, sets today's range
        // into startTime and endTime, and binds the adapter and labels that the response callbacks
        // write to.
        initView(view);
        initDataUser();
        initDataPeopleChampion();
        initDataList("1", "");
    }


    /**
     * Requests one page of sale records for category goodType and employee userId, where empty
     * text means no employee filter, within startTime to endTime for the logged-in user and
     * current shop. A response with data refreshes the five summary labels. Page 1 replaces the
     * adapter's rows, and an empty page 1 just clears them. Later pages append, and an empty later
     * page ends the footer's loading state. A response without data clears the list.
     */
    private void initDataList(String goodType, String userId) {
        // Both the success and the failure callback dismiss this progress indicator.
        Progress.show(getActivity());
        MyApiWrapper.getInstance().getSaleRecordListByProduct(goodType, startTime, endTime, Constant.getUser().getId() + "", Constant.getShopInfo().getId() + "", userId, pagination)
                .execute(new BeanCallback<SaleRecordListByProductBean>() {
                    @Override
                    protected void onSuccess(SaleRecordListByProductBean response, int id) {
                        Progress.dismiss();
                        if (response.getData() != null) {
                            // Each summary label is a caption, two spaces, and the formatted
                            // amount in a fixed color.
                            tv_xs_all_price.setText(new SpanUtils().append("销售总金额")
                                    .append("  ").append(BusinessActiveUtils.formatPrice(response.getData().getSaleAmount(), 20, 10))
                                    .setForegroundColor(Color.parseColor("#5A65A5"))
                                    .create());

                            tv_xj_price.setText(new SpanUtils().append("现金消费")
                                    .append("  ").append(BusinessActiveUtils.formatPrice(response.getData().getCashPaySaleAmount(), 20, 10))
                                    .setForegroundColor(Color.parseColor("#5A65A5"))
                                    .create());
                            tv_bj_price.setText(new SpanUtils().append("本金消费")
                                    .append("  ").append(BusinessActiveUtils.formatPrice(response.getData().getPrincipalPaySaleAmount(), 20, 10))
                                    .setForegroundColor(Color.parseColor("#5A65A5"))
                                    .create());
                            tv_djq_price.setText(new SpanUtils().append("代金券消费")
                                    .append("  ").append(BusinessActiveUtils.formatPrice(response.getData().getCardPaySaleAmount(), 20, 10))
                                    .setForegroundColor(Color.parseColor("#5A65A5"))
                                    .create());

                            tv_yg_all_price.setText(new SpanUtils().append("员工销售业绩金额")
                                    .append("  ").append(BusinessActiveUtils.formatPrice(response.getData().getTotalAmount(), 20, 10))
                                    .setForegroundColor(Color.parseColor("#5A65A5"))
                                    .create());

                            if (response.getData() != null) {
                                // Page 1 means a fresh query after a tab, period or employee
                                // change. The old rows are dropped before the new ones are added,
                                // so they never mix with a previous filter's rows.
                                if (response.getData().getRows().size() == 0 && pagination.getPage() == 1) {
                                    saleRecordListByProductBeanListAdapter.clear();
                                    saleRecordListByProductBeanListAdapter.notifyDataSetChanged();
                                } else if (pagination.getPage() == 1) {
                                    saleRecordListByProductBeanListAdapter.clear();
                                    saleRecordListByProductBeanListAdapter.addAll(response.getData().getRows());
                                    saleRecordListByProductBeanListAdapter.notifyDataSetChanged();
                                }
                            }


                            // Later pages are only appended. A later page with no rows means there
                            // is nothing more to load, so the footer's loading state is ended.
                            if (pagination.getPage() > 1) {
                                if (response.getData() != null && response.getData().getRows().size() > 0) {
                                    saleRecordListByProductBeanListAdapter.addAll(response.getData().getRows());
                                    saleRecordListByProductBeanListAdapter.notifyDataSetChanged();
                                } else {
                                    sp_all_list.onFinishFreshAndLoad();
                                }
                            }

                        } else {
                            // With no data part at all the list is emptied, while the summary
                            // labels keep their previous text.
                            saleRecordListByProductBeanListAdapter.clear();
                            saleRecordListByProductBeanListAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    protected void onFailure(String msg) {
                        // On failure only the progress is hidden and the message is toasted; the
                        // list and labels are left as they were.
                        Progress.dismiss();
                        ToastUitl.showShort(msg);
                    }
                });

    }


    /**
     * Employee id filter passed to every list request. Empty text stands for all employees and is
     * restored when the first popup entry is picked.
     */
    public String useId = "";
    /**
     * Entries for the employee popup. initView inserts the all-employees entry at index 0 before
     * initDataUser appends the fetched employees, so position 0 in the popup is that entry.
     */
    private List<PayTypeBean> saleListBeans = new ArrayList<>();

    /**
     * Fetches the employees linked to the logged-in user in the current shop and appends each one
     * to saleListBeans as a name-and-id entry. It is called only from onViewCreated, so the popup
     * list is not refreshed when the period changes.
     */
    private void initDataUser() {
        Progress.show(getActivity());
        MyApiWrapper.getInstance().getUserIdListByBackUserId(Constant.getUser().getId() + "", "", Constant.getShopInfo().getId() + "")
                .execute(new BeanCallback<UserIdListByBackUserIdBean>() {
                    @Override
                    protected void onSuccess(UserIdListByBackUserIdBean response, int id) {
                        Progress.dismiss();
                        if (response.getData() != null) {
                            List<UserIdListByBackUserIdBean.DataBean> data = response.getData();
                            if (data.size() > 0) {
                                for (UserIdListByBackUserIdBean.DataBean savestatistics_bean : data) {
                                    // The employee id goes into the bean's second slot. The popup
                                    // later reads it back with getType() to build useId.
                                    PayTypeBean bean = new PayTypeBean(savestatistics_bean.getUserName(), savestatistics_bean.getUserId());
                                    saleListBeans.add(bean);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        Progress.dismiss();
                        ToastUitl.showShort(msg);
                    }
                });
    }

    /**
     * Fetches the top employee and amount in each of the four categories for startTime to endTime,
     * and writes each pair into its label. It reruns on period changes but not on tab or employee
     * changes, since the request takes neither.
     */
    private void initDataPeopleChampion() {

        Progress.show(getActivity());
        MyApiWrapper.getInstance().searchPeopleChampion(Constant.getUser().getId() + "", startTime, endTime, Constant.getShopInfo().getId() + "")
                .execute(new BeanCallback<PeopleChampionBean>() {
                    @Override
                    protected void onSuccess(PeopleChampionBean response, int id) {
                        Progress.dismiss();
                        if (response.getData() != null) {
                                    // Label text is the employee name followed by the formatted
                                    // amount; only this first label uses two spaces between them.
                                    tv_name_price_sp.setText(new SpanUtils()
                                            .append(response.getData().getGoodsEmployee() + "  ")
                                            .append(BusinessActiveUtils.formatPrice(response.getData().getGoodsTotalPrice(), 20, 10))
                                            .create());

                                    tv_name_price_fw.setText(new SpanUtils()
                                            .append(response.getData().getServiceEmployee() + " ")
                                            .append(BusinessActiveUtils.formatPrice(response.getData().getServiceTotalPrice(), 20, 10))
                                            .create());

                                    tv_name_price_fwk.setText(new SpanUtils()
                                            .append(response.getData().getServiceCardEmployee() + " ")
                                            .append(BusinessActiveUtils.formatPrice(response.getData().getServiceCardTotalPrice(), 20, 10))
                                            .create());

                                    tv_name_price_tc.setText(new SpanUtils()
                                            .append(response.getData().getPackageEmployee() + " ")
                                            .append(BusinessActiveUtils.formatPrice(response.getData().getPackageTotalPrice(), 20, 10))
                                            .create());
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        Progress.dismiss();
                        ToastUitl.showShort(msg);
                    }
                });


    }

    /**
     * Sets the default state: today's full-day range, page 1 with 10 rows, and the day button and
     * first tab selected. It also binds the views and wires the listeners. The reload branches
     * test these selected states, so a tab must be selected for any list request to go out.
     */
    private void initView(View view) {
        // Inserted at index 0 before initDataUser's response appends employees, which keeps it
        // first in the popup.
        saleListBeans.add(0,new PayTypeBean("全部员工", 0));
        pagination = new Pagination();
        pagination.setPage(1);
        pagination.setRows(10);
        // These patterns match the ones the pickers write into tv_time, so the text can be parsed
        // back as the picker's preselected value.
        dateNow = DateUtils.getTime("yyyy-MM-dd");
        monthNow = DateUtils.getTime("yyyy-MM");
        yearNow = DateUtils.getTime("yyyy");
        startTime = dateNow + " 00:00:00";
        endTime = dateNow + " 23:59:59";

        tv_day = (TextView) view.findViewById(R.id.tv_day);
        // Day period is the default, matching the startTime and endTime set just above.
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
        tv_date.setBegin(dateNow);
        tv_date.setEnd(dateNow);
        tv_date.setTextColor(Color.parseColor("#FFFFFF"));
        // Confirming a custom range in the range view sets a full-day range from its begin and end
        // dates, then reloads both the list and the top-employee figures.
        tv_date.setCallBack(new DateRangeView.callBack() {
            @Override
            public void toNetSure() {
                startTime = tv_date.getBegin() + " 00:00:00";
                endTime = tv_date.getEnd() + " 23:59:59";
                changTimeAndChangeData();
            }
        });
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_time.setText(dateNow);

        tv_tab_sp = (TextView) view.findViewById(R.id.tv_tab_sp);
        // The first tab is selected by default, matching the "1" category sent by the first list
        // request in onViewCreated.
        tv_tab_sp.setSelected(true);
        tv_tab_fw = (TextView) view.findViewById(R.id.tv_tab_fw);
        tv_tab_fwk = (TextView) view.findViewById(R.id.tv_tab_fwk);
        tv_tab_tc = (TextView) view.findViewById(R.id.tv_tab_tc);

        tv_name_price_sp = (TextView) view.findViewById(R.id.tv_name_price_sp);
        tv_name_price_fw = (TextView) view.findViewById(R.id.tv_name_price_fw);
        tv_name_price_fwk = (TextView) view.findViewById(R.id.tv_name_price_fwk);
        tv_name_price_tc = (TextView) view.findViewById(R.id.tv_name_price_tc);

        tv_xs_all_price = (TextView) view.findViewById(R.id.tv_xs_all_price);
        tv_xj_price = (TextView) view.findViewById(R.id.tv_xj_price);
        tv_bj_price = (TextView) view.findViewById(R.id.tv_bj_price);
        tv_djq_price = (TextView) view.findViewById(R.id.tv_djq_price);
        tv_yg_all_price = (TextView) view.findViewById(R.id.tv_yg_all_price);


        ll_change_sale = (LinearLayout) view.findViewById(R.id.ll_change_sale);
        tv_sales_name = (TextView) view.findViewById(R.id.tv_sales_name);
        ev_data_sale = (NoScrollEasyRecycle) view.findViewById(R.id.ev_data_sale);
        ev_data_sale.setLayoutManager(new LinearLayoutManager(getActivity()));

        sp_all_list = (SpringView) view.findViewById(R.id.sp_all_list);
        sp_all_list.setFooter(new FooterStatisticView(getActivity()));
        sp_all_list.setHeader(new DialogHeader());
        sp_all_list.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                sp_all_list.onFinishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                // After a one-second delay this advances to the next page and requests it for the
                // selected tab and current employee. It then ends the footer animation without
                // waiting for the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        pagination.setPage(pagination.getPage() + 1);
                        if (tv_tab_sp.isSelected()) {
                            initDataList("1", useId);
                        } else if (tv_tab_fw.isSelected()) {
                            initDataList("2", useId);
                        } else if (tv_tab_fwk.isSelected()) {
                            initDataList("3", useId);
                        } else if (tv_tab_tc.isSelected()) {
                            initDataList("4", useId);
                        }

                        sp_all_list.onFinishFreshAndLoad();
                    }
                }, 1000);
            }
        });
        // The adapter is created after the SpringView is set up and before initListener, so every
        // handler finds it in place.
        saleRecordListByProductBeanListAdapter = new SaleRecordListByProductBeanListAdapter(getActivity());
        ev_data_sale.setAdapter(saleRecordListByProductBeanListAdapter);
        saleRecordListByProductBeanListAdapter.setCallBack(this);
        // Needs all views bound above, since each listener is attached to one of them.
        initListener();

    }

    /**
     * Shows a drop-down under the employee selector listing saleListBeans. A pick sets the
     * selector's label, turns the chosen entry into useId, and reloads page 1 of the selected tab
     * for the current period. The transparent background together with outside touch lets a tap
     * outside close the window.
     */
    private void showShopPoponLineStatus() {
        PopupWindow popupWindow = new PopupWindow(getActivity());
        View viewPop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_shop_name, null);
        popupWindow.setContentView(viewPop);
        popupWindow.setWidth(getResources().getDimensionPixelOffset(R.dimen.z400));
        popupWindow.setHeight(getResources().getDimensionPixelOffset(R.dimen.z500));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAsDropDown(ll_change_sale, 0, 0);

        ListView ls_shop = (ListView) viewPop.findViewById(R.id.ls_shop);
        NewRegisterPopAdapter doctorDialogAdapter = new NewRegisterPopAdapter(getActivity(), saleListBeans);
        ls_shop.setAdapter(doctorDialogAdapter);
        ls_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_sales_name.setText(saleListBeans.get(position).getName());

                // Position 0 is the all-employees entry added in initView. Picking it clears the
                // filter instead of sending that entry's id of 0.
                if (position == 0) {
                    useId = "";
                } else {
                    useId = saleListBeans.get(position).getType() + "";
                }
                popupWindow.dismiss();
                // Page 1 is restored so initDataList replaces the rows shown for the previous
                // employee.
                pagination.setPage(1);
                if (tv_tab_sp.isSelected()) {
                    initDataList("1", useId);
                } else if (tv_tab_fw.isSelected()) {
                    initDataList("2", useId);
                } else if (tv_tab_fwk.isSelected()) {
                    initDataList("3", useId);
                } else if (tv_tab_tc.isSelected()) {
                    initDataList("4", useId);
                }

            }
        });

    }

    /**
     * Wires the employee selector, the four category tabs, the four period buttons and the
     * date-picker trigger.
     */
    private void initListener() {
        ll_change_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShopPoponLineStatus();

            }
        });

        // Each tab click clears all tab selections, selects itself and reloads page 1 of its own
        // category with the current employee and period. The top-employee figures are not
        // requested again here.
        tv_tab_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanSelectList();
                tv_tab_sp.setSelected(true);
                pagination.setPage(1);
                initDataList("1", useId);
            }
        });
        tv_tab_fw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanSelectList();
                tv_tab_fw.setSelected(true);
                pagination.setPage(1);
                initDataList("2", useId);
            }
        });
        tv_tab_fwk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanSelectList();
                tv_tab_fwk.setSelected(true);
                pagination.setPage(1);
                initDataList("3", useId);
            }
        });
        tv_tab_tc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanSelectList();
                tv_tab_tc.setSelected(true);
                pagination.setPage(1);
                initDataList("4", useId);

            }
        });
        // Day button: today from 00:00:00 to 23:59:59. The times are set before cleanSelect
        // because cleanSelect reloads with whatever startTime and endTime hold at that moment.
        tv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Month button: from the first day of the current month to the end of today. For a month
        // value M it sends "M-01 00:00:00" to today's date plus " 23:59:59".
        tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Year button: from January 1 of the current year to the end of today.
        tv_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Custom button: takes the range view's begin and end as they stand, shows the range view
        // in place of tv_time, and reloads.
        tv_zdy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTime = tv_date.getBegin() + " 00:00:00";
                endTime = tv_date.getEnd() + " 23:59:59";
                cleanSelect();
                tv_zdy.setSelected(true);
                view_zdy.setVisibility(View.VISIBLE);
                tv_date.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.GONE);
            }
        });

        // Opens a picker for the selected period button: full dates for day, year and month for
        // month, and year alone for year. The custom button opens no picker here, since the range
        // view has its own. Each picker spans from 100 years back up to now and preselects the
        // value parsed from tv_time.
        rl_change_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (tv_day.isSelected()) {

                        TimeSelectorHelper build = new TimeSelectorHelper.Builder(getActivity())
                                .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {
                                        // A picked day sets a full-day range and reloads both
                                        // figures, but only while the day button is still
                                        // selected.
                                        tv_time.setText(DateUtils.formatDate("yyyy-MM-dd", date));
                                        startTime = DateUtils.formatDate("yyyy-MM-dd", date) + " 00:00:00";
                                        endTime = DateUtils.formatDate("yyyy-MM-dd", date) + " 23:59:59";
                                        if (tv_day.isSelected())
                                            changTimeAndChangeData();


                                    }
                                })
                                .setStartDate(getStartLimit())
                                .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy-MM-dd"))
                                .setMode(TimeSelectorHelper.MODE.YMD)
                                .setEndDate(getEndLimit())
                                .build();
                        build.showDialog();
                    } else if (tv_month.isSelected()) {

                        TimeSelectorHelper build = new TimeSelectorHelper.Builder(getActivity())
                                .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {
                                        tv_time.setText(DateUtils.formatDate("yyyy-MM", date));
                                        String time = DateUtils.formatDate("yyyy-MM", date);
                                        String[] split = time.split("-");
                                        Logging.d(split.length + "");
                                        if (split[1].contains("0")) {
                                            replace = split[1].replace("0", "");
                                        } else {
                                            replace = split[1];
                                        }

                                        // A picked month starts on its first day. The current
                                        // month ends at the end of today. Any other month ends on
                                        // its last day from getMonthLastDay, with the matching
                                        // suffix chosen among 28 to 31.
                                        startTime = time + "-01 00:00:00";

                                        if (time.equals(monthNow)) {
                                            endTime = dateNow + " 23:59:59";
                                        } else if (getMonthLastDay(Integer.parseInt(split[0]), Integer.parseInt(replace)) == 28) {
                                            endTime = time + "-28 23:59:59";
                                        } else if (getMonthLastDay(Integer.parseInt(split[0]), Integer.parseInt(replace)) == 29) {
                                            endTime = time + "-29 23:59:59";
                                        } else if (getMonthLastDay(Integer.parseInt(split[0]), Integer.parseInt(replace)) == 30) {
                                            endTime = time + "-30 23:59:59";
                                        } else if (getMonthLastDay(Integer.parseInt(split[0]), Integer.parseInt(replace)) == 31) {
                                            endTime = time + "-31 23:59:59";
                                        }

                                        // Reloads only while the month button is still the
                                        // selected period.
                                        if (tv_month.isSelected())
                                            changTimeAndChangeData();
                                    }
                                })
                                .setStartDate(getStartLimit())
                                .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy-MM"))
                                .setMode(TimeSelectorHelper.MODE.YM)
                                .setEndDate(getEndLimit())
                                .build();
                        build.showDialog();
                    } else if (tv_year.isSelected()) {
                        TimeSelectorHelper build = new TimeSelectorHelper.Builder(getActivity())
                                .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {
                                        tv_time.setText(DateUtils.formatDate("yyyy", date));
                                        String time = DateUtils.formatDate("yyyy", date);
                                        // The current year ends at the end of today, since later
                                        // days have no sales yet. Any other year runs through
                                        // December 31.
                                        if (time.equals(yearNow)) {
                                            startTime = yearNow + "-01-01 00:00:00";
                                            endTime = dateNow + " 23:59:59";
                                        } else {
                                            startTime = time + "-01-01 00:00:00";
                                            endTime = time + "-12-31 23:59:59";
                                        }


                                        if (tv_year.isSelected())
                                            changTimeAndChangeData();
                                    }
                                })
                                .setStartDate(getStartLimit())
                                .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy"))
                                .setMode(TimeSelectorHelper.MODE.Y)
                                .setEndDate(getEndLimit())
                                .build();
                        build.showDialog();
                    }

                } catch (Exception e) {
                    // Exceptions from building or showing a picker are printed and otherwise
                    // dropped, and the period stays unchanged.
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Clears all four period buttons and their indicator views, then reloads with the current
     * startTime and endTime. Callers set the new times before calling and select their own button
     * afterwards. That order works because the reload depends only on the tab selection.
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
     * Clears all four category tabs. The caller has to select one before the next reload, since
     * changTimeAndChangeData, load-more and the employee popup send no list request when no tab is
     * selected.
     */
    public void cleanSelectList() {
        tv_tab_sp.setSelected(false);
        tv_tab_fw.setSelected(false);
        tv_tab_fwk.setSelected(false);
        tv_tab_tc.setSelected(false);
    }

    /**
     * Resets to page 1 and reloads the list for the selected tab, with codes 1 to 4 in tab order.
     * Then it reloads the top-employee figures for the new range.
     */
    private void changTimeAndChangeData() {
        pagination.setPage(1);
        if (tv_tab_sp.isSelected()) {
            initDataList("1", useId);
        } else if (tv_tab_fw.isSelected()) {
            initDataList("2", useId);
        } else if (tv_tab_fwk.isSelected()) {
            initDataList("3", useId);
        } else if (tv_tab_tc.isSelected()) {
            initDataList("4", useId);
        }
        initDataPeopleChampion();
    }


    /**
     * Earliest date the pickers allow: the current time moved back 100 years.
     */
    private Calendar getStartLimit() {

        Calendar startDate = Calendar.getInstance();
        //往前一百年
        startDate.add(Calendar.YEAR, -100);
        return startDate;
    }

    private Calendar getEndLimit() {
        Calendar endDate = Calendar.getInstance();
        // Adding zero years leaves the current time, so the pickers end at now.
        endDate.add(Calendar.YEAR, 0);
        return endDate;
    }

    /**
     * Returns the number of days in a month, with month counted from 1; Calendar's MONTH is
     * zero-based, hence month - 1. It sets day 1 of that month and rolls the day back by one. Roll
     * wraps within the month without changing month or year, so the day lands on the last one:
     * month 2 of a leap year gives 29 and month 4 gives 30.
     */
    public static int getMonthLastDay(int year, int month) {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }

    @Override
    public void toSeeDetail(int position) {
        if (tv_tab_sp.isSelected())
            NewSaleStatisticsDetailActivity.Open(getActivity(), startTime, endTime, 1, position);
        else if (tv_tab_fw.isSelected())
            NewSaleStatisticsDetailActivity.Open(getActivity(), startTime, endTime, 2, position);
        else if (tv_tab_fwk.isSelected())
            NewSaleStatisticsDetailActivity.Open(getActivity(), startTime, endTime, 3, position);
        else if (tv_tab_tc.isSelected())
            NewSaleStatisticsDetailActivity.Open(getActivity(), startTime, endTime, 4, position);
    }
}
