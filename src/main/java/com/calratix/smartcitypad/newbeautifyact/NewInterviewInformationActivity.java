/*
 * Shows the member passed in the intent and lists that member's interview records for one month of
 * one year. The month query `input` is always built as "year-month", with months 1–9 zero-padded.
 * It is rebuilt, and `initData` reruns, whenever the month strip, the year picker or an "addFinsh"
 * EventBus message changes or confirms the selection. `initData` fetches the records and switches
 * the grid between the records and the empty panel. Tapping the add button opens an add dialog,
 * and tapping a record opens an edit dialog for it. EventBus registration in `initView` is paired
 * with unregistration in `onDestroy`.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewInterviewListBean;
import com.calratix.smartcitypad.entity.SearchMemberBean;
import com.calratix.smartcitypad.newbeautifyadapter.MonthAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewInterViewAdapter;
import com.calratix.smartcitypad.newbeautifydialog.NewAddInterViewDialog;
import com.calratix.smartcitypad.newbeautifydialog.NewChangeInterViewDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewInterviewInformationActivity extends BaseActivity implements  MonthAdapter.callBack,NewInterViewAdapter.ToChangeDialog {
    /**
     * Horizontal strip of month labels; `MonthAdapter` reports taps back through `toChangeData`.
     */
    private EasyRecyclerView ev_month;

    private TextView tv_name,tv_tell,tv_brithday,tv_id,tv_time,tv_year,tv_add_interview;
    private SearchMemberBean.DataBean dataBean;
    private LinearLayout ll_has_data, ll_no_data,ll_change_year;
    /**
     * The twelve labels "1月" to "12月" in order, so a label's index is its month minus one.
     */
    List<String> strings = new ArrayList<>();
    private MonthAdapter monthAdapter;
    private EasyRecyclerView ev_data;
    private NewInterViewAdapter newInterViewAdapter;
    /**
     * Month query key sent with the member id, e.g. month 3 gives the suffix "-03" and month 11
     * gives "-11".
     */
    private String input;
    /**
     * `month` is 1-based (1 to 12) to match the labels; together with `year` it fully decides
     * `input`.
     */
    private int month,year;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `initView` must run first: it reads the member from the intent, sets `input` and creates
        // the adapter that `initData` fills.
        initView();
        initData(input);
    }

    /**
     * Shows the progress overlay and queries the member's interviews for the given month; both
     * callbacks dismiss the overlay.
     */
    private void initData(String input) {
        Progress.show(this);
        MyApiWrapper.getInstance().getInterviewList(dataBean.getId(),input)
                .execute(new BeanCallback<NewInterviewListBean>() {
                    @Override
                    protected void onSuccess(NewInterviewListBean response, int id) {
                        Progress.dismiss();
                        // Null data and an empty list are treated alike: the no-data panel is
                        // shown and the grid is hidden.
                        if (response.getData()!=null&&response.getData().size()>0){
                            ev_data.setVisibility(View.VISIBLE);
                            ll_no_data.setVisibility(View.GONE);
                            // Clearing first keeps the previous month's records from staying
                            // alongside the new ones.
                            newInterViewAdapter.clear();
                            newInterViewAdapter.addAll(response.getData());
                            newInterViewAdapter.notifyDataSetChanged();
                        }else {
                            ll_no_data.setVisibility(View.VISIBLE);
                            ev_data.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        // On failure the grid is hidden, so stale records from an earlier month
                        // are not left visible.
                        ll_no_data.setVisibility(View.VISIBLE);
                        ev_data.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_new_interview_information;
    }

    private void initView() {

        // The member bean is dereferenced right below and in every `initData` call, so the intent
        // must carry "accountMember".
        dataBean = (SearchMemberBean.DataBean) getIntent().getSerializableExtra("accountMember");

        for (int i = 0; i < 12;i++){
            strings.add((i+1)+"月");
        }

        setImmerseLayout((LinearLayout) findViewById(R.id.ll));
        // Registered here so `getString` receives posted strings; `onDestroy` unregisters.
        EventBus.getDefault().register(this);
        ImageView iv_back = findViewById(R.id.iv_back);
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });

        tv_name = findViewById(R.id.tv_name);
        tv_name.setText(dataBean.getMemberName());

        tv_tell = findViewById(R.id.tv_tell);
        tv_tell.setText(dataBean.getMobile());

        tv_brithday = findViewById(R.id.tv_brithday);
        tv_brithday.setText("生日："+dataBean.getBirthday());

        tv_id = findViewById(R.id.tv_id);
        tv_id.setText("会员编号："+dataBean.getCardNumber());

        tv_time = findViewById(R.id.tv_time);
        tv_time.setText("开卡时间："+dataBean.getCreateTime());

        tv_year = findViewById(R.id.tv_year);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // `Calendar.MONTH` is 0-based, so one is added to get 1 to 12.
        month = c.get(Calendar.MONTH)+1;
        if (month<=9){
            input = year+"-0"+month;
        }else {
            input = year+"-"+month;
        }
        ll_no_data = findViewById(R.id.ll_no_data);
        tv_year.setText(String.valueOf(year));
        ll_change_year = findViewById(R.id.ll_change_year);
        ll_change_year.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                try {
                    TimeSelectorHelper.Builder b = new TimeSelectorHelper.Builder(NewInterviewInformationActivity.this);
                    // Only the year changes here; the month part comes from the month field, which
                    // holds the month selected on the strip.
                    b.setOnTimeSelectorListener((OnTimeSelectListener) (date, v1) -> {
                        // The picker runs in year-only mode; the chosen date is formatted as
                        // "yyyy" and parsed back into `year`.
                        tv_year.setText(DateUtils.formatDate("yyyy",date));
                        year = Integer.parseInt(tv_year.getText().toString().trim());
                        if (month<=9){
                            input = year+"-0"+month;
                        }else {
                            input = year+"-"+month;
                        }
                        initData(input);
                    });
                    // The picker opens on the year currently shown and is bounded to 100 years
                    // either side of now.
                    TimeSelectorHelper timeSelectorHelper = b.setStartDate(
                            getStartLimit())
                            .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_year.getText().toString(),"yyyy"))
                            .setMode(TimeSelectorHelper.MODE.Y)
                            .setEndDate(getEndLimit())
                            .build();
                    timeSelectorHelper
                            .showDialog();
                }catch (Exception e){
                    // Any exception while building or showing the picker is only printed; the
                    // screen keeps its current year.
                    e.printStackTrace();
                }
            }
        });

        ev_month = findViewById(R.id.ev_month);
        ev_data = findViewById(R.id.ev_data);
        // Interview records are laid out in a two-column grid.
        ev_data.setLayoutManager(new GridLayoutManager(this,2));
        ev_data.setVerticalScrollBarEnabled(false);
        ev_data.setFocusable(false);
        tv_add_interview = findViewById(R.id.tv_add_interview);
        tv_add_interview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add dialog receives the member bean.
                NewAddInterViewDialog newAddInterViewDialog = new  NewAddInterViewDialog(NewInterviewInformationActivity.this, dataBean);
                newAddInterViewDialog.show();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        ev_month.setLayoutManager(manager);
        ev_data.setHorizontalScrollBarEnabled(false);
        ev_month.setHorizontalScrollBarEnabled(false);
        monthAdapter = new MonthAdapter(this);
        ev_month.setAdapter(monthAdapter);
        monthAdapter.addAll(strings);
        monthAdapter.setCallBack(this);
        // Finds the label for the current month, e.g. month 7 is "7月" at index 6, and highlights
        // it.
        int index = strings.indexOf(month + "月");
        monthAdapter.setSelectId(index);

        newInterViewAdapter = new NewInterViewAdapter(this);
        ev_data.setAdapter(newInterViewAdapter);
        // The adapter calls back into `toGoChange` with the tapped position.
        newInterViewAdapter.setToChangeDialog(this);
    }

    @Override
    public void toChangeData(String month,int id) {
        try{
            String[] data = month.split("月");
            this.month = Integer.parseInt(data[0]);
            if(Integer.parseInt(data[0])<=9){
                input = year+"-0"+data[0];
            }else {
                input = year+"-"+data[0];
            }
            // The highlight is updated before the reload starts.
            monthAdapter.setSelectId(id);
            initData(input);
        }catch (Exception e){

        }
    }
    /**
     * Only "addFinsh" triggers a reload of the selected month in the current year. A null string
     * throws inside the try block and is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  getString(final String string){
        try{
            if (string.equals("addFinsh")){
                if (month<=9){
                    input = year+"-0"+month;
                }else {
                    input = year+"-"+month;
                }
                initData(input);
            }
        }catch (Exception e){
            Logging.e(e.toString());
        }
    }
    @Override
    public void toGoChange(int poistion) {
       // poistion indexes the adapter's current data.
       NewInterviewListBean.DataBean dataBean = newInterViewAdapter.getAllData().get(poistion);
        // The edit dialog is given the tapped record.
        NewChangeInterViewDialog newChangeInterViewDialog = new NewChangeInterViewDialog(this,dataBean);
        newChangeInterViewDialog.show();

    }

    /**
     * Lower bound for the year picker: now minus 100 years.
     */
    private Calendar getStartLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -100);
        return calendar;
    }

    /**
     * Upper bound for the year picker: now plus 100 years.
     */
    private Calendar getEndLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, +100);
        return calendar;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before `super.onDestroy` so no further events reach this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
