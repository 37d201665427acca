/*
 * Shows a shop's special-offer goods and lets staff add, reprice, toggle and delete them. The
 * fragment also hosts a discount panel of three child fragments in a pager. Every list change goes
 * through loadData, which restarts at page 1 and posts queryGoodsSale. Its callback fills
 * goodsSpecialList, the same list the adapter renders. Add, delete and update calls each send a
 * single server request and reload on success. A price edit also looks up the goods' scale records
 * and writes the updated product to each electronic scale.
 */
package com.calratix.smartcitypad.newmarket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.cosmetology.adapter.MyPagerAdapter;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.entity.SyncProductEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewMarketAddGoodsSpecialItemEntity;
import com.calratix.smartcitypad.entity.NewMarketGoodsSpecialEntity;
import com.calratix.smartcitypad.entity.NewMarketGoodsSpecialItemEntity;
import com.calratix.smartcitypad.entity.NewMarketPaginationEntity;
import com.calratix.smartcitypad.entity.NewMarketSelectShopEntity;
import com.calratix.smartcitypad.entity.NewMarketShopOffersEntity;
import com.calratix.smartcitypad.market_print.ElectronicScaleClient;
import com.calratix.smartcitypad.market_print.MarketPrintHelper;
import com.calratix.smartcitypad.market_print.SyncProductParams;
import com.calratix.smartcitypad.newmarketadapter.NewMarketGoodsSpecialAdapter;
import com.calratix.smartcitypad.newmarketdialog.NewMarketAddGoodsSpecialDialog;
import com.calratix.smartcitypad.newmarketdialog.NewMarketAddGoodsSpecialListDialog;
import com.calratix.smartcitypad.newmarketdialog.NewMarketDeleteGoodsSpecialDialog;
import com.calratix.smartcitypad.newmarketdialog.NewMarketEditGoodsSpecialDialog;
import com.calratix.smartcitypad.view.NoScrollViewPager;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品特价
 */

public class NewMarketGoodsSpecialFragment extends BaseFragment {

    private ContainsEmojiEditText et_search;
    private TextView tv_shop;
    private TextView tv_goods_special_offer;
    private TextView tv_goods_discount;
    private TextView tv_page_info;
    private TextView tv_delete_all;
    private TextView tv_add_goods;
    private TextView tv_search;
    private TextView tv_apply_discount_goods;
    private TextView tv_set_discount_rule;
    private TextView tv_birthday_disable_goods;
    private LinearLayout ll_goods_discount;
    private RelativeLayout ll_goods_special_offer;
    private XRecyclerView rv_list;
    private ImageView iv_shop;
    private RelativeLayout rl_shop;
    private RelativeLayout rl_goods_special_offer;
    private RelativeLayout rl_goods_discount;


    /**
     * Built over goodsSpecialList itself, so clearing or appending to that list and then calling
     * notifyDataSetChanged is how the rows are refreshed.
     */
    private NewMarketGoodsSpecialAdapter goodsSpecialAdapter;
    private NoScrollViewPager vp_body;
    private ArrayList<NewMarketGoodsSpecialItemEntity> goodsSpecialList = new ArrayList<>();
    private MyPagerAdapter pagerAdapter;
    /**
     * Order matters: index 0, 1 and 2 are the pages the three discount labels select with
     * setCurrentItem.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private NewMarketApplyDiscountGoodsFragment applyDiscountGoodsFragment;
    private NewMarketSetDiscountRuleFragment setDiscountRuleFragment;
    private NewMarketBirthdayDisableGoodsFragment birthdayDisableGoodsFragment;

    private ArrayList<NewMarketSelectShopEntity> shopList = new ArrayList<>();
    /**
     * Starts at 0 and is set from the current shop info in onViewCreated before the first query;
     * every query, add and batch delete in this class uses it.
     */
    private int selectShopId = 0;
    /**
     * One-based page requested next; load-more raises it before the request and the callbacks
     * lower it again when that page fails or comes back empty.
     */
    private int page = 1;
    /**
     * Page size sent with every query; it is also the divisor for the page count and the threshold
     * below which load-more is switched off.
     */
    private int row =  1000;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_new_market_goods_specail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, since initView and initClick dereference these fields.
        findView(view);
        initView();
        initClick();
        // The shop id has to be set before loadData, because queryGoodsSale reads it; the search
        // box is cleared so the first query sends an empty goods name.
        selectShopId = Constant.getShopInfo().getId();
        et_search.setText("");
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, the list is reloaded from page 1 so
        // it reflects changes made elsewhere.
        if(!hidden){
            loadData();
        }
    }

    private void findView(View view) {
        tv_goods_special_offer = view.findViewById(R.id.tv_goods_special_offer);
        tv_goods_discount = view.findViewById(R.id.tv_goods_discount);
        tv_add_goods = view.findViewById(R.id.tv_add_goods);
        tv_delete_all = view.findViewById(R.id.tv_delete_all);
        tv_search = view.findViewById(R.id.tv_search);
        tv_apply_discount_goods = view.findViewById(R.id.tv_apply_discount_goods);
        tv_set_discount_rule = view.findViewById(R.id.tv_set_discount_rule);
        tv_birthday_disable_goods = view.findViewById(R.id.tv_birthday_disable_goods);
        tv_shop = view.findViewById(R.id.tv_shop);
        tv_page_info = view.findViewById(R.id.tv_page_info);
        ll_goods_special_offer = view.findViewById(R.id.ll_goods_special_offer);
        ll_goods_discount = view.findViewById(R.id.ll_goods_discount);
        et_search = view.findViewById(R.id.et_search);
        iv_shop = view.findViewById(R.id.iv_shop);
        rv_list = view.findViewById(R.id.rv_list);
        rl_shop = view.findViewById(R.id.rl_shop);
        rl_goods_special_offer = view.findViewById(R.id.rl_goods_special_offer);
        rl_goods_discount = view.findViewById(R.id.rl_goods_discount);
        vp_body = view.findViewById(R.id.vp_body);
    }

    /**
     * Wires the list to the adapter and its paging callbacks, then builds the three discount
     * pages.
     */
    private void initView() {
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.setPullRefreshEnabled(true);
        rv_list.setLoadingMoreEnabled(true);
        rv_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts over at page 1 with the current trimmed search text, the
                // same as loadData.
                page = 1;
                queryGoodsSale(et_search.getText().toString().trim(),selectShopId);
            }

            @Override
            public void onLoadMore() {
                // Moves to the next page before the request; if that page fails or is empty,
                // queryGoodsSale steps page back so the next load-more asks for the same number
                // again.
                page++;
                queryGoodsSale(et_search.getText().toString().trim(),selectShopId);
            }
        });
        goodsSpecialAdapter = new NewMarketGoodsSpecialAdapter(getContext(), goodsSpecialList);
        goodsSpecialAdapter.setListener(new NewMarketGoodsSpecialAdapter.NewMarketGoodsSpecialClickListener() {
            // Sends a click-tracking event whose description reads opened or closed depending on
            // whether status equals 1. It then saves the row with its current status and unchanged
            // price, without a scale sync.
            @Override
            public void changeStatus(NewMarketGoodsSpecialItemEntity entity, int position) {
                //app埋点
                AppViewClickAspect.postServer(String.valueOf(hashCode()), new ApiParameter()
                        .add("source", "超市收银机")
                        .add("pageName", "智能收银首页")
                        .add("pageCode", "sc_spyhy")
                        .add("eventNo", 1)
                        .add("eventDescribe", (entity.status == 1 ? "开启了【":"关闭了【") + entity.goodsName + "】的特价")
                        .add("moreMessage", new ApiParameter()
                                .add("logInfo", "特价价格：" + entity.specialOffer)));
                // false skips getOneGoodsScaleInfo, because only the status changed and the price
                // the scales hold stays the same.
                updSpecialOffer(entity, String.valueOf(entity.specialOffer), false);
            }

            @Override
            public void changePrice(NewMarketGoodsSpecialItemEntity entity, int position) {
                NewMarketEditGoodsSpecialDialog dialog = new NewMarketEditGoodsSpecialDialog(context,entity);
                dialog.setListener(new NewMarketEditGoodsSpecialDialog.NewMarketEditGoodsSpecialClickListener() {
                    @Override
                    public void onSureClick(double specialOffer) {
                        dialog.dismiss();
                        // The new price goes out formatted by StringUtils.twoDecimal, and true
                        // makes a successful save push the product to its scales.
                        updSpecialOffer(entity, StringUtils.twoDecimal(specialOffer), true);
                        // Runs as soon as the request is sent, not after the server answers.
                        goodsSpecialAdapter.setCurrentPosition(position);
                    }
                });
                dialog.show();
            }

            @Override
            public void deleteItem(NewMarketGoodsSpecialItemEntity entity, int position) {
                NewMarketDeleteGoodsSpecialDialog dialog = new NewMarketDeleteGoodsSpecialDialog(getContext(), "是否删除");
                dialog.setListener(new NewMarketDeleteGoodsSpecialDialog.NewMarketDeleteGoodsSpecialClickListener() {
                    @Override
                    public void onSureClick() {
                        // Deletes by the row's server id; the list is reloaded only if the request
                        // succeeds.
                        delSpecialOffer(entity.id);
                    }
                });
                dialog.show();
            }
        });
        rv_list.setAdapter(goodsSpecialAdapter);
        applyDiscountGoodsFragment = new NewMarketApplyDiscountGoodsFragment();
        setDiscountRuleFragment = new NewMarketSetDiscountRuleFragment();
        birthdayDisableGoodsFragment = new NewMarketBirthdayDisableGoodsFragment();
        fragmentList.add(applyDiscountGoodsFragment);
        fragmentList.add(setDiscountRuleFragment);
        fragmentList.add(birthdayDisableGoodsFragment);
        // The empty title array gives the pager no tab titles.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList, new String[]{});
        vp_body.setAdapter(pagerAdapter);
        vp_body.setState(false);
        // A limit of 3 keeps the other pages alive around whichever one is shown, so the three
        // child fragments keep their state as the labels switch pages.
        vp_body.setOffscreenPageLimit(3);
        // Opens on the apply-discount page, matching the label the other handlers colour blue for
        // index 0.
        vp_body.setCurrentItem(0);
    }

    /**
     * Registers all click and search handlers; each one either switches panels or pages, opens a
     * dialog, or reloads the list.
     */
    private void initClick() {
        rl_goods_special_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the special-offer panel and hides the discount panel; the active tab gets
                // the white background and blue text, the other the blue background and grey text.
                ll_goods_special_offer.setVisibility(View.VISIBLE);
                ll_goods_discount.setVisibility(View.GONE);
                rl_goods_discount.setBackgroundResource(R.mipmap.bg_new_market_goods_special_left_blue);
                rl_goods_special_offer.setBackgroundResource(R.mipmap.bg_new_market_goods_special_left_white);
                tv_goods_discount.setTextColor(getResources().getColor(R.color.color_grey_999999));
                tv_goods_special_offer.setTextColor(getResources().getColor(R.color.color_activity_blue_bg));
                // Switching back to this tab always refreshes from page 1.
                loadData();
            }
        });
        rl_goods_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the special-offer tab: the discount panel becomes visible. Each child
                // fragment is then asked to reload, with an empty search string where the method
                // takes one.
                ll_goods_special_offer.setVisibility(View.GONE);
                ll_goods_discount.setVisibility(View.VISIBLE);
                rl_goods_special_offer.setBackgroundResource(R.mipmap.bg_new_market_goods_special_left_blue);
                rl_goods_discount.setBackgroundResource(R.mipmap.bg_new_market_goods_special_left_white);
                tv_goods_special_offer.setTextColor(getResources().getColor(R.color.color_grey_999999));
                tv_goods_discount.setTextColor(getResources().getColor(R.color.color_activity_blue_bg));
                applyDiscountGoodsFragment.getDiscountGoodsPage("");
                setDiscountRuleFragment.getGoodsDiscountSettingList();
                birthdayDisableGoodsFragment.getUnbirthdayDiscountGoodsPage("");
            }
        });
        tv_add_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two-step add: the list dialog, scoped to the selected shop, picks a goods item,
                // and its itemClick opens a detail dialog for that item.
                NewMarketAddGoodsSpecialListDialog listDialog = new NewMarketAddGoodsSpecialListDialog(getContext());
                listDialog.setSelectShopId(selectShopId);
                listDialog.setListener(new NewMarketAddGoodsSpecialListDialog.NewMarketAddGoodsSpecialListener() {
                    @Override
                    public void itemClick(NewMarketAddGoodsSpecialItemEntity entity) {
                        NewMarketAddGoodsSpecialDialog dialog = new NewMarketAddGoodsSpecialDialog(getContext(),entity);
                        dialog.setListener(new NewMarketAddGoodsSpecialDialog.NewMarketAddGoodsSpecialClickListener() {
                            @Override
                            public void onSureClick(NewMarketShopOffersEntity addShopOfferEntity) {
                                // The request entity carries the shop id as a string, filled in
                                // here from selectShopId rather than by the dialog.
                                addShopOfferEntity.shopId = String.valueOf(selectShopId);
                                // The detail dialog is passed along so addShopOffer can close it
                                // only after the server accepts the offer.
                                addShopOffer(addShopOfferEntity, dialog);
                            }
                        });
                        dialog.show();
                    }
                });
                listDialog.show();
            }
        });

        tv_delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After confirmation, every special offer of the selected shop is deleted in one
                // request.
                NewMarketDeleteGoodsSpecialDialog dialog = new NewMarketDeleteGoodsSpecialDialog(getContext(), "是否一键删除");
                dialog.setListener(new NewMarketDeleteGoodsSpecialDialog.NewMarketDeleteGoodsSpecialClickListener() {
                    @Override
                    public void onSureClick() {
                        delBatchSpecialOffer(selectShopId);
                    }
                });
                dialog.show();
            }
        });

        // Each callback from the search-text helper reloads page 1 with the box's current trimmed
        // text.
        NewMarketEditTextUtils.setEditTextLister(et_search, new Function<String>() {
            @Override
            public void run(String param) {
                loadData();
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads page 1 with whatever is in the search box.
                loadData();
            }
        });

        tv_apply_discount_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 is applyDiscountGoodsFragment; the chosen label turns theme blue and the
                // other two grey.
                vp_body.setCurrentItem(0);
                tv_apply_discount_goods.setTextColor(getResources().getColor(R.color.color_theme_text_blue));
                tv_set_discount_rule.setTextColor(getResources().getColor(R.color.color_grey_999999));
                tv_birthday_disable_goods.setTextColor(getResources().getColor(R.color.color_grey_999999));
            }
        });

        tv_set_discount_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 1 is setDiscountRuleFragment, with the same colour swap.
                vp_body.setCurrentItem(1);
                tv_apply_discount_goods.setTextColor(getResources().getColor(R.color.color_grey_999999));
                tv_set_discount_rule.setTextColor(getResources().getColor(R.color.color_theme_text_blue));
                tv_birthday_disable_goods.setTextColor(getResources().getColor(R.color.color_grey_999999));
            }
        });

        tv_birthday_disable_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 2 is birthdayDisableGoodsFragment, with the same colour swap.
                vp_body.setCurrentItem(2);
                tv_apply_discount_goods.setTextColor(getResources().getColor(R.color.color_grey_999999));
                tv_set_discount_rule.setTextColor(getResources().getColor(R.color.color_grey_999999));
                tv_birthday_disable_goods.setTextColor(getResources().getColor(R.color.color_theme_text_blue));
            }
        });
    }

    /**
     * Single entry point for a full reload: resets to page 1 so the callback clears old rows
     * instead of appending.
     */
    private void loadData() {
        page = 1;
        queryGoodsSale(et_search.getText().toString().trim(),selectShopId);
    }

    /**
     * Posts one page query for the given shop and goods name with pagination (page, row). Which
     * mode the callback handles is fixed at send time.
     */
    private void queryGoodsSale(String goodsName, int shopId) {
        Map<String, Object> map = new HashMap<>();
        map.put("backUserId", BaseCommonConstant.getUser().getId());
        map.put("shopId", shopId);
        map.put("goodsName", goodsName);
        map.put("pagination", new NewMarketPaginationEntity(page, row));
        // Captured as final when the request is built, so the callback knows whether it is
        // answering a refresh or a load-more even if page changes meanwhile.
        final boolean loadMore = page > 1;
        HttpManager.buildPostRequest("item_goodsInfo/queryGoodsSale","item_goodsInfo/queryGoodsSale", map).execute(new SubscriberNetCallBack<NewMarketGoodsSpecialEntity>() {
            @Override
            protected void onSuccess(NewMarketGoodsSpecialEntity response, int id) {
                // An empty page steps page back by one before the label is built. With 2500
                // records and row 1000, 2500 % 1000 is 500 > 0, so the label shows page 3 of 2500
                // / 1000 + 1 = 3 pages.
                if (response.shopOffers == null || response.shopOffers.size() == 0) {
                    page--;
                }
                //总页数
                tv_page_info.setText("共" + response.total + "条记录，已展示" + page + "-" + (response.total % row > 0 ? response.total / row + 1 : response.total / row) + "页");
                // The keyboard is closed after any successful query, including one triggered from
                // the search box.
                ViewUtils.hideSoftInput(et_search);
                // A request for page 1 is a fresh load: load-more is turned back on, the pull
                // indicator is closed and old rows are dropped. Later pages only close the
                // load-more indicator and append.
                if (!loadMore) {
                    rv_list.setLoadingMoreEnabled(true);
                    rv_list.refreshComplete();
                    goodsSpecialList.clear();
                } else {
                    rv_list.loadMoreComplete();
                }
                // Rows are appended after any clear above, so a refresh replaces the list and a
                // load-more extends it.
                if (response != null && response.shopOffers != null) {
                    goodsSpecialList.addAll(response.shopOffers);
                }
                // A short page means the end was reached. With total 2500 and row 1000, page 3
                // returns 500 rows, which is fewer than 1000, so load-more is turned off until the
                // next page-1 load turns it on again.
                if (response.shopOffers == null || response.shopOffers.size() < row) {
                    rv_list.setLoadingMoreEnabled(false);
                }
                // Needed because the list was changed in place; the adapter holds the same
                // instance.
                goodsSpecialAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(String msg) {
                // Only a failed load-more undoes the page increment; a failed refresh leaves page
                // at 1 and just closes the pull indicator.
                if (loadMore) {
                    page--;
                    rv_list.loadMoreComplete();
                } else {
                    rv_list.refreshComplete();
                }
                ToastUitl.showShort(msg);
            }
        });
    }

    /**
     * Wraps the single offer in a list under shopOffers. On failure the dialog stays open with the
     * message toasted, so the entry can be corrected and resent.
     */
    private void addShopOffer(NewMarketShopOffersEntity addShopOfferEntity, NewMarketAddGoodsSpecialDialog dialog) {
        Map<String, Object> map = new HashMap<>();
        ArrayList<NewMarketShopOffersEntity> list = new ArrayList<>();
        list.add(addShopOfferEntity);
        map.put("backUserId", BaseCommonConstant.getUser().getId());
        map.put("shopOffers", list);
        HttpManager.buildPostRequest("item_goodsInfo/addShopOffer","item_goodsInfo/addShopOffer", map).execute(new SubscriberNetCallBack<NewMarketGoodsSpecialEntity>() {
            @Override
            protected void onSuccess(NewMarketGoodsSpecialEntity response, int id) {
                dialog.dismiss();
                ToastUitl.showShort("添加成功");
                loadData();
            }

            @Override
            protected void onFailure(String msg) {
                ToastUitl.showShort(msg);
            }
        });
    }

    /**
     * Removes all special offers of one shop in a single request and reloads page 1 on success.
     */
    private void delBatchSpecialOffer(int shopId) {
        Map<String, Object> map = new HashMap<>();
        map.put("backUserId", BaseCommonConstant.getUser().getId());
        map.put("shopId", shopId);
        HttpManager.buildPostRequest("item_goodsInfo/delBatchSpecialOffer","item_goodsInfo/delBatchSpecialOffer", map).execute(new SubscriberNetCallBack<NewMarketGoodsSpecialEntity>() {
            @Override
            protected void onSuccess(NewMarketGoodsSpecialEntity response, int id) {
                ToastUitl.showShort("删除成功");
                loadData();
            }

            @Override
            protected void onFailure(String msg) {
                ToastUitl.showShort(msg);
            }
        });
    }

    /**
     * Deletes one offer by its server id. Inside the callbacks, id refers to the callback's own
     * int parameter, not this method's argument.
     */
    private void delSpecialOffer(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("backUserId", BaseCommonConstant.getUser().getId());
        map.put("id", id);
        HttpManager.buildPostRequest("item_goodsInfo/delSpecialOffer","item_goodsInfo/delSpecialOffer", map).execute(new SubscriberNetCallBack<NewMarketGoodsSpecialEntity>() {
            @Override
            protected void onSuccess(NewMarketGoodsSpecialEntity response, int id) {
                ToastUitl.showShort("删除成功");
                loadData();
            }

            @Override
            protected void onFailure(String msg) {
                ToastUitl.showShort(msg);
            }
        });
    }

    /**
     * Saves the entity's current status with the given price string. After a successful save it
     * reloads the list. When updateScaleInfo is true it then fetches the goods' scale records by
     * stockId.
     */
    private void updSpecialOffer(NewMarketGoodsSpecialItemEntity entity, String specialOffer, boolean updateScaleInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("backUserId", BaseCommonConstant.getUser().getId());
        map.put("id", entity.id);
        map.put("status", entity.status);
        map.put("specialOffer", specialOffer);
        HttpManager.buildPostRequest("item_goodsInfo/updSpecialOffer","item_goodsInfo/updSpecialOffer", map).execute(new SubscriberNetCallBack<NewMarketGoodsSpecialEntity>() {
            @Override
            protected void onSuccess(NewMarketGoodsSpecialEntity response, int id) {
                ToastUitl.showShort("保存成功");
                // The list is refreshed from the server instead of patching the entity, so the row
                // shows whatever the server stored.
                loadData();
                if (updateScaleInfo) {
                    getOneGoodsScaleInfo(entity.stockId);
                }
            }

            @Override
            protected void onFailure(String msg) {
                ToastUitl.showShort(msg);
            }
        });
    }

    /**
     * Asks the server for every scale record of one stock item in the current shop. Each record is
     * written to its own scale as a one-element product list.
     */
    private void getOneGoodsScaleInfo(long stockId) {
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", Constant.getShopInfo().getId());
        map.put("stockId", stockId);
        HttpManager.buildPostRequest("shopScale/getOneGoodsScaleInfo", "shopScale/getOneGoodsScaleInfo", map).execute(new SubscriberNetCallBack<List<SyncProductEntity>>() {
            @Override
            protected void onSuccess(List<SyncProductEntity> response, int id) {
                // A null response writes nothing; an empty list does the same through the loop.
                if (response != null) {
                    for (SyncProductEntity entity : response) {
                        // Scale id, name and IP come from each record; the name goes through
                        // SafeObject.getString before being stored.
                        SyncProductParams params = new SyncProductParams();
                        params.shopScaleId = entity.scaleId;
                        params.shopScaleName = SafeObject.getString(entity.scaleName);
                        params.ip = entity.scaleIp;
                        List<SyncProductEntity> entityList = new ArrayList<SyncProductEntity>();
                        entityList.add(entity);
                        // The completion callback is empty and the request's onFailure does
                        // nothing, so a failed lookup or write gives no message here.
                        new ElectronicScaleClient().writeData(MarketPrintHelper.syncProductEntity2setting(params),
                                entityList, new Function<Void>(){
                            @Override
                            public void run(Void param) {

                            }
                        });
                    }
                }
            }

            @Override
            protected void onFailure(String msg) {
            }
        });
    }
}
