/*
 * Writes a small .xls file with jxl in a temporary folder and reads sheet 0 back through ReadExcel
 * built both from the File and from its path. Each row comes back as a String array with the same
 * width as the first row. The cell left unwritten in the second row reads as empty text, not null.
 */
package com.garrarel.common.excel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadExcelTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readExcelGivesEachRowWithEmptyCellsAsEmptyText() throws Exception {
		File file = folder.newFile("book.xls");
		WritableWorkbook writableWorkbook = Workbook.createWorkbook(file);
		WritableSheet writableSheet = writableWorkbook.createSheet("sheet", 0);
		writableSheet.addCell(new Label(0, 0, "a"));
		writableSheet.addCell(new Label(1, 0, "b"));
		writableSheet.addCell(new Label(2, 0, "c"));
		writableSheet.addCell(new Label(0, 1, "d"));
		// Column 1 of row 1 is never written, giving the gap that must read as "".
		writableSheet.addCell(new Label(2, 1, "f"));
		writableWorkbook.write();
		writableWorkbook.close();

		// Both constructors must give the same rows, and each reader is closed after use.
		for (ReadExcel readExcel : new ReadExcel[] { new ReadExcel(file), new ReadExcel(file.getPath()) }) {
			List<Object> listRows = readExcel.readExcel(0);
			assertEquals(2, listRows.size());
			assertArrayEquals(new String[] { "a", "b", "c" }, (String[]) listRows.get(0));
			assertArrayEquals(new String[] { "d", "", "f" }, (String[]) listRows.get(1));
			readExcel.close();
		}
	}
}
