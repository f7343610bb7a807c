package de.renrofen.server;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that shows the QR code with the device name under it.
 */
public class ImageContainer extends JPanel {

	private static final long serialVersionUID = 1L;

	static QRCodePanel barcodePanel;
	static ScanLabel scanLabel;

	public ImageContainer() {
		super(new BorderLayout());
		setBackground(Color.white);
		barcodePanel = new QRCodePanel(" ", 200, 200, 1);
		barcodePanel.setPreferredSize(new Dimension(200, 200));
		scanLabel = new ScanLabel();
		add(barcodePanel, BorderLayout.CENTER);
		add(scanLabel, BorderLayout.SOUTH);
	}

	/**
	 * Draws an image into a new ARGB image of the same size.
	 * 
	 * @param image
	 *            image to convert, loaded or not
	 * @return the converted image
	 */
	public static BufferedImage toBufferedImage(Image image) {
		// ImageIcon waits until a Toolkit image is fully loaded, so its size is known.
		image = new ImageIcon(image).getImage();
		BufferedImage bufferedImage = new BufferedImage(image.getWidth(null),
				image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bufferedImage.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return bufferedImage;
	}

	/**
	 * Centered label for the text under the QR code
	 */
	static class ScanLabel extends JLabel {

		private static final long serialVersionUID = 1L;

		ScanLabel() {
			setHorizontalAlignment(CENTER);
		}

		public void drawText(String text) {
			setText(text);
		}
	}
}
