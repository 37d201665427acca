/*
 * Holds one DAO per entity type for a single greenDAO session. The constructor clones each config
 * from the DaoMaster's map and gives the clone an identity scope of the requested type. It then
 * builds the DAO on that clone and registers it by entity class, so the base session's generic
 * insert, load and query calls reach the right DAO. Because the configs are copies, each session
 * has its own entity cache while all sessions share one database. clear() empties those caches
 * without touching stored rows.
 */
package com.calratix.common.data.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.calratix.common.entity.ClickLogEntity;
import com.calratix.common.entity.FileManagerEntity;
import com.calratix.common.entity.MarketPrintEntity;
import com.calratix.common.entity.NewShopFoodBean;
import com.calratix.common.entity.PrintLogEntity;
import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.common.entity.RepastOrderInfo;
import com.calratix.common.entity.SearchTextBean;
import com.calratix.common.entity.ShopScaleUpdateTable;
import com.calratix.common.entity.SyncProductEntity;
import com.calratix.common.entity.UserDbEntity;
import com.calratix.common.entity.XhRepastOrderInfo;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per DAO; each carries this session's identity scope, which the DAO built
     * on it uses.
     */
    private final DaoConfig clickLogEntityDaoConfig;
    private final DaoConfig fileManagerEntityDaoConfig;
    private final DaoConfig marketPrintEntityDaoConfig;
    private final DaoConfig newShopFoodBeanDaoConfig;
    private final DaoConfig printLogEntityDaoConfig;
    private final DaoConfig printTaskEntityDaoConfig;
    private final DaoConfig repastOrderInfoDaoConfig;
    private final DaoConfig searchTextBeanDaoConfig;
    private final DaoConfig shopScaleUpdateTableDaoConfig;
    private final DaoConfig syncProductEntityDaoConfig;
    private final DaoConfig userDbEntityDaoConfig;
    private final DaoConfig xhRepastOrderInfoDaoConfig;

    /**
     * Created once in the constructor; the getters below hand out these same instances for the
     * life of the session.
     */
    private final ClickLogEntityDao clickLogEntityDao;
    private final FileManagerEntityDao fileManagerEntityDao;
    private final MarketPrintEntityDao marketPrintEntityDao;
    private final NewShopFoodBeanDao newShopFoodBeanDao;
    private final PrintLogEntityDao printLogEntityDao;
    private final PrintTaskEntityDao printTaskEntityDao;
    private final RepastOrderInfoDao repastOrderInfoDao;
    private final SearchTextBeanDao searchTextBeanDao;
    private final ShopScaleUpdateTableDao shopScaleUpdateTableDao;
    private final SyncProductEntityDao syncProductEntityDao;
    private final UserDbEntityDao userDbEntityDao;
    private final XhRepastOrderInfoDao xhRepastOrderInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Keeps the database that every DAO of this session runs its SQL on.
        super(db);

        // The clone gives this session its own copy, so initIdentityScope does not change the
        // master's template or any other session. A DAO class missing from the map makes get
        // return null, and clone then throws a NullPointerException.
        clickLogEntityDaoConfig = daoConfigMap.get(ClickLogEntityDao.class).clone();
        // With IdentityScopeType.Session, loading the same key twice returns the same object; with
        // None, no cache is kept.
        clickLogEntityDaoConfig.initIdentityScope(type);

        fileManagerEntityDaoConfig = daoConfigMap.get(FileManagerEntityDao.class).clone();
        fileManagerEntityDaoConfig.initIdentityScope(type);

        marketPrintEntityDaoConfig = daoConfigMap.get(MarketPrintEntityDao.class).clone();
        marketPrintEntityDaoConfig.initIdentityScope(type);

        newShopFoodBeanDaoConfig = daoConfigMap.get(NewShopFoodBeanDao.class).clone();
        newShopFoodBeanDaoConfig.initIdentityScope(type);

        printLogEntityDaoConfig = daoConfigMap.get(PrintLogEntityDao.class).clone();
        printLogEntityDaoConfig.initIdentityScope(type);

        printTaskEntityDaoConfig = daoConfigMap.get(PrintTaskEntityDao.class).clone();
        printTaskEntityDaoConfig.initIdentityScope(type);

        repastOrderInfoDaoConfig = daoConfigMap.get(RepastOrderInfoDao.class).clone();
        repastOrderInfoDaoConfig.initIdentityScope(type);

        searchTextBeanDaoConfig = daoConfigMap.get(SearchTextBeanDao.class).clone();
        searchTextBeanDaoConfig.initIdentityScope(type);

        shopScaleUpdateTableDaoConfig = daoConfigMap.get(ShopScaleUpdateTableDao.class).clone();
        shopScaleUpdateTableDaoConfig.initIdentityScope(type);

        syncProductEntityDaoConfig = daoConfigMap.get(SyncProductEntityDao.class).clone();
        syncProductEntityDaoConfig.initIdentityScope(type);

        userDbEntityDaoConfig = daoConfigMap.get(UserDbEntityDao.class).clone();
        userDbEntityDaoConfig.initIdentityScope(type);

        // The last of twelve configs. Adding an entity needs a config field, a clone here, a DAO
        // field, a constructor call, a registerDao line and a clear line, in step with DaoMaster's
        // registerDaoClass list.
        xhRepastOrderInfoDaoConfig = daoConfigMap.get(XhRepastOrderInfoDao.class).clone();
        xhRepastOrderInfoDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, and each gets this session so it
        // can reach the other DAOs and the shared database.
        clickLogEntityDao = new ClickLogEntityDao(clickLogEntityDaoConfig, this);
        fileManagerEntityDao = new FileManagerEntityDao(fileManagerEntityDaoConfig, this);
        marketPrintEntityDao = new MarketPrintEntityDao(marketPrintEntityDaoConfig, this);
        newShopFoodBeanDao = new NewShopFoodBeanDao(newShopFoodBeanDaoConfig, this);
        printLogEntityDao = new PrintLogEntityDao(printLogEntityDaoConfig, this);
        printTaskEntityDao = new PrintTaskEntityDao(printTaskEntityDaoConfig, this);
        repastOrderInfoDao = new RepastOrderInfoDao(repastOrderInfoDaoConfig, this);
        searchTextBeanDao = new SearchTextBeanDao(searchTextBeanDaoConfig, this);
        shopScaleUpdateTableDao = new ShopScaleUpdateTableDao(shopScaleUpdateTableDaoConfig, this);
        syncProductEntityDao = new SyncProductEntityDao(syncProductEntityDaoConfig, this);
        userDbEntityDao = new UserDbEntityDao(userDbEntityDaoConfig, this);
        xhRepastOrderInfoDao = new XhRepastOrderInfoDao(xhRepastOrderInfoDaoConfig, this);

        // registerDao maps each entity class to its DAO, and generic calls such as insert(entity)
        // find the DAO by the entity's runtime class.
        registerDao(ClickLogEntity.class, clickLogEntityDao);
        registerDao(FileManagerEntity.class, fileManagerEntityDao);
        registerDao(MarketPrintEntity.class, marketPrintEntityDao);
        registerDao(NewShopFoodBean.class, newShopFoodBeanDao);
        registerDao(PrintLogEntity.class, printLogEntityDao);
        registerDao(PrintTaskEntity.class, printTaskEntityDao);
        registerDao(RepastOrderInfo.class, repastOrderInfoDao);
        registerDao(SearchTextBean.class, searchTextBeanDao);
        registerDao(ShopScaleUpdateTable.class, shopScaleUpdateTableDao);
        registerDao(SyncProductEntity.class, syncProductEntityDao);
        registerDao(UserDbEntity.class, userDbEntityDao);
        registerDao(XhRepastOrderInfo.class, xhRepastOrderInfoDao);
    }

    /**
     * Empties every DAO's entity cache, for example after rows were changed outside this session;
     * later loads then read from the database again.
     */
    public void clear() {
        clickLogEntityDaoConfig.clearIdentityScope();
        fileManagerEntityDaoConfig.clearIdentityScope();
        marketPrintEntityDaoConfig.clearIdentityScope();
        newShopFoodBeanDaoConfig.clearIdentityScope();
        printLogEntityDaoConfig.clearIdentityScope();
        printTaskEntityDaoConfig.clearIdentityScope();
        repastOrderInfoDaoConfig.clearIdentityScope();
        searchTextBeanDaoConfig.clearIdentityScope();
        shopScaleUpdateTableDaoConfig.clearIdentityScope();
        syncProductEntityDaoConfig.clearIdentityScope();
        userDbEntityDaoConfig.clearIdentityScope();
        xhRepastOrderInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same DAO instance on every call.
     */
    public ClickLogEntityDao getClickLogEntityDao() {
        return clickLogEntityDao;
    }

    public FileManagerEntityDao getFileManagerEntityDao() {
        return fileManagerEntityDao;
    }

    public MarketPrintEntityDao getMarketPrintEntityDao() {
        return marketPrintEntityDao;
    }

    public NewShopFoodBeanDao getNewShopFoodBeanDao() {
        return newShopFoodBeanDao;
    }

    public PrintLogEntityDao getPrintLogEntityDao() {
        return printLogEntityDao;
    }

    public PrintTaskEntityDao getPrintTaskEntityDao() {
        return printTaskEntityDao;
    }

    public RepastOrderInfoDao getRepastOrderInfoDao() {
        return repastOrderInfoDao;
    }

    public SearchTextBeanDao getSearchTextBeanDao() {
        return searchTextBeanDao;
    }

    public ShopScaleUpdateTableDao getShopScaleUpdateTableDao() {
        return shopScaleUpdateTableDao;
    }

    public SyncProductEntityDao getSyncProductEntityDao() {
        return syncProductEntityDao;
    }

    public UserDbEntityDao getUserDbEntityDao() {
        return userDbEntityDao;
    }

    public XhRepastOrderInfoDao getXhRepastOrderInfoDao() {
        return xhRepastOrderInfoDao;
    }

}
