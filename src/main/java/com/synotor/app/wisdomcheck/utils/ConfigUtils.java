/*
 * Reads resources bundled with the app: getString loads a whole properties file as UTF-8 on every
 * call and returns the trimmed value, and parseXml returns the trimmed text of the first element
 * with the given tag name.
 */
package com.synotor.app.wisdomcheck.utils;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 读取打包在应用中的配置文件（service.properties、formname.xml）
 */
public class ConfigUtils {

	/**
	 * 取配置项；文件或配置项不存在时返回""
	 */
	public static String getString(String propertyFile, String key) {
		Properties properties = new Properties();
		try {
			// Resolved relative to this class's package unless the name starts with "/"; null when
			// no such resource exists.
			InputStream in = ConfigUtils.class.getResourceAsStream(propertyFile);
			if (in == null) {
				return "";
			}
			try {
				properties.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// A missing key gives "" rather than null, so callers need no null check.
		return properties.getProperty(key, "").trim();
	}

	/**
	 * 取xml中名为name的节点的文本
	 */
	public static String parseXml(String xmlFile, String name) throws Exception {
		InputStream in = ConfigUtils.class.getResourceAsStream(xmlFile);
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			NodeList nodes = document.getElementsByTagName(name);
			// Reads only the first element with that name; when there is none, item(0) is null and
			// the call throws.
			return nodes.item(0).getTextContent().trim();
		} finally {
			in.close();
		}
	}
}
