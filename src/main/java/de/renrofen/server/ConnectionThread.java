package de.renrofen.server;

/**
 * waits for incoming connection and listens while connected
 */
class ConnectionThread extends Thread {
	BtServerFrame serverFrame;
	BluetoothServer btServer;
	int btCurrentStatus;

	public ConnectionThread(BluetoothServer server, BtServerFrame frame) {
		serverFrame = frame;
		btServer = server;
		btCurrentStatus = -1;
	}

	/**
	 * startServer blocks on accept and read, so it runs here instead of on the main thread.
	 */
	public void run() {
		btServer.startServer();
	}
}
