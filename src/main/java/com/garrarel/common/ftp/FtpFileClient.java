/*
 * Wraps the JDK's internal sun.net FtpClient to connect, change directory, create folders, upload,
 * download and list names on an FTP server. Connection settings live in fields set by a
 * constructor or a connectServer overload, and every connectServer variant ends in
 * connectServer(int), which builds a fresh client. The transfer and directory methods all use the
 * ftpClient field, so a successful connectServer must come first. Most methods log an IOException
 * and return false rather than throwing; getFileList throws instead.
 */
package com.garrarel.common.ftp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import sun.net.TelnetInputStream;
import sun.net.TelnetOutputStream;
import sun.net.ftp.FtpClient;

/**
 * FTP处理客户端
 */
public class FtpFileClient {
	private static final Log log = LogFactory.getLog(FtpFileClient.class);

	/**
	 * Null until the first connectServer call, and replaced by a new client on each later call.
	 */
	private FtpClient ftpClient;
	private String serverAddress;
	private String userName;
	private String userPassWord;

	public FtpFileClient() {
	}

	/**
	 * 连接服务器需要提供3个参数
	 *
	 * @param serverAddress
	 * @param userName
	 * @param userPassWord
	 */
	public FtpFileClient(String serverAddress, String userName, String userPassWord) {
		this.serverAddress = serverAddress;
		this.userName = userName;
		this.userPassWord = userPassWord;
	}

	/**
	 * ================================================== 功能描述：连接远程FTP服务器，使用二进制格式进行文件传输
	 *
	 * @return 成功连接FTP服务器时返回true，连接失败时返回false
	 *
	 */
	public boolean connectServer() {
		return connectServer(0);
	}

	/**
	 * ================================================== 功能描述：连接远程FTP服务器
	 *
	 * @param transType
	 *            0 为二进制文件传输 其他值为ASCII文件传输
	 * @return 成功连接FTP服务器时返回true，连接失败时返回false
	 */
	public boolean connectServer(int transType) {
		// A new client is created on every call; an earlier connection is closed first.
		try {
			if (ftpClient != null) {
				closeServer();
			}
			ftpClient = new FtpClient();
			ftpClient.openServer(serverAddress);
			ftpClient.login(userName, userPassWord);
			if (transType == 0) {
				ftpClient.binary(); // 使用二进制格式进行文件传输
			} else {
				ftpClient.ascii(); // 使用ASCII格式进行文件传输
			}
			return true; // 成功连接FTP服务器
		} catch (IOException e) {
			log.error("出错详情：", e);
			// Closes the partly opened client after a failed open or login; if that close fails
			// too, it is only logged and false is still returned.
			closeServer();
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
	public boolean connectServer(String serverAddress, String userName, String userPassWord) {
		this.serverAddress = serverAddress;
		this.userName = userName;
		this.userPassWord = userPassWord;

		// Delegates to the no-argument overload, so binary transfer mode is used.
		return connectServer();

	}

	/**
	 * 功能描述：连接远程FTP服务器
	 *
	 * @param serverAddress
	 * @param userName
	 * @param userPassWord
	 * @param transType
	 *            0 为二进制文件传输 其他值为ASCII文件传输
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
			// Needs a client created by connectServer first; true means only that the close call
			// did not throw.
			ftpClient.closeServer();
			return true;
		} catch (IOException e) {
			log.error("出错详情：", e);
			return false;
		}
	}

	/**
	 * 功能描述：进入指定的路径。如果路径是空字符串，我们不进行处理。
	 *
	 * @param pDirectory
	 * @return 成功进入目录时返回true，不成功时返回false
	 */
	public boolean cd(String pDirectory) {
		try {
			// An empty string returns true without sending anything to the server.
			if (pDirectory.length() != 0) {
				ftpClient.cd(pDirectory);
			}
			return true;
		} catch (IOException e) {
			log.error("cd [" + pDirectory + "]异常" + e.toString());
			log.error("出错详情：", e);
			return false;
		}
	}

	/**
	 * 功能描述：在FTP文件服务器上创建文件夹
	 *
	 * @param pFolderName
	 * @return 成功创建文件夹时返回true，创建不成功时返回false
	 *
	 */
	public boolean mkDir(String pFolderName) {
		try {
			// Sends the raw XMKD command; a 4xx or 5xx reply returns false.
			ftpClient.sendServer("XMKD " + pFolderName + "\r\n");
			return ftpClient.readServerResponse() < 400;
		} catch (IOException e) {
			log.error("mkdir [" + pFolderName + "]异常" + e.toString());
			log.error("出错详情：", e);
			return false;
		}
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
		BufferedInputStream bufferedInputStream = null;
		TelnetOutputStream telnetOutputStream = null;
		BufferedOutputStream buff_out = null;
		int readLen = 0;
		try {
			bufferedInputStream = new BufferedInputStream(new FileInputStream(new File(
					pSourceFilePath)));
			telnetOutputStream = ftpClient.put(pTargetFile);
			buff_out = new BufferedOutputStream(telnetOutputStream);
			// Copies in 1024-byte chunks, writing only the readLen bytes actually read, e.g. a
			// 2500-byte file is sent as 1024, 1024, then 452 bytes.
			byte[] buf = new byte[1024];
			while ((readLen = bufferedInputStream.read(buf, 0, 1024)) != -1) {
				buff_out.write(buf, 0, readLen);
			}
			// Closing buff_out here flushes any buffered bytes to the server before true is
			// returned; the finally block then closes each stream again.
			bufferedInputStream.close();
			buff_out.close();
			return true;
		} catch (IOException e) {
			log.error("出错详情：", e);
			return false;
		} finally {
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
					log.error("出错详情：", e);
				}
			}
			if (buff_out != null) {
				try {
					buff_out.close();
				} catch (IOException e) {
					log.error("释放BufferedOutputStream对象异常"
							+ e.toString());
					log.error("出错详情：", e);
				}
			}
			if (telnetOutputStream != null) {
				try {
					telnetOutputStream.close();
				} catch (IOException e) {
					log.error("出错详情：", e);
				}
			}
		}
	}

	/**
	 * 功能描述：下载文件，将远程文件拷贝到本地指定的文件
	 *
	 * @param pSourceFile
	 * @param pTargetFilePath
	 * @return 如果成功从远程服务器下载指定的文件返回true，否时返回false
	 *
	 */
	public boolean downloadFile(String pSourceFile, String pTargetFilePath) {
		BufferedOutputStream buff_out = null;
		TelnetInputStream telnetInputStream = null;
		BufferedInputStream bufferedInputStream = null;
		// Set only after the copy loop reaches end of stream, so any earlier IOException leaves it
		// false for the finally block.
		boolean blResult = false;

		try {
			buff_out = new BufferedOutputStream(new FileOutputStream(new File(
					pTargetFilePath)));
			// The local file is created, or truncated if it exists, before the remote file is
			// requested, so a missing remote file still creates a local file that the finally
			// block then deletes.
			telnetInputStream = ftpClient.get(pSourceFile);
			/* 使用BufferedInputStream进行输入 提高处理速度 */
			bufferedInputStream = new BufferedInputStream(telnetInputStream);
			int iTemp;
			// Copies one byte at a time; both streams are buffered, so most reads and writes touch
			// memory rather than the socket or disk.
			while ((iTemp = bufferedInputStream.read()) != -1) {
				buff_out.write(iTemp);
			}
			blResult = true;
			return true;// 拷贝成功
		} catch (IOException e) {
			log.error("出错详情：", e);
			return false;// 拷贝失败
		} finally {
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
					log.error("出错详情：", e);
				}

			}
			// The output stream is closed before the delete, so the file is no longer held open
			// when removal is attempted.
			if (buff_out != null) {
				try {
					buff_out.close();
				} catch (IOException e) {
					log.error("出错详情：", e);
				}
				// a failed download leaves no local file
				if (!blResult) {
					new File(pTargetFilePath).delete();
				}
			}
			if (telnetInputStream != null) {
				try {
					telnetInputStream.close();
				} catch (IOException e) {
					log.error("出错详情：", e);
				}
			}
		}
	}

	/**
	 * 功能描述：列示某个目录下的所有的文件。远程FTP文件服务器。
	 *
	 * @param path
	 * @throws IOException
	 * @return 以String类型的列表形式，返回远程服务器指定目录下所有的文件
	 *
	 */
	public List<String> getFileList(String path) throws IOException {
		log.info("getFileList begin..");
		log.info("Path = " + path);

		List<String> list = new ArrayList<String>();
		// Names are read line by line until readLine returns null at end of stream; an IOException
		// from nameList or readLine reaches the caller instead of being logged.
		DataInputStream dis = new DataInputStream(ftpClient.nameList(path));
		String filename = "";
		try {
			while ((filename = dis.readLine()) != null) {
				list.add(filename);
			}
		} finally {
			// Closing dis also closes the stream returned by nameList.
			dis.close();
		}

		log.info("getFileList end.");
		return list;

	}

}
