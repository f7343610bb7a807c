/*
 * Program entry point: builds the server window and an error window, reads the local Bluetooth
 * adapter's friendly name and shows it as a QR code and as text so a client can find this server.
 * It then creates the server and starts a ConnectionThread to run it. If the adapter cannot be
 * read, the error window is shown, the status bar is set to offline and no thread is started.
 */
package de.renrofen.server;

import java.awt.Robot;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.LocalDevice;
import javax.swing.JFrame;

public class BtServerInterface {

	static BtServerFrame serverFrame;
	static BtNotificationScreen notificationScreen;
	static int btCurrentStatus = -1;
	static Robot robot;
	final int PREVIOUS = 0;
	final int NEXT = 1;
	final int BLANK = 4;
	static String localDeviceName;

	public static void main(String[] args) {

		serverFrame = new BtServerFrame("BluetoothPresenter: Server");
		serverFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		notificationScreen = new BtNotificationScreen("Blueooth Error");

		BluetoothServer btServer = null;
		LocalDevice localDevice = null;
		localDeviceName = "";
		ConnectionThread connectionThread = null;

		try {
			localDevice = LocalDevice.getLocalDevice();
			localDeviceName = localDevice.getFriendlyName();
			serverFrame.setVisible(true);

			// The QR code encodes the adapter's friendly name.
			ImageContainer.barcodePanel.setData(localDeviceName);
			ImageContainer.scanLabel.drawText(localDeviceName);

			System.out.println("Address: " + localDevice.getBluetoothAddress());
			System.out.println("Name: " + localDevice.getFriendlyName());

			btServer = new BluetoothServer();
			connectionThread = new ConnectionThread(btServer, serverFrame);

		} catch (BluetoothStateException e1) {
			e1.printStackTrace();
			localDeviceName = "No Bluetooth Device found";
			System.out
					.println("Server could not start because of bluetooth exception");
			notificationScreen.setVisible(true);
			BtServerFrame.setStatusBarStatus(0);
		} catch (Exception e2) {
			System.out.println("Server could not start");
		}

		// Stays null when an exception is thrown before the thread is created, so no server runs.
		if (connectionThread != null)
			connectionThread.start();
	}
}
