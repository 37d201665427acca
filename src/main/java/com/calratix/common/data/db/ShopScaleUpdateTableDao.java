/*
 * Maps ShopScaleUpdateTable objects to rows of the SHOP_SCALE_UPDATE_TABLE SQLite table through
 * greenDAO's AbstractDao. Properties fixes each field's column ordinal, and createTable builds the
 * columns in that same order. The bindValues methods write each field into statement parameter
 * ordinal plus one, and the readEntity overloads read it back from cursor column offset plus
 * ordinal, so all four must change together. The long shopScaleId is the key and is stored in the
 * _id column.
 */
package com.calratix.common.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calratix.common.entity.ShopScaleUpdateTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ShopScaleUpdateTableDao extends AbstractDao<ShopScaleUpdateTable, Long> {

    public static final String TABLENAME = "SHOP_SCALE_UPDATE_TABLE";

    /**
     * Properties of entity ShopScaleUpdateTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make shopScaleId the primary key; greenDAO uses the ordinal
         * to find this column in cursors and statements.
         */
        public final static Property ShopScaleId = new Property(0, long.class, "shopScaleId", true, "_id");
        public final static Property Enable = new Property(1, int.class, "enable", false, "ENABLE");
        public final static Property UpdateTime = new Property(2, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Ip = new Property(3, String.class, "ip", false, "IP");
    }


    public ShopScaleUpdateTableDao(DaoConfig config) {
        super(config);
    }
    
    public ShopScaleUpdateTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is declared INTEGER PRIMARY KEY, SQLite treats it as the row id, which is
        // why updateKeyAfterInsert can copy the insert's row id back into shopScaleId.
        db.execSQL("CREATE TABLE " + constraint + "\"SHOP_SCALE_UPDATE_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: shopScaleId
                "\"ENABLE\" INTEGER NOT NULL ," + // 1: enable
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 2: updateTime
                "\"IP\" TEXT);"); // 3: ip
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOP_SCALE_UPDATE_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShopScaleUpdateTable entity) {
        // Clearing first leaves parameter 4 as SQL NULL when ip is null; without it, a statement
        // reused from an earlier entity would keep that entity's ip.
        stmt.clearBindings();
 
        // SQL parameters count from 1, so ordinal n binds at n+1: shopScaleId, ordinal 0, goes to
        // parameter 1, and ip, ordinal 3, to parameter 4.
        stmt.bindLong(1, entity.getShopScaleId());
        stmt.bindLong(2, entity.getEnable());
        stmt.bindLong(3, entity.getUpdateTime());
 
        String Ip = entity.getIp();
        if (Ip != null) {
            stmt.bindString(4, Ip);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShopScaleUpdateTable entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getShopScaleId());
        stmt.bindLong(2, entity.getEnable());
        stmt.bindLong(3, entity.getUpdateTime());
 
        String Ip = entity.getIp();
        if (Ip != null) {
            stmt.bindString(4, Ip);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 4, the key is
        // read from column 4 and ip from column 7.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShopScaleUpdateTable readEntity(Cursor cursor, int offset) {
        ShopScaleUpdateTable entity = new ShopScaleUpdateTable( //
            cursor.getLong(offset + 0), // shopScaleId
            cursor.getInt(offset + 1), // enable
            cursor.getLong(offset + 2), // updateTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // ip
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShopScaleUpdateTable entity, int offset) {
        entity.setShopScaleId(cursor.getLong(offset + 0));
        entity.setEnable(cursor.getInt(offset + 1));
        entity.setUpdateTime(cursor.getLong(offset + 2));
        entity.setIp(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ShopScaleUpdateTable entity, long rowId) {
        // Stores the row id that SQLite assigned, so the entity carries its key after an insert.
        entity.setShopScaleId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ShopScaleUpdateTable entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getShopScaleId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShopScaleUpdateTable entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
