/*
 * Holds a four-part version number and an optional MD5, with comparison and string output.
 */
package com.wellerix.base;

//文件版本描述
class VersionDef{
	int v0,v1,v2,v3;
	String md5;
	
	public boolean is_equal_to(VersionDef ver){
		if(v0==ver.v0&&v1==ver.v1&&v2==ver.v2&&v3==ver.v3){
			return true;
		}
		return false;
	}
	public boolean is_high_to(VersionDef ver){
		if(v0==ver.v0)
			if(v1!=ver.v1)
				return v1>ver.v1;
			else if(v2!=ver.v2)
				return v2>ver.v2;
			else if(v3!=ver.v3)
				return v3>ver.v3;
			else
				return false;
		else
			return v0>ver.v0;
	}
	public boolean md5_equal_to(VersionDef ver){
		if(md5.equals(ver.md5)){
			return true;
		}
		return false;
	}
	public String toStr(){
		return String.format("%d.%d.%d.%d.%s", v0,v1,v2,v3,md5);
	}
}
