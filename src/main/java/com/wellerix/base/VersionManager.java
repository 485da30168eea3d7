/*
 * Holds the app's version state as a lazily created singleton from shared(). The constructor reads
 * the APK version, update URL and pid from an asset XML. It then derives the library and zip paths
 * and reads the recorded library version from the library's ".ver" file.
 * parseVersionUpdateConfigXml hands the URL and APK version to VersionUpdateParser, whose
 * soFileUpdateDesc the getters expose to UpdateView. Static helpers read and write small text
 * files.
 */
package com.wellerix.base;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VersionManager {
	private final static String TAG = "VersionManager";
	
    VersionUpdateParser versionUpdateParser;
	
    /**
     * Version from the APK's config asset. It stays null if the asset is missing or fails to
     * parse.
     */
    VersionDef localVer = null;
    /**
     * Version recorded in soPath + ".ver". When that file is absent, its content is "", which
     * splits into one part, so this is null.
     */
    VersionDef localSoVer = null;
    
    String soPath;
    String soZipPath;
    
    /**
     * Read only when a valid version was parsed; otherwise it stays null.
     */
    String versionUpdateUrl;
    
    /**
     * Stays 0 when the config has no pid element.
     */
    int pid;
		
	/**
	 * The local config is parsed before the paths are built. Both must be ready before updateSo
	 * reads them.
	 */
	public VersionManager() {
		versionUpdateParser = new VersionUpdateParser();
		parseLocalVersionFileXml();
			
		soPath = Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath() + Game.getLibUpdatePath() + Game.getGameLibNameWithSuffix();	
		soZipPath = Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath() + Game.getLibUpdatePath()  + Game.getGameZipLibName();
	
		
		String soVerStr = getFileContent(soPath + ".ver");
		localSoVer = strToVer(soVerStr);
	}
	
	public static void deleteFile(String path) {
		File file = null;
		try {
			file = new File(path);
			file.delete();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the file one character at a time. Returns "" when the file is missing or reading
	 * fails.
	 */
	public static String getFileContent(String path) {
		String content ="";
		File file = new File(path);
		if(!file.exists()) {
			Log.w(TAG,"No find file:" + path);
		} 
		else {
			try {
				FileReader in = new FileReader(path);
				StringBuffer buffer = new StringBuffer();
				
				while(true){
					int letter = in.read();				
					if(letter == -1){
						break;
					} 
					else {
						buffer.append((char)letter);
					}
				}
			
				content = buffer.toString() ;
			
				in.close();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	    return content;
	}
	
	/**
	 * Uses only the first ver, url and pid elements. A malformed pid throws before localVer is
	 * assigned, leaving it null.
	 */
	private void parseLocalVersionFileXml() {
		try {		
			InputStream is = Cocos2dxActivity.getContext().getResources().getAssets().open(Game.getGameVersionConfig());
			DocumentBuilderFactory dbf =                     DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(is);    
            is.close();
            Element rootElement = doc.getDocumentElement();
            NodeList ver_node_list = rootElement.getElementsByTagName("ver");
            VersionDef desc = null;
            if (ver_node_list.getLength() > 0) {
            	Element verElement = (Element)ver_node_list.item(0);
            	String verStr = verElement.getTextContent();
	        	desc = strToVer(verStr);
	            Log.w(TAG,"desc = " + desc);
            }
            
            if (desc != null) {
	        	NodeList pUrl = rootElement.getElementsByTagName("url");
	            if (pUrl.getLength() > 0) {
	            	Element urlElement = (Element)pUrl.item(0);
	            	versionUpdateUrl = urlElement.getTextContent();
	            }
            }
            
            NodeList pPid = rootElement.getElementsByTagName("pid");
            if (pPid.getLength() > 0) {
            	Element pidElement = (Element)pPid.item(0);
            	pid = Integer.parseInt(pidElement.getTextContent().trim());
            }
            
            Log.w(TAG, "get local version :" + desc);
			localVer = desc;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public native static void saveSoVersionOnJniThread(String soVersion);

    static VersionManager versionManager = null;
    
    /**
     * Creates the instance on first call; every later call returns the same object.
     */
    public static VersionManager shared(){
    	if(versionManager == null){
    		versionManager = new VersionManager();
    	}
    	return versionManager;
    }

	
	public static VersionDef strToVer(String str) {
		String[] soVerArray = str.split("\\.");
  		Log.w(TAG,"ver:" + str);
  		VersionDef desc = null;
    		
  		if (soVerArray.length >= 4){
  			desc = new VersionDef();
  			desc.v0 = Integer.parseInt(soVerArray[0]);
  			Log.w(TAG,"desc.v0:" + soVerArray[0]);
  			desc.v1 = Integer.parseInt(soVerArray[1]);
  			Log.w(TAG,"desc.v1:" + desc.toStr());
  			desc.v2 = Integer.parseInt(soVerArray[2]);
  			Log.w(TAG,"desc.v2:" + soVerArray[2]);
  			desc.v3 = Integer.parseInt(soVerArray[3]);
  			Log.w(TAG,"desc.v3:" + soVerArray[3]);
  					
  			if (soVerArray.length == 5) {
  				desc.md5 = soVerArray[4];
  				Log.w(TAG,"desc.md5:" + soVerArray[4]);
  			}		
    	}	
    	return desc;
	}
	
	/**
	 * Creates the parent directory, taken as the text before the last '/', if the file is missing.
	 * It optionally deletes the old file, then writes the string. Errors are only printed.
	 */
	public static void writeFileContent(String filePath, String str, boolean bDeleteOldFile) {
		try {		
			File file = new File(filePath);
			if(!file.exists()) {
				String path = filePath.substring(0, filePath.lastIndexOf("/"));
				Log.w(TAG,"create dir:" + path);
				new File(path).mkdirs();
			}
			if (bDeleteOldFile)
				file.delete();
			if(file.createNewFile())
				Log.w(TAG,"create file ok!");
			Log.w(TAG,"write string [" + str + "] to " + filePath);
			OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file));
			out.write(str);
			out.flush();
			out.close();
		}
		catch(Exception e) {
			e.printStackTrace();
		
		}
	}
	
	/**
	 * Each byte becomes one char, so multi-byte characters are not decoded. Returns "" on failure.
	 */
	public String getAssetsContent(String fileName) {
       	String content = "";
		try {
			InputStream in = Cocos2dxActivity.getContext().getResources().getAssets().open(fileName);
			StringBuffer buffer = new StringBuffer();
             while(true){
                int letter = in.read();
                
                if(letter == -1){
                     break;
                }
                else{
                  buffer.append((char)letter);
                }
                
             }
             content = buffer.toString();
             in.close();
         }
        catch (Exception e) {
           e.printStackTrace();
         }
       	return content;
	}
	
    /**
     * Same result as getUpdateSoVer: null until a parsed config supplies soFileUpdateDesc.
     */
    public VersionDef getSoUpdateVersion() {
    	VersionDef libVersion = null;
        if (getVersionParser().soFileUpdateDesc != null) {
        	libVersion =  getVersionParser().soFileUpdateDesc.version;
        }
        return libVersion;
    }
    
    public String getUpdateSoUrl() {
    	String strSoUrl = null;
    	if (versionUpdateParser.soFileUpdateDesc != null)
    		strSoUrl = versionUpdateParser.soFileUpdateDesc.url;
    	return strSoUrl;
    }
    
    public VersionDef getUpdateSoVer() {
    	VersionDef libVersion = null;
        if (versionUpdateParser.soFileUpdateDesc != null) {
        	libVersion =  versionUpdateParser.soFileUpdateDesc.version;
        }
        return libVersion;
    }
	
	/**
	 * Reads the whole HTTP response byte by byte into a string. Returns "" on any failure.
	 */
	public String getUrlContent(String urlStr) {
		String content = "";
		try {
			URL url = new URL(urlStr);
			 URLConnection uc = url.openConnection();
			 HttpURLConnection hc  = (java.net.HttpURLConnection)uc;
			 InputStream in=hc.getInputStream();
			 StringBuffer buffer = new StringBuffer();
            while(true){
        		int letter = in.read();
        		if(letter == -1){
        			break;
        		}
        		else{
        			buffer.append((char)letter);
        		}
            }
            content=buffer.toString();
            in.close();
		}
		catch (Exception e) {
    		e.printStackTrace();
		}
		return content;
	}
	
	public VersionUpdateParser getVersionParser() {
        return this.versionUpdateParser;
    }
	
	/**
	 * False when soPath is unset; otherwise reports whether the library file exists.
	 */
	public boolean lastedLibraryExists() {
		if (soPath == null)
		{
			return false;
		}
		File file = new File(soPath);
		return file.exists();
	}

	/**
	 * Must run before the getters below, which read the resulting soFileUpdateDesc.
	 */
	public void parseVersionUpdateConfigXml() {
		versionUpdateParser.parse(versionUpdateUrl, localVer);
	}
	
    /**
     * Requires parseVersionUpdateConfigXml to have produced a non-null soFileUpdateDesc.
     */
    public void updateLocalSoVersion() {
        localSoVer = getVersionParser()
                .soFileUpdateDesc.version;
    }
}
