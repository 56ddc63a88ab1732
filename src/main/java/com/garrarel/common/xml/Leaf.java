/*
 * Pairs an XML node path with its value; both are set only by the constructor, as the class has no
 * setters.
 */
package com.garrarel.common.xml;

/**
 * xml的叶子结点：结点路径和去掉首尾空白的内容值
 * 
 */
public class Leaf {
	// 结点路径
	private String path;
	// 内容值
	private String value;
	
	public Leaf(String pPath, String pValue) {
		path = pPath;
		value = pValue;
	}
	
	public String getPath() {
		return path;
	}
	
	public String getValue() {
		return value;
	}
}
