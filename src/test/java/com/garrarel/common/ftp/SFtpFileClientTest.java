/*
 * Starts an Apache SSHD server with a generated host key, one accepted password and an SFTP
 * subsystem rooted in a temporary folder. user.home is pointed at another temporary folder, so the
 * client finds no known_hosts entry and connect yields null. After the server's key is written
 * there, the same client connects, uploads, lists, downloads and disconnects. The original
 * user.home and the server are restored and stopped in finally.
 */
package com.garrarel.common.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.nio.file.Files;
import java.security.PublicKey;
import java.util.Collections;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SFtpFileClientTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void sftpTransfersFilesWhenTheHostKeyIsKnown() throws Exception {
		SshServer sshServer = SshServer.setUpDefaultServer();
		sshServer.setHost("127.0.0.1");
		sshServer.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		sshServer.setPasswordAuthenticator((pUser, pPassword, pSession) -> "secret".equals(pPassword));
		sshServer.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		sshServer.setFileSystemFactory(new VirtualFileSystemFactory(folder.newFolder("root").toPath()));
		sshServer.start();
		String strUserHome = System.getProperty("user.home");
		try {
			File userHome = folder.newFolder("home");
			// SFtpFileClient looks up the host key under the current user.home, which the later
			// steps depend on.
			System.setProperty("user.home", userHome.getPath());
			SFtpFileClient sftpFileClient = new SFtpFileClient();
			// no known_hosts entry for the server's key
			assertNull(sftpFileClient.connect("127.0.0.1", sshServer.getPort(), "user", "secret"));

			// The provider generates its key pair on first load, and that public key is the one
			// written to known_hosts.
			PublicKey publicKey = sshServer.getKeyPairProvider().loadKeys(null).iterator().next().getPublic();
			new File(userHome, ".ssh").mkdir();
			// A host on a port other than 22 is written as "[host]:port" in known_hosts.
			Files.writeString(new File(userHome, ".ssh/known_hosts").toPath(),
					"[127.0.0.1]:" + sshServer.getPort() + " " + PublicKeyEntry.toString(publicKey) + "\n");
			ChannelSftp channelSftp = sftpFileClient.connect("127.0.0.1", sshServer.getPort(), "user", "secret");
			File source = folder.newFile("source.bin");
			byte[] bData = { 0, 1, 2, (byte) 255 };
			Files.write(source.toPath(), bData);
			// The file lands in /d under its local name, as the listing below expects.
			sftpFileClient.upload("/", "d", source.getPath(), channelSftp);
			assertTrue(sftpFileClient.listFiles("/d", channelSftp).toString().contains("source.bin"));
			File target = new File(folder.getRoot(), "target.bin");
			sftpFileClient.download("/d", "source.bin", target.getPath(), channelSftp);
			assertArrayEquals(bData, Files.readAllBytes(target.toPath()));
			// A missing remote file throws SftpException and leaves no local target.
			assertThrows(SftpException.class, () -> sftpFileClient.download("/d", "missing.bin", target.getPath(), channelSftp));
			assertFalse(target.exists());
			sftpFileClient.disconnect(channelSftp);
			// disconnect closes the session as well as the channel.
			assertFalse(channelSftp.getSession().isConnected());
		} finally {
			System.setProperty("user.home", strUserHome);
			sshServer.stop();
		}
	}
}
