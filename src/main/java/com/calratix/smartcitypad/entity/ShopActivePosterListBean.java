/*
 * Lists poster activities under data, on top of BaseMode. It holds a total, a summary count and
 * price, and one PosterListBean per activity with success and fail counts, a percentage string and
 * a shop name. The total key arrives in the totalX field through Gson's SerializedName. The
 * remaining fields are declared after the totalX accessors, which makes no difference to the
 * accessors or to field mapping.
 */
package com.calratix.smartcitypad.entity;

import com.google.gson.annotations.SerializedName;
import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ShopActivePosterListBean extends BaseMode
{

    private DataBean data;

    public DataBean getData()
    {
        return data;
    }

    public void setData(DataBean data)
    {
        this.data = data;
    }

    public static class DataBean
    {

        /**
         * Renamed in Java only; the payload key remains total.
         */
        @SerializedName("total")
        private int totalX;

        public int getTotalX()
        {
            return totalX;
        }

        public void setTotalX(int totalX)
        {
            this.totalX = totalX;
        }

        /**
         * Spelled activeposterNumeber, like the summary in ShopActivePosterFourInfoNewBean, while
         * each row uses activeposterNumber.
         */
        private int activeposterNumeber;
        private double activeposterPrice;
        /**
         * Null when absent; getPosterList applies no empty default.
         */
        private List<PosterListBean> posterList;

        public int getActiveposterNumeber()
        {
            return activeposterNumeber;
        }

        public void setActiveposterNumeber(int activeposterNumeber)
        {
            this.activeposterNumeber = activeposterNumeber;
        }

        public double getActiveposterPrice()
        {
            return activeposterPrice;
        }

        public void setActiveposterPrice(double activeposterPrice)
        {
            this.activeposterPrice = activeposterPrice;
        }

        public List<PosterListBean> getPosterList()
        {
            return posterList;
        }

        public void setPosterList(List<PosterListBean> posterList)
        {
            this.posterList = posterList;
        }

        /**
         * One activity row with its own price, counts and shop name.
         */
        public static class PosterListBean
        {

            private int activeposterId;
            private int failNumber;
            /**
             * Nothing here derives percentage from successNumber and failNumber; it is stored as
             * sent.
             */
            private String percentage;
            private double activeposterPrice;
            /**
             * successNumber and failNumber are ints that read 0 when absent.
             */
            private int successNumber;
            private String activityName;
            private int activeposterNumber;
            private String shopName;

            public String getPercentage()
            {
                return percentage;
            }

            public void setPercentage(String percentage)
            {
                this.percentage = percentage;
            }

            public String getActivityName()
            {
                return activityName;
            }

            public void setActivityName(String activityName)
            {
                this.activityName = activityName;
            }

            public String getShopName()
            {
                return shopName;
            }

            public void setShopName(String shopName)
            {
                this.shopName = shopName;
            }

            public int getSuccessNumber()
            {
                return successNumber;
            }

            public void setSuccessNumber(int successNumber)
            {
                this.successNumber = successNumber;
            }

            public double getActiveposterPrice()
            {
                return activeposterPrice;
            }

            public void setActiveposterPrice(double activeposterPrice)
            {
                this.activeposterPrice = activeposterPrice;
            }

            public int getActiveposterNumber()
            {
                return activeposterNumber;
            }

            public void setActiveposterNumber(int activeposterNumber)
            {
                this.activeposterNumber = activeposterNumber;
            }

            public int getActiveposterId()
            {
                return activeposterId;
            }

            public void setActiveposterId(int activeposterId)
            {
                this.activeposterId = activeposterId;
            }

            /**
             * Returned as stored, with no link to successNumber or activeposterNumber.
             */
            public int getFailNumber()
            {
                return failNumber;
            }

            public void setFailNumber(int failNumber)
            {
                this.failNumber = failNumber;
            }
        }
    }
}
