/*
 * One update entry: file name, MD5, download URL, length and version.
 */
package com.wellerix.base;

//文件升级描述
class VersionUpdateDescData{
	String fileName;
	String md5;
	String url;
	long len;
	VersionDef version;
}
