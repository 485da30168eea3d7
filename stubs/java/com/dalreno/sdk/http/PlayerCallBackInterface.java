/*
 * Stand-in for the VQS channel SDK's player data callback (sign-in and billing, a plain stand-in): the role data kept by setGameInfo.
 */
package com.dalreno.sdk.http;

public interface PlayerCallBackInterface {
	void onSuccess(String playerid, String nickname, String profession, String lvl, String gang, String diamonds,
			String viplvl, String gamename, String servicename);
	void onFailure(String meg);
}
