/*
 * Shows the shopping cart stored through GreenDaoForBeautifyUtils and lets the user check items
 * and place an order. Each refresh rereads the stored list, recomputes the total and the count of
 * checked items, and reloads the adapter. The select-all state lives in the static
 * BaseCommonConstant.isSelect flag and its circle icon. The order button collects the checked
 * items and opens CheckOrderDialog with them and with the technician list fetched by getSeller.
 * The activity listens on EventBus from initView until onDestroy: a "finshOrder" string closes it,
 * and leaving through onBackPressed posts "count".
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.entity.RepastOrderInfo;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoForBeautifyUtils;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AllSellerBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewShopCardAdapter;
import com.calratix.smartcitypad.newbeautifydialog.CheckOrderDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopCardActivity extends BaseActivity implements NewShopCardAdapter.OnclickToSelect {
    private EasyRecyclerView ev_shop_card;
    private NewShopCardAdapter newShopCardAdapter;
    private ImageView iv_back;
    private TextView tx_to_order_shopcard;
    private LinearLayout ll_no_data;
    /**
     * Checked items for the order dialog; it is cleared and refilled on every order tap, and this
     * same list object is what the dialog receives when it is built.
     */
    private List<RepastOrderInfo> toOrders = new ArrayList<>();
    private CheckOrderDialog checkOrderDialog;
    private ImageView iv_all_sel;
    private TextView tx_all_price;
    /**
     * Technicians from getSeller; starts empty and is replaced only when the request succeeds with
     * non-null data.
     */
    private List<AllSellerBean.DataBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // getSeller is asynchronous, so initData, and even the first order tap, can run before
        // data holds the response.
        getSeller();

        initData();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShopCardActivity.class));
    }

    private void initData() {
        // An empty cart hides the list and shows the no-data view; in both cases the money and
        // count are then recomputed from the stored items.
        List<RepastOrderInfo> list = GreenDaoForBeautifyUtils.getInstance().getList();
        if (list.size() > 0) {
            ev_shop_card.setVisibility(View.VISIBLE);
            newShopCardAdapter.clear();
            newShopCardAdapter.addAll(list);
            newShopCardAdapter.notifyDataSetChanged();
            ll_no_data.setVisibility(View.GONE);
        } else {
            ev_shop_card.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        }
        calculateMoney();
        shopcartCount();
    }

    /**
     * 获取所有技师
     */
    public void getSeller() {

        MyApiWrapper.getInstance()
                .getAllSeller("" + Constant.getShopInfo().getId(), "" + Constant.getUser().getMerchantId(), "")
                .execute(new BeanCallback<AllSellerBean>() {
                    @Override
                    protected void onSuccess(AllSellerBean response, int id) {
                        // A success with null data keeps the current list, so an earlier result or
                        // the empty starting list stays in use.
                        if (response.getData() != null) {
                            data = response.getData();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        CommToast.showShortMessage(message);
                    }
                });

    }

    private void initView() {
        setImmerseLayout((LinearLayout) findViewById(R.id.ll));
        // This list is captured by the select-all listener below, so that listener changes these
        // entries rather than a freshly read list.
        List<RepastOrderInfo> list = GreenDaoForBeautifyUtils.getInstance().getList();
        ll_no_data = findViewById(R.id.ll_no_data);
        ev_shop_card = findViewById(R.id.ev_shop_card);
        ev_shop_card.setLayoutManager(new LinearLayoutManager(this));
        newShopCardAdapter = new NewShopCardAdapter(this);
        ev_shop_card.setAdapter(newShopCardAdapter);

        ev_shop_card.setVerticalScrollBarEnabled(false);
        ev_shop_card.setFocusable(false);
        iv_back = findViewById(R.id.iv_back);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Registered here and unregistered in onDestroy; getString receives posted strings on the
        // main thread.
        EventBus.getDefault().register(this);

        iv_all_sel = findViewById(R.id.iv_all_sel);

        // The icon starts from the static flag, so the select-all state keeps whatever value it
        // last had.
        if (BaseCommonConstant.isSelect) {
            iv_all_sel.setImageResource(R.mipmap.xuanzhong_yuan_2x);
        } else {
            iv_all_sel.setImageResource(R.mipmap.weixuan_yuan_2x);
        }
        tx_all_price = findViewById(R.id.tx_all_price);

        tx_to_order_shopcard = findViewById(R.id.tx_to_order_shopcard);

        tx_to_order_shopcard.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                toOrders.clear();
                List<RepastOrderInfo> list = GreenDaoForBeautifyUtils.getInstance().getList();
                for (RepastOrderInfo repastOrderInfo : list) {
                    if (repastOrderInfo.isCheck()) {
                        toOrders.add(repastOrderInfo);
                    }
                }
                // The dialog is built only once, on the first tap, with the data list held at that
                // moment. A later reassignment of data by getSeller does not reach the existing
                // dialog. Later taps reuse it with the refilled toOrders.
                if (checkOrderDialog == null) {
                    checkOrderDialog = new CheckOrderDialog(ShopCardActivity.this, toOrders, 0,data);
                }
                if (!checkOrderDialog.isShowing()) {
                    // A tap while the dialog is showing does nothing; with nothing checked, a
                    // message is shown instead of the dialog.
                    if (toOrders.size() > 0) {

                        checkOrderDialog.show();
                    } else {
                        CommToast.showMessage("请选择商品再下单");
                    }
                }
            }
        });
        newShopCardAdapter.setOnclickToSelect(this);
        iv_all_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each item is set to the opposite of the current flag, then the flag itself is
                // flipped. With an empty list only the flag flips, and shopcartCount then resets
                // it to false.
                for (RepastOrderInfo repastOrderInfo : list) {
                    if (BaseCommonConstant.isSelect) {
                        repastOrderInfo.setIsCheck(false);
                        iv_all_sel.setImageResource(R.mipmap.weixuan_yuan_2x);
                    } else {
                        repastOrderInfo.setIsCheck(true);
                        iv_all_sel.setImageResource(R.mipmap.xuanzhong_yuan_2x);
                    }
                }
                if (BaseCommonConstant.isSelect()) {
                    BaseCommonConstant.setSelect(false);
                } else BaseCommonConstant.setSelect(true);
                shopcartCount();
                calculateMoney();
                newShopCardAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 计算金额
     */
    public void calculateMoney() {
        double tool_money = 0;
        List<RepastOrderInfo> list = GreenDaoForBeautifyUtils.getInstance().getList();
        if (list.size() > 0) {
            for (RepastOrderInfo repastOrderInfo : list) {
                if (repastOrderInfo.getIsCheck()) {
                    // Example: checked items with totals 12.5 and 30, plus an unchecked one of 8,
                    // give tool_money 42.5, which twoDecimal formats; an empty cart shows 0.
                    tool_money += (repastOrderInfo.getTotalMoney());

                }
            }
        }
        tx_all_price.setText("合计:¥" + StringUtils.twoDecimal(tool_money));
    }

    /**
     * 购物车数量显示
     */
    public void shopcartCount() {
        int number = 0;
        List<RepastOrderInfo> list = GreenDaoForBeautifyUtils.getInstance().getList();
        if (list.size() > 0) {
            for (RepastOrderInfo repastOrderInfo : list) {
                if (repastOrderInfo.getIsCheck()) {
                    // Counts units rather than rows: two checked rows with counts 2 and 3 show
                    // "(5)".
                    number += repastOrderInfo.getCount();
                }
            }
        } else {
            // An empty cart cannot be all-selected, so the flag and icon are reset.
            BaseCommonConstant.setSelect(false);
            iv_all_sel.setImageResource(R.mipmap.weixuan_yuan_2x);
        }
        tx_to_order_shopcard.setText("下单: (" + number + ")");
        if (newShopCardAdapter != null) {
            // Also reloads the adapter from the stored list, so every caller of shopcartCount
            // refreshes the rows as well.
            newShopCardAdapter.clear();
            newShopCardAdapter.addAll(list);
            newShopCardAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onBackPressed() {
        // Posts "count" to other subscribers before closing; every path through onBackPressed,
        // including the back icon, does this.
        EventBus.getDefault().post("count");
        finish();
    }

    /**
     * 点击选中
     *
     * @param pos
     */
    @Override
    public void OnClickToSel(int pos) {
        List<RepastOrderInfo> list = GreenDaoForBeautifyUtils.getInstance().getList();
        // Unchecking any item clears select-all at once.
        if (list.get(pos).getIsCheck()) {
            list.get(pos).setIsCheck(false);
            iv_all_sel.setImageResource(R.mipmap.weixuan_yuan_2x);
            BaseCommonConstant.setSelect(false);
        } else {
            list.get(pos).setIsCheck(true);
        }
        // Walks the list and stops at the first unchecked item, turning select-all off; if none is
        // unchecked, the last pass leaves it on. With three items, all checked ends on; with the
        // second unchecked, the loop sets on, then off, and stops. An empty list leaves the flag
        // and icon as they were.
        for (RepastOrderInfo repastOrderInfo : list) {
            if (!repastOrderInfo.isCheck()) {
                iv_all_sel.setImageResource(R.mipmap.weixuan_yuan_2x);
                BaseCommonConstant.setSelect(false);
                break;
            }
            iv_all_sel.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            BaseCommonConstant.setSelect(true);
        }
        shopcartCount();
        calculateMoney();
        newShopCardAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(String msg) {
        // Any other posted string is ignored.
        if (msg.equals("finshOrder")) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (checkOrderDialog != null) {
            checkOrderDialog = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_shop_card_new;
    }
}
