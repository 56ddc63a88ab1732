package com.garrarel.common.xml;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.jxpath.Container;
import org.apache.commons.jxpath.xml.DocumentContainer;

/**
 * xml对象
 * 
 */
public class XmlObject {
	// xml文件的路径
	private String filePath;
	// xml文件的实体对象
	private Container xmlObject = null;
	
	/**
	 * 返回文件路径
	 * @return 文件路径
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * 设定文件路径
	 * @param pFilePath 路径
	 */
	public void setFilePath(String pFilePath) {
		filePath = pFilePath;
	}

	/**
	 * 返回xml容器对象
	 * 内部函数实现对象延迟初始化
	 * @return 容器对象
	 * @throws MalformedURLException
	 */
	public Container getXmlObject() throws MalformedURLException {
		if (xmlObject == null) {
			File file = new File(filePath);
			URL url = file.toURL();
			xmlObject = new DocumentContainer(url);
		}
		return xmlObject;
	}
	
	/**
	 * 设定xml容器对象
	 * @param pContainer xml容器对象
	 */
	public void setContainer(Container pContainer) {
		this.xmlObject = pContainer;
	}

}
