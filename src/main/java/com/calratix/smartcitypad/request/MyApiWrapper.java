/*
 * Builds ready-to-send HTTP POST calls for a store, member, sales and reporting backend, one
 * method per server path. Each request method either fills a raw HashMap with named fields or
 * takes a map from the caller. It serializes that map to JSON with GsonUtils, hands the path and
 * the JSON to the inherited getBaseMap, and posts the result as form parameters to the inherited
 * BASE_URL. Nothing is sent here: build() only returns a RequestCall, which the caller must
 * execute and whose response it must handle. Apart from its lazily created shared instance the
 * class keeps no state, so the methods can be called in any order and from any thread.
 */
package com.calratix.smartcitypad.request;

import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;
import com.calratix.common.request.ApiWrapper;
import com.calratix.common.utils.GsonUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AchListsBean;
import com.calratix.smartcitypad.entity.CancleAcoountBean;
import com.calratix.smartcitypad.entity.ConsumeListInfoBean;
import com.calratix.smartcitypad.entity.GetShopNetBean;
import com.calratix.smartcitypad.entity.MemberZSshopBean;
import com.calratix.smartcitypad.entity.MenuListBean;
import com.calratix.smartcitypad.entity.NewFoodToOpenEntity;
import com.calratix.smartcitypad.entity.NewFoodToPrintBean;
import com.calratix.smartcitypad.entity.Pagination;
import com.calratix.smartcitypad.entity.SaleNewBean;
import com.calratix.smartcitypad.entity.ServiceDiscountBean;
import com.calratix.smartcitypad.entity.SetBoxListBean;
import com.calratix.smartcitypad.entity.UpdatePayNameInfoListBean;
import com.calratix.smartcitypad.entity.XhGoodsListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no request state of its own. BASE_URL and getBaseMap come from ApiWrapper, so changes
 * to the host or to the envelope around the JSON payload belong there, not in these builders.
 */
public class MyApiWrapper extends ApiWrapper {

    /**
     * Marked volatile so that a thread which reads a non-null value in the unlocked check of
     * getInstance also sees the fully constructed object, not a reference published before
     * construction finished.
     */
    private static volatile MyApiWrapper myApiWrapper;

    /**
     * Double-checked locking. The outer null test lets calls skip the lock once the instance
     * exists. The test repeated inside the synchronized block stops two threads that both saw null
     * from each creating an instance.
     */
    public static MyApiWrapper getInstance () {
        if (myApiWrapper == null) {
            synchronized (MyApiWrapper.class) {
                if (myApiWrapper == null) {
                    // Through getInstance this runs at most once. Every later call returns this
                    // same object, which is why the methods below must not keep per-request data
                    // in fields.
                    myApiWrapper = new MyApiWrapper();
                }
            }
        }
        return myApiWrapper;
    }

    /**
     * 登录
     *
     * @param usercode
     * @param password
     */
    @Override
    public RequestCall login(String usercode, String password) {
        // Overrides ApiWrapper.login, so code that calls login through an ApiWrapper reference
        // gets this request. It posts to backUser/login with usercode and password under those
        // exact JSON keys, and both are placed exactly as passed.
        Map map = new HashMap();
        map.put("usercode", usercode);
        map.put("password", password);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("backUser/login", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 查询用户可管理的店铺
     *
     * @param userId
     */
    public RequestCall getShopList(int userId) {

        // userId is stored as an Integer object under the key backUserId rather than converted to
        // text. Most of the older methods below wrap ids in String.valueOf, so the two styles
        // yield different value types in the payload.
        Map map = new HashMap();
        map.put("backUserId", userId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("backUser/getCanManageTheShop", GsonUtils.objectToJson(map))).build();

    }

    /**
     * 店铺  专栏
     */

    public RequestCall getShopBackGround(int shopId) {

        // shopId is turned into its decimal text before it goes into the map, e.g. 25 becomes
        // "25", so the payload carries it as a string.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shop/backImages", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 店铺 世界
     */

    public RequestCall getShopFansWorld(int shopId, int merchantId, int type) {
        // All three ints are converted to text. type is forwarded with no range check, so any int
        // a caller passes reaches the server.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));
        map.put("merchantId", String.valueOf(merchantId));
        map.put("type", String.valueOf(type));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getEssenceGoodsList", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 店铺  展示
     */

    public RequestCall getShopshow(String shopId, int type, String merchantId) {
        // shopId and merchantId are already strings, so String.valueOf changes them only when they
        // are null. A null argument becomes the four-character text "null" rather than being left
        // out.
        Map map = new HashMap();
        map.put("type", String.valueOf(type));
        map.put("shopId", String.valueOf(shopId));
        map.put("merchantId", String.valueOf(merchantId));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getShopHomeInfo", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 直播筛选
     */

    public RequestCall getLiveAdd(String shopId) {
        // Sends only the shop id. Because of String.valueOf, a null shopId is posted as the text
        // "null".
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopLive/getLiveListByShopId", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 24小时 营业
     */
    public RequestCall getsShopHours(String merchantId, int page, int rows) {
        // Builds two maps, one for the request body and one for paging. The paging map is merged
        // into the body as text further down.
        Map map = new HashMap();
        Map paginationMap = new HashMap();
        map.put("merchantId", String.valueOf(merchantId));
        paginationMap.put("page", String.valueOf(page));
        paginationMap.put("rows", String.valueOf(rows));
        // The paging map is serialized first and stored as a single string value. With page 1 and
        // rows 20, the body therefore holds text such as {"page":"1","rows":"20"}, not a nested
        // object. This differs from the report methods near the end of the class, which embed a
        // Pagination object directly.
        map.put("pagination", GsonUtils.objectToJson(paginationMap));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shop/24Hours", GsonUtils.objectToJson(map))).build();
    }


    /**
     * 厨房   桌台
     */

    public RequestCall getsShopKitchengetTableList(String shopId, int pageNo, int pageSize) {
        // pageNo and pageSize are converted to text with no range check. A page of 0 or a negative
        // size reaches the server exactly as given.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopKitchen/getTableList", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 销售商品分类   getShopGoodsCategory
     */

    public RequestCall getGoodsCategory(int merchantId, int shopId) {
        // Both ids are sent as text. The ids this returns are what getGoodsList and
        // getNormalServiceList take as their optional categoryId filter.
        Map map = new HashMap();
        map.put("merchantId", String.valueOf(merchantId));
        map.put("shopId", String.valueOf(shopId));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getShopGoodsCategory", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 销售商品  列表
     */

    public RequestCall getGoodsList(int shopId, int merchantId, String categoryId, int pageNo, int pageSize, String goodsName, String goodsType) {
        // Lists one shop's products page by page. The category filter is optional, while goodsName
        // and goodsType are always present in the payload.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));
        map.put("merchantId", String.valueOf(merchantId));
        // The key is added only for a non-empty category. For example, null or "" leaves
        // categoryId out of the payload, while "12" adds categoryId "12".
        if (categoryId != null && !TextUtils.isEmpty(categoryId)) {
            map.put("categoryId", String.valueOf(categoryId));//getShopGoodsCategory  返回的id
        }
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        // Unlike categoryId, goodsName and goodsType are never skipped. A null is sent as the text
        // "null", and an empty string is sent as an empty value.
        map.put("goodsName", String.valueOf(goodsName));
        map.put("goodsType", String.valueOf(goodsType));//商品类型
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getGoodsPage", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 授权操作
     */

    public RequestCall check(int shopId, String usercode, String password) {
        // Posts a usercode and password together with the shop id to shopKitchen/operationCheck.
        // The credentials go into the JSON as given, and the caller decides what to do with the
        // answer.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));
        map.put("usercode", usercode);
        map.put("password", password);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopKitchen/operationCheck", GsonUtils.objectToJson(map))).build();

    }

    /**
     * 根据订单id去获取到商品
     */

    public RequestCall getShopKitchenGetOrderGoodsList(int shopId, int orderId) {
        // Both ids are converted to text. The order is looked up within the given shop, so the
        // pair must belong together.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));
        map.put("orderId", String.valueOf(orderId));//订单id
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopKitchen/getOrderGoodsList", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 删除商品
     */

    public RequestCall deleteOrderGoods(int id, int orderId) {
        // id and orderId are both converted to text. This method does nothing to tie the id to
        // that order beyond sending both values.
        Map map = new HashMap();
        map.put("id", String.valueOf(id));
        map.put("orderId", String.valueOf(orderId));//订单id
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopKitchen/deleteOrderGoods", GsonUtils.objectToJson(map))).build();

    }

    /**
     * 订单详情
     */

    public RequestCall getOrderGoods(int presaleId) {
        // Reads a presale record: presaleId, as text, is the only field, posted to
        // shopshow/pad/getPresaleInfo.
        Map map = new HashMap();
        map.put("presaleId", String.valueOf(presaleId));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getPresaleInfo", GsonUtils.objectToJson(map))).build();
    }

    /**
     *
     * 规格
     */
    public RequestCall getGoodsAttrinfo(int shopId, int goodsId) {
        // Sends the shop and goods ids as text to shopKitchen/getShopGoodsAttrInfo.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));
        map.put("goodsId", String.valueOf(goodsId));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopKitchen/getShopGoodsAttrInfo", GsonUtils.objectToJson(map))).build();
    }
    /**
     * 获取店铺下架商品列表
     */
    public RequestCall getShopKitchengetDownGoodsList(int shopId, int pageNo, int pageSize) {

        // Uses the same three text fields as getsShopKitchengetTableList, but posts to the
        // down-goods list path. pageNo and pageSize are not checked.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopKitchen/getDownGoodsList", GsonUtils.objectToJson(map))).build();
    }
     /**
     *商品上/下架
     */
    public RequestCall   getshopKitchenSetGoodsUpAndDown(int shopId, int goodsId,int status){
        // status is forwarded as text with no check. Any int is accepted here, and what each value
        // means is settled by the server.
        Map map = new HashMap();
        map.put("goodsId", String.valueOf(goodsId));
        map.put("shopId", String.valueOf(shopId));
        map.put("status", String.valueOf(status));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopKitchen/setGoodsUpAndDown", GsonUtils.objectToJson(map))).build();
    }
    /**
     * 单桌销售
     */

    public RequestCall closeOrder(int backUserId, String backUserName, int shopId, int merchantId, int subaccountId, int memberId, List<Map> goodsList, List<Map> cardList, List<Map> packageList, List<Map> boxList) {

        // Creates a presale through shopshow/pad/addPresale. The ids stay Integer values. The four
        // lists are placed as list objects, not as text, so each nested Map contributes its own
        // keys to the payload, and an empty list is embedded as an empty list.
        Map map = new HashMap();
        map.put("backUserId", backUserId);
        map.put("backUserName", backUserName);
        map.put("shopId", shopId);
        map.put("merchantId", merchantId);
        map.put("subaccountId", subaccountId);//子账户id
        map.put("memberId", memberId);//会员id
        map.put("goodsList", goodsList);//商品List
        // The key is cardsList even though the parameter is cardList. The server receives the key
        // name, so renaming the parameter is harmless but changing the key string is not.
        map.put("cardsList", cardList);//服务List
        map.put("packageList", packageList);//套餐List
        map.put("boxList", boxList);//盒子List
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/addPresale", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 单桌销售添加商品   addGoods
     */

    public RequestCall addOrder(int orderId, int userId, String userName, List<Map> goodsList, List<Map> cardList, List<Map> packageList, List<Map> boxList, int shopId) {

        // Appends items to an existing order. It uses the same four list keys as closeOrder,
        // including cardsList for cardList, but identifies the order by orderId and the staff
        // member by userId and userName.
        Map map = new HashMap();
        map.put("orderId", orderId);//订单id
        map.put("userId", userId);//员工id
        map.put("userName", userName);//员工名称
        map.put("goodsList", goodsList);//商品List
        map.put("cardsList", cardList);//服务List
        map.put("packageList", packageList);//套餐List
        map.put("boxList", boxList);
        map.put("shopId", shopId);//店铺id

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopKitchen/addGoods", GsonUtils.objectToJson(map))).build();

    }

    /**
     * 商品详情 getGoodsInfo
     */

    public RequestCall getshopKitchengetGoodsInfo(int goodsId, String shopId) {
        // goodsId travels as text along with the shop id. getshopKitchengetServiceInfo,
        // getshopKitchengetServiceComboInfo and getshopKitchengetBoxInfo send the same two fields
        // and differ only in their path.
        Map map = new HashMap();
        map.put("goodsId", String.valueOf(goodsId));
        map.put("shopId", String.valueOf(shopId));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getGoodsInfo", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 服务详情
     */

    public RequestCall getshopKitchengetServiceInfo(int goodsId, String shopId) {
        // Same two text fields as the goods detail request. Only the path differs:
        // shopshow/pad/getServiceInfo.
        Map map = new HashMap();
        map.put("goodsId", String.valueOf(goodsId));
        map.put("shopId", String.valueOf(shopId));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getServiceInfo", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 套餐详情getPackageInfo
     */

    public RequestCall getshopKitchengetServiceComboInfo(int goodsId, String shopId) {
        // Same payload again, posted to shopshow/pad/getPackageInfo. The key stays goodsId even
        // though the path is for packages.
        Map map = new HashMap();
        map.put("goodsId", String.valueOf(goodsId));
        map.put("shopId", String.valueOf(shopId));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getPackageInfo", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 盒子详情 getBoxInfo
     */
    public RequestCall getshopKitchengetBoxInfo(int goodsId, String shopId) {
        // Same goodsId and shopId pair, posted to shopshow/pad/getBoxInfo.
        Map map = new HashMap();
        map.put("goodsId", String.valueOf(goodsId));
        map.put("shopId", String.valueOf(shopId));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getBoxInfo", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 打印 orderPrint
     */

    public RequestCall orderPrint(int orderId, int printType) {
        // printType is forwarded as text with no validation, so the server alone decides what each
        // value prints.
        Map map = new HashMap();
        map.put("orderId", String.valueOf(orderId));
        map.put("printType", String.valueOf(printType));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopKitchen/orderPrint", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 查商家类型 checkMerchantType
     */

    public RequestCall getShopType(int shopId, int merchantId) {
        // Queries shopKitchen/checkMerchantType with both ids converted to text. The answer is
        // left to the caller.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));
        map.put("merchantId", String.valueOf(merchantId));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopKitchen/checkMerchantType", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 个人版   标题
     * <p>
     * 查询版本语言
     *
     * @param shopId
     * @param merchantId
     * @param type
     */
    public RequestCall getShopTitle(int shopId, int merchantId, int type) {
        // type is passed as text with no range check, alongside the shop and merchant ids, to
        // shopKitchen/getMerchantShowMenu.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));
        map.put("merchantId", String.valueOf(merchantId));
        map.put("type", String.valueOf(type));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopKitchen/getMerchantShowMenu", GsonUtils.objectToJson(map))).build();
    }


    /**
     * 获取会员
     */
    public RequestCall getMember(int pageNo, int pageSize) {
        // Unlike getShopMembers, the merchant id comes from Constant.getUser() rather than from an
        // argument, so a user must be available there before this is called. keyword is always the
        // empty string.
        Map map = new HashMap();
        map.put("merchantId", String.valueOf(Constant.getUser().getMerchantId()));
        map.put("keyword", "");
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopKitchen/getShopMembers", GsonUtils.objectToJson(map))).build();


    }

    /**
     * 云上商铺，店铺剧场接口    shopGetActiveTheme
     */
    public RequestCall shopGetActiveTheme(int shopId, String merchantId) {
        // This is the only builder in the class that adds a request header: an apikey header is
        // attached on top of the usual form parameters.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));//店铺ID
        map.put("merchantId", String.valueOf(merchantId));//商家ID

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shop/getActiveTheme", GsonUtils.objectToJson(map))).addHeader("apikey", "test").build();

    }

    /**
     * 获取版本信息    getVersion
     */
    public RequestCall versoinGetversoin(String platform) {
        // No String.valueOf is applied here, so a null platform stays null in the map instead of
        // turning into the text "null".
        Map map = new HashMap();
        map.put("platform", platform);//平台

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("version/getVersion", GsonUtils.objectToJson(map))).build();

    }


    /**
     * 带客户
     *
     * @param merchantId
     * @param keyWord
     * @param pageNo
     * @param pageSize
     */
    public RequestCall getShopMembers(int merchantId, String keyWord, int pageNo, int pageSize) {

        // keyWord goes through String.valueOf, so null becomes the text "null". Pass an empty
        // string to send an empty keyword instead.
        Map map = new HashMap();

        map.put("merchantId", String.valueOf(merchantId));
        map.put("keyword", String.valueOf(keyWord));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));

        return OkHttpUtils.post().url(BASE_URL)
                .params(getBaseMap("shopDisplayTerminal/queryShopMemberList", GsonUtils.objectToJson(map))).build();

    }

    /**
     * 带客户  子账户一级页面
     *
     * @param memberId
     */
    public RequestCall getChildAccout(int memberId) {
        // Shares the shopDisplayTerminal/getAccounts path and its single memberId field with
        // getSubAccoutData, so both methods build the same request for the same member.
        Map map = new HashMap();

        map.put("memberId", String.valueOf(memberId));

        return OkHttpUtils.post().url(BASE_URL)
                .params(getBaseMap("shopDisplayTerminal/getAccounts", GsonUtils.objectToJson(map))).build();
    }


    /**
     * 学习端
     * 根据动态   getNewDynamic
     */

    public RequestCall getShopDynamic(int pageNo, int shopId, int userId, int pageSize) {
        // All four ints are converted to text. Paging is delegated entirely to the server through
        // pageNo and pageSize.
        Map map = new HashMap();
        map.put("pageNo", String.valueOf(pageNo));//页数
        map.put("shopId", String.valueOf(shopId));//商铺id
        map.put("userId", String.valueOf(userId));//用户id
        map.put("pageSize", String.valueOf(pageSize));//每页条数
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shop/getNewDynamic", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 根据商铺ID查询文章-shopHomeArticles
     */
    public RequestCall getQuerArticleByRecommend(int shopId, int pageNo, int pageSize) {
        // shopId, pageNo and pageSize are sent as text to shop/shopHomeArticles. There is no check
        // on the paging values.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));//商铺id
        map.put("pageNo", String.valueOf(pageNo));//页数
        map.put("pageSize", String.valueOf(pageSize));//每页条数
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shop/shopHomeArticles", GsonUtils.objectToJson(map))).build();
    }
    /**
     *  查询文章详情 queryArticleDetail
     */

    public RequestCall getArtice(String userId, String articleId, String praiseUser) {
        // The three ids already arrive as strings, so String.valueOf matters only for null, which
        // becomes the text "null".
        Map map = new HashMap();
        map.put("userId", String.valueOf(userId));//作者id
        map.put("articleId", String.valueOf(articleId));//新闻id
        map.put("praiseUser", String.valueOf(praiseUser));//点赞用户 id
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("cms_new/queryArticleDetail", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 查看子账户根据merchantId
     */

    public RequestCall getShopDisplayTerminal(int merchantId) {
        // Sends only the merchant id, as text, to
        // shopDisplayTerminal/queryMerchantBusinessesListV2.
        Map map = new HashMap();
        map.put("merchantId", String.valueOf(merchantId));//商家id

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopDisplayTerminal/queryMerchantBusinessesListV2", GsonUtils.objectToJson(map))).build();
    }
    /**
     *
     * 查询子账户详细情况
     */
    public RequestCall getSubAccoutData(int memberId) {
        // Builds exactly the same request as getChildAccout: the same path and the same memberId
        // field as text.
        Map map = new HashMap();
        map.put("memberId", String.valueOf(memberId));//会员id

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopDisplayTerminal/getAccounts", GsonUtils.objectToJson(map))).build();
    }


    /**
     * 查询业务员
     */

    public RequestCall getShopSaleMan(int shopId) {
        // The shop id is sent as text to shop/salemansPersonInShop.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));//商铺id

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shop/salemansPersonInShop", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 总的 注册addAccount
     */

    public RequestCall getAddAccount(int shopId, int merchantId, String phone, String salesmanId, String salesman, String finance, String identityCard, String businessType, String accountName, String accountType, String interest, String principal, String businessId, String businessName, int renewPerYear, int achType, int extendType, String extendSalesmanId, String extendSalesman, String birthday) {
        // Registers an account from twenty fields, each passed through String.valueOf. For the
        // String parameters, a null becomes the text "null" instead of being dropped. The int
        // fields, such as renewPerYear and achType, become their decimal text.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));//店铺id
        map.put("merchantId", String.valueOf(merchantId));//商家id
        map.put("phone", String.valueOf(phone));//手机号
        map.put("salesmanId", String.valueOf(salesmanId));//业务员id
        map.put("salesman", String.valueOf(salesman));//业务员姓名
        // finance and principal arrive as strings and are sent unchanged, so no number parsing or
        // rounding happens on the device.
        map.put("finance", String.valueOf(finance));//金额
        map.put("identityCard", String.valueOf(identityCard));//身份证
        map.put("businessType", String.valueOf(businessType));//业务类型
        map.put("accountName", String.valueOf(accountName));//账户姓名
        map.put("accountType", String.valueOf(accountType));//账户类型
        map.put("interest", String.valueOf(interest));
        map.put("principal", String.valueOf(principal));//本金
        map.put("businessId", String.valueOf(businessId));//业务id
        map.put("businessName", String.valueOf(businessName));//业务名称
        map.put("renewPerYear", String.valueOf(renewPerYear));
        map.put("achType", String.valueOf(achType));//提成类型
        map.put("extendType", String.valueOf(extendType));
        map.put("extendSalesmanId", String.valueOf(extendSalesmanId));//推广业务员id
        map.put("extendSalesman", String.valueOf(extendSalesman));//推广业务员姓名
        map.put("birthday", String.valueOf(birthday));//生日


        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopDisplayTerminal/addAccount", GsonUtils.objectToJson(map))).build();

    }

    /**
     * 同人充值accountRecharge
     */
    public RequestCall getAccountRecharge(int shopId, int merchantId, String salesmanId, String salesman, String finance, String businessType, String accountId, String accountType, String usableInterest, String principal, String businessId, String businessName, int renewPerYear, int achType, int extendType, String extendSalesmanId, String extendSalesman) {
        // Recharges an existing account. The fields follow getAddAccount, except that accountId
        // replaces phone, identityCard and accountName, usableInterest replaces interest, and
        // birthday is absent.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));//店铺id
        map.put("merchantId", String.valueOf(merchantId));//商家id
        map.put("salesmanId", String.valueOf(salesmanId));//业务员id
        map.put("salesman", String.valueOf(salesman));//业务员姓名
        map.put("finance", String.valueOf(finance));//金额
        map.put("businessType", String.valueOf(businessType));//业务类型
        map.put("accountId", String.valueOf(accountId));//账户id
        map.put("accountType", String.valueOf(accountType));//账户类型
        map.put("usableInterest", String.valueOf(usableInterest));
        map.put("principal", String.valueOf(principal));//本金
        map.put("businessId", String.valueOf(businessId));//业务id
        map.put("businessName", String.valueOf(businessName));//业务名称
        map.put("renewPerYear", String.valueOf(renewPerYear));
        map.put("achType", String.valueOf(achType));//提成类型
        map.put("extendType", String.valueOf(extendType));
        map.put("extendSalesmanId", String.valueOf(extendSalesmanId));//推广业务员id
        map.put("extendSalesman", String.valueOf(extendSalesman));//推广业务员姓名
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopDisplayTerminal/accountRecharge", GsonUtils.objectToJson(map))).build();

    }

    /**
     *  获取shopid  热购   shop/shopHomeInfoNew
     */
    public RequestCall getShopId(int shopId){
        // Despite the method name, nothing is extracted from shopId. It is posted as text to
        // shop/shopHomeInfoNew, and the response is left to the caller.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));//商铺id
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shop/shopHomeInfoNew", GsonUtils.objectToJson(map))).build();
    }

    /**
     *  初次发表  addComment
     */

    public RequestCall getPublish(String context, int type, int goodsId, int goodsType, int shopId, String video, String videoImg, List<String> imgsList) {

        // Posts a comment with optional media. Text fields go through String.valueOf, so a null
        // video or videoImg arrives as the text "null".
        Map map = new HashMap();

        map.put("context", String.valueOf(context));//发表内容
        map.put("type", String.valueOf(type));//类型
        map.put("goodsId", String.valueOf(goodsId));//id
        map.put("goodsType", String.valueOf(goodsType));//商品类型
        map.put("shopId", String.valueOf(shopId));//店铺id
        map.put("video", String.valueOf(video));//视屏
        map.put("videoImg", String.valueOf(videoImg));//视频封面
        // The image list is placed as a list object rather than text, so it is embedded as a list,
        // and a null list stays null in the map.
        map.put("imgsList", imgsList);//图片
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("ipadGoodsComment/addComment", GsonUtils.objectToJson(map))).build();
    }

    /**
     *  评论  getCommentsList
     */
    public RequestCall getCommentsList(int goodsId, int goodsType, int shopId, int pageNo, int pageSize) {

        // All five ints, goodsId, goodsType, shopId, pageNo and pageSize, are converted to text.
        Map map = new HashMap();
        map.put("goodsId", String.valueOf(goodsId));
        map.put("goodsType", String.valueOf(goodsType));
        map.put("shopId", String.valueOf(shopId));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("ipadGoodsComment/getCommentsList", GsonUtils.objectToJson(map))).build();
    }
    /**
     * 查店铺  类型  isMustCheckFacility
     */
    public RequestCall setOrderType(int merchantId) {
        // Queries shopKitchen/isMustCheckFacility with the merchant id as text. The request
        // carries no other field.
        Map map = new HashMap();

        map.put("merchantId", String.valueOf(merchantId));

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopKitchen/isMustCheckFacility", GsonUtils.objectToJson(map))).build();

    }
    /**
     * 热销查询  getAllGoodsList
     */

    public RequestCall getSearchNew(int merchantId, int shopId, String searchGoodsName, int pageNo, int pageSize) {
        // searchGoodsName goes through String.valueOf, so a null name becomes the text "null". The
        // three ints become text as well.
        Map map = new HashMap();
        map.put("merchantId", String.valueOf(merchantId));
        map.put("shopId", String.valueOf(shopId));
        map.put("searchGoodsName", String.valueOf(searchGoodsName));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap(" shopKitchen/getAllGoodsList", GsonUtils.objectToJson(map))).build();
    }
    /**
     * 客户详情 shopStatistics/customerDetailsV3
     */

    public RequestCall getcustomerDetails(String memberId) {
        // memberId is already a String, so only a null value is changed, into the text "null". It
        // is posted to the V3 customer details path.
        Map map = new HashMap();
        map.put("memberId", String.valueOf(memberId));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopStatistics/customerDetailsV3", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 美容 menmulistData  新版的shop/serviceCards
     */

    public RequestCall getCustomerServiceCardData(String memberId, String ardName) {
        // The second key is ardName, kept exactly as written. Both values go through
        // String.valueOf, so nulls become "null".
        Map map = new HashMap();
        map.put("memberId", String.valueOf(memberId));
        map.put("ardName", String.valueOf(ardName));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shop/serviceCards", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 美容 完成  menmulistData shopDisplayTerminal/getAccountCompleteServiceCards
     */

    public RequestCall getCustomerServiceCardDataOver(String memberId) {
        // Only memberId is sent, so there is no name filter here, unlike
        // getCustomerServiceCardData.
        Map map = new HashMap();
        map.put("memberId", String.valueOf(memberId));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopDisplayTerminal/getAccountCompleteServiceCards", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 获取服务使用记录列表     getServiceCardUsedList
     */
    public RequestCall getServiceUsedList(String purchaseId, int pageNo, int pageSize) {
        // purchaseId is placed as given, and pageNo and pageSize stay Integer objects instead of
        // text, unlike the older list methods above.
        Map map = new HashMap();
        map.put("purchaseId", purchaseId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopDisplayTerminal/getServiceCardUsedList", GsonUtils.objectToJson(map))).build();
    }

    /**
     *  wait_serve  getAccountConsumptions
     */

    public RequestCall getWaitServeOrderList(String memberId, String merchantId, int pageNo, int pageSize) {
        // The member and merchant ids are kept as the given strings, and the paging values as
        // Integer objects. The request goes to the V2 consumptions path.
        Map map = new HashMap();
        map.put("memberId", memberId);
        map.put("merchantId", merchantId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopStatistics/getAccountConsumptionsV2", GsonUtils.objectToJson(map))).build();

    }


    /**
     * 点击正在服务
     */
    public RequestCall getAccountOrders(String memberId, String merchantId, int pageNo, int pageSize) {
        // Same four fields as getWaitServeOrderList, posted to shopStatistics/getAccountOrdersV2
        // instead.
        Map map = new HashMap();
        map.put("memberId", memberId);
        map.put("merchantId", merchantId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopStatistics/getAccountOrdersV2", GsonUtils.objectToJson(map))).build();
    }
    /**
     * 总订单
     */

    public RequestCall getOneOrderDetail(String orderId) {
        // orderId is a string placed as given. It is the only field of the request.
        Map map = new HashMap();
        map.put("orderId", orderId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopStatistics/getOneOrderDetail", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 已完成
     */

    public RequestCall getCustomerInterviewDetailV2(String searchMonth, String memberId, int pageNo, int pageSize) {
        // searchMonth is passed in whatever format the caller chose. Nothing here checks it, so
        // its format has to match what the server parses.
        Map map = new HashMap();
        map.put("searchMonth", searchMonth);
        map.put("memberId", memberId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopDisplayTerminal/getCustomerInterviewDetailV3", GsonUtils.objectToJson(map))).build();

    }

    /**
     * 销售员列表   getShopWaiterList
     */
    public RequestCall getAllSeller(String shopId, String merchantId, String backUserName) {
        // All three strings are placed as given, so null values stay null in the map rather than
        // becoming text.
        Map map = new HashMap();
        map.put("shopId", shopId);
        map.put("merchantId", merchantId);
        map.put("backUserName", backUserName);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopDisplayTerminal/getShopWaiterList", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 提交并保存
     */

    public RequestCall getaddCustomerInterview(String employeeId, String employeeName, String memberId, String memberName, String description) {
        // Five string fields describing one customer interview are placed as given, with no
        // conversion.
        Map map = new HashMap();
        map.put("employeeId", employeeId);
        map.put("employeeName", employeeName);
        map.put("memberId", memberId);
        map.put("memberName", memberName);
        map.put("description", description);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap(" shopDisplayTerminal/addCustomerInterviewV2", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 拿生日
     */

    public RequestCall getBirther(String memberId) {
        // Sends only memberId, as given, to read the stored birthday.
        Map map = new HashMap();
        map.put("memberId", memberId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopDisplayTerminal/getCustomerBirthday", GsonUtils.objectToJson(map))).build();
    }


    /**
     * 修改生日
     */

    public RequestCall changeBirther(String memberId, String birthday) {

        // birthday is sent exactly as the caller formats it, next to the member id.
        Map map = new HashMap();
        map.put("memberId", memberId);
        map.put("birthday", birthday);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap(" shopDisplayTerminal/updateCustomerBirthday", GsonUtils.objectToJson(map))).build();

    }

    /**
     * 充值
     */

    public RequestCall getOtherRecharge(int accountId) {
        // accountId stays an Integer and is posted to shopDisplayTerminal/getAccountInfo, which
        // makes this a read of account info rather than a recharge.
        Map map = new HashMap();
        map.put("accountId", accountId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopDisplayTerminal/getAccountInfo", GsonUtils.objectToJson(map))).build();

    }
    /**
     *
     * 快速点餐桌台  foodBoot/selectDeviceList
     * */
    public RequestCall getNewFoodTable(String shopId, String facilityCategoryId, int page, int row) {
        // The page size key here is row, singular, unlike rows in getFoodRight. page and row stay
        // Integer values.
        Map map = new HashMap();
        map.put("shopId", shopId);
        map.put("facilityCategoryId", facilityCategoryId);
        map.put("page", page);
        map.put("row", row);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("foodBoot/selectDeviceList", GsonUtils.objectToJson(map))).build();

    }
    /**
     *   foodBoot/dishes-categories
     * 分类左侧
     * */
    public RequestCall getFoodLeft(String shopId, String merchantId, int goodsType) {
        // goodsType is an Integer here, while getFoodRight takes it as a String, so the same field
        // can appear with different types in the two payloads.
        Map map = new HashMap();
        map.put("shopId", shopId);
        map.put("merchantId", merchantId);
        map.put("goodsType", goodsType);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("foodBoot/dishes-categories", GsonUtils.objectToJson(map))).build();
    }
    /**
     *   foodBoot/page-dish-list
     * 分类右侧
     * */
    public RequestCall getFoodRight(String shopId, String merchantId, String categoryId, int page, int rows, String goodsName, String goodsType) {
        // categoryId is always sent, even when null or empty, unlike getGoodsList, which leaves
        // out an empty category.
        Map map = new HashMap();
        map.put("shopId", shopId);
        map.put("merchantId", merchantId);
        map.put("categoryId", categoryId);
        map.put("page", page);
        map.put("rows", rows);
        map.put("goodsName",goodsName);
        map.put("goodsType",goodsType);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("foodBoot/page-dish-list", GsonUtils.objectToJson(map))).build();
    }

    /**
     * Fetches one dish by goodsId within a shop. Both ids are strings placed as given.
     */
    public RequestCall getFoodRightDetails(String shopId, String goodsId) {

        Map map = new HashMap();
        map.put("shopId",shopId);
        map.put("goodsId",goodsId);

        return  OkHttpUtils.post().url(BASE_URL).params(getBaseMap("foodBoot/dish-details", GsonUtils.objectToJson(map))).build();
    }

    /**
     * Opens a new food presale for a table. scPrelases is embedded as NewFoodToOpenEntity objects,
     * so that class's fields shape the JSON. The money values are strings passed through without
     * arithmetic, and the note goes under the key remake.
     */
    public RequestCall goToOpenFood(String orderFrom, String actualPay, String facilityId, String facilityName, int manNum, String merchantId, String operator, String operatorId, String salesman, String salesmanId, List<NewFoodToOpenEntity> scPrelases, String shopId, String shouldPay, String userId, String remake) {

        Map map = new HashMap();
        map.put("actualPay",actualPay);
        map.put("facilityId",facilityId);
        map.put("facilityName",facilityName);
        map.put("manNum",manNum);
        map.put("merchantId",merchantId);
        map.put("remake",remake);
        map.put("orderFrom",orderFrom);
        map.put("operator",operator);
        map.put("operatorId",operatorId);
        map.put("salesman",salesman);
        map.put("salesmanId",salesmanId);
        map.put("scPrelases",scPrelases);
        map.put("shopId",shopId);
        map.put("shouldPay",shouldPay);
        map.put("userId",userId);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("foodBoot/addFoodPresale", GsonUtils.objectToJson(map))).build();
    }

    /**
     * Posts an occupancy change for one device. It shares foodBoot/updateDeviceOccupy with
     * getChangeTable, which sends a larger field set that adds endTime, deviceTime, shopId and
     * userId.
     */
    public RequestCall getTableChangeOne(String deviceType, String deviceId, String startTime, String waiterId, int peopleNumber) {
        Map map = new HashMap();
        map.put("deviceType",deviceType);
        map.put("deviceId",deviceId);
        map.put("startTime",startTime);
        map.put("waiterId",waiterId);
        map.put("peopleNumber",peopleNumber);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("foodBoot/updateDeviceOccupy", GsonUtils.objectToJson(map))).build();
    }

    /**
     * The presale id is a string placed as given, and it is the only field sent.
     */
    public RequestCall getUseOrder(String id) {

        Map map = new HashMap();
        map.put("id",id);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("foodBoot/findFoodPresale", GsonUtils.objectToJson(map))).build();
    }

    /**
     * id stays an Integer. presaleInfoIdes is one string passed through unchanged, so any list
     * encoding inside it is up to the caller.
     */
    public RequestCall getDeUseOrder(int id, String shouldPay, String actualPay, String presaleInfoIdes, String operatorId, String shopId) {

        Map map = new HashMap();
        map.put("id",id);
        map.put("shouldPay",shouldPay);
        map.put("actualPay",actualPay);

        map.put("presaleInfoIdes",presaleInfoIdes);
        map.put("operatorId",operatorId);
        map.put("shopId",shopId);

        return  OkHttpUtils.post().url(BASE_URL).params(getBaseMap("foodBoot/addFoodPresaleRetire", GsonUtils.objectToJson(map))).build();
    }
    /**
     * 更新桌台占用 updateDeviceOccupy
     */
    public RequestCall getChangeTable(int deviceId,String deviceTime,String deviceType,String waiterId,String peopleNumber,String startTime,String endTime,String shopId,String userId) {

        // Same path as getTableChangeOne, but here deviceId is an Integer and peopleNumber a
        // String, the reverse of that method's types.
        Map map = new HashMap();
        map.put("deviceId", deviceId);
        map.put("deviceTime", deviceTime);
        map.put("deviceType", deviceType);
        map.put("waiterId", waiterId);
        map.put("peopleNumber", peopleNumber);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("shopId", shopId);
        map.put("userId", userId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("foodBoot/updateDeviceOccupy", GsonUtils.objectToJson(map))).build();
    }

    /**
     * Adds dishes to an existing presale identified by id. Compared with goToOpenFood, it drops
     * manNum, orderFrom, operator, salesman, salesmanId and userId.
     */
    public RequestCall goAddOpenFood(String actualPay, String facilityId, String facilityName, String id, String merchantId, String operatorId, List<NewFoodToOpenEntity> scPrelases, String shopId, String shouldPay, String remake) {

        Map map= new HashMap();
        map.put("actualPay",actualPay);
        map.put("facilityId",facilityId);
        map.put("facilityName",facilityName);
        map.put("id",id);
        map.put("merchantId",merchantId);
        map.put("operatorId",operatorId);
        map.put("scPrelases",scPrelases);
        map.put("shopId",shopId);
        map.put("shouldPay",shouldPay);
        map.put("remake",remake);
        return  OkHttpUtils.post().url(BASE_URL).params(getBaseMap("foodBoot/addFoodPresaleInfo", GsonUtils.objectToJson(map))).build();

    }

    /**
     * The print bean is placed under the key attach as an object, so it is embedded as nested JSON
     * rather than text. The other four values are strings placed as given.
     */
    public RequestCall goToPrint(String orderNo, String shopId, String userCode, String type, NewFoodToPrintBean newFoodToPrintBean) {

        Map map = new HashMap();
        map.put("orderNo",orderNo);
        map.put("shopId",shopId);
        map.put("userCode",userCode);
        map.put("type",type);
        map.put("attach",newFoodToPrintBean);

        return  OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shop/getRoomIdSendMessagePrinting", GsonUtils.objectToJson(map))).build();
    }

    /**
     * Sends the merchant id as given to shopKitchen/getLoginVerificationStatus.
     */
    public RequestCall goToCheck(String merchantId) {

        Map map = new HashMap();
        map.put("merchantId", merchantId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopKitchen/getLoginVerificationStatus", GsonUtils.objectToJson(map))).build();
    }

    /**
     * presaleInfoIds is a single string passed through unchanged to
     * foodBoot/foodPresaleInfoIsPreint.
     */
    public RequestCall PrintOver(String presaleInfoIds) {

        Map map = new HashMap();
        map.put("presaleInfoIds", presaleInfoIds);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("foodBoot/foodPresaleInfoIsPreint", GsonUtils.objectToJson(map))).build();
    }


    /**
     * Sends the three ids as given strings to foodBoot/getRoomForMessage.
     */
    public RequestCall goToIm(String merchantId, String shopId, String userId) {

        Map map = new HashMap();
        map.put("merchantId",merchantId);
        map.put("shopId",shopId);
        map.put("userId",userId);
        return  OkHttpUtils.post().url(BASE_URL).params(getBaseMap("foodBoot/getRoomForMessage", GsonUtils.objectToJson(map))).build();
    }


    /**
     * This method and the next two send the same four string fields, backUserId, startTime, shopId
     * and endTime, as given. Only their paths differ.
     */
    public RequestCall getServiceHeadCountAndSort(String backUserId, String startTime, String shopId, String endTime) {


        Map map= new HashMap();
        map.put("backUserId",backUserId);
        map.put("startTime",startTime);
        map.put("shopId",shopId);
        map.put("endTime",endTime);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportEmployeeSales/getServiceHeadCountAndSort", GsonUtils.objectToJson(map))).build();

    }

    /**
     * Same fields as getServiceHeadCountAndSort, posted under reportIncomePerformance instead.
     */
    public RequestCall getServiceAchievementAndSort(String backUserId, String startTime, String shopId, String endTime) {

        Map map = new HashMap();


        map.put("backUserId",backUserId);
        map.put("startTime",startTime);
        map.put("shopId",shopId);
        map.put("endTime",endTime);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportIncomePerformance/getServiceAchievementAndSort", GsonUtils.objectToJson(map))).build();
    }

    /**
     * Same four fields once more, posted under reportShopBusiness.
     */
    public RequestCall serchCashMoneyForPad(String backUserId, String startTime,String shopId, String endTime) {


        Map map= new HashMap();

        map.put("backUserId",backUserId);
        map.put("startTime",startTime);
        map.put("shopId",shopId);
        map.put("endTime",endTime);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportShopBusiness/serchCashMoneyForPad", GsonUtils.objectToJson(map))).build();
    }
    /**
     *
     * 获取正在销售商品 getSaleGoodsCount
     */

    public RequestCall getSaleGoodsCount(String merchantId, int shopId, int memberId) {

        // merchantId is a String, while shopId and memberId stay Integer values. All three are
        // placed without conversion.
        Map map= new HashMap();
        map.put("merchantId",merchantId);
        map.put("shopId",shopId);
        map.put("memberId",memberId);

        return  OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getSaleGoodsCount", GsonUtils.objectToJson(map))).build();
    }
    /**
     *  服务列表  getCardsPage
     */
    public RequestCall getCardsPage(int shopId, int merchantId, int pageNo, int pageSize, String goodsName) {
        // goodsName goes through String.valueOf, so null becomes "null". The four ints are
        // converted to text as well.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));
        map.put("merchantId", String.valueOf(merchantId));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("goodsName", String.valueOf(goodsName));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getCardsPage", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 获取正在提供服务  getServiceCount
     */
    public RequestCall getServiceCount(String merchantId) {
        // Sends only the merchant id, as given, to shopshow/pad/getServiceCount.
        Map map = new HashMap();
        map.put("merchantId", merchantId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getServiceCount", GsonUtils.objectToJson(map))).build();
    }

    /** businessList 查套餐
     */

    public RequestCall businessList(String merchantId) {
        // Only the merchant id is sent to memberCard/businessList.
        Map map = new HashMap();
        map.put("merchantId", merchantId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("memberCard/businessList", GsonUtils.objectToJson(map))).build();
    }

    /** 搜索带客户 memberSearchInitNew
     */
    public RequestCall memberSearchInit(int merchantId, String searchInfo, int page, int rows, int shopId) {
        // page, rows and the two ids stay Integer values. searchInfo is placed as given and may be
        // null.
        Map map = new HashMap();
        map.put("merchantId", merchantId);
        map.put("searchInfo", searchInfo);
        map.put("page", page);
        map.put("rows", rows);
        map.put("shopId", shopId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("memberCard/memberSearchInitNew", GsonUtils.objectToJson(map))).build();
    }
    /**
     *    根据商家ID 查询店铺 listShopByMerchantId
     */
    public RequestCall listShopByMerchantId(String merchantId, String exceptStatus) {
        // exceptStatus is forwarded as given. Which statuses it excludes is decided by the server.
        Map map = new HashMap();
        map.put("merchantId", merchantId);
        map.put("exceptStatus",exceptStatus);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shop/listShopByMerchantId", GsonUtils.objectToJson(map))).build();
    }


    /**
     *  会员排队中的订单 getMemberToBeSolvedPresaleStatistics
     */

    public RequestCall getMemberToBeSolvedPresaleStatistics(int memberId, int shopId) {
        // Both ids stay Integer values in the map.
        Map map = new HashMap();
        map.put("memberId",memberId);
        map.put("shopId", shopId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getMemberToBeSolvedPresaleStatistics", GsonUtils.objectToJson(map))).build();
    }
    /**
     *
     * 搜索带客户 查询  memberCardListNew
     */

    public RequestCall memberCardList(int memberId, int merchantId, int shopId, String mobile) {
        // mobile is sent beside the three Integer ids. Nothing here requires it to be non-empty.
        Map map = new HashMap();
        map.put("memberId",memberId);
        map.put("merchantId",merchantId);
        map.put("shopId",shopId);
        map.put("mobile",mobile);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("memberCard/memberCardListNew", GsonUtils.objectToJson(map))).build();
    }
    /**
     *  getMemberEffPurchaseList  获取会员拥有的可用服务
     */

    public RequestCall getMemberEffPurchaseList(int memberId,String cardName) {
        // memberId stays an Integer, and cardName is placed as given.
        Map map = new HashMap();
        map.put("memberId",memberId);
        map.put("cardName",cardName);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/member/getMemberEffPurchaseList", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 带客户 salesmanList
     * merchantId	商家ID
     * shopId	店铺ID
     * salesman	业务员名称
     */
    public RequestCall salesmanList(String merchantId, String shopId, String salesman) {

        // All three strings are placed without conversion, so null values stay null in the map.
        Map map = new HashMap();
        map.put("merchantId", merchantId);
        map.put("shopId", shopId);
        map.put("salesman", salesman);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("memberCard/salesmanList", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 带客户 会员注册 memberRegister
     * tag 为 0 时传公历生日，否则传农历生日；
     * 会员卡卡号、负责人姓名、负责人id 为空时不传
     */
    public RequestCall memberRegister(String merchantId, String shopId, String shopName, String memberName, String mobile, String identityCard, String birthday,String lunarBirthday,String remark,
                                      int operatorId, String operator, int businessId, String businessName, String createTime, double principal,
                                      double usableInterest, int accountType, double finance, int isFans, int introducerId,
                                      String introducerName, double referralMoney, int referralType, List<MemberZSshopBean> goodsList,
                                      int achType, List<SaleNewBean> backUserList, int tag,int payType,String membershipCardNumber,String responsibleName,String responsibleUserId,int gender) {

        // Registers a new member and the first account in one request. Unlike most of the older
        // methods, numeric fields stay int and double, so a principal of 100.0 is stored as a
        // Double, not as text.
        Map map = new HashMap();
        map.put("merchantId", merchantId);//商家id
        map.put("shopId", shopId);//店铺id
        map.put("shopName", shopName);//店铺名称
        map.put("memberName", memberName);//会员名字
        map.put("mobile", mobile);//会员手机号
        map.put("identityCard", identityCard);//会员身份证
        // Only one birthday field is sent. tag 0 adds birthday, and any other value, such as 1 or
        // 2, adds lunarBirthday instead, so the unused argument never reaches the server.
        if (tag == 0) {
            map.put("birthday", birthday);//生日
        }else{
            map.put("lunarBirthday", lunarBirthday);//农历生日
        }
        map.put("remark", remark);//备注
        map.put("operatorId", operatorId);//操作员id
        map.put("operator", operator);//操作员名称
        map.put("businessId", businessId);//业务id
        map.put("businessName", businessName);//业务名称
        map.put("createTime", createTime);//选择时间
        map.put("principal", principal);//本金
        map.put("usableInterest", usableInterest);//赠送
        map.put("accountType", accountType);//账户类型
        map.put("finance", finance);//金额
        map.put("isFans", isFans);//是否是忠粉
        map.put("introducerId", introducerId);//介绍人id
        map.put("introducerName", introducerName);//介绍人名称
        map.put("referralMoney", referralMoney);//拓客金额
        map.put("referralType", referralType);//拓客类型
        map.put("goodsList", goodsList);//充值项目
        map.put("achType", achType);//提成方式
        map.put("backUserList", backUserList);//业务列表
        map.put("payType", payType);//支付方式
        // Calling isEmpty on a null card number throws NullPointerException, so callers must pass
        // "" when there is none. An empty value leaves the key out entirely, and the same holds
        // for the two responsible fields below.
        if (!membershipCardNumber.isEmpty()){
            map.put("membershipCardNumber",membershipCardNumber);//会员卡卡号
        }
        if (!responsibleName.isEmpty()){
            map.put("responsibleName",responsibleName);//负责人姓名
        }
        if (!responsibleUserId.isEmpty()){
            map.put("responsibleUserId",responsibleUserId);//负责人id
        }
        // gender is always sent, with no check on its value.
        map.put("gender",gender);//性别
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("memberCard/memberRegister", GsonUtils.objectToJson(map))).build();
    }
    /**
     * 地点轨迹   getMemberToStoreRecord
     */

    public RequestCall getMemberToStoreRecord(String memberId,String shopId) {
        // Both ids are strings placed as given.
        Map map = new HashMap();

        map.put("memberId", memberId);
        map.put("shopId", shopId);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getMemberToStoreRecord", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 再次充值 memberRechange
     * hangup 为 1 时传挂起金额，backUserList 为空时不传
     */

    public RequestCall memberRechange(double finance,
                                      int referralType,
                                      double referralMoney,
                                      String subaccountId,
                                      String businessId,
                                      int payType,
                                      double usableInterest,
                                      int hangup,
                                      double principal,
                                      String operator,
                                      int operatorId,
                                      int introducerId,
                                      String introducerName,
                                      String periodTime,
                                      List<MemberZSshopBean> goodsList,
                                      List<SaleNewBean> backUserList,
                                      int achType,
                                      String shopId,
                                      double hangUpMoney,
                                      double cashPay,
                                      double weixinPay,
                                      double ailiPay,
                                      double creditPay,
                                      double depositPay) {

        // Recharges an existing subaccount with the payment split across the five pay fields,
        // cashPay through depositPay. Each amount is sent as given, with no check that they add up
        // to finance.
        Map map = new HashMap();

        map.put("finance", finance);//实充值
        map.put("referralType", referralType);//拓客类型
        map.put("referralMoney", referralMoney);//拓客金额
        map.put("subaccountId", subaccountId);//子账户id
        map.put("businessId", businessId);//业务id
        map.put("payType", payType);//支付方式
        map.put("usableInterest", usableInterest);//赠送
        map.put("hangup", hangup);//是否挂账
        // hangUpMoney is added only when hangup is exactly 1. For example, hangup 1 with 50.0 adds
        // the key, while hangup 0 or any other value ignores the amount.
        if (hangup == 1) {
            map.put("hangUpMoney", hangUpMoney);//挂起金额
        }
        map.put("principal", principal);//本金
        map.put("operator", operator);//操作人
        map.put("operatorId", operatorId);//操作人id
        map.put("introducerId", introducerId);//介绍人id
        map.put("introducerName", introducerName);//介绍人名称
        map.put("periodTime", periodTime);//充值时间
        map.put("goodsList", goodsList);//充值项
        // An empty list leaves backUserList out. A null list throws NullPointerException on
        // size(), so pass an empty list instead.
        if (backUserList.size() > 0) {
            map.put("backUserList", backUserList);//提成
        }
        map.put("achType", achType);//提成类型
        map.put("shopId", shopId);//店铺id
        map.put("cashPay", cashPay);//现金
        map.put("weixinPay", weixinPay);//微信
        map.put("ailiPay", ailiPay);//支付宝
        map.put("creditPay", creditPay);
        map.put("depositPay", depositPay);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("memberCard/memberRechangeNew", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 商家会员分页 getMerchantMemberPage
     */
    public RequestCall getMerchantMemberPage(String merchantId, String searchName, int pageNo, int pageSize) {
        // searchName is placed as given, and the paging values stay Integer objects.
        Map map = new HashMap();
        map.put("merchantId", merchantId);
        map.put("searchName", searchName);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/member/getMerchantMemberPage", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 商品列表 getCommodityPage
     */
    public RequestCall getCommodityPage(int shopId, int merchantId, int pageNo, int pageSize, String goodsName) {
        // Same five fields as getCardsPage, with every value converted to text, posted to the
        // commodity page path.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));
        map.put("merchantId", String.valueOf(merchantId));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("goodsName", String.valueOf(goodsName));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getCommodityPage", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 获取商铺下的所有人 getAllShopPerson
     */
    public RequestCall getAllShopPerson(String merchantId, String shopId, String salesman) {
        // The three strings are placed as given to list everyone in the shop.
        Map map = new HashMap();
        map.put("merchantId", merchantId);
        map.put("shopId", shopId);
        map.put("salesman", salesman);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/shop/getAllShopPerson", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 优惠返回价格
     * 新 goodsMemberGradePrice
     */
    public RequestCall goodsMemberGradePrice(String merchantId, String subaccountId, List<XhGoodsListBean> goodsLists, int isBusiDistrictMember, int shopId) {

        // Asks for member-grade prices of a goods list. The XhGoodsListBean list is embedded as
        // objects, so each bean's fields define its JSON entry, and isBusiDistrictMember is
        // forwarded as an int.
        Map map = new HashMap();

        map.put("merchantId", merchantId);
        map.put("subaccountId", subaccountId);
        map.put("goodsList", goodsLists);
        map.put("isBusiDistrictMember", isBusiDistrictMember);
        map.put("shopId", shopId);//店铺id

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeCheckout/goodsMemberGradePriceNew", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 服务 优惠
     * memberServiceGradePrice
     *
     * @param merchantId
     * @param subaccountId
     */
    public RequestCall memberServiceGradePrice(String merchantId, String subaccountId, List<ServiceDiscountBean> serviceList, int isBusiDistrictMember, int shopId) {
        // Service counterpart of goodsMemberGradePrice: the same merchant, subaccount, district
        // and shop fields, with the list under serviceList.
        Map map = new HashMap();

        map.put("merchantId", merchantId);
        map.put("subaccountId", subaccountId);
        map.put("serviceList", serviceList);
        map.put("isBusiDistrictMember", isBusiDistrictMember);
        map.put("shopId", shopId);//店铺id

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeCheckout/memberServiceGradePriceNew", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 盒子列表
     * getBoxPage
     */
    public RequestCall getBoxPage(int shopId, int merchantId, int pageNo, int pageSize, String goodsName) {

        // Same five text fields as getCardsPage, posted to shopshow/pad/getBoxPage.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));
        map.put("merchantId", String.valueOf(merchantId));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("goodsName", String.valueOf(goodsName));


        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getBoxPage", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 盒子优惠
     * setboxMemberGradePrice
     */
    public RequestCall setboxMemberGradePrice(String merchantId, String subaccountId, List<SetBoxListBean> setboxList) {

        // Unlike the goods and service price requests, this sends no shopId or district field,
        // only the merchant, the subaccount and setboxList.
        Map map = new HashMap();
        map.put("merchantId", merchantId);
        map.put("subaccountId", subaccountId);
        map.put("setboxList", setboxList);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeCheckout/setboxMemberGradePrice", GsonUtils.objectToJson(map))).build();
    }
    /**
     * 付款 membershipOrder
     * merchantId	商家 ID
     * shopId	店铺 ID
     * memberId	会员 ID
     * subaccountId	子账户 ID
     * shouldPay	应付金额
     * actualPay	实付金额
     * discount	折扣
     * orderFrom	生成预结算单的来源
     * orderSaleType	支付类型
     * operator	操作人名字
     * operatorId	操作人 ID
     * menuList	不解析List直接传
     */
    public RequestCall membershipOrder(int merchantId, int shopId, int memberId, String subaccountId, double shouldPay, double actualPay, int discount, int orderFrom, int orderSaleType, String operator, String operatorId, List<MenuListBean> menuList, String districtMemberId, int isBusidistrictMember) {
        // Places a member order. differentiatedVersion is always 1 and is added here, not by the
        // caller. The money values are doubles sent as given, so actualPay is never recomputed
        // from shouldPay and discount in this method.
        Map map = new HashMap();
        map.put("merchantId", merchantId);
        map.put("shopId", shopId);
        map.put("memberId", memberId);
        map.put("subaccountId", subaccountId);
        map.put("shouldPay", shouldPay);
        map.put("actualPay", actualPay);
        map.put("discount", discount);
        map.put("orderFrom", orderFrom);
        map.put("orderSaleType", orderSaleType);//类型
        map.put("operator", operator);//操作人名字
        map.put("operatorId", operatorId);//操作人id
        map.put("menuList", menuList);
        map.put("differentiatedVersion", 1);
        map.put("districtMemberId", districtMemberId);
        map.put("isBusidistrictMember", isBusidistrictMember);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeCheckout/membershipOrder", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 到店记录分页
     * getMemberToStoreRecordPage
     *
     * @param memberId
     * @param shopId
     */
    public RequestCall getMemberToStoreRecordPage(int memberId, String shopId, int orderType, String startDate, String endDate, int pageNo, int pageSize) {
        // The dates go in the caller's format, and orderType and the paging values stay Integer
        // objects.
        Map map = new HashMap();

        map.put("memberId", memberId);
        map.put("shopId", shopId);
        map.put("orderType", orderType);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getMemberToStoreRecordPage", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 带客户注册 子账户
     * memberSubaccountRegister
     * 会员卡卡号、负责人姓名、负责人id 为空时不传
     */
    public RequestCall memberSubaccountRegister(String merchantId, String shopId, int memberId,
                                                int operatorId, String operator, int businessId, String businessName, String createTime,
                                                double principal, double usableInterest, int accountType, double finance, int isFans,
                                                int introducerId, String introducerName, double referralMoney, int referralType,
                                                List<MemberZSshopBean> goodsList, int achType, List<SaleNewBean> backUserList,
                                                int payType,String membershipCardNumber,String responsibleName,String responsibleUserId,int gender) {
        // Adds a subaccount to an existing member. It uses the account fields of memberRegister,
        // but memberId replaces the personal details, and there is no birthday or tag choice.
        Map map = new HashMap();
        map.put("merchantId", merchantId);//商家id
        map.put("shopId", shopId);//店铺id
        map.put("memberId", memberId);//会员id
        map.put("operatorId", operatorId);//操作员id
        map.put("operator", operator);//操作员名称
        map.put("businessId", businessId);//业务id
        map.put("businessName", businessName);//业务名称
        map.put("createTime", createTime);//选择时间
        map.put("principal", principal);//本金
        map.put("usableInterest", usableInterest);//赠送
        map.put("accountType", accountType);//账户类型
        map.put("finance", finance);//金额
        map.put("isFans", isFans);//是否是忠粉
        map.put("introducerId", introducerId);//介绍人id
        map.put("introducerName", introducerName);//介绍人名称
        map.put("referralMoney", referralMoney);//拓客金额
        map.put("referralType", referralType);//拓客类型
        map.put("goodsList", goodsList);//充值项目
        map.put("achType", achType);//提成方式
        map.put("backUserList", backUserList);//业务列表
        map.put("payType", payType);//支付方式
        // Same rule as in memberRegister: an empty string drops the key, and a null string throws
        // NullPointerException on isEmpty.
        if (!membershipCardNumber.isEmpty()){
            map.put("membershipCardNumber",membershipCardNumber);//会员卡卡号
        }
        if (!responsibleName.isEmpty()){
            map.put("responsibleName",responsibleName);//负责人姓名
        }
        if (!responsibleUserId.isEmpty()){
            map.put("responsibleUserId",responsibleUserId);//负责人id
        }
        map.put("gender",gender);//性别
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("memberCard/memberSubaccountRegister", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 根据子账户获取使用记录信息  getConsumeAccountInfo
     *
     * @param id 子账户ID
     */
    public RequestCall getConsumeAccountInfo(int id) {

        // The subaccount id stays an Integer under the key id.
        Map map = new HashMap();

        map.put("id", id);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getConsumeAccountInfo", GsonUtils.objectToJson(map))).build();

    }


    /**
     * 添加介绍人  addMemberRelative
     */
    public RequestCall addMemberRelative(int memberId, String relativeName, String relativeMobile) {

        // memberId stays an Integer, and the relative's name and mobile are placed as given.
        Map map = new HashMap();

        map.put("memberId", memberId);
        map.put("relativeName", relativeName);
        map.put("relativeMobile", relativeMobile);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/member/addMemberRelative", GsonUtils.objectToJson(map))).build();

    }


    /**
     * 带客户 getMemberRelativeList
     */
    public RequestCall getMemberRelativeList(int memberId, String memberName, String memberMobile) {

        // memberName and memberMobile are placed as given next to the Integer member id.
        Map map = new HashMap();
        map.put("memberId", memberId);
        map.put("memberName", memberName);
        map.put("memberMobile", memberMobile);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/member/getMemberRelativeList", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 删除介绍人 delMemberRelative
     */
    public RequestCall delMemberRelative(int id) {

        // The record id stays an Integer and is the only field sent.
        Map map= new HashMap();

        map.put("id",id);


        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/member/delMemberRelative", GsonUtils.objectToJson(map))).build();
    }

    /** relation
     */
    public RequestCall  relation(String memberId, int page, int rows) {

        // memberId is a string, while page and rows stay Integer values.
        Map map= new HashMap();

        map.put("memberId",memberId);
            map.put("page",page);
            map.put("rows",rows);

        return  OkHttpUtils.post().url(BASE_URL).params(getBaseMap("memberCard/relation", GsonUtils.objectToJson(map))).build();
    }



    public RequestCall reconciliationAccount(int memberId, int shopId, double actualPay, int payType, String operator, String operatorId, String orderRemark, int merchantId, List<CancleAcoountBean> achList) {

        // Posts an account reconciliation. achList is embedded as CancleAcoountBean objects, and
        // actualPay is sent as given.
        Map map= new HashMap();

        map.put("merchantId",merchantId);
        map.put("shopId",shopId);
        map.put("memberId",memberId);

        map.put("actualPay",actualPay);

        map.put("operator",operator);
        map.put("operatorId",operatorId);
        map.put("payType",payType);
        map.put("orderRemark",orderRemark);
        map.put("achList",achList);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeAccount/reconciliationAccount", GsonUtils.objectToJson(map))).build();

    }

    /**
     * 获取会员信息  memberManualInfo
     * <p>
     * memberId	会员ID
     */
    public RequestCall memberManualInfo(int memberId) {
        // Sends only the Integer member id to memberCard/memberManualInfo.
        Map map = new HashMap();
        map.put("memberId", memberId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("memberCard/memberManualInfo", GsonUtils.objectToJson(map))).build();
    }


    /**
     * 回访查询    getInterviewList
     * <p>
     * memberId	会员ID
     * searchMonth	查询月份
     */
    public RequestCall getInterviewList(int memberId, String searchMonth) {

        // searchMonth is passed in whatever format the caller uses, next to the Integer member id.
        Map map = new HashMap();

        map.put("memberId", memberId);
        map.put("searchMonth", searchMonth);


        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/memberInterview/getInterviewList", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 回访增加
     * addInterview
     */
    public RequestCall addInterview(String backUserId, String backUserName, int memberId, String memberName, String description) {
        // Five values describing a new interview record are placed as given, with memberId as an
        // Integer.
        Map map = new HashMap();
        map.put("backUserId", backUserId);
        map.put("backUserName", backUserName);
        map.put("memberId", memberId);
        map.put("memberName", memberName);
        map.put("description", description);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/memberInterview/addInterview", GsonUtils.objectToJson(map))).build();

    }

    /**
     * 删除回访记录
     * delInterview
     *
     * @param id
     */

    public RequestCall delInterview(String id) {
        // The record id is a string placed as given.
        Map map = new HashMap();
        map.put("id", id);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/memberInterview/delInterview", GsonUtils.objectToJson(map))).build();

    }

    /**
     * 修改回访记录
     * updateInterview
     */
    public RequestCall updateInterview(String id, String description, String backUserId, String backUserName) {
        // Updates one record by id with a new description and the staff fields, all placed as
        // given strings.
        Map map = new HashMap();
        map.put("id", id);
        map.put("description", description);
        map.put("backUserId", backUserId);
        map.put("backUserName", backUserName);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/memberInterview/updateInterview", GsonUtils.objectToJson(map))).build();

    }

    /** consumeList
     */

    public RequestCall consumeList(String searchInfo, String merchantId, String orderStatus, String shopId, int page, int rows, String bgtime, String edtime, String salesman, String orderType, String belongShopId) {

        // Lists consumption records with many filters. The strings go as given, and page and rows
        // stay Integer values.
        Map map= new HashMap();
        map.put("searchInfo", searchInfo);//名称
        map.put("merchantId", merchantId);
        map.put("orderStatus", orderStatus);
        map.put("shopId", shopId);
        map.put("page", page);//页 数
        map.put("rows", rows);//条
        map.put("bgtime", bgtime);//开始时间
        map.put("edtime", edtime);//结束时间
        // salesman is the only filter left out when null. The others, including orderType and
        // belongShopId, are sent even when null.
        if (salesman != null) {
            map.put("salesman", salesman);//销售员名称
        }
        map.put("orderType", orderType);//订单类型
        map.put("belongShopId", belongShopId);//店铺id
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeAccount/consumeList", GsonUtils.objectToJson(map))).build();
    }
    /**
     * searchConsumeList
     */
    public RequestCall searchConsumeList(String id, String operatorId, int merchantId) {
        // id and operatorId are strings, and merchantId stays an Integer.
        Map map = new HashMap();
        map.put("id", id);
        map.put("operatorId", operatorId);
        map.put("merchantId", merchantId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeAccount/searchConsumeList", GsonUtils.objectToJson(map))).build();
    }
    /**
     * 改提成 changeAchPay
     * tag 为 0 传 achLists，为 1 传 achRecordLists
     */

    public RequestCall changeAchPay(int operatorId, List<AchListsBean> achLists, int tag, int orderType, String orderId, String salesman, String salesmanId) {
        // Changes commission records of an order. The same list goes under achLists when tag is 0,
        // or under achRecordLists when tag is 1. For any other tag neither key is sent, e.g. tag 2
        // posts only the order and salesman fields.
        Map map = new HashMap();
        map.put("operatorId", operatorId);//操作员id
        map.put("orderType", orderType);
        map.put("orderId", orderId);//order编号
        map.put("salesman", salesman);//业务员名字
        map.put("salesmanId", salesmanId);//业务员id
        if (tag == 0) {
            map.put("achLists", achLists);//提成的 内容
        } else if (tag == 1) {
            map.put("achRecordLists", achLists);//提成的 内容
        }
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeAccount/changeAchPay", GsonUtils.objectToJson(map))).build();
    }
    /**
     * Overload without the order id and salesman fields. The tag rule is the same, so tag 1 still
     * sends the list as achRecordLists.
     */
    public RequestCall changeAchPay(int operatorId, List<AchListsBean> achLists,int  tag,int orderType) {
        Map map = new HashMap();
        map.put("operatorId", operatorId);//操作员id
        map.put("orderType", orderType);
        if (tag == 0) {
            map.put("achLists", achLists);//提成的 内容
        } else if (tag == 1) {
            map.put("achRecordLists", achLists);//提成的 内容
        }

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeAccount/changeAchPay", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 撤单 consumeaccountCancel
     */

    public RequestCall consumeaccountCancel(int id,int operatorId,String operator,boolean state) {
        // state picks the path: true posts to memberPackageSale/memberPackageOrderCancal, and
        // false posts to consumeAccount/consumeAccountCancel. The flag itself is not sent, and
        // both paths receive the same three fields.
        Map map = new HashMap();
        map.put("id", id);
        map.put("operatorId", operatorId);
        map.put("operator", operator);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap(state?"memberPackageSale/memberPackageOrderCancal":"consumeAccount/consumeAccountCancel", GsonUtils.objectToJson(map))).build();
    }


    /**
     * 散单收银  individualshipOrder
     * merchantId	商家ID
     * shopId	店铺ID
     * shouldPay	应付金额
     * actualPay	实付金额
     * orderFrom	生成预结算单的来源
     * orderSaleType	支付类型
     * operator	操作人名字
     * operatorId	操作人 ID
     * menuList	不解析List直接传
     */
    public RequestCall individualshipOrder(int merchantId, int shopId, double shouldPay, double actualPay, int orderFrom, int orderSaleType, String operator, String operatorId, List<MenuListBean> menuList) {

        // Checkout without a member. It follows membershipOrder minus the member, subaccount,
        // discount and district fields, and again fixes differentiatedVersion at 1.
        Map map = new HashMap();

        map.put("merchantId", merchantId);
        map.put("shopId", shopId);
        map.put("shouldPay", shouldPay);
        map.put("actualPay", actualPay);
        map.put("orderFrom", orderFrom);
        map.put("orderSaleType", orderSaleType);//类型
        map.put("operator", operator);//操作人名字
        map.put("operatorId", operatorId);//操作人id
        map.put("menuList", menuList);
        map.put("differentiatedVersion", 1);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeCheckout/individualshipOrder", GsonUtils.objectToJson(map))).build();

    }

    /**
     * 套餐列表
     * getPackagePage
     */
    public RequestCall getPackagePage(int shopId, int merchantId, int pageNo, int pageSize, String goodsName) {

        // Same five text fields as getCardsPage, posted to shopshow/pad/getPackagePage.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));
        map.put("merchantId", String.valueOf(merchantId));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("goodsName", String.valueOf(goodsName));


        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getPackagePage", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 寄存商品列表   getStoreGoods
     * <p>
     * shopId	店铺ID
     * memberId	会员ID
     * page	页数
     * rows	每页条数
     * searchField	搜索字段
     */
    public RequestCall getStoreGoods(int shopId, int memberId, int page, int rows, String searchField) {

        // All five values are converted to text, so a null searchField becomes "null".
        Map map = new HashMap();

        map.put("shopId", String.valueOf(shopId));
        map.put("memberId", String.valueOf(memberId));
        map.put("page", String.valueOf(page));
        map.put("rows", String.valueOf(rows));
        map.put("searchField", String.valueOf(searchField));


        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeCheckout/getStoreGoods", GsonUtils.objectToJson(map))).build();

    }

    /**
     *   getOrderInfoByIdNew
     */

    public RequestCall getOrderInfoById(int presaleId) {

        // presaleId stays an Integer and is sent to the New variant of the order info path.
        Map map= new HashMap();
        map.put("presaleId",presaleId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeCheckout/getOrderInfoByIdNew", GsonUtils.objectToJson(map))).build();
    }
    /**
     * 营业额 findActualPay
     */

    public RequestCall findActualPay(String searchInfo, String merchantId, String orderStatus, String shopId, String belongShopId, String bgtime, String edtime, String salesman, String orderType) {

        // Uses the filters of consumeList minus paging. Here salesman is always put, even when
        // null.
        Map map = new HashMap();
        map.put("searchInfo", searchInfo);//名称
        map.put("merchantId", merchantId);
        map.put("orderStatus", orderStatus);
        map.put("belongShopId", belongShopId);
        map.put("shopId", shopId);
        map.put("bgtime", bgtime);//开始时间
        map.put("edtime", edtime);//结束时间
        map.put("salesman", salesman);//销售员名称
        map.put("orderType", orderType);//订单类型
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeAccount/findActualPay", GsonUtils.objectToJson(map))).build();
    }
    /**
     * 获取金额   getShopCashAchList
     */

    public RequestCall getShopCashAchList(int shopId, String bgtime, String edtime) {


        // shopId stays an Integer, and the two times go in the caller's format.
        Map map = new HashMap();
        map.put("shopId", shopId);//店铺id
        map.put("bgtime", bgtime);//开始时间
        map.put("edtime", edtime);//结束时间
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeAccount/getShopCashAchList", GsonUtils.objectToJson(map))).build();
    }
    /**
     * 修改商品下订单    modifyshipOrder
     */
    public RequestCall modifyshipOrder(int merchantId, int shopId, int presaleId, int memberId, String subaccountId, double shouldPay, double actualPay, int discount, int orderFrom, int orderSaleType, String operator, String operatorId, List<MenuListBean> menuList, String districtMemberId, int isBusidistrictMember) {

        // Edits an existing order. It sends the field set of membershipOrder plus presaleId, again
        // with differentiatedVersion fixed at 1.
        Map map = new HashMap();
        map.put("merchantId", merchantId);
        map.put("shopId", shopId);
        map.put("presaleId", presaleId);
        map.put("memberId", memberId);
        map.put("subaccountId", subaccountId);//子账户id
        map.put("shouldPay", shouldPay);
        map.put("actualPay", actualPay);
        map.put("discount", discount);//折扣
        map.put("orderFrom", orderFrom);
        map.put("orderSaleType", orderSaleType);//类型
        map.put("operator", operator);//操作人名字
        map.put("operatorId", operatorId);//操作人id
        map.put("menuList", menuList);
        map.put("differentiatedVersion", 1);
        map.put("districtMemberId", districtMemberId);
        map.put("isBusidistrictMember", isBusidistrictMember);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeCheckout/modifyshipOrder", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 详细
     * detailsView
     *
     * @param id
     * @param operatorId
     */
    public RequestCall detailsView(int id, int operatorId) {
        // Both ids stay Integer values.
        Map map = new HashMap();
        map.put("id", id);
        map.put("operatorId", operatorId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("presaleInfoManagement/detailsView", GsonUtils.objectToJson(map))).build();

    }
    /**
     * changeAchPay
     */

    public RequestCall changeAchPayOrder(int operatorId, List<Map<String, Object>> maps) {

        // Each map in the list is embedded as given, so its keys define the commission entries.
        // Unlike changeAchPay, there is no tag switch, and the list always goes under achLists.
        Map map = new HashMap();
        map.put("operatorId", operatorId);//操作员id
        map.put("achLists", maps);//提成的 内容

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("presaleInfoManagement/changeAchPay", GsonUtils.objectToJson(map))).build();
    }


    /**
     * getPurchaseAssignationServiceList
     */

   public RequestCall getPurchaseAssignationServiceList(int purchaseId) {

        // purchaseId stays an Integer and is the only field sent.
        Map map = new HashMap();
        map.put("purchaseId", purchaseId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/member/getPurchaseAssignationServiceList", GsonUtils.objectToJson(map))).build();
    }


    /**
     * 新版接口 getServiceHeadCountAndSortInfo
     */
    public RequestCall getServiceHeadCountAndSortInfo(int shopId, String edtime, String bgtime, int userId) {
        // The time keys here are bgtime and edtime, while getSalesmanAchInfo below uses startTime
        // and endTime. The values go in the caller's format.
        Map map = new HashMap();
        map.put("shopId", shopId);//店铺id
        map.put("edtime", edtime);//时间
        map.put("bgtime", bgtime);//时间
        map.put("userId", userId);//用户id


        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeAccount/getServiceHeadCountAndSortInfo", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 新版接口 getSalesmanAchInfo
     */
    public RequestCall getSalesmanAchInfo(int shopId, String endTime, String startTime, int achUserId) {

        // achUserId and shopId stay Integer values. The times use startTime and endTime keys.
        Map map = new HashMap();
        map.put("shopId", shopId);//店铺id
        map.put("endTime", endTime);//时间
        map.put("startTime", startTime);//时间
        map.put("achUserId", achUserId);//用户id


        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeAccount/getSalesmanAchInfo", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 新版接口 getShopCashPayAndMemberCashPay
     */
    public RequestCall getShopCashPayAndMemberCashPay(int shopId, String startTime, String endTime) {
        // shopId stays an Integer, and the two times go as given.
        Map map = new HashMap();
        map.put("shopId", shopId);//店铺id
        map.put("startTime", startTime);//时间
        map.put("endTime", endTime);//时间


        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeAccount/getShopCashPayAndMemberCashPay", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 新版接口 getMemberCashPayList
     */
    public RequestCall getMemberCashPayList(String memberName, int shopId, String startTime, String endTime, int memberId) {

        // memberName may be null and is placed as given, next to the Integer ids and the two
        // times.
        Map map = new HashMap();
        map.put("memberName", memberName);//会员名称
        map.put("shopId", shopId);//店铺id
        map.put("startTime", startTime);//时间
        map.put("endTime", endTime);//时间
        map.put("memberId", memberId);//会员id


        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeAccount/getMemberCashPayList", GsonUtils.objectToJson(map))).build();
    }


    /**
     * 改变时间
     * <p>
     * changeConsumeTime
     */
    public RequestCall changeConsumeTime(String consumeTime, String id, int shopId, int merchantId, int operatorId) {
        // consumeTime is passed in the caller's format. id is a string, while the shop, merchant
        // and operator ids stay Integer values.
        Map map = new HashMap();

        map.put("consumeTime", consumeTime);//消费时间
        map.put("id", id);
        map.put("shopId", shopId);//店铺id
        map.put("merchantId", merchantId);//商家id
        map.put("operatorId", operatorId);//操作员id

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeAccount/changeConsumeTime", GsonUtils.objectToJson(map))).build();

    }

    /**
     * 新版接口 hangUpConsumeListInfo
     */
    public RequestCall hangUpConsumeListInfo(int shopId, int merchantId, int memberId) {
        // The three ids stay Integer values.
        Map map = new HashMap();
        map.put("shopId", shopId);//店铺id
        map.put("merchantId", merchantId);//商家id
        map.put("memberId", memberId);//会员id
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("memberHangUp/hangUpConsumeListInfo", GsonUtils.objectToJson(map))).build();
    }
    /** 新版接口 memberAccountCancellation
     */
    public RequestCall memberAccountCancellation(int operatorId, String operator, int hangUpId, double paymentAmount, String remark, double actualAmount, int payType, int subaccountId, List<CancleAcoountBean> achList, List<ConsumeListInfoBean.DataBean.ConsumeAccountListBean> isWriteOffList) {

        // Settles a hung-up balance. paymentAmount and actualAmount are separate doubles sent as
        // given, and isWriteOffList carries ConsumeListInfoBean entries as nested objects.
        Map map= new HashMap();
        map.put("operatorId",operatorId);//操作员id
        map.put("operator",operator);//操作员名字
        map.put("hangUpId",hangUpId);//挂起 表id
        map.put("paymentAmount",paymentAmount);
        map.put("remark",remark);//备注
        map.put("actualAmount",actualAmount);//实付款
        map.put("payType",payType);//支付方式
        map.put("subaccountId",subaccountId);//子账户 id

        map.put("achList",achList);//提成
        map.put("isWriteOffList",isWriteOffList);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("memberHangUp/memberAccountCancellation", GsonUtils.objectToJson(map))).build();
    }
    /**
     * 推送创建订单消息   createOrderPush
     */
    public RequestCall createOrderPush(List presaleIdList) {
        // presaleIdList is a raw List, so its element types are whatever the caller added. It is
        // embedded as a list.
        Map map = new HashMap();
        map.put("presaleIdList", presaleIdList);//订单id列表
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/masterMsg/sendCreatePresaleMsg", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 删除介绍人约束   deleteMemberIntroduction
     * <p>
     * id	表ID
     * operatorId	操作人id
     * operator	操作人名称
     */
    public RequestCall deleteMemberIntroduction(int id, int operatorId, String operator) {
        // id and operatorId stay Integer values, and operator is placed as given.
        Map map = new HashMap();
        map.put("id", id);//表id
        map.put("operatorId", operatorId);//操作人id
        map.put("operator", operator);//操作人名称
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("memberCard/deleteMemberIntroduction", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 权限校验 hasPermission
     */

    public RequestCall hasPermission(int backUserId, String precode) {
        // precode is placed as given next to the Integer user id.
        Map map = new HashMap();
        map.put("backUserId", backUserId);//用户id
        map.put("precode", precode);//权限码
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopBusinessReceivables/hasPermission", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 撤单 checkorderisrefund
     */
    public RequestCall checkorderisrefund(int merchantId, String cancalAmount) {
        // typeId is always 1 and is set here. cancalAmount is a string placed as given.
        Map map = new HashMap();
        map.put("merchantId", merchantId);
        map.put("cancalAmount", cancalAmount);
        map.put("typeId", 1);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("orderRefund/checkOrderIsRefund", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 程序  getServiceProcedureList
     */

    public RequestCall getServiceProcedureList(int serviceId) {

        // serviceId stays an Integer and is the only field sent.
        Map map = new HashMap();
        map.put("serviceId", serviceId);//服务id
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getServiceProcedureList", GsonUtils.objectToJson(map))).build();
    }
    /**
     *
     * 商务  pageBusinessReceivables
      */
    public RequestCall getpageBusinessReceivables(int shopId, int merchantId,  String dateTime, String purchaser,
                                                  String businessSource, String receiveStatus, String rewardStatus, String activityName,
                                                  String refereeName, int pageNo, int pageSize) {

         // Pages business receivables with many filters, all placed as given. The ids and paging
         // values stay Integer objects.
         Map map = new HashMap();
        map.put("shopId",shopId);//店铺id
        map.put("merchantId",merchantId);//商家id
        map.put("dateTime",dateTime);//时间
        map.put("purchaser",purchaser);
        map.put("businessSource",businessSource);//业务类型
        map.put("receiveStatus",receiveStatus);
        map.put("rewardStatus",rewardStatus);//返点审核状态
        map.put("activityName",activityName);
        map.put("refereeName",refereeName);
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);


        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopBusinessReceivables/pageBusinessReceivables", GsonUtils.objectToJson(map))).build();
    }

    /**
     * getBusinessReceivablesInfo
     */
    public RequestCall getBusinessReceivablesInfo(int id) {

        // The record id stays an Integer.
        Map map = new HashMap();
        map.put("id",id);//id
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopBusinessReceivables/getBusinessReceivablesInfo", GsonUtils.objectToJson(map))).build();
    }

    /**deleteBusiness
     */

    public RequestCall deleteBusiness(int id, int userId) {

        // Both ids stay Integer values.
        Map map= new HashMap();
        map.put("id",id);//id
        map.put("userId",userId);//用户id
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopBusinessReceivables/deleteBusiness", GsonUtils.objectToJson(map))).build();

    }
    /** getMemberReceiveInfo
     */
    public RequestCall getMemberReceiveInfo(int id) {


        // The record id stays an Integer.
        Map map= new HashMap();
        map.put("id",id);//id

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopBusinessReceivables/getMemberReceiveInfo", GsonUtils.objectToJson(map))).build();
    }

    /** receiveActivePoster
     */
    public RequestCall receiveActivePoster(int id,  int receiveType, String receiveName, String receiveMobile,
                                           int memberId, int accountId, int operatorId, List<GetShopNetBean> checkList,
                                           List<GetShopNetBean> posterList) {

        // Two GetShopNetBean lists, checkList and posterList, are embedded as nested objects next
        // to the receiver details and the Integer ids.
        Map map= new HashMap();
        map.put("id",id);//id
        map.put("receiveType",receiveType);
        map.put("receiveName",receiveName);
        map.put("receiveMobile",receiveMobile);
        map.put("memberId",memberId);
        map.put("accountId",accountId);
        map.put("operatorId",operatorId);
        map.put("checkList",checkList);
        map.put("posterList",posterList);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopBusinessReceivables/receiveActivePoster", GsonUtils.objectToJson(map))).build();

    }

    /**getAllShopActivePosterList
     */
    public RequestCall getAllShopActivePosterList(int shopId, int merchantId, String activityName) {


       // activityName is placed as given and may be null.
       Map map= new HashMap();

        map.put("shopId",shopId);
        map.put("merchantId",merchantId);
        map.put("activityName",activityName);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopBusinessReceivables/getAllShopActivePosterList", GsonUtils.objectToJson(map))).build();
    }
    /** addBusinessReceivable
     */
    public RequestCall addBusinessReceivable(int businessId, double businessPrice, int refereeType, int refereeId, String refereeName, String purchaserName, String purchaserMobile, int purchaseNum, double refereeReward, int operatorId, String operatorName, int shopId, int merchantId) {


        // The money values businessPrice and refereeReward are doubles sent as given, and
        // purchaseNum stays an Integer.
        Map map= new HashMap();

        map.put("shopId",shopId);
        map.put("merchantId",merchantId);
        map.put("businessId",businessId);//业务ID
        map.put("businessPrice",businessPrice);//业务金额
        map.put("refereeType",refereeType);//返利类型
        map.put("refereeId",refereeId);
        map.put("refereeName",refereeName);
        map.put("purchaserName",purchaserName);
        map.put("purchaserMobile",purchaserMobile);
        map.put("purchaseNum",purchaseNum);//购买数量
        map.put("refereeReward",refereeReward);//返点费用
        map.put("operatorId",operatorId);
        map.put("operatorName",operatorName);


        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopBusinessReceivables/addBusinessReceivable", GsonUtils.objectToJson(map))).build();

    }

    /** getOneDayShopUserReward
     */
   public RequestCall getOneDayShopUserReward(int shopId, String dateTime, int  activeId) {

        Map map= new HashMap();


        map.put("shopId",shopId);
        map.put("dateTime",dateTime);
        // activeId 0 counts as absent and the key is left out. Any other value, e.g. 7, is sent.
        if (activeId != 0) {
            map.put("activeId",activeId);
        }
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopBusinessReceivables/getOneDayShopUserReward", GsonUtils.objectToJson(map))).build();
    }

   /** giveUserReward
    */
   public RequestCall giveUserReward(int shopId, String dateTime, int  activeId, int backUserId) {


        Map map= new HashMap();
        map.put("shopId",shopId);
        map.put("dateTime",dateTime);
        // Same rule as getOneDayShopUserReward: activeId is left out when it is 0.
        if (activeId != 0) {
            map.put("activeId",activeId);
        }
        map.put("backUserId",backUserId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopBusinessReceivables/giveUserReward", GsonUtils.objectToJson(map))).build();
    }

   /** checkExchangeCodeV2
    */
   public RequestCall checkExchangeCodeV2(String serialNumber, int shopId, int backUserId, int merchantId) {


        // serialNumber is placed as given next to three Integer ids.
        Map map= new HashMap();
        map.put("serialNumber",serialNumber);
        map.put("shopId",shopId);
        map.put("backUserId",backUserId);
        map.put("merchantId",merchantId);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("exchange/checkExchangeCodeV2", GsonUtils.objectToJson(map))).build();
    }

   /** beforeExchangeV2
    */
 public RequestCall beforeExchangeV2(String serialNumber, String mobile, int shopId, int merchantId, String accountName) {

        // The exchange code, mobile and account name are placed as given.
        Map map= new HashMap();
        map.put("serialNumber",serialNumber);
        map.put("shopId",shopId);
        map.put("mobile",mobile);
        map.put("merchantId",merchantId);
        map.put("accountName",accountName);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("exchange/beforeExchangeV2", GsonUtils.objectToJson(map))).build();
    }

    /** exchangeActiveV2
     */
 public RequestCall exchangeActiveV2(String ids, String mobile, int shopId, int  backUserId, String accountName, String serialNumber) {

        // ids is one string passed through unchanged, with the code and receiver details.
        Map map= new HashMap();
        map.put("ids",ids);
        map.put("serialNumber",serialNumber);
        map.put("shopId",shopId);
        map.put("mobile",mobile);
        map.put("backUserId",backUserId);
        map.put("accountName",accountName);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("exchange/exchangeActiveV2", GsonUtils.objectToJson(map))).build();
    }


    /**
     * 预售  advanceSaleOfDepositList
     */
  public RequestCall advanceSaleOfDepositList(String searchInfo, String salesman, String bgTime, String edTime, int merchantId, int shopId, int page, int rows, int payStatus, int deliverStatus) {

        // payStatus and deliverStatus are always sent as Integer values. There is no value that
        // leaves them out.
        Map map= new HashMap();

        map.put("searchInfo",searchInfo);
        map.put("salesman",salesman);
        map.put("bgTime",bgTime);
        map.put("edTime",edTime);
        map.put("merchantId",merchantId);
        map.put("shopId",shopId);
        map.put("page",page);
        map.put("rows",rows);
        map.put("payStatus",payStatus);
        map.put("deliverStatus",deliverStatus);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("presale/advanceSaleOfDepositList", GsonUtils.objectToJson(map))).build();
    }
    /** 预售详情 presaleDetail
     */

    public RequestCall presaleDetail(int id) {

        // The presale id stays an Integer.
        Map map= new HashMap();

        map.put("id",id);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("presale/detail", GsonUtils.objectToJson(map))).build();
    }

    /** 预售 deliverInit
     */

  public RequestCall deliverInit(int id) {

        // The presale id stays an Integer and is posted to presale/deliverInit.
        Map map= new HashMap();

        map.put("id",id);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("presale/deliverInit", GsonUtils.objectToJson(map))).build();

    }
    /** 预售 presaleRollback
     */
    public RequestCall deliverInit(int id, int operatorId, String operator) {


        // This overload of deliverInit posts to presale/presaleRollback, not deliverInit, so the
        // two overloads reach different endpoints.
        Map map= new HashMap();
        map.put("operatorId",operatorId);
        map.put("operator",operator);
        map.put("id",id);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("presale/presaleRollback", GsonUtils.objectToJson(map))).build();

    }
    /** 预售
     * purchasePresales
     */

  public RequestCall purchasePresales(int merchantId, int shopId, int memberId, int subaccountId, int payType, double shouldPay, double actualPay, int orderFrom, String operator, String operatorId, List<MenuListBean> menuList) {

        // Creates a presale purchase with menuList embedded as MenuListBean objects. Unlike
        // membershipOrder, no differentiatedVersion is added.
        Map map= new HashMap();

        map.put("merchantId",merchantId);
        map.put("shopId",shopId);
        map.put("memberId",memberId);
        map.put("subaccountId",subaccountId);
        map.put("payType",payType);
        map.put("shouldPay",shouldPay);
        map.put("actualPay",actualPay);
        map.put("orderFrom",orderFrom);
        map.put("operator",operator);
        map.put("operatorId",operatorId);
        map.put("menuList",menuList);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("presale/purchasePresales", GsonUtils.objectToJson(map))).build();

    }

    /**修改预售**/
    public RequestCall modifyPresaleInfoInit(int id) {

        // The presale id stays an Integer.
        Map map= new HashMap();
        map.put("id",id);


        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("presale/modifyPresaleInfoInit", GsonUtils.objectToJson(map))).build();

    }

    /** 预售 直接修改  presale_modifyshipOrder
     */

  public RequestCall presale_modifyshipOrder(int merchantId, int shopId, int memberId, int subaccountId, int payType, double shouldPay, double actualPay, int orderFrom, String operator, String operatorId, List<MenuListBean> menuList, int presaleId) {


      // Same fields as purchasePresales plus presaleId, posted to presale/modifyshipOrder.
      Map map= new HashMap();

        map.put("merchantId",merchantId);
        map.put("shopId",shopId);
        map.put("memberId",memberId);
        map.put("subaccountId",subaccountId);
        map.put("payType",payType);
        map.put("shouldPay",shouldPay);
        map.put("actualPay",actualPay);
        map.put("orderFrom",orderFrom);
        map.put("operator",operator);
        map.put("operatorId",operatorId);
        map.put("menuList",menuList);
        map.put("presaleId",presaleId);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("presale/modifyshipOrder", GsonUtils.objectToJson(map))).build();
    }

    /** 预售
     * purchasePresalesInit
     */

  public RequestCall purchasePresalesInit(int id) {

        // The presale id stays an Integer.
        Map map= new HashMap();

        map.put("id",id);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("presale/purchasePresalesInit", GsonUtils.objectToJson(map))).build();

    }
    /** 预售
     * purchasePresaleInfoNew
     */

  public RequestCall purchasePresaleInfo(Map<String, Object> params) {


        // Takes a map built by the caller and serializes it unchanged. The caller owns every key
        // and value, and nothing is added or checked here.
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("presale/purchasePresaleInfoNew", GsonUtils.objectToJson(params))).build();

    }


    /** deliverPresale
     */
    public RequestCall deliverPresale(Map<String, Object> params) {

        // Same pass-through pattern as purchasePresaleInfo: the caller's map is the whole payload.
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("presale/deliverPresale", GsonUtils.objectToJson(params))).build();

    }

    /** 挂单数量
     */

    public RequestCall getUnsettledOrderCountByShopId(int shopId, int merchantId) {
        // Both ids stay Integer values.
        Map map= new HashMap();

        map.put("shopId",shopId);
        map.put("merchantId",merchantId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeCheckout/getUnsettledOrderCountByShopId", GsonUtils.objectToJson(map))).build();
    }



    /** 信息
     */

    public RequestCall getReceivablesAccountsList(int id, int merchantId, String receiveName,String receiveMobile) {
        // The receiver name and mobile are placed as given next to the Integer ids.
        Map map= new HashMap();

        map.put("id",id);
        map.put("merchantId",merchantId);
        map.put("receiveName",receiveName);
        map.put("receiveMobile",receiveMobile);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopBusinessReceivables/getReceivablesAccountsList", GsonUtils.objectToJson(map))).build();
    }


    /**getSalesPromotion
     */
  public RequestCall getSalesPromotion(int shopId, int merchantId, String activityName) {

        // activityName is placed as given and may be null.
        Map map= new HashMap();


        map.put("shopId",shopId);
        map.put("merchantId",merchantId);
        map.put("activityName",activityName);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeCheckout/getSalesPromotion", GsonUtils.objectToJson(map))).build();
    }


    /**
     * getSalesPromotionCount
     */

 public RequestCall getSalesPromotionCount(int shopId, int merchantId) {

        // Both ids stay Integer values.
        Map map= new HashMap();

        map.put("shopId",shopId);
        map.put("merchantId",merchantId);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeCheckout/getSalesPromotionCount", GsonUtils.objectToJson(map))).build();
    }


    /**
     * getSalesPromotionInfo
     */

  public RequestCall getSalesPromotionCount(int activityId) {

        // This overload of getSalesPromotionCount takes one activity id and posts to
        // consumeCheckout/getSalesPromotionInfo, a different path from the two-argument version.
        Map map= new HashMap();
        map.put("activityId",activityId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeCheckout/getSalesPromotionInfo", GsonUtils.objectToJson(map))).build();
    }
    /**                         getActiveListPoster
     */

  public RequestCall getActiveListPoster(int shopId, int merchantId,int memberId) {


        // The three ids stay Integer values.
        Map map= new HashMap();
        map.put("shopId",shopId);
        map.put("merchantId",merchantId);
        map.put("memberId",memberId);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("memberCard/getActiveListPoster", GsonUtils.objectToJson(map))).build();
    }

    /**          getSignatureUrlInit
     */

  public RequestCall getSignatureUrlInit(int presaleId) {

        // The presale id stays an Integer.
        Map map= new HashMap();
        map.put("presaleId",presaleId);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("presale/getSignatureUrlInit", GsonUtils.objectToJson(map))).build();
    }

    /** getSignatureUrlForPresale
     */

   public RequestCall getSignatureUrlForPresale(int presaleId, String signatureUrl) {


        // signatureUrl is placed as given next to the presale id.
        Map map= new HashMap();
        map.put("presaleId",presaleId);
        map.put("signatureUrl",signatureUrl);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("presale/getSignatureUrlForPresale", GsonUtils.objectToJson(map))).build();
    }

    /** ====================
     * 新版服务
     * getNormalServiceList
     */
    public RequestCall getNormalServiceList(int shopId, int merchantId, String categoryId, int pageNo, int pageSize, String goodsName, String goodsType) {
        // Follows the same field rules as getGoodsList, including leaving out categoryId when it
        // is null or empty, but posts to the normal service list path.
        Map map = new HashMap();
        map.put("shopId", String.valueOf(shopId));
        map.put("merchantId", String.valueOf(merchantId));
        if (categoryId != null && !TextUtils.isEmpty(categoryId)) {
            map.put("categoryId", String.valueOf(categoryId));//getShopGoodsCategory  返回的id
        }
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("goodsName", String.valueOf(goodsName));
        map.put("goodsType", String.valueOf(goodsType));//商品类型
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("shopshow/pad/getNormalServiceList", GsonUtils.objectToJson(map))).build();

    }

    /**
     * =============
     * 服务卡列表
     * serviceCardItemList
     *
     * @param id
     * @param cardName
     */
    public RequestCall serviceCardItemList(int id, String cardName,int merchantId) {
        // id stays an Integer, while merchantId is converted to text.
        Map map = new HashMap();
        map.put("id", id);
        map.put("cardName", cardName);
        map.put("merchantId", String.valueOf(merchantId));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("customer/serviceCardItemList", GsonUtils.objectToJson(map))).build();
    }

    /**
     * =============
     * 服务卡列表
     * serviceCardList
     *
     * @param cardName
     */
    public RequestCall serviceCardList(String cardName, int merchantId) {
        // page 1, type 1 and rows 1000 are fixed, so one call asks for the first page of up to
        // 1000 cards. Callers get no paging control.
        Map map = new HashMap();
        map.put("cardName", cardName);
        map.put("merchantId", String.valueOf(merchantId));
        map.put("page", 1);
        map.put("type", 1);
        map.put("rows", 1000);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("customer/serviceCardList", GsonUtils.objectToJson(map))).build();
    }

    /**
     * =============
     * 卡换卡后提交、完成
     * exchangePurchaseV2
     */
    public RequestCall exchangePurchaseV2(Map<String, Object> params) {
        // Another pass-through. The caller's map is serialized unchanged as the whole payload.
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("customer/exchangePurchaseV2", GsonUtils.objectToJson(params))).build();
    }




    /**
     * backUserId is already a String, so String.valueOf changes only a null, into the text "null".
     */
    public RequestCall searchBusinessSalesByShopId(String dateType, String  backUserId, String startTime, String endTime, String shopId) {
        Map map= new HashMap();

        map.put("dateType",dateType);//时间类型
        map.put("backUserId",String.valueOf(backUserId));//员工id
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        map.put("shopId",shopId);//店铺id
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportShopBusiness/searchBusinessSalesByShopId", GsonUtils.objectToJson(map))).build();

    }
    /**    reportShopBusiness/searchBusinessStatisticsTotal
     * type 为 1 时传分页
     */
    public RequestCall searchBusinessStatisticsTotal(int  type,String backUserId,  String startTime, String endTime, String shopId,Pagination pagination) {


        // type is always sent. The pagination object is added only when type is 1, e.g. type 2
        // leaves pagination out even if one was passed.
        Map map= new HashMap();

        map.put("type",type);
        map.put("backUserId",String.valueOf(backUserId));//员工id
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        map.put("shopId",shopId);//店铺id
        if (type == 1){
            map.put("pagination",pagination);
        }

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportShopBusiness/searchBusinessStatisticsTotal", GsonUtils.objectToJson(map))).build();
    }


    /**
     * cloudStoreRevenues
     */
  public RequestCall cloudStoreRevenues( String  backUserId, String startTime, String endTime, String shopId) {
        // Same four report fields as searchBusinessSalesByShopId minus dateType.
        Map map= new HashMap();

        map.put("backUserId",String.valueOf(backUserId));//员工id
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        map.put("shopId",shopId);//店铺id
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportShopBusiness/cloudStoreRevenues", GsonUtils.objectToJson(map))).build();

    }
    /** reportServiceConsum queryServiceTotal
     */

    public RequestCall queryServiceTotal(String type,String backUserId,String startTime,String endTime,String shopId,String serviceId){

        // type and serviceId are strings placed as given with the usual report fields.
        Map map= new HashMap();

        map.put("type",type);
        map.put("backUserId",String.valueOf(backUserId));//员工id
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        map.put("shopId",shopId);//店铺id
        map.put("serviceId",serviceId);//服务id

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportServiceConsum/queryServiceTotal", GsonUtils.objectToJson(map))).build();

    }
    /**reportServiceConsum / getServiceConsumeByType
     */
 public RequestCall getServiceConsumeByType(String backUserId, String startTime, String endTime, String shopId) {

        // The usual four report fields, posted to reportServiceConsum/getServiceConsumeByType.
        Map map= new HashMap();

        map.put("backUserId",String.valueOf(backUserId));//员工id
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        map.put("shopId",shopId);//店铺id

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportServiceConsum/getServiceConsumeByType", GsonUtils.objectToJson(map))).build();

    }

    /** reportServiceConsum  / getUseCountAndAchByService
     */

   public RequestCall getUseCountAndAchByService(String backUserId, String startTime, String endTime, String shopId, Pagination pagination, String serviceId, String serviceName, String userId, String teamId) {

        // pagination is embedded as a Pagination object, not as text the way getsShopHours builds
        // its paging.
        Map map= new HashMap();

        map.put("backUserId",String.valueOf(backUserId));//员工id
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        map.put("shopId",shopId);//店铺id
        map.put("pagination",pagination);
        map.put("serviceId",serviceId);
        map.put("serviceName",serviceName);
        map.put("userId",userId);
        map.put("teamId",teamId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportServiceConsum/getUseCountAndAchByService", GsonUtils.objectToJson(map))).build();

    }
    /**
     * searchPeopleChampion
     */
  public RequestCall searchPeopleChampion( String backUserId, String startTime, String endTime, String shopId ) {

        // The usual four report fields, posted to reportEmployeeSales/searchPeopleChampion.
        Map map= new HashMap();

        map.put("backUserId",String.valueOf(backUserId));//员工id
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        map.put("shopId",shopId);//店铺id

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportEmployeeSales/searchPeopleChampion", GsonUtils.objectToJson(map))).build();
    }

 /**
  * teamId and shopId are placed as given, with a null backUserId turned into "null".
  */
 public RequestCall getUserIdListByBackUserId(String backUserId, String teamId,String shopId) {

        Map map= new HashMap();

        map.put("backUserId",String.valueOf(backUserId));//员工id

        map.put("teamId",teamId);//teamId
        map.put("shopId",shopId);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportIncomePerformance/getUserIdListByBackUserId", GsonUtils.objectToJson(map))).build();

    }
      /**
       * goodsType goes through String.valueOf, and pagination is embedded as an object.
       */
      public RequestCall getSaleRecordListByProduct(String goodsType, String startTime,String endTime, String backUserId,String shopId,String userId,Pagination pagination) {

        Map map= new HashMap();
        map.put("goodsType",String.valueOf(goodsType));//商品类型
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        map.put("backUserId",backUserId);//员工id
        map.put("shopId",shopId);//店铺id
        map.put("userId",userId);//userid
        map.put("pagination",pagination);//pagination
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportEmployeeSales/getSaleRecordListByProduct", GsonUtils.objectToJson(map))).build();
    }

    /**
     * getAchievementChampion
     */

  public RequestCall getAchievementChampion( String backUserId, String startTime, String endTime, String shopId) {


        // The usual four report fields, posted under reportIncomePerformance.
        Map map= new HashMap();
        map.put("backUserId",String.valueOf(backUserId));//员工id
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        map.put("shopId",shopId);//店铺id
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportIncomePerformance/getAchievementChampion", GsonUtils.objectToJson(map))).build();
    }

    /**
     *  queryUserAchievementTotal
     */

 public RequestCall queryUserAchievementTotal(String achievementType, String backUserId, String teamId, String startTime, String endTime,String shopId,String userId) {


        // achievementType, teamId and userId are placed as given with the usual report fields.
        Map map= new HashMap();
        map.put("achievementType",achievementType);//业绩类型
        map.put("backUserId",String.valueOf(backUserId));//员工id
            map.put("teamId",teamId);
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间

        map.put("shopId",shopId);//店铺id
        map.put("userId",userId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportIncomePerformance/queryUserAchievementTotal", GsonUtils.objectToJson(map))).build();
    }
    /** queryUserAchievementList
     */

  public RequestCall queryUserAchievementList(String achievementType, String startTime, String endTime, String backUserId,String shopId,String userId,String teamId, String intefaceType, Pagination pagination) {

        // intefaceType, under that exact key, is placed as given together with the Pagination
        // object.
        Map map= new HashMap();
        map.put("achievementType",achievementType);//业绩类型
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        map.put("backUserId",backUserId);//员工id
        map.put("shopId",shopId);//店铺id
        map.put("userId",userId);
        map.put("teamId",teamId);
        map.put("intefaceType",intefaceType);//接口类型
        map.put("pagination",pagination);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportIncomePerformance/queryUserAchievementList", GsonUtils.objectToJson(map))).build();
    }

    /** getShopActivePosterFourInfoNew
     */
    public RequestCall getShopActivePosterFourInfoNew( String backUserId, String startTime, String endTime,String shopId) {
        // The usual four report fields, posted to activePoster/getShopActivePosterFourInfoNew.
        Map map= new HashMap();


        map.put("backUserId",String.valueOf(backUserId));//员工id
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        map.put("shopId",shopId);//店铺id
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("activePoster/getShopActivePosterFourInfoNew", GsonUtils.objectToJson(map))).build();
    }
    /**activePoster getShopActivePosterList
     */
    public RequestCall getShopActivePosterList(String activityName, String startTime, String endTime,String backUserId, String shopId, Pagination pagination) {
        // activityName may be null and is placed as given, with pagination embedded as an object.
        Map map= new HashMap();

        map.put("activityName",activityName);//活动名称
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        map.put("backUserId",backUserId);//员工id
        map.put("shopId",shopId);//店铺id
        map.put("pagination",pagination);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("activePoster/getShopActivePosterList", GsonUtils.objectToJson(map))).build();
    }

    /**
     *   searchBusinessStatisticsDetail
     */
    public RequestCall searchBusinessStatisticsDetail( int revenueType, String startTime, String endTime, String backUserId, String shopId, Pagination pagination) {

        // revenueType stays an Integer, and pagination is embedded as an object.
        Map map= new HashMap();
        map.put("revenueType",revenueType);
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        map.put("backUserId",backUserId);//员工id
        map.put("shopId",shopId);//店铺id
        map.put("pagination",pagination);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportShopBusiness/searchBusinessStatisticsDetail", GsonUtils.objectToJson(map))).build();
    }

    /**
     *  searchBillDetail
     */
    public RequestCall searchBillDetail( int accountId) {


        // accountId is converted to text and is the only field sent.
        Map map= new HashMap();
        map.put("accountId",String.valueOf(accountId));
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportShopBusiness/searchBillDetail", GsonUtils.objectToJson(map))).build();
    }
    /**
     *searchShopConsumeDetail
     */

  public RequestCall searchShopConsumeDetail( int payType, String startTime, String endTime, String backUserId, String shopId, Pagination pagination) {
        // payType stays an Integer, and pagination is embedded as an object.
        Map map= new HashMap();
        map.put("payType",payType);
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        map.put("backUserId",backUserId);//员工id
            map.put("shopId",shopId);//店铺id
        map.put("pagination",pagination);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportShopBusiness/searchShopConsumeDetail", GsonUtils.objectToJson(map))).build();
    }

    /**
     * cloudStoreRevenuesDetail
     */
    public RequestCall cloudStoreRevenuesDetail(String keyWords, String onLineStatus, int cloudStoreType, String posterType, String startTime, String endTime, String backUserId, String shopId, Pagination pagination) {

        // cloudStoreType stays an Integer, while onLineStatus and posterType are strings placed as
        // given.
        Map map= new HashMap();

        map.put("keyWords",keyWords);
        map.put("onLineStatus",onLineStatus);
        map.put("cloudStoreType",cloudStoreType);
        map.put("posterType",posterType);
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        map.put("backUserId",backUserId);//员工id
        map.put("shopId",shopId);//店铺id
        map.put("pagination",pagination);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportShopBusiness/cloudStoreRevenuesDetail", GsonUtils.objectToJson(map))).build();
    }
    /**
     *   getServicePayDetail
     */

   public RequestCall getServicePayDetail(int type, String startTime, String endTime, String backUserId, String shopId, Pagination pagination,String userId) {
        // type stays an Integer, and userId is a string placed as given.
        Map map= new HashMap();

        map.put("type",type);
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        map.put("backUserId",backUserId);//员工id
        map.put("shopId",shopId);//店铺id
        map.put("pagination",pagination);

        map.put("userId",userId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportServiceConsum/getServicePayDetail", GsonUtils.objectToJson(map))).build();
    }

    /**
     *    getUseCountServiceDetail
     */

  public RequestCall getUseCountServiceDetail( int serviceId, String startTime, String endTime, String backUserId, String shopId, Pagination pagination,String userId) {
        // serviceId stays an Integer, next to the Pagination object and userId.
        Map map= new HashMap();

        map.put("serviceId",serviceId);
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        map.put("backUserId",backUserId);//员工id
        map.put("shopId",shopId);//店铺id
        map.put("pagination",pagination);

        map.put("userId",userId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportServiceConsum/getUseCountServiceDetail", GsonUtils.objectToJson(map))).build();
    }

    /**
     * searchEmployeeSaleDetail
     */

  public RequestCall searchEmployeeSaleDetail( String goodsName, int goodsType, String startTime,String endTime, String backUserId,String shopId, Pagination pagination, int userId) {

        // goodsType and userId stay Integer values here, unlike getSaleRecordListByProduct, where
        // goodsType is text.
        Map map= new HashMap();
        map.put("goodsName",goodsName);
        map.put("goodsType",goodsType);
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        map.put("backUserId",backUserId);//员工id
        map.put("shopId",shopId);//店铺id
        map.put("pagination",pagination);
        map.put("userId",userId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportEmployeeSales/searchEmployeeSaleDetail", GsonUtils.objectToJson(map))).build();
    }

    /**
     * queryUserCashAchievementDetail
     */
    public RequestCall queryUserCashAchievementDetail( String searchStartDate, String searchEndDate, String shopId,Pagination pagination,int userId) {
        // The date keys here are searchStartDate and searchEndDate, not startTime and endTime.
        Map map= new HashMap();

        map.put("searchStartDate",searchStartDate);//开始时间
        map.put("searchEndDate",searchEndDate);//结束时间
        map.put("shopId",shopId);//店铺id
        map.put("pagination",pagination);
        map.put("userId",userId);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportIncomePerformance/queryUserCashAchievementDetail", GsonUtils.objectToJson(map))).build();
    }
    /**         queryUserServiceAchievementDetail
     */

    public RequestCall queryUserServiceAchievementDetail(String searchStartDate, String searchEndDate, String shopId, Pagination pagination, int userId, String serviceName, int backUserId) {
        // Uses the date keys of queryUserCashAchievementDetail, plus serviceName and an Integer
        // backUserId.
        Map map= new HashMap();

        map.put("searchStartDate",searchStartDate);//开始时间
        map.put("searchEndDate",searchEndDate);//结束时间
        map.put("shopId",shopId);//店铺id
        map.put("pagination",pagination);
        map.put("userId",userId);
        map.put("serviceName",serviceName);//服务名称
        map.put("backUserId",backUserId);//员工id

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportIncomePerformance/queryUserServiceAchievementDetail", GsonUtils.objectToJson(map))).build();
    }

    /**
     *  queryServiceOrderDetail
     */
  public RequestCall queryServiceOrderDetail(String searchStartDate, String searchEndDate, String shopId, Pagination pagination, int userId, String serviceName) {


        // Same as queryUserServiceAchievementDetail without backUserId.
        Map map= new HashMap();

        map.put("searchStartDate",searchStartDate);//开始时间
        map.put("searchEndDate",searchEndDate);//结束时间
        map.put("shopId",shopId);//店铺id
        map.put("pagination",pagination);
        map.put("userId",userId);
        map.put("serviceName",serviceName);//服务名称

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportIncomePerformance/queryServiceOrderDetail", GsonUtils.objectToJson(map))).build();
    }
    /**
     * queryServiceCustomerDetail
     */
   public RequestCall queryServiceCustomerDetail(String searchStartDate, String searchEndDate, String shopId, Pagination pagination, int userId, String serviceName, int backUserId) {

            // Same field set as queryUserServiceAchievementDetail, posted to the customer detail
            // path.
            Map map= new HashMap();

            map.put("searchStartDate",searchStartDate);//开始时间
            map.put("searchEndDate",searchEndDate);//结束时间
            map.put("shopId",shopId);//店铺id
            map.put("pagination",pagination);
            map.put("userId",userId);
            map.put("serviceName",serviceName);//服务名称
            map.put("backUserId",backUserId);//员工id

            return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("reportIncomePerformance/queryServiceCustomerDetail", GsonUtils.objectToJson(map))).build();
        }

    /**
     * getShopActivePosterDetailList
     */
    public RequestCall getShopActivePosterDetailList(String refereeName, int activeposterId, String shopId, Pagination pagination, int backUserId, String startTime, String endTime) {
        // activeposterId and backUserId stay Integer values, and refereeName is placed as given.
        Map map= new HashMap();

        map.put("refereeName",refereeName);
        map.put("activeposterId",activeposterId);
        map.put("shopId",shopId);//店铺id
        map.put("pagination",pagination);
        map.put("backUserId",backUserId);//员工id
        map.put("startTime",startTime);//开始时间
        map.put("endTime",endTime);//结束时间
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("activePoster/getShopActivePosterDetailList", GsonUtils.objectToJson(map))).build();
    }

    /**
     * memberTransferAccounts
     */
  public RequestCall memberTransferAccounts(int fromSubaccountId, int operatorId, int shopId, int merchantId, String operator,int toSubaccountId, double pricipalPay) {
      // Moves principal between two subaccounts. pricipalPay, under that exact key, is a double
      // sent as given, with no check that the from and to ids differ.
      Map map = new HashMap();

      map.put("fromSubaccountId", fromSubaccountId);
      map.put("operatorId", operatorId);
      map.put("shopId", shopId);
      map.put("merchantId", merchantId);
      map.put("operator", operator);
      map.put("toSubaccountId", toSubaccountId);
      map.put("pricipalPay", pricipalPay);
      return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("memberCard/memberTransferAccounts", GsonUtils.objectToJson(map))).build();
  }


    /**
     * 获取  支出页
     */
    public RequestCall findAccountCategory(int page, int rows, int incOrExp, String accountCategoryName, int merchantId) {
        // incOrExp stays an Integer, and accountCategoryName is placed as given.
        Map map = new HashMap();

        map.put("page", page);
        map.put("rows", rows);
        map.put("incOrExp", incOrExp);
        map.put("accountCategoryName", accountCategoryName);
        map.put("merchantId", merchantId);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("backstage/findAccountCategory", GsonUtils.objectToJson(map))).build();
    }
    /**
     * 获取   收入页收途 支出页
     */
    public RequestCall findExpenditure(int page, int rows, int incOrExp, String accountCategoryName, int merchantId,int shopId,String startTime,String endTime,String username) {
        // Adds the shop, the time range and username to the fields of findAccountCategory.
        Map map = new HashMap();

        map.put("page", page);
        map.put("rows", rows);
        map.put("incOrExp", incOrExp);
        map.put("accountCategoryName", accountCategoryName);
        map.put("merchantId", merchantId);
        map.put("shopId", shopId);
        map.put("startTime",startTime);
        map.put("endTime",endTime);
        map.put("username", username);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("backstage/findExpenditure", GsonUtils.objectToJson(map))).build();
    }
    /**
     * 删除   收入页收途    类型
     */
    public RequestCall deleteAccountCategory(int merchantId, int ids) {
        // merchantId is converted to text, while ids stays an Integer.
        Map map = new HashMap();

        map.put("merchantId", String.valueOf(merchantId));
        map.put("ids", ids);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("backstage/deleteAccountCategory", GsonUtils.objectToJson(map))).build();

    }
    /**
     * 添加    收入页收途    类型  addAccountCategoryV2
     */
    public RequestCall addAccountCategory(int incOrExp, String accountCategoryName, int merchantId, String remarks, int usercode) {
        // usercode is an int here and stays an Integer in the map.
        Map map = new HashMap();


        map.put("remarks", remarks);
        map.put("usercode", usercode);
        map.put("incOrExp", incOrExp);//1 为收入 2 为流出
        map.put("accountCategoryName", accountCategoryName);//账户名字
        map.put("merchantId",merchantId);//商家id

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("backstage/addAccountCategoryV2", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 修改    收入页收途    类型
     */

    public RequestCall updateAccountCategory(int incOrExp, String accountCategoryName, int merchantId, String remarks, int usercode, int id) {
        // Same fields as addAccountCategory plus the record id.
        Map map = new HashMap();


        map.put("remarks", remarks);
        map.put("usercode",usercode);
        map.put("incOrExp", incOrExp);//1 为收入 2 为流出
        map.put("accountCategoryName", accountCategoryName);//账户名字
        map.put("merchantId",merchantId);//商家id
        map.put("id",id);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("backstage/updateAccountCategory", GsonUtils.objectToJson(map))).build();
    }

    /**
     *  获取  经手人
     */
    public RequestCall org_user_list(int incOrExp, String accountCategoryName, int merchantId, int shopId, int rows, int page) {
        // The paging values and ids stay Integer values, and accountCategoryName is placed as
        // given.
        Map map = new HashMap();


        map.put("shopId", shopId);
        map.put("rows", rows);
        map.put("incOrExp",incOrExp);//1 为收入 2 为流出
        map.put("accountCategoryName", accountCategoryName);//账户名字
        map.put("merchantId",merchantId);//商家id
        map.put("page",page);


        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("backstage/org_user_list", GsonUtils.objectToJson(map))).build();
    }

    /**
     *  收入与  支出 提交
     *  incOrExp 固定传 2
     */
    public RequestCall addIncomeAndExpenditure(String documentNumber, String businessTime, int usercode, int accountCategoryId, int handMan, String remarks, int shopId, String enclosure, int merchantId, double money, int incOrExp,String creator) {
        // The money value is a double sent as given. enclosure and documentNumber are strings
        // placed without conversion.
        Map map = new HashMap();


        map.put("documentNumber", documentNumber);
        map.put("businessTime",businessTime);
        map.put("usercode",usercode);
        map.put("accountCategoryId", accountCategoryId);
        map.put("handMan", handMan);//经手人
        map.put("remarks", remarks);//备注
        map.put("shopId",shopId);//店铺id
        map.put("enclosure",enclosure);//附件
        map.put("merchantId",merchantId);//商家id
        map.put("money",money);//


        map.put("incOrExp",2);
        map.put("creator",creator);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("backstage/addIncomeAndExpenditure", GsonUtils.objectToJson(map))).build();
    }
    /**
     * 账务列表   删除收入与支出
     */
    public RequestCall deleteIncomeAndExpenditure(int usercode, int ids,String documentNumber,String creator,String shopId) {
        // usercode is converted to text, while ids stays an Integer.
        Map map = new HashMap();


        map.put("usercode", String.valueOf(usercode));//
        map.put("ids",ids);
        map.put("documentNumber",documentNumber);
        map.put("creator", creator);
        map.put("shopId", shopId);



        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("backstage/deleteIncomeAndExpenditure", GsonUtils.objectToJson(map))).build();
    }
    /**
     *获取收入与支出
     */
  public RequestCall backstage_history_list(int incOrExp, int merchantId, int shopId, int rows, int page) {
      // The paging values and ids stay Integer values.
      Map map= new HashMap();

      map.put("shopId",shopId);//店铺id
      map.put("rows",rows);//条数
      map.put("incOrExp",incOrExp);
      map.put("merchantId",merchantId);//商家id
      map.put("page",page);//页数
      return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("backstage/history/list", GsonUtils.objectToJson(map))).build();
  }

    /**
     * The times go in the caller's format, and the paging values and ids stay Integer values.
     */
    public RequestCall statisticsIncomeAndExpenditure(String startTime, String endTime, int shopId, int rows, int page, int merchantId) {
        Map map = new HashMap();
        map.put("shopId", shopId);
        map.put("rows", rows);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("merchantId", merchantId);
        map.put("page", page);
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("backstage/statisticsIncomeAndExpenditure", GsonUtils.objectToJson(map))).build();
    }

    /**
     * 账务列表   删除收入与支出
     */
    public RequestCall deleteIncomeExpenditure(int id, String documentNumber, String creator,String shopId) {
        // id stays an Integer. documentNumber, creator and shopId are placed as given.
        Map map = new HashMap();


        map.put("id", id);//
        map.put("documentNumber",documentNumber);
        map.put("creator", creator);
        map.put("shopId", shopId);



        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("backstage/deleteIncomeExpenditure", GsonUtils.objectToJson(map))).build();
    }

    /**
     *
     * 添加
     * registeredGeneralMembers
     */
  public RequestCall registeredGeneralMembers(String memberName, int merchantId, int shopId, String birthday, String mobile, String identityCard, int operatorId, String operator) {
        // Registers a member without an account. All values are placed as given, and the ids stay
        // Integer values.
        Map map= new HashMap();

        map.put("memberName",memberName);
        map.put("merchantId",merchantId);//商家id
        map.put("shopId",shopId);//店铺id
        map.put("birthday",birthday);//生日
        map.put("mobile",mobile);//手机
        map.put("identityCard",identityCard);//身份证
        map.put("operatorId",operatorId);//操作员id
        map.put("operator",operator);//操作员名字

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("memberCard/registeredGeneralMembers", GsonUtils.objectToJson(map))).build();

    }


    /**
     *      checkoutInitNew
      */

  public RequestCall checkoutInitNew(String ids, int memberId, int districtMemberId) {

        // ids is one string passed through, and both member ids stay Integer values.
        Map map= new HashMap();

        map.put("ids",ids);
        map.put("memberId",memberId);
        map.put("districtMemberId",districtMemberId);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumeCheckout/checkoutInitNew", GsonUtils.objectToJson(map))).build();
    }
    /** orderCheckOut
     */
  public RequestCall orderCheckOutTk(Map<String, Object> params) {

        // Pass-through: the caller's map is the whole payload for districtConsume/orderCheckOut.
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("districtConsume/orderCheckOut", GsonUtils.objectToJson(params))).build();
    }

    /**getPaymentMethodByMerchantId
     */
 public RequestCall getPaymentMethodByMerchantId(int  merchantId) {

        // merchantId is converted to text and is the only field sent.
        Map map= new HashMap();

        map.put("merchantId",String.valueOf(merchantId));//商家id
        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumePayNameInfo/getPaymentMethodByMerchantId", GsonUtils.objectToJson(map))).build();
    }


    /** updatePayNameInfoList
     */
  public RequestCall updatePayNameInfoList(List<UpdatePayNameInfoListBean> payNameInfos) {

        // The UpdatePayNameInfoListBean list is embedded as objects under payNameInfos.
        Map map= new HashMap();

        map.put("payNameInfos",payNameInfos);

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumePayNameInfo/updatePayNameInfoList", GsonUtils.objectToJson(map))).build();
    }

    /** addPayNameInfo
     */
  public RequestCall addPayNameInfo(String payName, int merchantId, String operator, int operatorId, String signatureUrl, String remark) {

        // payName, signatureUrl and remark are placed as given, and the two ids stay Integer
        // values.
        Map map= new HashMap();

        map.put("payName",payName);
        map.put("merchantId",merchantId);//商家id
        map.put("operator",operator);//操作人
        map.put("operatorId",operatorId);//操作人id
        map.put("signatureUrl",signatureUrl);
        map.put("remark",remark);//备注

        return OkHttpUtils.post().url(BASE_URL).params(getBaseMap("consumePayNameInfo/addPayNameInfo", GsonUtils.objectToJson(map))).build();
    }


}
