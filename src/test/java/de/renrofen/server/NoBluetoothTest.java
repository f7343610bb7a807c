/*
 * Checks that main and startServer fall back to the offline state when BlueCove has no stack.
 */
package de.renrofen.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Runs without the emulator: BlueCove finds no usable stack here.
 */
public class NoBluetoothTest {

	@Test
	public void mainShowsErrorScreenInsteadOfServer() throws Exception {
		BtServerInterface.main(new String[0]);
		// The empty task returns only after the event queue has run everything main queued before
		// it.
		SwingUtilities.invokeAndWait(() -> {
		});

		assertTrue(BtServerInterface.notificationScreen.isShowing());
		assertFalse(BtServerInterface.serverFrame.isShowing());
		assertTrue(BtServerFrame.statusBar.getText().contains("offline"));
		for (Thread thread : Thread.getAllStackTraces().keySet())
			assertFalse(thread instanceof ConnectionThread);
	}

	@Test
	public void serverStaysOfflineWhenServiceCannotOpen() throws Exception {
		// Sets up the static status bar that the assertion below reads.
		new BtServerFrame("");
		assertFalse(new BluetoothServer().startServer());
		SwingUtilities.invokeAndWait(() -> {
		});
		assertTrue(BtServerFrame.statusBar.getText().contains("offline"));
	}
}
