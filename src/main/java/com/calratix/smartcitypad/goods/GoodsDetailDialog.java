/*
 * Shows a detail dialog on the end edge of the screen for a single goods or a package entity. It
 * shows a paged header of video and images, the name, the price, and either spec tags with an HTML
 * description or a list of package items. onCreate picks the path by isTc: the package path loads
 * package details into the pager, name, price and RecyclerView, while loadData loads goods details
 * into the pager and WebView. The add button either hands off to packageHelper's dialog or raises
 * the stored quantity for the selected spec through GreenDao, then posts BuyNumberChangeEvent.
 * Video playback is released when the pager page changes and when the dialog is dismissed.
 */
package com.calratix.smartcitypad.goods;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.GlideUtils;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.NewShopFoodBean;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoUtils;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.NewFoodDaoUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewFoodShopTcDetailsBean;
import com.calratix.smartcitypad.entity.NewShopFoodRightEntity;
import com.calratix.smartcitypad.newfoodadapter.NewFlowlayoutGuiGeAdapter2;
import com.calratix.smartcitypad.newfooddialog.BuyNumberChangeEvent;
import com.calratix.smartcitypad.newfoodfragment.NewFoodPackageHelper;
import com.calratix.smartcitypad.utils.StockUtils;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.flowlayout.FlowTagLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GoodsDetailDialog extends Dialog {

    /**
     * Caller-supplied entity whose isTc flag decides the package or single-goods path everywhere
     * in this dialog.
     */
    private final NewShopFoodRightEntity goodsEntity;
    private WebView webView;
    private GoodsDetailAdapter goodsDetailAdapter;
    private FlowTagLayout tagFlowLayout;
    private NewFlowlayoutGuiGeAdapter2 newFlowlayoutGuiGeAdapter;
    private TextView priceTextView;
    private RecyclerView rv;
    private MyAdapter adapter;
    /**
     * May be null, in which case the add button does nothing in package mode.
     */
    private final NewFoodPackageHelper packageHelper;

    public GoodsDetailDialog(Context context, NewShopFoodRightEntity goodsEntity, NewFoodPackageHelper packageHelper) {
        super(context, R.style.circle_base_dialog_style);
        this.goodsEntity = goodsEntity;
        this.packageHelper = packageHelper;
        Window window = getWindow();
        if (window != null) {
            // Gravity.END pins the dialog to the end edge; onStart later fixes its width and makes
            // it full height.
            window.setGravity(Gravity.END);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_food_goods_detail);
        initView();
        // Package mode hides the stock view and the description WebView, because the package item
        // list takes their place.
        if (goodsEntity.isTc) {
            findViewById(R.id.tv_stock).setVisibility(View.GONE);
            findViewById(R.id.ll_webview).setVisibility(View.GONE);
            loadTcLisDetails(goodsEntity.id);
        } else {
            loadData();
        }
    }


    private void initView() {
        ViewPager viewPager = findViewById(R.id.goodsDetailViewPager);
        webView = findViewById(R.id.goodsDetailGoodInfo);
        tagFlowLayout = findViewById(R.id.goodsDetailGoodStock);
        priceTextView = findViewById(R.id.goodsDetailGoodPrice);
        rv = findViewById(R.id.rv);
        TextView nameTextView = findViewById(R.id.goodsDetailGoodName);
        nameTextView.setText(goodsEntity.goodsName);
        viewPager.setAdapter(goodsDetailAdapter = new GoodsDetailAdapter(getContext()));
        // A facilityId of zero or less hides the whole add-button container, so neither add path
        // can be reached.
        if (goodsEntity.facilityId <= 0) {
            findViewById(R.id.goodsDetailAdd2CardContainer).setVisibility(View.GONE);
        }
        findViewById(R.id.goodsDetailAdd2Card).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (goodsEntity.isTc) {
                    if (packageHelper != null) {
                        packageHelper.setFacilityId(goodsEntity.facilityId);
                        // The success event and toast fire only when the helper invokes this
                        // callback, not when the dialog opens.
                        packageHelper.showPackageDialog(goodsEntity.id, -1, s -> {
                            EventBus.getDefault().post(new BuyNumberChangeEvent());
                            CommToast.showShortMessage("加入购物车成功!");
                        });
                    }
                } else {
                    addBuyCount();
                }
            }
        });
        // Spec tags exist only for single goods; itemChange(0) shows the first spec's price as the
        // default.
        if (!goodsEntity.isTc) {
            setStockList();
            itemChange(0);
        }
        WebSettings webViewSetting = webView.getSettings();
        webViewSetting.setJavaScriptEnabled(true);
        webViewSetting.setUseWideViewPort(true);
        webViewSetting.setLoadWithOverviewMode(true);
        webViewSetting.setSupportZoom(false);
        webViewSetting.setBuiltInZoomControls(false);
        webViewSetting.setBlockNetworkImage(true);//进去前禁止网络图片加载
        webViewSetting.setAllowFileAccess(false);
        webViewSetting.setSaveFormData(true);
        webViewSetting.setGeolocationEnabled(true);
        webViewSetting.setDomStorageEnabled(true);
        webViewSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webViewSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load tapped links itself instead of passing
                // them to another app.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // Mixed-content mode is set only on API levels above LOLLIPOP.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setBlockNetworkImage(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Releasing on every page change stops a video that started on a page the user has
                // swiped away from.
                JCVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void addBuyCount() {
        // The selected spec index is used for the stock check, the lookup of an existing stored
        // row and the creation of a new one.
        int pos = newFlowlayoutGuiGeAdapter.getPosition();
        // When the stock check fails the method returns here, and nothing is written or posted.
        if (!StockUtils.checkStock(goodsEntity, pos)) return;
        NewShopFoodBean bean = NewFoodDaoUtils.queryGoods(goodsEntity, pos);
        // Records whether the row came from storage, so the write below chooses between update and
        // insert.
        boolean exist = true;
        if (bean == null) {
            bean = StockUtils.entity2FoodBean(goodsEntity, pos);
            exist = false;
        }
        // The next quantity, for example 3 when the stored row already has 2, or 1 for a freshly
        // built row that starts at 0.
        int count = bean.getFoodCount() + 1;
        // For goods tied to a stayGoodsId the quantity is capped by availableNum: with
        // availableNum 3 and 3 already stored, count 4 is rejected and storage is left as is.
        if (goodsEntity.stayGoodsId > 0 && count > goodsEntity.availableNum) {//限制套餐下单菜品数量
            ToastUitl.showShort("下单数量不能超过套餐剩余数量");
            return;
        }
        bean.setFoodCount(count);
        // Rows for such goods also carry the stayGoodsId and allNum, so later reads can apply the
        // same cap.
        if (goodsEntity.stayGoodsId > 0) {
            bean.setStayGoodsId(goodsEntity.stayGoodsId);
            bean.setAllNum(goodsEntity.allNum);
        }
        if (exist) {
            GreenDaoUtils.getInstance().getDao().update(bean);
        } else {
            GreenDaoUtils.getInstance().getDao().insert(bean);
        }
        // Other subscribers learn of the quantity change through this event.
        EventBus.getDefault().post(new BuyNumberChangeEvent());
        CommToast.showShortMessage("加入购物车成功!");
    }

    private void setStockList() {
        tagFlowLayout.setTagCheckedMode(1);
        // Selecting a tag updates the price first and then marks the tag selected in the adapter
        // that addBuyCount reads.
        tagFlowLayout.setOnTagSelectListener((parent, position, selectedList) -> {
            itemChange(position);
            newFlowlayoutGuiGeAdapter.setSelected(position);
        });
        tagFlowLayout.setAdapter(newFlowlayoutGuiGeAdapter = new NewFlowlayoutGuiGeAdapter2(getContext()));
        // Tag order follows orderDishesSpecDOS, so a tag position is also a valid index for
        // itemChange.
        newFlowlayoutGuiGeAdapter.onlyAddAll(goodsEntity.orderDishesSpecDOS);
    }

    private void loadData() {
        Progress.show(getContext());
        Map<String, Object> params = new HashMap<>();
        // The goods request sends goodsId, while the package request sends the entity's id.
        params.put("id", goodsEntity.goodsId);
        // The same string serves as the request path and as the tag that dismiss() uses to cancel
        // it.
        HttpManager.buildPostRequest("miniappOrder/goods/scFoodGoodsInfo/load",
                "miniappOrder/goods/scFoodGoodsInfo/load",
                params).execute(new SubscriberNetCallBack<FoodGoodsDetail>() {
            @Override
            protected void onSuccess(FoodGoodsDetail response, int id) {
                Progress.dismiss();
                List<GoodsDetailHeadEntity> list = new ArrayList<>();
                // The video, when present, is added first, so it becomes pager page 0.
                if (!TextUtils.isEmpty(response.goodsVideo)) {
                    GoodsDetailHeadEntity headEntity = new GoodsDetailHeadEntity();
                    headEntity.type = 1;
                    headEntity.cover = response.goodsVideoImg;
                    headEntity.url = response.goodsVideo;
                    list.add(headEntity);
                }
                if (!TextUtils.isEmpty(response.goodsMorePicture)) {
                    // goodsMorePicture is comma-separated; "a.jpg,b.jpg" gives two image pages
                    // after any video, and their type stays 0, meaning image.
                    for (String url : response.goodsMorePicture.split(",")) {
                        GoodsDetailHeadEntity headEntity = new GoodsDetailHeadEntity();
                        headEntity.url = url;
                        list.add(headEntity);
                    }
                }
                goodsDetailAdapter.setDatas(list);
                // An empty description shows a fixed placeholder paragraph. Both branches pass
                // base64 of the UTF-8 bytes with a utf-8 charset so the WebView decodes non-ASCII
                // text intact.
                if (TextUtils.isEmpty(response.goodsMoreDetails)) {
                    webView.loadData(Base64.encodeToString("<p>暂无描述</p>".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
                } else {
                    webView.loadData(Base64.encodeToString(response.goodsMoreDetails.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
                }
            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
                CommToast.showShortMessage(msg);
            }
        });
    }


    /**
     * 获取套餐详情
     */
    private void loadTcLisDetails(int id) {
        Progress.show(getContext());
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // Cancels any earlier pending package request with the same tag before sending a new one.
        HttpManager.cancel("miniappOrder/package/scFoodPackage/load");
        HttpManager.buildPostRequest("miniappOrder/package/scFoodPackage/load",
                "miniappOrder/package/scFoodPackage/load",
                params).execute(new SubscriberNetCallBack<NewFoodShopTcDetailsBean>() {
            @Override
            protected void onSuccess(NewFoodShopTcDetailsBean response, int id) {
                Progress.dismiss();
                // A null response leaves the dialog showing only the entity's name, with no header
                // and no price.
                if (response != null) {
                    List<GoodsDetailHeadEntity> list = new ArrayList<>();
                    // Packages get a single image page built from pictureUrl.
                    GoodsDetailHeadEntity headEntity = new GoodsDetailHeadEntity();
                    headEntity.url = response.pictureUrl;
                    list.add(headEntity);
                    goodsDetailAdapter.setDatas(list);
                    TextView nameTextView = findViewById(R.id.goodsDetailGoodName);
                    nameTextView.setText(response.packageName);
                    priceTextView.setText("¥ " + StringUtils.twoDecimal(response.price));
                    // The item list is shown only when the package has at least one item;
                    // otherwise the RecyclerView keeps its layout visibility.
                    if (response.packageList != null && response.packageList.size() > 0) {
                        rv.setVisibility(View.VISIBLE);
                        adapter = new MyAdapter();
                        rv.setAdapter(adapter);
                        adapter.setNewData(response.packageList);
                    }
                }
            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
                ToastUitl.showShort("数据加载失败,请重试!");
            }
        });
    }

    @Override
    public void dismiss() {
        // Stops any playing header video and cancels the goods-detail request by its tag before
        // closing.
        JCVideoPlayer.releaseAllVideos();
        HttpManager.cancel("miniappOrder/goods/scFoodGoodsInfo/load");
        super.dismiss();
    }

    private void itemChange(int position) {
        try {
            // An index outside orderDishesSpecDOS, including index 0 on an empty list, throws
            // here; the exception is logged and the price text stays as it was.
            NewShopFoodRightEntity.DishesSpecDOS spec = goodsEntity.orderDishesSpecDOS.get(position);
            priceTextView.setText("¥ " + StringUtils.twoDecimal(spec.unitPrice));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Runs on every start: the width comes from the z1024 dimension and the height fills
            // the screen.
            params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /**
     * Rows for package items, showing image, name, "x" plus quantity, and two-decimal price.
     */
    static class MyAdapter extends BaseQuickAdapter<NewFoodShopTcDetailsBean.PackageListBean, BaseViewHolder> {
        public MyAdapter() {
            super(R.layout.item_tc_shop);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewFoodShopTcDetailsBean.PackageListBean item) {
            Glide.with(mContext).load(item.goodsPictureUrl).into((ImageView) helper.getView(R.id.item_iv_img));
            helper.setText(R.id.item_tv_shopname, item.goodsName);
            helper.setText(R.id.item_tv_num, "x" + item.num);
            helper.setText(R.id.item_tv_price, "¥ " + StringUtils.twoDecimal(item.goodsPrice));
        }
    }

    /**
     * 商品详情
     */
    public static class GoodsDetailAdapter extends PagerAdapter {

        /**
         * List order is page order: index n is pager page n.
         */
        private final List<GoodsDetailHeadEntity> datas = new ArrayList<>();
        /**
         * Keeps one view per position for the whole adapter life; destroyItem only detaches the
         * view, so a page shown again reuses its view and reloads its content.
         */
        private final SparseArrayCompat<View> cacheView = new SparseArrayCompat<>();
        private final Context mContext;

        public GoodsDetailAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view is created only on the first visit to a position; later visits rebind the
            // cached one.
            View v = cacheView.get(position);
            GoodsDetailHeadEntity entity = datas.get(position);
            if (v == null) {
                // Type 1 becomes a video player; any other type becomes a centre-cropped
                // ImageView.
                v = entity.type == 1 ? new JCVideoPlayerStandard(mContext) : new ImageView(mContext);
                v.setLayoutParams(new ViewPager.LayoutParams());
                cacheView.put(position, v);
                if (entity.type != 1) {
                    ((ImageView) v).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
            if (entity.type == 1) {
                JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard) v;
                // The player's thumbnail is centre-cropped like the image pages, and the
                // fullscreen button is hidden.
                videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                videoPlayer.fullscreenButton.setVisibility(View.INVISIBLE);
                GlideUtils.loadImage(mContext, StringUtils.getHttpUrl(entity.cover), videoPlayer.thumbImageView);
                // Both cover and video URLs go through getHttpUrl before loading.
                videoPlayer.setUp(StringUtils.getHttpUrl(entity.url), 1, "");
            } else {
                ImageView imageView = (ImageView) v;
                GlideUtils.loadImage(mContext, StringUtils.getHttpUrl(entity.url), imageView);
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page view without clearing it from cacheView.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        /**
         * Replaces all pages and notifies the pager; cached views for existing positions are kept
         * and rebound.
         */
        public void setDatas(List<GoodsDetailHeadEntity> result) {
            datas.clear();
            datas.addAll(result);
            notifyDataSetChanged();
        }
    }

    /**
     * A header page: type 1 uses url as the video and cover as its thumbnail, and any other type
     * shows url as an image.
     */
    public static class GoodsDetailHeadEntity {
        public int type;
        public String url;
        public String cover;
    }
}
