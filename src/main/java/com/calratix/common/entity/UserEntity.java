/*
 * Models a login response as nested beans: the top level holds one data object, which carries the
 * keys, the back-office user, the shops and the roles. Roles in turn hold lists of permission
 * objects, so deciding whether the user has a given code means walking every role and each of its
 * permissions. Each nested bean implements Serializable, so a whole data object can be serialized
 * as one graph as long as the list instances it holds are serializable too. Any object or list
 * missing from the input stays null.
 */
package com.calratix.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of backUser/login: the api key, the logged-in back-office user, the shops the user may
 * open and the user's roles with their permission codes. Parsed by Gson, stored by UserDbEntity.
 */
public class UserEntity extends BaseMode {
    /**
     * Null until it is set or filled from a response; every other value is reached through it, so
     * callers should check it first.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an enclosing UserEntity, which a deserializer
     * creating it on its own needs.
     */
    public static class DataBean implements Serializable {
        public String apikey;
        public String checkKey;
        public String trade;
        public ScSysBackUserBean scSysBackUser;
        /**
         * Either list may be null or empty; nothing here sorts them or removes duplicates.
         */
        public List<ScShopInfoBean> scShopInfo;
        public List<ScSysRoleBean> scSysRole;

        public String getApikey() {
            return apikey;
        }

        public void setApikey(String apikey) {
            this.apikey = apikey;
        }

        public String getCheckKey() {
            return checkKey;
        }

        public void setCheckKey(String checkKey) {
            this.checkKey = checkKey;
        }

        public String getTrade() {
            return trade;
        }

        public void setTrade(String trade) {
            this.trade = trade;
        }

        public ScSysBackUserBean getScSysBackUser() {
            return scSysBackUser;
        }

        public void setScSysBackUser(ScSysBackUserBean scSysBackUser) {
            this.scSysBackUser = scSysBackUser;
        }

        public List<ScShopInfoBean> getScShopInfo() {
            return scShopInfo;
        }

        public void setScShopInfo(List<ScShopInfoBean> scShopInfo) {
            this.scShopInfo = scShopInfo;
        }

        public List<ScSysRoleBean> getScSysRole() {
            return scSysRole;
        }

        public void setScSysRole(List<ScSysRoleBean> scSysRole) {
            this.scSysRole = scSysRole;
        }

        /**
         * Numeric ids are int, so they read as 0 when the key is absent. The user's name and code
         * appear twice: here and again inside scSysUser.
         */
        public static class ScSysBackUserBean implements Serializable {
            public int id;
            public int userId;
            public int merchantId;
            public String username;
            public String usercode;
            public String password;
            public String phone;
            public String userImg;
            public String orgName;
            public String frontUserId;
            public ScSysUserBean scSysUser;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getMerchantId() {
                return merchantId;
            }

            public void setMerchantId(int merchantId) {
                this.merchantId = merchantId;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getUsercode() {
                return usercode;
            }

            public void setUsercode(String usercode) {
                this.usercode = usercode;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getUserImg() {
                return userImg;
            }

            public void setUserImg(String userImg) {
                this.userImg = userImg;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public String getFrontUserId() {
                return frontUserId;
            }

            public void setFrontUserId(String frontUserId) {
                this.frontUserId = frontUserId;
            }

            public ScSysUserBean getScSysUser() {
                return scSysUser;
            }

            public void setScSysUser(ScSysUserBean scSysUser) {
                this.scSysUser = scSysUser;
            }

            /**
             * Keeps only the linked user's name and code; Gson drops any other keys in that object
             * when it fills this class.
             */
            public static class ScSysUserBean implements Serializable {
                public String username;
                public String usercode;

                public String getUsername() {
                    return username;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                public String getUsercode() {
                    return usercode;
                }

                public void setUsercode(String usercode) {
                    this.usercode = usercode;
                }
            }
        }

        /**
         * trade and uniqueTrade belong to this shop, while DataBean.trade is a separate user-level
         * value, so the two may differ.
         */
        public static class ScShopInfoBean implements Serializable {
            public int id;
            public String shopName;
            public int merchantId;
            public String trade;
            public String uniqueTrade;
            public String address;
            public String phone;
            public String phoneService;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public int getMerchantId() {
                return merchantId;
            }

            public void setMerchantId(int merchantId) {
                this.merchantId = merchantId;
            }

            public String getTrade() {
                return trade;
            }

            public void setTrade(String trade) {
                this.trade = trade;
            }

            public String getUniqueTrade() {
                return uniqueTrade;
            }

            public void setUniqueTrade(String uniqueTrade) {
                this.uniqueTrade = uniqueTrade;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getPhoneService() {
                return phoneService;
            }

            public void setPhoneService(String phoneService) {
                this.phoneService = phoneService;
            }
        }

        /**
         * The same percode can appear under several roles, so building one set of permissions
         * needs duplicates removed.
         */
        public static class ScSysRoleBean implements Serializable {
            public String name;
            public String roleCode;
            public List<ScSysPermissionsBean> scSysPermissions;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRoleCode() {
                return roleCode;
            }

            public void setRoleCode(String roleCode) {
                this.roleCode = roleCode;
            }

            public List<ScSysPermissionsBean> getScSysPermissions() {
                return scSysPermissions;
            }

            public void setScSysPermissions(List<ScSysPermissionsBean> scSysPermissions) {
                this.scSysPermissions = scSysPermissions;
            }

            /**
             * Wraps a single code string, matching an input that sends each permission as its own
             * object.
             */
            public static class ScSysPermissionsBean implements Serializable {
                public String percode;

                public String getPercode() {
                    return percode;
                }

                public void setPercode(String percode) {
                    this.percode = percode;
                }
            }
        }
    }
}
