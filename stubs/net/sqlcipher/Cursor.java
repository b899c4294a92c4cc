/*
 * Stand-in for SQLCipher for Android's cursor (net.sqlcipher.Cursor), which cannot be had here.
 * It wraps the cursor of Android's own SQLite, which the stand-in SQLiteDatabase hands back.
 */
package net.sqlcipher;

import android.database.CursorWrapper;

public class Cursor extends CursorWrapper {

	public Cursor(android.database.Cursor cursor) {
		super(cursor);
	}
}
