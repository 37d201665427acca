/*
 * Holds release details for one app version in public fields: version strings, publish text and
 * time, window and scheme codes, contact details and a download URL.
 */
package com.calratix.smartcitypad.entity;

public class AppVersionEntity {

    public String version;
    public String versionCode;
    public String publishContent;
    public String publishTime;
    public int windowType;
    public int publishScheme;
    public String contactInformation;
    public String downloadUrl;

    @Override
    public String toString() {
        // Quotes each string field and leaves the two ints bare; a null string prints as the text
        // null inside the quotes.
        return "AppVersionEntity{" +
                "version='" + version + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", publishContent='" + publishContent + '\'' +
                ", publishTime='" + publishTime + '\'' +
                ", windowType=" + windowType +
                ", publishScheme=" + publishScheme +
                ", contactInformation='" + contactInformation + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}
