/*
 * Declares a flat registry of string constants, each holding the path of a server endpoint that
 * request code uses to pick a route. Every field in an interface is implicitly public, static and
 * final, and each is set from a string literal, so each is a compile-time constant that the Java
 * compiler copies into any class reading it; changing a value means recompiling those callers too.
 * The values have no leading slash and are grouped by first segment, such as medical, newMedical,
 * shopScale, cloudshop, miniappOrder, memberCard, payCentreBoot and stockBoot. Several constants
 * hold identical strings, so one endpoint can be reached under different names.
 */
package com.galdara.cosmetology.http;

/**
 * With no methods, this interface only supplies constants; they can be read as HttpCMD.NAME, or
 * unqualified inside any class that implements it.
 */
public interface HttpCMD {

    //搜索消费列表
    String SEARCH_CONSUME_LIST = "consumeAccount/searchConsumeList";

    /**
     * Holds the same path as SEND_CODE and FOOD_SENDAIRCLASSAUTHCODE; the three are separate
     * fields, so editing one leaves the others pointing at the old route.
     */
    String SEND_AIR_CLASS_AUTH_CODE = "airClass/sendAirClassAuthCode";
     //根据码查询领取赠送信息
    String FIND_RECIPIENT_GIVE_CODE = "shop/scMemberSpokesmanCoupon/findRecipientGiveByCode";

    //预挂号
    String GET_REGCUSTOMERS_FORPAD = "medical/getRegCustomersForPad";
    //    门店列表
    String SELECT_SHOP_LIST = "report/selectShopListByBackUserId";
    //  获取商家信息
    String GET_SHOP_INFO_BY_MERID = "customer/getShopInfoByMerId";
    //    获取营销人员
    String SALES_MAN_LIST = "customer/salesmanList";
    /**
     * These charge constants sit under the medical prefix, while the stored-value ones below use
     * newMedical; the first segment must match the server module exactly or the request goes to a
     * different route.
     */
    String GOTO_CHARGE = "medical/tollCollection";                    //收费页面
    String GET_CHARGE_SETTLE_ACOUNT_LIST = "medical/findHospitalOrder";  //收费结算页面
    String GET_CHARGE_RECORD_LIST = "medical/findConsumeAccountList";    //收费记录
    /**
     * Each SAVE_ constant maps to an add endpoint; SAVE_TREAT_PROJECT has the same value as
     * ADD_TREATMENT_ITEMS further down.
     */
    String SAVE_CHECK_PROJECT = "medical/addCheckItems";
    String SAVE_INSPECT_PROJECT = "medical/addInspectionItems";
    String SAVE_NURSE_STATION_PROJECT = "medical/addWesternMedicine";
    String SAVE_TREAT_PROJECT = "medical/addTreatmentItems";
    String GET_HISTORYLIST_BY_CONSULTATION = "medical/findCheckHistory";
    String GET_EXECUTIVE_RECORD_LIST = "medical/getExecutionRecords";
    String GET_NURSE_CUSTOMER_LIST = "medical/countExecutionRecords";
    String TO_DO_EXECUT = "medical/toDoExcute";
    String TODO_MEDICAL_SIGN = "medical/todoMedicalSign";
    /**
     * The endpoint is chosen by the path string, continueToReceive, not by the constant's name.
     */
    String GET_CUSTOMER_BASE_INFO = "medical/continueToReceive";
    String GET_INTRODUCER_LIST = "medical/searchMedicalInfo";  //获取介绍人
    String CONSULTING_TO_COMPLETE = "medical/consultingToComplete";                 //问诊完成
    String CHANGE_TO_RECEPTION = "medical/changeToReception";
    /**
     * Recharge, its record list and its cancellation all use the newMedical prefix, unlike
     * GET_CHARGE_DETAIL just below, which stays under medical.
     */
    String GOTO_RECHARGE = "newMedical/chargeMedicalCustomerAccount";           //储值
    String GET_CHARGE_DETAIL = "medical/findHospitalOrderDetails";           //收费详情
    String GET_RECHARGE_LIST = "newMedical/getChargePresaleInfo";              //储值记录
    String GET_COMMON_UNCOMMON_MESSAGE = "newMedical/getMessageById";          //获取常用寄语
    String GET_MEDICAL_ITEM_BY_DEPARTMENT = "newMedical/getMedicalItemInfoByDepartment";        //按科室获取项目
    String CANCEL_RECHARGE = "newMedical/cancelChargePresale";          //撤销储值
    /**
     * The segment getMmeberAccount is sent exactly as written, so the server route has to match it
     * character for character.
     */
    String GET_ACCOUNT_INFO = "newMedical/getMmeberAccount";
    String GET_MEDICAL_ADVICE = "medical/getMedicalAdvice";
    String UPDATE_MEDICAL_ADVICE = "medical/updateMedicalAdvice";
    String ADD_MEDICAL_ADVICE = "medical/addMedicalAdvice";
    String GET_SERVICE_INFO = "medical/getServiceInfo";
    String GET_MERCHANT_CATEGORY = "item_goodsCategory/selectMerchantAllCategoryList";
    String GET_MEDICAL_SURGERYS = "medical/getMedicalSurgerys";
    /**
     * Lower camel-case names like this one, also used for the video, consulting and message paths,
     * are still public static final constants and behave exactly like the upper-case ones.
     */
    String getMedicalSurgerysSize = "medical/getMedicalSurgerysSize";
    String GET_MEDICAL_PAD_SERVICE_LISTS = "medical/getMedicalPadServiceLists";
    String GET_SURGERY_BY_PROCESS_ID = "medical/getSurgeryByProcessId";
    /**
     * Same string as SAVE_TREAT_PROJECT, so both names send requests to one endpoint.
     */
    String ADD_TREATMENT_ITEMS = "medical/addTreatmentItems";
    /**
     * The shopScale group continues with the copy, delete and PLU update paths further down; all
     * share this prefix.
     */
    String GET_SHOP_CATEGORY_LIST = "shopScale/getShopCategoryList";
    String GET_SHOP_SCALE_ADD_GOODS_PAGE = "shopScale/getShopScaleAddGoodsPage";
    String GET_BACK_USER_SHOP_SCALE_LIST = "shopScale/getBackUserShopScaleList";
    String GET_ONE_GOODS_SCALE_INFO = "shopScale/getOneGoodsScaleInfo";
    String ADD_ALL_SHOP_SCALE_GOODS = "shopScale/addAllShopScaleGoods";
    String ADD_SHOP_SCALE_GOODS_LIST = "shopScale/addShopScaleGoodsList";
    String GET_SHOP_SCALE_GOODS_PAGE = "shopScale/getShopScaleGoodsPage";
    /**
     * The cloudshop paths cover stock storage, shop labels and label templates, and later the
     * print-device and cashier operation logs.
     */
    String GET_STOCK_GOODS_STORAGE_LIST = "cloudshop/getStockGoodsStorageList";
    String EDIT_SHOP_LABEL_SETTING = "cloudshop/editShopLabelSetting";
    String DELETE_SHOP_LABEL_SETTING = "cloudshop/deleteShopLabelSetting";
    String GET_SHOP_LABEL_SETTING_LIST = "cloudshop/getShopLabelSettingList";
    String ADD_BESPOKE = "medical/addBespoke";
    String getMedicalVideoCategory = "medical/getMedicalVideoCategory";
    String ADD_MEDICAL_VIDEO_CATEGORY = "medical/addMedicalVideoCategory";
    String getMedicalVideo = "medical/getMedicalVideo";
    String addMedicalVideo = "medical/addMedicalVideo";
    String COPY_SHOP_SCALE_GOODS = "shopScale/copyShopScaleGoods";
    String DEL_ALL_SHOP_SCALE_GOODS = "shopScale/delAllShopScaleGoods";
    String DEL_ONE_SHOP_SCALE_GOODS = "shopScale/delOneShopScaleGoods";
    String DEL_SHOP_SCALE_GOODS = "shopScale/delShopScaleGoods";
    String UPDATE_SHOP_SCALE_GOODS_PLU = "shopScale/updateShopScaleGoodsPlu";
    String GET_SHOP_USE_TEMPLATE= "cloudshop/getShopUseGoodsLabelTemplate";
    String GET_LABEL_TEMPLATE_LIST = "cloudshop/getShopGoodsLabelTemplateList";
    String MARKET_TEMPLATE_DELETE="cloudshop/deleteGoodsLabelTemplate";
    String MARKET_SET_DEFAULT_TEMPLATE="cloudshop/setShopDefaultGoodsLabelTemplate";
    String  GOODS_LABEL_TEMPLATE="cloudshop/editShopGoodsLabelTemplate";
    /**
     * This is the only constant under the consumeCheckout prefix.
     */
    String FOOD_STORE_GOOD_LIST = "consumeCheckout/getStoreGoods";
    /**
     * Table endpoints sit under miniappOrder/table, while orders, bills and packages use
     * miniappOrder/order or miniappOrder/package.
     */
    String SHOP_TABLE_CATEGORY = "miniappOrder/table/selShopTableCategory";
    String SHOP_TABLE_PAGELIST = "miniappOrder/table/pageList";
    String SHOP_TABLE_CLEAN = "miniappOrder/table/cleanTable";
    String FORCE_CLEAN_TABLE = "miniappOrder/table/forceCleanTable";
    String SHOP_TABLE_OPEN = "miniappOrder/table/openTable";
    String FOOD_ORDER_LIST = "miniappOrder/order/scFoodTableBill/pageList";
    String MEDICAL_DELETEBESPOKE = "medical/deleteBespoke";
    String FOOD_MORE_ACTION_PERMISSION = "userBoot/role/selectBackUserPermission";
    /**
     * Same value as SC_FOOD_MEMBER_STAY_PACKAGE and FOOD_NONE_ACTIVE_PACKAGES; all three hit the
     * no/exchange route.
     */
    String FOOD_NOPAGELISTANDDETAIL = "miniappOrder/order/scFoodMemberStayPackage/no/exchange";
    String SHOP_TABLE_INSERT = "miniappOrder/order/scFoodTableOrder/insertOrder";
    String SHOP_ORDER_DETAIL = "miniappOrder/order/selOrderDetailByOrderId";
    String SEL_BILL_DETAIL = "miniappOrder/order/selBillAndBillDetail";
    String BUSINESS_LIST = "memberCard/businessList";
    String MEMBER_REGISTER = "memberCard/memberRegister";
    String MEMBER_CARD_LIST = "memberCard/memberCardList";
    /**
     * Differs from SALES_MAN_LIST only in its prefix, memberCard rather than customer, so the two
     * reach separate endpoints.
     */
    String MEMBER_CARD_SALES_MAN_LIST = "memberCard/salesmanList";
    String FIND_Mobil_EREGISTERED = "memberCard/findMobilEregistered";
    String FIND_MEMBER_NAME_RREGISTERED = "memberCard/findMembernameRregistered";
    String MEMBER_DATA_LOADING = "intelligenceCash/memberDataLoading";
    String ORDER_DETAIL_INFO = "intelligenceCash/orderDetailInfo";
    String SETTLE_ACCOUNTS = "miniappOrder/order/settleAccounts";
    /**
     * The member variant of settlement has its own route, separate from SETTLE_ACCOUNTS.
     */
    String SETTLE_ACCOUNTS_MEMBER = "miniappOrder/order/memberSettleAccounts";
    String FREE_ACCOUNTS = "miniappOrder/order/freeAccounts";
    String SHOP_ORDER_APPEND_ORDER = "miniappOrder/order/scFoodTableOrder/addDish";
    /**
     * pushRset and the later pollRset share the print/scGoodsPrint prefix and differ only in the
     * last segment.
     */
    String SHOP_ORDER_PRINT = "miniappOrder/print/scGoodsPrint/pushRset";
    String REFUND_BILL_DETAIL = "miniappOrder/order/returnTableBill";
    String SEL_SHOP_USER_STAFF = "miniappOrder/order/selShopUserStaff";
    String BACK_USER_LIST = "miniappOrder/user/listPageBackUserDO";
    String UPDATE_SALE_USER = "miniappOrder/table/updateSaleUser";
    String SHOP_TABLE_RETURN_DISH = "miniappOrder/order/returnDish";            //退菜
    /**
     * Partial return uses anyNumReturnDish, a separate route from the whole-dish returnDish above.
     */
    String SHOP_TABLE_ANY_RETURN_DISH = "miniappOrder/order/anyNumReturnDish";  //部分退菜
    String FOOD_ACTIVE_PACKAGES = "miniappOrder/order/scFoodMemberStayPackage/pageListAndDetail";
    /**
     * Same string as FOOD_ACTIVE_PACKAGES and FOOD_PAGELISTANDDETAIL, all under
     * scFoodMemberStayPackage/pageListAndDetail.
     */
    String GET_LIST_AND_DETAIL = "miniappOrder/order/scFoodMemberStayPackage/pageListAndDetail";
    String FOOD_GOODS_CATEGORY = "miniappOrder/goods/scFoodGoodsCategory/list";
    String FOOD_GOODS_LIST = "miniappOrder/table/dishList";
    String FOOD_GOODS_DETAIL = "miniappOrder/goods/scFoodGoodsInfo/load";
    String FOOD_VERIFY_PERMISSION = "phoneBackground/roleManager/foodVerificationPermission";
    String FOOD_GOODS_TC_LIST = "miniappOrder/package/scFoodPackage/pageList";
    String FOOD_GOODS_TC_DETAILS = "miniappOrder/package/scFoodPackage/load";
    String FOOD_LOGIN_OUT = "miniappOrder/order/login/out";
    String FOOD_QUERY_ENABLE_TEMPLATE = "miniappOrder/printerTicket/queryEnableTemplate/batch";
    String FOOD_POLL_REST = "miniappOrder/print/scGoodsPrint/pollRset";
    String FOOD_RETURN_ORDER = "miniappOrder/order/returnOrder";
    String FOOD_PRINT_SETTING = "miniappOrder/setting/scFoodSetting/load";
    String FOOD_SCFOODMEMBERSTAYPACKAGE_COUNT="miniappOrder/order/scFoodMemberStayPackage/count";
    String MEDICAL_MAKEBESPOKE = "medical/makeBespoke";
    String MEDICAL_FINDCHECKHISTORYNEW = "medical/findCheckHistoryNew";
    /**
     * Copy, turn, dismantle and merge each have their own route under miniappOrder/table.
     */
    String FOOD_COPY_TABLE = "miniappOrder/table/copyTableOrder";
    String FOOD_TURN_TABLE = "miniappOrder/table/turntable";
    String FOOD_DISMANTLING_TABLE = "miniappOrder/table/dismantlingTable";
    String FOOD_MERGE_TABLE = "miniappOrder/table/mergeTable";
    String FIND_CHECK_HISTORY_FOR_NURSE = "medical/findCheckHistoryForNurse";
   //当前消费列表
    String GET_CUNSUME_LIST = "customer/getConsumeList";
    //客户详情
    String GET_CUSTOMER_DETAIL_V2 = "customer/getCustomerDetailV2";
    String SEARCH_CUSTOMER_INFO = "customer/searchCustomerInfo";

    /**
     * SEND_CODE and FOOD_SENDAIRCLASSAUTHCODE repeat SEND_AIR_CLASS_AUTH_CODE.
     */
    String SEND_CODE = "airClass/sendAirClassAuthCode";
    String FOOD_SENDAIRCLASSAUTHCODE = "airClass/sendAirClassAuthCode";
    String CODE_LOGIN = "airClass/airClassCodeLogin";
    /**
     * Despite its name, AIR_CLASS_AUTH_CODE holds the login path, the same as CODE_LOGIN, not the
     * path that sends the code.
     */
    String AIR_CLASS_AUTH_CODE = "airClass/airClassCodeLogin";
    //问诊
    String getConsultingList = "medical/getConsultingList";
    String getReceptionListSize = "medical/getReceptionListSize";
    String MEDICAL_GETBESPOKELIST = "medical/getBespokeList";
    /**
     * The New variant is a separate route from MEDICAL_GETBESPOKELIST; choosing one constant over
     * the other changes which server endpoint answers.
     */
    String MEDICAL_GETBESPOKELISTNEW = "medical/getBespokeListNew";
    String MEDICAL_PATIENTREGISTRY = "medical/patientRegistry";
    String sendMedicalMsg = "medical/sendMedicalMsg";
    String MEDICAL_GETMEDICALINFO = "medical/getMedicalInfo";
    String MEDICAL_GETMEDICALBODYINFO = "medical/getMedicalBodyInfo";
    /**
     * The path ends in queryAllBaseAreaNew even though the constant name has no such suffix.
     */
    String QUERY_ALL_BASE_AREA = "medical/queryAllBaseAreaNew";
    String MEDICAL_GETMEDICALCONSULTINGINFO = "medical/getMedicalConsultingInfo";
    String MEDICAL_GETMEDICALVIDEOBYSERVICEID = "medical/getMedicalVideoByServiceId";
    String MEDICAL_GETMEDICALCONSULTINGINFOHIS = "medical/getMedicalConsultingInfoHis";
    String MEDICAL_CHANGETOPATIENTS = "medical/changeToPatients";
    String MEDICAL_GETMEDICALBASICINFO = "medical/getMedicalBasicInfo";
    /**
     * The special-offer update sits under item_goodsInfo with the query, add, delete and
     * batch-delete paths that follow.
     */
    String UPD_SPECIAL_OFFER = "item_goodsInfo/updSpecialOffer";
    //查询商品特价
    String QUERY_GOODS_SALE = "item_goodsInfo/queryGoodsSale";
    //新增特价
    String ADD_SHOP_OFFER = "item_goodsInfo/addShopOffer";
    //删除特价
    String DEL_SPECIAL_OFFER = "item_goodsInfo/delSpecialOffer";
    //批量删除特价
    String DEL_BATCH_SPECIAL_OFFER = "item_goodsInfo/delBatchSpecialOffer";
    //获取特价优惠设置
    String QUERY_BARGAIN = "item_goodsInfo/queryBargain";


    //微信撤销订单
    String WX_UNDO_ORDER_QUERY = "payCentreBoot/pay/wxUndoOrder";
    /**
     * The WeChat and Alipay query and undo paths sit directly under payCentreBoot/pay, while
     * WX_REFUND adds a general segment.
     */
    String ALIPAY_PAY_ORDER_QUERY = "payCentreBoot/pay/alipayPayOrderQuery";
    String ALIPAY_UNDO_ORDER_QUERY = "payCentreBoot/pay/alipayUndoOrder";
    String WX_PAY_ORDER_QUERY = "payCentreBoot/pay/wxPayOrderQuery";
    String WX_REFUND = "payCentreBoot/pay/general/wxRefund";
    String GET_ORDER_SER_NO_FOR_MARKET = "intelligenceCash/getOrderSerNoForMarket";
    /**
     * Unlike the query and refund paths above, this one carries the digit 4 inside its final
     * segment, micropay4Supermarket.
     */
    String MICROPAY_SUPERMARKET = "payCentreBoot/pay/micropay4Supermarket";
    String MEMBER_SEARCH_INIT = "memberCard/memberSearchInit";

    /**
     * Both stock paths use the stockBoot prefix but different sub-modules, goodsTaking and
     * goodsInventory.
     */
    String GET_IN_BATCH_NUM_LIST = "stockBoot/goodsTaking/getInBatchNumList";
    String ALL_STOCK = "stockBoot/goodsInventory/getOneGoodsMerchantStockReserve";
    String GET_OUTPATIENT_CUSTOMER_LIST = "medical/getOutpatientaList";
    //预约列表
    String RESERVATION_LIST = "miniappOrder/table/scFoodTableReservation/pageList";

    String GET_PAY_NAME_INFO = "memberCard/getPayNameInfo";
    String GET_INTELLIGENCE_GOOD_PAGE = "shopshow/pad/getIntelligenceGoodsPage";
    String GET_UNBIRTHDAY_DISCOUNT_GOODS_PAGE = "shopshow/goodsdiscount/getUnbirthdayDiscountGoodsPage";
    String GET_GOODS_DISCOUNT_SETTING_LISAT = "shopshow/goodsdiscount/getGoodsDiscountSettingList";
    String GET_DISCOUNT_GOODS_PAGE = "shopshow/goodsdiscount/getDiscountGoodsPage";
    /**
     * This package delete goes through shopshow/market, not the miniappOrder/package prefix used
     * by the other food package paths.
     */
    String DEL_FOOD_PACKAGE_BY_ID = "shopshow/market/delFoodPackageById";



    //版本比较
    String APP_VERSION_COMPARE = "operations/cashier/appVersionCompare";
    /**
     * The version history and version compare paths share the operations/cashier prefix.
     */
    String GET_APP_VERSION_HISTORY = "operations/cashier/getAppVersionHistory";


    /**
     * These three share the intelligenceCash prefix with MEMBER_DATA_LOADING, ORDER_DETAIL_INFO
     * and GET_ORDER_SER_NO_FOR_MARKET.
     */
    String SHIP_ORDER_PENDING = "intelligenceCash/shipOrderPending";
    String INTELLIGENCE_SHIP_ORDER = "intelligenceCash/intelligenceShipOrder";
    String STORE_RELATION_CHECKOUT = "intelligenceCash/storeRelationCheckout";

    //订单详情退菜
    String ORDER_DETAIL_RETURN_FOOD = "miniappOrder/order/return/bill/food";

    //出单机日志添加
    String PRINT_DEVICES_LOG="cloudshop/addShopPrintDeviceLog";
    //收银操作日志添加
    String ADD_SHOP_CASHIER_OPERATION_LOG="cloudshop/addShopCashierOperationLog";

    //外卖单
    String FOOD_TAKEOUT_PAGE_LIST = "miniappOrder/order/scFoodTakeoutOrder/pageList";
    String FOOD_TAKEOUT_ORDER_UPDATE = "miniappOrder/order/scFoodTakeoutOrder/update";
    String FOOD_TAKEOUT_DISTRIBUTION = "miniappOrder/order/scFoodTakeoutOrder/distribution/rider";
    /**
     * FOOD_UPDATE targets scFoodTableOrder and FOOD_ORDER_UPDATE targets scFoodTableOrderDetail;
     * the two differ only in that segment.
     */
    String FOOD_UPDATE = "miniappOrder/order/scFoodTableOrder/update";
    String FOOD_ORDER_UPDATE = "miniappOrder/order/scFoodTableOrderDetail/update";
    String FOOD_UPDATE_PAYMENT = "miniappOrder/order/scFoodTableBill/updatePayment";
    String FOOD_DISH_GIVE = "miniappOrder/order/dishGive";
    String FOOD_TAKEOUT_ORDER_LOAD = "miniappOrder/order/scFoodTakeoutOrder/load";

    //外卖出品
    String FOOD_DELIVERY_KITCHEN = "miniappOrder/order/deliveryKitchen";
    //商家启停菜品
    String UPDATE_GOODS_STATUS = "miniappOrder/goods/scFoodGoodsInfo/update";

    //厨房模版批量
    String QUERY_PRINTER_KITCHEN = "miniappOrder/printerKitchen/queryPrinterKitchen/batch";

    /**
     * The people-count update uses the segment uptPeopleNum as written.
     */
    String FOOD_UPDATE_PEOPLE = "miniappOrder/order/uptPeopleNum";

    //未兑换次卡
    String SC_FOOD_MEMBER_STAY_PACKAGE = "miniappOrder/order/scFoodMemberStayPackage/no/exchange";
    //次卡套餐列表
    String FOOD_PACKAGE_LIST_AND_DETAIL = "miniappOrder/package/scFoodPackage/pageListAndDetail";
    //次卡套餐列表
    String FOOD_SCFOODPACKAGEPAGELISTANDDETAIL = "miniappOrder/package/scFoodPackage/pageListAndDetail";
    //次卡兑换
    String FOOD_SCFOODPACKEXCHANGE = "miniappOrder/order/scFoodMemberStayPackage/exchange";
    /**
     * Same value as FOOD_SCFOODPACKEXCHANGE, so both names send requests to one exchange endpoint.
     */
    String FOOD_PACKAGE_EXCHANGE = "miniappOrder/order/scFoodMemberStayPackage/exchange";
    //会员扫码
    String GET_MEMBER_INFO = "foodMember/getMemberInfoByQrcode";
    //会员次卡列表
    String FOOD_PAGELISTANDDETAIL = "miniappOrder/order/scFoodMemberStayPackage/pageListAndDetail";

    /**
     * Third name for the no/exchange path, after FOOD_NOPAGELISTANDDETAIL and
     * SC_FOOD_MEMBER_STAY_PACKAGE.
     */
    String FOOD_NONE_ACTIVE_PACKAGES = "miniappOrder/order/scFoodMemberStayPackage/no/exchange";
}
