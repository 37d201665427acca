/*
 * Shows a right-aligned, full-height dialog that lists shop staff and lets the user pick one
 * service person for a single goods item of an order. On creation it loads the staff list from the
 * server, either salesmen or all shop persons depending on isBoss, and shows it in the adapter; a
 * search bar can reload the list filtered by name. Each tap in the list goes through OnClickToS,
 * which keeps at most one row checked. The confirm button checks the pick against the salesmen
 * already stored on the matching order item. Dismissing hands the chosen bean to the Callback and
 * posts an EventBus event.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.entity.XhRepastOrderInfo;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.UIUtil;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.newbeautifyadapter.AllShopManAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives row taps from AllShopManAdapter through OnclickToSelect, so the dialog itself owns the
 * selection state.
 */
public class ServiceManSingleDialog extends Dialog implements AllShopManAdapter.OnclickToSelect {

    List<SaleListBean.DataBean> dataBeans = new ArrayList<>();
    private AllShopManAdapter allShopManAdapter;
    private EasyRecyclerView ls;
    private RelativeLayout rl_search;
    private ImageView iv_back_two;
    private RelativeLayout rl;
    private TextView tv_search;
    private ImageView iv_search;
    private TextView tv_sure;
    private ContainsEmojiEditText et_search;

    Callback callback;

    /**
     * Snapshot of the adapter rows, taken each time confirm is pressed.
     */
    private List<SaleListBean.DataBean> allData;
    /**
     * Holds the confirmed pick; the dismiss listener reads it, so it must be filled before
     * dismiss() is called.
     */
    private List<SaleListBean.DataBean> beanList = new ArrayList<>();
    private ImageView iv_back;
    private int mPosition;

    /**
     * Copied from the matching order item in initView; when it is 1, a person already assigned to
     * that item is refused on confirm.
     */
    private int isNotProcedure = 0; //判断是否可以同一个人项目并做

    /**
     * Set when the checked person is found in mList; reset only when that leads to a refusal.
     */
    private boolean isCheck = false;

    Context context;
    /**
     * Salesmen already on the matching order item, parsed from its JSON sale-man list.
     */
    private List<SaleListBean.DataBean> mList;
    /**
     * Last row checked through OnClickToS; unchecking a row does not clear it.
     */
    private SaleListBean.DataBean checkBean;
    List<XhRepastOrderInfo> xhRepastOrderInfos;
    private int salePosition;
    private int isBoss;
    private int goodsId;


    /**
     * Stores the order lines, the isBoss flag that picks the staff endpoint, and the goodsId used
     * to find the line this pick is for. The window gravity is set here, before the dialog is
     * shown.
     */
    public ServiceManSingleDialog(Context context, List<XhRepastOrderInfo> xhRepastOrderInfo,int isBoss,int goodsId) {
        super(context,R.style.circle_base_dialog_style);
        getWindow().setGravity(Gravity.RIGHT);
        this.context = context;
        xhRepastOrderInfos = xhRepastOrderInfo;
        this.isBoss = isBoss;
        this.goodsId = goodsId;
    }


    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // The width comes from a dimension resource, while the height fills the screen. It is set
        // in onStart because the window attributes must be applied once the dialog is being shown.
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024); //dialog宽度
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;; //dialog高度

        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_account_list_service);
        initView();

        // Empty name means the full, unfiltered list.
        initData("",isBoss);

    }


    /**
     *获取所有服务人员数据
     *
     * @param mname
     */
    private void initData(String mname,int isBoss) {
        // isBoss 0 requests the salesman list and 1 requests all shop persons, both scoped by the
        // current user's merchant id and shop id. Any other value sends no request, so the list
        // stays empty.
        if(isBoss == 0){
            MyApiWrapper.getInstance()
                    .salesmanList(Constant.getUser().getMerchantId() + "", "" + Constant.getShopInfo().getId(), mname)
                    .execute(new BeanCallback<SaleListBean>() {
                        @Override
                        protected void onSuccess(SaleListBean response, int id) {
                            // A response with null data leaves the current rows as they are;
                            // otherwise the rows are replaced, not appended.
                            if (response.getData() != null) {
                                allShopManAdapter.clear();
                                allShopManAdapter.addAll(response.getData());
                                allShopManAdapter.notifyDataSetChanged();
                            }
                        }

                        // Failures are ignored, so the previous list stays on screen.
                        @Override
                        protected void onFailure(String errMsg) {

                        }
                    });
        }else if(isBoss == 1){
            MyApiWrapper.getInstance()
                    .getAllShopPerson(Constant.getUser().getMerchantId() + "", "" + Constant.getShopInfo().getId(), mname)
                    .execute(new BeanCallback<SaleListBean>() {
                        @Override
                        protected void onSuccess(SaleListBean response, int id) {
                            if (response.getData() != null) {
                                allShopManAdapter.clear();
                                allShopManAdapter.addAll(response.getData());
                                allShopManAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        protected void onFailure(String errMsg) {

                        }
                    });
        }
    }

    private void initView() {
        rl = (RelativeLayout) findViewById(R.id.rl);


        iv_back_two = (ImageView) findViewById(R.id.iv_back_two);
        // Leaving search mode swaps the title bar back in and reloads the full list with an empty
        // name.
        iv_back_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                initData("",isBoss);
            }
        });
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is rejected with a toast. Otherwise the text is sent as
                // typed, without trimming.
                if (et_search.getText().toString().trim().isEmpty()) {
                    CommToast.showMessage("请输入搜索内容");
                } else {
                    UIUtil.hideSoftInput(context, et_search);
                    initData(et_search.getText().toString(),isBoss);
                }
            }
        });
        et_search = (ContainsEmojiEditText) findViewById(R.id.et_search);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard search key the same way as the search button. It returns
                // true for that action so the event counts as consumed, and false for any other
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_search.getText().toString().trim().isEmpty()) {
                        CommToast.showMessage("请输入搜索内容");
                    } else {
                        UIUtil.hideSoftInput(context, et_search);
                        initData(et_search.getText().toString(),isBoss);
                    }
                    return true;
                }
                return false;
            }
        });


        tv_sure = (TextView) findViewById(R.id.tv_sure);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        // Only swaps the title bar for the search bar; no request is made until a search is
        // submitted.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
            }
        });


        ls = (EasyRecyclerView) findViewById(R.id.ls);
        ls.setLayoutManager(new LinearLayoutManager(getContext()));
        ls.setVerticalScrollBarEnabled(false);
        ls.addItemDecoration(new SpaceItemDecoration(10));
        ls.setFocusable(false);
        // The adapter must exist before initData runs in onCreate, because the response callbacks
        // write straight into it.
        allShopManAdapter = new AllShopManAdapter(context);
        ls.setAdapter(allShopManAdapter);
        allShopManAdapter.setOnclickToSelect(this);


        // Finds the order line for goodsId. If several lines share it, the last one's values win,
        // e.g. matches at index 1 and 3 leave salePosition at 3.
        for (int i = 0;i<xhRepastOrderInfos.size();i++){
            if(xhRepastOrderInfos.get(i).getGoodsId() == goodsId){
                isNotProcedure = xhRepastOrderInfos.get(i).getIsNotProcedure();
                mList = GsonUtils.jsonToBeanList(xhRepastOrderInfos.get(i).getSaleManList(),
                        SaleListBean.DataBean.class);
                salePosition = i;
            }
        }

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allData = allShopManAdapter.getAllData();
                // Because checkBean survives unchecking, this guard only catches the case where
                // nothing was ever checked; the scan of allData below catches a later uncheck.
                if (checkBean == null) {
                    ToastUitl.showShort("请选择服务人员");
                    return;
                }
                // Compares by back user name, so a person counts as already assigned if any entry
                // in mList has the same name.
                for (int i = 0; i < mList.size(); i++) {
                    if (checkBean.getBackUserName().equals(mList.get(i).getBackUserName())) {
                        mPosition = i;
                        isCheck = true;
                    }
                }
                // Refuses only when the person is already on the item and the item forbids the
                // same person twice. isCheck is reset so that the next confirm starts clean.
                if (isCheck && isNotProcedure == 1) {
                    ToastUitl.showShort("当前技师已经选过了，请重新选择");
                    isCheck = false;
                } else {
                    // Clears and re-adds on each checked row, so only the last checked row is
                    // kept. OnClickToS allows at most one anyway.
                    for (SaleListBean.DataBean bean : allData) {
                        if (bean.isCheck()) {
                            beanList.clear();
                            beanList.add(bean);
                        }
                    }
                    // Reached when the remembered checkBean has since been unchecked, leaving no
                    // checked row.
                    if (beanList.size() == 0) {
                        CommToast.showShortMessage("请选择服务人员在下单");
                    } else {
                        dismiss();
                    }
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The callback gets a bean only if confirm filled beanList. Closing the dialog any
                // other way delivers nothing.
                if (callback != null) {
                    if (beanList.size() > 0) {
                        callback.OnSelectSHopMan(beanList.get(0));
                    }
                }
                // Posted on every dismiss, including back or outside touches, whether or not
                // someone was chosen.
                EventBus.getDefault().post("Dbdata");

            }
        });
    }

    @Override
    public void OnClickToS(SaleListBean.DataBean data, int position) {
        // Tapping the checked row unchecks it. Tapping any other row unchecks all rows first,
        // giving single-choice behaviour.
        if (data.isCheck()) {
            data.setCheck(false);
        } else {
            List<SaleListBean.DataBean> allData = allShopManAdapter.getAllData();
            for (SaleListBean.DataBean bean : allData) {
                bean.setCheck(false);
            }
            data.setCheck(true);
            checkBean = data;
        }
        // Redraws all rows, since the tap can change the checkbox state of rows other than the
        // tapped one.
        allShopManAdapter.notifyDataSetChanged();
    }

    ;


    /**
     * Implemented by the caller to receive the one confirmed staff bean when the dialog closes.
     */
    public interface Callback {
        void OnSelectSHopMan(SaleListBean.DataBean bean);
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
