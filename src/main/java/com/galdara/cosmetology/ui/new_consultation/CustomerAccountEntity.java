/*
 * Carries a customer's account details between screens in a Parcel. The fields are written and
 * read back in one fixed order, and are read through getters only.
 */
package com.galdara.cosmetology.ui.new_consultation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A customer with their account: allergy "0" means none, count is the number of visits (more than 1
 * is a return visit), princapal the balance of the account named accountName.
 */
public class CustomerAccountEntity implements Parcelable {

    private String memberId;
    private String subaccountId;
    private String memberName;
    private String age;
    private String gender;
    private String mobile;
    private String allergy;
    /**
     * The visit count is kept as a string; callers must parse it before comparing it with 1.
     */
    private String count;
    /**
     * The balance is kept as a string and is not parsed here.
     */
    private String princapal;
    private String accountName;

    public CustomerAccountEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any change of order or an
     * added field must be made in both places.
     */
    protected CustomerAccountEntity(Parcel in) {
        memberId = in.readString();
        subaccountId = in.readString();
        memberName = in.readString();
        age = in.readString();
        gender = in.readString();
        mobile = in.readString();
        allergy = in.readString();
        count = in.readString();
        princapal = in.readString();
        accountName = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild the object from a Parcel.
     */
    public static final Creator<CustomerAccountEntity> CREATOR = new Creator<CustomerAccountEntity>() {
        @Override
        public CustomerAccountEntity createFromParcel(Parcel in) {
            return new CustomerAccountEntity(in);
        }

        @Override
        public CustomerAccountEntity[] newArray(int size) {
            return new CustomerAccountEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written in a fixed order, memberId to accountName; a null field is written
        // as null and reads back as null.
        dest.writeString(memberId);
        dest.writeString(subaccountId);
        dest.writeString(memberName);
        dest.writeString(age);
        dest.writeString(gender);
        dest.writeString(mobile);
        dest.writeString(allergy);
        dest.writeString(count);
        dest.writeString(princapal);
        dest.writeString(accountName);
    }

    /**
     * Getters only: fields are set through the Parcel constructor or by field access from outside
     * the class.
     */
    public String getMemberId() {
        return memberId;
    }

    public String getSubaccountId() {
        return subaccountId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAllergy() {
        return allergy;
    }

    public String getCount() {
        return count;
    }

    public String getPrincapal() {
        return princapal;
    }

    public String getAccountName() {
        return accountName;
    }
}
