import javax.microedition.rms.RecordStore;

/**
 * Record store helper: one RecordStore per name, holding its bytes in record 1.
 */
public final class Rms {

	/** The bytes saved under the name, or null when there are none. */
	public static byte[] load(String name) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, false);
			return rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
		} catch (Exception e) {
			return null;
		} finally {
			close(rs);
		}
	}

	public static byte[] readRecord(String name) {
		return load(name);
	}

	/** Saves the bytes as record 1 of the store, creating it when needed. */
	public static void save(String name, byte[] data) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, true);
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(rs);
		}
	}

	public static void writeRecord(String name, byte[] data) {
		save(name, data);
	}

	private static void close(RecordStore rs) {
		try {
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}
}
