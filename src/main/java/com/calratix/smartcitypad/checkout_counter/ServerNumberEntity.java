/*
 * Response of the service head count report: a total as text plus a list of rows with waiter and
 * user names, counts as text and integer ids.
 */
package com.calratix.smartcitypad.checkout_counter;

import java.util.ArrayList;

public class ServerNumberEntity {

    public String countTotal;
    public ArrayList<DataList> dataList;

    public static class DataList {
        public String serviceCount;
        public String waiterName;
        public String achPay;
        public int waiterId;
        public String userName;
        public int userId;
    }
}
