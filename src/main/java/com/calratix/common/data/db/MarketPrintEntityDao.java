/*
 * Maps MarketPrintEntity objects to rows of the MARKET_PRINT_ENTITY SQLite table through
 * greenDAO's AbstractDao, keyed by a nullable Long row id. createTable and dropTable manage the
 * schema. The two bindValues overloads copy entity fields into statement parameters on write.
 * readKey and both readEntity methods copy cursor columns back on read. Column order is shared by
 * Properties, the CREATE TABLE text, the bind indexes and the cursor offsets, so all four must
 * change together.
 */
package com.calratix.common.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calratix.common.entity.MarketPrintEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MARKET_PRINT_ENTITY".
*/
public class MarketPrintEntityDao extends AbstractDao<MarketPrintEntity, Long> {

    /**
     * Must match the table name written out in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "MARKET_PRINT_ENTITY";

    /**
     * Properties of entity MarketPrintEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * A Property's first argument is its ordinal: it is the offset added in readEntity and one
         * less than the bind index, e.g. Msg is ordinal 8, read at offset + 8 and bound at index
         * 9. Id is the only property flagged as primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Status = new Property(1, int.class, "status", false, "STATUS");
        public final static Property BusinessId = new Property(2, long.class, "businessId", false, "BUSINESS_ID");
        public final static Property OrderId = new Property(3, String.class, "orderId", false, "ORDER_ID");
        public final static Property UserName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property Timestamp = new Property(5, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
        public final static Property LabelType = new Property(7, int.class, "labelType", false, "LABEL_TYPE");
        public final static Property Msg = new Property(8, String.class, "msg", false, "MSG");
    }


    public MarketPrintEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor that also receives the owning DaoSession and passes it on to AbstractDao.
     */
    public MarketPrintEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS, so running it against
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite row id, so a row inserted without an id gets
        // one assigned; primitive fields become NOT NULL columns and String fields nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"MARKET_PRINT_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STATUS\" INTEGER NOT NULL ," + // 1: status
                "\"BUSINESS_ID\" INTEGER NOT NULL ," + // 2: businessId
                "\"ORDER_ID\" TEXT," + // 3: orderId
                "\"USER_NAME\" TEXT," + // 4: userName
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 5: timestamp
                "\"REMARK\" TEXT," + // 6: remark
                "\"LABEL_TYPE\" INTEGER NOT NULL ," + // 7: labelType
                "\"MSG\" TEXT);"); // 8: msg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MARKET_PRINT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MarketPrintEntity entity) {
        // The statement may be reused across rows, so old bindings are cleared first; a null field
        // below is then skipped and its parameter reads as NULL rather than the previous row's
        // value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, letting SQLite assign the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStatus());
        stmt.bindLong(3, entity.getBusinessId());
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(4, orderId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }
        stmt.bindLong(6, entity.getTimestamp());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
        stmt.bindLong(8, entity.getLabelType());
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(9, msg);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a plain Android SQLiteStatement; both
     * must keep the same order and indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MarketPrintEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStatus());
        stmt.bindLong(3, entity.getBusinessId());
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(4, orderId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }
        stmt.bindLong(6, entity.getTimestamp());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
        stmt.bindLong(8, entity.getLabelType());
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(9, msg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice; a NULL there yields null rather than
        // a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MarketPrintEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so with offset 3 status is read
        // from column 4; nullable TEXT and key columns are checked with isNull, NOT NULL ones are
        // read directly.
        MarketPrintEntity entity = new MarketPrintEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // status
            cursor.getLong(offset + 2), // businessId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orderId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userName
            cursor.getLong(offset + 5), // timestamp
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
            cursor.getInt(offset + 7), // labelType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // msg
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MarketPrintEntity entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.getInt(offset + 1));
        entity.setBusinessId(cursor.getLong(offset + 2));
        entity.setOrderId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimestamp(cursor.getLong(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLabelType(cursor.getInt(offset + 7));
        entity.setMsg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MarketPrintEntity entity, long rowId) {
        // Writes the SQLite row id back into the entity so getKey and hasKey see the stored key
        // after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MarketPrintEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MarketPrintEntity entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations for this entity type.
        return true;
    }
    
}
