/*
 * Answers JXPath queries against one XML file. The context root is an XmlObject bean, so every
 * query is prefixed with "xmlObject/" to step through its getXmlObject container, which loads the
 * file on first use. Lookups that raise JXPathException are printed to standard output and turned
 * into a fallback result instead of propagating.
 */
package com.garrarel.common.xml;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.JXPathException;

/**
 * xml操作工具函数
 * 封装了JXPathContext对象
 * 
 */
public class XmlHelper {
	// 数据源操作对象
	private JXPathContext mJXPathContext = null;
	
	/**
	 * 初期化处理
	 * @param pFilePath xml文件路径
	 * @throws MalformedURLException
	 */
	public XmlHelper(String pFilePath) throws MalformedURLException {
		// XML文件源连接初始化
		if (mJXPathContext == null) {
			// Only the path is stored here; the file is not read until the first query reaches the
			// container.
			XmlObject xmlObject = new XmlObject();
			xmlObject.setFilePath(pFilePath);
			// 操作处理对象初始化
			mJXPathContext = JXPathContext.newContext(xmlObject);
		}
	}
	
	/**
	 * 获取Xml内容值
	 * @param pPath 路径
	 * @return 内容值
	 */
	public String getValue(String pPath) {
		// Stays "" when JXPath throws, for example on a path that matches nothing.
		String strValue = "";
		try {
			// 取得匹配的结点值
			strValue = (String) mJXPathContext.getValue("xmlObject/" + pPath);
		} catch (JXPathException e) {
			System.out.println("[XmlHelper]: \u00fb\ufffd\ufffd\ufffd\u04b5\ufffd" + pPath + "");
		}
		
		return strValue;
	}
	
	/**
	 * 获取XML内容迭代器对象
	 * @param pPath pPath 路径
	 * @return 取得的迭代器对象
	 */
	public Iterator<?> getContentIterator(String pPath) {
		// Stays null if iterate throws, so callers must check it before use.
		Iterator<?> iterator = null;
		try {
			// 取得匹配的迭代器
			iterator = mJXPathContext.iterate("xmlObject/" + pPath);
		} catch (JXPathException e) {
			System.out.println("[XmlHelper]: \u00fb\ufffd\ufffd\ufffd\u04b5\ufffd" + pPath + "");
		}
		
		return iterator;
	}
	
	/**
	 * 获取xml结点的子孙孩子的结点内容集
	 * @param pPath 路径
	 * @return 指定路径下的集线器子孙孩子
	 */
	public List<Object> getContentList(String pPath) {
		List<Object> list = new ArrayList<Object>();
		try {
			// 取得匹配的迭代器
			Iterator<?> iterator = getContentIterator(pPath);
			// The null check turns a failed lookup into an empty list, so this method never
			// returns null.
			while (iterator != null && iterator.hasNext()) {
				list.add(iterator.next());
			}
		} catch (JXPathException e) {
			System.out.println("[XmlHelper]: \u00fb\ufffd\ufffd\ufffd\u04b5\ufffd" + pPath + "");
		}
		
		return list;
	}
}
