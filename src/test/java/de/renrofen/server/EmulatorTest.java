package de.renrofen.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.net.ServerSocket;

import javax.bluetooth.LocalDevice;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The program as main starts it, on BlueCove's emulator.
 */
public class EmulatorTest {

	static String port;

	@BeforeClass
	public static void startProgram() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			port = String.valueOf(socket.getLocalPort());
		}
		com.intel.bluetooth.rmi.Server.start(port);
		System.setProperty("bluecove.stack", "emulator");
		System.setProperty("bluecove.emu.rmiRegistryHost", "localhost");
		System.setProperty("bluecove.emu.rmiRegistryPort", port);
		BtServerInterface.main(new String[0]);
	}

	@Test
	public void a_mainShowsDeviceNameAsQrCodeAndText() throws Exception {
		String name = LocalDevice.getLocalDevice().getFriendlyName();
		assertTrue(BtServerInterface.serverFrame.isShowing());
		assertEquals(name, ImageContainer.scanLabel.getText());

		QRCodePanel panel = ImageContainer.barcodePanel;
		int width = panel.getWidth(), height = panel.getHeight();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> panel.paint(image.getGraphics()));
		RGBLuminanceSource source = new RGBLuminanceSource(width, height,
				image.getRGB(0, 0, width, height, null, 0, width));
		assertEquals(name, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)))
				.getText());
	}

}
