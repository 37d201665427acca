/*
 * Holds one client consultation record as string fields with getters and setters. It also holds
 * one nested summary of a consultation and an untyped list of consultation entries. Every field
 * except those two is a String, so values such as age, height, weight, BMI and createTime are not
 * parsed or checked here; callers must convert them. No method does more than read or write its
 * own field.
 */
package com.galdara.cosmetology.bean;

import java.util.List;

public class ChangeToPatientsBean {

    /**
     * The upper-case name gives the accessors getBMI and setBMI. The value is stored as text, e.g.
     * "22.5", and nothing here calculates it from height and weight.
     */
    private String BMI;
    private String advOpinion;
    private String advUserId;
    private String advUserName;
    /**
     * Age is kept apart from birthday, and nothing here keeps the two consistent.
     */
    private String age;
    private String allergy;
    private String area;
    private String averageSleep;
    private String birthday;
    /**
     * Free text; no blood-pressure format is enforced.
     */
    private String bloodPressure;
    private String bodyRemark;
    private String bustWaistHips;
    /**
     * city and cityId are set independently, and changing one leaves the other as it was.
     */
    private String city;
    private String cityId;
    private String consultingId;
    private String contactLenses;
    private String contacts;
    private String contactsPhone;
    private String cosmeticEnvironment;
    /**
     * Kept as a raw string; no date parsing happens here.
     */
    private String createTime;
    private String dataSource;
    private String drugSensitive;
    private String effect;
    private String email;
    private String expandingId;
    private String gender;
    private String generalDrugs;
    private String glasses;
    private String healthyState;
    private String height;
    private String historical;
    private String idNumber;
    /**
     * These two fields start with a capital letter, unlike the rest, so their setters assign them
     * directly without this.
     */
    private String Stringroducer;
    private String StringroducerId;
    private String lastPeriod;
    private String livingEnvironment;
    private String loseWeight;
    private String makeup;
    private String maritalStatus;
    private String memberId;
    private String memberName;
    private String menstrualCycle;
    private String menstrualPhysiology;
    private String mobile;
    /**
     * A single nested record, separate from the consultingInfos list; it is null until set.
     */
    private NewConsultingInfosBean newConsultingInfos;
    private String otherEnvironment;
    private String otherPathological;
    private String pathological;
    private String personalCharacter;
    private String physicalActivity;
    private String pregnancy;
    private String processId;
    private String pulse;
    private String question;
    private String reason;
    private String remark;
    private String serviceId;
    private String serviceName;
    private String signatureUrl;
    private String skin;
    private String skinCondition;
    private String sleepQuality;
    private String sportPurpose;
    private String sports;
    /**
     * standardWeight, weight and weightGap are three independent strings; weightGap is not worked
     * out from the other two here.
     */
    private String standardWeight;
    private String temperature;
    private String weight;
    private String weightGap;
    private String weightHis;
    /**
     * The wildcard type lets a list of any element type be stored. Code reading through this field
     * sees elements only as Object.
     */
    private List<?> consultingInfos;

    /**
     * Like every getter here, this returns null until the matching setter runs or the object is
     * filled some other way.
     */
    public String getBMI() {
        return BMI;
    }

    public void setBMI(String BMI) {
        this.BMI = BMI;
    }

    public String getAdvOpinion() {
        return advOpinion;
    }

    public void setAdvOpinion(String advOpinion) {
        this.advOpinion = advOpinion;
    }

    /**
     * Nothing links this to newConsultingInfos.advUserId; the two can differ.
     */
    public String getAdvUserId() {
        return advUserId;
    }

    public void setAdvUserId(String advUserId) {
        this.advUserId = advUserId;
    }

    public String getAdvUserName() {
        return advUserName;
    }

    public void setAdvUserName(String advUserName) {
        this.advUserName = advUserName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAverageSleep() {
        return averageSleep;
    }

    public void setAverageSleep(String averageSleep) {
        this.averageSleep = averageSleep;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public void setBloodPressure(String bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public String getBodyRemark() {
        return bodyRemark;
    }

    public void setBodyRemark(String bodyRemark) {
        this.bodyRemark = bodyRemark;
    }

    public String getBustWaistHips() {
        return bustWaistHips;
    }

    public void setBustWaistHips(String bustWaistHips) {
        this.bustWaistHips = bustWaistHips;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getConsultingId() {
        return consultingId;
    }

    public void setConsultingId(String consultingId) {
        this.consultingId = consultingId;
    }

    public String getContactLenses() {
        return contactLenses;
    }

    public void setContactLenses(String contactLenses) {
        this.contactLenses = contactLenses;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getCosmeticEnvironment() {
        return cosmeticEnvironment;
    }

    public void setCosmeticEnvironment(String cosmeticEnvironment) {
        this.cosmeticEnvironment = cosmeticEnvironment;
    }

    /**
     * Separate from the nested record's createTime; setting one leaves the other untouched.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDrugSensitive() {
        return drugSensitive;
    }

    public void setDrugSensitive(String drugSensitive) {
        this.drugSensitive = drugSensitive;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getExpandingId() {
        return expandingId;
    }

    public void setExpandingId(String expandingId) {
        this.expandingId = expandingId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGeneralDrugs() {
        return generalDrugs;
    }

    public void setGeneralDrugs(String generalDrugs) {
        this.generalDrugs = generalDrugs;
    }

    public String getGlasses() {
        return glasses;
    }

    public void setGlasses(String glasses) {
        this.glasses = glasses;
    }

    public String getHealthyState() {
        return healthyState;
    }

    public void setHealthyState(String healthyState) {
        this.healthyState = healthyState;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHistorical() {
        return historical;
    }

    public void setHistorical(String historical) {
        this.historical = historical;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    /**
     * The accessor name follows the field's odd spelling, so callers must use getStringroducer
     * exactly.
     */
    public String getStringroducer() {
        return Stringroducer;
    }

    /**
     * The parameter starts with a lower-case letter, so it does not shadow the capitalised field
     * and no this. is needed.
     */
    public void setStringroducer(String stringroducer) {
        Stringroducer = stringroducer;
    }

    /**
     * Returns the stored string as is; nothing links it to the Stringroducer value.
     */
    public String getStringroducerId() {
        return StringroducerId;
    }

    /**
     * Assigns the field directly, just like setStringroducer.
     */
    public void setStringroducerId(String stringroducerId) {
        StringroducerId = stringroducerId;
    }

    public String getLastPeriod() {
        return lastPeriod;
    }

    public void setLastPeriod(String lastPeriod) {
        this.lastPeriod = lastPeriod;
    }

    public String getLivingEnvironment() {
        return livingEnvironment;
    }

    public void setLivingEnvironment(String livingEnvironment) {
        this.livingEnvironment = livingEnvironment;
    }

    public String getLoseWeight() {
        return loseWeight;
    }

    public void setLoseWeight(String loseWeight) {
        this.loseWeight = loseWeight;
    }

    public String getMakeup() {
        return makeup;
    }

    public void setMakeup(String makeup) {
        this.makeup = makeup;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    /**
     * The outer memberId and newConsultingInfos.memberId are stored separately; nothing here
     * checks that they match.
     */
    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMenstrualCycle() {
        return menstrualCycle;
    }

    public void setMenstrualCycle(String menstrualCycle) {
        this.menstrualCycle = menstrualCycle;
    }

    public String getMenstrualPhysiology() {
        return menstrualPhysiology;
    }

    public void setMenstrualPhysiology(String menstrualPhysiology) {
        this.menstrualPhysiology = menstrualPhysiology;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the same nested object that is stored, so changes made through it show up in this
     * record.
     */
    public NewConsultingInfosBean getNewConsultingInfos() {
        return newConsultingInfos;
    }

    /**
     * Replaces the nested record as a whole; passing null clears it.
     */
    public void setNewConsultingInfos(NewConsultingInfosBean newConsultingInfos) {
        this.newConsultingInfos = newConsultingInfos;
    }

    public String getOtherEnvironment() {
        return otherEnvironment;
    }

    public void setOtherEnvironment(String otherEnvironment) {
        this.otherEnvironment = otherEnvironment;
    }

    public String getOtherPathological() {
        return otherPathological;
    }

    public void setOtherPathological(String otherPathological) {
        this.otherPathological = otherPathological;
    }

    public String getPathological() {
        return pathological;
    }

    public void setPathological(String pathological) {
        this.pathological = pathological;
    }

    public String getPersonalCharacter() {
        return personalCharacter;
    }

    public void setPersonalCharacter(String personalCharacter) {
        this.personalCharacter = personalCharacter;
    }

    public String getPhysicalActivity() {
        return physicalActivity;
    }

    public void setPhysicalActivity(String physicalActivity) {
        this.physicalActivity = physicalActivity;
    }

    public String getPregnancy() {
        return pregnancy;
    }

    public void setPregnancy(String pregnancy) {
        this.pregnancy = pregnancy;
    }

    /**
     * Not checked against newConsultingInfos.processId.
     */
    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * serviceId and serviceName are stored apart, and nothing here checks that they belong
     * together.
     */
    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getSignatureUrl() {
        return signatureUrl;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public String getSkinCondition() {
        return skinCondition;
    }

    public void setSkinCondition(String skinCondition) {
        this.skinCondition = skinCondition;
    }

    public String getSleepQuality() {
        return sleepQuality;
    }

    public void setSleepQuality(String sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    public String getSportPurpose() {
        return sportPurpose;
    }

    public void setSportPurpose(String sportPurpose) {
        this.sportPurpose = sportPurpose;
    }

    public String getSports() {
        return sports;
    }

    public void setSports(String sports) {
        this.sports = sports;
    }

    public String getStandardWeight() {
        return standardWeight;
    }

    public void setStandardWeight(String standardWeight) {
        this.standardWeight = standardWeight;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightGap() {
        return weightGap;
    }

    public void setWeightGap(String weightGap) {
        this.weightGap = weightGap;
    }

    public String getWeightHis() {
        return weightHis;
    }

    public void setWeightHis(String weightHis) {
        this.weightHis = weightHis;
    }

    /**
     * Returns the stored list object itself, so a caller can read the same elements this record
     * holds.
     */
    public List<?> getConsultingInfos() {
        return consultingInfos;
    }

    /**
     * Accepts a list of any element type because the field uses the wildcard type.
     */
    public void setConsultingInfos(List<?> consultingInfos) {
        this.consultingInfos = consultingInfos;
    }

    /**
     * A static nested class, so it can be created without an outer record. Its memberId, processId
     * and serviceId repeat outer fields but are never copied from them.
     */
    public static class NewConsultingInfosBean {

        private String advUserId;
        private String advUserName;
        private String createTime;
        /**
         * id exists only in the nested record and has no matching field in the outer class.
         */
        private String id;
        private String memberId;
        private String processId;
        private String serviceId;
        private String serviceName;

        public String getAdvUserId() {
            return advUserId;
        }

        public void setAdvUserId(String advUserId) {
            this.advUserId = advUserId;
        }

        public String getAdvUserName() {
            return advUserName;
        }

        public void setAdvUserName(String advUserName) {
            this.advUserName = advUserName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Returns null until setId runs or the object is filled some other way.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getProcessId() {
            return processId;
        }

        public void setProcessId(String processId) {
            this.processId = processId;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }
    }
}
