/*
 * Maps OperateCart objects to the OPERATE_CART table of two integer columns, an id primary key and
 * a user id. It creates and drops the table, binds entity values into insert and update
 * statements, reads rows back into entities at a cursor offset, and writes the new row id back
 * into the entity after insert. The session passed in is handed to each entity it attaches.
 */
package com.galdara.cosmetology.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdara.cosmetology.bean.OperateCart;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "OPERATE_CART".
*/
public class OperateCartDao extends AbstractDao<OperateCart, Long> {

    public static final String TABLENAME = "OPERATE_CART";

    /**
     * Properties of entity OperateCart.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The id maps to column "_id", the primary key, at column index 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The user id sits at column index 1; reads and binds rely on this order.
         */
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
    }

    /**
     * Kept so that each attached entity can be given this session.
     */
    private DaoSession daoSession;


    public OperateCartDao(DaoConfig config) {
        super(config);
    }
    
    public OperateCartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS, so calling it on an
        // existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OPERATE_CART\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER);"); // 1: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPERATE_CART\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OperateCart entity) {
        // Clearing first is needed because null fields are skipped below; without it a value bound
        // for a previous entity would remain in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 unbound, which SQLite treats as NULL, so the INTEGER PRIMARY
            // KEY gets a fresh row id.
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            // A null user id is likewise left unbound and stored as NULL.
            stmt.bindLong(2, userId);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for the framework statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OperateCart entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
    }

    @Override
    protected final void attachEntity(OperateCart entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session after the base class has registered it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 holds the key; a NULL there yields a null id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OperateCart readEntity(Cursor cursor, int offset) {
        // Reads both columns relative to offset, so rows joined with other columns can be read
        // from the right position.
        OperateCart entity = new OperateCart( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // userId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OperateCart entity, int offset) {
        // Refills an existing entity in place rather than building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OperateCart entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so it can be updated or
        // deleted later by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OperateCart entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OperateCart entity) {
        // Expects a non-null entity; an entity counts as stored only once its id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the entity be written back with update after it has been loaded.
        return true;
    }
    
}
