package com.xl.utils;

/**
 * The methods of the game's observer object that the SDK's results are sent to.
 */
public class GameInterFace {
	public static final String STARSDK_INIT_CALLBACK = "OnInitCallback";
	public static final String STARSDK_LOGIN_CALLBACK = "OnLoginCallback";
	public static final String STARSDK_LOGOUT_CALLBACK = "OnLogoutCallback";
	public static final String STARSDK_SKUDETAILS_CALLBACK = "OnSkuDetailsCallback";
	public static final String STARSDK_PAY_CALLBACK = "OnPayCallback";
	public static final String STARSDK_PAYCANCEL_CALLBACK = "OnPayCancelCallback";
	public static final String STARSDK_DOEXIT_CALLBACK = "OnDoExitCallback";
	public static final String STARSDK_CHECKORDER_CALLBACK = "OnCheckOrderCallback";
}
