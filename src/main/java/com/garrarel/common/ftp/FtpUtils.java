package com.garrarel.common.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTPClient;

/**
 * FTP 客服端操作代码
 */
public class FtpUtils {
	/**
	 * Wraps Apache Commons Net FTPClient; settings are stored so connectServer can reconnect.
	 */
	private static final Log log = LogFactory.getLog(FtpUtils.class);

	private FTPClient ftpClient;
	private String serverAddress;
	private String userName;
	private String userPassWord;

	/**
	 * 构造函数
	 */
	public FtpUtils() {
	}

	/**
	 * 连接服务器需要提供3个参数
	 *
	 * @param serverAddress
	 * @param userName
	 * @param userPassWord
	 */
	public FtpUtils(String serverAddress, String userName, String userPassWord) {
		this.serverAddress = serverAddress;
		this.userName = userName;
		this.userPassWord = userPassWord;
	}

	/**
	 * ================================================== 功能描述：连接远程FTP服务器
	 *
	 * @return 成功连接FTP服务器时返回true，连接失败时返回false
	 *
	 */
	public boolean connectServer() {
		// 0 is passed as the file type, which is FTPClient.ASCII_FILE_TYPE in Commons Net, so this
		// default is ASCII.
		return connectServer(0);
	}

	/**
	 * 功能描述：连接远程FTP服务器
	 *
	 * @param transType
	 *            FTPClient.BINARY_FILE_TYPE ,FTPClient.ASCII_FILE_TYPE
	 * @return 成功连接FTP服务器时返回true，连接失败时返回false
	 */
	public boolean connectServer(int transType) {
		try {
			// A connection still open from an earlier call is closed first.
			if (ftpClient != null && ftpClient.isConnected()) {
				closeServer();
			}
			ftpClient = new FTPClient();
			// Bad credentials return false, and the connection is closed.
			ftpClient.connect(serverAddress);
			if (!ftpClient.login(userName, userPassWord)) {
				closeServer();
				return false;
			}
			// transType goes straight to setFileType, so it must be one of FTPClient's file-type
			// constants.
			ftpClient.setFileType(transType);
			return true; // 成功连接FTP服务器
		} catch (IOException e) {
			log.error("出错详情：", e);
			if (ftpClient.isConnected()) {
				closeServer();
			}
			return false; // 连接FTP服务器失败
		}
	}

	/**
	 * 功能描述：连接远程FTP服务器
	 *
	 * @param serverAddress
	 * @param userName
	 * @param userPassWord
	 * @return 成功连接FTP服务器时返回true，连接失败时返回false
	 *
	 */
	public boolean connectServer(String serverAddress, String userName,
			String userPassWord) {
		this.serverAddress = serverAddress;
		this.userName = userName;
		this.userPassWord = userPassWord;

		return connectServer();

	}

	/**
	 * 功能描述：连接远程FTP服务器
	 *
	 * @param serverAddress
	 * @param userName
	 * @param userPassWord
	 * @param transType
	 * @return 成功连接FTP服务器时返回true，连接失败时返回false
	 *
	 */
	public boolean connectServer(String serverAddress, String userName,
			String userPassWord, int transType) {
		this.serverAddress = serverAddress;
		this.userName = userName;
		this.userPassWord = userPassWord;

		return connectServer(transType);
	}

	/**
	 * 功能描述：关闭FTP连接
	 *
	 * @return 成功断开FTP服务器时返回true，断开失败时返回false
	 *
	 */
	public boolean closeServer() {
		try {
			// Logout precedes disconnect; if logout throws, finally still disconnects.
			ftpClient.logout();
			ftpClient.disconnect();
			return true;
		} catch (IOException e) {
			log.error("出错详情：", e);
			return false;
		} finally {
			if (ftpClient.isConnected()) {
				try {
					ftpClient.disconnect();
				} catch (IOException e) {
					log.error("出错详情：", e);
				}
			}
		}
	}

	/**
	 * 功能描述：进入指定的路径。如果路径是空字符串，我们不进行处理。
	 *
	 * @param directory
	 * @return 成功进入目录时返回true，不成功时返回false
	 */
	public boolean cd(String directory) {
		try {
			// An empty path returns true without contacting the server.
			if (directory.length() != 0) {
				return ftpClient.changeWorkingDirectory(directory);
			}
			return true;
		} catch (IOException e) {
			log.error("cd [" + directory + "]异常" + e.toString());
			log.error("出错详情：", e);
			return false;
		}
	}

	/**
	 * ================================================== 功能描述：列示当前目录的文件列表
	 *
	 * @return 文件名列表，出错时返回空列表
	 *
	 */
	public List<String> listFiles() {
		List<String> list = new ArrayList<String>();
		try {
			String[] names = ftpClient.listNames();

			// listNames may return null; the method then returns an empty list, same as on error.
			if (names != null) {
				for (int i = 0; i < names.length; i++) {
					list.add(names[i]);
				}
				return list;
			}
		} catch (IOException e) {
			log.error("出错详情：", e);
		}
		return list;
	}

	/**
	 * 功能描述：上传文件
	 *
	 * @param pSourceFilePath
	 * @param pTargetFile
	 * @return 如果成功将源文件拷贝到目标文件返回true，否则返回false
	 *
	 */
	public boolean uploadFile(String pSourceFilePath, String pTargetFile) {
		log.info("SourceFile = " + pSourceFilePath);
		log.info("TargetFile = " + pTargetFile);
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(new File(pSourceFilePath));
			// A server rejection returns false.
			return ftpClient.storeFile(pTargetFile, fileInputStream);
		} catch (Exception e) {
			log.error("出错详情：", e);
			return false;
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					log.error("出错详情：", e);
				}
			}
		}
	}

	/**
	 * 功能描述：下载文件，将远程文件保存到本地指定的文件
	 *
	 * @param pSourceFile
	 * @param pTargetFilePath
	 * @return 如果成功从远程服务器下载指定的文件返回true，否时返回false
	 *
	 */
	public boolean downloadFile(String pSourceFile, String pTargetFilePath) {
		log.info("SourceFile = " + pSourceFile);
		log.info("TargetFile = " + pTargetFilePath);
		FileOutputStream fileOutputStream = null;
		boolean blResult = false;
		try {
			fileOutputStream = new FileOutputStream(new File(pTargetFilePath));
			// A failed transfer returns false, and the local file is deleted.
			blResult = ftpClient.retrieveFile(pSourceFile, fileOutputStream);
			return blResult;
		} catch (Exception e) {
			log.error("出错详情：", e);
			return false;
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					log.error("出错详情：", e);
				}
				if (!blResult) {
					new File(pTargetFilePath).delete();
				}
			}
		}
	}

}
