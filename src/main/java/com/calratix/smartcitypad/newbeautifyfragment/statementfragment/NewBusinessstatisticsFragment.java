/*
 * Shows a shop's sales statistics for one period in five sections: headline totals with up or down
 * arrows, a four-part revenue breakdown with a pie chart, per-payment-method amounts shown as a
 * list or a chart, a four-channel breakdown with its own pie chart, and a paged list. The period
 * tabs, the date picker and the custom range view all set the shared startTime and endTime fields
 * and then call the five loaders again. The loaders read those fields at call time and fill
 * adapters and charts in their callbacks. initView must run first, because it sets the initial
 * range, the pagination and every adapter those callbacks touch. Taps on rows in three of the
 * adapters come back through their callBack interfaces and open detail screens for the same range.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.liaoinstan.springview.widget.SpringView;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.DateRangeView;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.SpanUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewBusinessstatisBean;
import com.calratix.smartcitypad.entity.NewMdAllBean;
import com.calratix.smartcitypad.entity.NewMdBean;
import com.calratix.smartcitypad.entity.NewMdXfBean;
import com.calratix.smartcitypad.entity.NewMdYsBean;
import com.calratix.smartcitypad.entity.NewYdYsBean;
import com.calratix.smartcitypad.entity.Pagination;
import com.calratix.smartcitypad.newbeautifyact.CashPayDetailActivity;
import com.calratix.smartcitypad.newbeautifyact.NewPayPosterActivity;
import com.calratix.smartcitypad.newbeautifyact.NewYdPayDetailActivity;
import com.calratix.smartcitypad.newbeautifyact.StatisticsCancelDetailActivity;
import com.calratix.smartcitypad.newbeautifyact.StatisticsCashDetailActivity;
import com.calratix.smartcitypad.newbeautifyact.StatisticsEarnestDetailActivity;
import com.calratix.smartcitypad.newbeautifyact.StatisticsPzDetailActivity;
import com.calratix.smartcitypad.newbeautifyact.StatisticsRechargeDetailActivity;
import com.calratix.smartcitypad.newbeautifyadapter.NewMdAllAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewMdXfAdaper;
import com.calratix.smartcitypad.newbeautifyadapter.NewMdXfChartAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewMdYsAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewYdYsAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.DialogHeader;
import com.calratix.smartcitypad.view.FooterStatisticView;
import com.calratix.smartcitypad.view.NoScrollEasyRecycle;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The fragment implements the row-tap callbacks of three adapters itself. initView hands this
 * fragment to each of those adapters, so their taps arrive at toSeeDetail, toSeeDetailXf or
 * toseeYdDetail.
 */
public class NewBusinessstatisticsFragment extends BaseCosmetologyFragment implements NewMdYsAdapter.callBack, NewMdXfAdaper.callBack, NewYdYsAdapter.callBack {
    /**
     * Four period tabs. Their selected state records which of day, month, year or custom is
     * active, and the rl_change_time handler reads it to choose the picker mode.
     */
    private TextView tv_day;
    private TextView tv_month;
    private TextView tv_year;
    private TextView tv_zdy;
    /**
     * Markers under the tabs. cleanSelect hides all four, and each tab handler then shows its own.
     */
    private View view_day;
    private View view_month;
    private View view_year;
    private View view_zdy;
    /**
     * Headline amounts written by initDataTop; the four image views below show an up or down arrow
     * for each of them.
     */
    private TextView tv_price_shop;
    private TextView tv_price_card;
    private TextView tv_price_up;
    private TextView tv_price_cancel;
    private ImageView iv_mdys;
    private ImageView iv_kjxf;
    private ImageView iv_gzje;
    private ImageView iv_xzzje;
    /**
     * Grid of the four revenue rows, two columns wide, filled from newMdBeans.
     */
    private NoScrollEasyRecycle rv_mdys;
    /**
     * Paged list filled by initDataAll, inside the sp_all_list pull container.
     */
    private NoScrollEasyRecycle rv_all_consume;
    private TextView tv_tk_all;
    private TextView tv_tk_detail;
    /**
     * Revenue pie chart, drawn by initChart.
     */
    private PieChart piechart_ys;
    private TextView tv_chart_md;
    private TextView tv_list_md;
    /**
     * This view and ev_md_chart show the same payment-method rows in two layouts; the tv_chart_md
     * and tv_list_md handlers make one visible and hide the other.
     */
    private NoScrollEasyRecycle ev_mdxf_list;
    private NoScrollEasyRecycle ev_md_chart;
    private TextView tv_chart_yd;
    private TextView tv_list_yd;
    /**
     * Channel list container. tv_list_yd shows it and hides rl_chart_yszb, and tv_chart_yd does
     * the reverse.
     */
    private RelativeLayout rl_bl;
    private TextView tv_bl;
    private NoScrollEasyRecycle rv_bl;
    /**
     * Tapping this opens the date picker for the day, month or year tab.
     */
    private LinearLayout rl_change_time;
    /**
     * Shows the current day, month or year. The picker parses this text back as its preselected
     * date, so it must match the selected tab's pattern.
     */
    private TextView tv_time;
    /**
     * Custom range view, visible only while the custom tab is selected; confirming it calls
     * toNetSure.
     */
    private DateRangeView tv_date;
    private LinearLayout rl_chart_yszb;
    private PieChart piechart_bl;
    /**
     * Today, this month and this year as formatted strings. They are set only in initView, so they
     * keep the values from when the fragment's view was created.
     */
    private String dateNow;
    private String monthNow;
    /**
     * Written only by the month picker callback, which uses it to call getMonthLastDay.
     */
    private String replace;
    private String yearNow;
    /**
     * Query range shared by every loader and every detail screen. Every assignment gives a start
     * ending in 00:00:00 and an end ending in 23:59:59.
     */
    private String startTime;
    private String endTime;
    private String input;
    private int year;
    private int month;
    /**
     * Row lists rebuilt from scratch on each response: four revenue rows, seven payment rows and
     * four channel rows. Their order fixes the positions that the detail callbacks map to screens.
     */
    private List<NewMdBean> newMdBeans = new ArrayList<>();
    private List<NewMdBean> newmdXf = new ArrayList<>();
    private List<NewMdBean> newYdYS = new ArrayList<>();

    /**
     * Adapters created in initView. The three with callbacks route row taps back into this
     * fragment.
     */
    private NewMdYsAdapter newMdYsAdapter;
    private NewMdXfAdaper newMdXfAdaper;
    private NewMdXfChartAdapter newMdXfChartAdapter;
    private NewYdYsAdapter newYdYsAdapter;

    /**
     * Last revenue response; initChart reads only its first element.
     */
    private List<NewMdYsBean.DataBean> data;
    /**
     * Last channel response, read by initYdysChart.
     */
    private NewYdYsBean.DataBean ydysDta;
    /**
     * Pull container around the paged list. Load more advances pagination, while refresh only ends
     * the animation.
     */
    private SpringView sp_all_list;
    /**
     * Page number and page size for initDataAll. It is reset to page 1 before each new range, so a
     * new range replaces the list.
     */
    private Pagination pagination;
    private NewMdAllAdapter newMdAllAdapter;


    /**
     * Inflates the layout that holds every view initView looks up; no state is set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_statemnet_one,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView sets startTime, endTime, pagination and all adapters, and the loaders below
        // read all of them, so it has to come first.
        initView(view);
        // Starts five requests together for today's range. Each loader shows the progress dialog,
        // and each callback fills its own section in whatever order the responses arrive.
        initDataTop("day");
        initDataMDYS(2);
        initDataMDXF(3);
        initDataYdYs();
        initDataAll(1);
    }

    /**
     * Loads the four-channel breakdown for the current range. On a non-null data object it stores
     * that object in ydysDta, writes the total amount and count into tv_bl, rebuilds the four
     * channel rows and redraws piechart_bl. A null data object leaves the list and the chart as
     * they were.
     */
    private void initDataYdYs() {
        Progress.show(getActivity());
        MyApiWrapper.getInstance()
                .cloudStoreRevenues(Constant.getUser().getId()+"",startTime,endTime,Constant.getShopInfo().getId()+"")
                .execute(new BeanCallback<NewYdYsBean>() {
                    @Override
                    protected void onSuccess(NewYdYsBean response, int id) {
                        Progress.dismiss();
                        if (response.getData()!=null)
                        {
                            ydysDta = response.getData();
                            // Shows "amount/count". The slash and the count get the z30 text size,
                            // and the amount keeps whatever formatting formatPrice returns.
                            tv_bl.setText(new SpanUtils().append(BusinessActiveUtils.formatPrice(response.getData().getTotlePrice(),15,10))
                                    .append("/").setFontSize(getResources().getDimensionPixelSize(R.dimen.z30))
                                    .append(response.getData().getTotleNumber()+"").setFontSize(getResources().getDimensionPixelSize(R.dimen.z30)).create());
                            newYdYS.clear();
                            // Order matters here. toseeYdDetail maps positions 0 to 3 to these
                            // rows (goods, poster, group buying, flash sale), and initYdysChart
                            // adds its slices in the same order.
                            newYdYS.add(new NewMdBean("商品",R.mipmap.shangpin_icon_2x,response.getData().getGoodsPrice(),response.getData().getGoodsNum()));
                            newYdYS.add(new NewMdBean("海报",R.mipmap.haibao_icon_2x,response.getData().getPostersPrice(),response.getData().getPostersNum()));
                            newYdYS.add(new NewMdBean("拼团",R.mipmap.pingtuan_icon_2x,response.getData().getSpellGroupPrice(),response.getData().getSpellGroupNum()));
                            newYdYS.add(new NewMdBean("秒杀",R.mipmap.miaosha_icon_2x,response.getData().getSecondPrice(),response.getData().getSecondNum()));
                            newYdYsAdapter.clear();
                            newYdYsAdapter.addAll(newYdYS);
                            newYdYsAdapter.notifyDataSetChanged();

                            // Runs after ydysDta has been set above, because the chart reads only
                            // that field.
                            initYdysChart();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // Failure only closes the dialog; unlike the other loaders, it shows no
                        // message.
                        Progress.dismiss();
                    }
                });
    }

    /**
     * Draws piechart_bl from ydysDta, so it may only be called after a channel response has been
     * stored.
     */
    private void initYdysChart() {

        List<PieEntry> entries = new ArrayList<>();

        // Each slice is that channel's share of the total, in percent. For example, goods 250 with
        // a total of 1000 gives 25.0. A zero total leaves the chart empty, since the slices would
        // come out as NaN or infinite.
        if (ydysDta.getTotlePrice() == 0) {
            piechart_bl.clear();
            return;
        }
        entries.add(new PieEntry((float) ((float) ydysDta.getGoodsPrice()/ydysDta.getTotlePrice()*100.0), "商品"));
        entries.add(new PieEntry((float) ((float) ydysDta.getPostersPrice()/ydysDta.getTotlePrice()*100.0), "海报"));
        entries.add(new PieEntry((float) ((float) ydysDta.getSpellGroupPrice()/ydysDta.getTotlePrice()*100.0), "拼团"));
        entries.add(new PieEntry((float) ((float) ydysDta.getSecondPrice()/ydysDta.getTotlePrice()*100.0), "秒杀"));


        // Colors are given to slices in entry order, so the first color goes to goods and the
        // fourth to flash sale.
        List<Integer> list = new ArrayList<>();
        list.add(Color.parseColor("#669CFE"));
        list.add(Color.parseColor("#FDA027"));
        list.add(Color.parseColor("#FBC550"));
        list.add(Color.parseColor("#FF7B7C"));

        PieDataSet dataSet = new PieDataSet(entries, null);
        dataSet.setSliceSpace(0f); //设置饼块之间的间隔
        dataSet.setColors(list); //设置饼块的颜色
        // PercentFormatter adds a percent sign to values that are already percentages.
        // setUsePercentValues(false) further down stops the chart from converting them a second
        // time.
        dataSet.setValueFormatter(new PercentFormatter());
        // The shift is given as 5 dp; the chart converts it to pixels itself, so 480 dpi gives
        // 15 px.
        dataSet.setSelectionShift(5f);///设置饼块放大的长度

        // This local name hides the data field for the rest of the method; the field is not
        // touched here.
        PieData data = new PieData(dataSet);
        Description description = new Description();    //这玩意能改变饼状图描述
        description.setText("");  //设置描述内容
        description.setTextColor(Color.RED);    //设置描述颜色
        description.setEnabled(false);  //是否显示

        piechart_bl.setDescription(description);          //设置描述,这个是右下角那个描述

        piechart_bl.getLegend().setFormSize(12f);   //设置最下面的显示不同颜色代表的含义的设置块的大小

        piechart_bl.setTransparentCircleRadius(100f);  //设置半透明圆环的半径

        piechart_bl.setHoleRadius(70f);   //设置中间圆的半径

        piechart_bl.setDrawCenterText(false);   //设置是否在中间显示数值

        // The hole is drawn and slice labels are off, so channel names appear only in the legend.
        piechart_bl.setDrawHoleEnabled(true);
        piechart_bl.setDrawSliceText(false);
        piechart_bl.setRotationAngle(90);    //设置饼状图整体起始的角度
        piechart_bl.setRotationEnabled(true);    //设置是否允许手动旋转饼状图
        piechart_bl.setUsePercentValues(false);  //是否使用百分比显示

        piechart_bl.setData(data);
        // Animates on both axes over 1000 ms each.
        piechart_bl.animateXY(1000, 1000);

    }

    /**
     * Loads one page of the total list, using pagination, and merges it by page number. Page 1
     * replaces the adapter contents, and an empty page 1 clears them. A later page appends its
     * rows, and an empty later page only ends the footer loading state. The argument is always 1
     * in this class.
     */
    private void initDataAll(int i) {
        Progress.show(getActivity());
        MyApiWrapper.getInstance()
                .searchBusinessStatisticsTotal(i,Constant.getUser().getId()+"",startTime,endTime,Constant.getShopInfo().getId()+"",pagination)
                .execute(new BeanCallback<NewMdAllBean>() {
                    @Override
                    protected void onSuccess(NewMdAllBean response, int id) {
                        Progress.dismiss();
                        if (response.getData() != null) {
                            // Traces: page 1 with no rows clears the list; page 1 with 10 rows
                            // replaces it with those 10; page 3 with 10 rows appends them; page 3
                            // with no rows finishes the footer.
                            if (response.getData().size() == 0 && pagination.getPage() == 1) {
                                newMdAllAdapter.clear();
                                newMdAllAdapter.notifyDataSetChanged();
                            } else if (pagination.getPage() == 1) {
                                newMdAllAdapter.clear();
                                newMdAllAdapter.addAll(response.getData());
                                newMdAllAdapter.notifyDataSetChanged();
                            }
                        }
                        // On a later page, a null data list also reaches the else branch and ends
                        // the loading state.
                        if (pagination.getPage() > 1) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                newMdAllAdapter.addAll(response.getData());
                                newMdAllAdapter.notifyDataSetChanged();
                            } else {
                                sp_all_list.onFinishFreshAndLoad();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        // Shows the server message as a short toast.
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Loads per-payment-method amounts through the same endpoint as the revenue loader, with 3 as
     * the first argument and no pagination. It rebuilds seven rows at a zero price in a fixed
     * order. Each returned record whose account type equals one of the seven names sets that row's
     * price. Types outside the list are dropped, and when a type appears twice the later record
     * wins. Every row then carries the response total, and both the list adapter and the chart
     * adapter are filled from these same rows.
     */
    private void initDataMDXF(int i) {
        Progress.show(getActivity());
        MyApiWrapper.getInstance()
                .searchBusinessStatisticsTotal(i,Constant.getUser().getId()+"",startTime,endTime,Constant.getShopInfo().getId()+"",null)
                .execute(new BeanCallback<NewMdXfBean>() {
                    @Override
                    protected void onSuccess(NewMdXfBean response, int id) {
                        if (response.getData() != null) {
                            Progress.dismiss();
                            newmdXf.clear();
                            // Starting every row at 0.00 means a method missing from the response
                            // still shows up, with zero.
                            newmdXf.add(0,new NewMdBean("现金支付",R.mipmap.icon_zj_2x,0.00));
                            newmdXf.add(1,new NewMdBean("卡金支付",R.mipmap.kj_2x,0.00));
                            newmdXf.add(2,new NewMdBean("代金券支付",R.mipmap.djq_2x,0.00));
                            newmdXf.add(3,new NewMdBean("微信支付",R.mipmap.wx_2x,0.00));
                            newmdXf.add(4,new NewMdBean("支付宝支付",R.mipmap.zfb_2x,0.00));
                            newmdXf.add(5,new NewMdBean("信用卡支付",R.mipmap.xyk_2x,0.00));
                            newmdXf.add(6,new NewMdBean("储蓄卡支付",R.mipmap.yl_2x,0.00));
                            for (NewMdXfBean.DataBeanX.DataBean dataBean : response.getData().getData()) {
                                for (NewMdBean bean : newmdXf) {
                                    // Each branch needs the record's type to equal both one fixed
                                    // name and the row's name. Together the branches act as a
                                    // single name match, limited to the seven names.
                                    if (dataBean.getAccountType().equals("卡金支付") && dataBean.getAccountType().equals(bean.getName())) {
                                        bean.setPrice(dataBean.getPrice());
                                    }else if (dataBean.getAccountType().equals("现金支付") && dataBean.getAccountType().equals(bean.getName())){
                                        bean.setPrice(dataBean.getPrice());
                                    }else if (dataBean.getAccountType().equals("代金券支付") && dataBean.getAccountType().equals(bean.getName())){
                                        bean.setPrice(dataBean.getPrice());
                                    }else if (dataBean.getAccountType().equals("微信支付") && dataBean.getAccountType().equals(bean.getName())){
                                        bean.setPrice(dataBean.getPrice());
                                    }else if (dataBean.getAccountType().equals("支付宝支付") && dataBean.getAccountType().equals(bean.getName())){
                                        bean.setPrice(dataBean.getPrice());
                                    }else if (dataBean.getAccountType().equals("信用卡支付") && dataBean.getAccountType().equals(bean.getName())){
                                        bean.setPrice(dataBean.getPrice());
                                    }else if (dataBean.getAccountType().equals("储蓄卡支付") && dataBean.getAccountType().equals(bean.getName())){
                                        bean.setPrice(dataBean.getPrice());
                                    }
                                }
                            }
                            // The same response total goes on every row, whatever that row's own
                            // price is.
                            for (NewMdBean bean : newmdXf) {
                                bean.setTotalPrice(response.getData().getTotalPrice());
                            }
                            newMdXfAdaper.clear();
                            newMdXfAdaper.addAll(newmdXf);
                            newMdXfAdaper.notifyDataSetChanged();

                            // The chart adapter gets the same row list as the list adapter, so
                            // toggling between the two views needs no reload.
                            newMdXfChartAdapter.clear();
                            newMdXfChartAdapter.addAll(newmdXf);
                            newMdXfChartAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Loads the four revenue totals, passing 2 as the first argument. It reads only the first
     * record of the response and keeps the whole list in data for initChart. It rebuilds four rows
     * in the order recharge, cash spending, deposit presale and write-off. That order matches
     * toSeeDetail's positions 0 to 3 and initChart's slice order.
     */
    private void initDataMDYS(int i) {
        Progress.show(getActivity());
        MyApiWrapper.getInstance()
                .searchBusinessStatisticsTotal(i,Constant.getUser().getId()+"",startTime,endTime,Constant.getShopInfo().getId()+"",null)
                .execute(new BeanCallback<NewMdYsBean>() {
                    @Override
                    protected void onSuccess(NewMdYsBean response, int id) {
                        if (response.getData() != null) {
                            Progress.dismiss();
                            data = response.getData();
                            // The refund amount is shown with its sign flipped, so a refund of
                            // -80.5 displays as 80.5.
                            tv_tk_all.setText(BusinessActiveUtils.formatPrice(response.getData().get(0).getCashPayRefund()*-1.0,15,10));
                            newMdBeans.clear();
                            newMdBeans.add(new NewMdBean("充值总额",R.mipmap.icon_cz_all,response.getData().get(0).getCashPayRecharge()));
                            newMdBeans.add(new NewMdBean("现金消费总额",R.mipmap.icon_xj_all,response.getData().get(0).getCashPayMoney()));
                            newMdBeans.add(new NewMdBean("定金预售总额",R.mipmap.dj_icon_2x,response.getData().get(0).getCashPayAppointment()));
                            newMdBeans.add(new NewMdBean("销账总额",R.mipmap.icon_xz_all,response.getData().get(0).getCashPayWriteoff()));
                            newMdYsAdapter.clear();
                            newMdYsAdapter.addAll(newMdBeans);
                            newMdYsAdapter.notifyDataSetChanged();
                            // Runs after data has been set above, because initChart reads that
                            // field.
                            initChart();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });

    }

    /**
     * Loads the four headline amounts for the period named by day. The tabs and the picker pass
     * "day", "month" or "year", and the custom range passes an empty string. The range itself
     * comes from startTime and endTime.
     */
    private void initDataTop(String day) {
        Progress.show(getActivity());
        MyApiWrapper.getInstance()
                .searchBusinessSalesByShopId(day,Constant.getUser().getId()+"",startTime,endTime,Constant.getShopInfo().getId()+"")
                .execute(new BeanCallback<NewBusinessstatisBean>() {
                    @Override
                    protected void onSuccess(NewBusinessstatisBean response, int id) {
                        if (response.getData() != null) {
                            Progress.dismiss();
                            tv_price_shop.setText(BusinessActiveUtils.formatPrice(response.getData().getTurnoverPrice(),15,10));
                            tv_price_card.setText(BusinessActiveUtils.formatPrice(response.getData().getPrincipalPrice(),15,10));
                            tv_price_up.setText(BusinessActiveUtils.formatPrice(response.getData().getOnAccountPrice(),15,10));
                            tv_price_cancel.setText(BusinessActiveUtils.formatPrice(response.getData().getWriteoffPrice(),15,10));

                            // Each arrow is the up image when its percentage is zero or more, and
                            // the down image only when it is negative. For example, -3.2 shows
                            // down, while 0 and 5 show up.
                            if (response.getData().getPercentageTurnoverPrice()>=0) {
                                iv_mdys.setImageResource(R.mipmap.hong_ssss_2x);
                            } else {
                                iv_mdys.setImageResource(R.mipmap.md_xia_arrow_2x);
                            }

                            if (response.getData().getPercentagePrincipalPrice()>=0) {
                                iv_kjxf.setImageResource(R.mipmap.hong_ssss_2x);
                            } else {
                                iv_kjxf.setImageResource(R.mipmap.md_xia_arrow_2x);
                            }

                            if (response.getData().getPercentageOnAccountPrice()>=0) {
                                iv_gzje.setImageResource(R.mipmap.hong_ssss_2x);
                            } else {
                                iv_gzje.setImageResource(R.mipmap.md_xia_arrow_2x);
                            }

                            if (response.getData().getPercentageWriteoffPrice()>=0) {
                                iv_xzzje.setImageResource(R.mipmap.hong_ssss_2x);
                            } else{
                                iv_xzzje.setImageResource(R.mipmap.md_xia_arrow_2x);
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

    /**
     * Finds every view, sets the default range to today from 00:00:00 to 23:59:59, creates and
     * attaches all adapters, and wires the listeners. It starts no request itself; onViewCreated
     * starts the loaders once this returns.
     */
    private void initView(View view) {
        newMdBeans.clear();
        // Pages hold 10 rows, and loading begins at page 1.
        pagination = new Pagination();
        pagination.setPage(1);
        pagination.setRows(10);
        // These strings are read from the device clock once, here.
        dateNow = DateUtils.getTime("yyyy-MM-dd");
        monthNow = DateUtils.getTime("yyyy-MM");
        yearNow = DateUtils.getTime("yyyy");
        startTime = dateNow + " 00:00:00";
        endTime = dateNow + " 23:59:59";
        tv_day = view.findViewById(R.id.tv_day);
        // The day tab starts selected, which matches the "day" request in onViewCreated and the
        // range set above.
        tv_day.setSelected(true);
        tv_month = view.findViewById(R.id.tv_month);
        tv_year = view.findViewById(R.id.tv_year);
        tv_zdy = view.findViewById(R.id.tv_zdy);

        view_day = view.findViewById(R.id.view_day);
        view_month = view.findViewById(R.id.view_month);
        view_year = view.findViewById(R.id.view_year);
        view_zdy = view.findViewById(R.id.view_zdy);

        tv_price_shop = view.findViewById(R.id.tv_price_shop);
        tv_price_card = view.findViewById(R.id.tv_price_card);
        tv_price_up = view.findViewById(R.id.tv_price_up);
        tv_price_cancel = view.findViewById(R.id.tv_price_cancel);

        iv_mdys = view.findViewById(R.id.iv_mdys);
        iv_kjxf = view.findViewById(R.id.iv_kjxf);
        iv_gzje = view.findViewById(R.id.iv_gzje);
        iv_xzzje = view.findViewById(R.id.iv_xzzje);

        rv_mdys = view.findViewById(R.id.rv_mdys);
        tv_tk_all = view.findViewById(R.id.tv_tk_all);
        tv_tk_detail = view.findViewById(R.id.tv_tk_detail);
        piechart_ys = view.findViewById(R.id.piechart_ys);

        tv_chart_md = view.findViewById(R.id.tv_chart_md);
        tv_list_md = view.findViewById(R.id.tv_list_md);

        tv_chart_yd = view.findViewById(R.id.tv_chart_yd);
        tv_list_yd = view.findViewById(R.id.tv_list_yd);

        ev_mdxf_list = view.findViewById(R.id.ev_mdxf_list);
        ev_mdxf_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        ev_md_chart = view.findViewById(R.id.ev_md_chart);
        ev_md_chart.setLayoutManager(new LinearLayoutManager(getActivity()));

        rl_change_time = view.findViewById(R.id.rl_change_time);

        rl_bl = view.findViewById(R.id.rl_bl);
        tv_bl = view.findViewById(R.id.tv_bl);
        rv_bl = view.findViewById(R.id.rv_bl);
        tv_date = view.findViewById(R.id.tv_date);
        // The custom range starts with today at both ends.
        tv_date.setBegin(dateNow);
        tv_date.setEnd(dateNow);
        // Called when the custom range is confirmed. It reloads all five sections for that range,
        // with an empty period name for the headline request.
        tv_date.setCallBack(new DateRangeView.callBack() {
            @Override
            public void toNetSure() {
                startTime = tv_date.getBegin()+" 00:00:00";
                endTime = tv_date.getEnd()+" 23:59:59";
                initDataTop("");
                initDataMDYS(2);
                initDataMDXF(3);
                initDataYdYs();
                // The page is reset before initDataAll, so the new range replaces the list rather
                // than appending to it.
                pagination.setPage(1);
                initDataAll(1);
            }
        });
        tv_date.setTextColor(Color.parseColor("#FFFFFF"));
        // Channel rows are laid out two per line.
        rv_bl.setLayoutManager(new GridLayoutManager(getActivity(),2));

        rl_chart_yszb = view.findViewById(R.id.rl_chart_yszb);
        piechart_bl = view.findViewById(R.id.piechart_bl);

        rv_all_consume = view.findViewById(R.id.rv_all_consume);
        rv_all_consume.setLayoutManager(new LinearLayoutManager(getActivity()));

        tv_time = view.findViewById(R.id.tv_time);
        // Seeds the text the day picker later parses back as its preselected date.
        tv_time.setText(dateNow);

        newMdYsAdapter = new NewMdYsAdapter(getActivity());
        rv_mdys.setLayoutManager(new GridLayoutManager(getActivity(),2));
        rv_mdys.setAdapter(newMdYsAdapter);
        newMdYsAdapter.setCallBack(this);

        // initListener only registers handlers, and those handlers read the fields when they are
        // tapped. So the adapters created below are in place by the time any handler runs.
        initListener();

        newMdXfAdaper = new NewMdXfAdaper(getActivity());
        ev_mdxf_list.setAdapter(newMdXfAdaper);
        newMdXfAdaper.setCallBack(this);
        newMdXfChartAdapter = new NewMdXfChartAdapter(getActivity());
        ev_md_chart.setAdapter(newMdXfChartAdapter);

        newYdYsAdapter = new NewYdYsAdapter(getActivity());
        newYdYsAdapter.setCallBack(this);
        rv_bl.setAdapter(newYdYsAdapter);
        // The revenue adapter gets this fragment as its callback again; this is the same call made
        // a few lines up.
        newMdYsAdapter.setCallBack(this);
        newMdAllAdapter = new NewMdAllAdapter(getActivity());

        rv_all_consume.setAdapter(newMdAllAdapter);

        sp_all_list = view.findViewById(R.id.sp_all_list);
        // The footer and header views below supply the pull animations for this list.
        sp_all_list.setGive(SpringView.Give.BOTTOM);
        sp_all_list.setFooter(new FooterStatisticView(getActivity()));
        sp_all_list.setHeader(new DialogHeader());
        sp_all_list.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh does not reload; it only ends the pull animation.
                sp_all_list.onFinishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        // Runs one second after the pull-up. It advances to the next page,
                        // requests it and ends the footer animation straight away, without waiting
                        // for the response. initDataAll appends the rows when they arrive.
                        pagination.setPage(pagination.getPage() + 1);
                        initDataAll(1);
                        sp_all_list.onFinishFreshAndLoad();
                    }
                }, 1000L);

            }
        });
    }

    /**
     * Registers click handlers for the refund detail link, the two chart-or-list toggles, the four
     * period tabs and the period picker.
     */
    private void initListener() {
        tv_tk_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the refund detail screen for the range currently shown.
                StatisticsPzDetailActivity.Open(getActivity(),startTime,endTime);
            }
        });

        tv_chart_md.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the chart layout of the payment rows and highlights its toggle; the list
                // toggle reverses this.
                ev_md_chart.setVisibility(View.VISIBLE);
                ev_mdxf_list.setVisibility(View.GONE);
                tv_chart_md.setBackgroundColor(Color.parseColor("#D6D9EA"));
                tv_list_md.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        tv_list_md.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ev_mdxf_list.setVisibility(View.VISIBLE);
                ev_md_chart.setVisibility(View.GONE);
                tv_chart_md.setBackgroundColor(Color.TRANSPARENT);
                tv_list_md.setBackgroundColor(Color.parseColor("#D6D9EA"));
            }
        });

        tv_chart_yd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the channel list and shows the channel pie chart, highlighting the chart
                // toggle.
                rl_bl.setVisibility(View.GONE);
                rl_chart_yszb.setVisibility(View.VISIBLE);
                tv_chart_yd.setBackgroundColor(Color.parseColor("#D6D9EA"));
                tv_list_yd.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        tv_list_yd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_bl.setVisibility(View.VISIBLE);
                rl_chart_yszb.setVisibility(View.GONE);
                tv_chart_yd.setBackgroundColor(Color.TRANSPARENT);
                tv_list_yd.setBackgroundColor(Color.parseColor("#D6D9EA"));
            }
        });

        // Each period tab clears all four tabs, selects itself, sets the range and reloads all
        // five sections from page 1. The day tab covers today only.
        tv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanSelect();
                tv_day.setSelected(true);
                view_day.setVisibility(View.VISIBLE);
                tv_time.setText(dateNow);
                startTime = dateNow+" 00:00:00";
                endTime = dateNow+" 23:59:59";
                initDataTop("day");
                initDataMDYS(2);
                initDataMDXF(3);
                initDataYdYs();
                pagination.setPage(1);
                initDataAll(1);
                // Fixed periods hide the custom range view and show tv_time.
                tv_date.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
            }
        });

        tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanSelect();
                tv_month.setSelected(true);
                view_month.setVisibility(View.VISIBLE);
                tv_time.setText(monthNow);
                // Runs from the first of this month to the end of today: monthNow plus "-01" gives
                // that first day.
                startTime = monthNow+"-01 00:00:00";
                endTime = dateNow+" 23:59:59";
                initDataTop("month");
                initDataMDYS(2);
                initDataMDXF(3);
                initDataYdYs();
                pagination.setPage(1);
                initDataAll(1);
                tv_date.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
            }
        });

        tv_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanSelect();
                tv_year.setSelected(true);
                view_year.setVisibility(View.VISIBLE);
                tv_time.setText(yearNow+"");
                // Runs from the first of January of this year to the end of today.
                startTime = yearNow+"-01-01 00:00:00";
                endTime = dateNow+" 23:59:59";
                initDataTop("year");
                initDataMDYS(2);
                initDataMDXF(3);
                initDataYdYs();
                pagination.setPage(1);
                initDataAll(1);
                tv_date.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
            }
        });

        // Shows the range view in place of tv_time and loads whatever range it holds right now.
        // Later changes to that range come in through toNetSure.
        tv_zdy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanSelect();
                tv_zdy.setSelected(true);
                view_zdy.setVisibility(View.VISIBLE);
                tv_date.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.GONE);
                startTime = tv_date.getBegin()+" 00:00:00";
                endTime = tv_date.getEnd()+" 23:59:59";
                initDataTop("");
                initDataMDYS(2);
                initDataMDXF(3);
                initDataYdYs();
                pagination.setPage(1);
                initDataAll(1);
            }
        });

        // Opens a picker whose mode follows the selected tab: full date for day, year and month
        // for month, year only for year. With the custom tab selected, no branch matches and the
        // tap does nothing. The picker runs from 100 years back up to now and starts at the text
        // in tv_time.
        rl_change_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tv_day.isSelected()) {
                        new TimeSelectorHelper.Builder(getActivity())
                                .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {
                                        tv_time.setText(DateUtils.formatDate("yyyy-MM-dd", date));
                                        startTime = DateUtils.formatDate("yyyy-MM-dd", date)+" 00:00:00";
                                        endTime = DateUtils.formatDate("yyyy-MM-dd", date)+" 23:59:59";
                                        // The headline reload depends on the day tab still being
                                        // selected; the other four sections reload either way.
                                        if (tv_day.isSelected()) {
                                            initDataTop("day");
                                        }
                                        initDataMDYS(2);
                                        initDataMDXF(3);
                                        initDataYdYs();
                                        pagination.setPage(1);
                                        initDataAll(1);

                                    }
                                })
                                .setStartDate(getStartLimit())
                                .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy-MM-dd"))
                                .setMode(TimeSelectorHelper.MODE.YMD)
                                .setEndDate(getEndLimit())
                                .build().showDialog();
                    } else if (tv_month.isSelected()) {
                        new TimeSelectorHelper.Builder(getActivity())
                                .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {
                                        tv_time.setText(DateUtils.formatDate("yyyy-MM", date));
                                        // time has the form year-month, so s[0] is the year and
                                        // s[1] the two-digit month.
                                        String time = DateUtils.formatDate("yyyy-MM", date);
                                        String[] s = time.split("-");
                                        Logging.d(s.length+"");
                                        // month number without the leading zero
                                        replace = String.valueOf(Integer.parseInt(s[1]));

                                        startTime = time+"-01 00:00:00";
                                        // The current month ends today. Any other month ends on
                                        // its last day, found by getMonthLastDay, so a 30-day
                                        // month gets "-30 23:59:59".
                                        if (time.equals(monthNow)) {
                                            endTime = dateNow + " 23:59:59";
                                        } else {
                                            // The four branches cover every length a Gregorian
                                            // month can have, so one of them always sets endTime.
                                            if (getMonthLastDay(Integer.parseInt(s[0]),Integer.parseInt(replace)) == 28) {
                                                endTime = time + "-28 23:59:59";
                                            } else if (getMonthLastDay(Integer.parseInt(s[0]),Integer.parseInt(replace)) == 29) {
                                                endTime = time + "-29 23:59:59";
                                            }else if (getMonthLastDay(Integer.parseInt(s[0]),Integer.parseInt(replace)) == 30) {
                                                endTime = time + "-30 23:59:59";
                                            }else if (getMonthLastDay(Integer.parseInt(s[0]),Integer.parseInt(replace)) == 31) {
                                                endTime = time + "-31 23:59:59";
                                            }
                                        }
                                        if (tv_month.isSelected()) {
                                            initDataTop("month");
                                        }
                                        initDataMDYS(2);
                                        initDataMDXF(3);
                                        initDataYdYs();
                                        pagination.setPage(1);
                                        initDataAll(1);

                                    }
                                })
                                .setStartDate(getStartLimit())
                                .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy-MM"))
                                .setMode(TimeSelectorHelper.MODE.YM)
                                .setEndDate(getEndLimit())
                                .build().showDialog();
                    } else if (tv_year.isSelected()) {
                        new TimeSelectorHelper.Builder(getActivity())
                                .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {
                                        tv_time.setText(DateUtils.formatDate("yyyy", date));
                                        String time = DateUtils.formatDate("yyyy", date);
                                        // The current year ends today, and any earlier year ends
                                        // on the last day of December.
                                        if (time.equals(yearNow)){
                                            startTime = yearNow+"-01-01 00:00:00";
                                            endTime = dateNow+" 23:59:59";
                                        }else {
                                            startTime = time+"-01-01 00:00:00";
                                            endTime = time+"-12-31 23:59:59";
                                        }
                                        if (tv_year.isSelected()) {
                                            initDataTop("year");
                                        }
                                        initDataMDYS(2);
                                        initDataMDXF(3);
                                        initDataYdYs();
                                        pagination.setPage(1);
                                        initDataAll(1);
                                    }
                                })
                                .setStartDate(getStartLimit())
                                .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy"))
                                .setMode(TimeSelectorHelper.MODE.Y)
                                .setEndDate(getEndLimit())
                                .build().showDialog();
                    }
                }catch (Exception e){
                    // Any exception thrown while the picker is built or shown is only printed. No
                    // range has changed at that point, so the data stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears all four tab states and hides all four markers. Every caller then selects exactly one
     * tab, which keeps the rl_change_time branches unambiguous.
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
     * Earliest date the picker allows: 100 years before now.
     */
    private Calendar getStartLimit() {
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -100);
        return startDate;
    }

    /**
     * Latest date the picker allows. Adding zero years leaves it at now, so no future date can be
     * picked.
     */
    private Calendar getEndLimit() {
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 0);
        return endDate;
    }

    /**
     * Takes a 1-based month and returns its number of days. It sets a calendar to day 1 of that
     * month, then rolls the day back by one. roll wraps within the month without changing the
     * month, so day 1 becomes the last day: month 4 gives 30, and month 2 gives 28 or 29 depending
     * on the year.
     */
    public static int getMonthLastDay(int year, int month) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.YEAR, year);
//年份
        time.set(Calendar.MONTH, month - 1);
//月份，因为Calendar里的月份是从0开始计算，所以要-1
        time.set(Calendar.DAY_OF_MONTH, 1);
//日，设为一号
        time.roll(Calendar.DAY_OF_MONTH, -1);
//月份回滚一天，也就是最后一天
        return time.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Draws piechart_ys from the first element of data, so it runs only after initDataMDYS has
     * stored a response. The slices are recharge, cash spending, deposit presale and write-off,
     * colored by the list below in that order.
     */
    public void initChart() {
        List<PieEntry> entries = new ArrayList<>();
        // Same percent-of-total scheme as the other chart, using the first record only. For
        // example, recharge 300 out of 1200 gives 25.0. A zero total leaves the chart empty.
        if (this.data.get(0).getTotalPrice() == 0) {
            piechart_ys.clear();
            return;
        }
        entries.add(new PieEntry((float) ((float) data.get(0).getCashPayRecharge()/this.data.get(0).getTotalPrice()*100.0),"充值总额"));
        entries.add(new PieEntry((float) ((float) data.get(0).getCashPayMoney()/this.data.get(0).getTotalPrice()*100.0),"现金消费总额"));
        entries.add(new PieEntry((float) ((float) data.get(0).getCashPayAppointment()/this.data.get(0).getTotalPrice()*100.0),"定金预售总额"));
        entries.add(new PieEntry((float) ((float) data.get(0).getCashPayWriteoff()/this.data.get(0).getTotalPrice()*100.0),"销账总额"));

        List<Integer> list = new ArrayList<>();
        list.add(Color.parseColor("#9E20FE"));
        list.add(Color.parseColor("#E95747"));
        list.add(Color.parseColor("#B01FC8"));
        list.add(Color.parseColor("#0DA7FE"));

        PieDataSet dataSet = new PieDataSet(entries, null);
        dataSet.setSliceSpace(0f); //设置饼块之间的间隔
        dataSet.setColors(list); //设置饼块的颜色
        dataSet.setValueFormatter(new PercentFormatter());
        dataSet.setSelectionShift(5f);///设置饼块放大的长度

        // Above this line, data still names the field. From here on it names this local PieData,
        // which is why the field reads above go through this.data or come before this declaration.
        PieData data = new PieData(dataSet);
        Description description = new Description();    //这玩意能改变饼状图描述
        description.setText("");  //设置描述内容
        description.setTextColor(Color.RED);    //设置描述颜色
        description.setEnabled(false);  //是否显示

        piechart_ys.setDescription(description);          //设置描述,这个是右下角那个描述

        piechart_ys.getLegend().setFormSize(12f);   //设置最下面的显示不同颜色代表的含义的设置块的大小

        piechart_ys.setTransparentCircleRadius(100f);  //设置半透明圆环的半径

        // This chart's hole is smaller than the one in the channel chart, which uses 70.
        piechart_ys.setHoleRadius(55f);   //设置中间圆的半径

        piechart_ys.setDrawCenterText(false);   //设置是否在中间显示数值

        piechart_ys.setDrawHoleEnabled(true);
        piechart_ys.setDrawSliceText(false);
        piechart_ys.setRotationAngle(90);    //设置饼状图整体起始的角度
        piechart_ys.setRotationEnabled(true);    //设置是否允许手动旋转饼状图
        piechart_ys.setUsePercentValues(false);  //是否使用百分比显示

        piechart_ys.setData(data);
        piechart_ys.animateXY(1000, 1000);
    }

    /**
     * Positions follow the row order built in initDataMDYS: 0 recharge, 1 cash, 2 deposit presale,
     * 3 write-off. Any other position opens nothing, and each screen gets the current range.
     */
    @Override
    public void toSeeDetail(int pos) {
        if (pos == 0) {
            StatisticsRechargeDetailActivity.Open(getActivity(),startTime,endTime);
        } else if (pos == 1) {
            StatisticsCashDetailActivity.Open(getActivity(),startTime,endTime);
        } else if (pos == 2) {
            StatisticsEarnestDetailActivity.Open(getActivity(),startTime,endTime);
        } else if (pos == 3) {
            StatisticsCancelDetailActivity.Open(getActivity(),startTime,endTime);
        }
    }

    /**
     * Matches on the row name rather than its position. Each of the seven payment names passes its
     * own fixed number to CashPayDetailActivity: cash is 1 and card balance is 6, so the numbers
     * do not follow the list order. An unknown name opens nothing.
     */
    @Override
    public void toSeeDetailXf(int pos, String name) {
        if (name.equals("现金支付")) {
            CashPayDetailActivity.Open(getActivity(),startTime,endTime,1);
        } else if (name.equals("卡金支付")){
            CashPayDetailActivity.Open(getActivity(),startTime,endTime,6);
        }else if (name.equals("代金券支付")){
            CashPayDetailActivity.Open(getActivity(),startTime,endTime,7);
        }else if (name.equals("微信支付")){
            CashPayDetailActivity.Open(getActivity(),startTime,endTime,2);
        }else if (name.equals("支付宝支付")){
            CashPayDetailActivity.Open(getActivity(),startTime,endTime,3);
        }else if (name.equals("信用卡支付")){
            CashPayDetailActivity.Open(getActivity(),startTime,endTime,4);
        }else if (name.equals("储蓄卡支付")){
            CashPayDetailActivity.Open(getActivity(),startTime,endTime,5);
        }
    }

    /**
     * Positions follow the row order from initDataYdYs. Goods opens NewYdPayDetailActivity with 1,
     * and posters open NewPayPosterActivity with 4. Group buying and flash sale open
     * NewYdPayDetailActivity with 3 and 2.
     */
    @Override
    public void toseeYdDetail(int pos) {
        if (pos == 0) {
            NewYdPayDetailActivity.Open(getActivity(),startTime,endTime,1);
        } else if (pos == 1) {
            NewPayPosterActivity.Open(getActivity(),startTime,endTime,4);
        }else if (pos == 2) {
            NewYdPayDetailActivity.Open(getActivity(),startTime,endTime,3);
        }else if (pos == 3) {
            NewYdPayDetailActivity.Open(getActivity(),startTime,endTime,2);
        }
    }

}
