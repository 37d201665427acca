/*
 * Persists NewShopFoodBean objects as rows of the NEW_SHOP_FOOD_BEAN SQLite table through
 * greenDAO's AbstractDao, keyed by a nullable Long row id. Each of the 25 fields has a Property
 * ordinal, a column in the CREATE TABLE text, a bind index and a cursor offset, and all four
 * follow one order. Writing goes from entity to statement through the two bindValues overloads.
 * Reading goes from cursor to entity through readKey and the two readEntity methods. The static
 * createTable and dropTable calls shape the schema those methods rely on, so the table must exist
 * before any read or write.
 */
package com.calratix.common.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calratix.common.entity.NewShopFoodBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "NEW_SHOP_FOOD_BEAN".
*/
public class NewShopFoodBeanDao extends AbstractDao<NewShopFoodBean, Long> {

    /**
     * Must equal the table name written inside the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "NEW_SHOP_FOOD_BEAN";

    /**
     * Properties of entity NewShopFoodBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinals run 0 to 24 without gaps; ordinal n is read at cursor offset + n and bound at
         * statement index n + 1, e.g. CheckTag, ordinal 24, is bound at 25. Only Id is flagged as
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FoodName = new Property(1, String.class, "foodName", false, "FOOD_NAME");
        public final static Property GuigeName = new Property(2, String.class, "guigeName", false, "GUIGE_NAME");
        /**
         * TotalMoney is a double in a REAL column, while FoodPrice below is a String in a TEXT
         * column, so the two are read and bound with different cursor and statement methods.
         */
        public final static Property TotalMoney = new Property(3, double.class, "totalMoney", false, "TOTAL_MONEY");
        public final static Property FoodPrice = new Property(4, String.class, "foodPrice", false, "FOOD_PRICE");
        /**
         * Primitive int properties such as FoodId map to NOT NULL INTEGER columns and cannot hold
         * null.
         */
        public final static Property FoodId = new Property(5, int.class, "foodId", false, "FOOD_ID");
        public final static Property FoodGuige = new Property(6, String.class, "foodGuige", false, "FOOD_GUIGE");
        public final static Property FoodKouwei = new Property(7, String.class, "foodKouwei", false, "FOOD_KOUWEI");
        public final static Property FoodAdd = new Property(8, String.class, "foodAdd", false, "FOOD_ADD");
        public final static Property FoodCount = new Property(9, int.class, "foodCount", false, "FOOD_COUNT");
        public final static Property FoodUrl = new Property(10, String.class, "foodUrl", false, "FOOD_URL");
        public final static Property GoodsStatus = new Property(11, int.class, "goodsStatus", false, "GOODS_STATUS");
        public final static Property GoodsSpecStatus = new Property(12, int.class, "goodsSpecStatus", false, "GOODS_SPEC_STATUS");
        public final static Property PackageId = new Property(13, int.class, "packageId", false, "PACKAGE_ID");
        /**
         * PackageTimeStamp is a String property, so it lands in a nullable TEXT column, not an
         * INTEGER one.
         */
        public final static Property PackageTimeStamp = new Property(14, String.class, "packageTimeStamp", false, "PACKAGE_TIME_STAMP");
        public final static Property StayGoodsId = new Property(15, int.class, "stayGoodsId", false, "STAY_GOODS_ID");
        public final static Property AllNum = new Property(16, int.class, "allNum", false, "ALL_NUM");
        public final static Property DeviceId = new Property(17, int.class, "deviceId", false, "DEVICE_ID");
        public final static Property GuigeId = new Property(18, String.class, "guigeId", false, "GUIGE_ID");
        public final static Property PurchaseType = new Property(19, String.class, "purchaseType", false, "PURCHASE_TYPE");
        public final static Property PrintType = new Property(20, String.class, "printType", false, "PRINT_TYPE");
        public final static Property SingleRemark = new Property(21, String.class, "singleRemark", false, "SINGLE_REMARK");
        public final static Property Units = new Property(22, String.class, "units", false, "UNITS");
        public final static Property Specification = new Property(23, int.class, "specification", false, "SPECIFICATION");
        /**
         * This last ordinal fixes the column count at 25, which is also the highest bind index
         * used in bindValues.
         */
        public final static Property CheckTag = new Property(24, int.class, "checkTag", false, "CHECK_TAG");
    }


    public NewShopFoodBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also receives the owning DaoSession and hands it to AbstractDao.
     */
    public NewShopFoodBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so calling createTable on a database that already has the table
        // does nothing; false makes that same call fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases the SQLite row id; every primitive field gets NOT
        // NULL, every String field a nullable TEXT column, and the trailing comment on each line
        // gives its Property ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"NEW_SHOP_FOOD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FOOD_NAME\" TEXT," + // 1: foodName
                "\"GUIGE_NAME\" TEXT," + // 2: guigeName
                "\"TOTAL_MONEY\" REAL NOT NULL ," + // 3: totalMoney
                "\"FOOD_PRICE\" TEXT," + // 4: foodPrice
                "\"FOOD_ID\" INTEGER NOT NULL ," + // 5: foodId
                "\"FOOD_GUIGE\" TEXT," + // 6: foodGuige
                "\"FOOD_KOUWEI\" TEXT," + // 7: foodKouwei
                "\"FOOD_ADD\" TEXT," + // 8: foodAdd
                "\"FOOD_COUNT\" INTEGER NOT NULL ," + // 9: foodCount
                "\"FOOD_URL\" TEXT," + // 10: foodUrl
                "\"GOODS_STATUS\" INTEGER NOT NULL ," + // 11: goodsStatus
                "\"GOODS_SPEC_STATUS\" INTEGER NOT NULL ," + // 12: goodsSpecStatus
                "\"PACKAGE_ID\" INTEGER NOT NULL ," + // 13: packageId
                "\"PACKAGE_TIME_STAMP\" TEXT," + // 14: packageTimeStamp
                "\"STAY_GOODS_ID\" INTEGER NOT NULL ," + // 15: stayGoodsId
                "\"ALL_NUM\" INTEGER NOT NULL ," + // 16: allNum
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 17: deviceId
                "\"GUIGE_ID\" TEXT," + // 18: guigeId
                "\"PURCHASE_TYPE\" TEXT," + // 19: purchaseType
                "\"PRINT_TYPE\" TEXT," + // 20: printType
                "\"SINGLE_REMARK\" TEXT," + // 21: singleRemark
                "\"UNITS\" TEXT," + // 22: units
                "\"SPECIFICATION\" INTEGER NOT NULL ," + // 23: specification
                "\"CHECK_TAG\" INTEGER NOT NULL );"); // 24: checkTag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // true adds IF EXISTS so dropping an absent table is not an error; when the table exists
        // all its rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEW_SHOP_FOOD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewShopFoodBean entity) {
        // Clearing first matters because the statement may be reused; each null String below is
        // skipped, so its parameter is NULL instead of a value left from the previous entity.
        stmt.clearBindings();
 
        // Parameter 1 is the key; with a null id it stays NULL and SQLite assigns the next row id
        // on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // From here on each String field is bound only when non-null, and primitive fields are
        // bound with no check, matching their NOT NULL columns.
        String foodName = entity.getFoodName();
        if (foodName != null) {
            stmt.bindString(2, foodName);
        }
 
        String guigeName = entity.getGuigeName();
        if (guigeName != null) {
            stmt.bindString(3, guigeName);
        }
        // bindDouble keeps totalMoney as a REAL value rather than text.
        stmt.bindDouble(4, entity.getTotalMoney());
 
        String foodPrice = entity.getFoodPrice();
        if (foodPrice != null) {
            stmt.bindString(5, foodPrice);
        }
        // The int is widened to long by bindLong, so a foodId of 7 is bound as 7 with no loss.
        stmt.bindLong(6, entity.getFoodId());
 
        String foodGuige = entity.getFoodGuige();
        if (foodGuige != null) {
            stmt.bindString(7, foodGuige);
        }
 
        String foodKouwei = entity.getFoodKouwei();
        if (foodKouwei != null) {
            stmt.bindString(8, foodKouwei);
        }
 
        String foodAdd = entity.getFoodAdd();
        if (foodAdd != null) {
            stmt.bindString(9, foodAdd);
        }
        stmt.bindLong(10, entity.getFoodCount());
 
        String foodUrl = entity.getFoodUrl();
        if (foodUrl != null) {
            stmt.bindString(11, foodUrl);
        }
        // Indexes 12 to 14 bind three NOT NULL int columns in a row; moving one field means
        // renumbering every later index.
        stmt.bindLong(12, entity.getGoodsStatus());
        stmt.bindLong(13, entity.getGoodsSpecStatus());
        stmt.bindLong(14, entity.getPackageId());
 
        // packageTimeStamp is bound as a String at index 15, one past its ordinal 14.
        String packageTimeStamp = entity.getPackageTimeStamp();
        if (packageTimeStamp != null) {
            stmt.bindString(15, packageTimeStamp);
        }
        // Indexes 16 to 18 are likewise plain int columns bound without a null check.
        stmt.bindLong(16, entity.getStayGoodsId());
        stmt.bindLong(17, entity.getAllNum());
        stmt.bindLong(18, entity.getDeviceId());
 
        String guigeId = entity.getGuigeId();
        if (guigeId != null) {
            stmt.bindString(19, guigeId);
        }
 
        String purchaseType = entity.getPurchaseType();
        if (purchaseType != null) {
            stmt.bindString(20, purchaseType);
        }
 
        String printType = entity.getPrintType();
        if (printType != null) {
            stmt.bindString(21, printType);
        }
 
        String singleRemark = entity.getSingleRemark();
        if (singleRemark != null) {
            stmt.bindString(22, singleRemark);
        }
 
        String units = entity.getUnits();
        if (units != null) {
            stmt.bindString(23, units);
        }
        // Index 25 is the final parameter, matching the 25 columns declared in createTable.
        stmt.bindLong(24, entity.getSpecification());
        stmt.bindLong(25, entity.getCheckTag());
    }

    /**
     * Same 25 bindings as the DatabaseStatement overload, for an Android SQLiteStatement; a change
     * to one must be copied to the other or the two write paths store different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewShopFoodBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String foodName = entity.getFoodName();
        if (foodName != null) {
            stmt.bindString(2, foodName);
        }
 
        String guigeName = entity.getGuigeName();
        if (guigeName != null) {
            stmt.bindString(3, guigeName);
        }
        stmt.bindDouble(4, entity.getTotalMoney());
 
        String foodPrice = entity.getFoodPrice();
        if (foodPrice != null) {
            stmt.bindString(5, foodPrice);
        }
        stmt.bindLong(6, entity.getFoodId());
 
        String foodGuige = entity.getFoodGuige();
        if (foodGuige != null) {
            stmt.bindString(7, foodGuige);
        }
 
        String foodKouwei = entity.getFoodKouwei();
        if (foodKouwei != null) {
            stmt.bindString(8, foodKouwei);
        }
 
        String foodAdd = entity.getFoodAdd();
        if (foodAdd != null) {
            stmt.bindString(9, foodAdd);
        }
        stmt.bindLong(10, entity.getFoodCount());
 
        String foodUrl = entity.getFoodUrl();
        if (foodUrl != null) {
            stmt.bindString(11, foodUrl);
        }
        stmt.bindLong(12, entity.getGoodsStatus());
        stmt.bindLong(13, entity.getGoodsSpecStatus());
        stmt.bindLong(14, entity.getPackageId());
 
        String packageTimeStamp = entity.getPackageTimeStamp();
        if (packageTimeStamp != null) {
            stmt.bindString(15, packageTimeStamp);
        }
        stmt.bindLong(16, entity.getStayGoodsId());
        stmt.bindLong(17, entity.getAllNum());
        stmt.bindLong(18, entity.getDeviceId());
 
        String guigeId = entity.getGuigeId();
        if (guigeId != null) {
            stmt.bindString(19, guigeId);
        }
 
        String purchaseType = entity.getPurchaseType();
        if (purchaseType != null) {
            stmt.bindString(20, purchaseType);
        }
 
        String printType = entity.getPrintType();
        if (printType != null) {
            stmt.bindString(21, printType);
        }
 
        String singleRemark = entity.getSingleRemark();
        if (singleRemark != null) {
            stmt.bindString(22, singleRemark);
        }
 
        String units = entity.getUnits();
        if (units != null) {
            stmt.bindString(23, units);
        }
        stmt.bindLong(24, entity.getSpecification());
        stmt.bindLong(25, entity.getCheckTag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so a row's id is available without building the entity; a
        // NULL key yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewShopFoodBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which is the Property order; offset shifts every
        // column, e.g. with offset 2 foodName comes from column 3 and checkTag from column 26.
        // String columns are checked with isNull, primitive ones read directly.
        NewShopFoodBean entity = new NewShopFoodBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // foodName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // guigeName
            cursor.getDouble(offset + 3), // totalMoney
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // foodPrice
            cursor.getInt(offset + 5), // foodId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // foodGuige
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // foodKouwei
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // foodAdd
            cursor.getInt(offset + 9), // foodCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // foodUrl
            cursor.getInt(offset + 11), // goodsStatus
            cursor.getInt(offset + 12), // goodsSpecStatus
            cursor.getInt(offset + 13), // packageId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // packageTimeStamp
            cursor.getInt(offset + 15), // stayGoodsId
            cursor.getInt(offset + 16), // allNum
            cursor.getInt(offset + 17), // deviceId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // guigeId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // purchaseType
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // printType
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // singleRemark
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // units
            cursor.getInt(offset + 23), // specification
            cursor.getInt(offset + 24) // checkTag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewShopFoodBean entity, int offset) {
        // Fills an existing entity in place from the row, field by field, using the same offsets
        // as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFoodName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGuigeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotalMoney(cursor.getDouble(offset + 3));
        entity.setFoodPrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFoodId(cursor.getInt(offset + 5));
        entity.setFoodGuige(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFoodKouwei(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFoodAdd(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFoodCount(cursor.getInt(offset + 9));
        entity.setFoodUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGoodsStatus(cursor.getInt(offset + 11));
        entity.setGoodsSpecStatus(cursor.getInt(offset + 12));
        entity.setPackageId(cursor.getInt(offset + 13));
        entity.setPackageTimeStamp(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStayGoodsId(cursor.getInt(offset + 15));
        entity.setAllNum(cursor.getInt(offset + 16));
        entity.setDeviceId(cursor.getInt(offset + 17));
        entity.setGuigeId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPurchaseType(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPrintType(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSingleRemark(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUnits(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSpecification(cursor.getInt(offset + 23));
        // Every field is overwritten, primitive ones included, so nothing from the entity's
        // earlier state survives this call.
        entity.setCheckTag(cursor.getInt(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NewShopFoodBean entity, long rowId) {
        // Stores the row id SQLite returned for the insert into the entity, then returns it as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NewShopFoodBean entity) {
        // A null entity gives a null key; otherwise the key is whatever id the entity holds, which
        // is itself null before an insert without an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NewShopFoodBean entity) {
        // True once the entity holds an id, for instance after updateKeyAfterInsert has set it.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update calls for this entity type.
        return true;
    }
    
}
