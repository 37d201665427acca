/*
 * Maps UserDbEntity objects to rows of one SQLite table through greenDAO's AbstractDao, keyed by a
 * Long id. Four places describe the same nine columns: the Properties ordinals, the column order
 * in createTable, the 1-based bind indexes in both bindValues overloads and the cursor offsets in
 * readEntity. A column added or moved must change in each of them. Four converter fields turn the
 * object-valued and list-valued properties into TEXT on write and back on read. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity so that getKey and hasKey see
 * it.
 */
package com.calratix.common.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calratix.common.constant.BaseActiveTheme;
import com.calratix.common.entity.UserDbEntity;
import com.calratix.common.entity.UserEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_DB_ENTITY".
*/
public class UserDbEntityDao extends AbstractDao<UserDbEntity, Long> {

    /**
     * The base class uses this table name, but the SQL in createTable and dropTable spells the
     * same name out literally, so a rename must change all three.
     */
    public static final String TABLENAME = "USER_DB_ENTITY";

    /**
     * Properties of entity UserDbEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinals run from 0 to 8 and match the column order of createTable and the cursor
         * offsets in readEntity. Bind indexes are one higher, so Password at ordinal 4 binds at
         * index 5. Only Id is marked as the primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ShopInfoBean = new Property(1, String.class, "shopInfoBean", false, "SHOP_INFO_BEAN");
        public final static Property User = new Property(2, String.class, "user", false, "USER");
        /**
         * IsSelect is a primitive boolean and, like CheckTag, is backed by a NOT NULL column, so
         * both are always bound and never read back as null.
         */
        public final static Property IsSelect = new Property(3, boolean.class, "isSelect", false, "IS_SELECT");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        public final static Property Username = new Property(5, String.class, "username", false, "USERNAME");
        public final static Property DataBean = new Property(6, String.class, "dataBean", false, "DATA_BEAN");
        public final static Property CheckTag = new Property(7, int.class, "checkTag", false, "CHECK_TAG");
        public final static Property ScShopInfoBeans = new Property(8, String.class, "scShopInfoBeans", false, "SC_SHOP_INFO_BEANS");
    }

    /**
     * Handles the SHOP_INFO_BEAN column at ordinal 1, calling convertToDatabaseValue on bind and
     * convertToEntityProperty on read; the other three converters serve USER, DATA_BEAN and
     * SC_SHOP_INFO_BEANS the same way.
     */
    private final UserDbEntity.UserConverter shopInfoBeanConverter = new UserDbEntity.UserConverter();
    private final UserDbEntity.ScSysBackUserConverter userConverter = new UserDbEntity.ScSysBackUserConverter();
    private final UserDbEntity.BaseActiveConverter dataBeanConverter = new UserDbEntity.BaseActiveConverter();
    private final UserDbEntity.ListConverter scShopInfoBeansConverter = new UserDbEntity.ListConverter();

    /**
     * Used without a session; the second constructor also hands a DaoSession to the base class.
     */
    public UserDbEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UserDbEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert that
        // leaves id unbound gets a generated key; only IS_SELECT and CHECK_TAG carry NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DB_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SHOP_INFO_BEAN\" TEXT," + // 1: shopInfoBean
                "\"USER\" TEXT," + // 2: user
                "\"IS_SELECT\" INTEGER NOT NULL ," + // 3: isSelect
                "\"PASSWORD\" TEXT," + // 4: password
                "\"USERNAME\" TEXT," + // 5: username
                "\"DATA_BEAN\" TEXT," + // 6: dataBean
                "\"CHECK_TAG\" INTEGER NOT NULL ," + // 7: checkTag
                "\"SC_SHOP_INFO_BEANS\" TEXT);"); // 8: scShopInfoBeans
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so that dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DB_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDbEntity entity) {
        // Prepared statements keep earlier bindings until cleared, and greenDAO reuses its
        // statements, so without this a null field skipped below would be written with the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the column receives NULL and SQLite assigns the row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        UserEntity.DataBean.ScShopInfoBean shopInfoBean = entity.getShopInfoBean();
        if (shopInfoBean != null) {
            stmt.bindString(2, shopInfoBeanConverter.convertToDatabaseValue(shopInfoBean));
        }
 
        UserEntity.DataBean.ScSysBackUserBean user = entity.getUser();
        if (user != null) {
            stmt.bindString(3, userConverter.convertToDatabaseValue(user));
        }
        // Stored as 1 for true and 0 for false; readEntity treats any nonzero value as true.
        stmt.bindLong(4, entity.getIsSelect() ? 1L: 0L);
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(6, username);
        }
 
        BaseActiveTheme.DataBean dataBean = entity.getDataBean();
        if (dataBean != null) {
            stmt.bindString(7, dataBeanConverter.convertToDatabaseValue(dataBean));
        }
        stmt.bindLong(8, entity.getCheckTag());
 
        List<UserEntity.DataBean.ScShopInfoBean> scShopInfoBeans = entity.getScShopInfoBeans();
        if (scShopInfoBeans != null) {
            stmt.bindString(9, scShopInfoBeansConverter.convertToDatabaseValue(scShopInfoBeans));
        }
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, for Android's SQLiteStatement;
     * the two bodies must be kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDbEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        UserEntity.DataBean.ScShopInfoBean shopInfoBean = entity.getShopInfoBean();
        if (shopInfoBean != null) {
            stmt.bindString(2, shopInfoBeanConverter.convertToDatabaseValue(shopInfoBean));
        }
 
        UserEntity.DataBean.ScSysBackUserBean user = entity.getUser();
        if (user != null) {
            stmt.bindString(3, userConverter.convertToDatabaseValue(user));
        }
        stmt.bindLong(4, entity.getIsSelect() ? 1L: 0L);
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(6, username);
        }
 
        BaseActiveTheme.DataBean dataBean = entity.getDataBean();
        if (dataBean != null) {
            stmt.bindString(7, dataBeanConverter.convertToDatabaseValue(dataBean));
        }
        stmt.bindLong(8, entity.getCheckTag());
 
        List<UserEntity.DataBean.ScShopInfoBean> scShopInfoBeans = entity.getScShopInfoBeans();
        if (scShopInfoBeans != null) {
            stmt.bindString(9, scShopInfoBeansConverter.convertToDatabaseValue(scShopInfoBeans));
        }
    }

    /**
     * Reads only the key column at the row's offset and returns null for a NULL _id.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserDbEntity readEntity(Cursor cursor, int offset) {
        // Each argument reads column offset plus its ordinal, so with offset 3 username comes from
        // column 8; the argument order must match UserDbEntity's constructor.
        UserDbEntity entity = new UserDbEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : shopInfoBeanConverter.convertToEntityProperty(cursor.getString(offset + 1)), // shopInfoBean
            cursor.isNull(offset + 2) ? null : userConverter.convertToEntityProperty(cursor.getString(offset + 2)), // user
            cursor.getShort(offset + 3) != 0, // isSelect
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // password
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // username
            cursor.isNull(offset + 6) ? null : dataBeanConverter.convertToEntityProperty(cursor.getString(offset + 6)), // dataBean
            cursor.getInt(offset + 7), // checkTag
            cursor.isNull(offset + 8) ? null : scShopInfoBeansConverter.convertToEntityProperty(cursor.getString(offset + 8)) // scShopInfoBeans
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserDbEntity entity, int offset) {
        // Refills an existing instance through setters instead of constructing a new one, with the
        // same null handling as the constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShopInfoBean(cursor.isNull(offset + 1) ? null : shopInfoBeanConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setUser(cursor.isNull(offset + 2) ? null : userConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setIsSelect(cursor.getShort(offset + 3) != 0);
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUsername(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDataBean(cursor.isNull(offset + 6) ? null : dataBeanConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setCheckTag(cursor.getInt(offset + 7));
        entity.setScShopInfoBeans(cursor.isNull(offset + 8) ? null : scShopInfoBeansConverter.convertToEntityProperty(cursor.getString(offset + 8)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserDbEntity entity, long rowId) {
        // Copies the SQLite row id into the entity so that later updates and deletes can find the
        // row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserDbEntity entity) {
        // This method is null-safe, unlike hasKey, which dereferences its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserDbEntity entity) {
        // Expects a non-null entity; true means the entity already carries an id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that instances may be changed in place, as the setter-based
        // readEntity and updateKeyAfterInsert do.
        return true;
    }
    
}
