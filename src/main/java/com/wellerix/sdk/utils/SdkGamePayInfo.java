/*
 * Holds one payment request: the in-game currency amount, the real cash amount, the order id, the
 * item id and name and a free extra field, each with a getter and setter and no validation.
 */
package com.wellerix.sdk.utils;

/**
 * SDK支付信息
 */
public class SdkGamePayInfo  
{
	protected String gameMoney;//游戏内货币数
	protected String realMoney; //要支付的实际现金
	protected String cpOrderId; //CP方生成的订单号
	protected String goodId;//商品ID
	protected String goodName;//商品名称
	protected String others;//其他
	
	public String getGameMoney() { return gameMoney; }
	public void setGameMoney(String value) { gameMoney = value; }

	/**
	 * Amounts are kept as strings, so any number format is left to the code that sets and reads
	 * them.
	 */
	public String getRealMoney() { return realMoney; }
	public void setRealMoney(String value) { realMoney = value; }
	
	public String getCpOrderId() { return cpOrderId; }
	public void setCpOrderId(String value)	{ cpOrderId = value; }
	
	public String getGoodId() { return goodId; }
	public void setGoodId(String value) { goodId = value; }
	
	public String getGoodName()	{ return goodName; }
	public void setGoodName(String value) { goodName = value; }	

	public String getOthers()	{ return others; }
	public void setOthers(String value) { others = value; }		
}
