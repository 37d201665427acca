/*
 * Maps RepastOrderInfo entities to the REPAST_ORDER_INFO SQLite table for greenDAO. The Properties
 * ordinals, the column order in createTable, the 1-based bind indexes and the cursor offsets all
 * follow the same sequence from 0 to 29, so a row written by bindValues is read back field for
 * field by readEntity. createTable and dropTable are static schema helpers that run against a
 * Database without needing a DAO instance. On insert, bindValues fills the statement, then
 * updateKeyAfterInsert copies the SQLite row id into the entity. getKey and hasKey then tell
 * stored entities from new ones by their nullable Long id.
 */
package com.calratix.common.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calratix.common.entity.RepastOrderInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REPAST_ORDER_INFO".
*/
public class RepastOrderInfoDao extends AbstractDao<RepastOrderInfo, Long> {

    /**
     * Table name for this DAO; it must match the quoted literal that createTable and dropTable
     * build their SQL from.
     */
    public static final String TABLENAME = "REPAST_ORDER_INFO";

    /**
     * Properties of entity RepastOrderInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (fourth argument true), mapped to the _id column; each
         * later ordinal equals that column's position in createTable and its offset in readEntity,
         * so adding a property means keeping all three in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ShopId = new Property(1, int.class, "shopId", false, "SHOPID");
        public final static Property UserId = new Property(2, int.class, "userId", false, "USERID");
        public final static Property GoodsInfo = new Property(3, String.class, "goodsInfo", false, "GOODSINFO");
        public final static Property Count = new Property(4, int.class, "count", false, "COUNT");
        public final static Property GoodsId = new Property(5, int.class, "goodsId", false, "GOODSID");
        /**
         * The amount is a double, stored in a REAL column and read back with getDouble.
         */
        public final static Property TotalMoney = new Property(6, double.class, "totalMoney", false, "TOTALMONEY");
        public final static Property Remark = new Property(7, String.class, "remark", false, "REMARK");
        public final static Property StockId = new Property(8, int.class, "stockId", false, "STOCKId");
        public final static Property GiftGoods = new Property(9, String.class, "giftGoods", false, "GIFTGOODS");
        public final static Property CardGoods = new Property(10, String.class, "cardGoods", false, "CARDGOODS");
        public final static Property CardId = new Property(11, String.class, "cardId", false, "CARDID");
        public final static Property CardName = new Property(12, String.class, "cardName", false, "CARDNAME");
        /**
         * Boolean properties, this one and IsCheck, live in INTEGER columns as 1 or 0; see
         * bindValues and readEntity for the conversion.
         */
        public final static Property IsChangeData = new Property(13, boolean.class, "isChangeData", false, "IS_CHANGE_DATA");
        public final static Property ItemId = new Property(14, int.class, "itemId", false, "ITEM_ID");
        public final static Property BoxName = new Property(15, String.class, "boxName", false, "BOX_NAME");
        public final static Property ServiceCardId = new Property(16, int.class, "serviceCardId", false, "SERVICE_CARD_ID");
        public final static Property ServicePerformance = new Property(17, double.class, "servicePerformance", false, "SERVICE_PERFORMANCE");
        public final static Property PerformanceCalc = new Property(18, int.class, "performanceCalc", false, "PERFORMANCE_CALC");
        public final static Property ServiceGoodName = new Property(19, String.class, "serviceGoodName", false, "SERVICE_GOOD_NAME");
        public final static Property GoodInforBox = new Property(20, String.class, "goodInforBox", false, "GOOD_INFOR_BOX");
        public final static Property BoxGoodName = new Property(21, String.class, "boxGoodName", false, "BOX_GOOD_NAME");
        public final static Property GoodsName = new Property(22, String.class, "goodsName", false, "GOODS_NAME");
        public final static Property IsCheck = new Property(23, boolean.class, "isCheck", false, "IS_CHECK");
        public final static Property PictureUrl = new Property(24, String.class, "pictureUrl", false, "PICTURE_URL");
        public final static Property OpenStock = new Property(25, int.class, "openStock", false, "OPEN_STOCK");
        public final static Property StockNum = new Property(26, int.class, "stockNum", false, "STOCKNAME");
        public final static Property StockName = new Property(27, String.class, "stockName", false, "STOCKNUM");
        public final static Property GoodsType = new Property(28, int.class, "goodsType", false, "GOODSTYPE");
        /**
         * Besides Id, Time is the only boxed Long property, so it may be null and its column is
         * the one numeric column declared without NOT NULL.
         */
        public final static Property Time = new Property(29, Long.class, "time", false, "TIME");
    }


    /**
     * Builds the DAO from a configuration alone, with no owning session.
     */
    public RepastOrderInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO for a session, which is handed to AbstractDao along with the configuration.
     */
    public RepastOrderInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes a no-op on an existing table, so callers can
        // run it on every start without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives are NOT NULL because readEntity reads them with no
        // null check; String and Long columns stay nullable. Because _id is INTEGER PRIMARY KEY,
        // SQLite uses it as the rowid and assigns one when the insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"REPAST_ORDER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SHOPID\" INTEGER NOT NULL ," + // 1: shopId
                "\"USERID\" INTEGER NOT NULL ," + // 2: userId
                "\"GOODSINFO\" TEXT," + // 3: goodsInfo
                "\"COUNT\" INTEGER NOT NULL ," + // 4: count
                "\"GOODSID\" INTEGER NOT NULL ," + // 5: goodsId
                "\"TOTALMONEY\" REAL NOT NULL ," + // 6: totalMoney
                "\"REMARK\" TEXT," + // 7: remark
                "\"STOCKId\" INTEGER NOT NULL ," + // 8: stockId
                "\"GIFTGOODS\" TEXT," + // 9: giftGoods
                "\"CARDGOODS\" TEXT," + // 10: cardGoods
                "\"CARDID\" TEXT," + // 11: cardId
                "\"CARDNAME\" TEXT," + // 12: cardName
                "\"IS_CHANGE_DATA\" INTEGER NOT NULL ," + // 13: isChangeData
                "\"ITEM_ID\" INTEGER NOT NULL ," + // 14: itemId
                "\"BOX_NAME\" TEXT," + // 15: boxName
                "\"SERVICE_CARD_ID\" INTEGER NOT NULL ," + // 16: serviceCardId
                "\"SERVICE_PERFORMANCE\" REAL NOT NULL ," + // 17: servicePerformance
                "\"PERFORMANCE_CALC\" INTEGER NOT NULL ," + // 18: performanceCalc
                "\"SERVICE_GOOD_NAME\" TEXT," + // 19: serviceGoodName
                "\"GOOD_INFOR_BOX\" TEXT," + // 20: goodInforBox
                "\"BOX_GOOD_NAME\" TEXT," + // 21: boxGoodName
                "\"GOODS_NAME\" TEXT," + // 22: goodsName
                "\"IS_CHECK\" INTEGER NOT NULL ," + // 23: isCheck
                "\"PICTURE_URL\" TEXT," + // 24: pictureUrl
                "\"OPEN_STOCK\" INTEGER NOT NULL ," + // 25: openStock
                "\"STOCKNAME\" INTEGER NOT NULL ," + // 26: stockNum
                "\"STOCKNUM\" TEXT," + // 27: stockName
                "\"GOODSTYPE\" INTEGER NOT NULL ," + // 28: goodsType
                "\"TIME\" INTEGER);"); // 29: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is absent; with true the drop
        // quietly does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPAST_ORDER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity; parameter n carries the
     * property with ordinal n-1, so this order must track Properties and createTable exactly.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RepastOrderInfo entity) {
        // Bindings are cleared first because the statement is reused across entities; without
        // this, a null field would keep the previous entity's value instead of becoming SQL NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so NULL is inserted and SQLite generates the row
        // id; a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getShopId());
        stmt.bindLong(3, entity.getUserId());
 
        // Nullable strings are bound only when present; an unbound parameter after clearBindings
        // stores NULL, which readEntity turns back into null.
        String goodsInfo = entity.getGoodsInfo();
        if (goodsInfo != null) {
            stmt.bindString(4, goodsInfo);
        }
        stmt.bindLong(5, entity.getCount());
        stmt.bindLong(6, entity.getGoodsId());
        stmt.bindDouble(7, entity.getTotalMoney());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
        stmt.bindLong(9, entity.getStockId());
 
        String giftGoods = entity.getGiftGoods();
        if (giftGoods != null) {
            stmt.bindString(10, giftGoods);
        }
 
        String cardGoods = entity.getCardGoods();
        if (cardGoods != null) {
            stmt.bindString(11, cardGoods);
        }
 
        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(12, cardId);
        }
 
        String cardName = entity.getCardName();
        if (cardName != null) {
            stmt.bindString(13, cardName);
        }
        // Booleans are written as 1L or 0L; readEntity treats any non-zero value as true.
        stmt.bindLong(14, entity.getIsChangeData() ? 1L: 0L);
        stmt.bindLong(15, entity.getItemId());
 
        String boxName = entity.getBoxName();
        if (boxName != null) {
            stmt.bindString(16, boxName);
        }
        stmt.bindLong(17, entity.getServiceCardId());
        stmt.bindDouble(18, entity.getServicePerformance());
        stmt.bindLong(19, entity.getPerformanceCalc());
 
        String serviceGoodName = entity.getServiceGoodName();
        if (serviceGoodName != null) {
            stmt.bindString(20, serviceGoodName);
        }
 
        String goodInforBox = entity.getGoodInforBox();
        if (goodInforBox != null) {
            stmt.bindString(21, goodInforBox);
        }
 
        String boxGoodName = entity.getBoxGoodName();
        if (boxGoodName != null) {
            stmt.bindString(22, boxGoodName);
        }
 
        String goodsName = entity.getGoodsName();
        if (goodsName != null) {
            stmt.bindString(23, goodsName);
        }
        stmt.bindLong(24, entity.getIsCheck() ? 1L: 0L);
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(25, pictureUrl);
        }
        stmt.bindLong(26, entity.getOpenStock());
        stmt.bindLong(27, entity.getStockNum());
 
        String stockName = entity.getStockName();
        if (stockName != null) {
            stmt.bindString(28, stockName);
        }
        stmt.bindLong(29, entity.getGoodsType());
 
        // Time is parameter 30, the last one, matching ordinal 29.
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(30, time);
        }
    }

    /**
     * Repeats the same binding sequence for the platform SQLiteStatement; both variants must stay
     * identical, or rows would differ depending on which path wrote them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RepastOrderInfo entity) {
        // Drops values left from the previous use of this statement, as in the variant above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getShopId());
        stmt.bindLong(3, entity.getUserId());
 
        String goodsInfo = entity.getGoodsInfo();
        if (goodsInfo != null) {
            stmt.bindString(4, goodsInfo);
        }
        stmt.bindLong(5, entity.getCount());
        stmt.bindLong(6, entity.getGoodsId());
        stmt.bindDouble(7, entity.getTotalMoney());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
        stmt.bindLong(9, entity.getStockId());
 
        String giftGoods = entity.getGiftGoods();
        if (giftGoods != null) {
            stmt.bindString(10, giftGoods);
        }
 
        String cardGoods = entity.getCardGoods();
        if (cardGoods != null) {
            stmt.bindString(11, cardGoods);
        }
 
        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(12, cardId);
        }
 
        String cardName = entity.getCardName();
        if (cardName != null) {
            stmt.bindString(13, cardName);
        }
        // isChangeData goes in as 1L or 0L, matching the INTEGER column.
        stmt.bindLong(14, entity.getIsChangeData() ? 1L: 0L);
        stmt.bindLong(15, entity.getItemId());
 
        String boxName = entity.getBoxName();
        if (boxName != null) {
            stmt.bindString(16, boxName);
        }
        stmt.bindLong(17, entity.getServiceCardId());
        stmt.bindDouble(18, entity.getServicePerformance());
        stmt.bindLong(19, entity.getPerformanceCalc());
 
        String serviceGoodName = entity.getServiceGoodName();
        if (serviceGoodName != null) {
            stmt.bindString(20, serviceGoodName);
        }
 
        String goodInforBox = entity.getGoodInforBox();
        if (goodInforBox != null) {
            stmt.bindString(21, goodInforBox);
        }
 
        String boxGoodName = entity.getBoxGoodName();
        if (boxGoodName != null) {
            stmt.bindString(22, boxGoodName);
        }
 
        String goodsName = entity.getGoodsName();
        if (goodsName != null) {
            stmt.bindString(23, goodsName);
        }
        stmt.bindLong(24, entity.getIsCheck() ? 1L: 0L);
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(25, pictureUrl);
        }
        stmt.bindLong(26, entity.getOpenStock());
        stmt.bindLong(27, entity.getStockNum());
 
        String stockName = entity.getStockName();
        if (stockName != null) {
            stmt.bindString(28, stockName);
        }
        stmt.bindLong(29, entity.getGoodsType());
 
        // A null time leaves parameter 30 unbound, so the TIME column stores NULL.
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(30, time);
        }
    }

    /**
     * Reads only the primary key, which the base class uses to look up an entity by key; offset is
     * the cursor index of this entity's first column, and is non-zero when other columns come
     * before it.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RepastOrderInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row, where column offset+k gives the property with
        // ordinal k; with offset 0, totalMoney comes from column 6, and with offset 5 it comes
        // from column 11. Primitive fields are read without isNull checks and rely on their NOT
        // NULL columns.
        RepastOrderInfo entity = new RepastOrderInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // shopId
            cursor.getInt(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // goodsInfo
            cursor.getInt(offset + 4), // count
            cursor.getInt(offset + 5), // goodsId
            cursor.getDouble(offset + 6), // totalMoney
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // remark
            cursor.getInt(offset + 8), // stockId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // giftGoods
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cardGoods
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cardId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // cardName
            cursor.getShort(offset + 13) != 0, // isChangeData
            cursor.getInt(offset + 14), // itemId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // boxName
            cursor.getInt(offset + 16), // serviceCardId
            cursor.getDouble(offset + 17), // servicePerformance
            cursor.getInt(offset + 18), // performanceCalc
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // serviceGoodName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // goodInforBox
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // boxGoodName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // goodsName
            cursor.getShort(offset + 23) != 0, // isCheck
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // pictureUrl
            cursor.getInt(offset + 25), // openStock
            cursor.getInt(offset + 26), // stockNum
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // stockName
            cursor.getInt(offset + 28), // goodsType
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29) // time
        );
        // Returns a fresh instance; the overload below refills an existing one instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RepastOrderInfo entity, int offset) {
        // Overwrites every field of an existing entity from the row, in the same column order as
        // the constructor call above, so a cached instance can be refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShopId(cursor.getInt(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setGoodsInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCount(cursor.getInt(offset + 4));
        entity.setGoodsId(cursor.getInt(offset + 5));
        entity.setTotalMoney(cursor.getDouble(offset + 6));
        entity.setRemark(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStockId(cursor.getInt(offset + 8));
        entity.setGiftGoods(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCardGoods(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCardId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCardName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // getShort(...) != 0 turns the stored 1 or 0 back into a boolean; any other non-zero value
        // would also read as true.
        entity.setIsChangeData(cursor.getShort(offset + 13) != 0);
        entity.setItemId(cursor.getInt(offset + 14));
        entity.setBoxName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setServiceCardId(cursor.getInt(offset + 16));
        entity.setServicePerformance(cursor.getDouble(offset + 17));
        entity.setPerformanceCalc(cursor.getInt(offset + 18));
        entity.setServiceGoodName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setGoodInforBox(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBoxGoodName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setGoodsName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIsCheck(cursor.getShort(offset + 23) != 0);
        entity.setPictureUrl(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setOpenStock(cursor.getInt(offset + 25));
        entity.setStockNum(cursor.getInt(offset + 26));
        entity.setStockName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setGoodsType(cursor.getInt(offset + 28));
        // A NULL TIME column gives a null time, matching the unbound parameter in bindValues.
        entity.setTime(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RepastOrderInfo entity, long rowId) {
        // Stores the row id SQLite assigned, so later updates and deletes find the row; since _id
        // is INTEGER PRIMARY KEY, the row id and _id hold the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RepastOrderInfo entity) {
        // Returns null for a null entity instead of throwing, and also for an entity that has no
        // id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RepastOrderInfo entity) {
        // Requires a non-null entity; returns true once an id exists, whether the caller set it or
        // updateKeyAfterInsert did.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Declares entities of this type updateable; the base class checks this before running
        // updates for them.
        return true;
    }
    
}
