package biz.evtaro.utmutils.utils.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.core.CoreServer;
import stubs.core.Row;
import stubs.core.TrayMessageFunctions;
import stubs.update.Updater;

/**
 * The tray's update check: a package whose files match its md5list is unpacked and its updater
 * run; one with a wrong checksum is refused and, as the tray settings ask, reported to the
 * administrator.
 */
class UpdateTest {

	/** Runs the update as the tray does, in a JVM of its own, since the tray exits after it. */
	public static class Run {
		public static void main(String[] args) {
			Update.main(args[0]);
		}
	}

	@Test
	void aGoodPackageIsCheckedAndItsUpdaterRun(@TempDir Path temp) throws Exception {
		Path dir = Files.createDirectory(temp.resolve("tray home")); // an installation folder with a space
		CoreServer.start(0).stop(); // writes the stand-in's update package
		String url = new File(TrayMessageFunctions.UPDATE_DIR, TrayMessageFunctions.PACKAGE).toURI().toString();
		Process tray = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), Run.class.getName(), url).directory(dir.toFile())
				.redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
		assertTrue(tray.waitFor(30, TimeUnit.SECONDS));
		File done = dir.resolve("tmp/" + Updater.DONE).toFile();
		for (long end = System.currentTimeMillis() + 20000; !done.exists() && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		assertEquals(List.of(dir.toFile().getCanonicalPath()), Files.readAllLines(done.toPath()));
	}

	@Test
	void aWrongChecksumIsRefusedAndReportedToTheAdministrator(@TempDir Path dir) throws Exception {
		CoreServer server = CoreServer.start(0);
		server.getData().insert("tray_setting", new Row().set("name", "admin_error_report").set("value", "1"));
		File zip = dir.resolve("bad.zip").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("updater.jar"));
			out.write("not the one listed".getBytes());
			out.putNextEntry(new ZipEntry("md5list"));
			out.write("0123456789abcdef0123456789abcdef  ./updater.jar\n".getBytes());
		}
		UrfaManagerImpl.getInstance().connect("127.0.0.1", server.getPort(), "alice", "alice");
		try {
			Update.run(); // reads the tray settings; they announce no update
			Update.tmpDir = dir.resolve("tmp").toString();
			Update.main(zip.toURI().toString());
		} finally {
			Update.tmpDir = "tmp";
			UrfaManagerImpl.getInstance().disconnect();
			server.stop();
		}
		assertTrue(dir.resolve("tmp/md5list").toFile().exists());
		assertFalse(dir.resolve("tmp/" + Updater.DONE).toFile().exists());
		Row report = server.getData().find("message", "subject", "Updater error");
		assertEquals("MD5 checksum for file /updater.jar is incorrect", report.get("message"));
		assertEquals("0", report.get("to_user"));
	}
}
