/*
 * Maps SearchTextBean entities, which are an id plus one optional text value, to the
 * SEARCH_TEXT_BEAN table for greenDAO. The column order, the 1-based bind indexes and the cursor
 * offsets follow Properties ordinals 0 and 1. After an insert, updateKeyAfterInsert writes the
 * generated row id back into the entity, so getKey and hasKey then treat it as stored.
 */
package com.calratix.common.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calratix.common.entity.SearchTextBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_TEXT_BEAN".
*/
public class SearchTextBeanDao extends AbstractDao<SearchTextBean, Long> {

    public static final String TABLENAME = "SEARCH_TEXT_BEAN";

    /**
     * Properties of entity SearchTextBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id maps to _id, the INTEGER PRIMARY KEY that SQLite uses as the rowid; InputString is
         * ordinal 1 and may be null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property InputString = new Property(1, String.class, "inputString", false, "INPUT_STRING");
    }


    public SearchTextBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SearchTextBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when requested, so repeated creation does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_TEXT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"INPUT_STRING\" TEXT);"); // 1: inputString
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_TEXT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchTextBean entity) {
        // Clearing first makes a null id or inputString bind as NULL rather than reusing the last
        // entity's value; an unbound id lets SQLite assign one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String inputString = entity.getInputString();
        if (inputString != null) {
            stmt.bindString(2, inputString);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchTextBean entity) {
        // Same binding sequence as the DatabaseStatement variant, for the platform statement type;
        // the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String inputString = entity.getInputString();
        if (inputString != null) {
            stmt.bindString(2, inputString);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchTextBean readEntity(Cursor cursor, int offset) {
        // Both columns may be NULL, so each read is guarded and yields null; with offset 3, id
        // comes from column 3 and inputString from column 4.
        SearchTextBean entity = new SearchTextBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // inputString
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchTextBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInputString(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchTextBean entity, long rowId) {
        // Puts the generated row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchTextBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SearchTextBean entity) {
        // Requires a non-null entity; returns true once an id is set, by the caller or after
        // insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
