/*
 * Wraps two message records, message and generalMessage, each a separate nested class with the
 * same fields and accessors. When read with Gson, the private fields are filled by reflection,
 * matching JSON keys to field names. That means setters are not needed to populate them, and
 * renaming a field changes which key it reads; message_type, the one key whose name differs, is
 * mapped through SerializedName. Numeric values are held as double, so callers comparing ids or
 * status codes get values such as 3.0 rather than 3.
 */
package com.galdara.cosmetology.bean;

import com.google.gson.annotations.SerializedName;

public class ProjectMessageBean {

    /**
     * When parsed with Gson, either reference stays null if its key is missing from the input, so
     * callers check it before reading nested values.
     */
    private MessageBean message;
    private GeneralMessageBean generalMessage;

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public GeneralMessageBean getGeneralMessage() {
        return generalMessage;
    }

    public void setGeneralMessage(GeneralMessageBean generalMessage) {
        this.generalMessage = generalMessage;
    }

    /**
     * Holds one message; fields stay 0.0 or null for any key that is not present.
     */
    public static class MessageBean {
        /**
         * messageId : 17558
         * isGeneral : 0
         * message_type : 1
         * merchantId : 1230
         * goodsName : 测试提醒
         * goodsIds :
         * messagecontent : 无
         * createTime : 2018-03-05 15:14:45
         * status : 3
         */

        private double messageId;
        /**
         * Kept as double even for flag-like values. An integral JSON number such as 1 parses to
         * 1.0, and comparing with == against an int literal still works because small integers are
         * exact in double.
         */
        private double isGeneral;
        /**
         * Gson reads the JSON key message_type into messageType; without this annotation it would
         * look for a key named messageType and leave the field at 0.0.
         */
        @SerializedName("message_type")
        private double messageType;
        private double merchantId;
        private String goodsName;
        private String goodsIds;
        private String messagecontent;
        private String createTime;
        private double status;

        public double getIsGeneral() {
            return isGeneral;
        }

        public void setIsGeneral(double isGeneral) {
            this.isGeneral = isGeneral;
        }

        public double getMessageType() {
            return messageType;
        }

        public void setMessageType(double messageType) {
            this.messageType = messageType;
        }

        public double getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(double merchantId) {
            this.merchantId = merchantId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getMessagecontent() {
            return messagecontent;
        }

        public void setMessagecontent(String messagecontent) {
            this.messagecontent = messagecontent;
        }

        /**
         * messageId is a double, so integral ids convert back to long exactly only up to 2^53;
         * casting with (long) drops the .0.
         */
        public double getMessageId() {
            return messageId;
        }

        public void setMessageId(double messageId) {
            this.messageId = messageId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsIds() {
            return goodsIds;
        }

        public void setGoodsIds(String goodsIds) {
            this.goodsIds = goodsIds;
        }

        public double getStatus() {
            return status;
        }

        public void setStatus(double status) {
            this.status = status;
        }
    }

    /**
     * Same shape as MessageBean but a distinct type, so values cannot be assigned between the two
     * without copying field by field.
     */
    public static class GeneralMessageBean {
        /**
         * messageId : 17558
         * isGeneral : 0
         * message_type : 1
         * merchantId : 1230
         * goodsName : 测试提醒
         * goodsIds :
         * messagecontent : 无
         * createTime : 2018-03-05 15:14:45
         * status : 3
         */

        private double messageId;
        private double isGeneral;
        /**
         * Maps message_type the same way MessageBean does; each class carries its own annotation,
         * so changing the key in one leaves the other untouched.
         */
        @SerializedName("message_type")
        private double messageType;
        private double merchantId;
        private String goodsName;
        private String goodsIds;
        private String messagecontent;
        private String createTime;
        private double status;

        public double getIsGeneral() {
            return isGeneral;
        }

        public void setIsGeneral(double isGeneral) {
            this.isGeneral = isGeneral;
        }

        public double getMessageType() {
            return messageType;
        }

        public void setMessageType(double messageType) {
            this.messageType = messageType;
        }

        public double getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(double merchantId) {
            this.merchantId = merchantId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getMessagecontent() {
            return messagecontent;
        }

        public void setMessagecontent(String messagecontent) {
            this.messagecontent = messagecontent;
        }

        public double getMessageId() {
            return messageId;
        }

        public void setMessageId(double messageId) {
            this.messageId = messageId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsIds() {
            return goodsIds;
        }

        public void setGoodsIds(String goodsIds) {
            this.goodsIds = goodsIds;
        }

        public double getStatus() {
            return status;
        }

        public void setStatus(double status) {
            this.status = status;
        }
    }
}
