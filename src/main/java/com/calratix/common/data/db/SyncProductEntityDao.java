/*
 * Maps SyncProductEntity objects to rows of the SYNC_PRODUCT_ENTITY SQLite table through
 * greenDAO's AbstractDao, using twenty columns of product, price, stock, write-result and scale
 * data. The key is the text keyId in KEY_ID, which the caller sets and SQLite does not generate,
 * so it must be filled before an insert. Properties gives each field an ordinal, and createTable
 * lays out the columns in that order. The bindValues methods write field n to parameter n+1, and
 * the readEntity overloads read field n from cursor column offset+n. Adding or reordering a field
 * means editing all of these the same way, or values land in the wrong columns.
 */
package com.calratix.common.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calratix.common.entity.SyncProductEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SyncProductEntityDao extends AbstractDao<SyncProductEntity, String> {

    public static final String TABLENAME = "SYNC_PRODUCT_ENTITY";

    /**
     * Properties of entity SyncProductEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes keyId the key; its column is KEY_ID, not _id,
         * so it is not SQLite's row id.
         */
        public final static Property KeyId = new Property(0, String.class, "keyId", true, "KEY_ID");
        /**
         * Unlike in many tables, id here is an ordinary column and not the key.
         */
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property PluNo = new Property(2, long.class, "pluNo", false, "PLU_NO");
        public final static Property GoodsId = new Property(3, int.class, "goodsId", false, "GOODS_ID");
        public final static Property GoodsName = new Property(4, String.class, "goodsName", false, "GOODS_NAME");
        public final static Property Price = new Property(5, double.class, "price", false, "PRICE");
        public final static Property Gram = new Property(6, double.class, "gram", false, "GRAM");
        public final static Property BarCode = new Property(7, String.class, "barCode", false, "BAR_CODE");
        public final static Property Balance = new Property(8, int.class, "balance", false, "BALANCE");
        public final static Property UpdateStatus = new Property(9, int.class, "updateStatus", false, "UPDATE_STATUS");
        public final static Property GoodsStatus = new Property(10, int.class, "goodsStatus", false, "GOODS_STATUS");
        public final static Property UpdateTime = new Property(11, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CreateTime = new Property(12, String.class, "createTime", false, "CREATE_TIME");
        /**
         * The boolean is stored in an INTEGER column as 1 or 0, as bindValues and readEntity show.
         */
        public final static Property Selected = new Property(13, boolean.class, "selected", false, "SELECTED");
        public final static Property StockId = new Property(14, int.class, "stockId", false, "STOCK_ID");
        public final static Property WriteCode = new Property(15, int.class, "writeCode", false, "WRITE_CODE");
        public final static Property WriteMsg = new Property(16, String.class, "writeMsg", false, "WRITE_MSG");
        public final static Property ScaleId = new Property(17, int.class, "scaleId", false, "SCALE_ID");
        public final static Property ScaleName = new Property(18, String.class, "scaleName", false, "SCALE_NAME");
        public final static Property ScaleIp = new Property(19, String.class, "scaleIp", false, "SCALE_IP");
    }


    public SyncProductEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SyncProductEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL columns back primitive fields, which always have a value, plus KEY_ID. The TEXT
        // columns without NOT NULL back String fields that may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"SYNC_PRODUCT_ENTITY\" (" + //
                "\"KEY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: keyId
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"PLU_NO\" INTEGER NOT NULL ," + // 2: pluNo
                "\"GOODS_ID\" INTEGER NOT NULL ," + // 3: goodsId
                "\"GOODS_NAME\" TEXT," + // 4: goodsName
                "\"PRICE\" REAL NOT NULL ," + // 5: price
                "\"GRAM\" REAL NOT NULL ," + // 6: gram
                "\"BAR_CODE\" TEXT," + // 7: barCode
                "\"BALANCE\" INTEGER NOT NULL ," + // 8: balance
                "\"UPDATE_STATUS\" INTEGER NOT NULL ," + // 9: updateStatus
                "\"GOODS_STATUS\" INTEGER NOT NULL ," + // 10: goodsStatus
                "\"UPDATE_TIME\" TEXT," + // 11: updateTime
                "\"CREATE_TIME\" TEXT," + // 12: createTime
                "\"SELECTED\" INTEGER NOT NULL ," + // 13: selected
                "\"STOCK_ID\" INTEGER NOT NULL ," + // 14: stockId
                "\"WRITE_CODE\" INTEGER NOT NULL ," + // 15: writeCode
                "\"WRITE_MSG\" TEXT," + // 16: writeMsg
                "\"SCALE_ID\" INTEGER NOT NULL ," + // 17: scaleId
                "\"SCALE_NAME\" TEXT," + // 18: scaleName
                "\"SCALE_IP\" TEXT);"); // 19: scaleIp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing ifExists as true adds IF EXISTS, so dropping a missing table raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYNC_PRODUCT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SyncProductEntity entity) {
        // Clearing bindings first matters because null strings are skipped, not bound. Without it,
        // a reused statement would keep the previous entity's text in those parameters instead of
        // NULL.
        stmt.clearBindings();
 
        // A null keyId leaves parameter 1 unbound, and so NULL, which the NOT NULL primary key
        // rejects when the row is inserted.
        String keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindString(1, keyId);
        }
        stmt.bindLong(2, entity.getId());
        // pluNo is a long and is bound as is; id, goodsId and the other int fields widen to long
        // for bindLong.
        stmt.bindLong(3, entity.getPluNo());
        stmt.bindLong(4, entity.getGoodsId());
 
        String goodsName = entity.getGoodsName();
        if (goodsName != null) {
            stmt.bindString(5, goodsName);
        }
        // price and gram go in as REAL doubles, so fractional values such as 12.5 are kept.
        stmt.bindDouble(6, entity.getPrice());
        stmt.bindDouble(7, entity.getGram());
 
        String barCode = entity.getBarCode();
        if (barCode != null) {
            stmt.bindString(8, barCode);
        }
        stmt.bindLong(9, entity.getBalance());
        stmt.bindLong(10, entity.getUpdateStatus());
        stmt.bindLong(11, entity.getGoodsStatus());
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(12, updateTime);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(13, createTime);
        }
        // selected becomes 1 for true and 0 for false; readEntity turns any nonzero value back
        // into true.
        stmt.bindLong(14, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(15, entity.getStockId());
        stmt.bindLong(16, entity.getWriteCode());
 
        String writeMsg = entity.getWriteMsg();
        if (writeMsg != null) {
            stmt.bindString(17, writeMsg);
        }
        // Parameter numbers stay ordinal plus one to the end: scaleId, ordinal 17, binds at 18,
        // and scaleIp, ordinal 19, binds at 20.
        stmt.bindLong(18, entity.getScaleId());
 
        String scaleName = entity.getScaleName();
        if (scaleName != null) {
            stmt.bindString(19, scaleName);
        }
 
        String scaleIp = entity.getScaleIp();
        if (scaleIp != null) {
            stmt.bindString(20, scaleIp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SyncProductEntity entity) {
        stmt.clearBindings();
 
        String keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindString(1, keyId);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getPluNo());
        stmt.bindLong(4, entity.getGoodsId());
 
        String goodsName = entity.getGoodsName();
        if (goodsName != null) {
            stmt.bindString(5, goodsName);
        }
        stmt.bindDouble(6, entity.getPrice());
        stmt.bindDouble(7, entity.getGram());
 
        String barCode = entity.getBarCode();
        if (barCode != null) {
            stmt.bindString(8, barCode);
        }
        stmt.bindLong(9, entity.getBalance());
        stmt.bindLong(10, entity.getUpdateStatus());
        stmt.bindLong(11, entity.getGoodsStatus());
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(12, updateTime);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(13, createTime);
        }
        stmt.bindLong(14, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(15, entity.getStockId());
        stmt.bindLong(16, entity.getWriteCode());
 
        String writeMsg = entity.getWriteMsg();
        if (writeMsg != null) {
            stmt.bindString(17, writeMsg);
        }
        stmt.bindLong(18, entity.getScaleId());
 
        String scaleName = entity.getScaleName();
        if (scaleName != null) {
            stmt.bindString(19, scaleName);
        }
 
        String scaleIp = entity.getScaleIp();
        if (scaleIp != null) {
            stmt.bindString(20, scaleIp);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is read with a null check, so a row with no KEY_ID value yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SyncProductEntity readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order 0 to 19, so the SyncProductEntity constructor's
        // parameters must keep that order. With offset 0, price comes from column 5 and scaleIp
        // from column 19.
        SyncProductEntity entity = new SyncProductEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // keyId
            cursor.getInt(offset + 1), // id
            cursor.getLong(offset + 2), // pluNo
            cursor.getInt(offset + 3), // goodsId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // goodsName
            cursor.getDouble(offset + 5), // price
            cursor.getDouble(offset + 6), // gram
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // barCode
            cursor.getInt(offset + 8), // balance
            cursor.getInt(offset + 9), // updateStatus
            cursor.getInt(offset + 10), // goodsStatus
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updateTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // createTime
            cursor.getShort(offset + 13) != 0, // selected
            cursor.getInt(offset + 14), // stockId
            cursor.getInt(offset + 15), // writeCode
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // writeMsg
            cursor.getInt(offset + 17), // scaleId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // scaleName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // scaleIp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SyncProductEntity entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the constructor
        // path, so a change to one read must be made in both.
        entity.setKeyId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setPluNo(cursor.getLong(offset + 2));
        entity.setGoodsId(cursor.getInt(offset + 3));
        entity.setGoodsName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice(cursor.getDouble(offset + 5));
        entity.setGram(cursor.getDouble(offset + 6));
        entity.setBarCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBalance(cursor.getInt(offset + 8));
        entity.setUpdateStatus(cursor.getInt(offset + 9));
        entity.setGoodsStatus(cursor.getInt(offset + 10));
        entity.setUpdateTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSelected(cursor.getShort(offset + 13) != 0);
        entity.setStockId(cursor.getInt(offset + 14));
        entity.setWriteCode(cursor.getInt(offset + 15));
        entity.setWriteMsg(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setScaleId(cursor.getInt(offset + 17));
        entity.setScaleName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setScaleIp(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SyncProductEntity entity, long rowId) {
        // rowId is ignored because the key is the caller-supplied keyId, not a value generated by
        // SQLite; the entity's own keyId is returned unchanged.
        return entity.getKeyId();
    }
    
    @Override
    public String getKey(SyncProductEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getKeyId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SyncProductEntity entity) {
        // An entity counts as keyed once keyId is non-null. Unlike getKey, this throws a
        // NullPointerException when the entity itself is null.
        return entity.getKeyId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
