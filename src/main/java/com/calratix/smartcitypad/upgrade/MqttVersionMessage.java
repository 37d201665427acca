/*
 * Carries one upgrade push: detailVersion describes the new release, and the other fields choose
 * which pads it targets when MqttVersionMessageHandler reads it. allType picks the targeting mode,
 * and when allType is 2, type picks one of the four select lists through getVersionListByType.
 */
package com.calratix.smartcitypad.upgrade;

import com.calratix.smartcitypad.config.SafeObject;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe mqtt更新消息
 */
public class MqttVersionMessage {
    public DetailVersionEntity detailVersion;
    public SendVersionEntity sendVersion;

    /**
     * Targeting mode read by the handler: 0 checks sendVersion alone, 1 targets every pad, and 2
     * checks the list chosen by type. Any other value matches nothing.
     */
    public int allType;
    public int type;

    public List<SendVersionEntity> selectDeviceData;
    public List<SendVersionEntity> selectMechantData;
    public List<SendVersionEntity> selectShopData;
    public List<SendVersionEntity> selectPhoneData;

    /**
     * Maps 1 to devices, 2 to merchants, 3 to shops and 4 to phones. Any other type gets a fresh
     * empty ArrayList rather than null, so the handler's loop simply finds no match.
     */
    public List<SendVersionEntity> getVersionListByType(int type) {
        if (type == 1) {
            return SafeObject.getList(selectDeviceData);
        } else if (type == 2) {
            return SafeObject.getList(selectMechantData);
        } else if (type == 3) {
            return SafeObject.getList(selectShopData);
        } else if (type == 4){
            return SafeObject.getList(selectPhoneData);
        } else{
            return new ArrayList<>();
        }
    }

    @Override
    public String toString() {
        return "MqttVersionMessage{" +
                "detailVersion=" + detailVersion +
                ", sendVersion=" + sendVersion +
                '}';
    }

    public static class DetailVersionEntity {
        public int type;
        public String versionCode;
        public String version;
        public String downloadUrl;
        public String publishContent;
        public String contactInformation;
        public String trade;
        public int windowType;
    }

    public static class SendVersionEntity {
        public String deviceId;
        public String value;
        public int shopId;
        public int merchantId;
        public int type;
        public String phone;
    }
}
