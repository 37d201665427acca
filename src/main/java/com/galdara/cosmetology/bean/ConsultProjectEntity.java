/*
 * Service project record with public fields. Its constructor sets only id and serviceName, so
 * every other int stays 0, price stays 0.0 and every Object field stays null until assigned.
 */
package com.galdara.cosmetology.bean;

public class ConsultProjectEntity {

    public int id;
    public String serviceName;
    /**
     * Object-typed fields carry no type information, so readers must check and cast the value
     * themselves.
     */
    public Object memberGradePriceList;
    public Object detail;
    public Object memberGradePriceListStr;
    public Object achievementRate;
    public Object sourceId;
    /**
     * price is a double while memberPrice is an int, so the member price cannot hold a fraction.
     */
    public double price;
    public Object storePrice;
    public int typeId;
    public Object parentId;
    public int memberPrice;
    public int status;
    public int serviceType;
    public Object position;
    public Object memberPriceEtime;
    public Object memberPriceStime;
    public int manualCharge;
    public int merchantId;
    public Object objective;
    public Object typeName;
    public Object videoDetailImg;
    public int shelfStatus;
    public Object videoDetail;
    public int manualType;
    public Object serviceLinks;
    public Object linkIds;
    public int linkNumber;
    public Object serviceLinkDesc;
    public Object serviceCards;
    public String pictureURL;
    public int enableType;
    public int memberPriceType;

    /**
     * Creates a project that has only an id and a name.
     */
    public ConsultProjectEntity(int id, String serviceName) {
        this.id = id;
        this.serviceName = serviceName;
    }
}
