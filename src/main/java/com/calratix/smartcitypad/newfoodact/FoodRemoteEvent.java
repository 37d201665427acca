/*
 * Parsed form of a table-event push, which the connection manager posts on EventBus. isSelf tells
 * whether this device sent the event, and isOpenTableOrSubmit classifies the action, preferring
 * opType over type.
 */
package com.calratix.smartcitypad.newfoodact;

import android.text.TextUtils;

import com.calratix.common.utils.SpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FoodRemoteEvent implements Serializable
{
    public int facilityId;//餐台id 外卖单传0
    public int type;// 操作类型
    public int opType;// 0操作类型无意义，继续用type判断，否则，1 开台 4退桌（提交订单 3支付也是退桌）
    public String id;//谁操作了的消息id
    public String orderId;//更新的订单id
    public String fromUser;//客户端 mqtt clientId
    public int userId;//谁操作了的服务员id
    public String userName;//谁操作了

    @Override
    public String toString() {
        return "FoodRemoteEvent{" +
                "facilityId=" + facilityId +
                ", type=" + type +
                ", id='" + id + '\'' +
                ", orderId='" + orderId + '\'' +
                ", fromUser='" + fromUser + '\'' +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                '}';
    }

    public boolean isSelf()
    {
        // Matches fromUser against the client id saved under "food_push_id_1" when the MQTT client
        // was built.
        return TextUtils.equals(SpUtils.getString("food_push_id_1", ""), fromUser);
    }

    /**
     * 判断是否有开台或提交动作
     *
     * @return 有开台或提交动作
     */
    public boolean isOpenTableOrSubmit()
    {
        // A positive opType decides on its own: 1 or 4 gives true, and opType 3 gives false
        // whatever type says. Otherwise type must be CLEAN_TABLE, SUBMIT_ORDER, OPEN_TABLE or
        // RETURN_ORDER (4, 2, 1 or 6).
        if (opType > 0)
        {
            return opType == 1 || opType == 4;
        } else
        {
            List<Integer> types = new ArrayList<>();
            types.add(FoodRemoteType.CLEAN_TABLE);
            types.add(FoodRemoteType.SUBMIT_ORDER);
            types.add(FoodRemoteType.OPEN_TABLE);
            types.add(FoodRemoteType.RETURN_ORDER);
            return types.contains(type);
        }
    }
}
