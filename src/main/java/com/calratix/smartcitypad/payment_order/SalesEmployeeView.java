/*
 * Builds the list of salespeople who share one order's amount and turns it into request
 * parameters. A person is chosen by clicking a name field, which records the target in `index` and
 * calls `Controller.openMenu`; the choice then comes in through `setUser`, either into the header
 * row or into an existing row. The add button copies the header person and the last total from
 * `setPerformance` into a new row. On each bind, a row's performance is reset to an even split of
 * `allMoney` across all rows, and typing in the row's field overwrites it. `assembleValue` reads
 * the rows and writes `backUserList` with each row's share of the summed performance.
 */
package com.calratix.smartcitypad.payment_order;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.util.CheckNull;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.Logging;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.entity.SaleListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：销售人员
 */
public class SalesEmployeeView extends BaseViewContainer<Void> {

    private RecyclerView salesRecyclerView;

    private TextView userNameTxt;

    private SalesEmployeeAdapter adapter;

    private SaleListBean.DataBean personListEntity;

    private EditText performanceEdt;

    private Controller mController;

    private OnTotalAmountDataSource totalAmontDataSource;
    /**
     * Sum of all row performances, rebuilt at the start of each `assembleValue` call and used as
     * the divisor for `achPercentage`.
     */
    private Double totalSalesmanval = 0d;
    /**
     * Target of the next `setUser` call: -1 means the header fields, and a value of 0 or more is a
     * row position. It starts at 0 until a name field is clicked.
     */
    private int index;
    /**
     * Last total passed to `setPerformance`; each new row copies it into its `allMoney`.
     */
    private double allMoney;

    public SalesEmployeeView(Context context, OnTotalAmountDataSource onTotalAmontDataSource, Controller controller) {

        super(context);
        this.mController = controller;
        this.totalAmontDataSource = CheckNull.checkEmpty(onTotalAmontDataSource);
        this.salesRecyclerView = (RecyclerView) rootView.findViewById(R.id.pay_order_recycler_view_sales);
        this.userNameTxt = (TextView) rootView.findViewById(R.id.pay_order_txt_select_user);
        this.performanceEdt = (EditText) rootView.findViewById(R.id.pay_order_edt_input_performance);
        this.salesRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Turns off the list's own nested scrolling, so it moves with the containing layout.
        this.salesRecyclerView.setNestedScrollingEnabled(false);
        this.adapter = new SalesEmployeeAdapter(mContext);
        this.salesRecyclerView.setAdapter(this.adapter);

        initListener();
    }

    private void initListener() {

        this.userNameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the header as the target, so the next `setUser` fills the header and not a
                // row.
                SalesEmployeeView.this.index = -1;
                if (mController == null)
                    return;

                mController.openMenu();
            }
        });

        this.rootView.findViewById(R.id.pay_order_txt_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里需要给默认数据
                if (personListEntity == null) {
                    personListEntity = new SaleListBean.DataBean();
                    personListEntity.setBackUserName("");//员工姓名
                    personListEntity.setId("");//员工ID
                }
                SalesEmployeeEntity entity = new SalesEmployeeEntity();
                entity.userName = personListEntity.getBackUserName();
                entity.userId = personListEntity.getId();
                // Only a starting value: `convert` overwrites `performance` with the even split
                // when the row is bound.
                entity.performance = SafeObject.parseDouble(allMoney + "");
                entity.allMoney = SafeObject.parseDouble(allMoney + "");
                adapter.getDatas().add(entity);
                adapter.notifyDataSetChanged();
                // Clears the picked person and the header fields, so the next add starts empty
                // unless a new person is chosen.
                personListEntity = null;
                userNameTxt.setText("");
                // The divider is shown once a row exists; the row delete handler hides it again
                // when the list becomes empty.
                rootView.findViewById(R.id.pay_order_sales_line).setVisibility(View.VISIBLE);
                performanceEdt.setText("");
            }
        });
    }

    /**
     * Stores the new total. With no rows, it only shows the total in the header field. Otherwise
     * it updates every row's `allMoney`, so the delayed refresh re-binds the rows and recomputes
     * each share.
     */
    public void setPerformance(double performance) {
        this.allMoney = performance;
        if (CheckNull.isEmpty(this.adapter.getDatas())) {
            this.performanceEdt.setText(MathHelper.decimalFormat(performance));
        } else {
            for (SalesEmployeeEntity bean : this.adapter.getDatas()) {
                bean.allMoney = allMoney;
            }
        }

        // Refreshes after 200 ms on a Handler bound to the calling thread's Looper, so the rows
        // re-split the new total; for example, 300 across 3 rows gives 100 each.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 200);

    }

    @Override
    protected View createView() {
        return View.inflate(mContext, R.layout.view_pay_order_sales_container, null);
    }

    @Override
    public void bindData(Void data) {
    }

    @Override
    public void refreshPage(Void data) {

    }


    /**
     * Called when any name field is clicked, after `index` has been set, so the caller's later
     * `setUser` knows where the person goes.
     */
    public interface Controller {
        void openMenu();
    }


    public class SalesEmployeeAdapter extends CommonAdapter<SalesEmployeeEntity> {

        public SalesEmployeeAdapter(Context context) {
            super(context, R.layout.item_pay_order_sales, new ArrayList<SalesEmployeeEntity>());
        }

        @Override
        protected void convert(ViewHolder holder, final SalesEmployeeEntity entity, final int position) {

            // Keeps this holder out of reuse for other positions, since the watcher added below is
            // tied to this row's entity and is not removed here.
            holder.setIsRecyclable(false);
            TextView userNameTxt = holder.getView(R.id.pay_order_item_txt_select_user);
            userNameTxt.setText(entity.userName);
            final EditText performanceEdt = holder.getView(R.id.pay_order_item_edt_input_performance);
            // Even split on every bind: with allMoney 500 and 2 rows, each row gets 250, and any
            // value typed earlier is replaced whenever the list is notified.
            entity.performance = entity.allMoney / getDatas().size();
            performanceEdt.setText(MathHelper.decimalFormat(entity.allMoney / getDatas().size()));
            try {
                performanceEdt.addTextChangedListener(new TextWatcherCompat() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The trimmed text goes through `SafeObject.parseDouble`, so the entity
                        // holds whatever amount is currently in the field.
                        String str = s.toString().trim();
                        entity.performance = SafeObject.parseDouble(str);
                    }
                });
            } catch (Exception e) {
                Logging.d(e.toString());
            }


            userNameTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Points the next `setUser` at this row, so choosing a person replaces this
                    // row's name and id.
                    index = position;
                    if (mController == null)
                        return;

                    mController.openMenu();
                }
            });

            holder.setOnClickListener(R.id.pay_order_img_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time. The full notify re-binds the
                    // remaining rows, which then split `allMoney` by the new count.
                    adapter.getDatas().remove(position);
                    adapter.notifyDataSetChanged();

                    if (CheckNull.isEmpty(adapter.getDatas()))
                        rootView.findViewById(R.id.pay_order_sales_line).setVisibility(View.INVISIBLE);

                }
            });


        }
    }

    public void setUser(SaleListBean.DataBean entity) {

        // A row target updates that row's id and name in place and redraws only that item.
        // Otherwise the person goes to the header, waiting for the add button.
        if (this.index >= 0) {
            SalesEmployeeEntity employeeEntity = adapter.getDatas().get(this.index);
            employeeEntity.userId = entity.getId();
            employeeEntity.userName = entity.getBackUserName();
            adapter.notifyItemChanged(this.index, employeeEntity);
        } else {

            this.personListEntity = entity;
            this.userNameTxt.setText(this.personListEntity.getBackUserName());
            //获取剩余价格
            double price = getResidualPrice();
            // The header amount is filled only when something is left to assign; a remainder of 0
            // leaves the field as it was.
            if (price > 0)
                this.performanceEdt.setText(MathHelper.decimalFormat(price));
        }
    }

    /**
     * Returns the order total minus all row performances, floored at 0. With no rows it returns
     * the full total. Example: total 500 with rows 200 and 150 gives 150; rows 300 and 300 give 0.
     */
    private double getResidualPrice() {
        List<SalesEmployeeEntity> list = adapter.getDatas();
        double totalAmount = totalAmontDataSource.getTotalAmount();
        if (CheckNull.isEmpty(list))
            return totalAmount;

        double temp = 0;
        for (SalesEmployeeEntity bean : list) {
            temp += bean.performance;
        }

        temp = totalAmount - temp;
        return temp < 0 ? 0 : temp;
    }

    public void assembleValue(ApiParameter<String, Object> request) {

        List<SalesEmployeeEntity> list = adapter.getDatas();
        // An empty row list is sent as the list itself under `backUserList`, with no percentage
        // work.
        if (CheckNull.isEmpty(list)) {
            request.add("backUserList", list);
            return;
        }

        List<ApiParameter> salesEmployeeList = new ArrayList<>();

        totalSalesmanval = 0d;
        for (int i = 0; i < list.size(); i++) {
            totalSalesmanval += list.get(i).performance;
        }
        // A zero sum is replaced by 1 to avoid 0/0; the shares then come out as each performance
        // divided by 1.
        if (totalSalesmanval == 0D) {
            totalSalesmanval = 1D;
        }

        for (SalesEmployeeEntity bean : list) {

            ApiParameter parameter = new ApiParameter();
            salesEmployeeList.add(parameter
                    .add("salesman", bean.userName)
                    .add("salesmanval", bean.performance)
                    .add("salesmanId", bean.userId)
                    .add("achPercentage", MathHelper.getIntTwoString(bean.performance / totalSalesmanval.doubleValue())));

        }

        request.add("backUserList", salesEmployeeList);

    }

    /**
     * Supplies the order total that `getResidualPrice` subtracts the row amounts from.
     */
    public interface OnTotalAmountDataSource {

        double getTotalAmount();

    }


}
