/*
 * Maps PrintTaskEntity objects to rows of the twenty-column PRINT_TASK_ENTITY SQLite table for
 * greenDAO's AbstractDao, which calls the bind and read methods here on insert, update, load and
 * query. One column order must agree everywhere: the Properties ordinals, the CREATE TABLE text,
 * the 1-based bind indexes (ordinal + 1) and the cursor reads (offset + ordinal). Most numeric
 * fields are primitives stored in NOT NULL columns, while strings may be NULL. The boolean
 * ignoreQuery is stored as the integer 1 or 0. A null id on insert lets SQLite assign the row id,
 * which is written back into the entity.
 */
package com.calratix.common.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calratix.common.entity.PrintTaskEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PRINT_TASK_ENTITY".
*/
public class PrintTaskEntityDao extends AbstractDao<PrintTaskEntity, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename must change all three.
     */
    public static final String TABLENAME = "PRINT_TASK_ENTITY";

    /**
     * Properties of entity PrintTaskEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal, equal to the cursor column index read in readEntity
         * and one less than the bind index. True marks id as the primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive int, long and boolean properties map to NOT NULL columns and are never
         * null-checked when bound or read.
         */
        public final static Property ShopId = new Property(1, int.class, "shopId", false, "SHOP_ID");
        public final static Property TaskName = new Property(2, String.class, "taskName", false, "TASK_NAME");
        public final static Property PrintType = new Property(3, String.class, "printType", false, "PRINT_TYPE");
        public final static Property DocumentType = new Property(4, int.class, "documentType", false, "DOCUMENT_TYPE");
        public final static Property TaskType = new Property(5, int.class, "taskType", false, "TASK_TYPE");
        public final static Property OrderId = new Property(6, String.class, "orderId", false, "ORDER_ID");
        public final static Property OrderCreateTime = new Property(7, String.class, "orderCreateTime", false, "ORDER_CREATE_TIME");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        /**
         * Unlike PrintLogEntity's boxed timestamp, this one is a primitive long, so it is always
         * bound and an unset value is stored as 0.
         */
        public final static Property Timestamp = new Property(9, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Html = new Property(10, String.class, "html", false, "HTML");
        public final static Property Ip = new Property(11, String.class, "ip", false, "IP");
        public final static Property PrinterName = new Property(12, String.class, "printerName", false, "PRINTER_NAME");
        public final static Property Status = new Property(13, int.class, "status", false, "STATUS");
        public final static Property Message = new Property(14, String.class, "message", false, "MESSAGE");
        public final static Property ErrorMsg = new Property(15, String.class, "errorMsg", false, "ERROR_MSG");
        public final static Property ErrorCount = new Property(16, int.class, "errorCount", false, "ERROR_COUNT");
        public final static Property PrintCount = new Property(17, int.class, "printCount", false, "PRINT_COUNT");
        public final static Property RebootCount = new Property(18, int.class, "rebootCount", false, "REBOOT_COUNT");
        /**
         * SQLite has no boolean type, so this is kept as an INTEGER column holding 1 for true and
         * 0 for false.
         */
        public final static Property IgnoreQuery = new Property(19, boolean.class, "ignoreQuery", false, "IGNORE_QUERY");
    }


    public PrintTaskEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PrintTaskEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, so a second call on the same
        // database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nine columns are NOT NULL, matching the primitive fields. The ten TEXT columns,
        // including the two time strings, accept NULL. _id as INTEGER PRIMARY KEY is the row id,
        // so leaving it unbound on insert yields a fresh unique value.
        db.execSQL("CREATE TABLE " + constraint + "\"PRINT_TASK_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SHOP_ID\" INTEGER NOT NULL ," + // 1: shopId
                "\"TASK_NAME\" TEXT ," + // 2: taskName
                "\"PRINT_TYPE\" TEXT ," + // 3: printType
                "\"DOCUMENT_TYPE\" INTEGER NOT NULL ," + // 4: documentType
                "\"TASK_TYPE\" INTEGER NOT NULL ," + // 5: taskType
                "\"ORDER_ID\" TEXT ," + // 6: orderId
                "\"ORDER_CREATE_TIME\" TEXT ," + // 7: orderCreateTime
                "\"CREATE_TIME\" TEXT ," + // 8: createTime
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 9: timestamp
                "\"HTML\" TEXT ," + // 10: html
                "\"IP\" TEXT ," + // 11: ip
                "\"PRINTER_NAME\" TEXT ," + // 12: printerName
                "\"STATUS\" INTEGER NOT NULL ," + // 13: status
                "\"MESSAGE\" TEXT ," + // 14: message
                "\"ERROR_MSG\" TEXT ," + // 15: errorMsg
                "\"ERROR_COUNT\" INTEGER NOT NULL ," + // 16: errorCount
                "\"PRINT_COUNT\" INTEGER NOT NULL ," + // 17: printCount
                "\"REBOOT_COUNT\" INTEGER NOT NULL ," + // 18: rebootCount
                "\"IGNORE_QUERY\" INTEGER NOT NULL);"); // 19: ignoreQuery
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRINT_TASK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PrintTaskEntity entity) {
        // The statement can be reused for many entities, and a null string skips its bind.
        // Clearing first makes such slots NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
        // shopId is a primitive and is always bound.
        stmt.bindLong(2, entity.getShopId());
 
        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(3, taskName);
        }
 
        String printType = entity.getPrintType();
        if (printType != null) {
            stmt.bindString(4, printType);
        }
        // Bind index is ordinal + 1: documentType (ordinal 4) goes to 5 and taskType (ordinal 5)
        // goes to 6.
        stmt.bindLong(5, entity.getDocumentType());
        stmt.bindLong(6, entity.getTaskType());
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(7, orderId);
        }
 
        String orderCreateTime = entity.getOrderCreateTime();
        if (orderCreateTime != null) {
            stmt.bindString(8, orderCreateTime);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
        // Bound unconditionally, because timestamp is a primitive long in a NOT NULL column.
        stmt.bindLong(10, entity.getTimestamp());
 
        String html = entity.getHtml();
        if (html != null) {
            // html can be long text. A null leaves the column NULL, and readEntity turns that back
            // into null.
            stmt.bindString(11, html);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(12, ip);
        }
 
        String printerName = entity.getPrinterName();
        if (printerName != null) {
            stmt.bindString(13, printerName);
        }
        // status is an int in a NOT NULL column, so it is always bound.
        stmt.bindLong(14, entity.getStatus());
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(15, message);
        }
 
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(16, errorMsg);
        }
        // The three counters are always bound, so a new task stores 0 in each unless set.
        stmt.bindLong(17, entity.getErrorCount());
        stmt.bindLong(18, entity.getPrintCount());
        stmt.bindLong(19, entity.getRebootCount());
        // true is stored as 1 and false as 0. readEntity turns any nonzero value back into true.
        stmt.bindLong(20, entity.getIgnoreQuery() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PrintTaskEntity entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Any change to one
        // must be copied to the other at the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getShopId());
 
        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(3, taskName);
        }
 
        String printType = entity.getPrintType();
        if (printType != null) {
            stmt.bindString(4, printType);
        }
        stmt.bindLong(5, entity.getDocumentType());
        stmt.bindLong(6, entity.getTaskType());
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(7, orderId);
        }
 
        String orderCreateTime = entity.getOrderCreateTime();
        if (orderCreateTime != null) {
            stmt.bindString(8, orderCreateTime);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
        stmt.bindLong(10, entity.getTimestamp());
 
        String html = entity.getHtml();
        if (html != null) {
            stmt.bindString(11, html);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(12, ip);
        }
 
        String printerName = entity.getPrinterName();
        if (printerName != null) {
            stmt.bindString(13, printerName);
        }
        stmt.bindLong(14, entity.getStatus());
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(15, message);
        }
 
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(16, errorMsg);
        }
        stmt.bindLong(17, entity.getErrorCount());
        stmt.bindLong(18, entity.getPrintCount());
        stmt.bindLong(19, entity.getRebootCount());
        // The last bind, index 20, matches the last column IGNORE_QUERY.
        stmt.bindLong(20, entity.getIgnoreQuery() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. offset is where they start in the cursor,
        // 0 for a plain query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PrintTaskEntity readEntity(Cursor cursor, int offset) {
        // Reads each value at offset + ordinal; for example, with offset 2 the taskName comes from
        // cursor column 4. String and id columns go through isNull so NULL becomes null. Primitive
        // columns are read directly, since they are NOT NULL. The argument order must match the
        // entity's constructor parameters.
        PrintTaskEntity entity = new PrintTaskEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // shopId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // taskName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // printType
            cursor.getInt(offset + 4), // documentType
            cursor.getInt(offset + 5), // taskType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // orderId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // orderCreateTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createTime
            cursor.getLong(offset + 9), // timestamp
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // html
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ip
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // printerName
            cursor.getInt(offset + 13), // status
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // message
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // errorMsg
            cursor.getInt(offset + 16), // errorCount
            cursor.getInt(offset + 17), // printCount
            cursor.getInt(offset + 18), // rebootCount
            cursor.getShort(offset + 19) != 0 // ignoreQuery
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PrintTaskEntity entity, int offset) {
        // Refills an existing entity through its setters, with the same column mapping as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShopId(cursor.getInt(offset + 1));
        entity.setTaskName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrintType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDocumentType(cursor.getInt(offset + 4));
        entity.setTaskType(cursor.getInt(offset + 5));
        entity.setOrderId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOrderCreateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Read with getLong and no null check, since TIMESTAMP is NOT NULL.
        entity.setTimestamp(cursor.getLong(offset + 9));
        entity.setHtml(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIp(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPrinterName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStatus(cursor.getInt(offset + 13));
        entity.setMessage(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setErrorMsg(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setErrorCount(cursor.getInt(offset + 16));
        entity.setPrintCount(cursor.getInt(offset + 17));
        entity.setRebootCount(cursor.getInt(offset + 18));
        // Any nonzero stored value reads as true; 0 reads as false.
        entity.setIgnoreQuery(cursor.getShort(offset + 19) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PrintTaskEntity entity, long rowId) {
        // After an insert, this stores the row id in the entity, so later updates and deletes by
        // key find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PrintTaskEntity entity) {
        // A null entity gives a null key instead of throwing. hasKey below needs a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(PrintTaskEntity entity) {
        // A null id means the task was never inserted. greenDAO's save uses this to choose between
        // insert and update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true. PrintTaskEntity has a setter for every column, which the in-place
        // readEntity above uses.
        return true;
    }
    
}
