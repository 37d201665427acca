/*
 * Maps ProjectItemEntity objects to rows of PROJECT_ITEM_ENTITY through greenDAO. Properties gives
 * each field a position and a column name. bindValues writes each field into the statement slot
 * one higher than its position, and both readEntity methods read cursor column offset plus that
 * position, so all three must keep the same column order. The key is the nullable id, which SQLite
 * fills on insert and updateKeyAfterInsert copies back. _queryOperateCart_ItemEntitys lists the
 * rows with a given USER_ID through a query built once and reused.
 */
package com.galdara.cosmetology.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdara.cosmetology.bean.ProjectItemEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "PROJECT_ITEM_ENTITY".
*/
public class ProjectItemEntityDao extends AbstractDao<ProjectItemEntity, Long> {

    /**
     * Must stay equal to the quoted table name written out in createTable and dropTable, which do
     * not use this constant.
     */
    public static final String TABLENAME = "PROJECT_ITEM_ENTITY";

    /**
     * Properties of entity ProjectItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position: Id is 0, so it is bound at slot 1 and read at
         * offset + 0. The true marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AreaId = new Property(1, int.class, "areaId", false, "AREA_ID");
        public final static Property AreaName = new Property(2, String.class, "areaName", false, "AREA_NAME");
        public final static Property MerchantId = new Property(3, int.class, "merchantId", false, "MERCHANT_ID");
        public final static Property PartId = new Property(4, int.class, "partId", false, "PART_ID");
        public final static Property Price = new Property(5, int.class, "price", false, "PRICE");
        public final static Property NetPrice = new Property(6, int.class, "netPrice", false, "NET_PRICE");
        public final static Property ServiceId = new Property(7, int.class, "serviceId", false, "SERVICE_ID");
        public final static Property ServiceName = new Property(8, String.class, "serviceName", false, "SERVICE_NAME");
        public final static Property PartName = new Property(9, String.class, "partName", false, "PART_NAME");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property ChangePrice = new Property(11, int.class, "changePrice", false, "CHANGE_PRICE");
        /**
         * UserId is a Long rather than an int, so it may be null and its column has no NOT NULL
         * constraint.
         */
        public final static Property UserId = new Property(12, Long.class, "userId", false, "USER_ID");
    }

    /**
     * Built on first use inside _queryOperateCart_ItemEntitys and kept for the life of the DAO.
     */
    private Query<ProjectItemEntity> operateCart_ItemEntitysQuery;

    public ProjectItemEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ProjectItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id INTEGER PRIMARY KEY column lets SQLite assign the key when none is bound. int
        // fields get NOT NULL columns, while String and Long fields stay nullable. With
        // ifNotExists true, the call does nothing when the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT_ITEM_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AREA_ID\" INTEGER NOT NULL ," + // 1: areaId
                "\"AREA_NAME\" TEXT," + // 2: areaName
                "\"MERCHANT_ID\" INTEGER NOT NULL ," + // 3: merchantId
                "\"PART_ID\" INTEGER NOT NULL ," + // 4: partId
                "\"PRICE\" INTEGER NOT NULL ," + // 5: price
                "\"NET_PRICE\" INTEGER NOT NULL ," + // 6: netPrice
                "\"SERVICE_ID\" INTEGER NOT NULL ," + // 7: serviceId
                "\"SERVICE_NAME\" TEXT," + // 8: serviceName
                "\"PART_NAME\" TEXT," + // 9: partName
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"CHANGE_PRICE\" INTEGER NOT NULL ," + // 11: changePrice
                "\"USER_ID\" INTEGER);"); // 12: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProjectItemEntity entity) {
        // Bindings are cleared first because the null checks below skip slots; otherwise a reused
        // statement would keep the previous entity's value in a skipped slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so SQLite assigns the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // int values are widened for bindLong, and each slot is the Properties position plus one:
        // AreaId at position 1 goes to slot 2.
        stmt.bindLong(2, entity.getAreaId());
 
        String areaName = entity.getAreaName();
        if (areaName != null) {
            stmt.bindString(3, areaName);
        }
        stmt.bindLong(4, entity.getMerchantId());
        stmt.bindLong(5, entity.getPartId());
        stmt.bindLong(6, entity.getPrice());
        stmt.bindLong(7, entity.getNetPrice());
        stmt.bindLong(8, entity.getServiceId());
 
        String serviceName = entity.getServiceName();
        if (serviceName != null) {
            stmt.bindString(9, serviceName);
        }
 
        String partName = entity.getPartName();
        if (partName != null) {
            stmt.bindString(10, partName);
        }
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getChangePrice());
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(13, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProjectItemEntity entity) {
        // Does the same binding as the DatabaseStatement version above, but for Android's
        // SQLiteStatement; change the two together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAreaId());
 
        String areaName = entity.getAreaName();
        if (areaName != null) {
            stmt.bindString(3, areaName);
        }
        stmt.bindLong(4, entity.getMerchantId());
        stmt.bindLong(5, entity.getPartId());
        stmt.bindLong(6, entity.getPrice());
        stmt.bindLong(7, entity.getNetPrice());
        stmt.bindLong(8, entity.getServiceId());
 
        String serviceName = entity.getServiceName();
        if (serviceName != null) {
            stmt.bindString(9, serviceName);
        }
 
        String partName = entity.getPartName();
        if (partName != null) {
            stmt.bindString(10, partName);
        }
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getChangePrice());
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(13, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0, and a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProjectItemEntity readEntity(Cursor cursor, int offset) {
        // Reads columns at fixed positions relative to offset, so entity columns that start later
        // in a cursor can still be read. NOT NULL int columns use getInt directly, while nullable
        // columns are checked with isNull first.
        ProjectItemEntity entity = new ProjectItemEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // areaId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // areaName
            cursor.getInt(offset + 3), // merchantId
            cursor.getInt(offset + 4), // partId
            cursor.getInt(offset + 5), // price
            cursor.getInt(offset + 6), // netPrice
            cursor.getInt(offset + 7), // serviceId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // serviceName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // partName
            cursor.getInt(offset + 10), // status
            cursor.getInt(offset + 11), // changePrice
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProjectItemEntity entity, int offset) {
        // Refills an existing instance in the same column order as the constructor path above,
        // without allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAreaId(cursor.getInt(offset + 1));
        entity.setAreaName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMerchantId(cursor.getInt(offset + 3));
        entity.setPartId(cursor.getInt(offset + 4));
        entity.setPrice(cursor.getInt(offset + 5));
        entity.setNetPrice(cursor.getInt(offset + 6));
        entity.setServiceId(cursor.getInt(offset + 7));
        entity.setServiceName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPartName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setChangePrice(cursor.getInt(offset + 11));
        entity.setUserId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ProjectItemEntity entity, long rowId) {
        // Copies the rowid SQLite assigned back into the entity, so hasKey on it then returns
        // true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProjectItemEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ProjectItemEntity entity) {
        // Unlike getKey, this does no null check on the entity, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations on this entity type.
        return true;
    }
    
    /** Internal query to resolve the item entities of an OperateCart by user id. */
    public List<ProjectItemEntity> _queryOperateCart_ItemEntitys(Long userId) {
        // The lock ensures only one thread builds and stores the shared query when several threads
        // call this at once.
        synchronized (this) {
            if (operateCart_ItemEntitysQuery == null) {
                QueryBuilder<ProjectItemEntity> queryBuilder = queryBuilder();
                // The null is a placeholder; each call replaces parameter 0 with the real userId
                // before listing.
                queryBuilder.where(Properties.UserId.eq(null));
                operateCart_ItemEntitysQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query copy, so setting the parameter here
        // does not affect another thread's call.
        Query<ProjectItemEntity> query = operateCart_ItemEntitysQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

}
