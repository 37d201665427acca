package com.galdara.cosmetology.bean;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A project of the department catalogue as the server sends it; when picked it is also stored in the
 * member's OperateCart (userId is the member id). changePrice is the price the user typed.
 */
@Entity
public class ProjectItemEntity implements Serializable {

    @Id
    public Long id;
    public int areaId;
    public String areaName;
    public int merchantId;
    public int partId;
    public int price;
    public int netPrice;
    public int serviceId;
    public String serviceName;
    public String partName;
    public int status;
    public int changePrice;
    public Long userId;

    /** Ticked in the project list; not stored. */
    @Transient
    public boolean isChecked;

    @Generated
    public ProjectItemEntity(Long id, int areaId, String areaName, int merchantId, int partId, int price, int netPrice, int serviceId, String serviceName, String partName, int status, int changePrice, Long userId) {
        this.id = id;
        this.areaId = areaId;
        this.areaName = areaName;
        this.merchantId = merchantId;
        this.partId = partId;
        this.price = price;
        this.netPrice = netPrice;
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.partName = partName;
        this.status = status;
        this.changePrice = changePrice;
        this.userId = userId;
    }

    @Generated
    public ProjectItemEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getPartId() {
        return partId;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getNetPrice() {
        return netPrice;
    }

    public void setNetPrice(int netPrice) {
        this.netPrice = netPrice;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getChangePrice() {
        return changePrice;
    }

    public void setChangePrice(int changePrice) {
        this.changePrice = changePrice;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
