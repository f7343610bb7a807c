/*
 * Starts BlueCove's emulator server on a free port, then checks the running program from outside
 * through shared static UI fields, the connection thread's stack and the text typed into a focused
 * field, with each phone running as a separate JVM. That text and the server's state carry over
 * from one test to the next.
 */
package de.renrofen.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.bluetooth.LocalDevice;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The program as main starts it, on BlueCove's emulator, with stubs/PhoneStub.java as the phone.
 * The tests run in name order: the last one stops the server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EmulatorTest {

	/**
	 * Free TCP port shared by the emulator's RMI server, this JVM's BlueCove properties and every
	 * phone process.
	 */
	static String port;
	/**
	 * Receives the key strokes the server types; its text grows across tests, first b, then bb.
	 */
	static JTextField focused = new JTextField(10);

	@BeforeClass
	public static void startProgram() throws Exception {
		// Port 0 gets a free port from the system; closing the socket frees it for the emulator
		// server.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = String.valueOf(socket.getLocalPort());
		}
		com.intel.bluetooth.rmi.Server.start(port);
		// Set before main so that BlueCove in this JVM uses the emulator at that port.
		System.setProperty("bluecove.stack", "emulator");
		System.setProperty("bluecove.emu.rmiRegistryHost", "localhost");
		System.setProperty("bluecove.emu.rmiRegistryPort", port);
		BtServerInterface.main(new String[0]);

		JFrame window = new JFrame("keys");
		window.add(focused);
		window.pack();
		window.setVisible(true);
		// requestFocus is asynchronous, so the wait keeps key strokes from arriving before the
		// field owns focus.
		focused.requestFocus();
		waitFor(focused::isFocusOwner);
	}

	@Test
	public void a_mainShowsDeviceNameAsQrCodeAndText() throws Exception {
		String name = LocalDevice.getLocalDevice().getFriendlyName();
		assertTrue(BtServerInterface.serverFrame.isShowing());
		assertEquals(name, ImageContainer.scanLabel.getText());

		QRCodePanel panel = ImageContainer.barcodePanel;
		int width = panel.getWidth(), height = panel.getHeight();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// Painting on the event thread into a buffer of the panel's laid-out size gives the pixels
		// on screen; decode throws if it finds no QR code.
		SwingUtilities.invokeAndWait(() -> panel.paint(image.getGraphics()));
		RGBLuminanceSource source = new RGBLuminanceSource(width, height,
				image.getRGB(0, 0, width, height, null, 0, width));
		assertEquals(name, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)))
				.getText());
	}

	@Test
	public void b_numbersBecomeKeyStrokes() throws Exception {
		Process phone = phone("x", "4", "6");
		waitFor(() -> BtServerFrame.statusBar.getText().contains("Connected"));
		assertEquals(0, phone.waitFor());
		waitFor(() -> !focused.getText().isEmpty());
		// Waits one more send interval so that an extra key stroke would show up before the exact
		// check.
		Thread.sleep(500);
		assertEquals("b", focused.getText());
	}

	@Test
	public void c_serverTakesNextDeviceAfterClose() throws Exception {
		assertEquals(0, phone("4").waitFor());
		waitFor(() -> focused.getText().equals("bb"));
		waitFor(() -> BtServerFrame.statusBar.getText().contains("Waiting"));
		// Exactly one startServer frame means the next client is accepted without a nested
		// startServer call.
		long depth = Arrays.stream(connectionThread().getStackTrace())
				.filter(frame -> frame.getMethodName().equals("startServer")).count();
		assertEquals(1, depth);
	}

	@Test
	public void d_stopServerEndsLoopAfterNextMessage() throws Exception {
		ConnectionThread thread = connectionThread();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		// Records any exception that ends the thread, which would otherwise only be printed.
		thread.setUncaughtExceptionHandler((t, e) -> failure.set(e));

		Process phone = phone("6", "6");
		waitFor(() -> BtServerFrame.statusBar.getText().contains("Connected"));
		thread.btServer.stopServer();
		assertEquals(0, phone.waitFor());
		thread.join(10000);
		assertFalse(thread.isAlive());
		assertNull(failure.get());
	}

	private static ConnectionThread connectionThread() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof ConnectionThread)
				return (ConnectionThread) t;
		return null;
	}

	/**
	 * Runs PhoneStub.java as a source-file program in a new JVM on this classpath, pointed at this
	 * port's emulator; its errors show in the test output.
	 */
	private static Process phone(String... commands) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "-Dbluecove.stack=emulator",
				"-Dbluecove.emu.rmiRegistryHost=localhost",
				"-Dbluecove.emu.rmiRegistryPort=" + port, "stubs/PhoneStub.java"));
		command.addAll(Arrays.asList(commands));
		return new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 50 ms for up to 600 tries, about 30 seconds, then asserts, so a timeout
		// fails the test.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}
}
