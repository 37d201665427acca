/*
 * String constants for member order checkout, hang-up lists and details, credit account pages,
 * account cancellation, and presale listing and detail, each written as a module/action path.
 */
package com.calratix.smartcitypad.config;

public interface ApiList {

    String QUERY_MEMBER_ORDER_LIST = "consumeCheckout/getMemberOrderList";
    String PAY_INIT = "consumeCheckout/checkoutInit";   //  结账

    String MODIFY_HANGUPMONEY = "memberHangUp/modifyHangUpMoney";
    String QUERY_HANG_UP_LIST = "memberHangUp/hangupList";   //查询挂单列表
    String HANG_UP_PAGE_LIST = "memberHangUp/getHangupdetailPageList";
    String CREDIT_ACCOUNT_PAGE_LIST = "memberHangUp/getCreditAccountPageList";
    String MEMBER_ACCOUNT_CANCELLATION = "memberHangUp/memberAccountCancellation";

    String PRESALE_INFO_LIST = "presaleInfoManagement/presaleInfoList";  //预售列表
    String PRESALE_INFO_MANAGEMENT_DETAIL = "presaleInfoManagement/detailsView";  //预售明细


}
