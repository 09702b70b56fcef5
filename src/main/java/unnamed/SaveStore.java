/*
 * Persists one PayInfo per store name in record 1 of an RMS record store. writeSave and readSave
 * share one field order: an int status, followed by the remaining fields only when that status is
 * below the status argument. Both open the store through openStore and close it in a finally
 * block. readSave returns null when the store cannot be opened, holds no record, or a read fails.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class SaveStore {
	/**
	 * Creates the store if it is missing, with AUTHMODE_ANY and write access; any failure is
	 * printed and null is returned.
	 */
	private static RecordStore openStore(String suffix1, String suffix2, String suffix3,
			String suffix4, int status) {
		RecordStore store = null;

		try {
			String storeName = buildStoreName(suffix1, suffix2, suffix3, suffix4, status);
			store = RecordStore.openRecordStore(storeName, true,
					RecordStore.AUTHMODE_ANY, true);
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		return store;
	}

	/**
	 * Example: suffix1 "a", suffix2 "b", suffix3 null and status 3 give "dcnab003"; suffix4 does
	 * not affect the result.
	 */
	public static String buildStoreName(String suffix1, String suffix2, String suffix3,
			String suffix4, int status) {
		if (suffix3 == null || suffix3.length() == 0) {
			suffix3 = "00";
		}

		// the default for suffix4 is never used in the name
		if (suffix4 == null || suffix4.length() == 0) {
			String defaultSuffix4 = "000";
		}

		StringBuffer sb = new StringBuffer();
		sb.append("dcn").append(suffix1).append(suffix2).append(suffix3)
				.append(status);
		return sb.toString();
	}

	public static PayInfo readSave(String suffix1, String suffix2, String suffix3,
			String suffix4, int status) {
		RecordStore store = openStore(suffix1, suffix2, suffix3, suffix4, status);

		if (store == null) {
			return null;
		} else {
			try {
				if (store.getNumRecords() == 0) {
					return null;
				} else {
					// Only record 1 is read, into a buffer sized by getRecordSize so the stored
					// bytes fit.
					byte[] data = new byte[store.getRecordSize(1)];
					int len = store.getRecord(1, data, 0);
					ByteArrayInputStream bais = new ByteArrayInputStream(data, 0,
							len);
					DataInputStream dis = new DataInputStream(bais);
					PayInfo payInfo = new PayInfo();
					int temp = dis.readInt();
					payInfo.setStatus(temp);
					// The length check skips the extra fields when only the 4-byte status was
					// stored, leaving them unset.
					if (temp < status && data.length > 4) {
						payInfo.setPrice(dis.readInt());
						payInfo.setChargeNumber(dis.readUTF());
						payInfo.setChargeContent(dis.readUTF());
						payInfo.setPrompt(dis.readUTF());
						payInfo.setCount(dis.readInt());
						payInfo.setFreeNumber(dis.readUTF());
						payInfo.setFreeContent(dis.readUTF());
						payInfo.setCharged(dis.readBoolean());
						payInfo.setLevel(dis.readInt());
						payInfo.setTimestamp(dis.readLong());
					}
					
					bais.close();
					dis.close();
					return payInfo;
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			} finally {
				try {
					store.closeRecordStore();
				} catch (Exception ee) {
					ee.printStackTrace();
				}

			}

			return null;
		}
	}

	public static void writeSave(PayInfo payInfo, String suffix1, String suffix2,
			String suffix3, String suffix4, int status) {
		RecordStore store = openStore(suffix1, suffix2, suffix3, suffix4, status);

		if (store != null) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeInt(payInfo.getStatus());
				// Same condition as readSave, so the two stay in step; the fields must be written
				// in exactly the order readSave reads them.
				if (payInfo.getStatus() < status) {
					dos.writeInt(payInfo.getPrice());
					dos.writeUTF(payInfo.getChargeNumber());
					dos.writeUTF(payInfo.getChargeContent());
					dos.writeUTF(payInfo.getPrompt());
					dos.writeInt(payInfo.getCount());
					dos.writeUTF(payInfo.getFreeNumber());
					dos.writeUTF(payInfo.getFreeContent());
					dos.writeBoolean(payInfo.isCharged());
					dos.writeInt(payInfo.getLevel());
					dos.writeLong(payInfo.getTimestamp());
				}

				byte[] data = baos.toByteArray();
				// The first write adds what becomes record 1 in an empty store; later writes
				// overwrite record 1.
				if (store.getNumRecords() == 0) {
					store.addRecord(data, 0, data.length);
				} else {
					store.setRecord(1, data, 0, data.length);
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			} finally {
				try {
					store.closeRecordStore();
				} catch (RecordStoreNotOpenException ee) {
					ee.printStackTrace();
				} catch (RecordStoreException ee) {
					ee.printStackTrace();
				}

			}
		}

	}
}
