/*
 * Decides whether an MQTT upgrade push applies to this pad and, if it does, passes it to
 * AppVersionManager on the top activity. parseMessage first runs a chain of early exits: the
 * version is not newer, there is no shop info, a prompt is already flagged as open, or the trade
 * differs. It then picks a targeting mode from allType. verifyEnableUpdate compares one target
 * entry against this pad's MAC id, merchant, shop or logged-in user's phone.
 */
package com.calratix.smartcitypad.upgrade;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.calratix.common.AppMetaProvider;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.ActivityManager;
import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;

import java.util.List;

/**
 * @describe 处理mqtt版本更新信息
 */
public class MqttVersionMessageHandler {

    public void parseMessage(MqttVersionMessage message) {
        MqttVersionMessage.SendVersionEntity sendVersionEntity = message.sendVersion;
        MqttVersionMessage.DetailVersionEntity detailVersion = message.detailVersion;

        //最新版本不高于当前版本
        if (SafeObject.parseInt(detailVersion.versionCode) <= AppMetaProvider.getVersionCode()) {
            return;
        }
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        if (shopInfo == null) {
            return;
        }

        // UpgradeTipDialog sets this preference while its prompt is showing and clears it on
        // dismiss, so a push that arrives during that time is dropped instead of opening a second
        // dialog.
        if (SpUtils.getBool("app_show_upgrade", false)) {
            return;
        }
        //有匹配的则通知更新
        boolean matched = false;

        //行业不一致
        if (!TextUtils.equals(shopInfo.trade, detailVersion.trade)) {
            return;
        }

        if (message.allType == 0) {
           //指定设备更新
            matched = verifyEnableUpdate(sendVersionEntity, shopInfo);
        }else if(message.allType == 1){
            //全体设备更新
            matched = true;
        }else if(message.allType == 2){
            // 根据不同设备分类
            List<MqttVersionMessage.SendVersionEntity> versionList = message.getVersionListByType(message.type);
            // One matching entry is enough. For example, if the list holds entries whose own type
            // is 3 for shops 7 and 12, a pad in shop 12 matches on the second entry and the loop
            // stops.
            for (MqttVersionMessage.SendVersionEntity versionEntity : versionList) {
                if (verifyEnableUpdate(versionEntity, shopInfo)) {
                    matched = true;
                    break;
                }
            }
        }
        if (matched) {
            // A matched push is shown only when the most recent activity is a FragmentActivity;
            // otherwise it is dropped without any prompt.
            Activity act = ActivityManager.last();
            if (act instanceof FragmentActivity) {
                AppVersionManager manager = new AppVersionManager((FragmentActivity) act);
                manager.upgradeWithMqtt(message);
            }
        }
    }

    private boolean verifyEnableUpdate(MqttVersionMessage.SendVersionEntity entity, UserEntity.DataBean.ScShopInfoBean shopInfo) {
        // Switches on the entry's own type, not the message's: 1 compares the device MAC, 2 the
        // merchant id, 3 the shop id and 5 the logged-in user's phone. Any other value, 4
        // included, returns false.
        switch (entity.type) {
            case 1:
                return TextUtils.equals(AppMetaProvider.getMacId(), entity.deviceId);
            case 2://商家
                return entity.merchantId == shopInfo.getMerchantId();
            case 3://门店
                return entity.shopId == shopInfo.getId();
            case 5://uac账号
                UserEntity.DataBean.ScSysBackUserBean scSysBackUserBean = Constant.getUser();
                if (scSysBackUserBean == null) {
                    return false;
                }
                return TextUtils.equals(scSysBackUserBean.getPhone(), entity.phone);
            default:
                return false;
        }
    }
}
