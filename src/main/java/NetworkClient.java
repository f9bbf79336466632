/*
 * Singleton client for the game's socket connection. connect starts a background thread for the
 * host, send only queues a message on the event pump, and writeMessage frames each message onto
 * the socket as a type byte, a two-byte length and the body. Once encrypted is set, every outgoing
 * byte is XORed with the session key and incoming bytes are decoded through decrypt, each
 * direction with its own cycling key position. closeAll drops the key, resets both positions and
 * the connection flags, and closes socket and streams; the static helpers expose private state and
 * operations to other classes in the package.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class NetworkClient {
	private static NetworkClient instance = new NetworkClient();
	private DataOutputStream dataOut;
	public DataInputStream in;
	public NetworkManager handler;
	private SocketConnection socket;
	public boolean connected;
	public boolean connecting;
	private final EventPump pump = new EventPump(this);
	private Thread connectThread;
	public Thread thread;
	public int bytesSent;
	public int bytesReceived;
	boolean encrypted;
	public byte key[] = null;
	/**
	 * Separate positions let reads and writes each walk through the key independently of the other
	 * direction.
	 */
	private byte readKeyPos;
	private byte writeKeyPos;
	long lastActivity;
	public static boolean ready;
	static boolean timedOut;

	public static NetworkClient getInstance() {
		return instance;
	}

	public final boolean isConnected() {
		return connected;
	}

	public final void setListener(NetworkManager listener) {
		handler = listener;
	}

	public final void connect(String host) {
		System.out.println("connect to " + host);
		// Returns quietly while a connection exists or is being made, so repeated calls start only
		// one connect thread.
		if (connected || connecting) {
			return;
		}
		// Each new connection starts unencrypted and without a socket; the holder thread is left
		// to fill them in.
		encrypted = false;
		socket = null;
		connecting = true;
		connectThread = new Thread(new ClientHolder(this, host));
		connectThread.start();
	}

	public final void send(ByteMessage message) {
		pump.enqueue(message);
	}

	/**
	 * Synchronized on this client, so two callers cannot interleave the bytes of their frames on
	 * the shared stream.
	 */
	private synchronized void writeMessage(ByteMessage message) {
		byte raw[] = message.getBytes();
		try {
			if (encrypted) {
				dataOut.writeByte(encrypt(message.type));
			} else {
				dataOut.writeByte(message.type);
			}
			if (raw != null) {
				int length = raw.length;
				// Encrypted mode sends the length as two separately encrypted bytes, high byte
				// first, matching writeShort's big-endian order; a 300-byte body gives 0x01 then
				// 0x2C before XOR.
				if (encrypted) {
					byte highByte = encrypt((byte) (length >> 8));
					dataOut.writeByte(highByte);
					byte lowByte = encrypt((byte) length);
					dataOut.writeByte(lowByte);
				} else {
					dataOut.writeShort(length);
				}
				if (encrypted) {
					// The body is encrypted in place inside the array from getBytes, which
					// toByteArray returns as a new copy, so the message's own buffer is not
					// changed.
					for (int i = 0; i < raw.length; i++) {
						raw[i] = encrypt(raw[i]);
					}
				}
				dataOut.write(raw);
				bytesSent += 5 + raw.length;
			} else {
				dataOut.writeShort(0);
				bytesSent += 5;
			}
			dataOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// XORs the byte with the session key, cycling through it for outgoing data
	private byte encrypt(byte msg) {
		// With a 4-byte key the write position runs 0, 1, 2, 3 and the modulo then brings it back
		// to 0.
		byte result = (byte) (key[writeKeyPos++] & 0xff ^ msg & 0xff);
		if (writeKeyPos >= key.length) {
			writeKeyPos %= key.length;
		}
		return result;
	}

	public final void disconnect() {
		closeAll();
	}

	private void closeAll() {
		// Clearing the key and both positions means a later session's key is applied from position
		// 0 in each direction.
		key = null;
		readKeyPos = 0;
		writeKeyPos = 0;
		ready = false;
		try {
			connected = false;
			connecting = false;
			if (socket != null) {
				socket.close();
				socket = null;
			}
			if (dataOut != null) {
				dataOut.close();
				dataOut = null;
			}
			if (in != null) {
				in.close();
				in = null;
			}
			thread = null;
			System.gc();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	static SocketConnection getSocket(NetworkClient client) {
		return client.socket;
	}

	static void setSocket(NetworkClient client, SocketConnection connection) {
		client.socket = connection;
	}

	static void setDataOut(NetworkClient client, DataOutputStream stream) {
		client.dataOut = stream;
	}

	static EventPump getPump(NetworkClient client) {
		return client.pump;
	}

	static void writeMessage(NetworkClient client, ByteMessage message) {
		client.writeMessage(message);
	}

	static void closeAll(NetworkClient client) {
		client.closeAll();
	}

	// XORs the byte with the session key, cycling through it for incoming data
	static byte decrypt(NetworkClient client, byte msg) {
		// Same XOR as encrypt but advances the read position; with a 4-byte key a fifth byte
		// received is decoded with key[0] again.
		byte result = (byte) (client.key[client.readKeyPos++] & 0xff ^ msg & 0xff);
		if (client.readKeyPos >= client.key.length) {
			client.readKeyPos %= client.key.length;
		}
		return result;
	}
}
