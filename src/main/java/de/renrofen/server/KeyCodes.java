/*
 * Lists the six commands in the order of BluetoothServer's codes.
 */
package de.renrofen.server;

public enum KeyCodes {
	PREVIOUS, NEXT, START, PAUSE, BLANK, FULLSCREEN
};
