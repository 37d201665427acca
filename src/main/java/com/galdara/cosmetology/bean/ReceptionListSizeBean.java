/*
 * Holds the three tab counts returned for the consultation board, wrapped in a data object.
 */
package com.galdara.cosmetology.bean;

/**
 * Response of medical/getReceptionListSize: the counts of the consultation board tabs.
 */
public class ReceptionListSizeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The counts are ints, so a count the source leaves out reads as 0 rather than null.
     */
    public static class DataBean {
        private int receivedListSize;
        private int isReceivedListSize;
        private int receiveCompleteLstSize;

        public int getReceivedListSize() {
            return receivedListSize;
        }

        public int getIsReceivedListSize() {
            return isReceivedListSize;
        }

        public int getReceiveCompleteLstSize() {
            return receiveCompleteLstSize;
        }
    }
}
