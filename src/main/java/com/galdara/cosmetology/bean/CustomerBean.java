/*
 * Carries one customer's profile and health questionnaire as public String fields, plus a list of
 * consultation records, and lets Android pass it between components as a Parcelable. writeToParcel
 * flattens the fields into a Parcel in one fixed order. The protected Parcel constructor reads
 * them back in that same order, and CREATOR is the entry point Android calls to rebuild instances.
 * The two public constructors create either an empty record or one that only knows memberId and
 * memberName.
 */
package com.galdara.cosmetology.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and mutable with no validation, and any of them may be null; every value is
 * held as text, even ones named for numbers or dates such as age, weight or birthday.
 */
public class CustomerBean implements Parcelable {


    /**
     * Leaves every field null, consultingInfos included, so callers fill fields directly
     * afterwards.
     */
    public CustomerBean() {

    }

    /**
     * Builds a minimal record that knows only memberId and its display name; all other fields,
     * consultingInfos included, stay null.
     */
    public CustomerBean(String memberId, String memberName) {
        this.memberId = memberId;
        this.memberName = memberName;
    }

    /**
     * 患者药物过敏
     */
    public String drugSensitive;
    /**
     * 患者口服药情况
     */
    public String generalDrugs;
    /**
     * 患者是否近期戴隐形眼镜
     */
    public String contactLenses;
    /**
     * 患者平时口服药物
     */
    public String pathological;
    /**
     * 戒烟
     */
    public String loseWeight;
    /**
     * 成功戒烟时间
     */
    public String effect;
    /**
     * 是否在化妆
     */
    public String makeup;
    /**
     * 化妆状态(妆容、类型、化妆品)
     */
    public String cosmeticEnvironment;
    /**
     * 洗面奶品牌
     */
    public String livingEnvironment;
    /**
     * 护肤品/面霜品牌
     */
    public String otherEnvironment;
    /**
     * 月经初潮时间
     */
    public String menstrualPhysiology;
    /**
     * 月经周期/量/经期
     */
    public String menstrualCycle;
    /**
     * 末次月经
     */
    public String lastPeriod;
    /**
     * 手术、过敏、近期用药
     */
    public String historical;
    /**
     * 既往就医经历
     */
    public String sportPurpose;
    /**
     * 既往化妆品过敏情况
     */
    public String allergy;

    public String email;
    /**
     * 体脂率
     */
    public String BMI;
    /**
     * 腰臀比
     */
    public String bustWaistHips;
    /**
     * 经期状况
     */
    public String pulse;
    /**
     * 身材问题
     */
    public String weightGap;

    /**
     * Fields from here on have no description but are parcelled like the ones above. Adding a
     * field means adding it to both writeToParcel and the Parcel constructor at the same position.
     */
    public String reason;
    public String bodyRemark;
    public String cityId;
    public String standardWeight;
    public String skinCondition;
    public String consultingId;
    public String introducerId;
    public String caseId;
    public String healthyState;
    public String pregnancy;
    public String weight;
    public String contactsPhone;
    public String expandingId;
    public String dataSource;
    public String weightHis;
    public String maritalStatus;
    public String birthday;
    public String bloodPressure;
    public String gender;
    public String city;
    public String signatureUrl;
    public String skin;
    public String memberName;
    public String advUserId;
    public String advUserName;
    public String remark;
    public String idNumber;
    public String physicalActivity;
    public String advOpinion;
    public String glasses;
    public String temperature;
    public String serviceId;
    public String serviceName;
    public String personalCharacter;
    public String sports;
    public String question;
    public String sleepQuality;
    public String mobile;
    public String createTime;
    public String contacts;
    public String age;
    public String area;
    public String userId;
    public String memberId;
    public String introducer;
    public String averageSleep;
    public String otherPathological;
    public String height;
    /**
     * Unlike the String fields, this list goes through Parcel.writeList, which relies on
     * ConsultingInfosBean being Serializable.
     */
    public List<ConsultingInfosBean> consultingInfos;

    /**
     * Returns 0 because the parcel holds only strings and a list, with no file descriptors that
     * would need the CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each String field once and the list last; this order is the wire format and must stay
     * exactly in step with the Parcel constructor. For example, makeup goes first and reason
     * second, so the constructor reads makeup first. Swapping two writes without swapping the
     * reads would put each value into the other's field with no error, since both are strings. The
     * flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.makeup);
        dest.writeString(this.reason);
        dest.writeString(this.bodyRemark);
        dest.writeString(this.livingEnvironment);
        dest.writeString(this.introducer);
        dest.writeString(this.averageSleep);
        dest.writeString(this.historical);
        dest.writeString(this.otherPathological);
        dest.writeString(this.cityId);
        dest.writeString(this.standardWeight);
        dest.writeString(this.skinCondition);
        dest.writeString(this.consultingId);
        dest.writeString(this.introducerId);
        dest.writeString(this.caseId);
        dest.writeString(this.cosmeticEnvironment);
        dest.writeString(this.memberId);
        dest.writeString(this.height);
        dest.writeString(this.healthyState);
        dest.writeString(this.pathological);
        dest.writeString(this.menstrualPhysiology);
        dest.writeString(this.pregnancy);
        dest.writeString(this.allergy);
        dest.writeString(this.weight);
        dest.writeString(this.contactsPhone);
        dest.writeString(this.expandingId);
        dest.writeString(this.loseWeight);
        dest.writeString(this.effect);
        dest.writeString(this.dataSource);
        dest.writeString(this.weightHis);
        dest.writeString(this.maritalStatus);
        dest.writeString(this.otherEnvironment);
        dest.writeString(this.birthday);
        dest.writeString(this.bloodPressure);
        dest.writeString(this.sportPurpose);
        dest.writeString(this.gender);
        dest.writeString(this.city);
        dest.writeString(this.signatureUrl);
        dest.writeString(this.skin);
        dest.writeString(this.memberName);
        dest.writeString(this.advUserId);
        dest.writeString(this.advUserName);
        dest.writeString(this.remark);
        dest.writeString(this.idNumber);
        dest.writeString(this.physicalActivity);
        dest.writeString(this.menstrualCycle);
        dest.writeString(this.advOpinion);
        dest.writeString(this.generalDrugs);
        dest.writeString(this.glasses);
        dest.writeString(this.temperature);
        dest.writeString(this.lastPeriod);
        dest.writeString(this.serviceId);
        dest.writeString(this.serviceName);
        dest.writeString(this.drugSensitive);
        dest.writeString(this.email);
        dest.writeString(this.BMI);
        dest.writeString(this.personalCharacter);
        dest.writeString(this.sports);
        dest.writeString(this.question);
        dest.writeString(this.sleepQuality);
        dest.writeString(this.mobile);
        dest.writeString(this.contactLenses);
        dest.writeString(this.bustWaistHips);
        dest.writeString(this.createTime);
        dest.writeString(this.pulse);
        dest.writeString(this.weightGap);
        dest.writeString(this.contacts);
        dest.writeString(this.age);
        dest.writeString(this.area);
        dest.writeString(this.userId);
        // Written last and read last; for a Serializable element, Parcel's generic value path
        // stores it with Java serialization.
        dest.writeList(this.consultingInfos);
    }

    /**
     * Restores an instance by reading values in exactly the order writeToParcel wrote them;
     * readString gives back null wherever a null was written. It is protected, so outside code
     * goes through CREATOR.
     */
    protected CustomerBean(Parcel in) {
        this.makeup = in.readString();
        this.reason = in.readString();
        this.bodyRemark = in.readString();
        this.livingEnvironment = in.readString();
        this.introducer = in.readString();
        this.averageSleep = in.readString();
        this.historical = in.readString();
        this.otherPathological = in.readString();
        this.cityId = in.readString();
        this.standardWeight = in.readString();
        this.skinCondition = in.readString();
        this.consultingId = in.readString();
        this.introducerId = in.readString();
        this.caseId = in.readString();
        this.cosmeticEnvironment = in.readString();
        this.memberId = in.readString();
        this.height = in.readString();
        this.healthyState = in.readString();
        this.pathological = in.readString();
        this.menstrualPhysiology = in.readString();
        this.pregnancy = in.readString();
        this.allergy = in.readString();
        this.weight = in.readString();
        this.contactsPhone = in.readString();
        this.expandingId = in.readString();
        this.loseWeight = in.readString();
        this.effect = in.readString();
        this.dataSource = in.readString();
        this.weightHis = in.readString();
        this.maritalStatus = in.readString();
        this.otherEnvironment = in.readString();
        this.birthday = in.readString();
        this.bloodPressure = in.readString();
        this.sportPurpose = in.readString();
        this.gender = in.readString();
        this.city = in.readString();
        this.signatureUrl = in.readString();
        this.skin = in.readString();
        this.memberName = in.readString();
        this.advUserId = in.readString();
        this.advUserName = in.readString();
        this.remark = in.readString();
        this.idNumber = in.readString();
        this.physicalActivity = in.readString();
        this.menstrualCycle = in.readString();
        this.advOpinion = in.readString();
        this.generalDrugs = in.readString();
        this.glasses = in.readString();
        this.temperature = in.readString();
        this.lastPeriod = in.readString();
        this.serviceId = in.readString();
        this.serviceName = in.readString();
        this.drugSensitive = in.readString();
        this.email = in.readString();
        this.BMI = in.readString();
        this.personalCharacter = in.readString();
        this.sports = in.readString();
        this.question = in.readString();
        this.sleepQuality = in.readString();
        this.mobile = in.readString();
        this.contactLenses = in.readString();
        this.bustWaistHips = in.readString();
        this.createTime = in.readString();
        this.pulse = in.readString();
        this.weightGap = in.readString();
        this.contacts = in.readString();
        this.age = in.readString();
        this.area = in.readString();
        this.userId = in.readString();
        // readList appends into an existing list rather than returning one, so the list has to
        // exist before the call. Elements are loaded with the ConsultingInfosBean class loader so
        // their class can be resolved.
        this.consultingInfos = new ArrayList();
        in.readList(this.consultingInfos, ConsultingInfosBean.class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR to rebuild objects from a Parcel, so its name,
     * public and static modifiers must stay as they are.
     */
    public static final Creator<CustomerBean> CREATOR = new Creator<CustomerBean>() {
        // Delegates to the protected constructor, which consumes the parcel in writeToParcel's
        // order.
        @Override
        public CustomerBean createFromParcel(Parcel source) {
            return new CustomerBean(source);
        }

        // Returns a typed array of the requested size with every slot null, used when Android
        // unparcels arrays of this class.
        @Override
        public CustomerBean[] newArray(int size) {
            return new CustomerBean[size];
        }
    };

    /**
     * One consultation entry. It is Serializable rather than Parcelable, which is what lets the
     * outer class hand the list to writeList and readList; its int ids are 0 when not set.
     */
    public static class ConsultingInfosBean implements Serializable {
        /**
         * id : 1
         * memberId : 1
         * serviceId : 1
         * serviceName : 服务1
         * advUserId : 1
         * advUserName : 顾问1
         * createTime : 2018-01-01 09:00:00
         * remark : 备注
         * processId : 1
         */

        public int id;
        public int memberId;
        public int serviceId;
        public String serviceName;
        public int advUserId;
        public String advUserName;
        public String createTime;
        public String remark;
        /**
         * Typed as Object, so it holds whatever value is assigned without a type check; readers
         * test its runtime type before casting.
         */
        public Object processId;


    }
}
