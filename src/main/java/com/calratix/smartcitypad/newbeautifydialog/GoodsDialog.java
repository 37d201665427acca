/*
 * A right-aligned dialog with no dimming loads one item's details by id and type from the server,
 * shows its pictures, name and price, and lets the user add it to a local order table or open a
 * specification chooser. onCreate wires the views, requests the shop's seller list and calls
 * initData, which picks one detail request by goodsType. Each successful detail request stores its
 * data in newShopInfoBean and hands it to fullData. Both order buttons and the pull-up detail view
 * read newShopInfoBean, so they do nothing until a detail request has returned data. Every
 * dismissal posts "count" on the default EventBus.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.liaoinstan.springview.widget.SpringView;
import com.galdara.cosmetology.util.GlideUtils;
import com.youth.banner.Transformer;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.data.db.RepastOrderInfoDao;
import com.calratix.common.entity.RepastOrderInfo;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoForBeautifyUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AllSellerBean;
import com.calratix.smartcitypad.entity.NewShopInfoBean;
import com.calratix.smartcitypad.entity.ProductInforBean;
import com.calratix.smartcitypad.newbeautifyact.ShopCardActivity;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Banner;
import com.calratix.smartcitypad.view.DialogFooter;
import com.calratix.smartcitypad.view.DialogHeader;
import com.calratix.smartcitypad.view.GlideImageLoader;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsDialog extends Dialog {
    private Context context;
    private TextView tx_now_to_order;
    private TextView tx_price_right;
    private TextView tx_name_right;
    /**
     * Server id of the item, sent unchanged to whichever detail request initData picks.
     */
    private int goodsId;
    private SpringView sp_view;
    /**
     * Last single price parsed by fullData; stays 0 when the price is a range or parsing fails.
     */
    private double getPrice;
    /**
     * Specification chooser, kept between taps and rebuilt only when specMode shows that the other
     * button built it.
     */
    GoodsSpecificationDialog goodsSpecificationDialog;
    /**
     * Button mode of the current specification dialog: 1 for tx_now_to_order, 0 for
     * tx_to_order_new. It starts at 0, but a null dialog forces the first build anyway.
     */
    private int specMode;
    private Banner iv_banner;
    private GoodsDetailWebViewDialog goodsDetailWebViewDialog;
    /**
     * Seller list, replaced by getSeller when its response has data; it stays empty on failure or
     * null data.
     */
    private List<AllSellerBean.DataBean> dataBeans = new ArrayList<>();
    private ProductInforBean.DataBean data;
    /**
     * Chooses the detail request in initData: 0, 1, 3 or 6. Any other value loads nothing, so
     * newShopInfoBean stays null.
     */
    private int goodsType;
    /**
     * Null until a detail request succeeds with non-null data; both buttons and the pull-up check
     * it before acting.
     */
    NewShopInfoBean.DataBean newShopInfoBean;
    private TextView tx_to_order_new;

    public GoodsDialog(Context context, int goodsId, int goodsType) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.goodsId = goodsId;
        this.goodsType = goodsType;
        // Gravity is set here, before onCreate, so the window sits on the right edge when it first
        // appears.
        getWindow().setGravity(Gravity.RIGHT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_right_goods);
        // initView must come first, because the detail callbacks started by initData write into
        // the views through fullData. getSeller and initData are both asynchronous, so their
        // responses may arrive in either order.
        initView();
        //获取员工列表
        getSeller();
        initData();
    }


    private void initView() {
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        getWindow().setDimAmount(0);
        sp_view = findViewById(R.id.sp_view);
        iv_banner = findViewById(R.id.iv_banner);
        tx_name_right = findViewById(R.id.tx_name_right);
        tx_price_right = findViewById(R.id.tx_price_right);
        tx_to_order_new = findViewById(R.id.tx_to_order_new);
        tx_now_to_order = findViewById(R.id.tx_now_to_order);
        // For a type 0 item whose stockDefault is 1, the first stock entry is the only choice and
        // is added directly, then the cart screen opens. Any other item opens the specification
        // dialog in mode 1.
        tx_now_to_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (newShopInfoBean != null) {
                        if (newShopInfoBean.getGoodsType() == 0 && newShopInfoBean.getStockDefault() == 1) {
                            // The row matches on shop, user, goods id, first stock id and goods
                            // type, so each stock of an item gets its own row. unique() expects at
                            // most one match.
                            RepastOrderInfo info = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder().where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()), RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                                    RepastOrderInfoDao.Properties.GoodsId.eq(newShopInfoBean.getGoodsId()),
                                    RepastOrderInfoDao.Properties.StockId.eq(newShopInfoBean.getGoodsStockList().get(0).getStockId()),
                                    RepastOrderInfoDao.Properties.GoodsType.eq(newShopInfoBean.getGoodsType())).build().unique();


                            // There is no row yet, so a new one with count 1 is created. When
                            // openStock is 1, a first-stock balance below 1 stops it with a toast
                            // and nothing is written.
                            if (info == null) {
                                if (newShopInfoBean.getOpenStock() == 1) {
                                    if (1 > newShopInfoBean.getGoodsStockList().get(0).getBalance()) {
                                        CommToast.showMessage("购买商品库存不足");
                                        return;
                                    }
                                }
                                RepastOrderInfo info2 = new RepastOrderInfo();
                                info2.setCount(1);
                                info2.setGoodsId(newShopInfoBean.getGoodsId());
                                info2.setShopId(Constant.getShopInfo().getId());
                                info2.setUserId(Constant.getUser().getId());
                                info2.setGoodsInfo(GsonUtils.objectToJson(newShopInfoBean));
                                info2.setTime(System.currentTimeMillis());
                                info2.setGoodsName(newShopInfoBean.getGoodsName());
                                info2.setGoodsType(newShopInfoBean.getGoodsType());
                                // Throws when the picture list is empty; the catch below logs it
                                // and nothing is inserted.
                                info2.setPictureUrl(newShopInfoBean.getPictureUrlList().get(0));
                                // The shared select flag is cleared, then set again only when the
                                // utility's list is empty, that is, when this row will be the
                                // first entry.
                                BaseCommonConstant.setSelect(false);
                                info2.setIsCheck(true);
                                if (GreenDaoForBeautifyUtils.getInstance().getList().size() == 0) {
                                    BaseCommonConstant.setSelect(true);
                                }
                                info2.setStockName(newShopInfoBean.getGoodsStockList().get(0).getStockName());
                                info2.setStockId(newShopInfoBean.getGoodsStockList().get(0).getStockId());
                                // The unit price comes from the first stock's price string, e.g.
                                // "12.50" gives 12.5 for a count of 1. A non-numeric string throws
                                // before insert, so no row is added.
                                info2.setTotalMoney(Double.parseDouble(newShopInfoBean.getGoodsStockList().get(0).getStockPrice()) * 1);
                                info2.setStockNum(newShopInfoBean.getGoodsStockList().get(0).getBalance());
                                GreenDaoForBeautifyUtils.getInstance().getDao().insert(info2);
                            } else {
                                // The count goes up by one and is checked against stock. For
                                // example, count 2 with balance 2 and openStock 1 gives j = 3 > 2,
                                // so a toast shows and the row stays unchanged.
                                int j = info.getCount() + 1;
                                if (newShopInfoBean.getOpenStock() == 1) {
                                    if (j > newShopInfoBean.getGoodsStockList().get(0).getBalance()) {
                                        CommToast.showMessage("购买商品库存不足");
                                        return;
                                    }
                                }
                                info.setCount(j);
                                info.setTime(System.currentTimeMillis());
                                info.setStockName(newShopInfoBean.getGoodsStockList().get(0).getStockName());
                                info.setStockId(newShopInfoBean.getGoodsStockList().get(0).getStockId());
                                info.setIsCheck(true);
                                if (GreenDaoForBeautifyUtils.getInstance().getList().size() == 0) {
                                    BaseCommonConstant.setSelect(true);
                                }
                                // The total is recomputed from the unit price, not added to, e.g.
                                // 12.5 × 3 = 37.5.
                                info.setTotalMoney(Double.parseDouble(newShopInfoBean.getGoodsStockList().get(0).getStockPrice()) * j);
                                info.setStockNum(newShopInfoBean.getGoodsStockList().get(0).getBalance());
                                GreenDaoForBeautifyUtils.getInstance().getDao().update(info);
                                Logging.e("" + GreenDaoForBeautifyUtils.getInstance().getList().size());
                            }
                            // dismiss runs before the cart activity starts, so the "count"
                            // EventBus post fires first.
                            dismiss();
                            context.startActivity(new Intent(context, ShopCardActivity.class));
                        } else {
                            // A service or combo item (type 1 or 3) with no service cards does
                            // nothing at all.
                            if ((newShopInfoBean.getGoodsType() == 1 || newShopInfoBean.getGoodsType() == 3) && newShopInfoBean.getServiceCardList().size() == 0) {
                                return;
                            }
                            // The specification dialog is reused while the same button is tapped.
                            // It is built again when its last argument (1 here, 0 for the other
                            // button) differs from the tapped button.
                            if (goodsSpecificationDialog == null || specMode != 1) {

                                goodsSpecificationDialog = new GoodsSpecificationDialog(context, newShopInfoBean, GoodsDialog.this, 1);
                                specMode = 1;
                            }
                            // Showing only when not visible keeps a repeated tap from stacking
                            // show calls.
                            if (!goodsSpecificationDialog.isShowing()) {
                                goodsSpecificationDialog.show();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as an empty stock list or a bad price string, is only
                    // logged. The dialog stays open and the user gets no message.
                    Logging.e(e.toString());
                }

            }
        });
        // Works like tx_now_to_order with these differences: the lookup ignores stock id, a new
        // row is unchecked, the dialog only closes and no cart screen opens, and the specification
        // dialog is built in mode 0.
        tx_to_order_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (newShopInfoBean != null) {
                        if (newShopInfoBean.getGoodsType() == 0 && newShopInfoBean.getStockDefault() == 1) {
                            // With no stock-id condition, any existing row for this goods id and
                            // type matches, whatever stock it was saved with.
                            RepastOrderInfo info = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder().where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()), RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                                    RepastOrderInfoDao.Properties.GoodsId.eq(newShopInfoBean.getGoodsId()),
                                    RepastOrderInfoDao.Properties.GoodsType.eq(newShopInfoBean.getGoodsType())).build().unique();


                            if (info == null) {
                                if (newShopInfoBean.getOpenStock() == 1) {
                                    if (1 > newShopInfoBean.getGoodsStockList().get(0).getBalance()) {
                                        CommToast.showMessage("购买商品库存不足");
                                        return;
                                    }
                                }
                                RepastOrderInfo info2 = new RepastOrderInfo();
                                info2.setCount(1);
                                info2.setGoodsId(newShopInfoBean.getGoodsId());
                                info2.setShopId(Constant.getShopInfo().getId());
                                info2.setUserId(Constant.getUser().getId());
                                info2.setGoodsInfo(GsonUtils.objectToJson(newShopInfoBean));
                                info2.setTime(System.currentTimeMillis());
                                info2.setGoodsName(newShopInfoBean.getGoodsName());
                                info2.setGoodsType(newShopInfoBean.getGoodsType());
                                info2.setPictureUrl(newShopInfoBean.getPictureUrlList().get(0));
                                BaseCommonConstant.setSelect(false);
                                // The row is stored unchecked, and the select flag set just above
                                // stays false, unlike the other button.
                                info2.setIsCheck(false);
                                info2.setStockName(newShopInfoBean.getGoodsStockList().get(0).getStockName());
                                info2.setStockId(newShopInfoBean.getGoodsStockList().get(0).getStockId());
                                info2.setTotalMoney(Double.parseDouble(newShopInfoBean.getGoodsStockList().get(0).getStockPrice()) * 1);
                                info2.setStockNum(newShopInfoBean.getGoodsStockList().get(0).getBalance());
                                GreenDaoForBeautifyUtils.getInstance().getDao().insert(info2);
                            } else {
                                int j = info.getCount() + 1;
                                if (newShopInfoBean.getOpenStock() == 1) {
                                    if (j > newShopInfoBean.getGoodsStockList().get(0).getBalance()) {
                                        CommToast.showMessage("购买商品库存不足");
                                        return;
                                    }
                                }
                                info.setCount(j);
                                info.setTime(System.currentTimeMillis());
                                // An update from this button sets the first stock's name and id
                                // on the existing row.
                                info.setStockName(newShopInfoBean.getGoodsStockList().get(0).getStockName());
                                info.setStockId(newShopInfoBean.getGoodsStockList().get(0).getStockId());
                                // As in the other button, total = first-stock unit price × new
                                // count.
                                info.setTotalMoney(Double.parseDouble(newShopInfoBean.getGoodsStockList().get(0).getStockPrice()) * j);
                                info.setStockNum(newShopInfoBean.getGoodsStockList().get(0).getBalance());
                                GreenDaoForBeautifyUtils.getInstance().getDao().update(info);
                                Logging.e("" + GreenDaoForBeautifyUtils.getInstance().getList().size());
                            }
                            dismiss();
                        } else {
                            if ((newShopInfoBean.getGoodsType() == 1 || newShopInfoBean.getGoodsType() == 3) && newShopInfoBean.getServiceCardList().size() == 0) {
                                return;
                            }
                            if (goodsSpecificationDialog == null || specMode != 0) {

                                goodsSpecificationDialog = new GoodsSpecificationDialog(context, newShopInfoBean, GoodsDialog.this, 0);
                                specMode = 0;
                            }
                            if (!goodsSpecificationDialog.isShowing()) {
                                goodsSpecificationDialog.show();
                            }
                        }
                    }
                } catch (Exception e) {
                    Logging.e(e.toString());
                }
            }
        });
        // Runs on every dismissal, whether from a button or closed by the user, so subscribers to
        // the "count" string can refresh after rows change.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                try {
                    EventBus.getDefault().post("count");
                } catch (Exception e) {
                    Logging.e(e.toString());
                }

            }
        });
        sp_view.setGive(SpringView.Give.BOTTOM);
        sp_view.setFooter(new DialogFooter());
        sp_view.setHeader(new DialogHeader());
        //刷新监听
        sp_view.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                //结束刷新
                sp_view.onFinishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                if (newShopInfoBean != null) {
                    // Built once from the first loaded data and reused afterwards. The cast
                    // requires the dialog's context to be an AppCompatActivity.
                    if (goodsDetailWebViewDialog == null) {
                        goodsDetailWebViewDialog = new GoodsDetailWebViewDialog((AppCompatActivity) context, newShopInfoBean.getVideoDetail(), newShopInfoBean.getVideoDetailImg(), newShopInfoBean.getDetail());
                    }
                    if (!goodsDetailWebViewDialog.isShowing()) {
                        goodsDetailWebViewDialog.show();
                    }

                }
                // Called on every path, so the footer resets even when no data has loaded yet.
                sp_view.onFinishFreshAndLoad();

            }
        });
    }


    /**
     * Each branch shows a progress indicator and sends one request. Because only one detail
     * request runs, newShopInfoBean is assigned at most once per dialog.
     */
    private void initData() {
        if (goodsType == 0) {
            initShopInfoDeatil();
        } else if (goodsType == 1) {
            initServiceInfoDeatil();
        } else if (goodsType == 3) {
            initServiceCombo();
        } else if (goodsType == 6) {
            initboxInfoDetail();
        }
    }

    /**
     * The four detail loaders differ only in endpoint. Each passes the shop id as a string and
     * hides the progress indicator on success and on failure. A response with null data leaves the
     * previous state and the views untouched.
     */
    private void initboxInfoDetail() {
        Progress.show(context);
        MyApiWrapper.getInstance().getshopKitchengetBoxInfo(goodsId, Constant.getShopInfo().getId() + "").execute(new BeanCallback<NewShopInfoBean>() {

            @Override
            protected void onSuccess(NewShopInfoBean response, int id) {
                try {
                    Progress.dismiss();
                    if (response.getData() != null) {
                        newShopInfoBean = response.getData();
                        fullData(newShopInfoBean);
                    }
                } catch (Exception e) {
                    Logging.e(e.toString());
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }

    private void initServiceCombo() {
        Progress.show(context);
        MyApiWrapper.getInstance().getshopKitchengetServiceComboInfo(goodsId, Constant.getShopInfo().getId() + "").execute(new BeanCallback<NewShopInfoBean>() {

            @Override
            protected void onSuccess(NewShopInfoBean response, int id) {
                try {
                    Progress.dismiss();
                    if (response.getData() != null) {
                        newShopInfoBean = response.getData();
                        fullData(newShopInfoBean);
                    }
                } catch (Exception e) {
                    Logging.e(e.toString());
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }

    private void initServiceInfoDeatil() {
        Progress.show(context);
        MyApiWrapper.getInstance().getshopKitchengetServiceInfo(goodsId, Constant.getShopInfo().getId() + "").execute(new BeanCallback<NewShopInfoBean>() {

            @Override
            protected void onSuccess(NewShopInfoBean response, int id) {
                try {
                    Progress.dismiss();
                    if (response.getData() != null) {
                        newShopInfoBean = response.getData();
                        fullData(newShopInfoBean);
                    }
                } catch (Exception e) {
                    Logging.e(e.toString());
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }

    /**
     * On failure the server message is shown as a short toast. On success with null data the
     * earlier list is kept.
     */
    public void getSeller() {
        MyApiWrapper.getInstance().getAllSeller(Constant.getShopInfo().getId() + "", Constant.getUser().getMerchantId() + "", "").execute(new BeanCallback<AllSellerBean>() {
            @Override
            protected void onSuccess(AllSellerBean response, int id) {
                if (response.getData() != null) {
                    dataBeans = response.getData();
                }

            }

            @Override
            protected void onFailure(String message) {
                CommToast.showShortMessage(message);
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Size is set on each start: width from the z1024 dimension, height filling the screen.
        // Together with right gravity, this makes a full-height side panel.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }

    public void initShopInfoDeatil() {
        Progress.show(context);
        MyApiWrapper.getInstance().getshopKitchengetGoodsInfo(goodsId, Constant.getShopInfo().getId() + "").execute(new BeanCallback<NewShopInfoBean>() {

            @Override
            protected void onSuccess(NewShopInfoBean response, int id) {
                try {
                    Progress.dismiss();
                    if (response.getData() != null) {
                        newShopInfoBean = response.getData();
                        fullData(newShopInfoBean);
                    }
                } catch (Exception e) {
                    Logging.e(e.toString());
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }

    /**
     * Fills the banner, name and price. Any exception is logged and dropped, so views set before the
     * failing step keep their values.
     */
    public void fullData(NewShopInfoBean.DataBean data) {
        // Every step shares one try block, so a missing name or price does not undo the banner
        // setup already done.
        try {
            // The banner is configured and started only when there is at least one picture;
            // otherwise it is left as the layout defines it.
            if (data.getPictureUrlList() != null && data.getPictureUrlList().size() > 0) {
                iv_banner.setImages(data.getPictureUrlList());
                //设置banner样式
                iv_banner.setBannerStyle(1);
                // 图片加载器
                iv_banner.setImageLoader(new GlideImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {

                        // Each banner entry is treated as a String URL and loaded through
                        // GlideUtils.
                        GlideUtils.loadImage(context, (String) path, imageView);

                    }
                });
                //设置轮播效果
                iv_banner.setBannerAnimation(Transformer.Default);
                // Slides advance every 3000 ms.
                iv_banner.setDelayTime(3000);
                iv_banner.setIndicatorGravity(6);

                //开始轮播
                iv_banner.start();
            }
            tx_name_right.setText(data.getGoodsName());
            // A price containing "-" is taken as a range and shown raw with a space, e.g. "10-20"
            // gives "¥ 10-20". Anything else is parsed and shown through StringUtils.twoDecimal,
            // e.g. "12.5". A non-numeric single price throws, so the price text keeps its previous
            // value.
            if (!data.getPrice().contains("-")) {
                getPrice = Double.parseDouble(data.getPrice());
                tx_price_right.setText("¥" + StringUtils.twoDecimal(getPrice));
            } else {
                tx_price_right.setText("¥ " + data.getPrice());
            }
        } catch (Exception e) {
            Logging.e(e.toString());
        }


    }
}
