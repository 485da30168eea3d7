/*
 * Checks through ConnectivityManager whether any network is connected or connecting.
 */
package com.wellerix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils 
{
	  /**
	   * 检测当前网络状况
	   *
	   * @return 返回网络连接是否畅通
	   */
	  public static boolean isNetAvailable(Context c)  
	  {
	    try 
	    {
	      ConnectivityManager cm =
	          (ConnectivityManager) c
	              .getSystemService(Context.CONNECTIVITY_SERVICE);
	      if (cm != null) 
	      {
	        // Returns true at the first network connected or connecting; a missing service, a null
	        // array or any thrown error gives false.
	        NetworkInfo ni[] = cm.getAllNetworkInfo();
	        if (ni != null) 
	        {
	          for (int i = 0; i < ni.length; i++) 
	          {
	            if (ni[i].isConnectedOrConnecting()) 
	            {
	              return true;
	            }
	          }
	        }
	      }
	    } catch (Throwable e) 
	    {
	      // Ignore this exception
	    }
	    return false;
	  }
	
}
