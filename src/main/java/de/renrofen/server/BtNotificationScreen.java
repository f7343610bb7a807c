package de.renrofen.server;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Small window that tells the user no Bluetooth device was found; closing it ends the program.
 */
public class BtNotificationScreen extends JFrame {

	private static final long serialVersionUID = 1L;

	public BtNotificationScreen(String title) {
		super(title);
		JLabel message = new JLabel("No Bluetooth device found.");
		message.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		add(message);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
	}
}
