/*
 * Exercises the static helpers of GarrarelFun: zipping and unzipping, listing, copying and
 * deleting files, reading and filling beans by reflection, JSON to map, rule expressions over bean
 * fields, client IP lookup from proxy headers, and reading streams and changing encodings. Most
 * tests work in a TemporaryFolder; the file-helper test builds a tree under test-classes and
 * removes it when done. The nested bean classes are the inputs for the reflection helpers.
 */
package com.garrarel.common.pub;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GarrarelFunTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Its getCode value appears in getFieldValue(bean) as the key "Code", with no "Child" key, so
	 * getters that return objects are flattened into the parent's map.
	 */
	public static class Child {
		private String code = "c1";

		public String getCode() {
			return code;
		}
	}

	public static class Bean {
		private String name;
		private Double rate;
		private Integer total;
		private BigDecimal amount;
		private Child child = new Child();

		public String getName() {
			return name;
		}

		public void setName(String pName) {
			name = pName;
		}

		public Double getRate() {
			return rate;
		}

		public void setRate(Double pRate) {
			rate = pRate;
		}

		public Integer getTotal() {
			return total;
		}

		public void setTotal(Integer pTotal) {
			total = pTotal;
		}

		public BigDecimal getAmount() {
			return amount;
		}

		public void setAmount(BigDecimal pAmount) {
			amount = pAmount;
		}

		public Child getChild() {
			return child;
		}
	}

	/** Adds the other field types that getFileContent fills; its fields are found through the superclass too. */
	public static class WideBean extends Bean {
		/**
		 * These private fields have no getters; the test reads them directly, which Java permits
		 * because the class is nested in the test.
		 */
		private int count;
		private long id;
		private Long big;
		private double price;
		private Object other;
		private Date day;

		public void setCount(int pCount) {
			count = pCount;
		}

		public void setId(long pId) {
			id = pId;
		}

		public void setBig(Long pBig) {
			big = pBig;
		}

		public void setPrice(double pPrice) {
			price = pPrice;
		}

		public void setDay(Date pDay) {
			day = pDay;
		}

		public Object getOther() {
			return other;
		}

		public void setOther(Object pOther) {
			other = pOther;
		}
	}

	/**
	 * Creates any missing parent folders first and returns the file so a call can be used inline.
	 */
	private static File write(File pFile, String pText) throws Exception {
		pFile.getParentFile().mkdirs();
		Files.writeString(pFile.toPath(), pText);
		return pFile;
	}

	@Test
	public void zipFileAndUpzipFileRoundTripATree() throws Exception {
		File dir = folder.newFolder("src");
		write(new File(dir, "a.txt"), "alpha");
		write(new File(dir, "sub/b.txt"), "beta");
		String strZip = folder.getRoot() + "/all.zip";
		// With "*" the whole tree goes into the archive, including sub/b.txt, and upzipFile
		// restores the relative paths.
		assertTrue(GarrarelFun.zipFile(dir.getPath(), "*", strZip));
		File out = folder.newFolder("out");
		assertTrue(GarrarelFun.upzipFile(strZip, out.getPath()));
		assertEquals("alpha", Files.readString(new File(out, "a.txt").toPath()));
		assertEquals("beta", Files.readString(new File(out, "sub/b.txt").toPath()));

		String strOne = folder.getRoot() + "/one.zip";
		// A single file name puts only that file in the archive, under its bare name.
		assertTrue(GarrarelFun.zipFile(dir.getPath(), "a.txt", strOne));
		try (ZipFile zipFile = new ZipFile(strOne)) {
			assertEquals(Collections.singletonList("a.txt"), Collections.list(zipFile.entries()).stream().map(ZipEntry::getName).toList());
		}
	}

	@Test
	public void zipErrorsAnswerFalse() throws Exception {
		// A missing source folder answers false.
		assertFalse(GarrarelFun.zipFile(folder.getRoot() + "/missing", "*", folder.getRoot() + "/x.zip"));
		File evil = folder.newFile("evil.zip");
		try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(evil))) {
			// An entry whose name leads out of the target folder; upzipFile must refuse it without
			// writing anything there.
			zipOutputStream.putNextEntry(new ZipEntry("../x"));
			zipOutputStream.write(1);
		}
		File out = folder.newFolder("in");
		assertFalse(GarrarelFun.upzipFile(evil.getPath(), out.getPath()));
		assertFalse(new File(folder.getRoot(), "x").exists());
	}

	@Test
	public void fileHelpersListCopyAndDelete() throws Exception {
		String strTree = "../test-classes/tree";
		File tree = new File(GarrarelFun.getAllFilePath(strTree));
		// Clears any tree left under test-classes before the files are written.
		GarrarelFun.delDir(tree.getPath());
		File source = write(new File(tree, "a.txt"), "alpha");
		write(new File(tree, "skip.txt"), "");
		write(new File(tree, "b.log"), "");
		write(new File(tree, "sub/c.txt"), "");

		ArrayList<String> listPath = new ArrayList<String>();
		// Keeps names ending ".txt", drops names containing "skip" and descends into folders,
		// giving a.txt and sub/c.txt but not b.log.
		GarrarelFun.getFilePath(listPath, strTree, new String[] { ".txt" }, new String[] { "skip" }, true);
		Collections.sort(listPath);
		assertEquals(Arrays.asList(tree + "/a.txt", tree + "/sub/c.txt"), listPath);
		listPath.clear();
		// Without descending, the folder "sub" is returned itself even though it lacks the suffix,
		// and skip.txt stays as there is no exclusion list.
		GarrarelFun.getFilePath(listPath, strTree, new String[] { ".txt" }, null, false);
		Collections.sort(listPath);
		assertEquals(Arrays.asList(tree + "/a.txt", tree + "/skip.txt", tree + "/sub"), listPath);
		assertEquals(4, GarrarelFun.getSubFiles(tree).size());
		assertThrows(Exception.class, () -> GarrarelFun.getFileByName(strTree + "/none"));
		// a folder outside the class folder's top folder, given relative to the class folder
		String strBase = GarrarelFun.getBaseClassPath();
		// Creates the folder under /var/tmp when the class folder itself sits under /tmp, so the
		// new folder is always outside its top folder.
		File outside = Files.createTempDirectory(Path.of(GarrarelFun.getFristPath(strBase).equals("tmp") ? "/var/tmp" : "/tmp"), "out").toFile();
		write(new File(outside, "a.txt"), "");
		listPath.clear();
		// The path is given relative to the class folder, and the result comes back as an absolute
		// path.
		GarrarelFun.getFilePath(listPath, Path.of(strBase).relativize(outside.toPath()).toString(), new String[] { ".txt" }, null, true);
		assertEquals(Collections.singletonList(outside + "/a.txt"), listPath);
		GarrarelFun.delDir(outside.getPath());

		File copy = new File(folder.getRoot(), "copy.txt");
		assertTrue(GarrarelFun.copyFile(source.getPath(), copy.getPath()));
		assertEquals("alpha", Files.readString(copy.toPath()));
		// A missing source answers false instead of throwing.
		assertFalse(GarrarelFun.copyFile(tree + "/none", copy.getPath()));
		GarrarelFun.delDir(tree.getPath());
		assertFalse(tree.exists());
	}

	@Test
	public void beansAreReadAndFilledByFieldName() throws Exception {
		Bean bean = new Bean();
		bean.setName("a");
		bean.setRate(0.125);
		bean.setTotal(3);
		bean.setAmount(new BigDecimal("1.50"));
		Map<String, String> mapExpected = new HashMap<String, String>();
		mapExpected.put("Name", "a");
		mapExpected.put("Rate", "0.12");
		mapExpected.put("Total", "3");
		mapExpected.put("Amount", "1.50");
		mapExpected.put("Code", "c1");
		// Keys are field names with the first letter in upper case; Double values get two
		// decimals, 0.125 giving "0.12", while the BigDecimal keeps its scale as "1.50".
		assertEquals(mapExpected, GarrarelFun.getFieldValue(bean));

		// The text conversions: "/" is dropped from strings, "5%" gives 0.05, "12.5%" gives 0.125
		// as a BigDecimal, the grouping comma in "1,234.5" is ignored, and the date is read as
		// yyyy-MM-dd.
		List<Object> listBean = GarrarelFun.getFileContent("[[{\"Name\":\"a/b\",\"Rate\":\"5%\",\"Total\":\"3\",\"Amount\":\"12.5%\","
				+ "\"Count\":\"2\",\"Id\":\"4\",\"Big\":\"5\",\"Price\":\"1,234.5\",\"Other\":\"x\",\"Day\":\"2024-01-31\"}]]", WideBean.class);
		WideBean wideBean = (WideBean) listBean.get(0);
		assertEquals("ab", wideBean.getName());
		assertEquals(0.05, wideBean.getRate(), 1e-9);
		assertEquals(Integer.valueOf(3), wideBean.getTotal());
		assertEquals(new BigDecimal("0.125"), wideBean.getAmount());
		assertEquals(2, wideBean.count);
		assertEquals(4L, wideBean.id);
		assertEquals(Long.valueOf(5), wideBean.big);
		assertEquals(1234.5, wideBean.price, 0);
		assertEquals("x", wideBean.getOther());
		assertEquals("2024-01-31", new SimpleDateFormat("yyyy-MM-dd").format(wideBean.day));
		// count, id and the other fields without a getter are skipped
		assertEquals("ab", GarrarelFun.getFieldValue(wideBean).get("Name"));
		// A key that matches no field, or an empty row, throws.
		assertThrows(Exception.class, () -> GarrarelFun.getFileContent("[[{\"Unknown\":\"1\"}]]", Bean.class));
		assertThrows(Exception.class, () -> GarrarelFun.getFileContent("[[]]", Bean.class));

		// Fields are named here in their declared lower-case form; an unknown name reads as "".
		GarrarelFun.setModel(bean, "name", "z");
		assertEquals("z", GarrarelFun.getModel(bean, "name"));
		assertEquals("", GarrarelFun.getModel(bean, "none"));
		List<String> listName = new ArrayList<String>();
		for (Field field : GarrarelFun.getField(bean)) {
			listName.add(field.getName());
		}
		// The fields come back in the order Bean declares them, and the inherited name is not
		// doubled.
		assertEquals(Arrays.asList("name", "rate", "total", "amount", "child"), listName);
	}

	@Test
	public void jsonToMapReadsEachKey() {
		Map<String, String> mapExpected = new HashMap<String, String>();
		mapExpected.put("a", "1");
		mapExpected.put("b", "2");
		// A numeric JSON value comes back as its text, and text that is not JSON gives an empty
		// map.
		assertEquals(mapExpected, GarrarelFun.jsonToMap("{\"a\":\"1\",\"b\":2}"));
		assertTrue(GarrarelFun.jsonToMap("not json").isEmpty());
	}

	@Test
	public void tradeFilterEvaluatesTheConditionOverTheBean() throws Exception {
		WideBean wideBean = new WideBean();
		wideBean.setAmount(new BigDecimal("150"));
		wideBean.setName("say \"hi\"");
		wideBean.setOther("7");
		Map<String, String> mapRule = new HashMap<String, String>();
		// The key lists the fields whose values are bound into the expression; a string holding
		// double quotes is compared inside single quotes, and Other, an Object holding "7", is
		// compared with the number 7.
		mapRule.put("Amount,Name,Other", "Amount > 100 && Name == 'say \"hi\"' && Other == 7");
		assertTrue(GarrarelFun.TradeFilter(mapRule, wideBean));
		wideBean.setAmount(new BigDecimal("50"));
		// With Amount at 50 the first comparison fails, so the whole rule is false.
		assertFalse(GarrarelFun.TradeFilter(mapRule, wideBean));
		// a field of another type, Integer here: its text, or 0 when null
		Map<String, String> mapTotal = Collections.singletonMap("Total", "Total > 3");
		// Total is still null here, so the rule is 0 > 3; after setTotal(5) it is 5 > 3.
		assertFalse(GarrarelFun.TradeFilter(mapTotal, wideBean));
		wideBean.setTotal(5);
		assertTrue(GarrarelFun.TradeFilter(mapTotal, wideBean));
		mapRule.put("Missing", "Missing > 1");
		// A rule naming a field the bean lacks makes the filter throw.
		assertThrows(Exception.class, () -> GarrarelFun.TradeFilter(mapRule, wideBean));
	}

	/**
	 * getHeader answers from the map, null for an absent header, and every other method returns
	 * the fixed address that stands as the remote address.
	 */
	private static HttpServletRequest request(Map<String, String> pHeaders) {
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class },
				(pProxy, pMethod, pArgs) -> pMethod.getName().equals("getHeader") ? pHeaders.get(pArgs[0]) : "127.0.0.9");
	}

	@Test
	public void ipAddressFallsBackThroughTheProxyHeaders() throws Exception {
		Map<String, String> mapHeader = new HashMap<String, String>();
		// With no headers the result is the remote address.
		assertEquals("127.0.0.9", GarrarelFun.getIpAddress(request(mapHeader)));
		// x-forwarded-for is tried first, then Proxy-Client-IP, then WL-Proxy-Client-IP; empty
		// values and "unknown" are skipped.
		mapHeader.put("WL-Proxy-Client-IP", "127.0.0.4");
		mapHeader.put("Proxy-Client-IP", "");
		assertEquals("127.0.0.4", GarrarelFun.getIpAddress(request(mapHeader)));
		mapHeader.put("Proxy-Client-IP", "127.0.0.3");
		mapHeader.put("x-forwarded-for", "unknown");
		assertEquals("127.0.0.3", GarrarelFun.getIpAddress(request(mapHeader)));
		mapHeader.put("x-forwarded-for", "127.0.0.2");
		assertEquals("127.0.0.2", GarrarelFun.getIpAddress(request(mapHeader)));
		// The form without a request gives the local host's address.
		assertEquals(InetAddress.getLocalHost().getHostAddress(), GarrarelFun.getIpAddress());
	}

	@Test
	public void readersAndEncodingChanges() throws Exception {
		// Reads exactly eight bytes, leaving "hello" in the stream.
		assertEquals("00000005", GarrarelFun.getReader(new ByteArrayInputStream("00000005hello".getBytes(UTF_8)), 8));
		// a header that arrives in two reads
		assertEquals("00000005", GarrarelFun.getReader(new SequenceInputStream(new ByteArrayInputStream("0000".getBytes(UTF_8)),
				new ByteArrayInputStream("0005hello".getBytes(UTF_8))), 8));
		// With an encoding, the length counts characters: "你好" is six UTF-8 bytes but two
		// characters.
		assertEquals("你好", GarrarelFun.getReader(new ByteArrayInputStream("你好".getBytes(UTF_8)), 2, "UTF-8"));
		// Fewer characters than asked gives what is there, while an empty stream throws
		// EOFException.
		assertEquals("ab", GarrarelFun.getReader(new ByteArrayInputStream("ab".getBytes(UTF_8)), 5, "UTF-8"));
		assertThrows(EOFException.class, () -> GarrarelFun.getReader(new ByteArrayInputStream(new byte[0]), 5, "UTF-8"));
		// Without a length, lines are joined with the line breaks removed.
		assertEquals("ab", GarrarelFun.getReader(new ByteArrayInputStream("a\nb\n".getBytes(UTF_8))));
		// Re-decodes the string's bytes: "中" is three UTF-8 bytes, and each becomes one Latin-1
		// character.
		String strLatin = GarrarelFun.chgEncoding("中", "UTF-8", "ISO-8859-1");
		assertEquals(3, strLatin.length());
		assertEquals("中", GarrarelFun.chgEncoding(strLatin, "ISO-8859-1", "UTF-8"));
		// An unknown encoding name leaves the text unchanged.
		assertEquals("中", GarrarelFun.chgEncoding("中", "no-such-encoding", "UTF-8"));
	}
}
