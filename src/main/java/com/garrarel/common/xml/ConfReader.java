/*
 * Keeps one XmlOperator for a configuration document, either injected or built by parsing a file
 * whose path first goes through GarrarelFun.getAllFilePath; getXmlOperator returns null until a
 * setter has run.
 */
package com.garrarel.common.xml;

import com.garrarel.common.pub.GarrarelFun;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.dom4j.DocumentException;

public class ConfReader {
	// xml的文档对象
	private XmlOperator xmlOperator = null;
	
	/**
	 * 配置文档操作初期化
	 */
	public void setXmlOperator(XmlOperator pXmlOperator) {
		xmlOperator = pXmlOperator;
	}
	
	public void setXmlOperator(String pFilePath) throws FileNotFoundException, DocumentException {
		// Parses only when nothing is held yet, so later calls with another path keep the first
		// document.
		if (xmlOperator == null) {
			String filePath = GarrarelFun.getAllFilePath(pFilePath);
			File file = new File(filePath);
			FileInputStream fileInputStream = new FileInputStream(file);
			
			xmlOperator = new XmlOperator();
			xmlOperator.build(fileInputStream);
		}
	}
	
	/**
	 * 返回配置文档操作
	 * @return 配置文档操作
	 */
	public XmlOperator getXmlOperator() {
		return xmlOperator;
	}

}
