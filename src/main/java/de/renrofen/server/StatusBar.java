package de.renrofen.server;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * Label that shows the server status as a small icon and a short message.
 */
public class StatusBar extends JLabel {

	private static final long serialVersionUID = 1L;
	/**
	 * -1 is no status code, so the first setStatus call always sets an icon.
	 */
	int currentStatus = -1;

	public StatusBar(String msg) {
		super.setPreferredSize(new Dimension(100, 30));
		setMessage(msg);

		initProperties();

		// setStatus replaces the message text, so the msg given here is overwritten by the text
		// for status 1.
		setStatus(1);
	}

	/**
	 * Adds a message to the current statusbar
	 * 
	 * @param message
	 *            statusbar message
	 */
	private void setMessage(String message) {
		// The message is put into the HTML as is, so markup characters in it are interpreted by
		// the label.
		this.setText("<html><body><p>" + message + "</p></body></html>");
	}

	/**
	 * Initializes common properties
	 */
	private void initProperties() {
		Border paddingBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border border = BorderFactory.createLineBorder(Color.WHITE);
		setBorder(BorderFactory.createCompoundBorder(border, paddingBorder));

		setIconTextGap(10);
		setOpaque(true);
		setBackground(Color.white);
		setForeground(Color.black);
		setHorizontalAlignment(RIGHT);
		setHorizontalTextPosition(RIGHT);
	}

	/**
	 * Sets the server-status icon to the given status code
	 * 
	 * @param status
	 *            Server status as integer
	 * @see BluetoothServer
	 */
	public void setStatus(int status) {
		if (currentStatus != status) {
			ImageIcon icon = null;
			switch (status) {
			case 0: // offline
				icon = prepareImage("img/offline.png", 20, 20);
				setMessage("offline");
				break;

			case 1: // online
				icon = prepareImage("img/online.png", 20, 20);
				setMessage("Waiting for device to connect");
				break;

			case 2: // connected
				// The connected icon is wider than the other two: 35 by 20 instead of 20 by 20.
				icon = prepareImage("img/connected.png", 35, 20);
				setMessage("Connected to mobile device");
				break;

			// Any unknown code is shown as offline.
			default:
				icon = prepareImage("img/offline.png", 20, 20);
				setMessage("offline");
				break;
			}

			setIcon(icon);
		}
	}

	/**
	 * Tries to open an image file and resizes it to the given size.
	 * 
	 * @param imglocation
	 *            stringvalue that leads to the resource
	 * @param width
	 *            desired image width
	 * @param height
	 *            desired image height
	 * @return ImageIcon
	 */
	public ImageIcon prepareImage(String imglocation, int width, int height) {

		ImageIcon imageIcon = null;
		try {
			// A relative name resolves against this class's package, e.g.
			// de/renrofen/server/img/online.png.
			BufferedImage temp = ImageIO.read(getClass().getResource(
					imglocation));
			Image toolkitImage = Toolkit.getDefaultToolkit().createImage(
					temp.getSource());

			BufferedImage scaledImage = resize(
					ImageContainer.toBufferedImage(toolkitImage), width, height);

			imageIcon = new ImageIcon(scaledImage);
		} catch (IOException e) {
			System.out.println("could not open image");
		}
		return imageIcon;
	}

	/**
	 * Resizes a buffered image
	 * 
	 * @param image
	 *            image to resize
	 * @param width
	 *            desired width
	 * @param height
	 *            desired height
	 * @return resized image
	 */
	public static BufferedImage resize(BufferedImage image, int width,
			int height) {

		// TYPE_CUSTOM cannot be used to create a new BufferedImage, so ARGB is used and
		// transparency is kept.
		int type = image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB
				: image.getType();
		BufferedImage resizedImage = new BufferedImage(width, height, type);
		Graphics2D g = resizedImage.createGraphics();
		// Src copies the source pixels including alpha instead of blending them.
		g.setComposite(AlphaComposite.Src);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// Stretches to exactly width by height; the aspect ratio is not kept.
		g.drawImage(image, 0, 0, width, height, null);

		g.dispose();
		return resizedImage;
	}
}
