/*
 * Wraps one dom4j Document that is created empty or parsed from a stream, file, URL or string, and
 * is then read, extended or serialized through slash-separated element paths. Path methods start
 * at the root element and leave out the root's own name, so "a/b" means root/a/b. A document must
 * be built or created before any other call, and the path methods also need a root element. Every
 * parse goes through createSaxReader, so all build variants and strToDocument share the same
 * entity settings.
 */
package com.garrarel.common.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * xml操作主要函数
 * 封装了dom对象
 * 
 */
public class XmlOperator {
	// xml的文档对象
	private Document document = null;
	
	/**
	 * Returns the held Document, which is null until a build, newDocument or strToDocument call.
	 */
	public Document getDocument() {
		return document;
	}

	/**
	 * 创建不加载外部实体的解析器
	 * @return 解析器
	 */
	private SAXReader createSaxReader() {
		// Turns off external general and parameter entities and external DTD loading. A parser
		// that rejects a feature raises SAXException, which is swallowed, and any features after
		// it in this block stay at their defaults.
		SAXReader saxReader = new SAXReader();
		try {
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// 解析器不支持该特性时沿用默认设定
		}
		return saxReader;
	}

	/**
	 * 利用文件输入流构造xml对象
	 * @param pFileInputStream 文件输入流
	 * @throws DocumentException
	 */
	public void build(FileInputStream pFileInputStream)
			throws DocumentException {
		
		// Each build overload replaces the held document, but only after read returns, so a parse
		// error leaves the previous document in place.
		SAXReader saxReader = createSaxReader();
		document = saxReader.read(pFileInputStream);
	}

	/**
	 * 利用文件路径构造xml对象
	 * @param pFilePath 文件路径
	 * @throws DocumentException
	 */
	public void build(String pFilePath) throws DocumentException {
		SAXReader saxReader = createSaxReader();
		document = saxReader.read(new File(pFilePath));
	}
	
	/**
	 * 利用URL资源定位构造xml对象
	 * @param pUrl 文件路径
	 * @throws DocumentException
	 */
	public void build(URL pUrl) throws DocumentException {
		SAXReader saxReader = createSaxReader();
		document = saxReader.read(pUrl);
	}
	
	/**
	 * 新建文档
	 */
	public void newDocument() {
		// Creates a document with no root, so getRootElement returns null and path methods such as
		// addElement fail until addRootElement is called.
		document = DocumentHelper.createDocument();
	}
	
	/**
	 * 新建文档并加根结点
	 * @param pRootPath 根结点源
	 */
	public void newDocument(String pRootPath) {
		document = DocumentHelper.createDocument();
		
		document.addElement(pRootPath);
	}

	/**
	 * 利用xml字符串创建xml对象
	 * @param pXmlStr xml字符串
	 * @throws DocumentException 
	 */
	public void strToDocument(String pXmlStr) throws DocumentException {
		pXmlStr = pXmlStr.replaceAll("", "");
		// The text is parsed through a StringReader, so any encoding declared inside the XML is
		// not used to decode it.
		document = createSaxReader().read(new InputSource(new StringReader(pXmlStr)));
	}

	/**
	 * 将xml对象转成xml字符串
	 * @return xml字符串
	 */
	public String documentToStr() {
		return document.asXML();
	}

	/**
	 * 将xml对象转成指定字符编码方式的xml字符串
	 * @param pEncoding 字符编码方式
	 * @return xml字符串
	 * @throws IOException
	 */
	public String documentToStr(String pEncoding) throws IOException {
		// The encoding goes into the XML declaration of the output; since a StringWriter collects
		// characters, it does not change how the text itself is encoded.
		OutputFormat outputFormat = new OutputFormat();//创建output对象
		outputFormat.setEncoding(pEncoding);//指定输出内容的编码
		StringWriter stringWriter = new StringWriter();
		XMLWriter xmlWriter = new XMLWriter(stringWriter, outputFormat);
		xmlWriter.write(document);
		xmlWriter.close();
		return stringWriter.toString();
	}

	/**
	 * 添加根结点
	 * @param pNodePath 根结点名称
	 * @return 根结点
	 */
	public Element addRootElement(String pNodePath) {
		Element eleParent = document.getRootElement();
		// Adds the root only when none exists; otherwise the existing root is returned and
		// pNodePath is ignored.
		if (eleParent == null) {
			eleParent = document.addElement(pNodePath);
		}
		
		return eleParent;
	}

	/**
	 * 添加xml结点
	 * @param pNodePath 结点路径
	 * @return 返回最后的子结点
	 */
	public Element addElement(String pNodePath) {
		Element eleParent = document.getRootElement();
		Element element = null;

		// Example: with root r and path "a/b", this looks up r's first child a and adds it if
		// absent, then does the same for a's first b, and returns b. Existing elements are reused,
		// so a second call adds nothing.
		String[] strNodes = pNodePath.split("/");
		for (int i = 0; i < strNodes.length; i++) {
			// element(name) returns only the first child with that name, so where there are
			// several same-named siblings the path always goes through the first.
			element = eleParent.element(strNodes[i]);
			if (element == null) {
				element = eleParent.addElement(strNodes[i]);
			}
			eleParent = element;
		}

		return eleParent;
	}

	/**
	 * 在叶子结点上添加内容值
	 * @param pNodePath 结点路径
	 * @param pValue 内容值
	 * @return 返回最后的子结点
	 */
	public Element addElementText(String pNodePath, String pValue) {
		Element eleParent = document.getRootElement();
		Element element = null;

		String[] strNodes = pNodePath.split("/");
		for (int i = 0; i < strNodes.length; i++) {
			element = eleParent.element(strNodes[i]);
			if (element == null) {
				element = eleParent.addElement(strNodes[i]);
			}
			eleParent = element;
		}

		// A null value is written as empty text.
		if (pValue == null) {
			// 添加结点内容
			eleParent.setText("");
		} else {
			// 添加结点内容
			eleParent.setText(pValue);
		}

		return eleParent;
	}

	/**
	 * 在叶子结点上设定指定的内容值（在没有的话自动添加)
	 * @param pNodePath 结点的绝对路径
	 * @param pValue 内容值
	 * @return  返回最后的子结点
	 */
	public Element setElementText(String pNodePath, String pValue) {
		// Follows the same walk as addElementText: missing elements along the path are created,
		// then the leaf's text is replaced.
		Element eleParent = document.getRootElement();
		Element element = null;

		String[] strNodes = pNodePath.split("/");
		for (int i = 0; i < strNodes.length; i++) {
			element = eleParent.element(strNodes[i]);
			if (element == null) {
				element = eleParent.addElement(strNodes[i]);
			}
			eleParent = element;
		}

		if (pValue == null) {
			// 添加结点内容
			eleParent.setText("");
		} else {
			// 添加结点内容
			eleParent.setText(pValue);
		}

		return eleParent;
	}
	
	/**
	 * 在指定的结点上设定指定的内容值(无此结点则报错)
	 * @param pElement 结点
	 * @param pValue 内容值
	 * @return 返回设定了内容值的结点
	 */
	public Element setElementText(Element pElement, String pValue) {
		pElement.setText(pValue);
		return pElement;
	}
	
	/**
	 * 从当前结点取得指定的结点（无法取得则报空指针异常错误）
	 * @param pNodePath 结点的绝对路径
	 * @return 结点
	 */
	public Element getElement(String pNodePath) {
		// Unlike getElementText, a missing step makes element null and the next step throws
		// NullPointerException; a missing last step returns null.
		Element element = document.getRootElement();
		
		String[] strNodes = pNodePath.split("/");
		for (int i = 0; i < strNodes.length; i++) {
			element = element.element(strNodes[i]);
		}
		
		return element;
	}
	
	/**
	 * 从当前结点开始取得指定的结点
	 * （设置了要取的孩子结点，无法取得则报错）
	 * @param pNodePath 结点的绝对路径
	 * @param pNo 当前结点的第N个孩子名结点
	 * @return 结点
	 */
	public Element getElement(String pNodePath, int pNo) {
		Element element = document.getRootElement();
		List<Element> list = null;
		int iNo = 0;

		String[] strNodes = pNodePath.split("/");
		for (int i = 0; i < strNodes.length; i++) {
			list = element.elements(strNodes[i]);
			// 当前结点的孩子多于一个，则使用相对应的位置编号
			// 否则，使用0位置取得
			iNo = list.size() > 1 ? pNo : 0;
			element = list.get(iNo);
		}
		
		return element;
	}

	/**
	 * 从当前结点开始的路径上的第一个孩子取得结点内容（无则认为是空值）
	 * @param pNodePath 结点的绝对路径
	 * @return 内容值
	 */
	public String getElementText(String pNodePath) {
		Element element = document.getRootElement();

		String[] strNodes = pNodePath.split("/");
		for (int i = 0; i < strNodes.length; i++) {
			element = element.element(strNodes[i]);
			if (element == null) {
				return "";
			}
		}
		
		return element == null ? "" : element.getText();
	}
	
	/**
	 * 返回结点的内容值
	 * @param pElement 结点
	 * @return 内容值
	 */
	public String getElementText(Element pElement) {
		return pElement.getText();
	}

	/**
	 * 从此结点开始取绝对路径上名称相同的结点，按照顺序逐一找到指向的结点内容值（无则认为是空值)
	 * @param pNodePath 结点的绝对路径
	 * @param pNo 当前结点的第N个孩子名结点（数组）
	 * @return 内容值
	 */
	public String getElementText(String pNodePath, int[] pNo) {
		Element element = document.getRootElement();
		List<Element> list = null;

		String[] strNodes = pNodePath.split("/");
		for (int i = 0; i < strNodes.length; i++) {
			list = element.elements(strNodes[i]);
			// pNo gives one index per path segment, so it needs at least as many entries as there
			// are segments. For "a/b" with {1,0} this takes the second a and the first b inside
			// it; an index out of range throws.
			element = list.get(pNo[i]);
		}
		
		return element == null ? "" : element.getText();
	}
	
	/**
	 * 从此结点开始，取得指定路径上的结点值（无则认为是空值）
	 * 路径上的同名结点如有多个，则使用指定的位置编号选取
	 * @param pNodePath 结点的绝对路径
	 * @param pNo 当前结点的第N个孩子名结点
	 * @return 内容值
	 */
	public String getElementText(String pNodePath, int pNo) {
		Element element = document.getRootElement();
		List<Element> list = null;
		int iNo = 0;

		String[] strNodes = pNodePath.split("/");
		for (int i = 0; i < strNodes.length; i++) {
			list = element.elements(strNodes[i]);
			// 当前结点的孩子多于一个，则使用相对应的位置编号
			// 否则，使用0位置取得
			iNo = list.size() > 1 ? pNo : 0;
			// 这个结点没有孩子，也就是不存在
			if (list.size() == 0) {
				// A missing segment gives "" here, unlike getElement(String, int), which throws at
				// the same point.
				return "";
			}
			element = list.get(iNo);
		}
		
		return element == null ? "" : element.getText();
	}
	
	/**
	 * 沿路径逐层取第一个同名孩子结点，
	 * 并返回路径上最后一个名称的结点数量（无则为0)
	 * @param pNodePath 结点的绝对路径
	 * @return  数量
	 */
	public int getElementCount(String pNodePath) {
		Element element = document.getRootElement();
		List<Element> list = null;
		
		String[] strNodes = pNodePath.split("/");
		// The loop stops before the last segment, which is counted rather than followed. For
		// "a/b/c" it descends to the first a and its first b, then counts the c children.
		for (int i = 0; i < strNodes.length - 1; i++) {
			list = element.elements(strNodes[i]);
			// 如果某个结点的孩子不存在，则为非法的数目为0
			if (list.size() == 0) {
				return list.size();
			}
			element = list.get(0);
		}
		// 返回类型名相同的结点的数量
		list = element.elements(strNodes[strNodes.length - 1]);
		return list.size();
	}
	
	/**
	 * 取得根结点
	 * @return 根结点
	 */
	public Element getRootElement() {
		return document.getRootElement();
	}
	
	/**
	 * 将xml表示为列表集合
	 * @param pElement 现在处理的结点
	 * @param pLeafList 保存结点信息的集合
	 */
	public void getElementList(Element pElement,
			List<Leaf> pLeafList) {
		// 现在处理的结点是否是叶子？
		List<Element> listElements = pElement.elements();
		// Depth-first: elements that have child elements recurse in document order and add nothing
		// themselves, so only leaf elements are collected.
		if (listElements.size() != 0) {
			// 枝干
			Iterator<Element> iterator = listElements.iterator();
			while (iterator.hasNext()) {
				// 递归
				Element element = iterator.next();
				getElementList(element, pLeafList);
			}
		} else {
			// 等于叶子
			String strPath = pElement.getPath();
			// getPath gives the slash path from the root without position indexes, so same-named
			// siblings share a path string; the text is trimmed.
			String strValue = pElement.getTextTrim();
			pLeafList.add(new Leaf(strPath, strValue));
		}
	}
}
