/*
 * Keeps several named byte records in one RMS record store. Record 1 is a header holding an
 * unsigned count byte and then that many UTF names, and the name at list index i is stored at
 * record id 2 + i. open loads the header; openReader streams one stored record; openWriter returns
 * a stream over an in-memory buffer that commit writes back, extending the header when the name is
 * new.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public class NamedRecordStore {

    private String storeName;
    /**
     * Header order defines record ids (2 + index), so names are only ever appended.
     */
    private Vector recordNames;
    /**
     * Pending write buffers by record name; calling openWriter again for a name replaces its
     * earlier buffer.
     */
    private Hashtable openStreams;

    public NamedRecordStore() {
        recordNames = new Vector(2);
        openStreams = new Hashtable();
    }

    public void open(String name) {
        // Cleared first so a failed open leaves an empty list; errors are only printed.
        recordNames.removeAllElements();
        storeName = name;
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, false);
            DataInputStream reader = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            for (int i = reader.readUnsignedByte(); i > 0; i--) {
                recordNames.addElement(reader.readUTF());
            }

            reader.close();
            store.closeRecordStore();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public DataInputStream openReader(String recordName) {
        try {
            if (!recordNames.contains(recordName)) {
                throw new Exception(recordName + " 记录不存在");
            }
            RecordStore store = RecordStore.openRecordStore(storeName, false);
            byte record[] = store.getRecord(2 + recordNames.indexOf(recordName));
            store.closeRecordStore();
            return new DataInputStream(new ByteArrayInputStream(record));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public DataOutputStream openWriter(String recordName, boolean append) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int i = recordNames.indexOf(recordName);
            // Without append, or for a name not yet stored, the buffer starts empty and commit
            // replaces the whole record.
            if (append && i > -1) {
                RecordStore store = RecordStore.openRecordStore(storeName, false);
                buffer.write(store.getRecord(2 + i));
                store.closeRecordStore();
            }
            openStreams.put(recordName, buffer);
            return new DataOutputStream(buffer);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void commit(String recordName) {
        try {
            if (!openStreams.containsKey(recordName)) {
                return;
            }
            ByteArrayOutputStream buffer = (ByteArrayOutputStream) openStreams.get(recordName);
            // Removing the buffer means a repeated commit without a new openWriter returns early.
            openStreams.remove(recordName);
            byte data[] = buffer.toByteArray();
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            int i = 2 + recordNames.indexOf(recordName);
            // indexOf gives -1 for an unknown name, which makes i = 1.
            if (i < 2) {
                recordNames.addElement(recordName);
                buffer.reset();
                DataOutputStream writer = new DataOutputStream(buffer);
                writer.writeByte(recordNames.size());
                for (int j = 0; j < recordNames.size(); j++) {
                    writer.writeUTF((String) recordNames.elementAt(j));
                }

                writer.close();
                byte header[] = buffer.toByteArray();
                // On an empty store the header becomes record 1; the new data record then takes
                // the next id, which equals 2 + its list index only while ids run consecutively
                // from 1.
                if (store.getNumRecords() < 1) {
                    store.addRecord(header, 0, header.length);
                } else {
                    store.setRecord(1, header, 0, header.length);
                }
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(i, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常地重新抛出原异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
