/*
 * Stand-in for the maker's ad library, which is not served anywhere.
 * Keeps string settings as "key=value" records in an RMS record store, so they survive a restart.
 */
package com.sm.adslib;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Configuration {
    private static final String STORE = "Configuration";

    public static void Set(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                byte[] data = (key + "=" + value).getBytes();
                int id = find(store, key);
                if (id == -1) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(id, data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
        }
    }

    /**
     * The stored value, or "" for a key never set.
     */
    public static String Get(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                int id = find(store, key);
                if (id != -1) {
                    String entry = new String(store.getRecord(id));
                    return entry.substring(key.length() + 1);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
        }
        return "";
    }

    private static int find(RecordStore store, String key) throws RecordStoreException {
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        try {
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                if (new String(store.getRecord(id)).startsWith(key + "=")) {
                    return id;
                }
            }
        } finally {
            records.destroy();
        }
        return -1;
    }
}
