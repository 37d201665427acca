/*
 * Gathers the relative server endpoint paths as String constants on one interface, so each path is
 * written once and then read by its constant name. Values take the form module/action, such as
 * presale/detail, or module/sub/action under the shopshow prefix and in backstage/history/list.
 * The type holds no state and has no methods, so nothing here depends on call order. A value only
 * has to match a route the server exposes, and since none begins with a slash or a scheme, each
 * needs a base address before it is a full URL.
 */
package com.calratix.smartcitypad.request.url;

/**
 * Interface fields are implicitly public, static and final, and a String field set from a literal
 * is a compile-time constant that the compiler copies into every class reading it; after changing
 * a value, recompile those classes too, or they keep the old path.
 */
public interface HttpUrls {
    String BACKUSER_LOGIN = "backUser/login";
    String CHECK = "shopKitchen/operationCheck";

    /**
     * Constant names mix upper-case and camel-case styles, as in GetServiceCards, AccountAll and
     * getCompletedService; all are constants alike, and only the value decides which route is
     * used.
     */
    String GetServiceCards = "shop/serviceCards";//获取店铺服务（美容）

    String CUSTOMER_SERVICECARDLIST = "customer/serviceCardList";//　获取服务分类列表
    String CUSTOMER_SERVICECARDITEMLIST = "customer/serviceCardItemList";//　获取服务项目列表
    /**
     * The name says back user list, but the value is shopDisplayTerminal/getShopWaiterList, so go
     * by the value when tracing what the server returns.
     */
    String GETSHOPBACKUSERLIST = "shopDisplayTerminal/getShopWaiterList";//获取服务人员列表

    /**
     * Shares the action modifyshipOrder with CONSUMECHECKOUT_MODIFYSHIPORDER but sits under
     * presale; the module segment alone keeps the two routes apart, so they must not be swapped.
     */
    String PRESALE_MODIFYSHIPORDER = "presale/modifyshipOrder";//修改预售时间
    String PRESALE_DELIVERINIT = "presale/deliverInit";//查询预售
    String PRESALE_PRESALEROLLBACK = "presale/presaleRollback";//预售退销

    String GetServiceCardsOver = "shopDisplayTerminal/getAccountCompleteServiceCards";//获取顾客已完成的服务

    /**
     * The value ends in memberSearchInitNew while the name has no New suffix; the suffix is part
     * of the route, so keep it when editing.
     */
    String MEMBERCARD_MEMBERSEARCHINIT = "memberCard/memberSearchInitNew";//查询会员信息



    String ADD_GOODS = "shopKitchen/addGoods";//设置上架商品
    String DELETE_ORDERGOODS = "shopKitchen/deleteOrderGoods";//删除点单商品
    /**
     * Despite the name, the value requests shopshow/pad/getPresaleInfo, and CLOSE_ORDER below
     * points to shopshow/pad/addPresale; read these values rather than their names.
     */
    String GET_ORDER_GOODS = "shopshow/pad/getPresaleInfo";//查询点单商品
    String ORDER_PRINT = "shopKitchen/orderPrint";//点单小票打印
    String CLOSE_ORDER = "shopshow/pad/addPresale";//关闭点单
    String SHOP_TYPE = "shopKitchen/checkMerchantType";//判断是美业还是餐饮
    String SHOP_TITLE = "shopKitchen/getMerchantShowMenu";//获取菜单
    /**
     * Three-segment path under shopshow/pad, a prefix shared by many constants further down, so a
     * change to that prefix on the server affects all of them.
     */
    String GET_GOODS_LIST = "shopshow/pad/getGoodsPage";//获取(美业)商品包房列表
    String GET_GOODS_ATTRINFO = "shopKitchen/getShopGoodsAttrInfo";//获取商品属性信息

    String GET_SHOP_LIST = "backUser/getCanManageTheShop";//可管理的公司列表
    String VERSOIN_GETVERSOIN = "version/getVersion";//获取版本

    String SHOP_SHOPSHOW = "shopshow/pad/getShopHomeInfo";//查询公司信息()店铺商品界面)
    String SHOP_MEMBER = "shopKitchen/getShopMembers";//搜索门店用户（v3）
    String SHOP_ORDERTYPE = "shopKitchen/isMustCheckFacility";//判断点单模式
    String SHOP_GETROOMIDSENDMESSAGEPRINTING = "shop/getRoomIdSendMessagePrinting";//门店修改装修主题

    String SHOP_LISTSHOPBYMERCHANTID = "shop/listShopByMerchantId";//查询商户下门店信息
    String SHOP_SHOPHOMEINFONEW = "shop/shopHomeInfoNew";//店铺主页信息
    /**
     * The trailing comment describes a member search, but the value is shop/24Hours, whose action
     * begins with digits; rely on the value.
     */
    String SHOP_24HOURS = "shop/24Hours";//搜索门店用户v2
    String SHOP_SALEMANSPERSONINSHOP = "shop/salemansPersonInShop";
    String SHOP_COMMENT_PUBLISH = "ipadGoodsComment/addComment";
    String SHOP_COMMMENTS = "ipadGoodsComment/getCommentsList";
    String GET_CATEFORY_LIST = "shopshow/pad/getShopGoodsCategory";

    String BACKSTAGE_HISTORY_LIST = "backstage/history/list";//查询交接班历史记录
    /**
     * The action org_user_list keeps underscores, unlike the camel-case actions around it; the
     * string is sent as written, so do not normalise its spelling.
     */
    String BACKSTAGE_ORG_USER_LIST="backstage/org_user_list";
    String BACKSTAGE_FINDACCOUNTCATEGORY = "backstage/findAccountCategory";//获取收入支出类别列表
    String BACKSTAGE_FINDEXPENDITURE= "backstage/findExpenditure";//获取支出内容列表
    String BACKSTAGE_ADDACCOUNTCATEGORY= "backstage/addAccountCategoryV2";//新增收入支出类别
    String BACKSTAGE_UPDATEACCOUNTCATEGORY = "backstage/updateAccountCategory";//修改收入支出类别
    String BACKSTAGE_DELETEACCOUNTCATEGORY = "backstage/deleteAccountCategory";//删除收入支出类别
    /**
     * Two delete routes exist for income and expenditure: this one with And in the action, and
     * BACKSTAGE_DELETEINCOMEEXPENDITURE without it; they are distinct strings.
     */
    String BACKSTAGE_DELETEINCOMEANDEXPENDITURE = "backstage/deleteIncomeAndExpenditure";//删除收入支出明细
    String SHOP_QUERYESSENCEPACKAGES = "shopshow/pad/getEssenceGoodsList";//获取套餐精选列表
    String ACTIVEPOSTER_GETSHOPACTIVEPOSTERFOURINFONEW = "activePoster/getShopActivePosterFourInfoNew";
    String ACTIVEPOSTER_GETSHOPACTIVEPOSTERLIST = "activePoster/getShopActivePosterList";
    String ACTIVEPOSTER_GETSHOPACTIVEPOSTERDETAILLIST = "activePoster/getShopActivePosterDetailList";
    String BACKSTAGE_DELETEINCOMEEXPENDITURE = "backstage/deleteIncomeExpenditure";
    /**
     * Same action changeAchPay as CONSUMEACCOUNT_CHANGEACHPAY, but under presaleInfoManagement;
     * only the module segment separates them.
     */
    String PRESALEINFOMANAGEMENT_CHANGEACHPAY="presaleInfoManagement/changeAchPay";

    /**
     * The name mentions cms_new, but the value is shop/shopHomeArticles; only
     * CMS_NEW_QUERYARTICLEDETAIL on the next line uses the cms_new module.
     */
    String CMS_NEW_QUERARTICLEBYRECOMMEND = "shop/shopHomeArticles";
    String CMS_NEW_QUERYARTICLEDETAIL = "cms_new/queryArticleDetail";
    String SHOP_DYNAMICLIST = "shop/getNewDynamic";
    String SHOP_BACKIMAGES = "shop/backImages";
    String SHOP_KITCHENGETORDERGOODSLIST = "shopKitchen/getOrderGoodsList";
    String SHOP_KITCHENSETGOODSUPANDDOWN = "shopKitchen/setGoodsUpAndDown";
    String SHOP_KITCHENGETTABLELIST = "shopKitchen/getTableList";
    String SHOP_KITCHENGETGOODSINFO = "shopKitchen/getGoodsInfo";
    String SHOP_KITCHEN_GETSHOPMEMBER = "shopDisplayTerminal/queryShopMemberList";
    String SHOP_KITCHENGETDOWNGOODSLIST = "shopKitchen/getDownGoodsList";
    String SHOP_GETACTIVETHEME = "shop/getActiveTheme";
    String PRESALE_GETSIGNATUREURLFORPRESALE = "presale/getSignatureUrlForPresale";//查询是否需要签字
    String PRESALE_DETAIL = "presale/detail";//查询预售详情
    String PRESALE_PURCHASEPRESALES = "presale/purchasePresales";//预售结单

    /**
     * 轮训
     * */
    String SHOPKITCHEN_GETALLGOODSLIST =" shopKitchen/getAllGoodsList";
    String SHOPKITCHEN_GETLOGINVERIFICATIONSTATUS = "shopKitchen/getLoginVerificationStatus";
    /**
     * shopLive appears as a module only in this constant.
     */
    String SHOPLIVE_GETLIVELISTBYSHOPID = "shopLive/getLiveListByShopId";

    /**
     *登录返回
     *
     */
    String ZDSUSER_UPDATEUSERTOKEN = "zdsUser/updateUserToken";
    String BACKSTAGE_ADDINCOMEANDEXPENDITURE ="backstage/addIncomeAndExpenditure";
    String BACKSTAGE_STATISTICSINCOMEANDEXPENDITURE = "backstage/statisticsIncomeAndExpenditure";

    /**
     * The value is shopStatistics/customerDetailsV3; the name carries no version, so the V3 in the
     * value alone picks the route version.
     */
    String AccountAll="shopStatistics/customerDetailsV3";

    String getCompletedService="shopStatistics/getAccountConsumptionsV2";

    String SHOPSTATISTICS_GETACCOUNTORDERS = "shopStatistics/getAccountOrdersV2";//查询顾客订单
    String SHOPSTATISTICS_GETONEORDERDETAIL = "shopStatistics/getOneOrderDetail";//查询单个订单详情

    /**
     * reportShopBusiness routes are split across this block and later ones (the bill, cash and
     * cloud-store routes), so search by the module segment to find them all.
     */
    String REPORTSHOPBUSINESS_SEARCHBUSINESSSTATISTICSTOTAL = "reportShopBusiness/searchBusinessStatisticsTotal";
    String REPORTSHOPBUSINESS_SEARCHBUSINESSSTATISTICSDETAIL = "reportShopBusiness/searchBusinessStatisticsDetail";

    String REPORTSHOPBUSINESS_SEARCHSHOPCONSUMEDETAIL = "reportShopBusiness/searchShopConsumeDetail";
    String REPORTSHOPBUSINESS_SEARCHBUSINESSSALESBYSHOPID = "reportShopBusiness/searchBusinessSalesByShopId";

    /**
     * Nine constants from here through REPORTINCOMEPERFORMANCE_QUERYUSERCASHACHIEVEMENTDETAIL
     * share the reportIncomePerformance module.
     */
    String REPORTINCOMEPERFORMANCE_GETSERVICEACHIEVEMENTANDSORT = "reportIncomePerformance/getServiceAchievementAndSort";
    String REPORTINCOMEPERFORMANCE_GETACHIEVEMENTCHAMPION = "reportIncomePerformance/getAchievementChampion";
    String REPORTINCOMEPERFORMANCE_QUERYUSERACHIEVEMENTTOTAL = "reportIncomePerformance/queryUserAchievementTotal";

    String REPORTINCOMEPERFORMANCE_QUERYUSERACHIEVEMENTLIST = "reportIncomePerformance/queryUserAchievementList";
    String REPORTINCOMEPERFORMANCE_QUERYUSERSERVICEACHIEVEMENTDETAIL = "reportIncomePerformance/queryUserServiceAchievementDetail";

    String REPORTINCOMEPERFORMANCE_QUERYSERVICEORDERDETAIL = "reportIncomePerformance/queryServiceOrderDetail";
    String REPORTINCOMEPERFORMANCE_QUERYSERVICECUSTOMERDETAIL = "reportIncomePerformance/queryServiceCustomerDetail";
    String REPORTINCOMEPERFORMANCE_GETUSERIDLISTBYBACKUSERID = "reportIncomePerformance/getUserIdListByBackUserId";

    String REPORTINCOMEPERFORMANCE_QUERYUSERCASHACHIEVEMENTDETAIL = "reportIncomePerformance/queryUserCashAchievementDetail";

    String REPORTEMPLOYEESALES_SEARCHEMPLOYEESALEDETAIL = "reportEmployeeSales/searchEmployeeSaleDetail";
    String REPORTEMPLOYEESALES_GETSERVICEHEADCOUNTANDSORT = "reportEmployeeSales/getServiceHeadCountAndSort";
    String REPORTEMPLOYEESALES_SEARCHPEOPLECHAMPION= "reportEmployeeSales/searchPeopleChampion";
    String REPORTEMPLOYEESALES_GETSALERECORDLISTBYPRODUCT = "reportEmployeeSales/getSaleRecordListByProduct";

    String REPORTSERVICECONSUM_GETUSECOUNTANDACHBYSERVICE = "reportServiceConsum/getUseCountAndAchByService";
    String REPORTSERVICECONSUM_GETSERVICEPAYDETAIL = "reportServiceConsum/getServicePayDetail";
    String REPORTSERVICECONSUM_QUERYSERVICETOTAL = "reportServiceConsum/queryServiceTotal";
    String REPORTSERVICECONSUM_GETSERVICECONSUMEBYTYPE = "reportServiceConsum/getServiceConsumeByType";
    String REPORTSERVICECONSUM_GETUSECOUNTSERVICEDETAIL= "reportServiceConsum/getUseCountServiceDetail";

    String REPORTSHOPBUSINESS_SEARCHBILLDETAIL = "reportShopBusiness/searchBillDetail";
    String REPORTSHOPBUSINESS_SERCHCASHMONEYFORPAD = "reportShopBusiness/serchCashMoneyForPad";

    String MEMBERHANGUP_HANGUPCONSUMELISTINFO = "memberHangUp/hangUpConsumeListInfo";//查询挂单列表
    String MEMBERHANGUP_MEMBERACCOUNTCANCELLATION = "memberHangUp/memberAccountCancellation";//撤销挂单

    String SHOPDISPLAYTERMINAL_ADDCUSTOMERINTERVIEW =" shopDisplayTerminal/addCustomerInterviewV2"; //  问客s+ 新增面谈记录
    /**
     * The name ends in V2 while the value requests getCustomerInterviewDetailV3; the value decides
     * which version is called.
     */
    String SHOPDISPLAYTERMINAL_GETCUSTOMERINTERVIEWDETAILV2 ="shopDisplayTerminal/getCustomerInterviewDetailV3"; // 问客s+查询面谈记录

    String SHOPDISPLAYTERMINAL_GETCUSTOMERBIRTHDAY ="shopDisplayTerminal/getCustomerBirthday"; // 查询客户生日
    String SHOPDISPLAYTERMINAL_UPDATECUSTOMERBIRTHDAY =" shopDisplayTerminal/updateCustomerBirthday";  // 更新生日

    String SHOPDISPLAYTERMINAL_GETACCOUNTS="shopDisplayTerminal/getAccounts";

    /**
     * 预售
     */
    String PRESALE_MODIFYPRESALEINFOINIT="presale/modifyPresaleInfoInit";//修改预售信息
    String PRESALEINFOMANAGEMENT_DETAILSVIEW="presaleInfoManagement/detailsView";//预售消耗详情
    String PRESALE_PURCHASEPRESALESINIT="presale/purchasePresalesInit";

    String CONSUMEACCOUNT_CONSUMEACCOUNTCANCEL = "consumeAccount/consumeAccountCancel";
    String CONSUMEACCOUNT_RECONCILIATIONACCOUNT = "consumeAccount/reconciliationAccount";

    String SHOPDISPLAYTERMINAL_ADDACCOUNT ="shopDisplayTerminal/addAccount";
    String PRESALE_GETSIGNATUREURLINIT= "presale/getSignatureUrlInit";
    String PRESALE_PURCHASEPRESALEINFO="presale/purchasePresaleInfoNew";
    String CONSUMECHECKOUT_GOODSMEMBERGRADEPRICE = "consumeCheckout/goodsMemberGradePriceNew";//查询商品的售价(根据会员等级)
    String CONSUMECHECKOUT_GETSTOREGOODS ="consumeCheckout/getStoreGoods";//店内商品
    String PRESALE_ADVANCESALEOFDEPOSITLIST= "presale/advanceSaleOfDepositList";//预售列表
    String PRESALE_DELIVERPRESALE= "presale/deliverPresale";//提销预售

    String CONSUMEACCOUNT_GETSHOPCASHACHLIST ="consumeAccount/getShopCashAchList";//查询门店业绩列表
    String CONSUMEACCOUNT_SEARCHCONSUMELIST ="consumeAccount/searchConsumeList";//搜索交易订单
    String CONSUMECHECKOUT_GETSALESPROMOTION ="consumeCheckout/getSalesPromotion";//查询营销活动列表
    String CONSUMECHECKOUT_GETUNSETTLEDORDERCOUNTBYSHOPID ="consumeCheckout/getUnsettledOrderCountByShopId";//查询未结账订单数
    String MEMBERCARD_MEMBERCARDLIST= "memberCard/memberCardListNew";//查询会员卡种类接口v2(新)
    String MEMBERCARD_REGISTEREDGENERALMEMBERS="memberCard/registeredGeneralMembers";//注册普通会员
    String CONSUMEACCOUNT_CONSUMELIST = "consumeAccount/consumeList";//根据会员编号查询会员交易列表
    /**
     * Named under CONSUMEACCOUNT, but the value lives under memberPackageSale, the only constant
     * in that module.
     */
    String CONSUMEACCOUNT_MEMBERPACKAGEORDERCANCAL ="memberPackageSale/memberPackageOrderCancal";//套餐撤销
    String MEMBERCARD_SALESMANLIST ="memberCard/salesmanList";//  列出所有销售人员id和姓名
    String CONSUMECHECKOUT_GETORDERINFOBYID ="consumeCheckout/getOrderInfoByIdNew";//根据订单id查询订单详情
    String CONSUMECHECKOUT_INDIVIDUALSHIPORDER ="consumeCheckout/individualshipOrder";//挂单接口
    String CONSUMECHECKOUT_MEMBERSHIPORDER ="consumeCheckout/membershipOrder";//会员下单
    String CONSUMECHECKOUT_MODIFYSHIPORDER ="consumeCheckout/modifyshipOrder";//修改挂单接口
    String CONSUMEPAYNAMEINFO_ADDPAYNAMEINFO = "consumePayNameInfo/addPayNameInfo";
    String CONSUMEACCOUNT_FINDACTUALPAY ="consumeAccount/findActualPay";//查询用户消费实付金额
    String CONSUMEACCOUNT_CHANGECONSUMETIME ="consumeAccount/changeConsumeTime";//修改交易时间
    String CONSUMEACCOUNT_CHANGEACHPAY ="consumeAccount/changeAchPay";//修改交易销售人员业绩
    String CONSUMECHECKOUT_GETSALESPROMOTIONCOUNT ="consumeCheckout/getSalesPromotionCount";//查询某营销活动可用次数
    String CONSUMEACCOUNT_GETSALESMANACHINFO ="consumeAccount/getSalesmanAchInfo";//查询销售人员业绩
    String CONSUMEACCOUNT_GETSERVICEHEADCOUNTANDSORTINFO ="consumeAccount/getServiceHeadCountAndSortInfo";//查询服务人头数及排名
    String CONSUMECHECKOUT_CHECKOUTINITNEW="consumeCheckout/checkoutInitNew";//线下直接下单
    String CONSUMEACCOUNT_GETMEMBERCASHPAYLIST ="consumeAccount/getMemberCashPayList";//查询会员消费明细(酒水)
    String SHOPSHOW_PAD_GETMEMBERTOBESOLVEDPRESALESTATISTICS ="shopshow/pad/getMemberToBeSolvedPresaleStatistics";//查询会员待消预售统计
    /**
     * Shares its trailing comment with the next constant, but the values differ: this one ends in
     * RecordPage, the next in Record, so they are separate routes.
     */
    String SHOPSHOW_PAD_GETMEMBERTOSTORERECORDPAGE="shopshow/pad/getMemberToStoreRecordPage";//查询会员存销分页数据
    String SHOPSHOW_PAD_GETMEMBERTOSTORERECORD ="shopshow/pad/getMemberToStoreRecord";//查询会员存销分页数据
    String SHOPSHOW_PAD_GETPACKAGEINFO = "shopshow/pad/getPackageInfo";//根据商品id查询套餐详情
    String SHOPSHOW_PAD_GETPACKAGEPAGE = "shopshow/pad/getPackagePage";//获取套餐分页列表数据
    String SHOPSHOW_PAD_GETCOMMODITYPAGE = "shopshow/pad/getCommodityPage";//获取商品分页列表数据
    String SHOPSHOW_PAD_GETBOXPAGE = "shopshow/pad/getBoxPage";//获取开包分页列表数据
    String SHOPSHOW_PAD_GETCARDSPAGE = "shopshow/pad/getCardsPage";//获取卡分页列表数据
    String SHOPSHOW_PAD_GETCONSUMEACCOUNTINFO = "shopshow/pad/getConsumeAccountInfo";//查询交易信息
    String SHOPSHOW_PAD_GETSALEGOODSCOUNT = "shopshow/pad/getSaleGoodsCount";//查询商品销售数量
    String SHOPSHOW_PAD_GETSERVICECOUNT = "shopshow/pad/getServiceCount";//查询服务数量
    /**
     * The other grade-price routes, goodsMemberGradePriceNew and memberServiceGradePriceNew, carry
     * a New suffix; this action, setboxMemberGradePrice, does not.
     */
    String CONSUMECHECKOUT_SETBOXMEMBERGRADEPRICE="consumeCheckout/setboxMemberGradePrice";//查询开包价格(根据会员等级)
    String SHOPDISPLAYTERMINAL_QUERYMERCHANTBUSINESSESLIST="shopDisplayTerminal/queryMerchantBusinessesListV2";//查询商家营销活动列表
    String SHOPBUSINESSRECEIVABLES_PAGEBUSINESSRECEIVABLES="shopBusinessReceivables/pageBusinessReceivables";//商家营销活动列表
    String SHOPBUSINESSRECEIVABLES_GETRECEIVABLESACCOUNTSLIST="shopBusinessReceivables/getReceivablesAccountsList";//查询营销活动参与人列表
    String CUSTOMER_EXCHANGEPURCHASEV2="customer/exchangePurchaseV2";//根据兑换码兑换

    String CONSUMEPAYNAMEINFO_GETPAYMENTMETHODBYMERCHANTID="consumePayNameInfo/getPaymentMethodByMerchantId";//查询支付方式列表
    String CONSUMECHECKOUT_GETSALESPROMOTIONINFO="consumeCheckout/getSalesPromotionInfo";//查询营销活动中心数据
    String SHOPSHOW_PAD_GETGOODSINFO="shopshow/pad/getGoodsInfo";//查询商品详情
    String SHOPSHOW_MASTERMSG_SENDCREATEPRESALEMSG="shopshow/masterMsg/sendCreatePresaleMsg";//新增预售消息
    /**
     * Same trailing comment as CONSUMECHECKOUT_GETSALESPROMOTIONINFO, but a different module and
     * action, so the two are not interchangeable.
     */
    String SHOPBUSINESSRECEIVABLES_GETBUSINESSRECEIVABLESINFO="shopBusinessReceivables/getBusinessReceivablesInfo";//查询营销活动中心数据

    String MEMBERCARD_BUSINESSLIST="memberCard/businessList";//查询商家营销活动活动

    String SHOPBUSINESSRECEIVABLES_ADDBUSINESSRECEIVABLE="shopBusinessReceivables/addBusinessReceivable";//发起营销活动
    String SHOPBUSINESSRECEIVABLES_DELETEBUSINESS="shopBusinessReceivables/deleteBusiness";//营销删除
    String SHOPBUSINESSRECEIVABLES_GETALLSHOPACTIVEPOSTERLIST="shopBusinessReceivables/getAllShopActivePosterList";//查询海报列表
    /**
     * Exchange routes carry a V2 suffix here, in EXCHANGE_EXCHANGEACTIVEV2 under exchange, and in
     * CUSTOMER_EXCHANGEPURCHASEV2 under customer.
     */
    String EXCHANGE_BEFOREEXCHANGEV2="exchange/beforeExchangeV2";//兑换前查询 V2
    String EXCHANGE_CHECKEXCHANGECODEV2="exchange/checkExchangeCodeV2";//	验证兑换码是否有效 V2

    String SHOPBUSINESSRECEIVABLES_GIVEUSERREWARD="shopBusinessReceivables/giveUserReward";//商家和会员转账赠送积分
    /**
     * Named under SHOPBUSINESSRECEIVABLES, but the value lives under orderRefund, the only
     * constant in that module.
     */
    String SHOPBUSINESSRECEIVABLES_CHECKORDERISREFUND="orderRefund/checkOrderIsRefund";//查询订单中营销活动是否可以退款
    String SHOPSHOW_PAD_GETBOXINFO= "shopshow/pad/getBoxInfo";//根据商品id开包查询详情

    String CONSUMEPAYNAMEINFO_UPDATEPAYNAMEINFOLIST="consumePayNameInfo/updatePayNameInfoList";//微信扁平化数据公司财务对账
    /**
     * The name lacks the separator used by SHOPSHOW_PAD constants, yet the value has the same
     * shopshow/pad prefix.
     */
    String SHOPSHOWPAD_GETSERVICESPROCEDURELIST = "shopshow/pad/getServiceProcedureList";
    String SHOPSHOW_PAD_GETSERVICEINFO="shopshow/pad/getServiceInfo";//根据商品id查询服务详情

    /**
     * Four shopshow/memberInterview constants follow, while the interview routes near
     * SHOPDISPLAYTERMINAL_GETCUSTOMERINTERVIEWDETAILV2 use the shopDisplayTerminal module instead.
     */
    String SHOPSHOW_MEMBERINTERVIEW_GETINTERVIEWLIST="shopshow/memberInterview/getInterviewList";//面谈记录列表
    String SHOPSHOW_MEMBERINTERVIEW_DELINTERVIEW="shopshow/memberInterview/delInterview";//问客s+ 删除面谈记录
    String SHOPSHOW_MEMBERINTERVIEW_ADDINTERVIEW="shopshow/memberInterview/addInterview";//新增问诊记录
    String SHOPSHOW_MEMBERINTERVIEW_UPDATEINTERVIEW="shopshow/memberInterview/updateInterview";//修改问诊记录
    String SHOPSHOW_MEMBER_ADDMEMBERRELATIVE="shopshow/member/addMemberRelative";
    String SHOPSHOW_MEMBER_DELMEMBERRELATIVE="shopshow/member/delMemberRelative";
    String SHOPSHOW_MEMBER_GETMEMBERRELATIVELIST="shopshow/member/getMemberRelativeList";//会员绑定关系列表
    /**
     * The trailing comment speaks of product categories, but the value is
     * getMemberEffPurchaseList; go by the value.
     */
    String SHOPSHOW_MEMBER_GETMEMBEREFFPURCHASELIST="shopshow/member/getMemberEffPurchaseList";//查询有上架产品分类
    String SHOPSHOW_MEMBER_GETPURCHASEASSIGNATIONSERVICELIST="shopshow/member/getPurchaseAssignationServiceList";//查询可分单的项目
    String SHOPSHOW_MEMBER_GETMERCHANTMEMBERPAGE="shopshow/member/getMerchantMemberPage";
    String SHOPSHOW_SHOP_GETALLSHOPPERSON="shopshow/shop/getAllShopPerson";
    String SHOPSHOW_PAD_GETNORMALSERVICELIST="shopshow/pad/getNormalServiceList";

    String CONSUMEACCOUNT_GETSHOPCASHPAYANDMEMBERCASHPAY = "consumeAccount/getShopCashPayAndMemberCashPay";
    String REPORTSHOPBUSINESS_CLOUDSTOREREVENUES = "reportShopBusiness/cloudStoreRevenues";
    String REPORTSHOPBUSINESS_CLOUDSTOREREVENUESDETAIL = "reportShopBusiness/cloudStoreRevenuesDetail";

    String SHOPBUSINESSRECEIVABLES_RECEIVEACTIVEPOSTER  = "shopBusinessReceivables/receiveActivePoster";//开始实物类营销活动
    String SHOPBUSINESSRECEIVABLES_GETMEMBERRECEIVEINFO = "shopBusinessReceivables/getMemberReceiveInfo";//查询会员活动领取详情
    String SHOPBUSINESSRECEIVABLES_GETONEDAYSHOPUSERREWARD = "shopBusinessReceivables/getOneDayShopUserReward";//查询门店单天员工其他奖励
    String SHOPBUSINESSRECEIVABLES_HASPERMISSON = "shopBusinessReceivables/hasPermission";//查询权限
    String MEMBERCARD_RELATION = "memberCard/relation";//会员关联
    String SHOPDISPLAYTERMINAL_GETSERVICECARDUSEDLIST = "shopDisplayTerminal/getServiceCardUsedList";//根据用户id查询专享卡
    String MEMBERCARD_GETACTIVELISTPOSTER = "memberCard/getActiveListPoster";//查询实物会员活动(v2)
    String SHOPDISPLAYTERMINAL_ACCOUNTRECHARGE = "shopDisplayTerminal/accountRecharge";
    String MEMBERCARD_MEMBERREGISTER = "memberCard/memberRegister";//普通会员办卡


    String MEMBERCARD_MEMBERMANUALINFO = "memberCard/memberManualInfo";

    String MEMBERCARD_MEMBERRECHANGE = "memberCard/memberRechangeNew";

    /**
     * foodBoot constants run from here to FOODBOOT_PAGE_DISH_LIST, with
     * SHOPDISPLAYTERMINAL_GETACCOUNTINFO placed among them.
     */
    String FOODBOOT_GETROOMFORMESSAGE = "foodBoot/getRoomForMessage";//查询包房id
    String FOODBOOT_SELECTDEVICELIST = "foodBoot/selectDeviceList";//查询使用的设备
    String FOODBOOT_UPDATEDEVICEOCCUPY = "foodBoot/updateDeviceOccupy";//申请占用
    String FOODBOOT_FINDFOODPRESALE = "foodBoot/findFoodPresale";//查询点单
    String FOODBOOT_FOODPRESALEINFOISPREINT = "foodBoot/foodPresaleInfoIsPreint";//烹饪
    String FOODBOOT_ADDFOODPRESALE = "foodBoot/addFoodPresale";//提交点单
    String FOODBOOT_ADDFOODPRESALEINFO = "foodBoot/addFoodPresaleInfo";//加单
    String FOODBOOT_ADDFOODPRESALERETIRE = "foodBoot/addFoodPresaleRetire";//退单
    String SHOPDISPLAYTERMINAL_GETACCOUNTINFO = "shopDisplayTerminal/getAccountInfo";//查询商品类型和所属人
    /**
     * Only this action and the next two use hyphens (dish-details, dishes-categories,
     * page-dish-list); keep them exactly as written.
     */
    String FOODBOOT_DISH_DETAILS = "foodBoot/dish-details";// 菜品详情
    String  FOODBOOT_DISHES_CATEGORIES= "foodBoot/dishes-categories";//查询菜品分类表
    String  FOODBOOT_PAGE_DISH_LIST= "foodBoot/page-dish-list";//分页查询菜品
    /**
     * Reference this constant by its exact spelling, ONSUMECHECKOUT; its value sits under the
     * consumeCheckout module.
     */
    String ONSUMECHECKOUT_MEMBERSERVICEGRADEPRICE = "consumeCheckout/memberServiceGradePriceNew";
    String EXCHANGE_EXCHANGEACTIVEV2 = "exchange/exchangeActiveV2";//根据兑换码兑换服务（可兑换多项）

    /**
     * Three memberCard constants, from here to MEMBERCARD_DELETEMEMBERINTRODUCTION, cover
     * register, transfer and delete.
     */
    String MEMBERCARD_MEMBERSUBACCOUNTREGISTER = "memberCard/memberSubaccountRegister";//购买子账户
    String MEMBERCARD_MEMBERTRANSFERACCOUNTS = "memberCard/memberTransferAccounts";//子账户转账
    String MEMBERCARD_DELETEMEMBERINTRODUCTION = "memberCard/deleteMemberIntroduction";//删除子账户
    /**
     * districtConsume appears as a module only in this constant.
     */
    String DISTRICTCONSUME_ORDERCHECKOUT ="districtConsume/orderCheckOut";//打包预售结单
}
