/*
 * Holds the player's role data for an SDK: identity, level, class, power, balance, VIP level,
 * creation time, guild membership and current server. Every value is a String with a plain getter
 * and setter and no checks, so numbers and times keep whatever text the caller sets, and unset
 * fields stay null.
 */
package com.wellerix.sdk.utils;

/**
 * 游戏内部角色信息
 */
public class SdkGameRoleInfo  
{
	protected String roleId;		//角色id
	protected String roleName;		//角色名
	/**
	 * Level, power, balance and VIP are text like the rest; callers convert them if they need
	 * numbers.
	 */
	protected String roleLevel;		//角色等级
	protected String roleSex;		//性别
	protected String roleCarrer;	//角色职业
	protected String roleCarrerId;	//角色职业代号
	protected String rolePower;		//角色战斗力
	protected String roleBalance;	//角色游戏币余额
	protected String roleVip;		//vip等级
	/**
	 * Stored exactly as given; no time format is enforced.
	 */
	protected String roleCreatedTime;	//角色创建时间
	/**
	 * The four league fields are set one by one, and nothing keeps them in step when the role
	 * changes guild.
	 */
	protected String leagueId;		//所属帮派Id
	protected String leagueName;	//所属帮派名
	protected String titleInLeague;	//帮派内职称
	protected String idInLeague;	//帮派内游戏ID
	/**
	 * serverId and serverName are independent, so a caller changing server must update both.
	 */
	protected String serverId;		//现所在区id
	protected String serverName;	//现所在区名
	
	public String getIdInLeague()	{ return idInLeague; }
	public void setIdInLeague(String idInLeague) { this.idInLeague = idInLeague; }
	
	public String getLeagueId() { return leagueId; }
	public void setLeagueId(String leagueId) { this.leagueId = leagueId; }
	
	public String getLeagueName() { return leagueName; }
	public void setLeagueName(String leagueName) { this.leagueName = leagueName; }	
	
	public String getRoleBalance() { return roleBalance; }
	/**
	 * Any text is accepted, including empty or non-numeric values.
	 */
	public void setRoleBalance(String roleBalance)
	{
		this.roleBalance = roleBalance;
	}
	
	public String getRoleCarrer() { return roleCarrer; }
	public void setRoleCarrer(String roleCarrer) {this.roleCarrer = roleCarrer; }
	
	public String getRoleCarrerId() { return roleCarrerId;	}
	public void setRoleCarrerId(String roleCarrerId) { this.roleCarrerId = roleCarrerId; }
	
	public String getRoleCreatedTime() { return roleCreatedTime; }
	public void setRoleCreatedTime(String roleCreatedTime) { this.roleCreatedTime = roleCreatedTime; }
	
	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId  = roleId; }
	
	public String getRoleLevel() { return roleLevel; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	
	public String getRoleName()	{ return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }	
	
	public String getRolePower() { return rolePower; }
	public void setRolePower(String rolePower) 	{ this.rolePower = rolePower; }
	
	public String getRoleSex()	{ return roleSex; }
	public void setRoleSex(String roleSex) { this.roleSex = roleSex; }	
	
	public String getRoleVip() 	{ return roleVip; }
	
	public void setRoleVip(String roleVip)	{ this.roleVip = roleVip;}		
	
	public String getServerId()	{ return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	
	public String getServerName() 	{ return serverName; }
	public void setServerName(String serverName) 
	{ 
		this.serverName = serverName;
	}		
	
	public String getTitleInLeague()	{ return titleInLeague; }
	public void setTitleInLeague(String titleInLeague) { this.titleInLeague = titleInLeague; }
}
