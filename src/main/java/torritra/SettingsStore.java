/*
 * Keeps game settings in one MIDP record store named "Settings": save slots, a five-entry high
 * score table, and sound and vibra flags. Every public method calls initStore first, which opens
 * the store and, if it has no records, seeds them so that record ids 1 to 8 exist. Each method
 * then does one read or write and calls closeStore. Exceptions are caught and dropped, so loads
 * fall back to defaults such as a new SaveSlot, a partly filled Vector or 0.
 */
package torritra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public class SettingsStore {
	/**
	 * This handle is shared by all methods and is null between calls, because closeStore resets
	 * it, so each public call reopens the store.
	 */
	private static RecordStore store = null;

	private static byte[] serialize(SaveSlot saved) {
		ByteArrayOutputStream baos;
		DataOutputStream dos;
		byte[] bytes = { 0 };

		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);

			// Field order must match the reads in loadSlot.
			dos.writeUTF(saved.name);
			dos.writeInt(saved.score);
			dos.writeInt(saved.level);
			dos.writeInt(saved.lives);
			dos.close();
			bytes = baos.toByteArray();
		} catch (java.io.IOException ignored) {
		}
		// On IOException this is the single byte {0}, which loadSlot cannot read back, so that
		// slot then loads as a default SaveSlot.
		return bytes;
	}

	// Record layout: 1-5 save slots, 6 high score table, 7 sound byte, 8 vibra byte.
	private static void initStore() {
		byte[] bytes;

		try {
			if (store == null) {
				store = RecordStore.openRecordStore("Settings", true);
			}
			// Only an empty store is seeded; a store that already has some records is left as it
			// is.
			if (store.getNumRecords() == 0) {
				SaveSlot emptySlot = new SaveSlot();
				bytes = serialize(emptySlot);
				// Records are added in order, so in a fresh store the RMS ids come out 1 to 8,
				// matching the layout above.
				store.addRecord(bytes, 0, bytes.length);
				store.addRecord(bytes, 0, bytes.length);
				store.addRecord(bytes, 0, bytes.length);
				store.addRecord(bytes, 0, bytes.length);
				store.addRecord(bytes, 0, bytes.length);

				bytes = new byte[] { 0 };
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				// Five placeholder entries, each a name then a score, in the format loadHighScores
				// reads.
				for (int i = 0; i != 5; ++i) {
					dos.writeUTF("--------");
					dos.writeInt(0);
				}
				dos.close();
				bytes = baos.toByteArray();
				store.addRecord(bytes, 0, bytes.length);
				// Sound and vibra both start at 1.
				bytes = new byte[] { 1 };
				store.addRecord(bytes, 0, bytes.length);
				store.addRecord(bytes, 0, bytes.length);
			}

		} catch (Exception ignored) {
		}
	}

	public static SaveSlot loadSlot(int index) {
		initStore();
		SaveSlot slot = new SaveSlot();
		try {
			// Record ids start at 1, so slot index 0 maps to record 1 and index 4 maps to record
			// 5.
			byte bytes[] = store.getRecord(index + 1);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
					bytes));
			// If a read fails partway, the fields read so far stay set and the rest keep their
			// SaveSlot defaults.
			slot.name = dis.readUTF();
			slot.score = dis.readInt();
			slot.level = dis.readInt();
			slot.lives = dis.readInt();
			dis.close();
		} catch (Exception ignored) {
		}
		closeStore();

		return slot;
	}

	public static void saveSlot(int index, SaveSlot save) {
		initStore();

		try {
			byte[] bytes = serialize(save);
			store.setRecord(index + 1, bytes, 0, bytes.length);
		} catch (Exception ignored) {
		}

		closeStore();
	}

	private static void closeStore() {
		try {
			if (store != null) {
				// Setting the handle to null makes the next initStore reopen the store instead of
				// reusing a closed handle.
				store.closeRecordStore();
				store = null;
			}
		} catch (Exception ignored) {
		}
	}

	public static Vector loadHighScores() {
		initStore();
		Vector scores = new Vector();

		try {
			byte bytes[] = store.getRecord(6);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
					bytes));

			// The Vector alternates a String name and an Integer score, so five entries give ten
			// elements; on a read error it holds only the pairs read so far.
			for (int i = 0; i != 5; ++i) {
				String name = dis.readUTF();
				int score = dis.readInt();
				Integer pad = new Integer(score);

				scores.addElement(name);
				scores.addElement(pad);
			}
			dis.close();
		} catch (Exception ignored) {
		}

		closeStore();
		return scores;
	}

	public static void saveHighScores(Vector scores) {
		initStore();

		byte[] bytes = { 0 };
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			for (int i = 0; i != 5; ++i) {
				// Expects the same layout loadHighScores returns: at least ten elements, with
				// names at even indexes and Integers at odd ones.
				String name = (String) scores.elementAt(i * 2);
				Integer score = (Integer) scores.elementAt((i * 2) + 1);
				dos.writeUTF(name);
				dos.writeInt(score.intValue());
			}
			dos.close();
			bytes = baos.toByteArray();
		} catch (IOException ignored) {
		}

		try {
			// If serialization failed, bytes is still the single byte {0}, which loadHighScores
			// cannot parse.
			store.setRecord(6, bytes, 0, bytes.length);
		} catch (Exception ignored) {
		}

		closeStore();
	}

	public static void saveSound(byte sound) {
		initStore();
		byte[] bytes = { 0 };
		bytes[0] = sound;

		try {
			store.setRecord(7, bytes, 0, bytes.length);
		} catch (Exception ignored) {
		}

		closeStore();
	}

	public static byte loadSound() {
		initStore();
		byte retval = 0;
		try {
			byte[] values = store.getRecord(7);
			// Only the first byte is used; a missing record or any failure returns 0, while a
			// freshly seeded store holds 1.
			retval = values[0];
		} catch (Exception ignored) {
		}
		closeStore();
		return retval;
	}

	public static void saveVibra(byte vibra) {
		initStore();
		byte[] bytes = { 0 };
		bytes[0] = vibra;

		try {
			store.setRecord(8, bytes, 0, bytes.length);
		} catch (Exception ignored) {
		}

		closeStore();
	}

	public static byte loadVibra() {
		initStore();
		byte retval = 0;
		try {
			byte[] values = store.getRecord(8);
			// This works the same way as loadSound, but for record 8.
			retval = values[0];
		} catch (Exception ignored) {
		}
		closeStore();
		return retval;
	}
}
