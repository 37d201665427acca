/*
 * Shows a right-docked dialog for picking the staff who will perform one use of a member's
 * purchased service card, then stores that use as a local order row. initData loads staff through
 * one of two APIs chosen by isBoss, optionally filtered by a search name, into AllShopManAdapter.
 * Row taps come back through OnClickToS, which toggles each row's check flag and keeps the picked
 * rows in dataBeans. Confirming counts the stored rows for the same purchase in the GreenDao order
 * table, stops when a limited card has no uses left, and otherwise inserts a new XhRepastOrderInfo
 * that carries the picked staff as JSON. Every dismissal posts two EventBus string events.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galdara.cosmetology.util.GlideUtils;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.entity.XhRepastOrderInfo;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoForXhOrder;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.UIUtil;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AllShopManBean;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.entity.MemberEffPurchaseListBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.newbeautifyadapter.AllShopManAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ServiceManDialog extends Dialog implements AllShopManAdapter.OnclickToSelect {
    private EasyRecyclerView ls_man;
    Callback callback;
    private AllShopManAdapter allShopManAdapter;
    private RelativeLayout rl;
    private RelativeLayout rl_search;
    private TextView tv_search;
    private ContainsEmojiEditText et_search;
    private TextView tv_sure;
    private ImageView iv_back;
    private ImageView iv_search;
    /**
     * Staff picked so far, in tap order; the confirm handler serializes this list into the new
     * order row.
     */
    List<SaleListBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * Scratch list rebuilt on each confirm; its size is the number of uses of this purchase
     * already stored locally.
     */
    private List<XhRepastOrderInfo> addXh = new ArrayList<>();
    private ImageView iv_left;
    private TextView tv_name;
    private TextView tv_ys_money;
    private TextView tv_single_money;

    public interface Callback {
        void OnSelectSHopMan(List<AllShopManBean.DataBean> dataBeans,
                             MemberEffPurchaseListBean.DataBean bean);
    }

    Context context;
    private MemberEffPurchaseListBean.DataBean bean;
    private MemberCardListBean.DataBean accountList;
    /**
     * 0 loads staff via salesmanList, 1 via getAllShopPerson; any other value sends no request and
     * the list stays empty.
     */
    private int isBoss;

    /**
     * bean is the purchased card entry the header and the order row are built from; accountList
     * supplies the consumer name.
     */
    public ServiceManDialog(@NonNull Context context, MemberEffPurchaseListBean.DataBean bean,MemberCardListBean.DataBean accountList,int isBoss) {
        super(context, R.style.circle_base_dialog_style);
        getWindow().setGravity(Gravity.RIGHT);
        this.context = context;
        this.bean = bean;
        this.accountList = accountList;
        this.isBoss = isBoss;
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;// 设置高度
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_man);
        initView();

        // An empty name requests the unfiltered staff list.
        initData("", isBoss);
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void initData(String name, int isBoss) {
        if (isBoss == 0) {
            MyApiWrapper.getInstance().salesmanList("" + Constant.getUser().getMerchantId(),""
                    + Constant.getShopInfo().getId(), name)
                    .execute(new BeanCallback<SaleListBean>() {
                        @Override
                        protected void onSuccess(SaleListBean response, int id) {
                            // Clearing before addAll makes each load, including a search, replace
                            // the rows instead of appending to them.
                            if (response.getData() != null) {
                                List<SaleListBean.DataBean> data = response.getData();
                                allShopManAdapter.clear();
                                allShopManAdapter.addAll(data);
                                allShopManAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        protected void onFailure(String message) {
                        }
                    });
        }else if (isBoss == 1){

            MyApiWrapper.getInstance().getAllShopPerson("" + Constant.getUser().getMerchantId(),
                    "" + Constant.getShopInfo().getId(), name).execute(
                    new BeanCallback<SaleListBean>() {
                        @Override
                        protected void onSuccess(SaleListBean response, int id) {
                            if (response.getData() != null) {
                                allShopManAdapter.clear();
                                allShopManAdapter.addAll(response.getData());
                                allShopManAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        protected void onFailure(String message) {

                        }
                    }
            );
        }

    }

    private void initView() {
        rl = findViewById(R.id.rl);
        rl_search = findViewById(R.id.rl_search);
        tv_search = findViewById(R.id.tv_search);
        et_search = findViewById(R.id.et_search);
        tv_sure = findViewById(R.id.tv_sure);
        iv_back = findViewById(R.id.iv_back);
        iv_search = findViewById(R.id.iv_search);
        // Swaps the header bar for the search bar; the back icon swaps them again and reloads with
        // an empty filter so the full list returns.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_search.setVisibility(View.GONE);
                rl.setVisibility(View.VISIBLE);
                initData("", isBoss);

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed; returning false for any other
                // action leaves it to the edit text's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Because of trim, input made only of spaces counts as empty and sends no
                    // request.
                    if (et_search.getText().toString().trim().isEmpty()) {
                        CommToast.showMessage("请输入搜索内容");
                        return true;
                    }
                    UIUtil.hideSoftInput(context, et_search);

                    initData(et_search.getText().toString().trim(), isBoss);


                    return true;
                }
                return false;
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_search.getText().toString().isEmpty()) {
                    CommToast.showMessage("请输入搜素内容");
                    return;
                }
                UIUtil.hideSoftInput(context, et_search);
                initData(et_search.getText().toString().trim(), isBoss);
            }
        });
        iv_left = findViewById(R.id.iv_left);
        tv_name = findViewById(R.id.tv_name);
        tv_ys_money = findViewById(R.id.tv_ys_money);
        tv_single_money = findViewById(R.id.tv_single_money);
        // The header shows the card name, picture and per-use extra charge taken from bean.
        tv_name.setText(bean.getCardName());
        GlideUtils.loadImage(context, bean.getServicePictureUrl(), iv_left);
        tv_single_money.setText("每次收费:" + bean.getExtraCharge());
        ls_man = findViewById(R.id.ls_man);

        ls_man.setLayoutManager(new LinearLayoutManager(getContext()));
        ls_man.setVerticalScrollBarEnabled(false);
        ls_man.addItemDecoration(new SpaceItemDecoration(10));
        ls_man.setFocusable(false);
        // The adapter starts empty until initData fills it, and its selection taps are routed to
        // this dialog's OnClickToS.
        allShopManAdapter = new AllShopManAdapter(context);
        ls_man.setAdapter(allShopManAdapter);
        allShopManAdapter.setOnclickToSelect(this);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no staff picked, no order row is created and the dialog stays open.
                    if (dataBeans.size() == 0) {
                        CommToast.showShortMessage("请选择服务人员在下单");
                        return;
                    }
                    addXh.clear();
                    // Each stored row of the same purchase whose IsChangeData flag is not true
                    // counts as a use already queued.
                    List<XhRepastOrderInfo> xhOrderList = GreenDaoForXhOrder.getInstance().getList();
                    for (XhRepastOrderInfo part : xhOrderList) {
                        if (part.getPurchaseId() == bean.getPurchaseId()&&part.getIsChangeData()!=true) {
                            addXh.add(part);
                        }
                    }
                    // Only pack type 1 is limited, and the literal marker compared here skips the
                    // limit. Otherwise the remaining count is parsed as a number: with remaining
                    // "3" and 3 matching rows stored, a fourth is refused.
                    if (bean.getPackType()==1&&!bean.getRemainNum().equals("永久")&&
                            addXh.size()>=Integer.parseInt(bean.getRemainNum())){
                        ToastUitl.showShort("该服务卡次数已用完！");
                        return;
                    }
                    // Builds one use: count 1, settled amounts set to the string "0", goods id
                    // parsed from the service id. A non-numeric service id or remaining count
                    // throws inside the try, so nothing is inserted and the dialog stays open.
                    XhRepastOrderInfo orderMightInfoBean = new XhRepastOrderInfo();
                    orderMightInfoBean.setPrice(bean.getServicePrice());
                    orderMightInfoBean.setCount(1);
                    orderMightInfoBean.setSjTotalMoney("0");
                    orderMightInfoBean.setSjMoney("0");
                    orderMightInfoBean.setRemberSjMoeny("0");
                    orderMightInfoBean.setGoodsId(Integer.parseInt(bean.getServiceId()));
                    orderMightInfoBean.setServiceCardId(bean.getCardId());
                    orderMightInfoBean.setGoodsType(7);
                    orderMightInfoBean.setMakeStatus(1);
                    orderMightInfoBean.setGoodName(bean.getCardName());
                    orderMightInfoBean.setFwMoney(bean.getExtraCharge());
                    orderMightInfoBean.setSaleType(2);
                    orderMightInfoBean.setServiceType(1);
                    orderMightInfoBean.setPurchaseId(bean.getPurchaseId());
                    orderMightInfoBean.setSingleUesToCard(bean.getAchievements());
                    // The picked staff are stored as a single JSON string of dataBeans.
                    orderMightInfoBean.setSaleManList(GsonUtils.objectToJson(dataBeans));
                    orderMightInfoBean.setConsumer(accountList.getMemberName());

                    // The row is inserted before dismiss, so it is already stored when the dismiss
                    // listener posts its events.
                    GreenDaoForXhOrder.getInstance().getDao().insert(orderMightInfoBean);
                    dismiss();
                } catch (Exception e) {
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Both events are posted on every dismissal, including a cancel with no insert.
                EventBus.getDefault().post("Dbdata");
                EventBus.getDefault().post("closeAssgin");
            }
        });
    }

    @Override
    public void OnClickToS(SaleListBean.DataBean data, int position) {
        // Tapping a checked row unchecks it and removes it from dataBeans; that removal matches by
        // the bean's equals.
        if (data.isCheck()) {
            data.setCheck(false);
            if (dataBeans.contains(data))
                dataBeans.remove(data);
        } else {
            data.setCheck(true);
            // An unchecked row is looked up among the picked ones by JSON; a match is overwritten
            // with the tapped object, otherwise the row is appended.
            int index = indexOfPicked(data);
            if (index >= 0)
                dataBeans.set(index, data);
            else
                dataBeans.add(data);
        }
        // A whole-list refresh redraws every row's check mark.
        allShopManAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first picked index whose Gson JSON equals that of data, or -1. A row fetched
     * again by a later load is a new object with equal fields, so it replaces the old entry
     * instead of being picked twice.
     */
    private int indexOfPicked(SaleListBean.DataBean data) {
        String json = GsonUtils.objectToJson(data);
        for (int i = 0; i < dataBeans.size(); i++) {
            if (json.equals(GsonUtils.objectToJson(dataBeans.get(i))))
                return i;
        }
        return -1;
    }
}
