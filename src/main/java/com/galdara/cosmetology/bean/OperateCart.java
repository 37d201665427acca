package com.galdara.cosmetology.bean;

import com.galdara.cosmetology.db.DaoSession;
import com.galdara.cosmetology.db.ProjectItemEntityDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

/**
 * A member's cart of chosen projects, kept on the device: one row per member (userId is the member
 * id); its projects are the ProjectItemEntity rows with the same userId.
 */
@Entity
public class OperateCart {

    @Id
    private Long id;

    private Long userId;

    @ToMany(joinProperties = {
            @JoinProperty(name = "userId", referencedName = "userId")
    })
    private List<ProjectItemEntity> itemEntitys;

    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    @Generated
    public OperateCart(Long id, Long userId) {
        this.id = id;
        this.userId = userId;
    }

    @Generated
    public OperateCart() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated
    public List<ProjectItemEntity> getItemEntitys() {
        if (itemEntitys == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProjectItemEntityDao targetDao = daoSession.getProjectItemEntityDao();
            List<ProjectItemEntity> itemEntitysNew = targetDao._queryOperateCart_ItemEntitys(userId);
            synchronized (this) {
                if (itemEntitys == null) {
                    itemEntitys = itemEntitysNew;
                }
            }
        }
        return itemEntitys;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetItemEntitys() {
        itemEntitys = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
