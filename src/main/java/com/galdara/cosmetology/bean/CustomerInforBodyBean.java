/*
 * Holds a subset of a customer's health and lifestyle answers as private String fields, each
 * reached only through a getter and setter pair with no checks or conversion. Many field names
 * match public fields of CustomerBean, but nothing in this class copies values between the two, so
 * callers move them field by field.
 */
package com.galdara.cosmetology.bean;

/**
 * Has only the implicit no-argument constructor, so every field starts null until its setter runs.
 */
public class CustomerInforBodyBean {

    /**
     * Each value is kept exactly as the caller supplied it, so null, empty text or free text all
     * pass through. Each getter returns whatever its last setter stored.
     */
    private String makeup;
    private String reason;
    private String livingEnvironment;
    private String historical;
    private String cosmeticEnvironment;
    private String healthyState;
    private String pregnancy;
    private String allergy;
    private String loseWeight;
    private String glasses;
    private String temperature;
    private String lastPeriod;
    private String personalCharacter;
    private String pathological;
    private String skinCondition;
    private String generalDrugs;
    private String contactLenses;
    /**
     * skinSensitive has no counterpart among CustomerBean's fields, so it cannot be filled from
     * that class by matching names.
     */
    private String skinSensitive;
    private String menstrualPhysiology;

    public String getMakeup() {
        return makeup;
    }

    /**
     * Setters replace the previous value outright; passing null clears that answer rather than
     * keeping the old one.
     */
    public void setMakeup(String makeup) {
        this.makeup = makeup;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLivingEnvironment() {
        return livingEnvironment;
    }

    public void setLivingEnvironment(String livingEnvironment) {
        this.livingEnvironment = livingEnvironment;
    }

    public String getHistorical() {
        return historical;
    }

    public void setHistorical(String historical) {
        this.historical = historical;
    }

    public String getCosmeticEnvironment() {
        return cosmeticEnvironment;
    }

    public void setCosmeticEnvironment(String cosmeticEnvironment) {
        this.cosmeticEnvironment = cosmeticEnvironment;
    }

    public String getHealthyState() {
        return healthyState;
    }

    public void setHealthyState(String healthyState) {
        this.healthyState = healthyState;
    }

    public String getPregnancy() {
        return pregnancy;
    }

    public void setPregnancy(String pregnancy) {
        this.pregnancy = pregnancy;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getLoseWeight() {
        return loseWeight;
    }

    public void setLoseWeight(String loseWeight) {
        this.loseWeight = loseWeight;
    }

    public String getGlasses() {
        return glasses;
    }

    public void setGlasses(String glasses) {
        this.glasses = glasses;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getLastPeriod() {
        return lastPeriod;
    }

    public void setLastPeriod(String lastPeriod) {
        this.lastPeriod = lastPeriod;
    }

    public String getPersonalCharacter() {
        return personalCharacter;
    }

    public void setPersonalCharacter(String personalCharacter) {
        this.personalCharacter = personalCharacter;
    }

    public String getPathological() {
        return pathological;
    }

    public void setPathological(String pathological) {
        this.pathological = pathological;
    }

    public String getSkinCondition() {
        return skinCondition;
    }

    public void setSkinCondition(String skinCondition) {
        this.skinCondition = skinCondition;
    }

    public String getGeneralDrugs() {
        return generalDrugs;
    }

    public void setGeneralDrugs(String generalDrugs) {
        this.generalDrugs = generalDrugs;
    }

    public String getContactLenses() {
        return contactLenses;
    }

    public void setContactLenses(String contactLenses) {
        this.contactLenses = contactLenses;
    }

    public String getSkinSensitive() {
        return skinSensitive;
    }

    public void setSkinSensitive(String skinSensitive) {
        this.skinSensitive = skinSensitive;
    }

    public String getMenstrualPhysiology() {
        return menstrualPhysiology;
    }

    public void setMenstrualPhysiology(String menstrualPhysiology) {
        this.menstrualPhysiology = menstrualPhysiology;
    }
}
