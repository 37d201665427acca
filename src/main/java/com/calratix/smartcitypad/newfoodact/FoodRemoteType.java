package com.calratix.smartcitypad.newfoodact;

public class FoodRemoteType {
    public static final int OPEN_TABLE = 1;//开台
    public static final int SUBMIT_ORDER = 2;//提交
    public static final int PAY = 3;//结账
    public static final int CLEAN_TABLE = 4;//清台
    public static final int RETURN_FOOD = 5;//退菜
    public static final int RETURN_ORDER = 6;//退单
    public static final int PRINT = 7;//打印相关
    public static final int ADD_FOOD = 8;//加菜
    public static final int GIVE_FOOD = 9;//赠菜
    public static final int UPDATE_PEOPLE = 10;//修改就餐人数
    public static final int UPDATE_REMARK = 11;//修改备注
    public static final int UPDATE_TABLE = 13;//修改餐桌
    public static final int TAKE_ORDER_UPDATE = 14;//接单更新
    public static final int LOGIN_OUT = 15;//登出
    public static final int TAKE_FOOD = 20;//取餐
    public static final int MADE_SUCCESS = 21;//制作成功
    public static final int UPDATE_PRINT = 22;//修改打印相关
    public static final int FOOD_SCREEN_SETTING = 23;//食堂点餐配置项
    public static final int MODIFY_WAITER = 30;//改单服务员
}
