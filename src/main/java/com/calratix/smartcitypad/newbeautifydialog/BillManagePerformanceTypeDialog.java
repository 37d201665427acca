/*
 * Shows a right-hand panel listing fixed performance types. Which set is listed depends on tag,
 * and each entry carries a numeric code. Tapping a row comes back through goToSelect, which keeps
 * at most one entry checked. When the dialog is dismissed, whether by back or by confirm, the
 * checked entry is passed to callBack, and nothing is sent if none is checked.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.BillPerformanceTypeBean;
import com.calratix.smartcitypad.newbeautifyadapter.BillPerformanceTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class BillManagePerformanceTypeDialog extends Dialog implements BillPerformanceTypeAdapter.callBack {
    Context context;
    private EasyRecyclerView ls;

    private BillPerformanceTypeAdapter billPerformanceTypeAdapter;

    private List<BillPerformanceTypeBean> billPerformanceTypeBeans;
    /**
     * 0, 1 and 2 select the three fixed lists built in initView. Any other value leaves the list
     * empty.
     */
    private int tag = 0;


    public BillManagePerformanceTypeDialog(Context context, int tag) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.tag = tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_performance_type);
        getWindow().setGravity(Gravity.RIGHT);
        initView();
    }


    private void initView() {
        billPerformanceTypeBeans = new ArrayList<>();
        // The second argument is the code sent back, not the position. With tag 0 the codes are 1,
        // 2 and 4, so the third row carries 4.
        if (tag == 0) {
            billPerformanceTypeBeans.add(new BillPerformanceTypeBean("充值", 1));
            billPerformanceTypeBeans.add(new BillPerformanceTypeBean("现金消费", 2));
            billPerformanceTypeBeans.add(new BillPerformanceTypeBean("账户余额消费", 4));
        } else if (tag == 1) {
            billPerformanceTypeBeans.add(new BillPerformanceTypeBean("充值业绩", 1));
            billPerformanceTypeBeans.add(new BillPerformanceTypeBean("现金购买商品", 2));
            billPerformanceTypeBeans.add(new BillPerformanceTypeBean("现金消费服务", 3));
            billPerformanceTypeBeans.add(new BillPerformanceTypeBean("现金购买服务卡项", 4));
            billPerformanceTypeBeans.add(new BillPerformanceTypeBean("余额购买商品", 5));
            billPerformanceTypeBeans.add(new BillPerformanceTypeBean("余额消费服务", 6));
            billPerformanceTypeBeans.add(new BillPerformanceTypeBean("余额购买服务卡项", 7));
            billPerformanceTypeBeans.add(new BillPerformanceTypeBean("普通服务业绩", 8));
            billPerformanceTypeBeans.add(new BillPerformanceTypeBean("指定服务业绩", 9));
        } else if (tag == 2) {
            billPerformanceTypeBeans.add(new BillPerformanceTypeBean("充值业绩", 1));
            billPerformanceTypeBeans.add(new BillPerformanceTypeBean("现金购买商品", 2));
            billPerformanceTypeBeans.add(new BillPerformanceTypeBean("现金消费服务", 3));
            billPerformanceTypeBeans.add(new BillPerformanceTypeBean("现金购买服务卡项", 4));
        }

        // Back only dismisses, and the dismiss listener still reports any checked entry, just as
        // confirm does.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ls = findViewById(R.id.ls);
        ls.setLayoutManager(new LinearLayoutManager(getContext()));
        ls.setVerticalScrollBarEnabled(false);
        ls.addItemDecoration(new SpaceItemDecoration(10));
        ls.setFocusable(false);
        billPerformanceTypeAdapter = new BillPerformanceTypeAdapter(context);
        ls.setAdapter(billPerformanceTypeAdapter);
        // The adapter is cleared before the fixed list is added, so the rows match
        // billPerformanceTypeBeans in order.
        billPerformanceTypeAdapter.clear();
        billPerformanceTypeAdapter.addAll(billPerformanceTypeBeans);
        billPerformanceTypeAdapter.notifyDataSetChanged();
        // Registers this dialog so that row taps reach goToSelect with the tapped position.
        billPerformanceTypeAdapter.setCallBack(this);

        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This loop calls toSelect once per checked entry. Because goToSelect keeps at
                // most one checked, that means one call or none.
                if (callBack != null) {
                    for (BillPerformanceTypeBean billPerformanceTypeBean : billPerformanceTypeBeans) {
                        if (billPerformanceTypeBean.isCheck()) {
                            callBack.toSelect(billPerformanceTypeBean);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params =
                getWindow().getAttributes();
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    /**
     * Stays null unless setCallBack is called, in which case dismissal reports nothing.
     */
    callBack callBack;


    @Override
    public void goToSelect(int position) {
        if (billPerformanceTypeBeans.get(position).isCheck()) {
            billPerformanceTypeBeans.get(position).setCheck(false);
        } else {
            for (BillPerformanceTypeBean bean : billPerformanceTypeBeans) {
                bean.setCheck(false);
            }
            billPerformanceTypeBeans.get(position).setCheck(true);
        }
        // Redraws all rows, since checking one row can clear another.
        billPerformanceTypeAdapter.notifyDataSetChanged();
    }

    public void setCallBack(BillManagePerformanceTypeDialog.callBack callBack) {
        this.callBack = callBack;
    }

    public interface callBack {
        /**
         * Receives the checked entry itself, so both its label and its code are available to the
         * caller.
         */
        void toSelect(BillPerformanceTypeBean string);
    }

}
