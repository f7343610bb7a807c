/*
 * Runs a Bluetooth serial-port service that turns short numeric messages from a connected client
 * into key presses on this computer through an AWT Robot. startServer opens the service, blocks
 * until one client connects, then reads text chunks, parses each one as an integer and passes
 * codes 0 to 5 to commandReceived. The status moves from OFFLINE to ONLINE to CONNECTED and is
 * pushed to BtServerFrame at each step. On an I/O failure or end of stream, restart shuts down the
 * BlueCove stack and returns true so that the caller calls startServer again.
 */
package de.renrofen.server;

import com.intel.bluetooth.BlueCoveImpl;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.bluetooth.RemoteDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

public class BluetoothServer {

	/*
	 * BTPRESENTER COMMANDS
	 */
	final int PREVIOUS = 0;
	/**
	 * Codes follow the order of KeyCodes, so a client that sends the text "1" selects NEXT.
	 */
	final int NEXT = 1;
	final int START = 2;
	final int PAUSE = 3;
	final int BLANK = 4;
	final int FULLSCREEN = 5;

	/**
	 * Exclusive upper bound for valid commands, checked before dispatch.
	 */
	final int SIGNAL_COUNT = 6;

	/**
	 * Status values are passed to BtServerFrame.setStatusBarStatus, which StatusBar.setStatus maps
	 * to an icon and message.
	 */
	public final int OFFLINE = 0;
	public final int ONLINE = 1;
	public final int CONNECTED = 2;
	/*
	 * ************************** END BTPRESENTER COMMANDS
	 */

	static Robot robot;

	/**
	 * Cleared by stopServer and checked before each read, so a read already blocked still
	 * completes first.
	 */
	boolean run;
	private int status;

	/**
	 * Each press is followed by its release so the focused application sees one keystroke. The
	 * caller passes only 0 to 5.
	 */
	private void commandReceived(int command) {
		switch (command) {
		case PREVIOUS:
			robot.keyPress(KeyEvent.VK_LEFT);
			robot.keyRelease(KeyEvent.VK_LEFT);
			System.out.println("Pressed key: ARROW LEFT\n");
			break;
		case NEXT:
			robot.keyPress(KeyEvent.VK_RIGHT);
			robot.keyRelease(KeyEvent.VK_RIGHT);
			System.out.println("Pressed key: ARROW RIGHT\n");
			break;
		case START:
			robot.keyPress(KeyEvent.VK_F5);
			robot.keyRelease(KeyEvent.VK_F5);
			System.out.println("Pressed key: F5\n");
			break;
		case PAUSE:
			robot.keyPress(KeyEvent.VK_PAUSE);
			robot.keyRelease(KeyEvent.VK_PAUSE);
			System.out.println("Pressed key: PAUSE\n");
			break;
		case BLANK:
			robot.keyPress(KeyEvent.VK_B);
			robot.keyRelease(KeyEvent.VK_B);
			System.out.println("Pressed key: B\n");
			break;
		case FULLSCREEN:
			robot.keyPress(KeyEvent.VK_F11);
			robot.keyRelease(KeyEvent.VK_F11);
			System.out.println("Pressed key: F11\n");
		}
	}

	/**
	 * 
	 * @return status as an integer
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Stops the server
	 */
	public void stopServer() {
		run = false;
	}

	/**
	 * If an error occurred this method will try to reset the server
	 */
	private boolean restart() {
		// Shuts down the BlueCove stack; ConnectionThread then opens the service again on the same
		// thread unless the server was stopped.
		BlueCoveImpl.shutdown();
		return true;
	}

	// bluetooth vars
	StreamConnectionNotifier streamConnNotifier;
	StreamConnection connection;
	RemoteDevice dev;

	InputStream inStream;
	BufferedReader bReader;

	/**
	 * Opens the server, waits for a client and forwards received commands
	 */
	public boolean startServer() {
		// Reset on every attempt, including each retry after restart.
		status = OFFLINE;
		BtServerFrame.setStatusBarStatus(status);
		run = true;
		// Service UUID and name for a serial-port profile service; authenticate=true requires an
		// authenticated link.
		String connectionString = "btspp://localhost:7C45BBBC55C011D9A1880050BAEB61CD;name=serialconn;authenticate=true";
		streamConnNotifier = null;
		try {
			streamConnNotifier = (StreamConnectionNotifier) Connector
					.open(connectionString);
			System.out
					.println("\nServer Started. Waiting for clients to connect...");
		} catch (IOException e1) {

			e1.printStackTrace();
			System.out.println("Could not open stream...");
			// Returning false ends ConnectionThread's loop, so a failed open is not retried.
			return false;
		}
		status = ONLINE;
		BtServerFrame.setStatusBarStatus(status);
		connection = null;
		try {
			// Blocks until a client connects.
			connection = streamConnNotifier.acceptAndOpen();
		} catch (IOException e) {
			System.out.println("Could not open client port...");
			e.printStackTrace();
			return restart();
		}

		dev = null;
		try {
			dev = RemoteDevice.getRemoteDevice(connection);
		} catch (IOException e) {
			System.out.println("Could not get remote device...");
			e.printStackTrace();
			return restart();
		}
		System.out.println("Remote device address: "
				+ dev.getBluetoothAddress());
		System.out.println("Fetching address...");

		inStream = null;
		try {
			inStream = connection.openInputStream();
		} catch (IOException e) {
			System.out.println("Could not open input stream...");
			e.printStackTrace();
			return restart();
		}
		System.out.println("InPutStream created...");
		status = CONNECTED;
		BtServerFrame.setStatusBarStatus(status);
		bReader = new BufferedReader(new InputStreamReader(inStream));
		System.out.println("BufferedReader created...");

		String bluetoothReceived = "";
		// Reading data
		while (run) {
			// One read returns up to 32 chars, so "1" and "2" arriving together give "12", which
			// the range check rejects.
			char[] readBuffer = new char[32];
			System.out.println("Server listens ... ");

			int charsRead = 0;
			try {
				charsRead = bReader.read(readBuffer, 0, readBuffer.length);
				// -1 means the client closed the stream, so the server resets and waits for a new
				// client.
				if (charsRead == -1)
					return restart();
			} catch (IOException e) {
				e.printStackTrace();
				return restart();
			}
			System.out.print("Data read: ");

			bluetoothReceived = new String(readBuffer);
			// Keeps only the chars actually read. Without it the trailing '\0' chars make parseInt
			// fail.
			bluetoothReceived = bluetoothReceived.substring(0, charsRead);
			System.out.print(bluetoothReceived + "\n");

			// Text that is not a number counts as -1, which the check below reports.
			int command;
			try {
				command = Integer.parseInt(bluetoothReceived);
			} catch (NumberFormatException e) {
				command = -1;
			}

			if (command >= SIGNAL_COUNT || command < 0)
				System.out.println("Command can not be parsed");
			else {
				System.out.println("Command parsed and sent to Robot: ");
				commandReceived(command);
				bluetoothReceived = "";
			}
		}
		// Reached only after stopServer, and ConnectionThread then stops because run is false.
		return true;
	}

	/**
	 * Initializing the Robot
	 */
	public BluetoothServer() {
		try {
			// robot is static, so the Robot built by the most recent constructor serves every
			// instance.
			robot = new Robot();
		} catch (AWTException e1) {
			e1.printStackTrace();
		}
	}
}
