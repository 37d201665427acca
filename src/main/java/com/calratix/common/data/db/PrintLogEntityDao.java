/*
 * Maps PrintLogEntity objects to rows of the PRINT_LOG_ENTITY SQLite table for greenDAO's
 * AbstractDao, which calls the bind and read methods here when it inserts, updates, loads and
 * queries. One column order is shared by four places: the Properties ordinals, the CREATE TABLE
 * statement, the 1-based bind indexes (ordinal + 1) and the cursor offsets (offset + ordinal). A
 * column that is added or moved must change all four together. The _id column is the key.
 * Inserting with a null id lets SQLite assign the row id, which is then written back into the
 * entity.
 */
package com.calratix.common.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calratix.common.entity.PrintLogEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PRINT_LOG_ENTITY".
*/
public class PrintLogEntityDao extends AbstractDao<PrintLogEntity, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename must change all three.
     */
    public static final String TABLENAME = "PRINT_LOG_ENTITY";

    /**
     * Properties of entity PrintLogEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal: the cursor column index read in readEntity, and one
         * less than the bind index. The true flag marks id as the primary key, mapped to the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ip = new Property(1, String.class, "ip", false, "IP");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        /**
         * A primitive int property maps to a NOT NULL column, so it is bound and read without a
         * null check. ConnectionStatus and LabelType are the only two here.
         */
        public final static Property ConnectionStatus = new Property(4, int.class, "connectionStatus", false, "CONNECTION_STATUS");
        /**
         * Timestamp is a boxed Long, so its column may be NULL and every read and bind of it
         * checks for null.
         */
        public final static Property Timestamp = new Property(5, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
        public final static Property LabelType = new Property(7, int.class, "labelType", false, "LABEL_TYPE");
    }


    public PrintLogEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PrintLogEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id SQLite's row id, so an insert that leaves it unbound gets
        // a new unique value.
        db.execSQL("CREATE TABLE " + constraint + "\"PRINT_LOG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IP\" TEXT ," + // 1: ip
                "\"NAME\" TEXT ," + // 2: name
                "\"STATUS\" TEXT ," + // 3: status
                "\"CONNECTION_STATUS\" INTEGER NOT NULL ," + // 4: connectionStatus
                "\"TIMESTAMP\" INTEGER ," + // 5: timestamp
                "\"REMARK\" TEXT ," + // 6: remark
                "\"LABEL_TYPE\" INTEGER NOT NULL);"); // 7: labelType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRINT_LOG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PrintLogEntity entity) {
        // The statement can be reused for many entities, and a null field skips its bind. Without
        // this clear, the previous entity's value would stay bound in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite picks the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(2, ip);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
        // Int fields are always bound, so an unset value is stored as 0, never NULL.
        stmt.bindLong(5, entity.getConnectionStatus());
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(6, timestamp);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
        stmt.bindLong(8, entity.getLabelType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PrintLogEntity entity) {
        // Does the same binding as the DatabaseStatement overload, for Android's SQLiteStatement.
        // The two must stay identical, index for index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(2, ip);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
        stmt.bindLong(5, entity.getConnectionStatus());
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(6, timestamp);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
        stmt.bindLong(8, entity.getLabelType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. offset is where those columns start in
        // the cursor, 0 for a plain query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PrintLogEntity readEntity(Cursor cursor, int offset) {
        // Each value is read at offset + ordinal; for example, with offset 3 the name comes from
        // cursor column 5. Nullable columns are checked with isNull so NULL becomes null rather
        // than 0, while the two int columns are read directly.
        PrintLogEntity entity = new PrintLogEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ip
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.getInt(offset + 4), // connectionStatus
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // timestamp
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
            cursor.getInt(offset + 7) // labelType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PrintLogEntity entity, int offset) {
        // Refills an existing entity in place, with the same column mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setConnectionStatus(cursor.getInt(offset + 4));
        entity.setTimestamp(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLabelType(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PrintLogEntity entity, long rowId) {
        // After an insert, this copies the row id (assigned by SQLite, or the id that was bound)
        // into the entity, so later calls can update or delete it by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PrintLogEntity entity) {
        // Returns null for a null entity instead of throwing; hasKey below has no such guard and
        // needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(PrintLogEntity entity) {
        // A null id means the row was never inserted. greenDAO's save uses this to choose between
        // insert and update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true. PrintLogEntity has a setter for every column, and the in-place readEntity
        // above relies on them.
        return true;
    }
    
}
