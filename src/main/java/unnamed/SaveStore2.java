package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public class SaveStore2 {

    private String storeName;
    private Vector recordNames;
    private Hashtable openStreams;

    public SaveStore2() {
        recordNames = new Vector(2);
        openStreams = new Hashtable();
    }

    public void open(String name) {
        recordNames.removeAllElements();
        storeName = name;
        try {
            RecordStore recordstore = RecordStore.openRecordStore(storeName, false);
            DataInputStream datainputstream = new DataInputStream(new ByteArrayInputStream(recordstore.getRecord(1)));
            for (int i = datainputstream.readUnsignedByte(); i > 0; i--) {
                String s;
                recordNames.addElement(s = datainputstream.readUTF());
            }

            datainputstream.close();
            recordstore.closeRecordStore();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public DataInputStream openReader(String s) {
        try {
            if (!recordNames.contains(s)) {
                throw new Exception(s + " 记录不存在");
            }
            RecordStore recordstore = RecordStore.openRecordStore(storeName, false);
            byte record[] = recordstore.getRecord(2 + recordNames.indexOf(s));
            recordstore.closeRecordStore();
            return new DataInputStream(new ByteArrayInputStream(record));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public DataOutputStream openWriter(String s, boolean flag) {
        try {
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            int i = recordNames.indexOf(s);
            if (flag && i > -1) {
                RecordStore recordstore = RecordStore.openRecordStore(storeName, false);
                bytearrayoutputstream.write(recordstore.getRecord(2 + i));
                recordstore.closeRecordStore();
            }
            openStreams.put(s, bytearrayoutputstream);
            return new DataOutputStream(bytearrayoutputstream);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void commit(String s) {
        try {
            if (!openStreams.containsKey(s)) {
                return;
            }
            ByteArrayOutputStream bytearrayoutputstream = (ByteArrayOutputStream) openStreams.get(s);
            openStreams.remove(s);
            byte data[] = bytearrayoutputstream.toByteArray();
            RecordStore recordstore = RecordStore.openRecordStore(storeName, true);
            int i = 2 + recordNames.indexOf(s);
            if (i < 2) {
                recordNames.addElement(s);
                bytearrayoutputstream.reset();
                DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
                dataoutputstream.writeByte(recordNames.size());
                for (int j = 0; j < recordNames.size(); j++) {
                    dataoutputstream.writeUTF((String) recordNames.elementAt(j));
                }

                dataoutputstream.close();
                byte header[] = bytearrayoutputstream.toByteArray();
                if (recordstore.getNumRecords() < 1) {
                    recordstore.addRecord(header, 0, header.length);
                } else {
                    recordstore.setRecord(1, header, 0, header.length);
                }
                recordstore.addRecord(data, 0, data.length);
            } else {
                recordstore.setRecord(i, data, 0, data.length);
            }
            recordstore.closeRecordStore();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常地重新抛出原异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
