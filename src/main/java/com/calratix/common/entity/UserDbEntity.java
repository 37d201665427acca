package com.calratix.common.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calratix.common.constant.BaseActiveTheme;

import java.util.List;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

@Entity(nameInDb = "UserDbEntity")
public class UserDbEntity {
    @Id
    private Long id; // 主键
    @Convert(converter = UserConverter.class, columnType = String.class)
    public UserEntity.DataBean.ScShopInfoBean shopInfoBean; //当前选择的用户信息 门店
    @Convert(converter = ScSysBackUserConverter.class, columnType = String.class)
    public UserEntity.DataBean.ScSysBackUserBean user; //商户信息
    public boolean isSelect;
    public String password;
    public String username;
    @Convert(converter = BaseActiveConverter.class, columnType = String.class)
    public BaseActiveTheme.DataBean dataBean;
    public int checkTag;  //是否要用户的标记
    @Convert(converter = ListConverter.class, columnType = String.class)
    public List<UserEntity.DataBean.ScShopInfoBean> scShopInfoBeans; //门店信息

    @Override
    public String toString() {
        return "UserDbEntity{" +
                "id=" + id +
                ", shopInfoBean=" + shopInfoBean +
                ", user=" + user +
                ", isSelect=" + isSelect +
                ", password='" + (password == null ? null : "***") + '\'' +
                ", username='" + username + '\'' +
                ", dataBean=" + dataBean +
                ", checkTag=" + checkTag +
                ", scShopInfoBeans=" + scShopInfoBeans +
                '}';
    }

    @Generated(hash = 358356623)
    public UserDbEntity(Long id, UserEntity.DataBean.ScShopInfoBean shopInfoBean,
            UserEntity.DataBean.ScSysBackUserBean user, boolean isSelect, String password,
            String username, BaseActiveTheme.DataBean dataBean, int checkTag,
            List<UserEntity.DataBean.ScShopInfoBean> scShopInfoBeans) {
        this.id = id;
        this.shopInfoBean = shopInfoBean;
        this.user = user;
        this.isSelect = isSelect;
        this.password = password;
        this.username = username;
        this.dataBean = dataBean;
        this.checkTag = checkTag;
        this.scShopInfoBeans = scShopInfoBeans;
    }

    @Generated(hash = 2080918315)
    public UserDbEntity() {
    }

    public UserEntity.DataBean.ScShopInfoBean getShopInfoBean() {
        return shopInfoBean;
    }

    public void setShopInfoBean(UserEntity.DataBean.ScShopInfoBean shopInfoBean) {
        this.shopInfoBean = shopInfoBean;
    }

    public UserEntity.DataBean.ScSysBackUserBean getUser() {
        return user;
    }

    public void setUser(UserEntity.DataBean.ScSysBackUserBean user) {
        this.user = user;
    }

    public boolean getIsSelect() {
        return this.isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }


    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public BaseActiveTheme.DataBean getDataBean() {
        return this.dataBean;
    }

    public void setDataBean(BaseActiveTheme.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public int getCheckTag() {
        return this.checkTag;
    }

    public void setCheckTag(int checkTag) {
        this.checkTag = checkTag;
    }

    public List<UserEntity.DataBean.ScShopInfoBean> getScShopInfoBeans() {
        return scShopInfoBeans;
    }

    public void setScShopInfoBeans(List<UserEntity.DataBean.ScShopInfoBean> scShopInfoBeans) {
        this.scShopInfoBeans = scShopInfoBeans;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // 定义一个自定义的类型转换器
    public static class UserConverter implements PropertyConverter<UserEntity.DataBean.ScShopInfoBean, String> {
        @Override
        public UserEntity.DataBean.ScShopInfoBean convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return new Gson().fromJson(databaseValue, UserEntity.DataBean.ScShopInfoBean.class);
        }

        @Override
        public String convertToDatabaseValue(UserEntity.DataBean.ScShopInfoBean entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return new Gson().toJson(entityProperty);
        }
    }

    public static class ScSysBackUserConverter implements PropertyConverter<UserEntity.DataBean.ScSysBackUserBean, String> {
        @Override
        public UserEntity.DataBean.ScSysBackUserBean convertToEntityProperty(String databaseValue) {
            return new Gson().fromJson(databaseValue, UserEntity.DataBean.ScSysBackUserBean.class);

        }

        @Override
        public String convertToDatabaseValue(UserEntity.DataBean.ScSysBackUserBean entityProperty) {
            return new Gson().toJson(entityProperty);
        }
    }

    public static class BaseActiveConverter implements PropertyConverter<BaseActiveTheme.DataBean, String> {
        @Override
        public BaseActiveTheme.DataBean convertToEntityProperty(String databaseValue) {
            return new Gson().fromJson(databaseValue, BaseActiveTheme.DataBean.class);
        }

        @Override
        public String convertToDatabaseValue(BaseActiveTheme.DataBean entityProperty) {
            return new Gson().toJson(entityProperty);
        }
    }

    public static class ListConverter implements PropertyConverter<List<UserEntity.DataBean.ScShopInfoBean>, String> {
        @Override
        public List<UserEntity.DataBean.ScShopInfoBean> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            TypeToken<List<UserEntity.DataBean.ScShopInfoBean>> typeToken = new TypeToken<List<UserEntity.DataBean.ScShopInfoBean>>() {
            };
            return new Gson().fromJson(databaseValue, typeToken.getType());
        }

        @Override
        public String convertToDatabaseValue(List<UserEntity.DataBean.ScShopInfoBean> entityProperty) {
            // 检查 entityProperty 是否为 null 或空
            if (entityProperty == null || entityProperty.size() == 0) {
                return null;
            }
            return new Gson().toJson(entityProperty);
        }
    }

}
