/*
 * Holds one member's account and card details and makes them Parcelable so the object can be
 * passed between Android components. writeToParcel writes the fields in a fixed order, mixing
 * writeInt and writeString. The protected Parcel constructor reads them back with the matching
 * call at each position, and CREATOR is how Android reaches that constructor.
 */
package com.galdara.cosmetology.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IntroducerEntity implements Parcelable {

    public int usableInterest;

    public String birthday;
    public String memberPwd;
    public String cardName;
    public int gender;
    public String businessName;
    public String businessId;
    public int memberId;
    public String memberName;
    public String cardNumber;
    public int STATUS;
    public int balance;
    public int merchantId;
    public int shopId;
    public String responsibleName;
    public int referralMoney;
    public int cardType;
    public String identityCard;
    public String memberPayPwd;
    public String mobile;
    public int isFans;
    public String userId;//会员id
    public String lunarBirthday;
    public int finance;
    public String createTime;
    public String likeBusinessId;


    public IntroducerEntity() {
    }

    /**
     * Fills only userId and memberName; int fields stay 0 and other strings null, and all of them
     * are still parcelled.
     */
    public IntroducerEntity(String userId, String memberName) {
        this.userId = userId;
        this.memberName = memberName;
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here does not follow declaration order; memberId, for instance, comes after
     * responsibleName, and usableInterest comes after isFans. The constructor's sequence, not the
     * declarations, is therefore the reference when adding a field. Types matter as well as order:
     * the fourth value is gender written as an int, and reading it with readString would misalign
     * every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.birthday);
        dest.writeString(this.memberPwd);
        dest.writeString(this.cardName);
        dest.writeInt(this.gender);
        dest.writeString(this.businessName);
        dest.writeString(this.businessId);
        dest.writeString(this.memberName);
        dest.writeInt(this.STATUS);
        dest.writeInt(this.balance);
        dest.writeInt(this.merchantId);
        dest.writeInt(this.shopId);
        dest.writeString(this.responsibleName);
        dest.writeInt(this.memberId);
        dest.writeInt(this.referralMoney);
        dest.writeInt(this.cardType);
        dest.writeString(this.mobile);
        dest.writeInt(this.isFans);
        dest.writeInt(this.usableInterest);
        dest.writeString(this.memberPayPwd);
        dest.writeString(this.identityCard);
        dest.writeString(this.userId);
        dest.writeString(this.lunarBirthday);
        dest.writeString(this.createTime);
        dest.writeString(this.likeBusinessId);
        dest.writeString(this.cardNumber);
        dest.writeInt(this.finance);
    }

    /**
     * Uses readString or readInt exactly where writeToParcel used the same type; a null String
     * comes back as null, and an int comes back as written, or 0 if it was never set.
     */
    protected IntroducerEntity(Parcel in) {
        this.birthday = in.readString();
        this.memberPwd = in.readString();
        this.cardName = in.readString();
        this.gender = in.readInt();
        this.businessName = in.readString();
        this.businessId = in.readString();
        this.memberName = in.readString();
        this.STATUS = in.readInt();
        this.balance = in.readInt();
        this.merchantId = in.readInt();
        this.shopId = in.readInt();
        this.responsibleName = in.readString();
        this.memberId = in.readInt();
        this.referralMoney = in.readInt();
        this.cardType = in.readInt();
        this.mobile = in.readString();
        this.isFans = in.readInt();
        this.usableInterest = in.readInt();
        this.memberPayPwd = in.readString();
        this.identityCard = in.readString();
        this.userId = in.readString();
        this.lunarBirthday = in.readString();
        this.createTime = in.readString();
        this.likeBusinessId = in.readString();
        this.cardNumber = in.readString();
        this.finance = in.readInt();
    }

    /**
     * Android looks up this static field by name to unparcel instances and arrays.
     */
    public static final Creator<IntroducerEntity> CREATOR = new Creator<IntroducerEntity>() {
        @Override
        public IntroducerEntity createFromParcel(Parcel source) {
            return new IntroducerEntity(source);
        }

        @Override
        public IntroducerEntity[] newArray(int size) {
            return new IntroducerEntity[size];
        }
    };

}
