/*
 * Exercises the XML helpers: XmlOperator builds, edits, queries, flattens and serialises a
 * document in memory, and XmlOperator, ConfReader and XmlHelper also read conf.xml from a path
 * relative to the test-classes directory.
 */
package com.garrarel.common.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.garrarel.common.pub.GarrarelFun;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.DocumentException;
import org.junit.Test;

public class XmlTest {
	/**
	 * Two tests resolve this path with GarrarelFun.getAllFilePath, and ConfReader is given it
	 * unresolved.
	 */
	private static final String CONF = "../test-classes/conf.xml";

	@Test
	public void xmlOperatorEditsAndReadsADocument() throws Exception {
		XmlOperator xmlOperator = new XmlOperator();
		xmlOperator.strToDocument("<root><item><name>a</name></item><item><name> b </name></item></root>");
		// The head path does not exist yet; the reads below show that both calls create the
		// missing elements under the root.
		xmlOperator.addElementText("head/code", "01");
		xmlOperator.setElementText("head/msg/text", "ok");
		assertEquals("01", xmlOperator.getElementText("head/code"));
		// Index 1 picks the second item's name and keeps its spaces, while the flattened leaf list
		// below holds it trimmed.
		assertEquals(" b ", xmlOperator.getElementText("item/name", 1));
		assertEquals("a", xmlOperator.getElementText("item/name", new int[] { 0, 0 }));
		assertEquals(2, xmlOperator.getElementCount("item"));
		// A missing path counts as 0 and reads as "" instead of failing.
		assertEquals(0, xmlOperator.getElementCount("none/item"));
		assertEquals("", xmlOperator.getElementText("head/none"));

		List<Leaf> leafList = new ArrayList<Leaf>();
		xmlOperator.getElementList(xmlOperator.getRootElement(), leafList);
		StringBuilder sb = new StringBuilder();
		for (Leaf leaf : leafList) {
			sb.append(leaf.getPath()).append('=').append(leaf.getValue()).append(';');
		}
		// Leaves appear in document order with their path from the root, so head's elements come
		// after both items.
		assertEquals("/root/item/name=a;/root/item/name=b;/root/head/code=01;/root/head/msg/text=ok;", sb.toString());

		XmlOperator copy = new XmlOperator();
		// Serialising and re-parsing must give the same text, and an unclosed root then makes
		// strToDocument throw DocumentException.
		copy.strToDocument(xmlOperator.documentToStr("UTF-8"));
		assertEquals(xmlOperator.documentToStr(), copy.documentToStr());
		assertThrows(DocumentException.class, () -> copy.strToDocument("<root>"));
	}

	@Test
	public void documentsAreReadFromFiles() throws Exception {
		XmlOperator xmlOperator = new XmlOperator();
		xmlOperator.build(GarrarelFun.getAllFilePath(CONF));
		// Index 1 selects the second user element.
		assertEquals("b", xmlOperator.getElementText("user", 1));
		ConfReader confReader = new ConfReader();
		confReader.setXmlOperator(CONF);
		assertEquals("8080", confReader.getXmlOperator().getElementText("server/port"));
	}

	@Test
	public void xmlHelperReadsByXPath() throws Exception {
		XmlHelper xmlHelper = new XmlHelper(GarrarelFun.getAllFilePath(CONF));
		assertEquals("8080", xmlHelper.getValue("conf/server/port"));
		assertEquals("", xmlHelper.getValue("conf/none"));
		// The XPath finds both users, and the iterator's first item prints as the first user's
		// text.
		assertEquals(2, xmlHelper.getContentList("conf/user").size());
		Iterator<?> iterator = xmlHelper.getContentIterator("conf/user");
		assertEquals("a", iterator.next().toString());
	}
}
