/*
 * One advice record, with ids as ints that are 0 when unset and times held as text.
 */
package com.galdara.cosmetology.bean;

public class MedicalAdviceEntity {

    public int id;
    public int memberId;
    public String advice;
    public String createTime;
    public String operateTime;
    public int operatorId;
    public int processId;
}
