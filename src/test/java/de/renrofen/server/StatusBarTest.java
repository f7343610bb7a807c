/*
 * Checks the text and icon size for each status code on one reused bar.
 */
package de.renrofen.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StatusBarTest {

	@Test
	public void eachStatusShowsItsMessageAndIcon() {
		StatusBar bar = new StatusBar("");
		check(bar, 0, "offline", 20);
		check(bar, 1, "Waiting for device to connect", 20);
		// The connected icon is wider than the others, 35 by 20.
		check(bar, 2, "Connected to mobile device", 35);
		// An unknown code such as 7 shows the offline text and a 20-pixel icon.
		check(bar, 7, "offline", 20);
	}

	private static void check(StatusBar bar, int status, String message, int iconWidth) {
		bar.setStatus(status);
		assertTrue(bar.getText(), bar.getText().contains(message));
		assertEquals(iconWidth, bar.getIcon().getIconWidth());
		assertEquals(20, bar.getIcon().getIconHeight());
	}
}
