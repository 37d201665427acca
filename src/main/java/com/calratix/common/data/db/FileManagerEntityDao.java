/*
 * Maps FileManagerEntity objects to the FILE_MANAGER_ENTITY table for greenDAO. The table has six
 * columns: an _id key, four text columns that may be null (file name, local path, path, trade),
 * and a NOT NULL CREATE_TIME. Each Properties index sets the column's place in CREATE TABLE, its
 * statement slot (index + 1) and its cursor position (offset + index), so the three must change
 * together. A null id is left unbound on insert, so SQLite picks the row id, and
 * updateKeyAfterInsert copies it back to the entity.
 */
package com.calratix.common.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calratix.common.entity.FileManagerEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FILE_MANAGER_ENTITY".
*/
public class FileManagerEntityDao extends AbstractDao<FileManagerEntity, Long> {

    public static final String TABLENAME = "FILE_MANAGER_ENTITY";

    /**
     * Properties of entity FileManagerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id has the primary-key flag set to true, and its column name "_id" differs from the
         * property name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
        public final static Property LocalPath = new Property(2, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property Trade = new Property(4, String.class, "trade", false, "TRADE");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
    }


    public FileManagerEntityDao(DaoConfig config) {
        super(config);
    }
    
    public FileManagerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds "IF NOT EXISTS ", so running this on an existing table does nothing;
        // without it, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_MANAGER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FILE_NAME\" TEXT ," + // 1: fileName
                "\"LOCAL_PATH\" TEXT ," + // 2: localPath
                "\"PATH\" TEXT ," + // 3: path
                "\"TRADE\" TEXT ," + // 4: trade
                "\"CREATE_TIME\" INTEGER NOT NULL);"); // 5: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds "IF EXISTS ", so dropping a table that is missing does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_MANAGER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileManagerEntity entity) {
        // Clearing first stops a reused statement from keeping the previous entity's text in a
        // slot that this entity leaves null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // If the id stays unbound, the INTEGER PRIMARY KEY column gets the next rowid from
            // SQLite.
            stmt.bindLong(1, id);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
 
        String trade = entity.getTrade();
        if (trade != null) {
            stmt.bindString(5, trade);
        }
        // Slot 6 holds property index 5. createTime is bound with no null check because its column
        // is NOT NULL.
        stmt.bindLong(6, entity.getCreateTime());
    }

    /**
     * Same bindings for the SQLiteStatement path; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileManagerEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
 
        String trade = entity.getTrade();
        if (trade != null) {
            stmt.bindString(5, trade);
        }
        stmt.bindLong(6, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Example: if this entity's columns start at cursor column 3, the key is read from column
        // 3 and path from column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FileManagerEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the property index order, 0 to 5, with a null check on every column
        // except the NOT NULL createTime.
        FileManagerEntity entity = new FileManagerEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // localPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // trade
            cursor.getLong(offset + 5) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FileManagerEntity entity, int offset) {
        // Fills an existing entity instead of creating a new one, with the same offsets and null
        // handling as the other readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTrade(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FileManagerEntity entity, long rowId) {
        // Stores the row id on the entity and returns it as the key, so a later update or delete
        // finds this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FileManagerEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(FileManagerEntity entity) {
        // Throws on a null entity, unlike getKey, which returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update() rewrite the stored row of an entity that already has an id.
        return true;
    }
    
}
