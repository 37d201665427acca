/*
 * Carries what a food order ticket print needs: the ticket and print types, template modules, the
 * order detail, table settings, goods rows, payments, discount and deposit amounts, and member and
 * coupon data. It is a plain data holder with public fields; only the data source sits private
 * behind accessors.
 */
package com.calratix.smartcitypad.app_print;

import com.calratix.smartcitypad.app_print.template.DocumentType;
import com.calratix.smartcitypad.app_print.template.data.ModulesEntity;
import com.calratix.smartcitypad.app_print.template.data.NewFoodPrintConfig;
import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.MemberEntity;
import com.calratix.smartcitypad.cashier.data.PaymentTypeEntity;
import com.calratix.smartcitypad.cashier.data.SpokespersonEntity;

import java.util.List;
import java.util.Map;

public class FoodPrintConfig {
	public String ticketType;
	public String printType;
	public List<ModulesEntity> modules;
	public FoodOrderDetailEntity detailEntity;
	public DocumentType documentType;
	public List<NewFoodPrintConfig> tableConfig;
	/**
	 * Each goods row is a map from field name to its text.
	 */
	public List<Map<String, String>> goodsList;
	public List<PaymentTypeEntity> payments;
	public double discountedPrice;
	public SpokespersonEntity spokesperson;
	public double deposit;
	public MemberEntity.CouponEntity couponEntity;
	public MemberEntity.AccountEntity memberInfo;
	public MemberEntity memberEntity;
	public boolean skipNum;
	// 来自哪里的数据源
	private String from;
	public boolean forceActualPay;

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFrom() {
		return from;
	}

	@Override
	public String toString() {
		return "FoodPrintConfig{" +
				"ticketType='" + ticketType + '\'' +
				", printType='" + printType + '\'' +
				", modules=" + modules +
				", detailEntity=" + detailEntity +
				", documentType=" + documentType +
				", tableConfig=" + tableConfig +
				", goodsList=" + goodsList +
				", payments=" + payments +
				", discountedPrice=" + discountedPrice +
				", spokesperson=" + spokesperson +
				", deposit=" + deposit +
				", couponEntity=" + couponEntity +
				", memberInfo=" + memberInfo +
				", memberEntity=" + memberEntity +
				", skipNum=" + skipNum +
				", forceActualPay=" + forceActualPay +
				'}';
	}
}
