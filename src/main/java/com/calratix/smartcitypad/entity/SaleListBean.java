/*
 * Holds a list of per-person sale rows on top of the shared BaseMode fields. Each DataBean row
 * mixes identity fields (ids, codes, names, phone) with per-row screen state: check and select
 * flags, two computed doubles and an attached TextWatcher. Two getters, getSingeUse and
 * getExcPrice, turn a null string into an empty one, so callers can use those values without a
 * null check. The other string getters return null as stored.
 */
package com.calratix.smartcitypad.entity;

import android.text.TextWatcher;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class SaleListBean extends BaseMode
{
    /**
     * May be null until set; getData returns the field as is, with no empty-list default.
     */
    private List<DataBean> data;

    public List<DataBean> getData()
    {
        return data;
    }

    public void setData(List<DataBean> data)
    {
        this.data = data;
    }

    /**
     * One row; its fields are stored and read without checks or derived values.
     */
    public static class DataBean
    {
        private String id;
        private String phone;
        private String shopId;
        private String zusercode;
        private String isAdmin;
        private String usercode;
        private String username;
        private String frontUserId;
        private String backUserName;
        /**
         * Backing field for isCheck and setCheck; the field keeps the is prefix while the setter
         * drops it, and the same holds for isAdapter.
         */
        private boolean isCheck;
        private String excPrice;
        private String singeUse;
        private boolean isAdapter;
        /**
         * Public as well as wrapped by isSelect and setSelect, so code can write it directly and
         * skip the setter; both paths change the same field.
         */
        public boolean select;
        /**
         * calcValue and servicePerformance are primitive doubles, so a row that never had them set
         * reads 0.0, not null.
         */
        private double calcValue;
        private double servicePerformance;
        /**
         * Only stored and returned here; nothing in this class attaches the watcher to an input or
         * removes it, so that stays with the caller.
         */
        private TextWatcher watcher;

        public TextWatcher getWatcher()
        {
            return watcher;
        }

        public void setWatcher(TextWatcher watcher)
        {
            this.watcher = watcher;
        }

        public double getServicePerformance()
        {
            return servicePerformance;
        }

        public void setServicePerformance(double servicePerformance)
        {
            this.servicePerformance = servicePerformance;
        }

        public double getCalcValue()
        {
            return calcValue;
        }

        public void setCalcValue(double calcValue)
        {
            this.calcValue = calcValue;
        }

        public boolean isSelect()
        {
            return select;
        }

        public void setSelect(boolean select)
        {
            this.select = select;
        }

        public boolean isAdapter()
        {
            return isAdapter;
        }

        public void setAdapter(boolean adapter)
        {
            isAdapter = adapter;
        }

        /**
         * A null value reads back as "", so a row whose singeUse was never set and a row set to ""
         * give the same result.
         */
        public String getSingeUse()
        {
            return singeUse == null ? "" : singeUse;
        }

        public void setSingeUse(String singeUse)
        {
            this.singeUse = singeUse;
        }

        /**
         * Same null-to-empty rule as getSingeUse: an unset excPrice reads as "".
         */
        public String getExcPrice()
        {
            return excPrice == null ? "" : excPrice;
        }

        public void setExcPrice(String excPrice)
        {
            this.excPrice = excPrice;
        }

        public boolean isCheck()
        {
            return isCheck;
        }

        public void setCheck(boolean check)
        {
            isCheck = check;
        }

        public String getBackUserName()
        {
            return backUserName;
        }

        public void setBackUserName(String backUserName)
        {
            this.backUserName = backUserName;
        }

        public String getPhone()
        {
            return phone;
        }

        public void setPhone(String phone)
        {
            this.phone = phone;
        }

        public String getId()
        {
            return id;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public String getShopId()
        {
            return shopId;
        }

        public void setShopId(String shopId)
        {
            this.shopId = shopId;
        }

        public String getIsAdmin()
        {
            return isAdmin;
        }

        public void setIsAdmin(String isAdmin)
        {
            this.isAdmin = isAdmin;
        }

        public String getUsercode()
        {
            return usercode;
        }

        public void setUsercode(String usercode)
        {
            this.usercode = usercode;
        }

        public String getFrontUserId()
        {
            return frontUserId;
        }

        public void setFrontUserId(String frontUserId)
        {
            this.frontUserId = frontUserId;
        }

        public String getUsername()
        {
            return username;
        }

        public void setUsername(String username)
        {
            this.username = username;
        }

        public String getZusercode()
        {
            return zusercode;
        }

        public void setZusercode(String zusercode)
        {
            this.zusercode = zusercode;
        }
    }
}
