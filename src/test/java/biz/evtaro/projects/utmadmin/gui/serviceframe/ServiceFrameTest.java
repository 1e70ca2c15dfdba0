/*
 * Opens the service window for service 101 against a CoreServer started once for the class,
 * changes the IPTV tab and saves. It then reads both the server's service row and a newly opened
 * window to check that the values come back. The cost is typed with a comma and read back with a
 * dot, and a cost that is no number makes validate throw.
 */
package biz.evtaro.projects.utmadmin.gui.serviceframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.core.CoreServer;

/**
 * The IPTV service window against the core stand-in: changed values are saved and shown again on
 * reopening; a cost that is no number is refused.
 */
class ServiceFrameTest {

	private static CoreServer server;

	@BeforeAll
	static void connect() throws Exception {
		server = CoreServer.start(0);
		UrfaManagerImpl.getInstance().connect("127.0.0.1", server.getPort(), "admin", "admin");
	}

	@AfterAll
	static void disconnect() throws Exception {
		UrfaManagerImpl.getInstance().disconnect();
		server.stop();
	}

	@Test
	void changedServiceIsSavedAndReopenedWithItsValues() throws Exception {
		// The starting values come from the server's data for service 101: cost 9.9 and media
		// group 1001.
		ServiceFrame frame = new ServiceFrame(101);
		assertEquals("9.9", frame.iptvTab.getCostTextField());
		assertEquals(1001L, frame.iptvTab.getMediaGroup());
		// A comma decimal is accepted; after reopening it reads "12.5".
		frame.iptvTab.setCostTextField("12,5");
		frame.iptvTab.setChargeMethodComboBox(2);
		frame.iptvTab.setMediaGroup(1002);
		// save reports success as true, and the window is disposed before the server row is read.
		assertTrue(frame.save());
		frame.dispose();
		// A group service carries no media content.
		assertEquals("0", server.getData().find("service", "id", 101).get("media_content"));

		ServiceFrame reopened = new ServiceFrame(101);
		assertEquals("12.5", reopened.iptvTab.getCostTextField());
		assertEquals(2, reopened.iptvTab.getChargeMethodComboBox());
		assertEquals(1002L, reopened.iptvTab.getMediaGroup());
		assertEquals(0, reopened.iptvTab.getMediaContent());

		reopened.iptvTab.setCostTextField("twelve");
		// validate refuses the text with IllegalArgumentException instead of accepting it.
		assertThrows(IllegalArgumentException.class, () -> reopened.iptvTab.validate(reopened));
		reopened.dispose();
	}
}
