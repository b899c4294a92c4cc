/*
 * Keeps saved login accounts in one SQLCipher-encrypted table, user_table, where a user may have
 * many rows and the newest row counts. Building a DBHelper opens the database with DB_PASSWORD
 * into a static handle that every instance and every query method share. setDataBaseNULL closes
 * that handle, and queries then throw NullPointerException until another DBHelper is built.
 */
package com.garlelio.sdk.util;

import android.content.Context;
import android.os.Environment;

import com.garlelio.sdk.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {


	public static final int DB_VERSION = 1;
	public static final String DB_NAME = "sdk";
	public static final String DB_PASSWORD = "YOUR_DB_PASSWORD";
	/**
	 * Static, so the handle from the last DBHelper built is the one every instance uses.
	 */
	private static SQLiteDatabase database;

	/* 存储table 配置*/
	public static final String USER_TABLE = "user_table";
	public final static String CREATE_USER_TABLE_SQL = "create table " + USER_TABLE + " (" +
			"_id integer primary key," +
			"userId INTEGER, " +
			"userName text, " +
			"password text, " +
			"accountType INTEGER, " +
			"userType INTEGER, " +
			"thirdPartyId text, " +
			"email text, " +
			"nickName text, " +
			"clientDate text, " +
			"appId INTEGER)";


	public DBHelper(Context context) {
		// With external storage present the file is samplestudio/sdk.db under its root, the same
		// path DataHelper checks; otherwise only the bare name DB_NAME goes to the helper.
		super(context, FileUtil.isExistSdcard() ? Environment.getExternalStorageDirectory() + "/samplestudio/" + DB_NAME + ".db" : DB_NAME, null, DB_VERSION);
		database = getReadableDatabase(DB_PASSWORD);
	}

	public void setDataBaseNULL() {
		if (database != null) {
			database.close();
		}
		database = null;

	}

	/**
	 * 该函数是在第一次创建数据库的时候执行的，实际上是在第一次得到SQLiteDatabase对象的时候才会调用这个方法.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DBHelper.CREATE_USER_TABLE_SQL);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so every stored account is lost.
		db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE);
		onCreate(db);
	}

	public List<UserInfoBean> queryAllUser() {
		List<UserInfoBean> userList = new ArrayList<UserInfoBean>();
		UserInfoBean userInfoBean;
		Cursor cursor = null;
		/** 每个userId只取最新的一条记录，按clientDate倒序 */
		cursor = database.rawQuery("select * from " + USER_TABLE + " where " + "_id" + " in (select max(" + "_id" + ") as id from " + USER_TABLE + " group by " + "userId" + ") order by " + "clientDate" + " desc", null);
		if (cursor != null) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				userInfoBean = new UserInfoBean();
				userInfoBean.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
				userInfoBean.setAppId(cursor.getInt(cursor.getColumnIndex("appId")));
				userInfoBean.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
				// The password is returned as stored, unlike queryLastUserInfoByUserId, which
				// decodes it with RSACoder.
				userInfoBean.setUserPassword(cursor.getString(cursor.getColumnIndex("password")));
				userInfoBean.setAccountType(cursor.getInt(cursor.getColumnIndex("accountType")));
				userInfoBean.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));
				userInfoBean.setThirdPartyId(cursor.getString(cursor.getColumnIndex("thirdPartyId")));
				userInfoBean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				userInfoBean.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
				userInfoBean.setClientDate(cursor.getString(cursor.getColumnIndex("clientDate")));
				userList.add(userInfoBean);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return userList;
	}

	public int deleteUser(String userName) {
		// Removes every row with this name and returns how many were removed; String.valueOf turns
		// a null name into the text "null".
		return database.delete(USER_TABLE, "userName" + "=?", new String[]{String.valueOf(userName)});

	}

	public UserInfoBean queryLastUserInfoByUserId(int userId) {

		UserInfoBean userInfoBean = null;
		Cursor cursor;
		// userId is an int, so concatenating it yields plain digits; ordering by _id descending
		// makes the first row the newest.
		String sql = "select * from " + USER_TABLE + " where " + "userId" + " = " + userId + " order by " + "_id" + " desc";

		cursor = database.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			userInfoBean = new UserInfoBean();
			userInfoBean.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
			userInfoBean.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
			userInfoBean.setUserPassword(RSACoder.decode(cursor.getString(cursor.getColumnIndex("password"))));
			userInfoBean.setAccountType(cursor.getInt(cursor.getColumnIndex("accountType")));
			userInfoBean.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));
			userInfoBean.setThirdPartyId(cursor.getString(cursor.getColumnIndex("thirdPartyId")));
			userInfoBean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			userInfoBean.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
		}
		if (cursor != null) {
			cursor.close();
		}
		// null when the user has no row; appId and clientDate are left unset.
		return userInfoBean;
	}
}
