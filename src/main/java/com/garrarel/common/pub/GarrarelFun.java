/*
 * Static helpers with no instance state: read streams into strings, resolve paths against the
 * directory this class was loaded from, list files recursively, zip and unzip folders, read and
 * write bean properties through getters and setters, build objects from JSON rows, evaluate filter
 * expressions with a script engine, and look up IP addresses. getBaseClassPath feeds
 * getAllFilePath, which getFilePath and getFileByName use. zipFile drives dirToZip and fileToZip,
 * which both name entries through getEntryName. upzipFile checks each entry with isInsideFolder
 * before getRealFileName creates its parent folders. The only shared member is the logger.
 */
package com.garrarel.common.pub;

import com.garrarel.common.util.NumberUtils;
import com.garrarel.common.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * qunji系统主要公共方法的工具类
 */
public class GarrarelFun
{
	/**
	 * Shared by every method. Most failures are logged here and then either swallowed with a
	 * fallback result or rethrown as a new Exception.
	 */
	private final static Log	log	= LogFactory.getLog(GarrarelFun.class);
	
	/**
	 * Uses readNBytes, which blocks until len bytes arrive or the stream ends, so fewer bytes come
	 * back only at end of stream; a stream already at its end gives "". Bytes are decoded with the
	 * platform default charset.
	 */
	public static String getReader(InputStream inputStream, int len) throws IOException
	{
		byte[] bTemp = new byte[len];
		int iRead = inputStream.readNBytes(bTemp, 0, len);
		return new String(bTemp, 0, iRead);
	}
	
	/**
	 * Makes a single read call, so it can return fewer than len chars even when more input exists.
	 * End of stream (read returns -1) is reported as EOFException rather than an empty string.
	 */
	public static String getReader(InputStream inputStream, int len, String encoding) throws IOException
	{
		char[] cTemp = new char[len];
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream, encoding);
		int iRead = inputStreamReader.read(cTemp, 0, len);
		if (iRead < 0)
		{
			throw new EOFException();
		}
		return new String(cTemp, 0, iRead);
	}
	
	/**
	 * Reads to end of stream with the default charset and joins lines with no separator, so
	 * "a\nb\r\nc" becomes "abc". An empty stream gives "".
	 */
	public static String getReader(InputStream inputStream) throws IOException
	{
		String strRecvMessage = "";
		String strLine = "";
		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
		while ((strLine = br.readLine()) != null)
		{
			strRecvMessage = strRecvMessage + strLine;
		}
		return strRecvMessage;
	}
	
	/**
	 * Encodes the text with pFromEncoding and decodes the bytes as pToEncoding, which re-reads the
	 * same bytes under a different charset. Names that match ignoring case return the input
	 * untouched, and an unknown charset name also returns it unchanged.
	 */
	public static String chgEncoding(String pStr, String pFromEncoding, String pToEncoding)
	{
		if (pFromEncoding.equalsIgnoreCase(pToEncoding))
		{
			return pStr;
		}
		try
		{
			return new String(pStr.getBytes(pFromEncoding), pToEncoding);
		}
		catch (UnsupportedEncodingException e)
		{
			return pStr;
		}
	}
	
	/**
	 * Takes the code-source location of this class, turns backslashes into slashes and URL-decodes
	 * it, so "%20" becomes a space; if decoding throws, the undecoded path is kept. Example:
	 * "/app/lib/x.jar" is cut at its last slash to "/app/lib". For a classes directory such as
	 * "/app/classes/", the class's own resource path is stripped if it appears; otherwise the path
	 * is returned as is, trailing slash included.
	 */
	public static String getBaseClassPath()
	{
		URL url = GarrarelFun.class.getProtectionDomain().getCodeSource().getLocation();
		String strBaseClassPath = StringUtils.swapString(url.getPath(), "\\", "/");
		try
		{
			strBaseClassPath = URLDecoder.decode(strBaseClassPath, "UTF-8");
		}
		catch (Exception e)
		{
		}
		// Matches ".jar" anywhere in the path, not only as the final suffix.
		if (strBaseClassPath.indexOf(".jar") > -1)
		{
			strBaseClassPath = strBaseClassPath.substring(0, strBaseClassPath.lastIndexOf("/"));
		}
		else
		{
			String strClassPath = StringUtils.swapString(GarrarelFun.class.getName(), ".", "/");
			strClassPath = strClassPath.concat(".class");
			int point = strBaseClassPath.indexOf(strClassPath);
			if (point > -1)
			{
				strBaseClassPath = strBaseClassPath.substring(0, point);
			}
		}
		return strBaseClassPath;
	}
	
	/**
	 * Strips all leading slashes and returns the text before the next slash: "//a/b/c" gives "a".
	 * A path with no further slash, such as "a" or "", gives "".
	 */
	public static String getFristPath(String pPath)
	{
		while (pPath.startsWith("/"))
		{
			pPath = pPath.substring(1, pPath.length());
		}
		int iPoint = pPath.indexOf("/");
		if (iPoint > -1)
		{
			return pPath.substring(0, iPoint);
		}
		return "";
	}
	
	/**
	 * Turns a relative path into a full one under getBaseClassPath and folds away ".." segments.
	 * Null returns the base path itself. Paths starting with "//", "zip:" or "file:", paths with
	 * ":/" at index 1 or 2 (such as "C:/x" or "/C:/x"), and paths whose first segment equals the
	 * base path's first segment are treated as already absolute and are not prefixed.
	 */
	public static String getAllFilePath(String pRelativePath)
	{
		String strBaseClassPath = getBaseClassPath();
		if (pRelativePath == null)
		{
			return strBaseClassPath;
		}
		pRelativePath = StringUtils.swapString(pRelativePath, "\\", "/");
		boolean bBase = false;
		if (pRelativePath.startsWith("//") || pRelativePath.startsWith("zip:") || pRelativePath.startsWith("file:")
				|| pRelativePath.indexOf(":/") == 1 || pRelativePath.indexOf(":/") == 2
				|| getFristPath(pRelativePath).equals(getFristPath(getBaseClassPath())))
		{
			bBase = true;
		}
		if (!bBase)
		{
			if (!pRelativePath.startsWith("/"))
			{
				pRelativePath = "/" + pRelativePath;
			}
			// Example: base "/app/classes/" plus "conf/../x.xml" gives
			// "/app/classes//conf/../x.xml". The doubled slash is reduced below, and the segment
			// loop then yields "/app/classes/x.xml".
			pRelativePath = strBaseClassPath + pRelativePath;
		}
		// The doubled and tripled slashes left by the join are swapped for single ones before
		// splitting.
		pRelativePath = StringUtils.swapString(pRelativePath, "///", "/");
		pRelativePath = StringUtils.swapString(pRelativePath, "//", "/");
		StringBuffer rePathSbf = new StringBuffer();
		// Keeps the root prefix ("/", "C:/" of 3 chars, or "/C:/" of 4 chars) out of the segment
		// list, so ".." can never remove it.
		if (pRelativePath.startsWith("/"))
		{
			rePathSbf.append("/");
			pRelativePath = pRelativePath.substring(1, pRelativePath.length());
		}
		else if (pRelativePath.indexOf(":/") == 1)
		{
			rePathSbf.append(pRelativePath.substring(0, 3));
			pRelativePath = pRelativePath.substring(3, pRelativePath.length());
		}
		else if (pRelativePath.indexOf(":/") == 2)
		{
			rePathSbf.append(pRelativePath.substring(0, 4));
			pRelativePath = pRelativePath.substring(4, pRelativePath.length());
		}
		// StringUtils.splitToArrayList may return null, and that case is guarded.
		ArrayList<String> pathSubList = StringUtils.splitToArrayList(pRelativePath, "/");
		ArrayList<String> fixList = new ArrayList<String>();
		if (pathSubList != null)
		{
			for (int i = 0; i < pathSubList.size(); i++)
			{
				String thisPath = pathSubList.get(i);
				if (thisPath == null)
				{
					thisPath = "";
				}
				// A ".." drops the last kept segment. Extra ".." beyond the root are discarded, so
				// the result never climbs above the prefix. Null segments are kept as empty
				// strings.
				if (thisPath.equals(".."))
				{
					if (fixList.size() > 0)
					{
						fixList.remove((fixList.size() - 1));
					}
				}
				else
				{
					fixList.add(thisPath);
				}
			}
		}
		for (int i = 0; i < fixList.size(); i++)
		{
			if (i > 0)
			{
				rePathSbf.append("/");
			}
			rePathSbf.append(fixList.get(i));
		}
		return rePathSbf.toString();
	}
	
	/**
	 * Appends matching paths to the caller's list; a null list makes the call a no-op. A null base
	 * becomes "", which getAllFilePath resolves under the base class path. The special base "//"
	 * lists drive roots instead of files.
	 */
	public static void getFilePath(ArrayList<String> pFilePathArrayList, String pBasePath, final String[] pExtNames, final String[] pOutNames, boolean pIncludeChildDir)
			throws Exception
	{
		if (pFilePathArrayList == null)
		{
			return;
		}
		if (pBasePath == null)
		{
			pBasePath = "";
		}
		if (pBasePath.equals("//"))
		{
			pFilePathArrayList.addAll(getDriveList());
			return;
		}
		else
		{
			pBasePath = getAllFilePath(pBasePath);
		}
		doGetFilePath(pFilePathArrayList, pBasePath, pExtNames, pOutNames, pIncludeChildDir);
	}
	
	/**
	 * Probes "A:" through "Z:" (character codes 65 to 90) and keeps those for which File.exists is
	 * true, so the result depends on the platform's file system.
	 */
	public static List<String> getDriveList()
	{
		List<String> listReturn = new ArrayList<String>();
		String strCheckDrive = null;
		File fileCheck = null;
		for (int i = 65; i < 91; i++)
		{
			strCheckDrive = String.valueOf((char) i) + ":";
			fileCheck = new File(strCheckDrive);
			if (fileCheck.exists())
			{
				listReturn.add(strCheckDrive);
			}
		}
		return listReturn;
	}
	
	/**
	 * Walks pBasePath after it has already been resolved. The filter always accepts directories.
	 * It accepts files whose name contains any non-empty entry of pExtNames as a substring, so
	 * ".xml" also matches "a.xml.bak". Null pExtNames accepts everything, while an array of only
	 * empty entries accepts directories only. Accepted directories are recursed into when
	 * pIncludeChildDir is true; otherwise they are added like files. Exclusion by pOutNames is
	 * tested against the whole path.
	 */
	public static void doGetFilePath(ArrayList<String> pFilePathArrayList, String pBasePath, final String[] pExtNames, final String[] pOutNames, boolean pIncludeChildDir)
			throws Exception
	{
		File file;
		file = new File(pBasePath);
		String[] filePathListStrs = file.list(new FilenameFilter()
		{
			public boolean accept(File dir, String filename)
			{
				File file = null;
				try
				{
					if (filename == null || filename.equals("/"))
					{
						file = new File(dir.getPath());
					}
					else
					{
						file = new File(dir.getPath() + "/" + filename);
					}
				}
				catch (Exception e)
				{
					log.error("出错详情：", e);
				}
				if (file != null && file.isDirectory())
				{
					return true;
				}
				if (pExtNames == null)
				{
					return true;
				}
				boolean isIn = false;
				for (int i = 0; i < pExtNames.length; i++)
				{
					if (pExtNames[i] == null || pExtNames[i].length() < 1)
					{
						continue;
					}
					if (filename.indexOf(pExtNames[i]) > -1)
					{
						isIn = true;
						break;
					}
				}
				if (isIn)
				{
					return true;
				}
				return false;
			}
		});
		// File.list returns null when the path is not a readable directory, and in that case
		// nothing is added.
		if (filePathListStrs != null && filePathListStrs.length > 0)
		{
			// Drops one trailing slash so the joined child path has no "//".
			String bPath = pBasePath;
			if (bPath.endsWith("/"))
			{
				bPath = bPath.substring(0, bPath.length() - 1);
			}
			for (int i = 0; i < filePathListStrs.length; i++)
			{
				String findFilePath = bPath + "/" + filePathListStrs[i];
				File findFile = new File(findFilePath);
				if (findFile.isDirectory() && pIncludeChildDir)
				{
					doGetFilePath(pFilePathArrayList, findFilePath, pExtNames, pOutNames, pIncludeChildDir);
				}
				else
				{
					// 采用不添加，再排除的方式
					if (pOutNames != null)
					{
						boolean isIn = true;
						for (int j = 0; j < pOutNames.length; j++)
						{
							if (pOutNames[j] == null || pOutNames[j].length() < 1)
							{
								continue;
							}
							if (findFilePath.indexOf(pOutNames[j]) > -1)
							{
								isIn = false;
								break;
							}
						}
						if (isIn)
						{
							pFilePathArrayList.add(findFilePath);
						}
					}
					else
					{
						pFilePathArrayList.add(findFilePath);
					}
				}
			}
		}
	}
	
	/**
	 * Resolves through getAllFilePath. A missing file raises an Exception that carries the given,
	 * resolved and base paths for diagnosis.
	 */
	public static File getFileByName(String pFilePath) throws Exception
	{
		File fileReturn = new File(getAllFilePath(pFilePath));
		if (!fileReturn.exists())
		{
			throw new Exception("No Find The File By Path:[" + pFilePath + "] AllPath:[" + fileReturn.getPath() + "] BasePath:[" + getBaseClassPath() + "]");
		}
		return fileReturn;
	}
	
	/**
	 * Capitalises the first letter of fieldName and invokes the public no-argument getter, so
	 * "name" calls getName(). Any failure, including a missing getter or an empty fieldName,
	 * yields "" instead of an exception. The value is also printed to standard output.
	 */
	public static Object getModel(Object object, String fieldName) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException
	{
		Class<?>[] parameterTypes = null;
		Object[] objectTypes = null;
		Object fieldValue = null;
		try
		{
			String strFieldName = fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
			// A null parameter-type array is treated by getMethod as an empty one, so only a
			// no-argument getter matches.
			Method method = object.getClass().getMethod("get" + strFieldName, parameterTypes);
			fieldValue = method.invoke(object, objectTypes);
		}
		catch (Exception e)
		{
			fieldValue = "";
		}
		System.out.println(fieldValue);
		return fieldValue;
	}
	
	/**
	 * Finds the setter by the exact runtime class of fieldValue, so an Integer value will not
	 * match setX(int) or setX(Number). A null fieldValue throws a NullPointerException, and
	 * reflection errors propagate to the caller.
	 */
	public static void setModel(Object obj, String fieldName, Object fieldValue) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException
	{
		String strFieldName = fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
		Method method = obj.getClass().getMethod("set" + strFieldName, fieldValue.getClass());
		method.invoke(obj, fieldValue);
	}
	
	/**
	 * Splits the entry name on "/", creates every parent folder under zipPath, and returns the
	 * File for the last segment. Example: "/out" and "a/b/c.txt" create "/out/a/b" and return
	 * "/out/a/b/c.txt".
	 */
	public static File getRealFileName(String zipPath, String absFileName)
	{
		String[] dirs = absFileName.split("/", absFileName.length());
		
		File ret = new File(zipPath);
		
		if (dirs.length > 1)
		{
			for (int i = 0; i < dirs.length - 1; i++)
			{
				ret = new File(ret, dirs[i]);
			}
		}
		if (!ret.exists())
		{
			ret.mkdirs();
		}
		ret = new File(ret, dirs[dirs.length - 1]);
		return ret;
	}
	
	/**
	 * Recursively collects regular files only; directories contribute just their contents. baseDir
	 * must be a listable directory, because the listFiles result is used without a null check.
	 */
	public static List<File> getSubFiles(File baseDir)
	{
		List<File> ret = new ArrayList<File>();
		File[] file = baseDir.listFiles();
		for (int i = 0; i < file.length; i++)
		{
			if (file[i].isFile())
			{
				ret.add(file[i]);
			}
			if (file[i].isDirectory())
			{
				ret.addAll(getSubFiles(file[i]));
			}
		}
		return ret;
	}
	
	/**
	 * Extracts each file entry of sourceFile under toFolder and returns false if any step fails.
	 * Files already written stay on disk. Directory entries are skipped; folders are created only
	 * as parents of files, so empty folders are not recreated.
	 */
	public static boolean upzipFile(String sourceFile, String toFolder) throws Exception
	{
		boolean bReturn = true;
		ZipFile zipFile = null;
		try
		{
			zipFile = new ZipFile(sourceFile);
			Enumeration<ZipEntry> zList = zipFile.getEntries();
			ZipEntry zipEntry = null;
			
			byte[] buf = new byte[1024];
			while (zList.hasMoreElements())
			{
				zipEntry = zList.nextElement();
				if (zipEntry.isDirectory())
				{
					continue;
				}
				// An entry whose canonical path lands outside toFolder stops extraction. The
				// IOException is caught below and turned into a false return.
				if (!isInsideFolder(toFolder, zipEntry.getName()))
				{
					throw new IOException("Zip entry is outside of the target folder: " + zipEntry.getName());
				}
				// Both streams close at the end of each entry. The 1 KB buffer is reused across
				// entries.
				try (OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(getRealFileName(toFolder, zipEntry.getName())));
						InputStream inputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry)))
				{
					int readLen = 0;
					while ((readLen = inputStream.read(buf, 0, 1024)) != -1)
					{
						outputStream.write(buf, 0, readLen);
					}
				}
			}
		}
		catch (Exception e)
		{
			log.error("出错详情：", e);
			bReturn = false;
		}
		finally
		{
			// The archive is closed even after a failure. An IOException from close propagates out
			// of the method.
			if (zipFile != null)
			{
				zipFile.close();
			}
		}
		return bReturn;
	}
	
	/**
	 * Canonicalises both the folder and the folder joined with the entry name, then tests prefix
	 * containment. Appending the separator stops "/out" from accepting "/out2/x". Example: entry
	 * "../x.txt" under "/out" resolves to "/x.txt", which lacks the prefix "/out/", so the result
	 * is false.
	 */
	private static boolean isInsideFolder(String folder, String entryName) throws IOException
	{
		File parent = new File(folder);
		String basePath = new File(parent, ".").getCanonicalPath();
		String entryPath = new File(parent, entryName).getCanonicalPath();
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return entryPath.startsWith(basePrefix);
	}
	
	/**
	 * Writes targetFileName as a zip whose entry names are relative to baseDirName. fileName "*"
	 * packs the whole base folder; any other name packs that file or subfolder of the base.
	 * Returns true only if writing finished without an exception.
	 */
	public static boolean zipFile(String baseDirName, String fileName, String targetFileName)
	{
		boolean bReturn = false;
		if (StringUtils.isEmpty(baseDirName))
		{
			log.error("压缩失败，根目录不存在：" + baseDirName);
		}
		else
		{
			File baseDir = new File(baseDirName);
			if (!baseDir.exists() || !baseDir.isDirectory())
			{
				log.error("压缩失败，根目录不存在：" + baseDirName);
			}
			else
			{
				String baseDirPath = baseDir.getAbsolutePath();
				File targetFile = new File(targetFileName);
				try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(targetFile)))
				{
					// Entry names are encoded with the JVM's file-name encoding, taken from the
					// sun.jnu.encoding system property.
					out.setEncoding(System.getProperty("sun.jnu.encoding"));
					if (fileName.equals("*"))
					{
						dirToZip(baseDirPath, baseDir, out);
					}
					else
					{
						File file = new File(baseDir, fileName);
						if (file.isFile())
						{
							fileToZip(baseDirPath, file, out);
						}
						else
						{
							// A named path that is neither a file nor a directory reaches
							// dirToZip, which adds nothing, so the zip stays empty and the method
							// still returns true.
							dirToZip(baseDirPath, file, out);
						}
					}
					out.close();
					bReturn = true;
				}
				catch (Exception e)
				{
					log.error("出错详情：", e);
				}
			}
		}
		return bReturn;
	}
	
	/**
	 * Recurses through dir, adding files through fileToZip. Only an empty directory gets its own
	 * entry (its name ends in "/"), so it survives in the archive. Non-empty directories are
	 * implied by their files' names. Non-directories are ignored.
	 */
	private static void dirToZip(String baseDirPath, File dir, ZipOutputStream out) throws IOException
	{
		if (dir.isDirectory())
		{
			File[] files = dir.listFiles();
			if (files.length == 0)
			{
				ZipEntry entry = new ZipEntry(getEntryName(baseDirPath, dir));
				try
				{
					out.putNextEntry(entry);
					out.closeEntry();
				}
				catch (IOException e)
				{
					log.error("出错详情：", e);
					throw e;
				}
				return;
			}
			for (int i = 0; i < files.length; i++)
			{
				if (files[i].isFile())
				{
					fileToZip(baseDirPath, files[i], out);
				}
				else
				{
					dirToZip(baseDirPath, files[i], out);
				}
			}
		}
	}
	
	/**
	 * Copies the file into a new entry through a 4 KB buffer; non-files are ignored. The input is
	 * closed on the normal path and again in finally, which covers the error path. IO errors are
	 * logged and rethrown so zipFile reports failure.
	 */
	private static void fileToZip(String baseDirPath, File file, ZipOutputStream out) throws IOException
	{
		FileInputStream in = null;
		ZipEntry entry = null;
		byte[] buffer = new byte[4096];
		if (file.isFile())
		{
			try
			{
				in = new FileInputStream(file);
				entry = new ZipEntry(getEntryName(baseDirPath, file));
				out.putNextEntry(entry);
				int bytes_read;
				while ((bytes_read = in.read(buffer)) != -1)
				{
					out.write(buffer, 0, bytes_read);
				}
				out.closeEntry();
				in.close();
				log.info("添加文件" + file.getAbsolutePath() + "被到ZIP文件中！");
			}
			catch (IOException e)
			{
				log.error("出错详情：", e);
				throw e;
			}
			finally
			{
				if (in != null)
				{
					in.close();
				}
			}
		}
	}
	
	/**
	 * Removes the base folder prefix from the absolute path and marks directories with a trailing
	 * "/". Example: base "/data" and file "/data/a/b.txt" give "a/b.txt".
	 */
	private static String getEntryName(String baseDirPath, File file)
	{
		if (!baseDirPath.endsWith(File.separator))
		{
			baseDirPath = baseDirPath + File.separator;
		}
		String filePath = file.getAbsolutePath();
		if (file.isDirectory())
		{
			filePath = filePath + "/";
		}
		int index = filePath.indexOf(baseDirPath);
		return filePath.substring(index + baseDirPath.length());
	}
	
	/**
	 * Deletes depth-first, children before their directory, because File.delete fails on a
	 * non-empty directory. Delete results are ignored. A path that is not a directory, including a
	 * plain file, is left alone.
	 */
	public static void delDir(String path)
	{
		File dir = new File(path);
		
		if (dir.isDirectory())
		{
			File[] tmp = dir.listFiles();
			for (int i = 0; i < tmp.length; i++)
			{
				if (tmp[i].isDirectory())
				{
					delDir(path + "/" + tmp[i].getName());
				}
				else
				{
					tmp[i].delete();
				}
			}
			dir.delete();
		}
	}
	
	/**
	 * Lists the fields declared on the runtime class only. A field named "field" is replaced by
	 * the Field array returned from the object's public getField() method. That method must exist
	 * and return Field[], otherwise reflection or a cast throws.
	 */
	public static List<Field> getField(Object object) throws Exception
	{
		List<Field> listField = new ArrayList<Field>();
		Class<?>[] parameterTypes = null;
		Object[] objectTypes = null;
		
		Field[] arryField = object.getClass().getDeclaredFields();
		for (Field field : arryField)
		{
			if (field.getName().equals("field"))
			{
				Method method = object.getClass().getMethod("getField", parameterTypes);
				Field[] arryFieldParent = (Field[]) method.invoke(object, objectTypes);
				for (Field fieldParent : arryFieldParent)
				{
					listField.add(fieldParent);
				}
			}
			else
			{
				listField.add(field);
			}
		}
		return listField;
	}
	
	/**
	 * Walks from the runtime class up through every superclass to Object, collecting declared
	 * fields (private and static included), subclass fields first.
	 */
	public static List<Field> getFieldAll(Object object) throws Exception
	{
		List<Field> listField = new ArrayList<Field>();
		Class<?> classCurr = object.getClass();
		while (classCurr != null)
		{
			Field[] arryField = classCurr.getDeclaredFields();
			for (Field field : arryField)
			{
				listField.add(field);
			}
			classCurr = classCurr.getSuperclass();
		}
		return listField;
	}
	
	/**
	 * Flattens the bean into a map keyed by capitalised field names, with values read through
	 * public getters and turned into text. Strings go through StringUtils.defStr, Doubles through
	 * NumberUtils.doubleToStr, and Integer and BigDecimal through toString. Any other non-null
	 * value is recursed into and merged, so nested keys share one flat namespace and may overwrite
	 * each other. An exception ends the walk and returns what was gathered so far.
	 */
	public static Map<String, String> getFieldValue(Object object)
	{
		Map<String, String> map = new HashMap<String, String>();
		try
		{
			List<Field> listField = getFieldAll(object);
			for (Iterator<Field> fieldList = listField.iterator(); fieldList.hasNext();)
			{
				Field field = fieldList.next();
				String strFieldName = field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);
				String strFieldValue = "";
				// Compared after capitalisation, so this skips the serialVersionUID field.
				if (strFieldName.equals("SerialVersionUID"))
				{
					continue;
				}
				Method method = null;
				try
				{
					method = object.getClass().getMethod("get" + strFieldName);
				}
				catch (NoSuchMethodException e)
				{
					// 没有get方法的字段（如静态常量）跳过
					continue;
				}
				Object objFieldValue = method.invoke(object);
				if (objFieldValue == null)
				{
					// A null value becomes "" and is then stored by the String branch.
					objFieldValue = "";
				}
				if (objFieldValue instanceof String)
				{
					strFieldValue = StringUtils.defStr(objFieldValue.toString());
					map.put(strFieldName, strFieldValue);
				}
				else if (objFieldValue instanceof Double)
				{
					strFieldValue = NumberUtils.doubleToStr(StringUtils.strToDouble(objFieldValue.toString()));
					map.put(strFieldName, strFieldValue);
				}
				else if (objFieldValue instanceof Integer)
				{
					strFieldValue = objFieldValue.toString();
					map.put(strFieldName, strFieldValue);
				}
				else if (objFieldValue instanceof BigDecimal)
				{
					strFieldValue = objFieldValue.toString();
					map.put(strFieldName, strFieldValue);
				}
				else if (objFieldValue instanceof Object)
				{
					Map<String, String> mapChild = getFieldValue(objFieldValue);
					map.putAll(mapChild);
				}
			}
			return map;
		}
		catch (Exception e)
		{
			log.error("出错详情：", e);
		}
		return map;
	}
	
	/**
	 * Serialises content to JSON and reads element 0 as the list of rows. Each row is a map from
	 * setter suffix to text and becomes one new instance of className, created through its
	 * no-argument constructor. Key "Name" looks up field "name" (first letter lowercased) and
	 * setter "setName" (key as given), so key case must match the setter. An empty row list, an
	 * unknown key or a failed conversion raises an Exception.
	 */
	public static List<Object> getFileContent(Object content, Class<?> className) throws Exception
	{
		List<Object> retList = new ArrayList<Object>();
		if (content != null)
		{
			List<?> list = (List<?>) ((List<?>) JSONSerializer.toJSON(content)).get(0);
			if (list.size() == 0)
			{
				throw new Exception("文件没有数据");
			}
			for (int i = 0; i < list.size(); i++)
			{
				Object object = className.newInstance();
				Map<?, ?> map = (Map<?, ?>) list.get(i);
				for (Map.Entry<?, ?> entry : map.entrySet())
				{
					String fieldName = (String) entry.getKey();
					Field field = null;
					Class<?> classField = className;
					// Searches the class and then each superclass for the declared field. The
					// field stays null once the chain is exhausted.
					while (true)
					{
						try
						{
							field = classField.getDeclaredField(fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1));
						}
						catch (NoSuchFieldException e)
						{
							if (classField.getSuperclass() != null)
							{
								classField = classField.getSuperclass();
								continue;
							}
						}
						break;
					}
					if (field != null)
					{
						try
						{
							// Every JSON value must be a string; other value types fail this cast
							// and are reported as a data-format error.
							String strValue = (String) entry.getValue();
							if (field.getType().getName().equals("java.lang.String"))
							{
								// String类型的字段
								strValue = strValue.replaceAll("/", "");
								// replaceAll removes every "/" from the text, so "a/b" is stored
								// as "ab".
								Method method = className.getMethod("set" + fieldName, String.class);
								method.invoke(object, strValue);
							}
							else if (field.getType().getName().equals("int"))
							{
								// int类型的字段
								Method method = className.getMethod("set" + fieldName, int.class);
								method.invoke(object, StringUtils.strToInt(strValue));
							}
							else if (field.getType().getName().equals("java.lang.Integer"))
							{
								// int类型的字段
								Method method = className.getMethod("set" + fieldName, Integer.class);
								method.invoke(object, StringUtils.strToInt(strValue));
							}
							else if (field.getType().getName().equals("long"))
							{
								// long类型的字段
								Method method = className.getMethod("set" + fieldName, long.class);
								method.invoke(object, StringUtils.strToLong(strValue));
							}
							else if (field.getType().getName().equals("java.lang.Long"))
							{
								// long类型的字段
								Method method = className.getMethod("set" + fieldName, Long.class);
								method.invoke(object, StringUtils.strToLong(strValue));
								
							}
							else if (field.getType().getName().equals("double"))
							{
								// double类型的字段
								strValue = strValue.replaceAll(",", "");
								double value = 0;
								if (strValue.endsWith("%")) // 转换如果是百分比的话处理
								{
									strValue = strValue.replaceAll("%", "");
									value = StringUtils.strToDouble(strValue);
									value = value / 100;
								}
								else
								{
									value = StringUtils.strToDouble(strValue);
								}
								Method method = className.getMethod("set" + fieldName, double.class);
								method.invoke(object, value);
							}
							else if (field.getType().getName().equals("java.lang.Double"))
							{
								// double类型的字段
								strValue = strValue.replaceAll(",", "");
								Double value = 0D;
								if (strValue.endsWith("%"))// 转换如果是百分比的话处理
								{
									strValue = strValue.replaceAll("%", "");
									value = StringUtils.strToDouble(strValue);
									value = value / 100;
								}
								else
								{
									value = StringUtils.strToDouble(strValue);
								}
								Method method = className.getMethod("set" + fieldName, Double.class);
								method.invoke(object, value);
							}
							else if (field.getType().getName().equals("java.math.BigDecimal"))
							{
								// BigDecimal类型的字段
								strValue = strValue.replaceAll(",", "");
								BigDecimal value = new BigDecimal(0);
								if (strValue.endsWith("%"))// 转换如果是百分比的话处理
								{
									strValue = strValue.replaceAll("%", "");
									value = new BigDecimal(StringUtils.defIfEmpty(strValue, "0"));
									value = value.divide(new BigDecimal("100"));
								}
								else
								{
									value = new BigDecimal(StringUtils.defIfEmpty(strValue, "0"));
								}
								Method method = className.getMethod("set" + fieldName, BigDecimal.class);
								method.invoke(object, value);
							}
							else if (field.getType().getName().equals("java.util.Date"))
							{
								Method method = className.getMethod("set" + fieldName, Date.class);
								// Text must match the pattern yyyy-MM-dd.
								method.invoke(object, new SimpleDateFormat("yyyy-MM-dd").parse(strValue));
							}
							else
							{// 其他类型的字段
								// Any other field type needs a setter that takes Object.
								Method method = className.getMethod("set" + fieldName, Object.class);
								method.invoke(object, strValue);
							}
							
						}
						catch (Exception e)
						{
							log.error("出错详情：", e);
							throw new Exception("文件的数据格式不正确");
						}
					}
					else
					{
						log.error("对象里找不到" + entry.getKey() + "的字段");
						throw new Exception("文件不正确");
					}
				}
				retList.add(object);
			}
		}
		return retList;
	}
	
	/**
	 * 复制单个文件
	 * 
	 * @param oldPath String 原文件路径 如：c:/fqf.txt
	 * @param newPath String 复制后路径 如：f:/fqf.txt
	 * @return boolean
	 */
	public static boolean copyFile(String oldPath, String newPath)
	{
		// Copies oldPath to newPath through a 1444-byte buffer, overwriting any existing target,
		// and prints the running byte total after each chunk. Returns false when the source does
		// not exist or any IO step fails.
		boolean flag = false;
		try
		{
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) // 文件存在时
			{
				try (InputStream inStream = new FileInputStream(oldPath); // 读入原文件
						FileOutputStream fs = new FileOutputStream(newPath))
				{
					byte[] buffer = new byte[1444];
					while ((byteread = inStream.read(buffer)) != -1)
					{
						bytesum += byteread; // 字节数 文件大小
						System.out.println(bytesum);
						fs.write(buffer, 0, byteread);
					}
					flag = true;
				}
			}
		}
		catch (Exception e)
		{
			flag = false;
			log.error("出错详情：", e);
		}
		return flag;
	}
	
	/**
	 * Each map key is a comma-separated list of field names, and its value is an expression using
	 * those names. Every name is replaced by the object's current value and the text is run as
	 * script; the first entry that evaluates true makes the method return true. Example: key
	 * "Amount", value "Amount > 100" and getAmount() equal to 250 give "250.0 > 100", which is
	 * true. Unknown fields or getter errors raise an Exception.
	 */
	public static boolean TradeFilter(Map<String, String> map, Object object) throws Exception
	{
		boolean filterBoolean = false;
		Class<?> className = object.getClass();
		for (Map.Entry<String, String> entry : map.entrySet())
		{
			String strFieldNames = entry.getKey();
			String[] fieldName = strFieldNames.split(",");
			String strValue = entry.getValue();
			for (int i = 0; i < fieldName.length; i++)
			{
				Field field = null;
				Class<?> classField = className;
				while (true)
				{
					try
					{
						// The field search climbs superclasses as in getFileContent. The getter is
						// then looked up on the class where the field was found.
						field = classField.getDeclaredField(fieldName[i].substring(0, 1).toLowerCase() + fieldName[i].substring(1));
					}
					catch (NoSuchFieldException e)
					{
						if (classField.getSuperclass() != null)
						{
							classField = classField.getSuperclass();
							continue;
						}
					}
					break;
				}
				
				if (field != null)
				{
					try
					{
						if (field.getType().getName().equals("java.math.BigDecimal"))
						{
							// BigDecimal类型的字段
							Method method = classField.getMethod("get" + fieldName[i]);
							BigDecimal value = (BigDecimal) method.invoke(object);
							if (value != null)
							{
								// replaceAll treats the field name as a regex and replaces every
								// occurrence, including occurrences inside longer words of the
								// expression.
								strValue = strValue.replaceAll(fieldName[i], value.doubleValue() + "");
							}
							else
							{
								strValue = strValue.replaceAll(fieldName[i], "0");
							}
						}
						else if (field.getType().getName().equals("java.lang.String"))
						{
							// String类型的字段
							Method method = classField.getMethod("get" + fieldName[i]);
							String value = (String) method.invoke(object);
							value = value == null ? null : value.trim();
							if ((value != null) && !value.equals("") && !value.equals("null"))
							{
								// 转义后作为脚本字符串字面量代入
								String jsValue = value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
								// quoteReplacement keeps "$" and "\" in the value from being read
								// as group references by replaceAll.
								strValue = strValue.replaceAll(fieldName[i], Matcher.quoteReplacement("\"" + jsValue + "\""));
							}
							else
							{
								if ((strValue.indexOf(".substring") >= 0) || (strValue.indexOf(".indexOf") >= 0))
								{
									// The whole expression, not just the name, is replaced by a
									// false condition, so method calls on a missing string are
									// never evaluated and this entry cannot match.
									strValue = "1 != 1";
								}
								else
								{
									strValue = strValue.replaceAll(fieldName[i], "null");
								}
							}
						}
						else
						{
							// 其他类型的字段
							Method method = classField.getMethod("get" + fieldName[i]);
							String value = Objects.toString(method.invoke(object), null);
							value = value == null ? null : value.trim();
							if ((value != null) && !value.equals(""))
							{
								strValue = strValue.replaceAll(fieldName[i], value);
							}
							else
							{
								strValue = strValue.replaceAll(fieldName[i], "0");
							}
						}
					}
					catch (Exception e)
					{
						log.error("出错详情：", e);
						throw new Exception("条件命名格式不正确");
					}
				}
				else
				{
					log.error("对象里找不到" + entry.getKey() + "的字段");
					throw new Exception("条件命名格式不正确");
				}
			}
			
			// A new script engine is created for each entry. This needs an engine registered under
			// the name "js" in the running JVM, and the result must be a Boolean.
			ScriptEngineManager manager = new ScriptEngineManager();
			ScriptEngine engine = manager.getEngineByName("js");
			Boolean result = (Boolean) engine.eval(strValue);
			
			if (result)
			{
				filterBoolean = true;
				break;
			}
		}
		return filterBoolean;
	}
	
	/**
	 * 获得ipAddress的值
	 */
	public static String getIpAddress(HttpServletRequest request)
	{
		String ipAddress = request.getHeader("x-forwarded-for");
		if (ipAddress == null || ipAddress.length() == 0 || "unknown".equalsIgnoreCase(ipAddress))
		{
			ipAddress = request.getHeader("Proxy-Client-IP");
		}
		if (ipAddress == null || ipAddress.length() == 0 || "unknown".equalsIgnoreCase(ipAddress))
		{
			ipAddress = request.getHeader("WL-Proxy-Client-IP");
		}
		if (ipAddress == null || ipAddress.length() == 0 || "unknown".equalsIgnoreCase(ipAddress))
		{
			ipAddress = request.getRemoteAddr();
		}
		return ipAddress;
	}
	
	/**
	 * A parse failure is logged and gives an empty map. Values are read with getString, so nested
	 * objects, arrays and numbers are stored as their JSON text.
	 */
	public static Map<String, String> jsonToMap(String jsonStr)
	{
		JSONObject object = null;
		try
		{
			object = JSONObject.fromObject(jsonStr);
		}
		catch (Exception e)
		{
			log.error("出错详情：", e);
		}
		Map<String, String> map = new HashMap<String, String>();
		if (object == null)
		{
			return map;
		}
		Iterator<?> iter = object.keySet().iterator();
		while (iter.hasNext())
		{
			String key = (String) iter.next();
			String value = object.getString(key);
			map.put(key, value);
		}
		return map;
	}
	
	public static String getIpAddress()
	{
		String ipAddress = "127.0.0.1";
		try
		{
			InetAddress inetAddress = InetAddress.getLocalHost();
			ipAddress = inetAddress.getHostAddress(); // 获得本机IP
		}
		catch (Exception e)
		{
			log.error("出错详情：", e);
		}
		return ipAddress;
	}
	
	/**
	 * Returns "" for null, since the NullPointerException is caught, and also when toString itself
	 * throws.
	 */
	public static String objectToStr(Object object)
	{
		String retStr = "";
		try
		{
			retStr = object.toString();
		}
		catch (Exception e)
		{
		}
		return retStr;
	}
	
}
