package com.calratix.smartcitypad.market_print;

/**
 * description:不支持二维码异常
 */
public class UnSupportQrCodeException extends Exception {
}
