/*
 * Loads UI strings once, at class initialization, from the updateString.xml asset. Each direct
 * child element of the root becomes a key by its tag name, with its text content as the value. The
 * Cocos2dx activity context must already be set, or the map stays empty. A parse failure is
 * printed and leaves the map partly filled.
 */
package com.wellerix.base;

import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextManager
{
	private static final String TAG = "TextManager";
	private static Map<String, String> textMap = null;

	static
	{
		TextManager.getUpdateText();
	}

	public TextManager()
	{
		// Each instance re-reads the asset and replaces the shared map.
		getUpdateText();
	}

	public static String get(final String key)
	{
		// getUpdateText assigns the map before anything that can fail, so after class load textMap
		// is non-null and a missing key returns null, not the empty string.
		return textMap == null ? "" : textMap.get(key);
	}

	private static void getUpdateText()
	{
		try
		{
			textMap = new HashMap<String, String>();
			final InputStream fis = Cocos2dxActivity.getContext().getResources().getAssets().open("updateString.xml");

			final DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			final DocumentBuilder builder = builderFactory.newDocumentBuilder();
			final Document document = builder.parse(fis);
			fis.close();
			final Element rootElement = document.getDocumentElement();
			final NodeList children = rootElement.getChildNodes();
			for (int i = 0; i < children.getLength(); i++)
			{
				final Node node = children.item(i);
				if (node.getNodeType() == Document.ELEMENT_NODE)
				{
					final Element element = (Element) node;
					final String key = element.getNodeName();
					final String value = element.getTextContent();
					Log.d(TextManager.TAG, "key=" + key + "target=" + value);
					textMap.put(key, value);
				}
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}

}
