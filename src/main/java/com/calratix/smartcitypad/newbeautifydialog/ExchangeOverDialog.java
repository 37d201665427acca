/*
 * Shows a right-anchored, full-height list of the records held in an ExChangeBean.DataBean.
 * initView creates the adapter over recodeListBean and seeds it from the constructor's dataBean
 * when that bean and its record list are non-null. toCheckData sends a code with the current
 * shop's id and merchant id and the user's id, and passes any returned records to the same
 * adapter's appendToList. Because the adapter is created in onCreate, toCheckData works only after
 * the dialog has been created.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ExChangeBean;
import com.calratix.smartcitypad.newbeautifyadapter.ExchangeOverAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

public class ExchangeOverDialog extends Dialog {

    String input;
    Context context;
    private ExchangeOverAdapter exchangeOverAdapter;
    /**
     * Backing list handed to the adapter at creation; records are added only through the adapter.
     */
    private List<ExChangeBean.DataBean.RecodeListBean> recodeListBean = new ArrayList<>();
    private ExChangeBean.DataBean dataBean;

    public ExchangeOverDialog(@NonNull Context context, String input, ExChangeBean.DataBean dataBean) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.input = input;
        this.dataBean = dataBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_over);
        // Gravity is set here after setContentView, while onStart applies the size.
        getWindow().setGravity(Gravity.RIGHT);
        initView();

    }

    /**
     * Precondition: onCreate must have run, or exchangeOverAdapter is still null when a successful
     * response arrives.
     */
    public void toCheckData(final String s) {
        Progress.show(context);
        MyApiWrapper.getInstance().checkExchangeCodeV2(s, Constant.getShopInfo().getId(), Constant.getUser().getId(),
                Constant.getShopInfo().getMerchantId()).execute(new BeanCallback<ExChangeBean>() {
            @Override
            protected void onSuccess(ExChangeBean newAddDataBean, int id) {
                Progress.dismiss();
                // With no data or no record list, the indicator is hidden and nothing else
                // happens; no message is shown.
                if (newAddDataBean.getData() != null) {
                    if (newAddDataBean.getData().getRecodeList() != null) {
                        exchangeOverAdapter.appendToList(newAddDataBean.getData().getRecodeList());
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

    private void initView() {
        RecyclerView ls = (RecyclerView) findViewById(R.id.rv_list);
        ls.setLayoutManager(new LinearLayoutManager(context));
        exchangeOverAdapter = new ExchangeOverAdapter(context, recodeListBean);
        ls.setAdapter(exchangeOverAdapter);
        // A null dataBean or record list leaves the list empty until toCheckData returns records.
        if (dataBean != null) {
            if (dataBean.getRecodeList() != null) {
                exchangeOverAdapter.appendToList(dataBean.getRecodeList());
                // Refreshes the view explicitly after the seed records are appended.
                exchangeOverAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Same sizing as the other side panels: a width from a dimension resource and full height,
        // applied on each start.
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = ActionBar.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }
}
