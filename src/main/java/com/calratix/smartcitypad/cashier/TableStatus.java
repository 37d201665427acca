package com.calratix.smartcitypad.cashier;

/**
 * 0 空闲，1开台，2就餐中, 3 待清理
 */

public enum  TableStatus {
    NONE(-1), //没有设置状态:
    IDLE(0),  //空闲
    OPEN(1), //开台
    EATING(2), //就餐中
    DIRTY_TABLE(3);//待清理

    /**
     * Server code for the status; NONE uses -1 for "not set".
     */
    public int  status;
    TableStatus(int status) {
        this.status = status;
    }
}
