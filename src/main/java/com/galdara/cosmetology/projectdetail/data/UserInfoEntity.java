/*
 * Plain record of a member's profile and health answers, all held as strings with no validation.
 * UserInfoView reads the identity fields, gender, dataSource and introducer. gender and dataSource
 * hold numeric text that UserInfoView parses, so non-numeric values there make it throw. toString
 * prints every field in declaration order, with nulls shown as 'null' inside quotes.
 */
package com.galdara.cosmetology.projectdetail.data;

public class UserInfoEntity {
    public String idNumber;
    public String birthday;
    /**
     * Kept as text and shown unchanged, not worked out from birthday.
     */
    public String age;
    public String memberName;
    /**
     * UserInfoView reads 0 and 1 as the two gender labels and any other number as the undisclosed
     * label; a null or empty value skips parsing.
     */
    public String gender;
    /**
     * Numeric code; 9 and 10 also make UserInfoView add a row showing introducer.
     */
    public String dataSource;     // 来源

    public String standardWeight;
    public String temperature; //体温
    public String contactLenses;
    public String personalCharacter;
    public String makeup;
    public String skin;
    public String healthyState;
    public String pregnancy;
    public String pathological;
    public String effect;
    public String cosmeticEnvironment;
    public String menstrualCycle;
    public String generalDrugs;
    public String allergy;
    public String loseWeight;
    public String reason;
    public String lastPeriod;
    public String contactsPhone;
    public String mobile;
    public String menstrualPhysiology;
    public String historical;

    /**
     * Shown by UserInfoView only when dataSource is exactly "9" or "10".
     */
    public String introducer; // 介绍人
    public String introducerId; // 介绍人id

    @Override
    public String toString() {
        return "UserInfoEntity{" +
                "idNumber='" + idNumber + '\'' +
                ", birthday='" + birthday + '\'' +
                ", age='" + age + '\'' +
                ", memberName='" + memberName + '\'' +
                ", gender='" + gender + '\'' +
                ", dataSource='" + dataSource + '\'' +
                ", standardWeight='" + standardWeight + '\'' +
                ", temperature='" + temperature + '\'' +
                ", contactLenses='" + contactLenses + '\'' +
                ", personalCharacter='" + personalCharacter + '\'' +
                ", makeup='" + makeup + '\'' +
                ", skin='" + skin + '\'' +
                ", healthyState='" + healthyState + '\'' +
                ", pregnancy='" + pregnancy + '\'' +
                ", pathological='" + pathological + '\'' +
                ", effect='" + effect + '\'' +
                ", cosmeticEnvironment='" + cosmeticEnvironment + '\'' +
                ", menstrualCycle='" + menstrualCycle + '\'' +
                ", generalDrugs='" + generalDrugs + '\'' +
                ", allergy='" + allergy + '\'' +
                ", loseWeight='" + loseWeight + '\'' +
                ", reason='" + reason + '\'' +
                ", lastPeriod='" + lastPeriod + '\'' +
                ", contactsPhone='" + contactsPhone + '\'' +
                ", mobile='" + mobile + '\'' +
                ", menstrualPhysiology='" + menstrualPhysiology + '\'' +
                ", historical='" + historical + '\'' +
                ", introducer='" + introducer + '\'' +
                ", introducerId='" + introducerId + '\'' +
                '}';
    }
}
