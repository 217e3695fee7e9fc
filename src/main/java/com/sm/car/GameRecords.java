/*
 * Persists the vibration, sound and level settings and one score string per level in the RMS store
 * "HiRecords", with one record per value. Every accessor runs openRecordStore, then a single
 * getRecord or setRecord, then closeRecordStore, so recordStore is null between calls. The first
 * open of an empty store creates records 1 to 6, and the fixed record IDs used everywhere else
 * depend on that. The setting getters and setters swallow errors and fall back to defaults, while
 * the score methods pass RecordStoreException on to the caller.
 */
package com.sm.car;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Access Persistence record store class.
 * perform loading and storing of game settings, game records and level information
 */
public class GameRecords {
    /**
     * Single-byte codes: indexes 0 and 1 give 'F' and 'V' for the boolean settings, and
     * setGameLevel reads indexes 2 to 4 as level + 2.
     */
    private final byte[] valori = {'F', 'V', 'D', 'F', 'N'};
    private RecordStore recordStore = null;

    /**
     * contains the following records:
     * <br>1 UseVibration 0=F 1=V
     * <br>2 UseSound     0=F 1=V
     * <br>3 Level        0=D 1=F 2=N
     * <br>4+n Tournament records
     */
    GameRecords() {
    }

    private void openRecordStore() throws RecordStoreException {
        if (recordStore == null) {
            recordStore =
                    RecordStore.openRecordStore("HiRecords", true);
        }

        // Seeding runs only when the store has no records; a new store hands out IDs from 1
        // upward, so the three settings land in records 1 to 3 and the scores in 4 to 6.
        if (recordStore.getNumRecords() == 0) {
            int indice;
            byte[] val = {'V'};

            // Vibration and sound default to 'V' (on); the level record defaults to 'F', which
            // readGameLevel maps to 1.
            recordStore.addRecord(val, 0, 1);
            recordStore.addRecord(val, 0, 1);
            val[0] = 'F';
            recordStore.addRecord(val, 0, 1);

            String st = "0.0.0";
            byte[] data = st.getBytes();
            for (indice = 0; indice < 3; indice++) {
                // One "0.0.0" placeholder for each level index from 0 to 2.
                recordStore.addRecord(data, 0, st.length());
            }
        }
    }

    private void closeRecordStore() throws RecordStoreException {
        if (recordStore != null) {
            recordStore.closeRecordStore();
            // Clearing the reference makes the next openRecordStore reopen the store instead of
            // using a closed handle.
            recordStore = null;
        }
    }

    boolean getUseVibration() {
        try {
            return getValue(1) == 'V';
        } catch (Exception ignored) {
            // Any failure, including a missing record, reads as off.
            return false;
        }
    }

    boolean getUseSound() {
        try {
            return getValue(2) == 'V';
        } catch (Exception ignored) {
            return false;
        }
    }

    short readGameLevel() {
        try {
            byte level = getValue(3);
            // Decodes 'F' as 1, 'N' as 2 and any other byte as 0; a failed read gives 1.
            if (level == 'F') {
                return 1;
            } else {
                if (level == 'N') {
                    return 2;
                } else {
                    return 0;
                }
            }
        } catch (Exception ignored) {
            return 1;
        }
    }

    String readGameRecords(int level) throws RecordStoreException {
        openRecordStore();
        // Level 0 reads record 4; a level outside 0 to 2 asks for an ID that seeding never
        // created, and the exception reaches the caller.
        byte[] punteggio = recordStore.getRecord(4 + level);
        closeRecordStore();
        return new String(punteggio);
    }

    void setUseVibration(boolean val) {
        int indice = 0;

        if (val) {
            indice = 1;
        }

        try {
            setValue(1, valori[indice]);
        } catch (Exception exception) {
        }
    }

    void setUseSound(boolean val) {
        int indice = 0;

        if (val) {
            indice = 1;
        }

        try {
            setValue(2, valori[indice]);
        } catch (Exception exception) {
        }
    }

    void setGameLevel(int level) {
        try {
            // level + 2 picks the byte: 0 stores 'D', 1 stores 'F', 2 stores 'N'; any other level
            // throws ArrayIndexOutOfBoundsException, which is swallowed and leaves the stored
            // level unchanged.
            setValue(3, valori[level + 2]);
        } catch (Exception exception) {
        }
    }

    void setGameRecords(int level, String punteggio) throws RecordStoreException {
        openRecordStore();
        // Overwrites the existing score record 4 + level, so only levels 0 to 2 can be written.
        recordStore.setRecord(4 + level, punteggio.getBytes(), 0, punteggio.length());
        closeRecordStore();
    }

    private void setValue(int indice, byte valor) throws RecordStoreException {
        byte[] val = new byte[1];
        val[0] = valor;
        openRecordStore();
        recordStore.setRecord(indice, val, 0, 1);
        closeRecordStore();
    }

    private byte getValue(int indice) throws RecordStoreException {
        openRecordStore();
        byte[] val = recordStore.getRecord(indice);
        closeRecordStore();
        // Only the first byte of the record is returned.
        return val[0];
    }
}
