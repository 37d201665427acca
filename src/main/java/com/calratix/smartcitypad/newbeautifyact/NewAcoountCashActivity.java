/*
 * Shows a four-column grid of customer payment entries for the current shop over a date range that
 * defaults to today. Unlike the other account screens, it loads directly from
 * getShopCashPayAndMemberCashPay when created. The search button repeats that query for the range
 * chosen in the date view. Tapping an entry passes a member name and id back through goToDialog,
 * which opens ServiceDetailDialog in its cash variant.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galdara.cosmetology.view.DateRangeView;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.view.GridSpacingItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewAccountXJBean;
import com.calratix.smartcitypad.entity.ShopCashPayAndMemberCashPayBean;
import com.calratix.smartcitypad.newbeautifyadapter.ServiceCashAccountAdapter;
import com.calratix.smartcitypad.newbeautifydialog.ServiceDetailDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;

import java.util.List;

public class NewAcoountCashActivity extends BaseActivity implements ServiceCashAccountAdapter.goToDialog {
    private RelativeLayout rl;
    private EasyRecyclerView xv_cash;
    private List<NewAccountXJBean.DataBean.DateBean> data;
    private ImageView iv_back;
    private ServiceCashAccountAdapter serviceCashAccountAdapter;
    private FrameLayout fl_no_data;
    private DateRangeView tv_date;
    private TextView iv_to_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // This must follow initView, which creates tv_date and sets both ends to today, so the
        // first request covers today only.
        initData(Constant.getShopInfo().getId(), tv_date.getBegin(), tv_date.getEnd());


    }

    /**
     * The shop id stays an int here, unlike the string ids used by the other screens' requests.
     */
    private void initData(int id, String cron_date, String cron_date1) {
        // The indicator is dismissed in both callbacks.
        Progress.show(this);
        MyApiWrapper.getInstance().getShopCashPayAndMemberCashPay(id, cron_date, cron_date1)
                .execute(new BeanCallback<ShopCashPayAndMemberCashPayBean>() {
                    @Override
                    protected void onSuccess(ShopCashPayAndMemberCashPayBean response, int id) {
                        Progress.dismiss();
                        // The response itself is null-checked as well. Only a non-empty customer
                        // pay list fills the grid; any other case shows the no-data view.
                        if (response != null && response.getData() != null
                                && response.getData().getCustomerPayList() != null && response.getData().getCustomerPayList().size() > 0) {
                            xv_cash.setVisibility(View.VISIBLE);
                            fl_no_data.setVisibility(View.GONE);
                            // Clearing first makes each search replace the grid contents.
                            serviceCashAccountAdapter.clear();
                            serviceCashAccountAdapter.addAll(response.getData().getCustomerPayList());
                            serviceCashAccountAdapter.notifyDataSetChanged();
                        } else {
                            xv_cash.setVisibility(View.GONE);
                            fl_no_data.setVisibility(View.VISIBLE);

                        }
                    }


                    @Override
                    protected void onFailure(String msg) {
                        // Unlike the other screens, a failure also hides the grid and shows the
                        // no-data view.
                        Progress.dismiss();
                        xv_cash.setVisibility(View.GONE);
                        fl_no_data.setVisibility(View.VISIBLE);
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_account_cash;
    }

    private void initView() {
        rl = findViewById(R.id.rl);
        setImmerseLayout(rl);
        iv_back = findViewById(R.id.iv_back);
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        xv_cash = (EasyRecyclerView) findViewById(R.id.xv_cash);
        xv_cash.setLayoutManager(new GridLayoutManager(this, 4));

        int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.z20);
        int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.z20);
        // The same z20 spacing is used in both directions.
        xv_cash.addItemDecoration(new GridSpacingItemDecoration(xv_cash.getRecyclerView(), horizontalSpacing, verticalSpacing, false));
        serviceCashAccountAdapter = new ServiceCashAccountAdapter(this);
        xv_cash.setAdapter(serviceCashAccountAdapter);
        serviceCashAccountAdapter.setToDialog(this);
        tv_date = findViewById(R.id.tv_date);
        // Both ends of the range are set to today's date in yyyy-MM-dd form.
        String time = DateUtils.getTime("yyyy-MM-dd");
        tv_date.setBegin(time);
        tv_date.setEnd(time);
        fl_no_data = (FrameLayout) findViewById(R.id.fl_no_data);
        iv_to_search = findViewById(R.id.iv_to_search);
        iv_to_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-reads the shop id and the current range on each click.
                initData(Constant.getShopInfo().getId(), tv_date.getBegin(), tv_date.getEnd());
            }
        });
    }

    @Override
    public void goToDialog(int id, String memberName ,int memberId) {
        // Type 2 selects the cash variant of the dialog. It receives the tapped member's name and
        // id, with waiter id 0; end is passed before begin.
        new ServiceDetailDialog(this, tv_date.getEnd(), tv_date.getBegin(),2,memberName,memberId,0).show();
    }
}
