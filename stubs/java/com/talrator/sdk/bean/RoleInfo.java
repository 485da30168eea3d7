/*
 * Stand-in for the channel aggregator SDK's role bean (a small working replacement): the role
 * data the game reports, with the setters OneSdkUtil calls and the getters the adapter reads.
 */
package com.talrator.sdk.bean;

public class RoleInfo {
	private String roleID;
	private String roleName;
	private String roleLevel;
	private String roleBalance;
	private String roleCreateTime;
	private String partyName;
	private String vipLevel;
	private String serverID;
	private String serverName;
	private boolean createRole;

	public String getRoleID() { return roleID; }
	public void setRoleID(String roleID) { this.roleID = roleID; }

	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }

	public String getRoleLevel() { return roleLevel; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

	public String getRoleBalance() { return roleBalance; }
	public void setRoleBalance(String roleBalance) { this.roleBalance = roleBalance; }

	public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }

	public String getPartyName() { return partyName; }
	public void setPartyName(String partyName) { this.partyName = partyName; }

	public String getVipLevel() { return vipLevel; }
	public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }

	public void setServerID(String serverID) { this.serverID = serverID; }

	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }

	public void setCreateRole(boolean createRole) { this.createRole = createRole; }

	@Override
	public String toString() {
		return "roleID=" + roleID + " roleName=" + roleName + " roleLevel=" + roleLevel + " serverID=" + serverID
				+ " serverName=" + serverName + " roleCreateTime=" + roleCreateTime + " createRole=" + createRole;
	}
}
