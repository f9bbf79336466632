package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Stand-in for the phone's SMS service. MicroEmulator opens "sms://..." through the class
 * org.microemu.cldc.sms.Connection; this one comes before microemu-jsr-120's no-op on the
 * classpath. Each sent message is kept in {@link #sent} and printed as "SMS to address: text".
 * A send to a missing address, or one whose number is empty or not digits, fails. {@link #open}
 * counts the connections opened and not closed yet.
 */
public final class Connection implements MessageConnection, ConnectionImplementation {

	/** The TextMessages sent so far, oldest first. */
	public static final Vector sent = new Vector();

	/** Connections opened and not closed yet. */
	public static int open;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		open++;
		return this;
	}

	public Message newMessage(String type) {
		return TEXT_MESSAGE.equals(type) ? new Text() : null;
	}

	public Message newMessage(String type, String address) {
		Message m = newMessage(type);
		if (m != null) {
			m.setAddress(address);
		}
		return m;
	}

	public void send(Message msg) throws IOException {
		String a = msg.getAddress();
		if (a == null || !isNumber(a.startsWith("sms://") ? a.substring(6) : a)) {
			throw new IOException("SMS address refused: " + a);
		}
		String text = ((TextMessage) msg).getPayloadText();
		sent.addElement(msg);
		System.out.println("SMS to " + a + ": " + text);
	}

	/** Whether s is "+"? digits, with an optional ":port" after them. */
	private static boolean isNumber(String s) {
		int i = s.startsWith("+") ? 1 : 0;
		int start = i;
		while (i < s.length() && Character.isDigit(s.charAt(i))) {
			i++;
		}
		return i > start && (i == s.length() || s.charAt(i) == ':');
	}

	public int numberOfSegments(Message msg) {
		return 1;
	}

	public Message receive() throws IOException {
		throw new IOException("SMS receive not supported");
	}

	public void setMessageListener(MessageListener l) {
	}

	public void close() {
		open--;
	}

	/** A text message: address and payload text. */
	static final class Text implements TextMessage {
		private String address;
		private String text;

		public String getAddress() {
			return address;
		}

		public void setAddress(String a) {
			address = a;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String t) {
			text = t;
		}

		public Date getTimestamp() {
			return null;
		}
	}
}
