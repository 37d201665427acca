package com.galdara.cosmetology.bean;

public class OperationDetailEntity {

    /**
     * id : 1
     * processId : 1
     * csotTime : string
     * opsTime : string
     * advUserId : 0
     * advUserName : string
     * signatureUrl : string
     * memberId : 1
     * serviceName : string
     * actualPayment : 1500.5
     * coPersonnel : string
     * coPersonnelName : string
     * inIn : 1
     * status : 0
     * remark : string
     * createTime : string
     * operatorName : string
     */

    public int id;
    public int processId;
    public String csotTime;//开始时间
    public String opsTime;//结束时间
    public int advUserId;//医生id
    public String advUserName;//医生姓名
    public String signatureUrl;//手术签名
    public int memberId;//会员id
    public String serviceName;//手术服务
    /**
     * A double, so a payment such as 1500.5 keeps its fraction.
     */
    public double actualPayment;//实际支付
    public String coPersonnel;//医生组id
    public String coPersonnelName;//医生组
    public int inIn;//是否住院,1,否2,是
    public int status;//状态位，默认：0
    public String remark;//备注
    public String createTime;//创建时间
    public String operatorName;//操作人


    /**
     * Maps inIn to display text: 2 gives "是" and 1 gives "否". Any other value, including the
     * default 0, gives an empty string.
     */
    public String isInHospital() {
        if (inIn == 2) {
            return "是";
        }
        if (inIn == 1) {
            return "否";
        }
        return "";
    }
}
