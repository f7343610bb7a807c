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
	 * startServer blocks on accept and read, so it runs here instead of on the main thread. After
	 * each reset it runs again, until the server is stopped or cannot open its service.
	 */
	public void run() {
		while (btServer.startServer() && btServer.run)
			;
	}
}
