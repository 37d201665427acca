/*
 * Shows a list of food packages in a RecyclerView in one of three modes, chosen by the
 * adapter-wide type field. The modes are expandable cards for activated packages with one child
 * row per goods item, single rows for unactivated packages that open an activation dialog, or one
 * placeholder row with an empty message. All three delegates test only type, never the item, so
 * every row uses the same layout at a time. setActiveList and setNoneActiveList set type only for
 * an empty list, so type must already hold 0 or 1 before a non-empty list is loaded. Ordering
 * goods through itemClick marks them used, and changeStatus and onEditEntity restore availability
 * when an order line changes.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.LruCache;

import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.SpanUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.FoodActivePackageEntity;
import com.calratix.smartcitypad.cashier.data.FoodNoneActiveEntity;
import com.calratix.smartcitypad.cashier.data.FoodSetFieldProvider;
import com.calratix.smartcitypad.cashier.data.GoodsEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.config.MathHelper;

import java.util.List;

public class FoodSetAdapter extends MultiItemTypeAdapter<FoodSetFieldProvider> {
    //type = 0 已经激活的 type = 1 未激活的
    public int type;
    /**
     * Type value that selects the empty delegate; the two list setters set it when they are given
     * an empty list.
     */
    private static final int FLAG_EMTPY = 1000;
    /**
     * Text bound by the empty delegate, written together with FLAG_EMTPY.
     */
    private String emptyMessage;
    /**
     * Must be called with 0 or 1 before a non-empty list is loaded, because the list setters only
     * ever switch type to FLAG_EMTPY.
     */
    public void setType(int type) {
        this.type = type;
    }
    /**
     * Holds up to 20 inflated child rows keyed by getKey; when more are stored, the least recently
     * used row is evicted and later inflated again.
     */
    private final LruCache<String,View> viewLruCache = new LruCache<>(20);
    /**
     * Receives each goods item the user orders, from a child's status button or from select-all;
     * while it is null, ordering does nothing and items stay available.
     */
    public Function<GoodsEntity> itemClick;
    public void setItemClick(Function<GoodsEntity> itemClick) {
        this.itemClick = itemClick;
    }
    /**
     * Tints the arrow and sets its rotation: 0 degrees when expanded, -90 when collapsed.
     */
    private static void setRightIcon(boolean expend, ImageView imageView){
        imageView.setColorFilter(Color.parseColor("#46A1EB"));
        imageView.setRotation(expend ? 0 : -90);
    }
    /**
     * Builds a child row's cache key; e.g. position 2, goodsId 15, goodsSpecId 7 and stayGoodsId
     * 31 give "2_15_7_31". The position keeps equal goods in different cards on separate views.
     */
    public static String getKey(int position,GoodsEntity entity){
        return position + "_" + entity.goodsId + "_" + entity.goodsSpecId + "_" + entity.stayGoodsId;
    }
    /**
     * Handed to the activation dialog opened from an unactivated row.
     */
    public int memberId;
    public FoodSetAdapter(Context context, List<FoodSetFieldProvider> datas,int memberId) {
        super(context, datas);
        this.memberId = memberId;
        //已经激活的套餐
        addItemViewDelegate(new ItemViewDelegate<FoodSetFieldProvider>() {

            @Override
            public boolean isForViewType(FoodSetFieldProvider item, int position) {
                // Matches on the adapter-wide type alone, so with type 0 every row is bound here
                // and must be a FoodActivePackageEntity.
                return type == 0 ;
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_food_package_actiev_group;
            }

            @Override
            public void convert(ViewHolder holder, FoodSetFieldProvider foodSetFieldProvider, int position) {
                FoodActivePackageEntity packageEntity = (FoodActivePackageEntity) foodSetFieldProvider;
                holder.setText(R.id.activePackagePrice, "￥" + MathHelper.decimalFormat(packageEntity.price));
                holder.setText(R.id.activePackageName, packageEntity.packageName);
                holder.setText(R.id.activePackageShopName, packageEntity.shopName);
                ViewGroup itemContainer = holder.getView(R.id.activePackageItemContainer);
                // Clears the old child rows and drops this position's cached views, so appendChild
                // inflates fresh views instead of reusing ones from the previous bind.
                itemContainer.removeAllViews();
                removeCache(position,packageEntity.detail);
                // Child rows exist only while the card is expanded.
                if (packageEntity.expend) {
                    appendChild(itemContainer,packageEntity,position);
                }
                TextView selectAllView = holder.getView(R.id.activePackageSelectAll);
                selectAllView.setText("全选");
                selectAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // On confirmation, every usable item left in the package is ordered in one
                        // pass.
                        new AlertDialog.Builder(mContext)
                                .setMessage("是否一键下单套餐内剩余的菜品?")
                                .setNegativeButton("取消", null)
                                .setCancelable(false)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        for (GoodsEntity entity : packageEntity.detail) {
                                            int  availableNum = entity.availableNum;
                                            // Skips items that are disabled or used up, so running
                                            // select-all again orders nothing twice.
                                            if (entity.disable || availableNum <= 0) {
                                                Log.e("testaa", "不可用  " + entity.goodsName + " " + entity.availableNum);
                                                continue;
                                            }
                                            // An item is marked used only when a listener took it;
                                            // with no listener the loop leaves the data unchanged.
                                            if (itemClick != null) {
                                                Log.e("testaa", entity.goodsName + " " + entity.availableNum);
                                                itemClick.run(entity);
                                                entity.availableNum = 0;
                                                entity.disable = true;
                                            }
                                        }
                                        // Only an expanded card has child rows that must be
                                        // redrawn in the disabled style.
                                        if (packageEntity.expend) {
                                            notifyItemChanged(position,packageEntity);
                                        }
                                    }
                                })
                                .show();

                    }
                });


                TextView expendView = holder.getView(R.id.activePackageExpend);
                ImageView iconImageView = holder.getView(R.id.imgActivePackageExpend);

                setRightIcon(packageEntity.expend,iconImageView);

                expendView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Keeps the expanded flag on the entity so it survives rebinds, then
                        // rebuilds the child rows directly without notifying the adapter.
                        packageEntity.expend = !packageEntity.expend;
                        setRightIcon(packageEntity.expend,iconImageView);
                        itemContainer.removeAllViews();
                        removeCache(position,packageEntity.detail);
                        if (packageEntity.expend) {
                            appendChild(itemContainer,packageEntity,position);
                        }
                    }
                });


            }

        });

        //没有激活的套餐
        addItemViewDelegate(new ItemViewDelegate<FoodSetFieldProvider>() {

            @Override
            public boolean isForViewType(FoodSetFieldProvider item, int position) {
                // As with the activated delegate, only type decides, so with type 1 every row must
                // be a FoodNoneActiveEntity.
                return type == 1;
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_food_package_none_actiev;
            }

            @Override
            public void convert(ViewHolder holder, FoodSetFieldProvider foodSetFieldProvider, int position) {
                FoodNoneActiveEntity entity = (FoodNoneActiveEntity) foodSetFieldProvider;
                TextView goodsNameView = holder.getView(R.id.noneActivePackageName);
                goodsNameView.setText(new SpanUtils().append(entity.goodsName)
                        .setForegroundColor(Color.parseColor("#333333"))
                        .append("（内含多个可选择套餐，请点击激活去选择）").setForegroundColor(Color.parseColor("#EF0000"))
                        .create());
                holder.setOnClickListener(R.id.noneActivePackage, new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        //去激活
                        PackageListAndDetailDialog packageListAndDetailDialog = new PackageListAndDetailDialog(mContext, entity,memberId);
                        packageListAndDetailDialog.setOnActiveListener(activeEntity -> {
                            // Once the dialog reports an activation, the row whose getId equals
                            // the activated id is removed; if no row matches, the list is left as
                            // is.
                            int indexOf = CollectionCompat.indexOf(mDatas, item -> activeEntity.id == item.getId());
                            if (indexOf >= 0) {
                                mDatas.remove(indexOf);
                                notifyDataSetChanged();
                            }

                        });
                        packageListAndDetailDialog.show();
                    }
                });
            }
        });

        //空数据
        addItemViewDelegate(new ItemViewDelegate<FoodSetFieldProvider>() {

            @Override
            public boolean isForViewType(FoodSetFieldProvider item, int position) {
                // Chosen after a list setter received an empty list; the content of the single
                // placeholder row is never read.
                return type == FLAG_EMTPY;
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_food_package_empty;
            }

            @Override
            public void convert(ViewHolder holder, FoodSetFieldProvider foodSetFieldProvider, int position) {
                holder.setText(R.id.empty_text,emptyMessage);
            }
        });

    }

    /**
     * Drops the cached child view of each goods item at this card position.
     */
    private void removeCache(int position,List<GoodsEntity> detail){
        for (GoodsEntity entity : detail) {
            String key = getKey(position,entity);
            viewLruCache.remove(key);
        }
    }

    /**
     * Adds one child row per goods item in list order, reusing a cached view when one exists;
     * removeView before addView keeps the same view from being added twice to this container.
     */
    private void appendChild(ViewGroup container,FoodActivePackageEntity packageEntity,int position){
        Log.e("testaa", packageEntity.detail.toString());
        Log.e("testaa", "size " + packageEntity.detail.size());
        for (GoodsEntity entity : packageEntity.detail) {
            String key = getKey(position,entity);
            View view = viewLruCache.get(key);
            if(view == null){
                view = createChild();
                viewLruCache.put(key,view);
            }
            bindChildData(view,entity);
            container.removeView(view);
            container.addView(view);
        }
    }

    private View createChild() {
        return View.inflate(mContext,R.layout.item_food_package_actiev_child,null);
    }

    /**
     * Fills a child row: the status button is grey, and clicks do nothing, when the item is
     * disabled or availableNum is 0 or less; otherwise it is blue with white text.
     */
    private void bindChildData(View view, GoodsEntity goodsEntity) {
        TextView goodsNameView = view.findViewById(R.id.activePackageChildGoodsName);
        goodsNameView.setText(goodsEntity.goodsName);
        TextView tvPackageChildAvailableNum = view.findViewById(R.id.packageChildAvailableNum);
        TextView tvPackageChildAllNum = view.findViewById(R.id.packageChildAllNum);
        TextView childGoodsPriceView = view.findViewById(R.id.activePackageChildGoodsPrice);
        tvPackageChildAvailableNum.setText("可用数量x" + goodsEntity.availableNum);
        tvPackageChildAllNum.setText("总数量x" + goodsEntity.allNum);
        childGoodsPriceView.setText("￥" + MathHelper.decimalFormat(Double.valueOf(goodsEntity.goodsPrice)));
        TextView statusView = view.findViewById(R.id.activePackageChildStatus);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(mContext,4));
        if(goodsEntity.disable || goodsEntity.availableNum <= 0){
            gradientDrawable.setColor(Color.parseColor("#EEEEEE"));
            statusView.setTextColor(Color.parseColor("#CACACA"));
        }else {
            gradientDrawable.setColor(Color.parseColor("#2D8CF0"));
            statusView.setTextColor(Color.WHITE);
        }
        statusView.setBackground(gradientDrawable);
        statusView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Availability is checked again at click time because select-all may have used up
                // the item after binding; after ordering, the row is rebound in place to show the
                // disabled style.
                if(!(goodsEntity.disable || goodsEntity.availableNum <= 0)){
                    if(itemClick != null){
                        itemClick.run(goodsEntity);
                        goodsEntity.availableNum = 0;
                        goodsEntity.disable = true;
                        bindChildData(view,goodsEntity);
                    }
                }
            }
        });
    }

    /**
     * Empties the list but leaves type and emptyMessage unchanged.
     */
    public void cleanData(){
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * For an empty list, switches to empty mode and appends one blank entity to the caller's list
     * as the placeholder row, so that list must be mutable. Otherwise type is left unchanged and
     * the entries are copied into mDatas.
     */
    public void setActiveList(List<FoodActivePackageEntity> entities){
        if(entities.isEmpty()){
            type = FLAG_EMTPY;
            this.emptyMessage = "暂无已激活的套餐";
            entities.add(new FoodActivePackageEntity());
        }
        mDatas.clear();
        mDatas.addAll(entities);
        notifyDataSetChanged();
    }

    /**
     * Same as setActiveList, with the unactivated empty message.
     */
    public void setNoneActiveList(List<FoodNoneActiveEntity> entities){
        if(entities.isEmpty()){
            entities.add(new FoodNoneActiveEntity());
            type = FLAG_EMTPY;
            this.emptyMessage = "暂无未激活的套餐";
        }
        mDatas.clear();
        mDatas.addAll(entities);
        notifyDataSetChanged();
    }

    /**
     * Returns {card index, item index} for the first goods item whose stayGoodsId equals the
     * entity's, or {-1, -1}; every row is cast to FoodActivePackageEntity, so callers run it only
     * while type is 0.
     */
    private int[] findItem(OrderDetailDOSEntity entity){
        int[] item = new int[]{-1,-1};
        for (int i = 0; i < mDatas.size(); i++) {
            FoodSetFieldProvider provider = mDatas.get(i);
            FoodActivePackageEntity dataEntity = (FoodActivePackageEntity) provider;
            List<GoodsEntity> list = dataEntity.detail;
            for (int j = 0; j < list.size(); j++) {
                GoodsEntity goodsEntity = list.get(j);
                if (goodsEntity.stayGoodsId == entity.stayGoodsId) {
                    item[0] = i;
                    item[1] = j;
                    return item;
                }
            }
        }
        return item;
    }

    /**
     * Sets the matched item's availability to allNum minus useCount and enables it again; e.g.
     * allNum 5 and useCount 2 give availableNum 3. Does nothing unless activated packages are
     * shown.
     */
    public void changeStatus(OrderDetailDOSEntity entity,int useCount){
        if(type != 0){
            return;
        }
        int[] item = findItem(entity);
        int i = item[0];
        int j = item[1];
        if (i >= 0 && j >= 0) {
            try {
                FoodSetFieldProvider provider = mDatas.get(i);
                FoodActivePackageEntity dataEntity = (FoodActivePackageEntity) provider;
                List<GoodsEntity> list = dataEntity.detail;
                GoodsEntity goodsEntity = list.get(j);
                goodsEntity.availableNum = goodsEntity.allNum - useCount;
                goodsEntity.disable = false;
                // Rebinds the whole card, which also clears and rebuilds its cached child rows.
                notifyItemChanged(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets availability to allNum - sellNum - useCount (e.g. 5 - 1 - 2 = 2), but only when the
     * current availableNum differs from the entity's sellNum; does nothing unless type is 0.
     */
    public void onEditEntity(OrderDetailDOSEntity entity,int useCount) {

        if(type != 0){
            return;
        }
        int[] item = findItem(entity);
        int i = item[0];
        int j = item[1];
        if (i >= 0 && j >= 0) {
            try {
                FoodSetFieldProvider provider = mDatas.get(i);
                FoodActivePackageEntity dataEntity = (FoodActivePackageEntity) provider;
                List<GoodsEntity> list = dataEntity.detail;
                GoodsEntity goodsEntity = list.get(j);
                if (goodsEntity.availableNum != entity.sellNum) {
                    goodsEntity.availableNum = goodsEntity.allNum - entity.sellNum - useCount;
                    goodsEntity.disable = false;
                    notifyItemChanged(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




}
