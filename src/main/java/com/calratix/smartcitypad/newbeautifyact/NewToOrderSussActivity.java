/*
 * Shows the goods of a single order. initView reads orderId from the intent and attaches
 * SucceedForNewAdapter to the list. initData then fetches the order and passes its presale info
 * list to the adapter and its actual pay to the amount text. Leaving the screen, by the close icon
 * or by back, posts the string event "count" on the default EventBus.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.OrderEntity;
import com.calratix.smartcitypad.newbeautifyadapter.SucceedForNewAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewToOrderSussActivity extends BaseActivity {
    private ListView ls;
    private ImageView iv_close;
    private TextView tx_money;
    private SucceedForNewAdapter succeedForNewAdapter;
    /**
     * Read from the intent's orderId extra, 0 when absent, and sent to getOrderGoods.
     */
    int orderId;
    /**
     * Still unset when the adapter is built in initView; it is filled from the response and handed
     * to the adapter through Update.
     */
    private List<OrderEntity.DataBean.PresaleInfoListBean> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it sets orderId and the adapter, which the request and
        // its callback use.
        initView();
        initData();
    }
    private void initData() {
        Progress.show(this,"");
        MyApiWrapper.getInstance().getOrderGoods(orderId).execute(new BeanCallback<OrderEntity>() {
            @Override
            protected void onSuccess(OrderEntity response, int id) {
              Progress.dismiss();
              // A null data field leaves the list and the amount unchanged. The amount is
              // formatted by StringUtils.twoDecimal and prefixed with "¥".
              if (response.getData()!=null)
              {
                  list = response.getData().getPresaleInfoList();
                  succeedForNewAdapter.Update(list);
                  tx_money.setText("¥" + StringUtils.twoDecimal(response.getData().getActualPay()));
              }
            }
            @Override
            protected void onFailure(String message) {
                // A failure only dismisses the dialog and logs the message; the user sees nothing.
                Progress.dismiss();
                Logging.e(message.toString());

            }
        });

    }

    private void initView() {
        setImmerseLayout((RelativeLayout) findViewById(R.id.rl));
        orderId = getIntent().getIntExtra("orderId",0);
        ls = (ListView) findViewById(R.id.ls);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tx_money = (TextView) findViewById(R.id.tx_money);
        succeedForNewAdapter = new SucceedForNewAdapter(this,list);
        ls.setAdapter(succeedForNewAdapter);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after the default back handling, so subscribers receive "count" each time this
        // screen is left, whether by back or by the close icon.
        EventBus.getDefault().post("count");
    }
    @Override
    public int getLayoutId() {
        return R.layout.act_newtoorder_suss;
    }


}
