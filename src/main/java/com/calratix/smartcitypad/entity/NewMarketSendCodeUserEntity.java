/*
 * Holds one user record as 65 public, mutable fields that a single all-arguments constructor fills
 * in one step. No method reads, checks or converts any value, so all interpretation happens in
 * calling code. Times, coordinates, distance and several list-like values are kept as plain
 * strings, and flags are kept as ints, exactly as handed in. There is no no-argument constructor,
 * so code that creates an instance must supply all 65 values in declaration order.
 */
package com.calratix.smartcitypad.entity;

import java.util.List;

public class NewMarketSendCodeUserEntity {
    /**
     * id is the only long; every other numeric field is an int, capped at Integer.MAX_VALUE
     * (2147483647).
     */
    public long id;
    public String usercode;
    public String zusercode;
    public String phone;
    public String username;
    public String password;
    public String userpic;
    public String usersex;
    public String userbirth;
    public int birthType;
    public String cityId;
    public String cityName;
    public String residence;
    public String signature;
    public String salt;
    /**
     * locked, isdel, ismerchant, isadmin and isrealname are ints rather than booleans, so any
     * value can be stored, and this class gives no meaning to 0, 1 or anything else.
     */
    public int locked;
    public int isdel;
    public String backIsdel;
    public int activeStatus;
    public int ismerchant;
    public int isadmin;
    public int isrealname;
    /**
     * The time fields, including the Start and End pairs, are plain strings, and nothing parses or
     * orders them here, so a start later than its end is stored as given.
     */
    public String createtime;
    public String createtimeStart;
    public String createtimeEnd;
    public String lasttime;
    public String lasttimeStart;
    public String lasttimeEnd;
    public String operation;
    public int version;
    public String remark;
    public String circlePic;
    public int bindingMerchantId;
    public int bindingShopId;
    public int registType;
    public int zregistType;
    public int regMode;
    public String shopInfoVo;
    public int isMyFriend;
    public String mail;
    /**
     * Longitude, latitude and distance are strings, so callers that compute with them must parse
     * the text and handle null or malformed values themselves.
     */
    public String longitude;
    public String latitude;
    public String distance;
    public String userLevel;
    public int agentType;
    public String scSysBackUser;
    public String isType;
    public String headShopName;
    public String shopNum;
    public String visibleId;
    public int isVisible;
    public String wxOpenId;
    public String wxUnionId;
    public String roleName;
    public String scSysBackUserVo;
    public String backPhone;
    public String backId;
    public int merchantId;
    /**
     * shopList and shopIdList are single strings, not lists, so any splitting is left to callers.
     */
    public String shopList;
    public String merchantName;
    public String shopIdList;
    public String listScSysOrg;
    public String hasPayPassword;
    /**
     * This is the only collection field. The constructor stores the caller's list reference, so
     * later changes to that list show through here, and a null argument leaves the field null.
     */
    public List<String> userPushSetting;
    public String positionName;

    /**
     * Parameters follow field declaration order, and long runs of neighbours share a type (String
     * or int). Swapping two arguments at a call site therefore compiles and silently puts values
     * in the wrong fields.
     */
    public NewMarketSendCodeUserEntity(long id, String usercode, String zusercode, String phone, String username, String password,
                                       String userpic, String usersex, String userbirth, int birthType, String cityId, String cityName,
                                       String residence, String signature, String salt, int locked, int isdel, String backIsdel, int activeStatus,
                                       int ismerchant, int isadmin, int isrealname, String createtime, String createtimeStart, String createtimeEnd,
                                       String lasttime, String lasttimeStart, String lasttimeEnd, String operation, int version, String remark,
                                       String circlePic, int bindingMerchantId, int bindingShopId, int registType, int zregistType, int regMode,
                                       String shopInfoVo, int isMyFriend, String mail, String longitude, String latitude, String distance,
                                       String userLevel, int agentType, String scSysBackUser, String isType, String headShopName, String shopNum,
                                       String visibleId, int isVisible, String wxOpenId, String wxUnionId, String roleName, String scSysBackUserVo,
                                       String backPhone, String backId, int merchantId, String shopList, String merchantName, String shopIdList,
                                       String listScSysOrg, String hasPayPassword, List<String> userPushSetting,String positionName) {
        // Each parameter goes to the field of the same name with no validation or defaulting, so
        // passed-in nulls and zeros stay as they are.
        this.id = id;
        this.usercode = usercode;
        this.zusercode = zusercode;
        this.phone = phone;
        this.username = username;
        this.password = password;
        this.userpic = userpic;
        this.usersex = usersex;
        this.userbirth = userbirth;
        this.birthType = birthType;
        this.cityId = cityId;
        this.cityName = cityName;
        this.residence = residence;
        this.signature = signature;
        this.salt = salt;
        this.locked = locked;
        this.isdel = isdel;
        this.backIsdel = backIsdel;
        this.activeStatus = activeStatus;
        this.ismerchant = ismerchant;
        this.isadmin = isadmin;
        this.isrealname = isrealname;
        this.createtime = createtime;
        this.createtimeStart = createtimeStart;
        this.createtimeEnd = createtimeEnd;
        this.lasttime = lasttime;
        this.lasttimeStart = lasttimeStart;
        this.lasttimeEnd = lasttimeEnd;
        this.operation = operation;
        this.version = version;
        this.remark = remark;
        this.circlePic = circlePic;
        this.bindingMerchantId = bindingMerchantId;
        this.bindingShopId = bindingShopId;
        this.registType = registType;
        this.zregistType = zregistType;
        this.regMode = regMode;
        this.shopInfoVo = shopInfoVo;
        this.isMyFriend = isMyFriend;
        this.mail = mail;
        this.longitude = longitude;
        this.latitude = latitude;
        this.distance = distance;
        this.userLevel = userLevel;
        this.agentType = agentType;
        this.scSysBackUser = scSysBackUser;
        this.isType = isType;
        this.headShopName = headShopName;
        this.shopNum = shopNum;
        this.visibleId = visibleId;
        this.isVisible = isVisible;
        this.wxOpenId = wxOpenId;
        this.wxUnionId = wxUnionId;
        this.roleName = roleName;
        this.scSysBackUserVo = scSysBackUserVo;
        this.backPhone = backPhone;
        this.backId = backId;
        this.merchantId = merchantId;
        this.shopList = shopList;
        this.merchantName = merchantName;
        this.shopIdList = shopIdList;
        this.listScSysOrg = listScSysOrg;
        this.hasPayPassword = hasPayPassword;
        this.userPushSetting = userPushSetting;
        this.positionName = positionName;
    }


}
