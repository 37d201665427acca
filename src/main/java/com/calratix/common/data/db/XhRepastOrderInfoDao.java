/*
 * Maps XhRepastOrderInfo objects to rows of the SQLite table XH_REPAST_ORDER_INFO and back, as a
 * greenDAO AbstractDao keyed by a Long id. The static createTable and dropTable build and remove
 * the table. The two bindValues overloads copy an entity's fields into a prepared insert or update
 * statement, and the two readEntity methods build or refill an entity from a cursor row. All of
 * them rely on one fixed column order: a field's Property ordinal is its column position in the
 * CREATE TABLE text and its cursor offset, and is one less than its statement bind index. The four
 * TextWatcher fields pass through converter instances, held for the DAO's lifetime, on both the
 * write and the read path.
 */
package com.calratix.common.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextWatcher;

import com.calratix.common.entity.XhRepastOrderInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "XH_REPAST_ORDER_INFO".
*/
public class XhRepastOrderInfoDao extends AbstractDao<XhRepastOrderInfo, Long> {

    /**
     * Table name as greenDAO sees it; createTable and dropTable spell the same name out in their
     * SQL instead of using this constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "XH_REPAST_ORDER_INFO";

    /**
     * Properties of entity XhRepastOrderInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, the Java type, the entity field name, whether it is the
         * primary key, and the SQL column name; the ordinal must equal the column's position in
         * createTable and its cursor offset in readEntity. Id is the only key column, mapped to
         * _id, which SQLite treats as the row id because it is declared INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * String-typed properties map to nullable TEXT columns; a null field is stored as SQL NULL
         * and read back as null.
         */
        public final static Property TypeName = new Property(1, String.class, "typeName", false, "TYPE_NAME");
        public final static Property GoodName = new Property(2, String.class, "goodName", false, "GOOD_NAME");
        public final static Property PracticalMoney = new Property(3, String.class, "practicalMoney", false, "PRACTICAL_MONEY");
        public final static Property OriginalMoney = new Property(4, String.class, "originalMoney", false, "ORIGINAL_MONEY");
        public final static Property SingleConsumption = new Property(5, String.class, "singleConsumption", false, "SINGLE_CONSUMPTION");
        public final static Property StockName = new Property(6, String.class, "stockName", false, "STOCK_NAME");
        /**
         * int-typed properties map to INTEGER NOT NULL columns and are always bound, so these
         * columns never hold NULL; bindLong widens each int to long.
         */
        public final static Property GoodsType = new Property(7, int.class, "goodsType", false, "GOODS_TYPE");
        public final static Property StockId = new Property(8, int.class, "stockId", false, "STOCK_ID");
        public final static Property StockNum = new Property(9, int.class, "stockNum", false, "STOCK_NUM");
        public final static Property GoodsId = new Property(10, int.class, "goodsId", false, "GOODS_ID");
        public final static Property ServiceGoodsId = new Property(11, int.class, "serviceGoodsId", false, "SERVICE_GOODS_ID");
        public final static Property ServiceGoodName = new Property(12, String.class, "serviceGoodName", false, "SERVICE_GOOD_NAME");
        public final static Property Price = new Property(13, String.class, "price", false, "PRICE");
        public final static Property ItemId = new Property(14, int.class, "itemId", false, "ITEM_ID");
        public final static Property BoxName = new Property(15, String.class, "boxName", false, "BOX_NAME");
        public final static Property BoxGoodName = new Property(16, String.class, "boxGoodName", false, "BOX_GOOD_NAME");
        public final static Property CardName = new Property(17, String.class, "cardName", false, "CARD_NAME");
        public final static Property GoodPackInfo = new Property(18, String.class, "goodPackInfo", false, "GOOD_PACK_INFO");
        public final static Property ServiceCardId = new Property(19, String.class, "serviceCardId", false, "SERVICE_CARD_ID");
        public final static Property PurchaseId = new Property(20, String.class, "purchaseId", false, "PURCHASE_ID");
        public final static Property PerformanceCalc = new Property(21, String.class, "performanceCalc", false, "PERFORMANCE_CALC");
        public final static Property ServicePerformance = new Property(22, String.class, "servicePerformance", false, "SERVICE_PERFORMANCE");
        public final static Property AccountRecordId = new Property(23, int.class, "accountRecordId", false, "ACCOUNT_RECORD_ID");
        public final static Property StoreRetention = new Property(24, int.class, "storeRetention", false, "STORE_RETENTION");
        public final static Property Balance = new Property(25, int.class, "balance", false, "BALANCE");
        public final static Property RemainNum = new Property(26, int.class, "remainNum", false, "REMAIN_NUM");
        public final static Property IsStock = new Property(27, int.class, "isStock", false, "IS_STOCK");
        public final static Property PurchaseNum = new Property(28, int.class, "purchaseNum", false, "PURCHASE_NUM");
        public final static Property ConsumeNum = new Property(29, int.class, "consumeNum", false, "CONSUME_NUM");
        public final static Property IsNewData = new Property(30, int.class, "isNewData", false, "IS_NEW_DATA");
        public final static Property MakeStatus = new Property(31, int.class, "makeStatus", false, "MAKE_STATUS");
        public final static Property IsNotProcedure = new Property(32, int.class, "isNotProcedure", false, "IS_NOT_PROCEDURE");
        public final static Property IsReduceWaiter = new Property(33, int.class, "isReduceWaiter", false, "IS_REDUCE_WAITER");
        public final static Property ActivityId = new Property(34, int.class, "activityId", false, "ACTIVITY_ID");
        /**
         * Declared as String because the column holds the converter's text form, while the entity
         * getter returns a TextWatcher that bindValues turns into that text through
         * watcherConverter; ordinals 36 to 38 work the same way with their own converters.
         */
        public final static Property Watcher = new Property(35, String.class, "watcher", false, "WATCHER");
        public final static Property SingleWatcher = new Property(36, String.class, "singleWatcher", false, "SINGLE_WATCHER");
        public final static Property XfzWatcher = new Property(37, String.class, "xfzWatcher", false, "XFZ_WATCHER");
        public final static Property SfWatcher = new Property(38, String.class, "sfWatcher", false, "SF_WATCHER");
        public final static Property RemberSjMoeny = new Property(39, String.class, "remberSjMoeny", false, "REMBER_SJ_MOENY");
        public final static Property StockPrice = new Property(40, String.class, "stockPrice", false, "STOCK_PRICE");
        public final static Property Discount = new Property(41, int.class, "discount", false, "DISCOUNT");
        public final static Property SaleManList = new Property(42, String.class, "saleManList", false, "SALE_MAN_LIST");
        public final static Property IsChangeMoney = new Property(43, int.class, "isChangeMoney", false, "IS_CHANGE_MONEY");
        public final static Property ShopId = new Property(44, int.class, "shopId", false, "SHOP_ID");
        public final static Property Count = new Property(45, int.class, "count", false, "COUNT");
        public final static Property SjMoney = new Property(46, String.class, "sjMoney", false, "SJ_MONEY");
        public final static Property ShowBoxName = new Property(47, String.class, "showBoxName", false, "SHOW_BOX_NAME");
        public final static Property FwMoney = new Property(48, String.class, "fwMoney", false, "FW_MONEY");
        public final static Property SingleUesToCard = new Property(49, String.class, "singleUesToCard", false, "SINGLE_UES_TO_CARD");
        public final static Property SjTotalMoney = new Property(50, String.class, "sjTotalMoney", false, "SJ_TOTAL_MONEY");
        public final static Property SaleType = new Property(51, int.class, "saleType", false, "SALE_TYPE");
        public final static Property OpenStock = new Property(52, int.class, "openStock", false, "OPEN_STOCK");
        public final static Property Consumer = new Property(53, String.class, "consumer", false, "CONSUMER");
        /**
         * The capitalised field name AllShouldPay is used as given; with needPay it is one of only
         * two double properties, both REAL NOT NULL, while fields such as practicalMoney and price
         * are TEXT strings that this DAO stores without parsing.
         */
        public final static Property AllShouldPay = new Property(54, double.class, "AllShouldPay", false, "ALL_SHOULD_PAY");
        public final static Property NeedPay = new Property(55, double.class, "needPay", false, "NEED_PAY");
        public final static Property MemberName = new Property(56, String.class, "memberName", false, "MEMBER_NAME");
        /**
         * The only boolean property; it is written as 1 or 0 into an INTEGER column and read back
         * with any nonzero value meaning true.
         */
        public final static Property IsChangeData = new Property(57, boolean.class, "isChangeData", false, "IS_CHANGE_DATA");
        /**
         * Last ordinal is 58, so a row has 59 columns and bind indexes run from 1 to 59.
         */
        public final static Property ServiceType = new Property(58, int.class, "serviceType", false, "SERVICE_TYPE");
    }

    /**
     * One converter per TextWatcher column, created with the DAO and used by every bind and read
     * call on it; each turns a TextWatcher into a String for storage and a stored String back into
     * the TextWatcher the entity takes.
     */
    private final XhRepastOrderInfo.Temp_Converter watcherConverter = new XhRepastOrderInfo.Temp_Converter();
    /**
     * Used only for ordinal 36, singleWatcher.
     */
    private final XhRepastOrderInfo.Temp_Converter singleWatcherConverter = new XhRepastOrderInfo.Temp_Converter();
    private final XhRepastOrderInfo.Temp_Converter xfzWatcherConverter = new XhRepastOrderInfo.Temp_Converter();
    private final XhRepastOrderInfo.Temp_Converter sfWatcherConverter = new XhRepastOrderInfo.Temp_Converter();

    /**
     * Builds the DAO from the table configuration alone, with no session.
     */
    public XhRepastOrderInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also links the DAO to the DaoSession given by the caller; this class keeps no field for it
     * and hands both values to AbstractDao.
     */
    public XhRepastOrderInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "XH_REPAST_ORDER_INFO" (...), which does nothing when the table is already there; with
        // false, an existing table makes SQLite report an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Property ordinal order, and each trailing number repeats that
        // ordinal; primitive fields get NOT NULL and object fields do not. A new column has to be
        // added at the same position here, in Properties, in both bindValues methods and in both
        // readEntity methods.
        db.execSQL("CREATE TABLE " + constraint + "\"XH_REPAST_ORDER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE_NAME\" TEXT," + // 1: typeName
                "\"GOOD_NAME\" TEXT," + // 2: goodName
                "\"PRACTICAL_MONEY\" TEXT," + // 3: practicalMoney
                "\"ORIGINAL_MONEY\" TEXT," + // 4: originalMoney
                "\"SINGLE_CONSUMPTION\" TEXT," + // 5: singleConsumption
                "\"STOCK_NAME\" TEXT," + // 6: stockName
                "\"GOODS_TYPE\" INTEGER NOT NULL ," + // 7: goodsType
                "\"STOCK_ID\" INTEGER NOT NULL ," + // 8: stockId
                "\"STOCK_NUM\" INTEGER NOT NULL ," + // 9: stockNum
                "\"GOODS_ID\" INTEGER NOT NULL ," + // 10: goodsId
                "\"SERVICE_GOODS_ID\" INTEGER NOT NULL ," + // 11: serviceGoodsId
                "\"SERVICE_GOOD_NAME\" TEXT," + // 12: serviceGoodName
                "\"PRICE\" TEXT," + // 13: price
                "\"ITEM_ID\" INTEGER NOT NULL ," + // 14: itemId
                "\"BOX_NAME\" TEXT," + // 15: boxName
                "\"BOX_GOOD_NAME\" TEXT," + // 16: boxGoodName
                "\"CARD_NAME\" TEXT," + // 17: cardName
                "\"GOOD_PACK_INFO\" TEXT," + // 18: goodPackInfo
                "\"SERVICE_CARD_ID\" TEXT," + // 19: serviceCardId
                "\"PURCHASE_ID\" TEXT," + // 20: purchaseId
                "\"PERFORMANCE_CALC\" TEXT," + // 21: performanceCalc
                "\"SERVICE_PERFORMANCE\" TEXT," + // 22: servicePerformance
                "\"ACCOUNT_RECORD_ID\" INTEGER NOT NULL ," + // 23: accountRecordId
                "\"STORE_RETENTION\" INTEGER NOT NULL ," + // 24: storeRetention
                "\"BALANCE\" INTEGER NOT NULL ," + // 25: balance
                "\"REMAIN_NUM\" INTEGER NOT NULL ," + // 26: remainNum
                "\"IS_STOCK\" INTEGER NOT NULL ," + // 27: isStock
                "\"PURCHASE_NUM\" INTEGER NOT NULL ," + // 28: purchaseNum
                "\"CONSUME_NUM\" INTEGER NOT NULL ," + // 29: consumeNum
                "\"IS_NEW_DATA\" INTEGER NOT NULL ," + // 30: isNewData
                "\"MAKE_STATUS\" INTEGER NOT NULL ," + // 31: makeStatus
                "\"IS_NOT_PROCEDURE\" INTEGER NOT NULL ," + // 32: isNotProcedure
                "\"IS_REDUCE_WAITER\" INTEGER NOT NULL ," + // 33: isReduceWaiter
                "\"ACTIVITY_ID\" INTEGER NOT NULL ," + // 34: activityId
                "\"WATCHER\" TEXT," + // 35: watcher
                "\"SINGLE_WATCHER\" TEXT," + // 36: singleWatcher
                "\"XFZ_WATCHER\" TEXT," + // 37: xfzWatcher
                "\"SF_WATCHER\" TEXT," + // 38: sfWatcher
                "\"REMBER_SJ_MOENY\" TEXT," + // 39: remberSjMoeny
                "\"STOCK_PRICE\" TEXT," + // 40: stockPrice
                "\"DISCOUNT\" INTEGER NOT NULL ," + // 41: discount
                "\"SALE_MAN_LIST\" TEXT," + // 42: saleManList
                "\"IS_CHANGE_MONEY\" INTEGER NOT NULL ," + // 43: isChangeMoney
                "\"SHOP_ID\" INTEGER NOT NULL ," + // 44: shopId
                "\"COUNT\" INTEGER NOT NULL ," + // 45: count
                "\"SJ_MONEY\" TEXT," + // 46: sjMoney
                "\"SHOW_BOX_NAME\" TEXT," + // 47: showBoxName
                "\"FW_MONEY\" TEXT," + // 48: fwMoney
                "\"SINGLE_UES_TO_CARD\" TEXT," + // 49: singleUesToCard
                "\"SJ_TOTAL_MONEY\" TEXT," + // 50: sjTotalMoney
                "\"SALE_TYPE\" INTEGER NOT NULL ," + // 51: saleType
                "\"OPEN_STOCK\" INTEGER NOT NULL ," + // 52: openStock
                "\"CONSUMER\" TEXT," + // 53: consumer
                "\"ALL_SHOULD_PAY\" REAL NOT NULL ," + // 54: AllShouldPay
                "\"NEED_PAY\" REAL NOT NULL ," + // 55: needPay
                "\"MEMBER_NAME\" TEXT," + // 56: memberName
                "\"IS_CHANGE_DATA\" INTEGER NOT NULL ," + // 57: isChangeData
                "\"SERVICE_TYPE\" INTEGER NOT NULL );"); // 58: serviceType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite report an error; true
        // turns that case into a no-op. Dropping removes every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"XH_REPAST_ORDER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's DatabaseStatement
     * wrapper. Bind indexes are one-based, so the field with Property ordinal n goes to index n +
     * 1; this body must stay identical to the SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, XhRepastOrderInfo entity) {
        // Clearing first matters because a prepared statement can be run again for another entity:
        // a nullable field skipped below must end up as SQL NULL rather than keep the value bound
        // on the previous run.
        stmt.clearBindings();
 
        // A null id is left unbound, so _id is inserted as NULL and SQLite assigns the next row
        // id, which updateKeyAfterInsert then copies into the entity; a non-null id is written as
        // given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Every String field follows this pattern: it is bound only when non-null, otherwise it
        // stays the NULL set by clearBindings.
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(2, typeName);
        }
 
        String goodName = entity.getGoodName();
        if (goodName != null) {
            stmt.bindString(3, goodName);
        }
 
        String practicalMoney = entity.getPracticalMoney();
        if (practicalMoney != null) {
            stmt.bindString(4, practicalMoney);
        }
 
        String originalMoney = entity.getOriginalMoney();
        if (originalMoney != null) {
            stmt.bindString(5, originalMoney);
        }
 
        String singleConsumption = entity.getSingleConsumption();
        if (singleConsumption != null) {
            stmt.bindString(6, singleConsumption);
        }
 
        String stockName = entity.getStockName();
        if (stockName != null) {
            stmt.bindString(7, stockName);
        }
        // Primitive fields are bound unconditionally; for example goodsType, ordinal 7, goes to
        // index 8.
        stmt.bindLong(8, entity.getGoodsType());
        stmt.bindLong(9, entity.getStockId());
        stmt.bindLong(10, entity.getStockNum());
        stmt.bindLong(11, entity.getGoodsId());
        stmt.bindLong(12, entity.getServiceGoodsId());
 
        String serviceGoodName = entity.getServiceGoodName();
        if (serviceGoodName != null) {
            stmt.bindString(13, serviceGoodName);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(14, price);
        }
        // itemId sits between nullable strings, so the pattern switches back and forth here, but
        // the index is still ordinal plus one: 14 + 1 = 15.
        stmt.bindLong(15, entity.getItemId());
 
        String boxName = entity.getBoxName();
        if (boxName != null) {
            stmt.bindString(16, boxName);
        }
 
        String boxGoodName = entity.getBoxGoodName();
        if (boxGoodName != null) {
            stmt.bindString(17, boxGoodName);
        }
 
        String cardName = entity.getCardName();
        if (cardName != null) {
            stmt.bindString(18, cardName);
        }
 
        String goodPackInfo = entity.getGoodPackInfo();
        if (goodPackInfo != null) {
            stmt.bindString(19, goodPackInfo);
        }
 
        String serviceCardId = entity.getServiceCardId();
        if (serviceCardId != null) {
            stmt.bindString(20, serviceCardId);
        }
 
        String purchaseId = entity.getPurchaseId();
        if (purchaseId != null) {
            stmt.bindString(21, purchaseId);
        }
 
        String performanceCalc = entity.getPerformanceCalc();
        if (performanceCalc != null) {
            stmt.bindString(22, performanceCalc);
        }
 
        String servicePerformance = entity.getServicePerformance();
        if (servicePerformance != null) {
            stmt.bindString(23, servicePerformance);
        }
        // Indexes 24 to 35 hold ordinals 23 to 34, all int fields, so none of these columns is
        // ever left NULL.
        stmt.bindLong(24, entity.getAccountRecordId());
        stmt.bindLong(25, entity.getStoreRetention());
        stmt.bindLong(26, entity.getBalance());
        stmt.bindLong(27, entity.getRemainNum());
        stmt.bindLong(28, entity.getIsStock());
        stmt.bindLong(29, entity.getPurchaseNum());
        stmt.bindLong(30, entity.getConsumeNum());
        stmt.bindLong(31, entity.getIsNewData());
        stmt.bindLong(32, entity.getMakeStatus());
        stmt.bindLong(33, entity.getIsNotProcedure());
        stmt.bindLong(34, entity.getIsReduceWaiter());
        stmt.bindLong(35, entity.getActivityId());
 
        // A TextWatcher is stored only as the String its converter returns; a null watcher leaves
        // index 36 NULL, and readEntity then gives null without calling the converter.
        TextWatcher watcher = entity.getWatcher();
        if (watcher != null) {
            stmt.bindString(36, watcherConverter.convertToDatabaseValue(watcher));
        }
 
        TextWatcher singleWatcher = entity.getSingleWatcher();
        if (singleWatcher != null) {
            stmt.bindString(37, singleWatcherConverter.convertToDatabaseValue(singleWatcher));
        }
 
        TextWatcher xfzWatcher = entity.getXfzWatcher();
        if (xfzWatcher != null) {
            stmt.bindString(38, xfzWatcherConverter.convertToDatabaseValue(xfzWatcher));
        }
 
        TextWatcher sfWatcher = entity.getSfWatcher();
        if (sfWatcher != null) {
            stmt.bindString(39, sfWatcherConverter.convertToDatabaseValue(sfWatcher));
        }
 
        String remberSjMoeny = entity.getRemberSjMoeny();
        if (remberSjMoeny != null) {
            stmt.bindString(40, remberSjMoeny);
        }
 
        String stockPrice = entity.getStockPrice();
        if (stockPrice != null) {
            stmt.bindString(41, stockPrice);
        }
        // discount is an int bound as a whole number; no scaling or rounding happens here.
        stmt.bindLong(42, entity.getDiscount());
 
        String saleManList = entity.getSaleManList();
        if (saleManList != null) {
            stmt.bindString(43, saleManList);
        }
        stmt.bindLong(44, entity.getIsChangeMoney());
        stmt.bindLong(45, entity.getShopId());
        stmt.bindLong(46, entity.getCount());
 
        String sjMoney = entity.getSjMoney();
        if (sjMoney != null) {
            stmt.bindString(47, sjMoney);
        }
 
        String showBoxName = entity.getShowBoxName();
        if (showBoxName != null) {
            stmt.bindString(48, showBoxName);
        }
 
        String fwMoney = entity.getFwMoney();
        if (fwMoney != null) {
            stmt.bindString(49, fwMoney);
        }
 
        String singleUesToCard = entity.getSingleUesToCard();
        if (singleUesToCard != null) {
            stmt.bindString(50, singleUesToCard);
        }
 
        String sjTotalMoney = entity.getSjTotalMoney();
        if (sjTotalMoney != null) {
            stmt.bindString(51, sjTotalMoney);
        }
        // saleType and openStock are ints, so both are always written even when zero.
        stmt.bindLong(52, entity.getSaleType());
        stmt.bindLong(53, entity.getOpenStock());
 
        String consumer = entity.getConsumer();
        if (consumer != null) {
            stmt.bindString(54, consumer);
        }
        // The two double fields are bound with bindDouble into REAL columns; as primitives they
        // cannot be null, so both are always written.
        stmt.bindDouble(55, entity.getAllShouldPay());
        stmt.bindDouble(56, entity.getNeedPay());
 
        String memberName = entity.getMemberName();
        if (memberName != null) {
            stmt.bindString(57, memberName);
        }
        // The boolean becomes 1L for true and 0L for false; readEntity maps any nonzero value back
        // to true.
        stmt.bindLong(58, entity.getIsChangeData() ? 1L: 0L);
        // Index 59 is the last parameter, matching ordinal 58 and the final column in createTable.
        stmt.bindLong(59, entity.getServiceType());
    }

    /**
     * Same binding as the DatabaseStatement overload, written against Android's SQLiteStatement
     * directly; AbstractDao may call either, so any change to column order or null handling has to
     * be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, XhRepastOrderInfo entity) {
        // Resets every index to NULL before binding, for the same reason as in the other overload.
        stmt.clearBindings();
 
        // An unbound null id lets SQLite pick the row id on insert, as in the other overload.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(2, typeName);
        }
 
        String goodName = entity.getGoodName();
        if (goodName != null) {
            stmt.bindString(3, goodName);
        }
 
        String practicalMoney = entity.getPracticalMoney();
        if (practicalMoney != null) {
            stmt.bindString(4, practicalMoney);
        }
 
        String originalMoney = entity.getOriginalMoney();
        if (originalMoney != null) {
            stmt.bindString(5, originalMoney);
        }
 
        String singleConsumption = entity.getSingleConsumption();
        if (singleConsumption != null) {
            stmt.bindString(6, singleConsumption);
        }
 
        String stockName = entity.getStockName();
        if (stockName != null) {
            stmt.bindString(7, stockName);
        }
        stmt.bindLong(8, entity.getGoodsType());
        stmt.bindLong(9, entity.getStockId());
        stmt.bindLong(10, entity.getStockNum());
        stmt.bindLong(11, entity.getGoodsId());
        stmt.bindLong(12, entity.getServiceGoodsId());
 
        String serviceGoodName = entity.getServiceGoodName();
        if (serviceGoodName != null) {
            stmt.bindString(13, serviceGoodName);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(14, price);
        }
        // itemId, ordinal 14, is bound at index 15 here too; both overloads must use the same
        // index for each field.
        stmt.bindLong(15, entity.getItemId());
 
        String boxName = entity.getBoxName();
        if (boxName != null) {
            stmt.bindString(16, boxName);
        }
 
        String boxGoodName = entity.getBoxGoodName();
        if (boxGoodName != null) {
            stmt.bindString(17, boxGoodName);
        }
 
        String cardName = entity.getCardName();
        if (cardName != null) {
            stmt.bindString(18, cardName);
        }
 
        String goodPackInfo = entity.getGoodPackInfo();
        if (goodPackInfo != null) {
            stmt.bindString(19, goodPackInfo);
        }
 
        String serviceCardId = entity.getServiceCardId();
        if (serviceCardId != null) {
            stmt.bindString(20, serviceCardId);
        }
 
        String purchaseId = entity.getPurchaseId();
        if (purchaseId != null) {
            stmt.bindString(21, purchaseId);
        }
 
        String performanceCalc = entity.getPerformanceCalc();
        if (performanceCalc != null) {
            stmt.bindString(22, performanceCalc);
        }
 
        String servicePerformance = entity.getServicePerformance();
        if (servicePerformance != null) {
            stmt.bindString(23, servicePerformance);
        }
        stmt.bindLong(24, entity.getAccountRecordId());
        stmt.bindLong(25, entity.getStoreRetention());
        stmt.bindLong(26, entity.getBalance());
        stmt.bindLong(27, entity.getRemainNum());
        stmt.bindLong(28, entity.getIsStock());
        stmt.bindLong(29, entity.getPurchaseNum());
        stmt.bindLong(30, entity.getConsumeNum());
        stmt.bindLong(31, entity.getIsNewData());
        stmt.bindLong(32, entity.getMakeStatus());
        stmt.bindLong(33, entity.getIsNotProcedure());
        stmt.bindLong(34, entity.getIsReduceWaiter());
        stmt.bindLong(35, entity.getActivityId());
 
        // Converted to text before binding exactly as in the other overload, so both paths store
        // the same value for a given watcher.
        TextWatcher watcher = entity.getWatcher();
        if (watcher != null) {
            stmt.bindString(36, watcherConverter.convertToDatabaseValue(watcher));
        }
 
        TextWatcher singleWatcher = entity.getSingleWatcher();
        if (singleWatcher != null) {
            stmt.bindString(37, singleWatcherConverter.convertToDatabaseValue(singleWatcher));
        }
 
        TextWatcher xfzWatcher = entity.getXfzWatcher();
        if (xfzWatcher != null) {
            stmt.bindString(38, xfzWatcherConverter.convertToDatabaseValue(xfzWatcher));
        }
 
        TextWatcher sfWatcher = entity.getSfWatcher();
        if (sfWatcher != null) {
            stmt.bindString(39, sfWatcherConverter.convertToDatabaseValue(sfWatcher));
        }
 
        String remberSjMoeny = entity.getRemberSjMoeny();
        if (remberSjMoeny != null) {
            stmt.bindString(40, remberSjMoeny);
        }
 
        String stockPrice = entity.getStockPrice();
        if (stockPrice != null) {
            stmt.bindString(41, stockPrice);
        }
        stmt.bindLong(42, entity.getDiscount());
 
        String saleManList = entity.getSaleManList();
        if (saleManList != null) {
            stmt.bindString(43, saleManList);
        }
        stmt.bindLong(44, entity.getIsChangeMoney());
        stmt.bindLong(45, entity.getShopId());
        stmt.bindLong(46, entity.getCount());
 
        String sjMoney = entity.getSjMoney();
        if (sjMoney != null) {
            stmt.bindString(47, sjMoney);
        }
 
        String showBoxName = entity.getShowBoxName();
        if (showBoxName != null) {
            stmt.bindString(48, showBoxName);
        }
 
        String fwMoney = entity.getFwMoney();
        if (fwMoney != null) {
            stmt.bindString(49, fwMoney);
        }
 
        String singleUesToCard = entity.getSingleUesToCard();
        if (singleUesToCard != null) {
            stmt.bindString(50, singleUesToCard);
        }
 
        String sjTotalMoney = entity.getSjTotalMoney();
        if (sjTotalMoney != null) {
            stmt.bindString(51, sjTotalMoney);
        }
        stmt.bindLong(52, entity.getSaleType());
        stmt.bindLong(53, entity.getOpenStock());
 
        String consumer = entity.getConsumer();
        if (consumer != null) {
            stmt.bindString(54, consumer);
        }
        stmt.bindDouble(55, entity.getAllShouldPay());
        stmt.bindDouble(56, entity.getNeedPay());
 
        String memberName = entity.getMemberName();
        if (memberName != null) {
            stmt.bindString(57, memberName);
        }
        // Stored as 1 or 0, matching the other overload.
        stmt.bindLong(58, entity.getIsChangeData() ? 1L: 0L);
        // Final index 59, the last column.
        stmt.bindLong(59, entity.getServiceType());
    }

    /**
     * Reads the primary key of the row whose entity columns begin at offset; _id is the entity's
     * first column, so it sits at offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL _id comes back as null rather than as a number;
        // for example, with offset 0 and _id 12 the result is 12L.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one cursor row, where offset is the cursor column at which this
     * entity's 59 columns start, so table column k is read from offset + k. Values go to the
     * constructor by position in ordinal order, so its parameter order must match; swapping two
     * parameters of the same type would still compile and silently exchange their values.
     */
    @Override
    public XhRepastOrderInfo readEntity(Cursor cursor, int offset) {
        // Text columns check isNull so SQL NULL becomes null, and the four watcher columns skip
        // their converter on NULL; int, double and boolean columns are read directly because they
        // are NOT NULL.
        XhRepastOrderInfo entity = new XhRepastOrderInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // typeName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // goodName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // practicalMoney
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // originalMoney
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // singleConsumption
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // stockName
            cursor.getInt(offset + 7), // goodsType
            cursor.getInt(offset + 8), // stockId
            cursor.getInt(offset + 9), // stockNum
            cursor.getInt(offset + 10), // goodsId
            cursor.getInt(offset + 11), // serviceGoodsId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // serviceGoodName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // price
            cursor.getInt(offset + 14), // itemId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // boxName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // boxGoodName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // cardName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // goodPackInfo
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // serviceCardId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // purchaseId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // performanceCalc
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // servicePerformance
            cursor.getInt(offset + 23), // accountRecordId
            cursor.getInt(offset + 24), // storeRetention
            cursor.getInt(offset + 25), // balance
            cursor.getInt(offset + 26), // remainNum
            cursor.getInt(offset + 27), // isStock
            cursor.getInt(offset + 28), // purchaseNum
            cursor.getInt(offset + 29), // consumeNum
            cursor.getInt(offset + 30), // isNewData
            cursor.getInt(offset + 31), // makeStatus
            cursor.getInt(offset + 32), // isNotProcedure
            cursor.getInt(offset + 33), // isReduceWaiter
            cursor.getInt(offset + 34), // activityId
            cursor.isNull(offset + 35) ? null : watcherConverter.convertToEntityProperty(cursor.getString(offset + 35)), // watcher
            cursor.isNull(offset + 36) ? null : singleWatcherConverter.convertToEntityProperty(cursor.getString(offset + 36)), // singleWatcher
            cursor.isNull(offset + 37) ? null : xfzWatcherConverter.convertToEntityProperty(cursor.getString(offset + 37)), // xfzWatcher
            cursor.isNull(offset + 38) ? null : sfWatcherConverter.convertToEntityProperty(cursor.getString(offset + 38)), // sfWatcher
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // remberSjMoeny
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // stockPrice
            cursor.getInt(offset + 41), // discount
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // saleManList
            cursor.getInt(offset + 43), // isChangeMoney
            cursor.getInt(offset + 44), // shopId
            cursor.getInt(offset + 45), // count
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // sjMoney
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // showBoxName
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // fwMoney
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // singleUesToCard
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // sjTotalMoney
            cursor.getInt(offset + 51), // saleType
            cursor.getInt(offset + 52), // openStock
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // consumer
            cursor.getDouble(offset + 54), // AllShouldPay
            cursor.getDouble(offset + 55), // needPay
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // memberName
            cursor.getShort(offset + 57) != 0, // isChangeData
            cursor.getInt(offset + 58) // serviceType
        );
        return entity;
    }
     
    /**
     * Refills an existing entity from a row instead of creating one, such as when greenDAO reloads
     * an entity already in memory; each setter gets the same value the constructor path would, so
     * the two readEntity methods must stay in step.
     */
    @Override
    public void readEntity(Cursor cursor, XhRepastOrderInfo entity, int offset) {
        // The id is overwritten too, with null if the row's _id is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTypeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGoodName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPracticalMoney(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOriginalMoney(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSingleConsumption(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStockName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGoodsType(cursor.getInt(offset + 7));
        entity.setStockId(cursor.getInt(offset + 8));
        entity.setStockNum(cursor.getInt(offset + 9));
        entity.setGoodsId(cursor.getInt(offset + 10));
        entity.setServiceGoodsId(cursor.getInt(offset + 11));
        entity.setServiceGoodName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPrice(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setItemId(cursor.getInt(offset + 14));
        entity.setBoxName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBoxGoodName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCardName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGoodPackInfo(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setServiceCardId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPurchaseId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPerformanceCalc(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setServicePerformance(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setAccountRecordId(cursor.getInt(offset + 23));
        entity.setStoreRetention(cursor.getInt(offset + 24));
        entity.setBalance(cursor.getInt(offset + 25));
        entity.setRemainNum(cursor.getInt(offset + 26));
        entity.setIsStock(cursor.getInt(offset + 27));
        entity.setPurchaseNum(cursor.getInt(offset + 28));
        entity.setConsumeNum(cursor.getInt(offset + 29));
        entity.setIsNewData(cursor.getInt(offset + 30));
        entity.setMakeStatus(cursor.getInt(offset + 31));
        entity.setIsNotProcedure(cursor.getInt(offset + 32));
        entity.setIsReduceWaiter(cursor.getInt(offset + 33));
        entity.setActivityId(cursor.getInt(offset + 34));
        // Each watcher setter gets a TextWatcher from its own converter, or null when the column
        // is NULL.
        entity.setWatcher(cursor.isNull(offset + 35) ? null : watcherConverter.convertToEntityProperty(cursor.getString(offset + 35)));
        entity.setSingleWatcher(cursor.isNull(offset + 36) ? null : singleWatcherConverter.convertToEntityProperty(cursor.getString(offset + 36)));
        entity.setXfzWatcher(cursor.isNull(offset + 37) ? null : xfzWatcherConverter.convertToEntityProperty(cursor.getString(offset + 37)));
        entity.setSfWatcher(cursor.isNull(offset + 38) ? null : sfWatcherConverter.convertToEntityProperty(cursor.getString(offset + 38)));
        entity.setRemberSjMoeny(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setStockPrice(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setDiscount(cursor.getInt(offset + 41));
        entity.setSaleManList(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setIsChangeMoney(cursor.getInt(offset + 43));
        entity.setShopId(cursor.getInt(offset + 44));
        entity.setCount(cursor.getInt(offset + 45));
        entity.setSjMoney(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setShowBoxName(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setFwMoney(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setSingleUesToCard(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setSjTotalMoney(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setSaleType(cursor.getInt(offset + 51));
        entity.setOpenStock(cursor.getInt(offset + 52));
        entity.setConsumer(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setAllShouldPay(cursor.getDouble(offset + 54));
        entity.setNeedPay(cursor.getDouble(offset + 55));
        entity.setMemberName(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        // getShort reads the stored 1 or 0; any nonzero value becomes true.
        entity.setIsChangeData(cursor.getShort(offset + 57) != 0);
        // Last column, ordinal 58, read from offset + 58.
        entity.setServiceType(cursor.getInt(offset + 58));
     }
    
    /**
     * Called after an insert with the row id SQLite returned; the id is written into the entity so
     * getKey and hasKey see it, and the same value is returned as the key. For example, inserting
     * with a null id that SQLite numbers 7 leaves entity.getId() equal to 7L.
     */
    @Override
    protected final Long updateKeyAfterInsert(XhRepastOrderInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns the entity's id, or null both for a null entity and for an entity that has no id
     * yet.
     */
    @Override
    public Long getKey(XhRepastOrderInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id, either set by the caller or written by updateKeyAfterInsert;
     * unlike getKey it calls a method on the entity, so it needs a non-null argument.
     */
    @Override
    public boolean hasKey(XhRepastOrderInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Marks entities of this class as modifiable by the DAO, which greenDAO checks before writing
     * a generated key back into an inserted entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
