/*
 * Shows a carousel of hot goods fetched from the server, with a blurred copy of the current item's
 * picture as the background. onViewCreated binds views and registers with EventBus, then initData
 * sends the request: a non-empty list goes to setViewPager, while a failure or an empty or null
 * list shows the empty layout, whose retry button runs initData again. Tapping a page opens a
 * GoodsDialog when tag is "1", or loads details through getDetails and opens a food detail dialog
 * when tag is "0". EventBus events set or clear the shared tableData, which picks that dialog's
 * arguments, and restart the carousel animation.
 */
package com.calratix.smartcitypad.newbeautifyfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.util.GlideUtils;
import com.zhengsr.viewpagerlib.anim.MzTransformer;
import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.ZoomIndicator;
import com.zhengsr.viewpagerlib.view.BannerViewPager;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.BlurTransformation;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.HotPackagesBean;
import com.calratix.smartcitypad.entity.NewFoodTableEntity;
import com.calratix.smartcitypad.entity.NewShopDetalisEntity;
import com.calratix.smartcitypad.newbeautifydialog.GoodsDialog;
import com.calratix.smartcitypad.newfoodact.NewFoodMainActivity;
import com.calratix.smartcitypad.newfooddialog.NewShopFoodDetailDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewHotFragment extends BaseCosmetologyFragment {

    private TextView bt_restart;
    private BannerViewPager viewpager;
    private FrameLayout fl;
    private PageStatusHelper helper;
    private ImageView iv_bg_big;
    private ZoomIndicator zoomIndicator;
    /**
     * Read from the "TAG" argument; only "1" and "0" give a page tap any effect.
     */
    private String tag;
    private int id;
    private LinearLayout ll_empty;
    private FrameLayout fl_has_data;
    private ImageView iv_bg;
    private NewShopFoodDetailDialog newShopFoodDetailDialog;
    /**
     * Set by getTableData and cleared by the "clean" string event; while null, getDetails opens
     * the dialog with device id 0 and type "1".
     */
    NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean tableData;
    GoodsDialog goodsDialog;
    List<View> views = new ArrayList<>();
    int ids = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_hot, null);
    }

    /**
     * The bundle should carry the "TAG" string that initView reads.
     */
    public static NewHotFragment newInstance(Bundle bundle) {
        NewHotFragment fragment = new NewHotFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    /**
     * Latest list from the server, replaced on each successful load; onPageSelected reads it to
     * pick the background picture.
     */
    List<HotPackagesBean.DataBean> datas;

    private void initData() {
        // The progress view is dismissed in both onSuccess and onFailure.
        Progress.show(getActivity());
        MyApiWrapper.getInstance().getShopFansWorld(Constant.getShopInfo().getId(),Constant.getUser().getMerchantId(),2)
                .execute(new BeanCallback<HotPackagesBean>() {
                    @Override
                    protected void onSuccess(HotPackagesBean response, int id) {
                        Progress.dismiss();
                        datas=response.getData();
                        if(datas!=null){
                            if(datas.size()>0){
                                fl_has_data.setVisibility(View.VISIBLE);
                                ll_empty.setVisibility(View.GONE);
                                // The first item's picture goes into the background here because
                                // onPageSelected only runs on later page changes; it is blurred
                                // with BlurTransformation(25) and cross-faded in over 1000 ms.
                                Glide.with(context).asBitmap().load(datas.get(0).getPictureUrl())
                                        .transform(new BlurTransformation(context, 25)).transition(BitmapTransitionOptions.withCrossFade(1000))
                                        .into(iv_bg_big);
                                setViewPager(datas);
                            }else{
                                fl_has_data.setVisibility(View.GONE);
                                ll_empty.setVisibility(View.VISIBLE);
                            }
                        }else{
                            fl_has_data.setVisibility(View.GONE);
                            ll_empty.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure the empty layout, with its retry button, is the only way to
                        // load again.
                        Progress.dismiss();
                        fl_has_data.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                    }
                });
    }


    private void initView(View view) {
        Bundle ba = getArguments();
        // getArguments() is dereferenced directly, so the fragment is expected to come from
        // newInstance with a bundle.
        if (ba.containsKey("TAG")) {
            tag = ba.getString("TAG");
        }
        // EventBus throws if the same subscriber registers twice, so registration is guarded by
        // isRegistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fl = view.findViewById(R.id.fl);
        iv_bg_big = view.findViewById(R.id.iv_bg_big);
        viewpager = view.findViewById(R.id.viewpager);
        ll_empty = view.findViewById(R.id.ll_empty);
        fl_has_data = view.findViewById(R.id.fl_has_data);
        bt_restart = view.findViewById(R.id.bt_restart);
        bt_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        zoomIndicator = view.findViewById(R.id.bottom_scale_layout);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }


    /**
     * Copies each item into a new bean whose id is its list index, so a page can show its rank;
     * goodsId still holds the server's id. Example: the third item gets id 2 and shows "TOP3".
     */
    private void setViewPager(final List<HotPackagesBean.DataBean> datas) {
        try {
            List<HotPackagesBean.DataBean> list = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                HotPackagesBean.DataBean bean = new HotPackagesBean.DataBean();
                bean.setGoodsName(datas.get(i).getGoodsName());
                bean.setId(i);
                bean.setPrice(datas.get(i).getPrice());
                bean.setPictureUrl(datas.get(i).getPictureUrl());
                bean.setGoodsId(datas.get(i).getGoodsId());
                bean.setGoodsType(datas.get(i).getGoodsType());
                list.add(bean);
            }

            PageBean pageBean = new PageBean.Builder<HotPackagesBean.DataBean>()
                    .setDataObjects(list)
                    .setIndicator(zoomIndicator)
                    .builder();
            // A negative margin of the z400 dimension makes neighbouring pages overlap the current
            // one.
            viewpager.setPageMargin(-getResources().getDimensionPixelOffset(R.dimen.z400));
            viewpager.setPageTransformer(false, new MzTransformer());
            // getItemView runs for each page with the bean bound to it, wiring the click handler
            // and filling the texts and picture.
            viewpager.setPageListener(pageBean, R.layout.hot_view, new PageHelperListener<HotPackagesBean.DataBean>() {
                @Override
                public void getItemView(View view, HotPackagesBean.DataBean data) {
                    FrameLayout fl_hot = view.findViewById(R.id.fl_hot);
                    // NoDoubleClickListener filters repeated taps so one tap opens one dialog or
                    // sends one request.
                    view.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            if (tag.equals("1")) {
                                // A new GoodsDialog is built on every tap from the item's goods id
                                // and type.
                                goodsDialog = new GoodsDialog(context, data.getGoodsId(), data.getGoodsType());
                                if (!goodsDialog.isShowing()) {
                                    goodsDialog.show();
                                }
                            } else if (tag.equals("0")) {
                                // The shop id and goods id are passed as strings, together with
                                // the item's price for the dialog.
                                getDetails(BaseCommonConstant.getShopInfo().getId() + "", data.getGoodsId() + "", data.getPrice());
                            }
                        }
                    });
                    TextView tx_name = view.findViewById(R.id.tx_name_hot);
                    TextView tx_price = view.findViewById(R.id.tx_price_hot);
                    TextView tx_number_hot = view.findViewById(R.id.tx_number);
                    ImageView iv_bg = view.findViewById(R.id.iv_bg);
                    tx_name.setText(data.getGoodsName());
                    // The price is formatted by StringUtils.twoDecimal and prefixed with the yuan
                    // sign.
                    tx_price.setText("¥" + StringUtils.twoDecimal(data.getPrice()));
                    tx_number_hot.setText("TOP" + (data.getId() + 1));
                    GlideUtils.loadImage(context, data.getPictureUrl(), iv_bg);
                }
            });
            // The animation is started again in onResume and on the "move" event, and stopped in
            // getDetails and onDestroy.
            viewpager.startAnim();
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // The position is reduced modulo the list size so a banner position past
                        // the list end still maps to an item; with 5 items, position 7 gives index
                        // 2.
                        int realPosition = position % datas.size();
                        if(realPosition>=datas.size()){
                            return;
                        }
                        // The blurred background follows the selected page, using the same
                        // transform and fade as the first load.
                        Glide.with(context).asBitmap().load(datas.get(realPosition).getPictureUrl())
                                .transform(new BlurTransformation(context, 25)).transition(BitmapTransitionOptions.withCrossFade(1000))
                                .into(iv_bg_big);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * On a successful response with data, stops the carousel animation and opens a
     * NewShopFoodDetailDialog whose arguments depend on tableData; a failure is ignored.
     */
    public void getDetails(String shopId, String foodId, double price) {
        MyApiWrapper.getInstance().getFoodRightDetails(shopId, foodId).execute(new BeanCallback<NewShopDetalisEntity>() {
            @Override
            protected void onSuccess(NewShopDetalisEntity response, int id) {
                try {
                    if (response.getData() != null) {
                        viewpager.stopAnim();
                        // With no table selected, the dialog gets device id 0, the flag true and
                        // type "1".
                        if (tableData == null) {
                            newShopFoodDetailDialog = new NewShopFoodDetailDialog(context, response.getData(), 0, 0, true, "1", price);
                            newShopFoodDetailDialog.show();
                        } else {
                            // With a table selected, the dialog gets the table's device id and
                            // type "0", and the flag is true only for more than one stock entry:
                            // two entries give true, one gives false.
                            if (response.getData().getStock().size() > 1) {
                                newShopFoodDetailDialog = new NewShopFoodDetailDialog(context, response.getData(), tableData.getDeviceId(), 0, true, "0", price);
                            } else {
                                newShopFoodDetailDialog = new NewShopFoodDetailDialog(context, response.getData(), tableData.getDeviceId(), 0, false, "0", price);
                            }
                            newShopFoodDetailDialog.show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while building or showing the dialog is logged.
                    Logging.e(e.toString());
                }
            }

            @Override
            protected void onFailure(String message) {
            }
        });
    }

    /**
     * Receives table selections from EventBus on the main thread; a null event is ignored,
     * otherwise it is stored and a NewFoodMainActivity host is asked to refresh its cart count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTableData(NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean tableData) {
        if (tableData != null) {
            try {
                this.tableData = tableData;
                // Hosts of any other activity type only get the stored table.
                if (getActivity() instanceof NewFoodMainActivity) {
                    ((NewFoodMainActivity) getActivity()).shopcartCount();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the carousel animation each time the fragment resumes.
        viewpager.startAnim();
    }

    /**
     * Every String posted on the bus reaches this subscriber; only "move" and "clean" have an
     * effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(String s) {
        try {
            if (s.equals("move")) {
                viewpager.startAnim();
            } else if (s.equals("clean")) {
                tableData = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops the animation and unregisters so the bus no longer delivers events to the destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        viewpager.stopAnim();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
