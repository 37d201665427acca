/*
 * Holds one charge record as delivered by the charge-record list request and lets it travel
 * between components as a Parcelable. Most fields are kept as strings, and the adapter parses sex,
 * age and actualPay itself. payType is the only int and holds the payment code that the adapter
 * maps to a label. The Parcel constructor and writeToParcel must list the fields in exactly the
 * same order and with the same types, because a Parcel stores values by position, not by name.
 */
package com.galdara.cosmetology.ui.charge_manage.charge_record;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargeRecordEntity implements Parcelable {

    private String consumeTime;
    private String treatmentProject;
    private String sex;
    private String count;
    private String memberName;
    private String allergy;
    private String advUserId;
    private String operator;
    private String advUserName;
    private int payType;
    private String phone;
    private String presaleId;
    private String age;
    private String actualPay;
    private String memberId;

    /**
     * Creates a record with every string null and payType 0; 0 is also the code the adapter shows
     * as 本金支付.
     */
    public ChargeRecordEntity() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. Swapping two readString calls
     * would silently put one field's value into another, and moving readInt would misalign every
     * later field.
     */
    protected ChargeRecordEntity(Parcel in) {
        consumeTime = in.readString();
        treatmentProject = in.readString();
        sex = in.readString();
        count = in.readString();
        memberName = in.readString();
        allergy = in.readString();
        advUserId = in.readString();
        operator = in.readString();
        advUserName = in.readString();
        // payType is read with readInt to match its writeInt and sits tenth, between advUserName
        // and phone.
        payType = in.readInt();
        phone = in.readString();
        presaleId = in.readString();
        age = in.readString();
        actualPay = in.readString();
        memberId = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild records from a Parcel, and newArray lets it allocate typed
     * arrays of a given size.
     */
    public static final Creator<ChargeRecordEntity> CREATOR = new Creator<ChargeRecordEntity>() {
        @Override
        public ChargeRecordEntity createFromParcel(Parcel in) {
            return new ChargeRecordEntity(in);
        }

        @Override
        public ChargeRecordEntity[] newArray(int size) {
            return new ChargeRecordEntity[size];
        }
    };

    public String getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getTreatmentProject() {
        return treatmentProject;
    }

    public void setTreatmentProject(String treatmentProject) {
        this.treatmentProject = treatmentProject;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getAdvUserId() {
        return advUserId;
    }

    public void setAdvUserId(String advUserId) {
        this.advUserId = advUserId;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getAdvUserName() {
        return advUserName;
    }

    public void setAdvUserName(String advUserName) {
        this.advUserName = advUserName;
    }

    /**
     * Payment code; the adapter labels the values 0 to 7, and any other value gets no label.
     */
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPresaleId() {
        return presaleId;
    }

    public void setPresaleId(String presaleId) {
        this.presaleId = presaleId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getActualPay() {
        return actualPay;
    }

    public void setActualPay(String actualPay) {
        this.actualPay = actualPay;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all fifteen fields, and a null string passes through writeString and comes back
        // as null. A new field must be added here and in the Parcel constructor at the same
        // position.
        dest.writeString(consumeTime);
        dest.writeString(treatmentProject);
        dest.writeString(sex);
        dest.writeString(count);
        dest.writeString(memberName);
        dest.writeString(allergy);
        dest.writeString(advUserId);
        dest.writeString(operator);
        dest.writeString(advUserName);
        dest.writeInt(payType);
        dest.writeString(phone);
        dest.writeString(presaleId);
        dest.writeString(age);
        dest.writeString(actualPay);
        dest.writeString(memberId);
    }
}
