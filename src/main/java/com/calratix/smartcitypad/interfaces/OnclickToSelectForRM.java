/*
 * Click callback for list selections: one method for each item type, each receiving the tapped
 * bean and its list position.
 */
package com.calratix.smartcitypad.interfaces;

import com.calratix.smartcitypad.entity.MemberAccountBean;
import com.calratix.smartcitypad.entity.SaleListBean;

public interface OnclickToSelectForRM {
     void OnClickToS(MemberAccountBean.DataBean dataBean,int position);
     void OnClickToSale(SaleListBean.DataBean dataBean,int position);
}
