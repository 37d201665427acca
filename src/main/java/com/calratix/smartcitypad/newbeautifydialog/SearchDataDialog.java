/*
 * Shows a right-side search list of salesmen (TAG 1, 2, 4, 5) or merchant members (TAG 3), where
 * the user can tick at most one row. TAG decides the adapter built in initView, the first
 * unfiltered load in onCreate, the request run on each search and which Callback method fires. A
 * search, started from the keyboard action or the search button, re-queries with the typed keyword
 * and replaces the list. The selection lives in each bean's check flag plus the remembered index
 * indexesale or zjsId. The dismiss listener reads both when the dialog closes and reports the
 * ticked bean.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.UIUtil;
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
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.List;

public class SearchDataDialog extends Dialog implements SaleListAdapter.OnclickToSelectForRM , ZJSAdapter.OnclickToSelectForRM {
    private ImageView iv_back;
    private TextView tv_sure;
    private EasyRecyclerView ls;
    /**
     * Mode selector; any value other than 1 to 5 leaves the list without an adapter and loads
     * nothing.
     */
    int TAG;
    private SaleListAdapter saleListAdapter;
    private ZJSAdapter zjsAdapter;
    Context context;
    TextView tv_search;
    private ContainsEmojiEditText et_search;
    /**
     * Latest salesman results; the check flags set on its beans in OnClickToSaleList are what
     * onDismiss reads.
     */
    private List<SaleListBean.DataBean> responseData;
    private MemberAccountAdapter memberAccountAdapter;
    private List<MemberAccountBean.DataBean> data;
    private List<ZJSBean.DataBean> dataBeans;
    /**
     * Position of the salesman row tapped last, default 0; it is only reported if that bean is
     * still checked.
     */
    int indexesale =0;
    /**
     * Same role as indexesale for the member list.
     */
    int zjsId = 0;
    private MemberAccountBean.DataBean memberAccountBean;
    public SearchDataDialog(@NonNull Context context,int TAG) {
        super(context, R.style.circle_base_dialog_style);
        // Set in the constructor; the width is fixed separately in onStart.
        getWindow().setGravity(Gravity.RIGHT);
        this.context = context;
        this.TAG = TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_account_search);
        initView();
        // The first load uses an empty keyword, so the full list is shown before any search.
        if(TAG==1||TAG ==2||TAG==4||TAG ==5){
            initSaleList("");
        }else  if(TAG==3){
            initZjs("");
        }
    }

    private void initView() {
        et_search = findViewById(R.id.et_search);
        tv_search = findViewById(R.id.tv_search);
        tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ls = findViewById(R.id.ls);
        ls.setLayoutManager(new LinearLayoutManager(getContext()));
        ls.setVerticalScrollBarEnabled(false);
        // Adds 10 units of spacing between rows.
        ls.addItemDecoration(new SpaceItemDecoration(10));
        ls.setFocusable(false);
        if(TAG==1||TAG ==2||TAG==4||TAG ==5){
            saleListAdapter = new SaleListAdapter(context);
            ls.setAdapter(saleListAdapter);
            saleListAdapter.setOnclickToSelectForRM(this);
        }else  if(TAG==3){
            zjsAdapter = new ZJSAdapter(context);
            ls.setAdapter(zjsAdapter);
            zjsAdapter.setOnclickToSelectForRM(this);
        }
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i == EditorInfo.IME_ACTION_SEARCH){
                    // The keyboard path rejects whitespace-only input because it trims, but sends
                    // the untrimmed text as the keyword.
                    if(et_search.getText().toString().trim().isEmpty()){
                        CommToast.showMessage("请输入搜索内容");
                    }else {
                        if(TAG==1||TAG ==2||TAG==4||TAG ==5){
                            UIUtil.hideSoftInput(context,et_search);
                            initSaleList(et_search.getText().toString());
                        }else  if(TAG==3){
                            UIUtil.hideSoftInput(context,et_search);
                            initZjs(et_search.getText().toString());
                        }
                    }
                    // A search action is consumed even when it only shows the empty-input toast;
                    // other editor actions return false so default handling runs.
                    return true;
                }
                return false;
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check does not trim, so whitespace-only text is searched from the button
                // while the keyboard path rejects it.
                if(et_search.getText().toString().isEmpty()){
                    CommToast.showMessage("请输入搜索内容");
                }else {
                    if(TAG==1||TAG ==2||TAG==4||TAG ==5){
                        UIUtil.hideSoftInput(context,et_search);
                        initSaleList(et_search.getText().toString());
                    }else  if(TAG==3){
                        UIUtil.hideSoftInput(context,et_search);
                        initZjs(et_search.getText().toString());
                    }
                }
            }
        });
        // Fires on every dismissal (back arrow, confirm button or any other close), so the
        // selection is reported however the dialog closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //判断是否选择
                try {
                    // TAG 1, 4 and 5 report through OnselectCzyg, 2 through OnSelectTkye and 3
                    // through OnSelectZJS. Example: with TAG 2, ticking row 3 and tapping confirm
                    // calls OnSelectTkye(responseData.get(3)).
                    if(TAG==1||TAG ==4||TAG ==5){
                        if(mCallback!=null&&responseData.get(indexesale)!=null&&responseData.get(indexesale).isCheck()){
                            mCallback.OnselectCzyg(responseData.get(indexesale));
                        }
                    }else  if(TAG==3){
                        if(mCallback!=null&&dataBeans.get(zjsId)!=null&&dataBeans.get(zjsId).isCheck()){
                            mCallback.OnSelectZJS(dataBeans.get(zjsId));
                        }
                    }else  if(TAG==2){
                        if(mCallback!=null&&responseData.get(indexesale)!=null&&responseData.get(indexesale).isCheck()){
                            mCallback.OnSelectTkye(responseData.get(indexesale));
                        }
                    }
                    
                }catch (Exception e){
                    // If a list was never loaded or the index is out of range, the lookup throws,
                    // it is logged here, and no callback fires.
                    Logging.e(e.toString());
                }
                
            }
        });
    }

    private void initZjs(String keyword) {
        // Requests page 1 with a page size of 1000 for the merchant; there is no progress
        // indicator and failures are ignored.
        MyApiWrapper.getInstance().getMerchantMemberPage(Constant.getUser().getMerchantId()+"", keyword, 1, 1000).execute(new BeanCallback<ZJSBean>() {
            @Override
            protected void onSuccess(ZJSBean response, int id) {
                if(response.getData()!=null) {
                    // The adapter is cleared before addAll, so earlier results do not pile up
                    // across searches.
                    dataBeans = response.getData();
                    zjsAdapter.clear();
                    zjsAdapter.addAll(dataBeans);
                    zjsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(String message) {


            }
        });
    }

    private void initSaleList(String keyword) {
        Progress.show(context);
        // The merchant id and shop id are sent as strings built by concatenation.
        MyApiWrapper.getInstance().salesmanList(""+Constant.getUser().getMerchantId(),""+Constant.getShopInfo().getId(),keyword).execute(new BeanCallback<SaleListBean>() {
            @Override
            protected void onSuccess(SaleListBean response, int id) {
                Progress.dismiss();
                if(response.getData()!=null) {
                    responseData = response.getData();
                    // In mode 4 the shop itself is inserted as row 0 with id "0" and the shop
                    // name, shifting every salesman down one position.
                    if(TAG==4){
                        SaleListBean.DataBean bean = new SaleListBean.DataBean();
                        bean.setBackUserName(Constant.getShopInfo().getShopName());
                        bean.setId("0");
                        responseData.add(0,bean);
                    }
                    // Cleared first so a new search replaces, rather than extends, the shown rows.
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
    @Override
    public void OnClickToSaleList(SaleListBean.DataBean dataBean, int position) {
        // The index is recorded before the toggle. Tapping a checked row unchecks it; tapping
        // another clears every flag, then checks it, so at most one row is checked. Example: tap
        // row 2, then row 2 again: indexesale is 2 but unchecked, so onDismiss reports nothing.
        indexesale = position;
        if(dataBean.isCheck()){
            dataBean.setCheck(false);
        }else {
            for (SaleListBean.DataBean dataBean1:responseData) {
                dataBean1.setCheck(false);
            }
            dataBean.setCheck(true);
        }
        saleListAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnClickToSaleList(ZJSBean.DataBean dataBean, int position) {
        // Same single-choice toggle as the salesman list, applied to the member beans and recorded
        // in zjsId.
        zjsId = position;
        if(dataBean.isCheck()){
            dataBean.setCheck(false);
        }else {
            for (ZJSBean.DataBean dataBean1:dataBeans) {
                dataBean1.setCheck(false);
            }
            dataBean.setCheck(true);
        }
        zjsAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Re-applied on each show: fixed z1024 width and full height, docked right by the gravity
        // set in the constructor.
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
    /**
     * Null means dismissing reports nothing; set it through setCallback before showing.
     */
    public Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        /**
         * Called for TAG 1, 4 and 5; in mode 4 it may receive the inserted shop entry with id "0".
         */
        void OnselectCzyg(SaleListBean.DataBean bean);
        /**
         * Called only for TAG 2.
         */
        void OnSelectTkye(SaleListBean.DataBean bean);
        /**
         * Called only for TAG 3 with the checked member bean.
         */
        void OnSelectZJS(ZJSBean.DataBean bean);
    }

}
