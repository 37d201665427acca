/*
 * Plain payload for table events that sendMessage(FoodMessage) serializes to JSON and publishes.
 */
package com.calratix.smartcitypad.newfoodact;

public class FoodMessage {
    public String id;
    public String fromUser;
    public Integer facilityId;
    public int userId;
    public String userName;
    public Object orderId;
    public int type;
}
