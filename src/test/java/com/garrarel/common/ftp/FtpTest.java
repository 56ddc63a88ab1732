package com.garrarel.common.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Both FTP clients against one Apache FtpServer on 127.0.0.1 port 21, the port they use. */
public class FtpTest {
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Holds a CR LF pair and a byte of 255, so a text-mode transfer or a mishandled high byte
	 * would change the downloaded copy.
	 */
	private static final byte[] DATA = { 0, 1, 2, 13, 10, (byte) 255 };
	private static FtpServer ftpServer;
	private static File home;
	private static File source;

	@BeforeClass
	public static void startServer() throws Exception {
		home = folder.newFolder("home");
		source = folder.newFile("source.bin");
		Files.write(source.toPath(), DATA);
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		listenerFactory.setPort(21);
		FtpServerFactory serverFactory = new FtpServerFactory();
		serverFactory.addListener("default", listenerFactory.createListener());
		BaseUser user = new BaseUser();
		user.setName("user");
		user.setPassword("secret");
		user.setHomeDirectory(home.getPath());
		// Without WritePermission the user could not make directories or upload.
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		serverFactory.getUserManager().save(user);
		ftpServer = serverFactory.createServer();
		ftpServer.start();
	}

	@AfterClass
	public static void stopServer() {
		ftpServer.stop();
	}

	@Test
	public void ftpFileClientTransfersFiles() throws Exception {
		FtpFileClient ftpFileClient = new FtpFileClient();
		assertTrue(ftpFileClient.connectServer("127.0.0.1", "user", "secret"));
		assertTrue(ftpFileClient.mkDir("one"));
		// Fails because the parent "a" does not exist.
		assertFalse(ftpFileClient.mkDir("a/b"));
		assertTrue(ftpFileClient.cd("one"));
		assertTrue(ftpFileClient.uploadFile(source.getPath(), "f.bin"));
		assertEquals(Collections.singletonList("f.bin"), ftpFileClient.getFileList("."));
		File target = new File(folder.getRoot(), "one.bin");
		assertFalse(ftpFileClient.downloadFile("missing.bin", target.getPath()));
		// A failed download must not leave an empty local file behind.
		assertFalse(target.exists());
		assertTrue(ftpFileClient.downloadFile("f.bin", target.getPath()));
		assertArrayEquals(DATA, Files.readAllBytes(target.toPath()));
		assertTrue(ftpFileClient.closeServer());
		assertFalse(new FtpFileClient().connectServer("127.0.0.1", "user", "wrong"));
	}

	@Test
	public void ftpUtilsTransfersFiles() throws Exception {
		// Made directly on disk, as this test exercises FtpUtils without a mkdir step.
		new File(home, "two").mkdir();
		assertFalse(new FtpUtils().connectServer("127.0.0.1", "user", "wrong"));
		FtpUtils ftpUtils = new FtpUtils();
		// Binary transfer type, so the CR LF bytes in DATA come back unchanged.
		assertTrue(ftpUtils.connectServer("127.0.0.1", "user", "secret", FTPClient.BINARY_FILE_TYPE));
		assertFalse(ftpUtils.cd("missing"));
		assertTrue(ftpUtils.cd("two"));
		// Uploading into a subdirectory that does not exist fails.
		assertFalse(ftpUtils.uploadFile(source.getPath(), "nope/y.bin"));
		assertTrue(ftpUtils.uploadFile(source.getPath(), "g.bin"));
		assertEquals(Collections.singletonList("g.bin"), ftpUtils.listFiles());
		File target = new File(folder.getRoot(), "two.bin");
		assertFalse(ftpUtils.downloadFile("missing.bin", target.getPath()));
		assertFalse(target.exists());
		assertTrue(ftpUtils.downloadFile("g.bin", target.getPath()));
		assertArrayEquals(DATA, Files.readAllBytes(target.toPath()));
		assertTrue(ftpUtils.closeServer());
	}
}
