/*
 * Static helpers: reading a length-prefixed byte block from a message, replacing substrings,
 * grouping digits with dots, loading an image without throwing, and starting an SMS send on its
 * own thread.
 */
import javax.microedition.lcdui.Image;

public final class MiscUtil {

	public static byte[] readBytes(final ByteMessage byteMessage) {
		try {
			final int length = byteMessage.reader().readInt();
			// A negative length or one larger than the bytes left gives null, as does any
			// exception.
			if (length < 0 || length > byteMessage.reader().available()) {
				return null;
			}
			final byte[] array = new byte[length];
			byteMessage.reader().read(array);
			return array;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String replaceAll(String s, final String oldValue, final String newValue) {
		final StringBuffer stringBuffer = new StringBuffer();
		int index = 0;
		while ((index = s.indexOf(oldValue)) != -1) {
			stringBuffer.append(new StringBuffer(String.valueOf(s.substring(0, index))).append(newValue).toString());
			s = s.substring(index + oldValue.length());
		}
		stringBuffer.append(s);
		return stringBuffer.toString();
	}

	public static String formatThousands(final String s) {
		String s2 = "";
		for (int i = s.length() - 1; i >= 0; --i) {
			// Puts a dot before every third digit counted from the right, so "1234567" becomes
			// "1.234.567".
			if ((s.length() - 1 - i) % 3 == 0 && s.length() - 1 - i > 0) {
				s2 = new StringBuffer(String.valueOf(s.charAt(i))).append(".").append(s2).toString();
			}
			else {
				s2 = new StringBuffer(String.valueOf(s.charAt(i))).append(s2).toString();
			}
		}
		return s2;
	}

	public static Image loadImage(final String s) {
		try {
			return Image.createImage(s);
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println(new StringBuffer("File '").append(s).append("' not found!").toString());
			// Callers get null for a missing image and must check for it.
			return null;
		}
	}

	public static void sendSms(final String s, final short destAddr) {
		final String s2 = new StringBuffer("sms://").append(destAddr).toString();
		// Sending runs on a new thread, with one task for success and one for failure.
		new Thread(new SmsSender(s2, s, new SmsSentAction(), new SendFailedAction())).start();
	}
}
