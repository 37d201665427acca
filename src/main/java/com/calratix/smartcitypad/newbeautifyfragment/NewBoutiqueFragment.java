/*
 * Shows a shop's list of boutique goods from getShopFansWorld, with the selected item previewed
 * large on a blurred copy of its picture, and opens a detail dialog when the preview is tapped.
 * initData loads the list and selects the first entry. List clicks move the selection in ids and
 * redraw the preview. The preview click reads ids and, by the TAG argument, shows a GoodsDialog or
 * calls getDetails. EventBus events set or clear tableData, which changes the arguments getDetails
 * gives the food detail dialog.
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
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.BlurTransformation;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.BoutiqueBean;
import com.calratix.smartcitypad.entity.MorePopViewMenu;
import com.calratix.smartcitypad.entity.NewFoodTableEntity;
import com.calratix.smartcitypad.entity.NewShopDetalisEntity;
import com.calratix.smartcitypad.newbeautifyact.NewBeautifyMainActivity;
import com.calratix.smartcitypad.newbeautifyadapter.NewBoutiqueAdapter;
import com.calratix.smartcitypad.newbeautifydialog.GoodsDialog;
import com.calratix.smartcitypad.newfoodact.NewFoodMainActivity;
import com.calratix.smartcitypad.newfooddialog.NewShopFoodDetailDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.utils.ChooseMorePopupWindow;
import com.calratix.smartcitypad.utils.SignOutViewClick;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewBoutiqueFragment extends BaseCosmetologyFragment implements AdapterView.OnItemClickListener {
    private FrameLayout fl_has_data;
    /**
     * Holds the last non-empty response list; it stays null until the first successful load, and
     * an empty response leaves the old list in place.
     */
    public List<BoutiqueBean.DataBean> data;
    private LinearLayout ll_empty;
    private NewBoutiqueAdapter newBoutiqueAdapter;
    private ImageView iv_right;
    private ImageView iv_bg;
    private TextView tx_name_hot;
    private TextView tx_price_new;
    private SwipeRefreshLayout sr_ev;
    /**
     * Taken from the "TAG" argument; only "1" and "0" give the preview click an action, so any
     * other value or no argument makes it do nothing.
     */
    private String tag;
    GoodsDialog goodsDialog;
    /**
     * Index into data of the selected item, shared by the preview, the adapter highlight and both
     * detail paths; it starts at -1 and becomes 0 after each successful load.
     */
    int ids = -1;
    private NewShopFoodDetailDialog newShopFoodDetailDialog;
    /**
     * Set by the EventBus subscriber getTableData and cleared by a "clean" string event; whether
     * it is null picks which dialog arguments getDetails uses.
     */
    NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean tableData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_boutique, container, false);
    }

    public static NewBoutiqueFragment newInstance(Bundle bundle) {
        NewBoutiqueFragment fragment = new NewBoutiqueFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();

    }

    private void initData() {

        // The progress indicator and the refresh spinner are both dismissed in each callback, so
        // the same request serves the first load, a swipe refresh and the retry button.
        Progress.show(getActivity());
        MyApiWrapper.getInstance().getShopFansWorld(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), 1).execute(new BeanCallback<BoutiqueBean>() {
            @Override
            protected void onSuccess(BoutiqueBean response, int id) {
                Progress.dismiss();
                sr_ev.setRefreshing(false);
                if (response.getData() != null && response.getData().size() > 0) {
                    fl_has_data.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);
                    data = response.getData();
                    // A new list always resets the selection to the first entry, so ids and the
                    // adapter highlight agree with the preview drawn below.
                    newBoutiqueAdapter.setId(0);
                    ids = 0;
                    newBoutiqueAdapter.Update(data);
                    // The same picture is loaded twice: a blurred bitmap for the background with a
                    // 1000 ms cross-fade, and a plain copy for the right-hand preview.
                    Glide.with(context).asBitmap().load(data.get(0).getPictureUrl()).transform(new BlurTransformation(context, 25))
                            .transition(BitmapTransitionOptions.withCrossFade(1000))
                            .into(iv_bg);

                    Glide.with(context).load(data.get(0).getPictureUrl()).into(iv_right);
                    tx_name_hot.setText(data.get(0).getGoodsName());
                    tx_price_new.setText("\u00A5" + StringUtils.twoDecimal(data.get(0).getPrice()));
                } else {
                    // An empty or null list hides the content and shows the empty layout, whose
                    // bt_restart button reruns initData.
                    fl_has_data.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFailure(String message) {
                sr_ev.setRefreshing(false);
                Progress.dismiss();
                fl_has_data.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("TAG")) {
            tag = bundle.getString("TAG");
        }

        // EventBus throws if the same subscriber is registered twice, and this runs each time the
        // view is created, so the isRegistered check guards against re-registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ll_empty = view.findViewById(R.id.ll_empty);
        fl_has_data = view.findViewById(R.id.fl_has_data);
        ListView ls_boutique = view.findViewById(R.id.ls_boutique);
        iv_bg = view.findViewById(R.id.iv_bg);
        LinearLayout ll_more = view.findViewById(R.id.ll_more);
        ll_more.setOnClickListener(new OnNoDoubleClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                final List<MorePopViewMenu> menus = new ArrayList<>();
                // The first menu entry calls upgrade only when the host activity is a
                // NewBeautifyMainActivity; under any other host the tap does nothing.
                menus.add(new MorePopViewMenu("版本更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() instanceof NewBeautifyMainActivity) {
                            ((NewBeautifyMainActivity) getActivity()).upgrade();
                        }
                    }
                }));
                // The second entry passes its listener through SignOutViewClick before it reaches
                // the popup.
                menus.add(new MorePopViewMenu("退出登录", new SignOutViewClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })));
                // A fresh popup is built on each click, with init called before it is shown below
                // ll_more.
                ChooseMorePopupWindow popupWindow = new ChooseMorePopupWindow(getActivity(), menus);
                popupWindow.init();
                popupWindow.showAsDropDown(ll_more);
            }
        });
        tx_name_hot = view.findViewById(R.id.tx_name_hot);
        tx_price_new = view.findViewById(R.id.tx_price_new);
        iv_right = view.findViewById(R.id.iv_right);
        FrameLayout fl_boutique = view.findViewById(R.id.fl_boutique);

        fl_boutique.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // With tag "1" the selected goods' id and type go straight to a new GoodsDialog;
                // with tag "0" the shop id and goods id are turned into strings for the getDetails
                // request.
                if ("1".equals(tag)) {
                    goodsDialog = new GoodsDialog(v.getContext(), data.get(ids).getGoodsId(), data.get(ids).getGoodsType());
                    if (!goodsDialog.isShowing()) {
                        goodsDialog.show();
                    }
                } else if ("0".equals(tag)) {
                    getDetails("" + BaseCommonConstant.getShopInfo().getId(), "" + data.get(ids).getGoodsId());
                }
            }
        });

            sr_ev = view.findViewById(R.id.sr_ev);
            sr_ev.setColorSchemeResources(R.color.gray_2, R.color.gray_2);
            // A pull on the list reloads the whole list, which also moves the selection back to
            // the first item.
            sr_ev.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    initData();
                }
            });

            TextView bt_restart = view.findViewById(R.id.bt_restart);
            bt_restart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });


        // The adapter is built with data as it is at this point, null on first creation, and gets
        // the loaded list later through Update.
        newBoutiqueAdapter = new NewBoutiqueAdapter(BaseApplication.getInstance().getApplicationContext(), data);
        ls_boutique.setAdapter(newBoutiqueAdapter);
        ls_boutique.setOnItemClickListener(this);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position becomes both the adapter highlight and ids, so a later tap on the
        // preview opens the item just picked.
        newBoutiqueAdapter.setId(position);
        ids = position;
        Glide.with(context).asBitmap().load(data.get(position).getPictureUrl()).transform(new BlurTransformation(context, 25))
                .transition(BitmapTransitionOptions.withCrossFade(1000))
                .into(iv_bg);

        Glide.with(context).load(data.get(position).getPictureUrl()).into(iv_right);
        tx_name_hot.setText(data.get(position).getGoodsName());
        tx_price_new.setText("\u00A5" + StringUtils.twoDecimal(data.get(position).getPrice()));
    }

    /**
     * Fetches full details for one goods id and shows them in a NewShopFoodDetailDialog, priced
     * with the list entry at ids rather than a value from the response.
     */
    public void getDetails(String shopId, final String goodsId) {
        MyApiWrapper.getInstance().getFoodRightDetails(shopId, goodsId).execute(new BeanCallback<NewShopDetalisEntity>() {
            @Override
            protected void onSuccess(NewShopDetalisEntity response, int id) {
                try {
                    if (response.getData() != null) {
                        // With no table event yet the dialog gets 0 in place of a device id, true
                        // and "1"; once tableData is set it gets that device id and "0".
                        if (tableData == null) {
                            newShopFoodDetailDialog = new NewShopFoodDetailDialog(getActivity(), response.getData(), 0, 0, true, "1", data.get(ids).getPrice());
                            newShopFoodDetailDialog.show();
                        } else {
                            // The boolean follows the stock list size: three stock entries give
                            // true, a single entry gives false.
                            if (response.getData().getStock().size() > 1) {
                                newShopFoodDetailDialog = new NewShopFoodDetailDialog(getActivity(), response.getData(), tableData.getDeviceId(), 0, true, "0", data.get(ids).getPrice());
                            } else {
                                newShopFoodDetailDialog = new NewShopFoodDetailDialog(getActivity(), response.getData(), tableData.getDeviceId(), 0, false, "0", data.get(ids).getPrice());
                            }
                            newShopFoodDetailDialog.show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while building the dialog, such as a missing stock list, is
                    // only logged, so the tap then shows nothing.
                    Logging.e(e.toString());
                }
            }

            @Override
            protected void onFailure(String message) {
                // On failure the server message is shown as a short toast and no dialog opens.
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Delivered on the main thread; a table event keeps the table for later detail dialogs and,
     * under a NewFoodMainActivity host, calls its shopcartCount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTableData(NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean scShopDeviceOccupyBean) {
        try {
            if (scShopDeviceOccupyBean != null) {
                this.tableData = scShopDeviceOccupyBean;
                if (getActivity() instanceof NewFoodMainActivity) {
                    ((NewFoodMainActivity) getActivity()).shopcartCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every String posted on the default bus reaches this method, but only "clean" has an effect:
     * it drops tableData so detail dialogs fall back to the no-table arguments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(String string) {
        try {
            if (string.equals("clean")) {
                tableData = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription lives until the fragment itself is destroyed, not just its view, so
        // events still update tableData while the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
