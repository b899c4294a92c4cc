/*
 * Stand-in for SQLCipher for Android's database (net.sqlcipher.database.SQLiteDatabase), which cannot be
 * had here. It hands each call on to Android's own SQLite (android.database.sqlite.SQLiteDatabase), so the
 * database is not encrypted.
 */
package net.sqlcipher.database;

import android.content.Context;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {

	private final android.database.sqlite.SQLiteDatabase db;

	SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		this.db = db;
	}

	public static void loadLibs(Context context) {
		// Android's own SQLite is built in: there is no native library to load.
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return new Cursor(db.rawQuery(sql, selectionArgs));
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	public void close() {
		db.close();
	}
}
