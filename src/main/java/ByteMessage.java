/*
 * Holds one protocol message: a type byte plus a body that is either written through a data output
 * stream into an in-memory buffer or read from a received byte array through a data input stream.
 * The constructor decides which side exists, so getBytes and getDataOutput need the type-only
 * constructor, reader needs the one taking bytes, and the no-argument constructor sets up neither.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ByteMessage {
	private ByteArrayOutputStream outBuffer;
	private ByteArrayInputStream inBuffer;
	public byte type;
	private DataOutputStream dataOut;
	private DataInputStream dataIn;

	public ByteMessage() {
		outBuffer = null;
		dataOut = null;
		inBuffer = null;
		dataIn = null;
	}

	public ByteMessage(byte type) {
		outBuffer = null;
		dataOut = null;
		inBuffer = null;
		dataIn = null;
		this.type = type;
		outBuffer = new ByteArrayOutputStream();
		dataOut = new DataOutputStream(outBuffer);
	}

	public ByteMessage(byte type, byte input[]) {
		outBuffer = null;
		dataOut = null;
		inBuffer = null;
		dataIn = null;
		this.type = type;
		inBuffer = new ByteArrayInputStream(input);
		dataIn = new DataInputStream(inBuffer);
	}

	public final byte[] getBytes() {
		return outBuffer.toByteArray();
	}

	public final DataInputStream reader() {
		return dataIn;
	}

	public final DataOutputStream getDataOutput() {
		return dataOut;
	}

	/**
	 * Closes whichever streams were created; an IOException from closing is ignored.
	 */
	public final void close() {
		try {
			if (dataIn != null) {
				dataIn.close();
			}
			if (dataOut != null) {
				dataOut.close();
			}
		} catch (IOException ex) {
		}
	}
}
