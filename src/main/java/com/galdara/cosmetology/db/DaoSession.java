/*
 * Binds the greenDAO DAOs for OperateCart and ProjectItemEntity to one database. The constructor
 * clones each shared DaoConfig so this session gets its own identity scope of the requested type.
 * It then builds the DAOs on those copies and registers each one under its entity class, so the
 * session's generic entity calls reach the right DAO. clear empties both identity scopes.
 */
package com.galdara.cosmetology.db;

import com.galdara.cosmetology.bean.OperateCart;
import com.galdara.cosmetology.bean.ProjectItemEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig operateCartDaoConfig;
    private final DaoConfig projectItemEntityDaoConfig;

    private final OperateCartDao operateCartDao;
    private final ProjectItemEntityDao projectItemEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity cache per session; using the map's config directly would let
        // separate sessions share cached entity instances.
        operateCartDaoConfig = daoConfigMap.get(OperateCartDao.class).clone();
        operateCartDaoConfig.initIdentityScope(type);

        projectItemEntityDaoConfig = daoConfigMap.get(ProjectItemEntityDao.class).clone();
        projectItemEntityDaoConfig.initIdentityScope(type);

        operateCartDao = new OperateCartDao(operateCartDaoConfig, this);
        projectItemEntityDao = new ProjectItemEntityDao(projectItemEntityDaoConfig, this);

        registerDao(OperateCart.class, operateCartDao);
        registerDao(ProjectItemEntity.class, projectItemEntityDao);
    }
    
    /**
     * Drops only cached entities and leaves database rows untouched, so later loads build fresh
     * objects.
     */
    public void clear() {
        operateCartDaoConfig.clearIdentityScope();
        projectItemEntityDaoConfig.clearIdentityScope();
    }

    public OperateCartDao getOperateCartDao() {
        return operateCartDao;
    }

    public ProjectItemEntityDao getProjectItemEntityDao() {
        return projectItemEntityDao;
    }

}
