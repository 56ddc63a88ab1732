/*
 * Performs SFTP transfers with the JSch library. connect opens a password-authenticated SSH
 * session and an sftp channel, and the other methods take that ChannelSftp as an argument, holding
 * no state of their own. upload changes to rootDir, makes sure a subdirectory exists through
 * createDir, then stores the file under its local name; download changes directory and writes the
 * remote file to a local path. disconnect closes the channel and its session, so it comes after
 * the transfers.
 */
package com.garrarel.common.ftp;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SFtpFileClient {
    private static final Log log = LogFactory.getLog(SFtpFileClient.class);

    /**
     * 在当前目录下创建目录（不存在时）
     *
     * @param directory SFTP目录名称
     * @param sftp      ChannelSftp
     */
    public void createDir(String directory, ChannelSftp sftp) throws SftpException {
        try {
            // A missing path makes lstat throw, and the catch then calls mkdir; an existing
            // directory is left alone. If the mkdir in the try block throws, the catch tries mkdir
            // once more, and that exception reaches the caller.
            if (!sftp.lstat(directory).isDir()) {
                sftp.mkdir(directory);
            }
        } catch (Exception e) {
            sftp.mkdir(directory);
        }
    }

    /**
     * 文件上传
     *
     * @param rootDir    上传的目录
     * @param directory  上传的目录名
     * @param uploadFile 上传的文件
     * @param sftp       ChannelSftp
     */
    public void upload(String rootDir, String directory, String uploadFile, ChannelSftp sftp) throws SftpException, IOException {

        // These cd calls change the channel's working directory, which stays changed for later
        // calls on the same channel.
        sftp.cd(rootDir);
        createDir(directory, sftp);
        sftp.cd(directory);
        File file = new File(uploadFile);
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The remote name is the local file's name without its path, e.g. /tmp/a/report.csv is
            // stored as report.csv.
            sftp.put(in, file.getName());
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * 文件下载
     *
     * @param directory    下载的目录名
     * @param downloadFile 下载的文件名
     * @param saveFile     保存的文件名
     * @param sftp         ChannelSftp
     */
    public void download(String directory, String downloadFile, String saveFile, ChannelSftp sftp) throws SftpException, IOException {
        sftp.cd(directory);
        File file = new File(saveFile);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            sftp.get(downloadFile, out);
        } catch (Exception e) {
            if (out != null) {
                out.close();
            }
            file.delete();
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 列出目录下的文件
     *
     * @param directory 要列出的目录
     * @param sftp      ChannelSftp
     * @return
     * @throws SftpException
     */
    public Vector<?> listFiles(String directory, ChannelSftp sftp) throws SftpException {
        return sftp.ls(directory);
    }

    /**
     * 功能描述：连接SFTP服务器
     *
     * @return 成功连接SFTP服务器时返回ChannelSftp，连接失败时返回null
     */
    public ChannelSftp connect(String host, int port, String username, String password) {
        ChannelSftp channelSftp = null;
        Session sshSession = null;
        try {
            JSch jsch = new JSch();
            // Host keys are checked against ~/.ssh/known_hosts when that file exists; with
            // StrictHostKeyChecking set to yes below, an unknown host key makes the session fail
            // and connect return null.
            File knownHosts = new File(System.getProperty("user.home"), ".ssh" + File.separator + "known_hosts");
            if (knownHosts.isFile()) {
                jsch.setKnownHosts(knownHosts.getAbsolutePath());
            }
            sshSession = jsch.getSession(username, host, port);
            log.info("Session created.");
            sshSession.setPassword(password);
            Properties sshConfig = new Properties();
            sshConfig.put("StrictHostKeyChecking", "yes");
            sshSession.setConfig(sshConfig);
            sshSession.connect();
            log.info("Session connected.");
            log.info("Opening Channel.");
            Channel channel = sshSession.openChannel("sftp");
            channel.connect();
            channelSftp = (ChannelSftp) channel;
            log.info("Connected to " + host + ".");
        } catch (Exception e) {
            log.error(e.toString());
            if (sshSession != null) {
                sshSession.disconnect();
            }
        }
        return channelSftp;
    }

    /**
     * 功能描述：关闭SFTP连接
     */
    public void disconnect(ChannelSftp sftp) {
        // Closes the channel, then the SSH session opened in connect.
        sftp.disconnect();
        try {
            sftp.getSession().disconnect();
        } catch (JSchException e) {
            log.error(e.toString());
        }
    }

}
