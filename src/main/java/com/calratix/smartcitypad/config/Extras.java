/*
 * Bundle keys for shop and member ids, with readers that tolerate a null bundle.
 */
package com.calratix.smartcitypad.config;

import android.os.Bundle;

import com.galdara.cosmetology.util.CheckNull;

public class Extras {
	public static final String SHOP_ID = "shop_id";
	public static final String MEMBER_ID = "member_id";


	public static int getShopId(Bundle extras) {
		return CheckNull.checkEmpty(extras).getInt(SHOP_ID);
	}

	public static String getString(Bundle extras, String key) {
		return extras == null ? null : extras.getString(key);
	}

	public static int getInt(Bundle extras, String key) {
		// A null bundle gives -1, but a bundle lacking the key gives Bundle's default 0.
		return extras == null ? -1 : extras.getInt(key);
	}


}
