/*
 * Defines the string status codes the SDK layer reports. Pay, init, logout and exit success all
 * share "0", so a code alone does not show which call produced it; channel init and no-login
 * logout use codes of their own.
 */
package com.wellerix.base;

/**
 * 运行结果状态码
 * 
 */
public class CodeStatus {

	/** *****************************SDK Code Status********************************* */
	/** 支付成功状态码 */
	public static final String SDK_PAY_SUCCESS = "0";
	
	
	public static final String SDK_PAY_SHOW_MSG = "-1001";
	
	/** 初始化成功状态码 */
	public static final String SDK_INIT_SUCCESS = "0";
		
	/** 渠道包初始化成功状态码 */
	public static final String SDK_INIT_SUCCESS_CHANNEL = "100011";
	
	/** 注销成功状态码 */
	public static final String SDK_LOGOUT_SUCCESS = "0";
	
	/** 注销成功状态码_无需登录 */
	public static final String SDK_LOGOUT_SUCCESS_NOLOGIN = "100012";
	
	
	/** 退出应用成功状态码 */
	public static final String SDK_EXIT_SUCCESS = "0";

	/** *****************************SDK Code Status********************************* */
}
