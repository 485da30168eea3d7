/*
 * Downloads an XML update manifest over HTTP, picks the file list for the current version or else
 * the generic one, and keeps the description of the item whose fn attribute is "so". parse
 * rebuilds soFileUpdateDesc on every call, so callers read that field right after parse returns,
 * and one instance must not be used by two threads at once.
 */
package com.wellerix.base;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// 非线程安全的类
class VersionUpdateParser 
{
	/**
	 * Holds the result of the last parse: it is reset to a fresh empty VersionUpdateDescData at
	 * the start of each call and is replaced again only when an "so" item is found.
	 */
	VersionUpdateDescData soFileUpdateDesc = null;
	
	/**
	 * Returns true once the manifest was fetched and walked without an exception, even when no
	 * "so" item exists; any failure in download, parsing or attribute conversion is printed and
	 * gives false.
	 */
	public boolean parse(String remoteXmlUrl, VersionDef curVer)
	{
		soFileUpdateDesc = new VersionUpdateDescData();
		
		boolean result = false;
		
		try
		{
            URL url = new URL(remoteXmlUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream is = conn.getInputStream();
            
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // 禁止DOCTYPE和实体展开，防止外部实体注入
            try
            {
            	// A parser that rejects this feature throws here; the exception is swallowed and
            	// parsing goes on with only the entity-expansion setting below.
            	dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            }
            catch (ParserConfigurationException ignored)
            {
            }
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(is);
            is.close();
            conn.disconnect();
            Element root = doc.getDocumentElement();
            
            // 优先查找带版本号的<filesXX>节点，找不到时使用<files>
            NodeList nodeList = root.getElementsByTagName("files" + curVer.toStr());
            // For example, if curVer.toStr() gave "12", a manifest holding both files12 and files
            // elements uses files12; only the first matching element is read.
            if(nodeList.getLength() == 0)
            	nodeList = root.getElementsByTagName("files");
            
            if (nodeList.getLength() > 0)
            {
            	Element filesNode = (Element)nodeList.item(0);
            	// getElementsByTagName searches all descendants, so item elements nested deeper
            	// under the files element are included too.
            	nodeList = filesNode.getElementsByTagName("item");
            	
            	// 遍历节点
            	for (int i = 0; i < nodeList.getLength(); i++)
            	{
            		VersionUpdateDescData tempDesc = new VersionUpdateDescData();
            		Element element = (Element)nodeList.item(i);
            		if (element.hasAttribute("fn")) tempDesc.fileName = element.getAttribute("fn");
            		if (element.hasAttribute("url")) tempDesc.url = element.getAttribute("url");
            		if (element.hasAttribute("ver")) tempDesc.version = VersionManager.strToVer(element.getAttribute("ver"));
            		if (element.hasAttribute("md5")) 
            		{
            			tempDesc.md5 = element.getAttribute("md5");
            			// The md5 is also copied onto the parsed version object when the item
            			// has a ver attribute.
            			if (tempDesc.version != null) tempDesc.version.md5 = tempDesc.md5;
            		}
            		// len must be a valid long, otherwise NumberFormatException ends the whole
            		// parse with false.
            		if (element.hasAttribute("len"))tempDesc.len = Long.parseLong(element.getAttribute("len"));
            		
            		// The first item named "so" wins and the loop stops, so later items are never
            		// read.
            		if("so".equals(tempDesc.fileName))
	            	{
	            		soFileUpdateDesc = tempDesc;
	            		break;
	            	}
            	}
            }
            
            result = true;
        } 
		catch (Exception e)
		{
            e.printStackTrace();
        }
		
		return result;
	}
}
