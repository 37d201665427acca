/*
 * Holds one consultation history row as four text fields with plain getters and setters. No value
 * is checked or converted, so each one, null included, stays exactly as it was set.
 */
package com.galdara.cosmetology.ui.new_consultation.customer_info_item;

/**
 * A row of the consultation history list.
 */
public class ConsultationHistoryEntity {
    /**
     * Kept as text rather than a parsed date, so its format is whatever the setter received.
     */
    private String date;
    private String project;
    private String president;
    private String remarks;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getPresident() {
        return president;
    }

    public void setPresident(String president) {
        this.president = president;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
