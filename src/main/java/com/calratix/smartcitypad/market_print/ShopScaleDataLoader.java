/*
 * Prepares the product list that is synced to one scale, checking it against the rows stored for
 * that scale's id. loadAll reads those stored rows. loadErrorList collects items that cannot be
 * written. diff drops those items and keeps only products that are new or changed. markStatus
 * appends stored rows that are missing from the incoming list, with writeCode 3, and
 * markRemoveGoods sets writeCode 4 in place on items whose goodsStatus is -1. When markStatus runs
 * before loadErrorList, the rows it appends carry writeCode 3 and so are picked up as errors.
 */
package com.calratix.smartcitypad.market_print;

import android.text.TextUtils;

import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.SyncProductEntityDao;
import com.calratix.common.entity.SyncProductEntity;
import com.calratix.smartcitypad.config.SafeObject;

import java.util.ArrayList;
import java.util.List;

public class ShopScaleDataLoader {

    /**
     * Returns the products to send to the scale. Items in errorList are removed first, and each
     * remaining product is sent when no stored row matches it or when hasChange reports a
     * difference from the matching row. Membership is tested with contains, so it depends on
     * SyncProductEntity's equals.
     */
    public List<SyncProductEntity> diff(long scaleId, List<SyncProductEntity> products, final List<SyncProductEntity> errorList) {
        List<SyncProductEntity> productEntities = CollectionCompat.filter(products, new FilterExpressionAdapter<SyncProductEntity>() {
            @Override
            public boolean filter(SyncProductEntity syncProductEntity) {
                return !errorList.contains(syncProductEntity);
            }
        });
        List<SyncProductEntity> syncResults = new ArrayList<>();
        List<SyncProductEntity> dbData = loadAll(scaleId);
        for (final SyncProductEntity product : productEntities) {
            // A stored row matches only when pluNo is equal and its writeCode is at most 1. For
            // example, a product with pluNo 12 and a stored row with pluNo 12 and writeCode 2 do
            // not match, so the product is sent again.
            SyncProductEntity compareData = CollectionCompat.find(dbData, new FilterExpressionAdapter<SyncProductEntity>() {
                @Override
                public boolean filter(SyncProductEntity syncProductEntity) {
                    return product.pluNo == syncProductEntity.pluNo && syncProductEntity.writeCode <= 1;
                }
            });
            if (compareData == null) {
                syncResults.add(product);
            } else {
                if (product.hasChange(compareData) && products.contains(product)) {
                    syncResults.add(product);
                }
            }
        }
        return syncResults;
    }

    /**
     * Every stored row whose ScaleId equals scaleId, read through the application-wide DAO; for an
     * id with no rows the list is empty.
     */
    public List<SyncProductEntity> loadAll(long scaleId) {
        return BaseApplication.getInstance().getSyncProductEntityDao()
                .queryBuilder()
                .where(SyncProductEntityDao.Properties.ScaleId.eq(scaleId))
                .build()
                .list();
    }

    /**
     * The checks run in order and the first one that fails decides the entry. writeCode 3 is
     * passed through unchanged, goodsStatus -1 becomes code 4, and barcode errors become code 2.
     * The changed fields are set on the object returned by SafeObject.copyObject, not on item.
     */
    public List<SyncProductEntity> loadErrorList(long scaleId, List<SyncProductEntity> products) {
        List<SyncProductEntity> result = new ArrayList<>();
        for (SyncProductEntity item : products) {
            if (item.writeCode == 3) {
                result.add(SafeObject.copyObject(item, SyncProductEntity.class));
                continue;
            }
            if (item.goodsStatus == -1) {//已删除的商品
                SyncProductEntity e = SafeObject.copyObject(item, SyncProductEntity.class);
                e.writeCode = 4;
                e.writeMsg = "该品项状态为已删除";
                result.add(e);
                continue;
            }
            // Items with an empty or null barCode skip the barcode checks and are not reported.
            // For example, "9123456" passes, "912345" fails the length check, and "8123456" fails
            // the prefix check.
            if (!TextUtils.isEmpty(item.barCode)) {
                if (item.barCode.startsWith("9")) {
                    if (item.barCode.length() != 7) {
                        SyncProductEntity e = SafeObject.copyObject(item, SyncProductEntity.class);
                        e.writeCode = 2;
                        e.writeMsg = "商品条码长度需要为7位 ," + item.barCode;
                        result.add(e);
                    }
                } else {
                    SyncProductEntity e = SafeObject.copyObject(item, SyncProductEntity.class);
                    e.writeCode = 2;
                    e.writeMsg = "自定义商品条码需要9开头 ," + item.barCode;
                    result.add(e);
                }
            }
        }
        return result;
    }

    /**
     * Adds to products, so the caller must pass a mutable list. The stored rows that are appended
     * are the instances returned by loadAll, with their writeCode and writeMsg changed.
     */
    public void markStatus(List<SyncProductEntity> products, long scaleId) {
        List<SyncProductEntity> dbData = loadAll(scaleId);
        List<SyncProductEntity> deleteItems = new ArrayList<>();
        for (SyncProductEntity oldItem : dbData) {
            if (!products.contains(oldItem)) {
                oldItem.writeCode = 3;
                oldItem.writeMsg = "该秤商品已从其它端删除";
                deleteItems.add(oldItem);
            }
        }
        if (deleteItems.size() > 0) {
            products.addAll(deleteItems);
        }
    }

    /**
     * Changes the items in place, unlike loadErrorList, so a caller that keeps products sees the
     * new writeCode 4 and writeMsg.
     */
    public void markRemoveGoods(List<SyncProductEntity> products) {
        for (SyncProductEntity item : products) {
            if (item.goodsStatus == -1) {//已删除的商品
                item.writeCode = 4;
                item.writeMsg = "该品项状态为已删除";
            }
        }
    }
}
