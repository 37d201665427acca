/*
 * Shows a list dialog anchored to the right edge whose content depends on TAG: 0 lists member
 * cards, 1, 2, 4 and 5 list staff, and 3 lists referral members, each with its own adapter. The
 * constructor stores TAG and the preselected account id. onCreate builds the views and the adapter
 * for that TAG, then starts the matching network request, whose success handler fills that
 * adapter. Row taps toggle check flags on the bean lists through the adapter callbacks, and the
 * search dialog can add checks. The confirm button passes the checked beans to the Callback method
 * chosen by TAG and then closes.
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

import androidx.annotation.NonNull;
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

/**
 * Registers itself as the tap listener for all three adapters, so each OnClick method edits the
 * list that belongs to the current TAG.
 */
public class MemberAcoountListDialog extends Dialog implements MemberAccountAdapter.OnclickToSelect, SaleListAdapter.OnclickToSelectForRM, ZJSAdapter.OnclickToSelectForRM {


    private ImageView iv_back;

    private EasyRecyclerView ls;
    /**
     * Member cards from the TAG 0 request. This stays null until the request succeeds, and it is
     * the list the confirm button reads by indexes.
     */
    private List<MemberAccountBean.DataBean> data;
    private MemberAccountAdapter memberAccountAdapter;
    private MemberAccountBean.DataBean memberAccountBean;
    private TextView tv_sure;

    /**
     * Receives the confirmed selection. If it is left null, confirm reports nothing but still
     * closes the dialog.
     */
    public Callback mCallback;
    private SaleListAdapter saleListAdapter;
    /**
     * Staff list shared by TAG 1, 2, 4 and 5. It is the same list object the adapter was filled
     * from, so check flags set on these beans show after notifyDataSetChanged.
     */
    private List<SaleListBean.DataBean> responseData;
    private SaleListBean.DataBean bean;
    private ZJSAdapter zjsAdapter;
    private List<ZJSBean.DataBean> dataBeans;
    private TextView tv_title;
    private ImageView iv_search;


    //点击的item ID
    int indexes=0;

    int indexesale=0;
    int zjsId=0;


    Context context;
    /**
     * Besides the values noted, 0 means member cards, 3 referral members, and 4 and 5 staff
     * selection. Any other value builds no adapter and loads nothing.
     */
    int TAG=0;//1充值员工，2拓客员工

    /**
     * Each card's id is compared with this value to preselect it. The value "0" instead checks the
     * first card.
     */
    private String accountId;//选中的会员

    public MemberAcoountListDialog(@NonNull Context context,int TAG,String accountId) {
        super(context, R.style.circle_base_dialog_style);
        // Together with the width and height set in onStart, this makes the dialog a full-height
        // panel on the right.
        getWindow().setGravity(Gravity.RIGHT);
        this.context=context;
        this.TAG=TAG;
        this.accountId=accountId;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_account_list);

        // initView must run first because it creates the adapter that the request callbacks fill.
        initView();
        initData(TAG);
    }

    private void initData(int TAG) {
        if (TAG==0){

            Progress.show(context);
            MyApiWrapper.getInstance().businessList(Constant.getUser().getMerchantId()+"").execute(new BeanCallback<MemberAccountBean>() {
                @Override
                protected void onSuccess(MemberAccountBean response, int id) {
                    Progress.dismiss();
                    if (response.getData()!=null) {
                        data = response.getData();
                        // The first card is checked only when accountId is "0" and unchecked
                        // otherwise. Then any card whose id equals accountId is checked. For
                        // example, accountId "7" with cards "3" and "7" checks only the second
                        // card.
                        if (!data.isEmpty()&&accountId.equals("0")){
                            response.getData().get(0).setCheck(true);
                        }else if (!data.isEmpty()){
                            response.getData().get(0).setCheck(false);
                        }
                        for (MemberAccountBean.DataBean dataBean:response.getData()){
                            if (dataBean.getId().equals(accountId)){
                                dataBean.setCheck(true);
                            }
                        }
                        // Clearing before addAll means a repeated load replaces the rows instead
                        // of appending a second copy.
                        memberAccountAdapter.clear();
                        memberAccountAdapter.addAll(response.getData());
                        memberAccountAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                protected void onFailure(String message) {
                    Progress.dismiss();

                }
            });

        }else if (TAG==2||TAG==1||TAG==4||TAG==5){


            Progress.show(context);
            MyApiWrapper.getInstance().salesmanList(Constant.getUser().getMerchantId()+"",Constant.getShopInfo().getId()+"","").execute(new BeanCallback<SaleListBean>() {
                @Override
                protected void onSuccess(SaleListBean response, int id) {
                    Progress.dismiss();
                    if (null!=response.getData()){
                        responseData = response.getData();
                        // For TAG 4, the list starts with an extra row that carries the shop name
                        // and the id "0".
                        if (TAG==4){
                            SaleListBean.DataBean bean = new SaleListBean.DataBean();
                            bean.setBackUserName(Constant.getShopInfo().getShopName());
                            bean.setId("0");
                            responseData.add(0,bean);
                        }

                        saleListAdapter.clear();
                        // response.getData() is the same list as responseData, so the shop row
                        // inserted for TAG 4 is included.
                        saleListAdapter.addAll(response.getData());
                        saleListAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                protected void onFailure(String message) {
               Progress.dismiss();
                }
            });

        }else  if (TAG==3){

            Progress.show(context);
            MyApiWrapper.getInstance().getMerchantMemberPage( Constant.getUser().getMerchantId()+"","",1, 1000).execute(new BeanCallback<ZJSBean>() {
                @Override
                protected void onSuccess(ZJSBean response, int id) {
                    Progress.dismiss();
                    if (null!=response.getData()){
                        dataBeans = response.getData();
                        zjsAdapter.clear();
                        zjsAdapter.addAll(dataBeans);
                        zjsAdapter.notifyDataSetChanged();

                    }
                }

                @Override
                protected void onFailure(String message) {

                    Progress.dismiss();
                }
            });

        }


    }
    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        iv_search = findViewById(R.id.iv_search);

        // Search is hidden only for member cards. An unknown TAG keeps the layout's default title.
        if (TAG==0){
            tv_title.setText("会员卡");
            iv_search.setVisibility(View.GONE);

        }else if (TAG==1){
            tv_title.setText("充值员工");
            iv_search.setVisibility(View.VISIBLE);
        }else if (TAG==2){
            tv_title.setText("拓客员工");
            iv_search.setVisibility(View.VISIBLE);
        }else if (TAG==3){
            tv_title.setText("转介绍会员");
            iv_search.setVisibility(View.VISIBLE);
        }else if (TAG==4||TAG==5){
            tv_title.setText("选择员工");
            iv_search.setVisibility(View.VISIBLE);
        }



        tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If an exception is thrown here, for example because data is still null before
                // the request returns, it is caught before dismiss() runs, so the dialog stays
                // open.
                try {
                    if (TAG==0){
                        // Sends only the card at the last tapped position, and only if it is still
                        // checked. With no tap, indexes is 0, so a card preselected from accountId
                        // is sent only when it sits at position 0.
                        if (mCallback!=null&&data.get(indexes)!=null&&data.get(indexes).isCheck()){
                            mCallback.OnSelectedItem(data.get(indexes));
                        }
                    }else if (TAG==1||TAG==4||TAG==5){
                        // Every checked bean is passed on. If the search dialog left several beans
                        // checked, the callback runs once for each.
                        for (SaleListBean.DataBean dataBean:responseData){
                            if (dataBean.isCheck()&&mCallback!=null){
                                mCallback.OnSelectCZYG(dataBean);
                            }
                        }
                    }else if (TAG==3){
                        for (ZJSBean.DataBean dataBean:dataBeans){
                            if (dataBean.isCheck()&&mCallback!=null){
                                mCallback.OnSelectZJS(dataBean);
                            }
                        }
                    }else if (TAG==2){
                        for (SaleListBean.DataBean dataBean:responseData){
                            if (dataBean.isCheck()&&mCallback!=null){
                                mCallback.OnselectTKYJ(dataBean);
                            }
                        }
                    }
                    dismiss();
                }catch (Exception e){

                }

            }
        });

        ls = findViewById(R.id.ls);
        ls.setLayoutManager(new LinearLayoutManager(getContext()));
        ls.setVerticalScrollBarEnabled(false);
        ls.addItemDecoration(new SpaceItemDecoration(10));
        ls.setFocusable(false);

        // Exactly one adapter is created, matching TAG. The other two stay null.
        if (TAG==0){

            memberAccountAdapter = new MemberAccountAdapter(context);

            ls.setAdapter(memberAccountAdapter);
            memberAccountAdapter.setOnclickToSelect(this);

        }else if (TAG==1||TAG==2||TAG==4||TAG==5){
            saleListAdapter = new SaleListAdapter(context);

            ls.setAdapter(saleListAdapter);
            saleListAdapter.setOnclickToSelectForRM(this);

        }else if (TAG==3){

            zjsAdapter = new ZJSAdapter(context);

            ls.setAdapter(zjsAdapter);
            zjsAdapter.setOnclickToSelectForRM(this);


        }




        iv_back = findViewById(R.id.iv_back);

        // Closes without calling the callback, so backing out reports no selection.
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                dismiss();
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The search dialog gets the same TAG. Its picks mark matching rows in this
                // dialog's lists, and each handler returns early if its list has not loaded yet.
                SearchDataDialog searchDataDialog= new SearchDataDialog(context,TAG);
                searchDataDialog.show();
                searchDataDialog.setCallback(new SearchDataDialog.Callback() {
                    @Override
                    public void OnselectCzyg(SaleListBean.DataBean bean) {
                        if (responseData==null){ return; }
                        // Matches by id and only sets checks, without clearing other rows, so a
                        // pick made in search can add a second checked row.
                        for (SaleListBean.DataBean dataBean:responseData){
                            if (bean.getId().equals(dataBean.getId())){
                                dataBean.setCheck(true);
                            }
                        }
                        saleListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void OnSelectTkye(SaleListBean.DataBean bean) {
                        if (responseData==null){ return; }

                        for (SaleListBean.DataBean dataBean:responseData){
                            if (bean.getId().equals(dataBean.getId())){
                                dataBean.setCheck(true);
                            }
                        }
                        saleListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void OnSelectZJS(ZJSBean.DataBean dataBean) {
                        if (dataBeans==null){ return; }

                        for (ZJSBean.DataBean sBean:dataBeans){

                            if (dataBean.getMemberId()==sBean.getMemberId()){
                                sBean.setCheck(true);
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
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The width comes from the z1024 dimension and the height fills the screen. This is
        // applied in onStart, once the window's attributes can be read and written back.
        attributes.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);


    }



    public  void setCallback(Callback callback){
        this.mCallback = callback;

    }


    @Override
    public void OnClickToS(MemberAccountBean.DataBean bean,int id) {
        indexes=id;
        if (bean.isCheck()){
            bean.setCheck(false);
        }else{
            for (MemberAccountBean.DataBean dataBean:data){
                dataBean.setCheck(false);
            }
            bean.setCheck(true);
        }
        memberAccountAdapter.notifyDataSetChanged();

    }

    @Override
    public void OnClickToSaleList(SaleListBean.DataBean bean,int id) {
        if (bean.isCheck()){
            bean.setCheck(false);
        }else{
            for (SaleListBean.DataBean dataBean:responseData){
                dataBean.setCheck(false);
            }

            bean.setCheck(true);
        }
        saleListAdapter.notifyDataSetChanged();

    }

    @Override
    public void OnClickToSaleList(ZJSBean.DataBean bean, int id) {
        zjsId=id;
        if (bean.isCheck()){
            bean.setCheck(false);
        }else{
            for (ZJSBean.DataBean dataBean:dataBeans){
                dataBean.setCheck(false);
            }

            bean.setCheck(true);
        }
        zjsAdapter.notifyDataSetChanged();

    }


    //选中监听
    public interface Callback{

        /**
         * 会员卡
         * @param bean
         */
        void OnSelectedItem(MemberAccountBean.DataBean bean);

        /**
         * 充值员工
         *
         */
        void OnSelectCZYG(SaleListBean.DataBean bean);

        /**
         * 选择使用转介绍的人
         * @param bean
         */
        void OnSelectZJS(ZJSBean.DataBean bean);

        /**
         * 拓客员工
         * @param bean
         */
        void OnselectTKYJ(SaleListBean.DataBean bean);
    }

}
