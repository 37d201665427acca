/*
 * Holds one customer's record as plain mutable values. These cover contact and identity details,
 * health, body and lifestyle answers, consultant and introducer data, one nested
 * current-consultation record and a list of past consultation records. Nothing here computes,
 * validates or links values: each setter stores its argument, each getter returns it, and every
 * field is null (or 0 for the int fields of ConsultationHistory) until set. Almost every value,
 * including ages, weights and dates, is a String, so callers must parse and format them. Both
 * nested classes are static, so they can be built and filled without an outer instance.
 */
package com.galdara.cosmetology.ui.new_consultation.customer_info_item;

import java.util.List;

public class CustomerBaseInfoEntity {


    /**
     * area, city, cityId, area1 and area2 are set one by one with no link between them. Code that
     * changes a location must update each related field itself, or they will disagree.
     */
    private String area;
    private String remark;
    private String city;
    /**
     * memberName and memberId are independent strings; changing the name through setMemberName
     * does not touch the id.
     */
    private String memberName;
    private String expandingId;
    /**
     * advUserId and advUserName also appear in NewConsultingInfosBean and, with an int id, in
     * ConsultationHistory. The copies are separate fields, and none is updated when another
     * changes.
     */
    private String advUserId;
    private String idNumber;
    /**
     * Held as a String here but as an int in ConsultationHistory, so matching a history entry to
     * this customer needs a conversion, e.g. "12" against 12.
     */
    private String memberId;
    private String advUserName;
    private String mobile;
    private String cityId;
    private String healthyState;
    private String area1;
    private String area2;
    private String gender;
    /**
     * age and birthday are stored separately; setting a birthday does not recompute the age.
     */
    private String age;
    private String birthday;
    private String maritalStatus;
    private String email;
    /**
     * count is a String, so a caller needing a number must parse it and handle null or empty text,
     * which Integer.parseInt rejects.
     */
    private String count;
    private String contacts;
    private String contactsPhone;
    private String dataSource;
    /**
     * The nested record is held by reference: the getter returns the same object the setter
     * received, so changes made through either side show in this entity.
     */
    private NewConsultingInfosBean newConsultingInfos;


    /**
     * serviceId is a String here and in NewConsultingInfosBean but an int in ConsultationHistory.
     */
    private String serviceId;
    private String pathological;
    private String otherPathological;
    private String drugSensitive;
    private String generalDrugs;
    private String effect;
    private String reason;
    /**
     * Body measurements are kept as text with no unit or range check; any String, including an
     * empty one, is accepted.
     */
    private String weight;
    private String bustWaistHips;
    private String bodyRemark;
    private String consultingId;
    private String caseId;
    /**
     * The history list is held by reference and stays null until set, so callers must check for
     * null before iterating.
     */
    private List<ConsultationHistory> consultingInfos;
    private String createTime;

    /**
     * BMI, standardWeight and weightGap are stored, not derived. After setWeight("60") or
     * setHeight("170"), they still return their earlier values until they are set too.
     */
    private String BMI;
    private String height;
    private String loseWeight;
    private String menstrualCycle;
    private String menstrualPhysiology;
    private String otherRemark;
    /**
     * signatureUrl is stored exactly as given; nothing here checks its form.
     */
    private String signatureUrl;
    private String standardWeight;
    private String weightGap;
    private String weightHis;


    /**
     * Accessors may come before their field, because Java allows a field to be declared anywhere
     * in the class body.
     */
    public String getMakeup() {
        return makeup;
    }

    public void setMakeup(String makeup) {
        this.makeup = makeup;
    }


    private String makeup;
    /**
     * lastPeriod is a String like the other date-like fields, so no date parsing happens on set or
     * get.
     */
    private String lastPeriod;
    private String pregnancy;
    private String advOpinion;
    /**
     * Short upper-case names keep their exact casing in the accessor names, as in getJY and setJY.
     */
    private String JY;
    private String MS;
    private String HS;
    private String personalCharacter;
    private String cosmeticEnvironment;
    private String otherEnvironment;
    private String livingEnvironment;
    private String sportPurpose;
    private String sports;
    private String physicalActivity;
    private String glasses;
    private String contactLenses;
    private String ZL;
    private String JC;
    /**
     * temperature, bloodPressure and pulse are Strings with no numeric check, so a reading such as
     * "36.5" must be parsed by whoever uses it.
     */
    private String temperature;
    private String bloodPressure;
    private String pulse;
    private String averageSleep;
    private String sleepQuality;
    private String allergy;
    private String skin;
    private String question;

    /**
     * This setter and getPathological sit far apart in the class, as do setMS and getMS, so search
     * by field name to find both.
     */
    public void setPathological(String pathological) {
        this.pathological = pathological;
    }

    public void setMS(String MS) {
        this.MS = MS;
    }


    /**
     * historical is a separate String with its own getter and setter and no link to
     * consultingInfos.
     */
    private String historical;

    public String getHistorical() {
        return historical;
    }

    public void setHistorical(String historical) {
        this.historical = historical;
    }

    private String serviceName;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * skinCondition and skin are two separate fields; setting one leaves the other unchanged.
     */
    public String getSkinCondition() {
        return skinCondition;
    }

    public void setSkinCondition(String skinCondition) {
        this.skinCondition = skinCondition;
    }

    private String skinCondition;


    public String getIntroducer() {
        return introducer;
    }

    public void setIntroducer(String introducer) {
        this.introducer = introducer;
    }

    public String getIntroducerId() {
        return introducerId;
    }

    public void setIntroducerId(String introducerId) {
        this.introducerId = introducerId;
    }

    /**
     * introducer and introducerId are set independently, so a caller that changes the introducer
     * must also set its id to keep them matching.
     */
    private String introducer;
    private String introducerId;

    /**
     * Returns null until setNewConsultingInfos is called.
     */
    public NewConsultingInfosBean getNewConsultingInfos() {
        return newConsultingInfos;
    }

    public void setNewConsultingInfos(NewConsultingInfosBean newConsultingInfos) {
        this.newConsultingInfos = newConsultingInfos;
    }

    public String getOtherEnvironment() {
        return otherEnvironment;
    }

    public void setOtherEnvironment(String otherEnvironment) {
        this.otherEnvironment = otherEnvironment;
    }

    public String getAverageSleep() {
        return averageSleep;
    }

    public void setAverageSleep(String averageSleep) {
        this.averageSleep = averageSleep;
    }

    /**
     * A nested record whose fields are all Strings, including its ids. Several of its names
     * (memberId, serviceId, advUserId, serviceName, advUserName, remark, createTime) repeat fields
     * of the outer class, but they are held apart, so the two copies can differ.
     */
    public static class NewConsultingInfosBean {
        /**
         * id : string
         * memberId : string
         * processId : string
         * createTime : string
         * serviceId : string
         * advUserId : string
         * serviceName : string
         * advUserName : string
         * remark : string
         */

        private String id;
        /**
         * These ids are Strings here, unlike the int ids of ConsultationHistory, so the same id
         * compares equal only after one side is converted.
         */
        private String memberId;
        private String processId;
        private String createTime;
        private String serviceId;
        private String advUserId;
        private String serviceName;
        private String advUserName;
        /**
         * This remark is separate from the outer class's remark field.
         */
        private String remark;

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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getAdvUserId() {
            return advUserId;
        }

        public void setAdvUserId(String advUserId) {
            this.advUserId = advUserId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getAdvUserName() {
            return advUserName;
        }

        public void setAdvUserName(String advUserName) {
            this.advUserName = advUserName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getExpandingId() {
        return expandingId;
    }

    public void setExpandingId(String expandingId) {
        this.expandingId = expandingId;
    }

    public String getAdvUserId() {
        return advUserId;
    }

    public void setAdvUserId(String advUserId) {
        this.advUserId = advUserId;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getAdvUserName() {
        return advUserName;
    }

    public void setAdvUserName(String advUserName) {
        this.advUserName = advUserName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getHealthyState() {
        return healthyState;
    }

    public void setHealthyState(String healthyState) {
        this.healthyState = healthyState;
    }

    public String getArea1() {
        return area1;
    }

    public void setArea1(String area1) {
        this.area1 = area1;
    }

    public String getArea2() {
        return area2;
    }

    public void setArea2(String area2) {
        this.area2 = area2;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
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

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getPathological() {
        return pathological;
    }


    public String getOtherPathological() {
        return otherPathological;
    }

    public void setOtherPathological(String otherPathological) {
        this.otherPathological = otherPathological;
    }

    public String getDrugSensitive() {
        return drugSensitive;
    }

    public void setDrugSensitive(String drugSensitive) {
        this.drugSensitive = drugSensitive;
    }

    public String getGeneralDrugs() {
        return generalDrugs;
    }

    public void setGeneralDrugs(String generalDrugs) {
        this.generalDrugs = generalDrugs;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBustWaistHips() {
        return bustWaistHips;
    }

    public void setBustWaistHips(String bustWaistHips) {
        this.bustWaistHips = bustWaistHips;
    }

    public String getBodyRemark() {
        return bodyRemark;
    }

    public void setBodyRemark(String bodyRemark) {
        this.bodyRemark = bodyRemark;
    }

    public String getConsultingId() {
        return consultingId;
    }

    public void setConsultingId(String consultingId) {
        this.consultingId = consultingId;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBMI() {
        return BMI;
    }

    public void setBMI(String BMI) {
        this.BMI = BMI;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLoseWeight() {
        return loseWeight;
    }

    public void setLoseWeight(String loseWeight) {
        this.loseWeight = loseWeight;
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

    public String getOtherRemark() {
        return otherRemark;
    }

    public void setOtherRemark(String otherRemark) {
        this.otherRemark = otherRemark;
    }

    public String getSignatureUrl() {
        return signatureUrl;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }

    public String getStandardWeight() {
        return standardWeight;
    }

    public void setStandardWeight(String standardWeight) {
        this.standardWeight = standardWeight;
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


    public String getLastPeriod() {
        return lastPeriod;
    }

    public void setLastPeriod(String lastPeriod) {
        this.lastPeriod = lastPeriod;
    }

    public String getPregnancy() {
        return pregnancy;
    }

    public void setPregnancy(String pregnancy) {
        this.pregnancy = pregnancy;
    }

    public String getAdvOpinion() {
        return advOpinion;
    }

    public void setAdvOpinion(String advOpinion) {
        this.advOpinion = advOpinion;
    }

    public String getJY() {
        return JY;
    }

    public void setJY(String JY) {
        this.JY = JY;
    }

    public String getMS() {
        return MS;
    }

    public String getHS() {
        return HS;
    }

    public void setHS(String HS) {
        this.HS = HS;
    }

    public String getPersonalCharacter() {
        return personalCharacter;
    }

    public void setPersonalCharacter(String personalCharacter) {
        this.personalCharacter = personalCharacter;
    }

    public String getCosmeticEnvironment() {
        return cosmeticEnvironment;
    }

    public void setCosmeticEnvironment(String cosmeticEnvironment) {
        this.cosmeticEnvironment = cosmeticEnvironment;
    }

    public String getLivingEnvironment() {
        return livingEnvironment;
    }

    public void setLivingEnvironment(String livingEnvironment) {
        this.livingEnvironment = livingEnvironment;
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

    public String getPhysicalActivity() {
        return physicalActivity;
    }

    public void setPhysicalActivity(String physicalActivity) {
        this.physicalActivity = physicalActivity;
    }

    public String getGlasses() {
        return glasses;
    }

    public void setGlasses(String glasses) {
        this.glasses = glasses;
    }

    public String getContactLenses() {
        return contactLenses;
    }

    public void setContactLenses(String contactLenses) {
        this.contactLenses = contactLenses;
    }

    public String getZL() {
        return ZL;
    }

    public void setZL(String ZL) {
        this.ZL = ZL;
    }

    public String getJC() {
        return JC;
    }

    public void setJC(String JC) {
        this.JC = JC;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public void setBloodPressure(String bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public String getSleepQuality() {
        return sleepQuality;
    }

    public void setSleepQuality(String sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Returns the stored list itself, not a copy, or null if none was set.
     */
    public List<ConsultationHistory> getConsultingInfos() {
        return consultingInfos;
    }

    /**
     * Keeps the caller's list, so later additions or removals made through that list are seen by
     * getConsultingInfos.
     */
    public void setConsultingInfos(List<ConsultationHistory> consultingInfos) {
        this.consultingInfos = consultingInfos;
    }

    /**
     * id : 1
     * processId : 1
     * memberId : 1
     * createTime : string
     * serviceId : 1
     * advUserId : 1
     * serviceName : string
     * advUserName : string
     * remark : string
     */

    public static class ConsultationHistory {
        /**
         * int fields here read back as 0 when never set. A record with no processId therefore
         * reports 0, which cannot be told apart from a real id of 0.
         */
        private int id;
        private int processId;
        private int memberId;
        /**
         * createTime stays a String, so sorting entries by time means parsing it first. Plain
         * string order matches time order only if every value shares one fixed-width format.
         */
        private String createTime;
        private int serviceId;
        private int advUserId;
        /**
         * serviceName and advUserName are carried with each entry, separate from the outer class's
         * fields of the same names.
         */
        private String serviceName;
        private String advUserName;
        private String remark;

        /**
         * Returns a primitive, so it is never null, unlike the String ids of the outer class.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getProcessId() {
            return processId;
        }

        public void setProcessId(int processId) {
            this.processId = processId;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getServiceId() {
            return serviceId;
        }

        public void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        public int getAdvUserId() {
            return advUserId;
        }

        public void setAdvUserId(int advUserId) {
            this.advUserId = advUserId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getAdvUserName() {
            return advUserName;
        }

        public void setAdvUserName(String advUserName) {
            this.advUserName = advUserName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

}
