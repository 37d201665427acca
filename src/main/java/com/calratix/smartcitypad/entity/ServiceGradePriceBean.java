/*
 * Wraps a list of member grade prices under data, on top of BaseMode. Each MemberGradePriceList
 * entry pairs a price string with an int flag. Its price getter returns "" for null, the same
 * empty value the sample payload shows.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ServiceGradePriceBean extends BaseMode
{

    /**
     * data : {"memberGradePriceList":[{"serviceMemberGradePrice":"","isDisccount":0},{"serviceMemberGradePrice":"","isDisccount":0},{"serviceMemberGradePrice":"","isDisccount":0},{"serviceMemberGradePrice":"","isDisccount":0}]}
     */

    private DataBean data;

    /**
     * Null until set; no default object is created.
     */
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
         * Kept as received and may be null; the sample holds four entries of the same shape.
         */
        private List<MemberGradePriceList> memberGradePriceList;

        public List<MemberGradePriceList> getMemberGradePriceList()
        {
            return memberGradePriceList;
        }

        public void setMemberGradePriceList(List<MemberGradePriceList> memberGradePriceList)
        {
            this.memberGradePriceList = memberGradePriceList;
        }

        public static class MemberGradePriceList
        {
            /**
             * serviceMemberGradePrice :
             * isDisccount : 0
             */

            private String serviceMemberGradePrice;
            /**
             * Primitive int, so a missing value reads 0, the value each sample entry carries.
             */
            private int isDisccount;

            public String getServiceMemberGradePrice()
            {
                // An unset price reads as "", so a caller parsing it as a number must handle the
                // empty case.
                return serviceMemberGradePrice == null ? "" : serviceMemberGradePrice;
            }

            public void setServiceMemberGradePrice(String serviceMemberGradePrice)
            {
                this.serviceMemberGradePrice = serviceMemberGradePrice;
            }

            public int getIsDisccount()
            {
                return isDisccount;
            }

            public void setIsDisccount(int isDisccount)
            {
                this.isDisccount = isDisccount;
            }
        }
    }
}
