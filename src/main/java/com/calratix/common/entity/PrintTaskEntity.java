/*
 * Holds one print job as a plain mutable record: the markup to print, the target printer's address
 * and name, the order it belongs to, and the messages and counters that record how it went. Every
 * field is public and also has a matching getter and setter, so callers may use either and see the
 * same value. The full constructor takes all twenty fields in declaration order. The empty
 * constructor leaves numbers at zero, booleans false and references null.
 */
package com.calratix.common.entity;

/**
 * One receipt print task: what to print (html), where (ip), and how it went (status 0 waiting, 1 success, 2 failed).
 * Fields are public; the DAO reads and writes them through the getters and setters.
 */
public class PrintTaskEntity {
    /**
     * Boxed Long, unlike the int fields, so a task can carry no id at all (null) rather than zero.
     */
    public Long id;
    public int shopId;
    public String taskName;
    public String printType;
    public int documentType;
    public int taskType;
    public String orderId;
    public String orderCreateTime;
    /**
     * Times are kept as text, with timestamp as a separate number; nothing in this class keeps
     * createTime and timestamp in step.
     */
    public String createTime;
    public long timestamp;
    public String html;
    public String ip;
    public String printerName;
    /**
     * Any int is accepted; neither the field nor setStatus checks that the value is one of the
     * known states.
     */
    public int status;
    public String message;
    public String errorMsg;
    /**
     * errorCount, printCount and rebootCount are plain counters: nothing here increments or bounds
     * them, so code that retries a task must update them itself.
     */
    public int errorCount;
    public int printCount;
    public int rebootCount;
    public boolean ignoreQuery;

    /**
     * Arguments are assigned by position, so swapping two of the same type, such as message and
     * errorMsg or two of the int counters, still compiles and silently stores values in the wrong
     * fields.
     */
    public PrintTaskEntity(Long id, int shopId, String taskName, String printType, int documentType, int taskType, String orderId, String orderCreateTime, String createTime, long timestamp, String html, String ip, String printerName, int status, String message, String errorMsg, int errorCount, int printCount, int rebootCount, boolean ignoreQuery) {
        this.id = id;
        this.shopId = shopId;
        this.taskName = taskName;
        this.printType = printType;
        this.documentType = documentType;
        this.taskType = taskType;
        this.orderId = orderId;
        this.orderCreateTime = orderCreateTime;
        this.createTime = createTime;
        this.timestamp = timestamp;
        this.html = html;
        this.ip = ip;
        this.printerName = printerName;
        this.status = status;
        this.message = message;
        this.errorMsg = errorMsg;
        this.errorCount = errorCount;
        this.printCount = printCount;
        this.rebootCount = rebootCount;
        this.ignoreQuery = ignoreQuery;
    }

    /**
     * Every field keeps its Java default, so status and all three counters start at 0 and
     * ignoreQuery at false.
     */
    public PrintTaskEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getPrintType() {
        return printType;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    public int getDocumentType() {
        return documentType;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public int getRebootCount() {
        return rebootCount;
    }

    public void setRebootCount(int rebootCount) {
        this.rebootCount = rebootCount;
    }

    /**
     * Uses the get prefix for this boolean, so anything that looks for an is-prefixed accessor
     * must call getIgnoreQuery instead.
     */
    public boolean getIgnoreQuery() {
        return ignoreQuery;
    }

    public void setIgnoreQuery(boolean ignoreQuery) {
        this.ignoreQuery = ignoreQuery;
    }
}
