package com.galdara.cosmetology.ui.new_consultation.image_item.add_classify;

/**
 * An image category that can be added (a service of medical/getServiceInfo).
 */
public class AddClassifyEntity {
    private String id;
    private String serviceName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }
}
