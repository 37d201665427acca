/*
 * Holds the answers of a customer registration in one process-wide object whose public string
 * fields any caller can read or write. The instance is created eagerly and starts from reset's
 * defaults. fillCustomer reloads the fields from a CustomerBean, and reset returns all of them to
 * their defaults.
 */
package com.galdara.cosmetology.data;

import com.galdara.cosmetology.bean.CustomerBean;

public class RegisterDataManager {

    public static RegisterDataManager getInstance(){
        return ourInstance;
    }

    /**
     * Initialised when the class loads, so getInstance never returns null even though it is
     * declared above this field.
     */
    private static final RegisterDataManager ourInstance = new RegisterDataManager();

    public String height,weight,bustWaistHips,sportPurpose,maritalStatus,livingEnvironment,sleepQuality,physicalActivity;
    public String contact,contactPhone,city,cityId,remark;
    public String otherPathological,pathological,allergy,historical,loseWeight,reason;
    public String generalDrugs,cosmeticEnvironment,otherEnvironment,sports,area;

    private RegisterDataManager() {
        reset();
    }

    public void fillCustomer(CustomerBean bean){
        // Called first so that sportPurpose, which the bean does not supply, is left empty rather
        // than keeping the previous customer's value; a null in the bean still overwrites its
        // default.
        reset();
        height = bean.height;
        weight = bean.weight;
        bustWaistHips = bean.bustWaistHips;
        sports = bean.sports;
        maritalStatus = bean.maritalStatus;
        livingEnvironment = bean.livingEnvironment;
        sleepQuality = bean.sleepQuality;
        physicalActivity = bean.physicalActivity;
        // The names differ here: the bean's contacts and contactsPhone fill contact and
        // contactPhone.
        contact = bean.contacts;
        contactPhone = bean.contactsPhone;
        city = bean.city;
        cityId = bean.cityId;
        remark = bean.remark;
        otherPathological = bean.otherPathological;
        pathological = bean.pathological;
        allergy = bean.allergy;
        historical = bean.historical;
        loseWeight = bean.loseWeight;
        reason = bean.reason;
        generalDrugs = bean.generalDrugs;
        cosmeticEnvironment = bean.cosmeticEnvironment;
        otherEnvironment = bean.otherEnvironment;
        area = bean.area;
    }

    public void reset(){
        height = "";
        weight = "";
        bustWaistHips = "";
        sportPurpose = "";
        maritalStatus = "";
        livingEnvironment = "";
        sleepQuality = "";
        physicalActivity = "";
        contact = "";
        contactPhone = "";
        city = "";
        cityId = "";
        remark = "";
        otherPathological = "";
        // Eight comma-separated zeros, the same count as the entries of
        // CosmetologyData.getSickList; cosmeticEnvironment below has four, matching
        // getEnvironmentList.
        pathological = "0,0,0,0,0,0,0,0";
        allergy = "";
        historical = "";
        loseWeight = "";
        reason = "";
        generalDrugs = "";
        cosmeticEnvironment = "0,0,0,0";
        otherEnvironment = "";
        sports = "";
        area = "";
    }

}
