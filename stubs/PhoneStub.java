/*
 * Stand-in for the phone app of the presentation remote, for runs on BlueCove's emulator. It finds
 * the server's serial service by its UUID, connects, sends each argument as one message with a
 * short pause between them (the server takes one read as one whole command), then closes.
 *
 * java -cp <classpath> -Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistryHost=localhost stubs/PhoneStub.java 1 0 4
 */
import java.io.OutputStream;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class PhoneStub {

	public static void main(String[] args) throws Exception {
		DiscoveryAgent agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
		String url = agent.selectService(new UUID("7C45BBBC55C011D9A1880050BAEB61CD", false),
				ServiceRecord.AUTHENTICATE_NOENCRYPT, false);
		if (url == null)
			throw new IllegalStateException("Service not found");
		System.out.println("Connecting to " + url);
		StreamConnection connection = (StreamConnection) Connector.open(url);
		OutputStream out = connection.openOutputStream();
		for (String command : args) {
			out.write(command.getBytes());
			out.flush();
			System.out.println("Sent: " + command);
			Thread.sleep(500);
		}
		out.close();
		connection.close();
		System.exit(0);
	}
}
