/*
 * Shows a server-fetched list of discounted goods and a featured panel for the selected row, with
 * a blurred background, picture, name and price. initData loads the list, and a non-empty result
 * selects row 0; onItemClick moves the selection through the shared index ids. Tapping the panel
 * uses the "TAG" argument to either open a GoodsDialog or fetch details for a
 * NewShopFoodDetailDialog. EventBus events keep tableData current, and that value decides which
 * dialog variant getDetails builds. The fragment registers on EventBus while its view is set up
 * and unregisters in onDestroy.
 */
package com.calratix.smartcitypad.newbeautifyfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.BlurTransformation;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.FavorableBean;
import com.calratix.smartcitypad.entity.NewFoodTableEntity;
import com.calratix.smartcitypad.entity.NewShopDetalisEntity;
import com.calratix.smartcitypad.newbeautifyadapter.NewDiscountsAdapter;
import com.calratix.smartcitypad.newbeautifydialog.GoodsDialog;
import com.calratix.smartcitypad.newfoodact.NewFoodMainActivity;
import com.calratix.smartcitypad.newfooddialog.NewShopFoodDetailDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewDiscountsFragment extends BaseCosmetologyFragment implements AdapterView.OnItemClickListener {


    private FrameLayout fl;
    private ImageView iv_big_bg;
    private ListView ls_boutique;
    private NewDiscountsAdapter newDiscountsAdapter;
    private FrameLayout fl_has_data;
    private TextView tx_name_hot;
    private TextView tx_price_new;
    private TextView tx_price_old;
    private ImageView iv_add;
    private ImageView iv_right;
    private LinearLayout ll_empty;
    private TextView bt_restart;
    /**
     * Holds the list from the last non-empty response and is replaced whole each time; ids and pos
     * index into it.
     */
    public List<FavorableBean.DataBean> data;

    private FrameLayout fl_dis;
    private ImageView iv_bg;
    private View view_line;
    private PageStatusHelper helper;
    private SwipeRefreshLayout sr_ev;
    GoodsDialog goodsDialog;

    private NewShopFoodDetailDialog newShopFoodDetailDialog;
    /**
     * Set by getTableData and cleared by the "clean" string event; when it is non-null, detail
     * dialogs get its device id and mode "0".
     */
    NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean tableData;
    /**
     * Read from the "TAG" argument: "1" opens a GoodsDialog, "0" fetches shop details, and any
     * other value makes the panel tap do nothing.
     */
    private String tag;
    int ids = -1;//标记当前选中的位置,默认不选中


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With null as parent, the layout root's layout_ attributes are not resolved against
        // container.
        return inflater.inflate(R.layout.fragment_new_discounts,null);
    }

    /**
     * initView reads the "TAG" entry of this bundle to decide what a tap on the featured panel
     * does.
     */
    public static NewDiscountsFragment newInstance(Bundle arg) {
        NewDiscountsFragment jcf = new NewDiscountsFragment();
        jcf.setArguments(arg);
        return jcf;
    }

    // 当View被创建时就初始化方法
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because the callbacks started by initData use the views and the
        // adapter that it creates.
        initView(view);
        initData();
    }

    private void initView(View view) {

        Bundle bundle = getArguments();
        if (bundle.containsKey("TAG")) {
            tag = bundle.getString("TAG");
        }
        // onViewCreated can run again on the same instance, and EventBus throws if an
        // already-registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fl = view.findViewById(R.id.fl);
        view_line = view.findViewById(R.id.view_line);
        ls_boutique = view.findViewById(R.id.ls_boutique);
        ll_empty = view.findViewById(R.id.ll_empty);
        fl_has_data = view.findViewById(R.id.fl_has_data);
        bt_restart = view.findViewById(R.id.bt_restart);
        // The retry button reruns the same request, whose callbacks switch between the list and
        // the empty layout.
        bt_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        iv_bg = view.findViewById(R.id.iv_bg);
        tx_name_hot = view.findViewById(R.id.tx_name_hot);
        tx_price_new = view.findViewById(R.id.tx_price_new);
        tx_price_old = view.findViewById(R.id.tx_price_old);
        iv_add = view.findViewById(R.id.iv_add);
        iv_right = view.findViewById(R.id.iv_right);
        fl_dis = view.findViewById(R.id.fl_dis);

        fl_dis.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Both branches read the row at ids, the row last chosen by a load or a click.
                if (tag.equals("1")) {
                    // A fresh dialog is built on every tap, so the isShowing check applies to that
                    // new instance.
                    goodsDialog = new GoodsDialog(getActivity(), data.get(ids).getGoodsId(), data.get(ids).getGoodsType());
                    if (!goodsDialog.isShowing()) {
                        goodsDialog.show();
                    }
                } else if (tag.equals("0")) {
                    getDetails(BaseCommonConstant.getShopInfo().getId() + "", data.get(ids).getGoodsId() + "");
                }
            }
        });


        sr_ev = view.findViewById(R.id.sr_ev);
        // Passing the same colour twice gives a single-colour spinner.
        sr_ev.setColorSchemeResources(R.color.gray_2, R.color.gray_2);
        sr_ev.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });


        // The adapter is created with whatever data holds at this point; initData later pushes the
        // loaded list through Update.
        newDiscountsAdapter = new NewDiscountsAdapter(BaseApplication.getInstance().getApplicationContext(), data);
        ls_boutique.setAdapter(newDiscountsAdapter);
        ls_boutique.setOnItemClickListener(this);

    }

    private void initData() {
        Progress.show(getActivity());
        // The request passes the shop id, the merchant id and the value 3. Both callbacks dismiss
        // the progress indicator and stop the refresh spinner.
        MyApiWrapper.getInstance().getShopFansWorld(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), 3).execute(new BeanCallback<FavorableBean>() {
            @Override
            protected void onSuccess(FavorableBean response, int id) {
                Progress.dismiss();
                sr_ev.setRefreshing(false);
                // A null or empty list falls to the else branch and shows the empty layout instead
                // of the panel.
                if (response.getData() != null && response.getData().size() > 0) {
                    view_line.setVisibility(View.VISIBLE);
                    fl_has_data.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);
                    data = response.getData();
                    // 初始化数据  为第一条
                    ids = 0;
                    newDiscountsAdapter.setId(0);
                    newDiscountsAdapter.Update(data);
                    // The background shows the picture blurred with radius 25 and a 1000 ms
                    // cross-fade; iv_right loads the same URL without blur.
                    Glide.with(context).asBitmap().load(data.get(0).getPictureUrl()).transform(new BlurTransformation(context, 25))

                            .transition(BitmapTransitionOptions.withCrossFade(1000)).into(iv_bg);

                    Glide.with(context).load(data.get(0).getPictureUrl()).into(iv_right);
                    tx_name_hot.setText(data.get(0).getGoodsName());
                    tx_price_new.setText("¥ " + StringUtils.twoDecimal(data.get(0).getPrice()));
                } else {
                    fl_has_data.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                sr_ev.setRefreshing(false);
                fl_has_data.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            ids = i;
            view_line.setVisibility(View.VISIBLE);
            newDiscountsAdapter.setId(i);
            Glide.with(context).asBitmap().load(data.get(i).getPictureUrl()).transform(new BlurTransformation(context, 25))
                    .transition(BitmapTransitionOptions.withCrossFade(1000)).into(iv_bg);

            Glide.with(context).load(data.get(i).getPictureUrl()).into(iv_right);
            tx_name_hot.setText(data.get(i).getGoodsName());
            tx_price_new.setText("¥ " + StringUtils.twoDecimal(data.get(i).getPrice()));
        } catch (Exception e) {
            Logging.e(e.toString());
        }

    }

    /**
     * 获取商品详情
     *
     * @param shopId
     */
    public void getDetails(String shopId, final String goodsId) {
        // The index is taken now, but data is read when the response arrives; if a refresh has
        // replaced data by then, pos indexes the new list.
        final int pos = ids;
        MyApiWrapper.getInstance().getFoodRightDetails(shopId, goodsId).execute(new BeanCallback<NewShopDetalisEntity>() {
            @Override
            protected void onSuccess(NewShopDetalisEntity response, int id) {
                try {
                    // A null payload shows no dialog, and the failure callback does nothing
                    // either, so the tap has no visible effect.
                    if (response.getData() != null) {
                        //本店
                        if (tableData == null) {
                            // The price is read from the row that was selected when the request
                            // was made.
                            newShopFoodDetailDialog = new NewShopFoodDetailDialog(getActivity(), response.getData(), 0, 0, true, "1" , data.get(pos).getPrice());
                            newShopFoodDetailDialog.show();
                        } else {
                            // With a table, more than one stock entry passes true and one or none
                            // passes false; both branches use the table's device id and mode "0".
                            if (response.getData().getStock().size() > 1) {
                                //需要菜品详情dialog对话框
                                newShopFoodDetailDialog = new NewShopFoodDetailDialog(getActivity(), response.getData(), tableData.getDeviceId(), 0, true, "0" , data.get(pos).getPrice());
                            } else {
                                newShopFoodDetailDialog = new NewShopFoodDetailDialog(getActivity(), response.getData(), tableData.getDeviceId(), 0, false, "0" , data.get(pos).getPrice());
                            }
                            newShopFoodDetailDialog.show();
                        }

                    }
                } catch (Exception e) {
                    Logging.e(e.toString());
                }

            }

            @Override
            protected void onFailure(String message) {
            }
        });
    }

    /**
     * 接收Eventbus桌台缓存
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTableData(NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean msg) {
        // The table is stored and, only when the host is NewFoodMainActivity, that activity is
        // asked to recount its cart.
        if (msg != null) {
            try {
                tableData = msg;
                if (getActivity() instanceof NewFoodMainActivity) {
                    ((NewFoodMainActivity) getActivity()).shopcartCount();
                }
            } catch (Exception e) {
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(String msg) {
        try {
            // "clean" drops the cached table, so the next detail dialog takes the no-table branch
            // with mode "1".
            if (msg.equals("clean")) {
                tableData = null;
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than when the view is destroyed means tableData keeps
        // receiving events while the fragment has no view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
