/*
 * A right-side picker that loads the salesman list for the current merchant and shop and lets the
 * user mark one entry. Taps in the list go through OnClickToSaleList. Matches from a search dialog
 * mark entries by id in the same responseData objects the adapter shows. On confirm, each marked
 * entry is passed to Callback.OnSelectCZYG and the dialog closes.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.MemberAccountBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.entity.ZJSBean;
import com.calratix.smartcitypad.newbeautifyadapter.MemberAccountAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.SaleListAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.ZJSAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;

import java.util.List;

public class PresellPayOrderSaleListDialog extends Dialog implements SaleListAdapter.OnclickToSelectForRM {
    int TAG;
    private EasyRecyclerView ls;
    private ImageView iv_back;
    private ImageView iv_search;
    private TextView tv_sure;
    int indexes = 0;
    int indexesale = 0;
    int zjsId = 0;
    public PresellPayOrderSaleListDialog(Context context) {
        super(context, R.style.circle_base_dialog_style);
        // Gravity is set in the constructor, before onCreate. Width and height are applied later
        // in onStart.
        getWindow().setGravity(Gravity.RIGHT);
        this.context = context;
    }
    Context context;
    private MemberAccountAdapter memberAccountAdapter;
    private List<MemberAccountBean.DataBean> data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_account_list);
        // initView must run first, because the response handler in initData fills the adapter it
        // creates.
        initView();
        initData();
    }



    /**
     * 销售列表数据请求
     */
    private void initData() {
        Progress.show(context);
        // Merchant and shop ids are joined with empty strings to send them as text.
        MyApiWrapper.getInstance()
                .salesmanList(Constant.getUser().getMerchantId() + "",Constant.getShopInfo().getId()+"","")
                .execute(new BeanCallback<SaleListBean>() {
                    @Override
                    protected void onSuccess(SaleListBean response, int id) {
                        Progress.dismiss();
                        if (response.getData() != null) {
                            // Keeps the same bean objects the adapter displays. Changing their
                            // check flag here or in the search callbacks is what the list shows
                            // after notifyDataSetChanged.
                            responseData = response.getData();
                            saleListAdapter.clear();
                            saleListAdapter.addAll(response.getData());
                            saleListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
    }
    private TextView tv_title;
    private List<SaleListBean.DataBean> responseData;
    private SaleListAdapter saleListAdapter;
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The callback runs once for each checked bean, possibly zero or several
                    // times. The dialog is then dismissed whether or not anything was checked or a
                    // callback was set.
                    if (responseData != null)
                    for (SaleListBean.DataBean bean : responseData) {
                        if (bean.isCheck()){
                            if (mCallback != null){
                                mCallback.OnSelectCZYG(bean);
                            }
                        }
                    }
                    dismiss();
                } catch (Exception e) {
                }
            }
        });
        ls = (EasyRecyclerView) findViewById(R.id.ls);
        ls.setLayoutManager(new LinearLayoutManager(getContext()));
        ls.setVerticalScrollBarEnabled(false);
        ls.addItemDecoration(new SpaceItemDecoration(10));// 给每个item添加间距
        ls.setFocusable(false);
        saleListAdapter = new SaleListAdapter(context);
        ls.setAdapter(saleListAdapter);
        saleListAdapter.setOnclickToSelectForRM(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Results from the search dialog are matched back to loaded rows by id, because
                // the search returns its own bean instances.
                SearchDataDialog searchDataDialog = new SearchDataDialog(context,5);
                searchDataDialog.show();
                searchDataDialog.setCallback(new SearchDataDialog.Callback() {
                    @Override
                    public void OnselectCzyg(SaleListBean.DataBean bean) {
                        // Marks matches as checked without unchecking other rows, so after a
                        // search more than one row can be checked and reported on confirm.
                        for (SaleListBean.DataBean dataBean : responseData) {
                            if (bean.getId().equals(dataBean.getId())){
                                dataBean.setCheck(true);
                            }
                        }
                        saleListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void OnSelectTkye(SaleListBean.DataBean bean) {
                        for (SaleListBean.DataBean dataBean : responseData) {
                            if (bean.getId().equals(dataBean.getId())){
                                dataBean.setCheck(true);
                            }
                        }
                        saleListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void OnSelectZJS(ZJSBean.DataBean dataBean) {
                        for (ZJSBean.DataBean bean : dataBeans) {
                            if (dataBean.getMemberId() == bean.getMemberId()){
                                bean.setCheck(true);
                            }
                        }
                        zjsAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Receives the confirmed salesman. It must be set before confirming, or the selection is
     * silently dropped.
     */
    public Callback mCallback;
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void OnClickToSaleList(SaleListBean.DataBean bean, int postion) {
        // Tapping a checked row unchecks it. Tapping an unchecked row first clears every row, so
        // taps alone leave at most one row checked. For example, with rows A checked and B tapped,
        // A becomes unchecked and B checked.
        if (bean.isCheck()){
            bean.setCheck(false);
        }else {
            for (SaleListBean.DataBean dataBean : responseData) {
                dataBean.setCheck(false);
            }
            bean.setCheck(true);
        }
        saleListAdapter.notifyDataSetChanged();
    }

    public interface Callback {
        void OnSelectCZYG(SaleListBean.DataBean bean);
    }

    private List<ZJSBean.DataBean> dataBeans;
    private ZJSAdapter zjsAdapter;
    private SaleListBean.DataBean bean;
    private MemberAccountBean.DataBean memberAccountBean;
    private String accountId;

}
