/*
 * The logged-in user an SDK adapter hands to the game: user id, login token and channel id.
 * UserEvent names the role reports the game submits; its "event" integer is the ordinal.
 */
package com.wellerix.sdk.utils;

/**
 * SDK用户信息
 */
public class SdkUserInfo 
{
	/**
	 * 角色数据上报事件，顺序即游戏传来的event值
	 */
	public enum UserEvent
	{
		ENTER_GAME,		//进入游戏
		CREATE_ROLE,	//创建角色
		UPDATE_ROLE		//角色信息变化
	}

	protected String id;		//用户id
	protected String token;		//登录令牌
	protected int channelId;	//渠道id

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }

	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }

	public int getChannelId() { return channelId; }
	public void setChannelId(int channelId) { this.channelId = channelId; }
}
