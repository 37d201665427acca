/*
 * Holds the parsed reply of the advice lookup: a list of earlier advice entries and a list of
 * current ones, each a plain bean with getters and setters. The fragment fills its edit box from
 * the first current entry and hands the earlier list to DoctorAdviseHistoryAdapter, which shows
 * each entry's creation time and text. The two nested bean classes carry the same seven fields.
 */
package com.galdara.cosmetology.ui.new_consultation.dotcor_advise_item;

import java.util.List;

public class DoctorAdviseHistoryEntity {

    /**
     * Earlier entries; the fragment shows the history section only when this list has at least one
     * element, and it reads the list's size without a null check.
     */
    private List<HisAdviceBean> hisAdvice;
    /**
     * Current entries; only the element at index 0 is read, to prefill the advice input.
     */
    private List<NewAdviceBean> newAdvice;

    public List<HisAdviceBean> getHisAdvice() {
        return hisAdvice;
    }

    public void setHisAdvice(List<HisAdviceBean> hisAdvice) {
        this.hisAdvice = hisAdvice;
    }

    public List<NewAdviceBean> getNewAdvice() {
        return newAdvice;
    }

    public void setNewAdvice(List<NewAdviceBean> newAdvice) {
        this.newAdvice = newAdvice;
    }

    /**
     * Same fields as HisAdviceBean but kept as a separate type, so the two lists cannot be mixed
     * at compile time; the fragment reads only getAdvice from it.
     */
    public static class NewAdviceBean {

        /**
         * Numeric identifiers are held as double; a double stores every whole number exactly up to
         * 2^53.
         */
        private double id;
        private double memberId;
        private String createTime;
        private String advice;
        private double processId;
        private String operateTime;
        private double operatorId;

        public double getId() {
            return id;
        }

        public void setId(double id) {
            this.id = id;
        }

        public double getMemberId() {
            return memberId;
        }

        public void setMemberId(double memberId) {
            this.memberId = memberId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getAdvice() {
            return advice;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }

        public double getProcessId() {
            return processId;
        }

        public void setProcessId(double processId) {
            this.processId = processId;
        }

        public String getOperateTime() {
            return operateTime;
        }

        public void setOperateTime(String operateTime) {
            this.operateTime = operateTime;
        }

        public double getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(double operatorId) {
            this.operatorId = operatorId;
        }
    }


    /**
     * Bean for one earlier entry; the adapter shows createTime as given, with no date parsing or
     * formatting.
     */
    public static class HisAdviceBean {

        private double id;
        private double memberId;
        private String createTime;
        private String advice;
        private double processId;
        private String operateTime;
        private double operatorId;

        public double getId() {
            return id;
        }

        public void setId(double id) {
            this.id = id;
        }

        public double getMemberId() {
            return memberId;
        }

        public void setMemberId(double memberId) {
            this.memberId = memberId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getAdvice() {
            return advice;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }

        public double getProcessId() {
            return processId;
        }

        public void setProcessId(double processId) {
            this.processId = processId;
        }

        public String getOperateTime() {
            return operateTime;
        }

        public void setOperateTime(String operateTime) {
            this.operateTime = operateTime;
        }

        public double getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(double operatorId) {
            this.operatorId = operatorId;
        }
    }
}
