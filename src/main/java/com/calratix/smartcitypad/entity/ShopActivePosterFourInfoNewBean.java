/*
 * Summarizes poster activities on top of BaseMode: a summary price and count under data, plus two
 * nested records, maxActiveposterNumber and maxActiveposterPrice. Each record names one activity
 * by id and activity name and carries a single measure, a count in one and a price in the other.
 * Nothing is computed here; every value is what the payload carried.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class ShopActivePosterFourInfoNewBean extends BaseMode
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
         * The summary price is a double here, and MaxActiveposterPriceBean keeps activeposterPrice
         * as a double too.
         */
        private double activeposterPrice;
        /**
         * Spelled activeposterNumeber here, while the nested count field is activeposterNumber.
         * The two spellings are separate keys and must not be merged by a rename.
         */
        private int activeposterNumeber;
        /**
         * Either nested record may be null when absent, so its fields can only be read after a
         * null check.
         */
        private MaxActiveposterNumberBean maxActiveposterNumber;
        private MaxActiveposterPriceBean maxActiveposterPrice;

        public double getActiveposterPrice()
        {
            return activeposterPrice;
        }

        public void setActiveposterPrice(double activeposterPrice)
        {
            this.activeposterPrice = activeposterPrice;
        }

        public int getActiveposterNumeber()
        {
            return activeposterNumeber;
        }

        public void setActiveposterNumeber(int activeposterNumeber)
        {
            this.activeposterNumeber = activeposterNumeber;
        }

        public MaxActiveposterNumberBean getMaxActiveposterNumber()
        {
            return maxActiveposterNumber;
        }

        public void setMaxActiveposterNumber(MaxActiveposterNumberBean maxActiveposterNumber)
        {
            this.maxActiveposterNumber = maxActiveposterNumber;
        }

        public MaxActiveposterPriceBean getMaxActiveposterPrice()
        {
            return maxActiveposterPrice;
        }

        public void setMaxActiveposterPrice(MaxActiveposterPriceBean maxActiveposterPrice)
        {
            this.maxActiveposterPrice = maxActiveposterPrice;
        }


        /**
         * Count-side record; its count is an int, like the summary count.
         */
        public static class MaxActiveposterNumberBean
        {

            private int activeposterId;
            private String activityName;
            private int activeposterNumber;

            public String getActivityName()
            {
                return activityName;
            }

            public void setActivityName(String activityName)
            {
                this.activityName = activityName;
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
        }

        /**
         * Price-side record; it has the same shape as the count-side one, except that its measure
         * is a double price.
         */
        public static class MaxActiveposterPriceBean
        {

            private int activeposterId;
            private String activityName;
            /**
             * A double, matching the summary price, so values from the two can be compared without
             * conversion.
             */
            private double activeposterPrice;

            public String getActivityName()
            {
                return activityName;
            }

            public void setActivityName(String activityName)
            {
                this.activityName = activityName;
            }

            public double getActiveposterPrice()
            {
                return activeposterPrice;
            }

            public void setActiveposterPrice(double activeposterPrice)
            {
                this.activeposterPrice = activeposterPrice;
            }

            public int getActiveposterId()
            {
                return activeposterId;
            }

            public void setActiveposterId(int activeposterId)
            {
                this.activeposterId = activeposterId;
            }
        }
    }
}
