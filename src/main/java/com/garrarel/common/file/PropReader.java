/*
 * Loads key/value settings from a properties file and returns them as strings, booleans or ints.
 * Loading goes into a second PropReader held in the propReader field, not into this object's own
 * properties, and every getter reads through that field. One of the setPropReader overloads must
 * therefore run before any getter. getBooleanValue and getIntValue both build on getValue, which
 * turns a missing key into an empty string.
 */
package com.garrarel.common.file;

import com.garrarel.common.pub.GarrarelFun;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PropReader {
	private static final Log log = LogFactory.getLog(PropReader.class);

	private PropReader propReader = null;

	private Properties properties = new Properties();

	public PropReader() {
	}

	public PropReader getPropReader() {
		return this.propReader;
	}

	public void setPropReader(PropReader pPropReader) {
		this.propReader = pPropReader;
	}

	/**
	 * The path is first resolved by GarrarelFun.getAllFilePath; the stream is closed even when
	 * loading fails.
	 */
	public void setPropReader(String pFilePath) throws IOException {

		String strFilePath = GarrarelFun.getAllFilePath(pFilePath);
		File file = new File(strFilePath);
		FileInputStream fileInputStream = new FileInputStream(file);
		try {
			propReader = new PropReader();
			propReader.properties.load(fileInputStream);
		} finally {
			fileInputStream.close();
		}
	}

	public String getValue(String pKey) {
		String strReturn = propReader.properties.getProperty(pKey);
		
		if (strReturn == null)
		{
			strReturn = "" ;
		}
		
		return strReturn;
	}
	
	public boolean getBooleanValue( String pKey )
	{
		boolean blReturn = false ;
		String strBoolean = getValue(pKey) ;
		// Only 1, y, t, yes and true (letters in any case) count as true; any other text,
		// including a missing key, gives false.
		if( strBoolean.equals("1") ||
			strBoolean.equalsIgnoreCase("y") ||
			strBoolean.equalsIgnoreCase("t") ||
			strBoolean.equalsIgnoreCase("yes") ||
			strBoolean.equalsIgnoreCase("true") )
		{
			blReturn = true ;
		}
		
		return blReturn ;
	}

	public int getIntValue( String pKey )
	{
		int iReturn = 0 ;
		String strReturn = getValue(pKey) ;
		
		// A missing or empty value returns 0 without parsing or logging.
		if (strReturn.length() < 1)
		{
			return iReturn ;
		}
		
		try {
			// A value such as "12a", " 12" or one beyond int range throws, is logged, and 0 is
			// returned.
			iReturn = Integer.valueOf(strReturn);
		} catch (Exception e) {
			log.error("出错详情：", e);
			iReturn = 0 ;
		}
		
		
		return iReturn ;
	}
	
	

}
