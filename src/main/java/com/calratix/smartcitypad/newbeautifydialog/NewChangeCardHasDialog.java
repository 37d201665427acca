/*
 * Shows a right-docked service-card picker whose mode is set by tag. Modes 0 and 2 load the
 * member's own cards into NewChangeCardHasAdapter with single selection. Mode 1 loads the shop's
 * card catalogue into NewChangeCardALLAdapter, where rows toggle on their own. onCreate builds
 * views through initView, which picks the adapter, and then loads the unfiltered list; a search
 * reloads the same request with a keyword. Row taps return through toSelect or toSelectAll, which
 * flip check flags on the adapter's own rows. Confirm hands the full adapter list, flags included,
 * to TackDatasCallBack and closes; mode 2 first requires a selection and, for pack type 1 cards,
 * enough remaining uses.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.UIUtil;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.CardsPageChangeBean;
import com.calratix.smartcitypad.entity.NewCardChangeAllDataBean;
import com.calratix.smartcitypad.entity.NewChangeCardHasBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewChangeCardALLAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewChangeCardHasAdapter;
import com.calratix.smartcitypad.payment_order.PayInfoEntity;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both adapter callbacks, but each one first checks tag, so only the callback for the
 * active mode does anything.
 */
public class NewChangeCardHasDialog extends Dialog implements NewChangeCardHasAdapter.CallBack, NewChangeCardALLAdapter.CallBack {

    private RelativeLayout rl;
    private ImageView iv_search;
    private RelativeLayout rl_search;
    private FrameLayout fl_back;
    private ContainsEmojiEditText et_search;
    private TextView tv_search;
    Context context;
    private EasyRecyclerView ev_list;
    private NewChangeCardHasAdapter newChangeCardHasAdapter;
    private NewChangeCardALLAdapter allAdapter;
    /**
     * Mode selector fixed at construction: 0 and 2 use the member's cards and 1 uses the shop
     * catalogue. Every load, search, selection and confirm branch reads it.
     */
    private int tag;
    /**
     * Reusable buffer for converted catalogue rows, cleared on each successful catalogue load
     * before it is refilled.
     */
    private List<NewCardChangeAllDataBean.DataBean> getNetDatas = new ArrayList<>();
    /**
     * Checked rows of the member-card list, rebuilt by toSelect after each tap, so it holds zero
     * or one entry.
     */
    private List<NewChangeCardHasBean.DataBean.PackageCardTLCBean> selectData = new ArrayList<>();
    private TextView tv_sure;
    TackDatasCallBack tackDatasCallBack;
    int memberId;
    /**
     * Index in chooseDatas of the row this dialog edits. The mode 2 use check skips it, so that
     * row's own consumption is left out of the total.
     */
    private int position;
    /**
     * Rows of the current order. In mode 2 the consumeNum values of other rows using the selected
     * card are summed against its remaining uses; null or empty skips that check.
     */
    List<PayInfoEntity.InfoList> chooseDatas;

    public NewChangeCardHasDialog(Context context, int memberId, int tag, List<PayInfoEntity.InfoList> list, int position) {

        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.memberId=memberId;
        this.tag=tag;
        this.chooseDatas=list;
        this.position=position;
        // Right docking is set here, before onCreate; onStart then sets the window size.
        getWindow().setGravity(Gravity.RIGHT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xh_promotion);
        initView();
        // Loading must follow initView, because initView creates the adapter these requests fill.
        // A tag outside 0 to 2 loads nothing.
        if (tag==0||tag==2){
            initData("");
        }else if(tag==1){
            initDataAll("");
        }
    }

    /**
     * Loads the shop catalogue for mode 1, filtered by s (empty means no keyword), with fixed
     * arguments 1 and 1000. The spinner is closed on both success and failure.
     */
    private void initDataAll(String s) {
        Progress.show(context);
        MyApiWrapper.getInstance().getCardsPage(Constant.getShopInfo().getId(),Constant.getUser().getMerchantId(),1,1000,s)
                .execute(new BeanCallback<CardsPageChangeBean>() {
                    @Override
                    protected void onSuccess(CardsPageChangeBean cardsPageChangeBean, int id) {
                        Progress.dismiss();
                        getNetDatas.clear();
                        if (cardsPageChangeBean.getData()!=null){
                            // Each entry is copied into the adapter's row type: price becomes
                            // actualPrice, goodsName becomes serviceName, goodsId becomes id, and
                            // packNumber is turned into a string.
                            for (CardsPageChangeBean.DataBean bean:cardsPageChangeBean.getData()){
                                NewCardChangeAllDataBean.DataBean dataBean=new NewCardChangeAllDataBean.DataBean();
                                dataBean.setActualPrice(bean.getPrice());
                                dataBean.setPackType(bean.getPackType());
                                dataBean.setAuxiliaryNumber(bean.getAuxiliaryNumber());
                                dataBean.setServiceName(bean.getGoodsName());
                                dataBean.setPerformanceCalc(bean.getPerformanceCalc());
                                dataBean.setServicePerformance(bean.getServicePerformance());
                                dataBean.setAuxiliaryNumber(bean.getAuxiliaryNumber());
                                dataBean.setAuxiliaryType(bean.getAuxiliaryType());
                                dataBean.setPackNumber(bean.getPackNumber()+"");
                                dataBean.setId(bean.getGoodsId());
                                getNetDatas.add(dataBean);
                            }
                            // Rows are replaced wholesale with freshly built beans, so check flags
                            // set on earlier rows do not carry over.
                            if (getNetDatas.size()>0){
                                allAdapter.clear();
                                allAdapter.addAll(getNetDatas);
                                allAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String s) {
                        Progress.dismiss();
                    }
                });
    }

    /**
     * Loads the member's service cards for modes 0 and 2, filtered by s, using the shop's merchant
     * id. On success the adapter's rows become the response's packageCardTLC list.
     */
    private void initData(String s) {
        Progress.show(context);
        MyApiWrapper.getInstance().serviceCardItemList(memberId,s,Constant.getShopInfo().getMerchantId())
                .execute(new BeanCallback<NewChangeCardHasBean>() {
                    @Override
                    protected void onSuccess(NewChangeCardHasBean changeCardHasBean, int id) {
                        Progress.dismiss();
                        if (changeCardHasBean.getData()!=null){
                            if (changeCardHasBean.getData().getPackageCardTLC()!=null){
                                newChangeCardHasAdapter.clear();
                                newChangeCardHasAdapter.addAll(changeCardHasBean.getData().getPackageCardTLC());
                                newChangeCardHasAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String s) {
                        Progress.dismiss();
                    }
                });
    }


    /**
     * Binds the views, wires the search bar and confirm button, and creates one adapter according
     * to tag. onCreate relies on that adapter existing before the first load.
     */
    private void initView() {
        ((TextView)findViewById(R.id.tv_title)).setText("服务卡");
        rl=findViewById(R.id.rl);
        iv_search=findViewById(R.id.iv_search);
        rl_search=findViewById(R.id.rl_search);
        fl_back=findViewById(R.id.fl_back);
        et_search=findViewById(R.id.et_search);
        tv_search=findViewById(R.id.tv_search);
        ev_list=findViewById(R.id.ev_list);
        tv_sure=findViewById(R.id.tv_sure);
        ev_list.setLayoutManager(new LinearLayoutManager(context));
        ev_list.setVerticalScrollBarEnabled(false);
        ev_list.setFocusable(false);
        findViewById(R.id.iv_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Leaves search mode, clears the keyword and reloads the full list for the
                // current mode.
                rl.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                et_search.setText("");
                if (tag==0||tag==2){
                    initData("");
                }else if(tag==1){
                    initDataAll("");
                }
            }
        });
        iv_search.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Swaps the title bar for the search bar. No request is made until a keyword is
                // submitted.
                rl.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank keyword is rejected with a toast and no request. Otherwise the keyboard
                // is hidden and the trimmed keyword reloads the list for the current mode.
                if (et_search.getText().toString().trim().isEmpty()){
                    CommToast.showMessage("请输入搜索内容");
                }else {
                    UIUtil.hideSoftInput(context, et_search);
                    if (tag==0||tag==2){
                        initData(et_search.getText().toString().trim());
                    }else {
                        initDataAll(et_search.getText().toString().trim());
                    }

                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the same check and reload as the search button.
                // Returning true consumes that action; other actions return false so they keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_search.getText().toString().trim().isEmpty()){
                        CommToast.showMessage("请输入搜索内容");
                    }else {
                        UIUtil.hideSoftInput(context, et_search);
                        if (tag==0||tag==2){
                            initData(et_search.getText().toString().trim());
                        }else {
                            initDataAll(et_search.getText().toString().trim());
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Only the adapter for the active mode is created and the other field stays null, so any
        // code touching an adapter needs the same tag test.
        if (tag==0||tag==2){
            newChangeCardHasAdapter=new NewChangeCardHasAdapter(context,tag);
            ev_list.setAdapter(newChangeCardHasAdapter);
            newChangeCardHasAdapter.setCallback(this);
        }else if(tag==1){
            allAdapter=new NewChangeCardALLAdapter(context);
            ev_list.setAdapter(allAdapter);
            allAdapter.setCallback(this);
        }

        ((TextView)findViewById(R.id.tv_sure)).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Modes 0 and 1 pass the whole list with its check flags and close even when
                // nothing is checked.
                if (tag == 0) {
                    if (tackDatasCallBack != null) {
                        tackDatasCallBack.toBackDataHas(newChangeCardHasAdapter.getAllData());
                    }
                } else if (tag == 1) {
                    if (tackDatasCallBack != null) {
                        tackDatasCallBack.toBackDataALL(allAdapter.getAllData());
                    }
                }else if (tag == 2) {
                    if (tackDatasCallBack != null) {
                        // Make sure the selected card still has uses left after the other order rows
                        if(chooseDatas!=null && chooseDatas.size()>0 && selectData!=null && selectData.size()>0 &&
                                selectData.get(0).getPackType()==1){
                            // consumeNum is a running sum over other rows that use this card,
                            // tested after each row. With remainNum "3", row 0 using 2, row 1
                            // being position and row 2 using 1, the sums are 2 (3-2=1, passes) and
                            // then 3 (3-3=0), so the toast shows and the dialog stays open.
                            int consumeNum = 0;
                            for(NewChangeCardHasBean.DataBean.PackageCardTLCBean child : selectData){
                                for(int i=0;i<chooseDatas.size();i++){
                                    if(i!=position){
                                        if(chooseDatas.get(i).getPackageCardTLCBean()!=null && child.getId()==chooseDatas.get(i).getPackageCardTLCBean().getId()){
                                            consumeNum+=chooseDatas.get(i).getConsumeNum();
                                        }
                                        // The test runs after every other row, even a row for a
                                        // different card, so a card with no uses left fails as
                                        // soon as any other order row exists. With only the edited
                                        // row present, nothing is tested.
                                        if(Integer.parseInt(child.getRemainNum()) - consumeNum <= 0){
                                            ToastUitl.showShort("当前服务卡可用次数不足!") ;
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        // With no selection the dialog stays open. This test comes after the use
                        // check, which is skipped anyway when nothing is selected.
                        if(selectData==null || selectData.size()==0){
                            ToastUitl.showShort("请选择服务卡");
                            return;
                        }
                        // As in mode 0, the full list is sent rather than selectData; the chosen
                        // row is the one with its check flag set.
                        tackDatasCallBack.toBackDataHas(newChangeCardHasAdapter.getAllData());
                    }
                }
                // Reached by every branch that did not return early, including when no callback is
                // set.
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }


    /**
     * Width and full height are applied on each start, once the window's attributes exist; the
     * width comes from the z1024 dimension.
     */
    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    /**
     * Single selection for modes 0 and 2. Tapping a checked row unchecks it and leaves none
     * checked; tapping another row clears every flag and then checks that row. Example: with A
     * checked, tapping B leaves only B checked, and tapping B again leaves none.
     */
    @Override
    public void toSelect(int position) {
        if(tag==0 ||tag==2){
            if (newChangeCardHasAdapter.getAllData().get(position).isCheck()){
                newChangeCardHasAdapter.getAllData().get(position).setCheck(false);
            }else {
                for (NewChangeCardHasBean.DataBean.PackageCardTLCBean bean:
                        newChangeCardHasAdapter.getAllData()) {
                    bean.setCheck(false);
                }
                newChangeCardHasAdapter.getAllData().get(position).setCheck(true);
            }
            // selectData is rebuilt from the flags rather than edited, so it matches the list
            // after every tap.
            selectData.clear();
            for (NewChangeCardHasBean.DataBean.PackageCardTLCBean bean:
                    newChangeCardHasAdapter.getAllData()) {
                if (bean.isCheck()){
                    selectData.add(bean);
                }
            }
            newChangeCardHasAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mode 1 rows toggle independently, so any number can be checked. Nothing copies them into
     * selectData; confirm reads the flags from the list itself.
     */
    @Override
    public void toSelectAll(int position) {
        if (tag==1){
            if (allAdapter.getAllData().get(position).isCheck){
                allAdapter.getAllData().get(position).setCheck(false);
            }else {
                allAdapter.getAllData().get(position).setCheck(true);
            }
            allAdapter.notifyDataSetChanged();
        }
    }



    public TackDatasCallBack getTackDatasCallBack() {
        return tackDatasCallBack;
    }

    public void setTackDatasCallBack(TackDatasCallBack tackDatasCallBack) {
        this.tackDatasCallBack = tackDatasCallBack;
    }

    /**
     * Receives the confirmed list: toBackDataHas in modes 0 and 2, toBackDataALL in mode 1. It
     * must be registered before confirm, or the dialog just closes.
     */
    public interface TackDatasCallBack{
         void toBackDataHas(List<NewChangeCardHasBean.DataBean.PackageCardTLCBean> data);

         void toBackDataALL(List<NewCardChangeAllDataBean.DataBean> data);

     }

}
