package de.renrofen.server;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Main window: the QR code with the device name, and the status bar at the bottom.
 */
public class BtServerFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	static StatusBar statusBar;

	public BtServerFrame(String title) {
		super(title);
		statusBar = new StatusBar("");
		add(new ImageContainer(), BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Sets the status bar to the given status code; safe to call from the server thread.
	 * 
	 * @param status
	 *            Server status as integer
	 * @see BluetoothServer
	 */
	public static void setStatusBarStatus(int status) {
		SwingUtilities.invokeLater(() -> statusBar.setStatus(status));
	}
}
