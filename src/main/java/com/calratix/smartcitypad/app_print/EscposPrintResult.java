/*
 * Result of one ESC/POS print attempt for a printer address, built through the ok and error
 * factories.
 */
package com.calratix.smartcitypad.app_print;

public class EscposPrintResult {
	/**
	 * SUCCESS is 0 and ERROR is -1, unlike the worker results, which use 1 for success.
	 */
	public static final int SUCCESS = 0;
	public static final int ERROR = -1;
	public FoodPrintConfig printConfig;
	public int code;
	public String msg;
	public String ip;
	public int type;


	public static EscposPrintResult ok(String  ip){
		EscposPrintResult result = new EscposPrintResult();
		result.code = SUCCESS;
		result.ip = ip;
		return result;
	}

	public static EscposPrintResult error(String  ip,String  msg){
		EscposPrintResult result = new EscposPrintResult();
		result.code = ERROR;
		result.ip = ip;
		result.msg = msg;
		return result;
	}

	/**
	 * Also records a type; type stays 0 on the other results and is not part of toString.
	 */
	public static EscposPrintResult error(String  ip,String  msg,int type){
		EscposPrintResult result = new EscposPrintResult();
		result.code = ERROR;
		result.ip = ip;
		result.msg = msg;
		result.type = type;
		return result;
	}


	@Override
	public String toString() {
		return "EscposPrintResult{" +
				"printConfig=" + printConfig +
				", code=" + code +
				", msg='" + msg + '\'' +
				", ip='" + ip + '\'' +
				'}';
	}

}
