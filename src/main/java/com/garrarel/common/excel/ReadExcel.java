package com.garrarel.common.excel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * Holds the stream and workbook open from construction until close(), so sheets can be read
 * repeatedly in between.
 */
public class ReadExcel {

    private InputStream inputStream = null;
    private Workbook workbook = null;

    public ReadExcel(File pFile) throws BiffException, IOException {
        inputStream = new FileInputStream(pFile);
        try {
            workbook = Workbook.getWorkbook(inputStream);
        } catch (BiffException | IOException e) {
            close();
            throw e;
        }
    }

    public ReadExcel(String pFilePath) throws BiffException, IOException {
        this(new File(pFilePath));
    }


    /**
     * 读取整个 sheet 页的内容到 list , list 中的存储类型为 string 数组
     *
     * @param pSheetNo: sheet页的No号, 注意下 No 号从0开始
     * @return list 中的存储类型为 string 数组。
     * 对应与 excel 的内容如下：
     * A1   B1   C1
     * A2   B2   C2
     * A3   B3   C3
     * ListReturn.get(0) 中存储的内容为A1 B1 C1
     * ListReturn.get(1) 中存储的内容为A2 B2 C2
     * ListReturn.get(2) 中存储的内容为A3 B3 C3
     */
    public List<Object> readExcel(int pSheetNo) {

        List<Object> listReturn = new ArrayList<Object>();
        // An out-of-range sheet number is not guarded here; only a null sheet yields an empty
        // list.
        Sheet sheet = workbook.getSheet(pSheetNo);
        if (null != sheet) {
            int iColumnCount = sheet.getColumns(); // 得到列数
            int iRowCount = sheet.getRows(); // 得到行数
            // Every row gets an array of the same width, the sheet's column count, so a ragged row
            // still yields a full-length array.
            for (int i = 0; i < iRowCount; i++) {
                String[] rowInfo = new String[iColumnCount];
                for (int j = 0; j < iColumnCount; j++) {
                    Cell cell = sheet.getCell(j, i);
                    // Empty cells come back as empty strings from getContents, so array slots are
                    // never left null.
                    rowInfo[j] = cell.getContents();
                }
                listReturn.add(i, rowInfo);
            }
        }
        return listReturn;
    }

    /**
     * Closes the workbook before the stream it was read from; safe to call when either is null.
     */
    public void close() throws IOException {
        if (null != workbook) {
            workbook.close();
        }
        if (null != inputStream) {
            inputStream.close();
        }
    }

}
