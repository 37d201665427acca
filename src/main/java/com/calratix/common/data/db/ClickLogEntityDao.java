/*
 * Maps ClickLogEntity objects to the CLICK_LOG_ENTITY table for greenDAO. Each Properties index
 * fixes the column's place in CREATE TABLE, its statement slot (index + 1) and its cursor position
 * (offset + index). A null id is left unbound on insert, so SQLite assigns the row id, and
 * updateKeyAfterInsert copies it back to the entity. CMD and DATA may be null. CREATE_TIME is NOT
 * NULL and is always bound.
 */
package com.calratix.common.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calratix.common.entity.ClickLogEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CLICK_LOG_ENTITY".
*/
public class ClickLogEntityDao extends AbstractDao<ClickLogEntity, Long> {

    public static final String TABLENAME = "CLICK_LOG_ENTITY";

    /**
     * Properties of entity ClickLogEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Indexes 0 to 3 must match the column order in createTable, bindValues and readEntity;
         * adding or moving a column means changing all of them together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cmd = new Property(1, String.class, "cmd", false, "CMD");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
    }


    public ClickLogEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ClickLogEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLICK_LOG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CMD\" TEXT ," + // 1: cmd
                "\"DATA\" TEXT ," + // 2: data
                "\"CREATE_TIME\" INTEGER NOT NULL);"); // 3: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLICK_LOG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClickLogEntity entity) {
        // Clearing first matters because the statement is reused: without it, a null cmd or data
        // would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slots are 1-based, so property 0 goes to slot 1. A null id stays unbound, and the
            // INTEGER PRIMARY KEY column then gets a new rowid from SQLite.
            stmt.bindLong(1, id);
        }
 
        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(2, cmd);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
        stmt.bindLong(4, entity.getCreateTime());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the raw SQLiteStatement path; both must
     * stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ClickLogEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(2, cmd);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
        stmt.bindLong(4, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, for example 0 in a plain
        // query, so the key is column offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ClickLogEntity readEntity(Cursor cursor, int offset) {
        // createTime is read without a null check because its column is NOT NULL.
        ClickLogEntity entity = new ClickLogEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cmd
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // data
            cursor.getLong(offset + 3) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ClickLogEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCmd(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ClickLogEntity entity, long rowId) {
        // Stores the row id on the entity and returns it as the key, so a later update or delete
        // finds this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ClickLogEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ClickLogEntity entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
