/*
 * Lists tables as QR code cards in one of three layouts, chosen by an adapter-wide type rather
 * than per item. Each bind builds the table's QR content and looks up a bitmap by shop name,
 * facility id and type. On a cache miss it clears the image and starts a background task; the
 * task's callback caches the result and rebinds that position, which then hits the cache. Clicks
 * on a card and on its download button go to listeners set by the host. onDestroy cancels pending
 * tasks and stops further callbacks.
 */
package com.calratix.smartcitypad.new_food.shop_qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.config.Config;
import com.calratix.smartcitypad.constant.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QrCodeTableInfoAdapter extends MultiItemTypeAdapter<TableInfoEntity> {

    private Function<TableInfoEntity> onItemClickListener;

    public void setOnItemClickListener(Function<TableInfoEntity> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private Function<QrCodeExtra> itemDownloadListener;

    public void setItemDownloadListener(Function<QrCodeExtra> itemDownloadListener) {
        this.itemDownloadListener = itemDownloadListener;
    }

    /**
     * Template selector read by every delegate: 0 is normal, 1 is template one, and anything above
     * 1 is template two. A negative value matches no delegate. Set it before notifying so that
     * rebinding picks the matching layout.
     */
    private int type;

    /**
     * Pending tasks keyed by cache key, so onDestroy can cancel them. A finished task removes its
     * own entry through the callback.
     */
    private Map<String, LoadBitmapAsyncTask> tasks = new HashMap<>();
    /**
     * Holds at most 10 bitmaps, because the default LruCache sizeOf counts each entry as 1.
     */
    private LruCache<String, Bitmap> bitmapCaches = new LruCache<>(10);
    /**
     * Set in onDestroy so that late callbacks return before touching the cleared state.
     */
    private boolean dispose;
    private final String shopName;

    public QrCodeTableInfoAdapter(Context context) {
        super(context, new ArrayList<>());
        // Shop info is read once, so the name stays fixed for the adapter's life and forms part of
        // every cache key.
        UserEntity.DataBean.ScShopInfoBean scShopBean = Constant.getShopInfo();
        shopName = scShopBean.getShopName();
        addItemViewDelegate(new ItemViewDelegate<TableInfoEntity>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_qr_code_normal;
            }

            @Override
            public boolean isForViewType(TableInfoEntity item, int position) {
                // All three delegates ignore the item and check only type, so exactly one of them
                // matches whenever type is 0 or more.
                return type == 0;
            }

            @Override
            public void convert(ViewHolder holder, TableInfoEntity tableInfoEntity, int position) {
                // Only the normal layout shows the shop name.
                holder.setText(R.id.shopName, shopName);
                bindItem(holder, tableInfoEntity, position);
            }
        });
        addItemViewDelegate(new ItemViewDelegate<TableInfoEntity>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_qr_code_template_1;
            }

            @Override
            public boolean isForViewType(TableInfoEntity item, int position) {
                return type == 1;
            }

            @Override
            public void convert(ViewHolder holder, TableInfoEntity tableInfoEntity, int position) {
                bindItem(holder, tableInfoEntity, position);
            }
        });
        addItemViewDelegate(new ItemViewDelegate<TableInfoEntity>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_qr_code_template_2;
            }

            @Override
            public boolean isForViewType(TableInfoEntity item, int position) {
                return type > 1;
            }

            @Override
            public void convert(ViewHolder holder, TableInfoEntity tableInfoEntity, int position) {
                bindItem(holder, tableInfoEntity, position);
            }
        });
    }

    private void bindItem(ViewHolder holder, final TableInfoEntity tableInfoEntity, final int position) {
        // The download listener receives this holder's savable view together with its table.
        holder.getView(R.id.qrCodeDownload).setOnClickListener(v ->
                NullSafeObject.execute(itemDownloadListener, function -> function.run(new QrCodeExtra(holder.getView(R.id.qoCodeSaveView), tableInfoEntity))));
        holder.setText(R.id.tableName, tableInfoEntity.facilityName);
        ImageView qrCode = holder.getView(R.id.qrCode);
        int shopId = Constant.getShopInfo().getId();
        String qrCodeEndpoint = "trader/catering/dist/#/addCust";
        String base = Config.getHtmlUrl() + qrCodeEndpoint + "?f=" + tableInfoEntity.facilityId + "&s=" + shopId;
        // Type is part of the key, so switching templates regenerates the bitmap instead of
        // reusing one. For example, shop "A", facility 7 and type 1 give "A_7_1".
        String key = shopName + "_" + tableInfoEntity.facilityId + "_" + type;
        Bitmap bitmapFromCache = bitmapCaches.get(key);
        qrCode.setTag(key);
        if (bitmapFromCache != null) {
            qrCode.setImageBitmap(bitmapFromCache);
        } else {
            // Clears the image so a recycled holder does not show another table's code while the
            // new one loads.
            qrCode.setImageDrawable(null);
            // Generate the QR code off the main thread, then rebind the item once cached
            LoadBitmapAsyncTask task = new LoadBitmapAsyncTask();
            // A second bind of the same key before the first task completes replaces this map
            // entry, so onDestroy cancels only the latest task for that key.
            tasks.put(key, task);
            task.setCallback(result -> {
                if (dispose) return;
                tasks.remove(result.key);
                if (bitmapCaches != null) {
                    bitmapCaches.put(result.key, result.bitmap);
                    // Rebinds the position captured at bind time; that next bind finds the bitmap
                    // in the cache.
                    notifyItemChanged(position);
                }
            });
            // Argument order follows LoadBitmapAsyncTask: the key first, then the content to
            // encode.
            task.execute(key, base);
        }
        holder.getConvertView().setOnClickListener(v -> NullSafeObject.execute(onItemClickListener, function -> function.run(tableInfoEntity)));
    }

    public void onDestroy() {
        // The flag is set first so that callbacks already queued on the main thread return early.
        dispose = true;
        bitmapCaches = null;
        for (String task : tasks.keySet()) {
            LoadBitmapAsyncTask asyncTask = tasks.get(task);
            // cancel(true) can interrupt a running encode, and onPostExecute then skips the
            // callback.
            if (asyncTask != null)
                asyncTask.cancel(true);
        }
        tasks.clear();
        tasks = null;
    }

    public void setCurrentType(int type) {
        // Does not notify, so callers must refresh; otherwise existing holders keep the old
        // layout.
        this.type = type;
    }

    /**
     * Replaces every item with the given list's elements and rebinds all rows.
     */
    public void setNewData(List<TableInfoEntity> tableInfoEntities) {
        mDatas.clear();
        mDatas.addAll(tableInfoEntities);
        notifyDataSetChanged();
    }
}
