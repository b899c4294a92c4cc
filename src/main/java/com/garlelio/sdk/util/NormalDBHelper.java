/*
 * Keeps a local SQLite store of signed-in accounts, the latest account per app and a payment order
 * history, mapping rows to and from UserInfoBean and OrderHistory. The constructor opens one
 * database handle and runs the create statements; every later method reuses that shared handle, so
 * setDataBaseNULL must come after the last query. Account rows are written by insertOrUpdate with
 * the password passed through RSACoder.encode, and most query methods pass it back through
 * RSACoder.decode. The last-login table holds one userId per appId, set directly or copied from
 * the newest account row for that app. Orders are saved per transaction and read back ten at a
 * time by clientDate.
 */
package com.garlelio.sdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garlelio.sdk.bean.OrderHistory;
import com.garlelio.sdk.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class NormalDBHelper extends SQLiteOpenHelper {

	public static final int DB_VERSION = 1;

	public static final String DB_NAME = "sdk_v2";

	public static final String USER_TABLE = "user_table";

	public static final String ORDER_LIST_TABLE = "order_list_table";

	public static final String LAST_LOGIN_TABLE = "last_login_table";

	/**
	 * Every create statement uses "if not exists", which is what lets onCreate run again from the
	 * constructor and from onUpgrade on a file that already has the tables. Nothing here makes
	 * userId or userName unique, so one account can have a row per appId or more.
	 */
	public static final String CREATE_USER_TABLE_SQL = "create table " + " if not exists" + " "
			+ USER_TABLE + " (_id integer primary key,"
			+ "userId INTEGER, userName text, password text," + " accountType INTEGER, userType INTEGER, thirdPartyId text,"
			+ " email text, nickName text, clientDate text, appId INTEGER" + ")";

	/**
	 * transactionId carries no unique constraint, so updateOrderListInfo changes every row that
	 * shares a transactionId.
	 */
	public static final String CREATE_ORDERLIST_TABLE_SQL = "CREATE TABLE " + " if not exists" + " " + ORDER_LIST_TABLE
			+ "(_id INTEGER PRIMARY KEY " + " AUTOINCREMENT, userId INTERGER, appId INTERGER, transactionId TEXT,"
			+ " amount TEXT, currency TEXT, channel INTERGER, status INTERGER,chargingType INTERGER,clientDate TEXT)";

	/**
	 * appId is the primary key, so this table holds at most one row per app; insertLastLogin
	 * checks for an existing row first and updates it rather than inserting a second one.
	 */
	public static final String CREATE_LAST_LOGIN_TABLE_SQL = "CREATE TABLE " + " if not exists" + " " + LAST_LOGIN_TABLE
			+ "(appId INTERGER PRIMARY KEY ,userId INTERGER) ";

	/**
	 * Single handle opened in the constructor and used by every method; once setDataBaseNULL has
	 * set it to null, any further query or write throws NullPointerException.
	 */
	private SQLiteDatabase db;

	public NormalDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		db = getReadableDatabase();

		// Opening the database runs onCreate only for a new file; this explicit call also creates
		// any table missing from an existing file, relying on "if not exists".
		onCreate(db);
	}

	/**
	 * Closes and drops the shared handle; a new helper instance is needed to use the database
	 * again.
	 */
	public void setDataBaseNULL() {
		if (db != null) {
			db.close();
		}
		db = null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_USER_TABLE_SQL);
		db.execSQL(CREATE_ORDERLIST_TABLE_SQL);
		db.execSQL(CREATE_LAST_LOGIN_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No migration is done: recreating with "if not exists" leaves existing tables and their
		// columns untouched.
		onCreate(db);
	}

	public void insertLastLogin(int appId, int userId) {
		insertLastLogin(appId, userId, true);
	}

	/**
	 * querLastLoginByAppId returns -1 when the app has no row, so any other stored userId,
	 * including 0, counts as present. With isUpdate false an existing row is kept, e.g. app 5
	 * mapped to user 7 stays at 7 when called with user 9.
	 */
	public void insertLastLogin(int appId, int userId, boolean isUpdate) {
		ContentValues c = new ContentValues();
		c.put("appId", appId);
		c.put("userId", userId);
		int id = querLastLoginByAppId(appId);
		if (id != -1) {
			if (isUpdate) {
				updateLoginTable(c);
			}
		} else {
			insertLoginTable(c);
		}
	}

	/**
	 * Returns the userId stored for appId, or -1 when there is no row; a stored userId of -1
	 * cannot be told apart from no row.
	 */
	public int querLastLoginByAppId(int appId) {
		int lastLogin = -1;
		String sql = "select" + " " + "*" + " " + "from" + " " + LAST_LOGIN_TABLE + " where appId=" + appId;
		Cursor c = db.rawQuery(sql, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			lastLogin = c.getInt(c.getColumnIndex("userId"));
		}
		if (c != null) {
			c.close();
		}
		return lastLogin;
	}

	/**
	 * Seeds the last-login entry from the newest user_table row for the app without overwriting an
	 * existing entry; does nothing when the app has no account rows.
	 */
	public void insertLastLoginBySql(int appId) {
		UserInfoBean userInfo = queryLastLoginUser(appId);
		if (userInfo != null) {
			insertLastLogin(appId, userInfo.getUserId(), false);
		}
	}

	public void insertLoginTable(ContentValues contentValues) {
		db.insert(LAST_LOGIN_TABLE, null, contentValues);
	}

	public void updateLoginTable(ContentValues values) {
		// getAsInteger returns an Integer that is unboxed here, so values must contain appId or
		// this throws NullPointerException.
		int appId = values.getAsInteger("appId");
		db.update(LAST_LOGIN_TABLE, values, "appId" + "=?", new String[] { String.valueOf(appId) });
	}

	/**
	 * clientDate is a text column, so "newest" is the largest string; the stored dates must sort
	 * chronologically as text for this to pick the latest account.
	 */
	public UserInfoBean queryLastLoginUser(int appId) {
		UserInfoBean userInfo = null;
		String sql = "select" + " " + "*" + " " + "from user_table where appId=" + appId + " "
				+ "order by clientDate desc limit  " + 1;
		Cursor c = db.rawQuery(sql, null);
		if (c != null && c.getCount() > 0) {
			userInfo = new UserInfoBean();
			c.moveToFirst();
			userInfo.setUserId(c.getInt(c.getColumnIndex("userId")));
			userInfo.setUserName(c.getString(c.getColumnIndex("userName")));
			userInfo.setUserPassword(RSACoder.decode(c.getString(c.getColumnIndex("password"))));
			userInfo.setAccountType(c.getInt(c.getColumnIndex("accountType")));
			userInfo.setUserType(c.getInt(c.getColumnIndex("userType")));
			userInfo.setThirdPartyId(c.getString(c.getColumnIndex("thirdPartyId")));
			userInfo.setEmail(c.getString(c.getColumnIndex("email")));
			userInfo.setAppId(c.getInt(c.getColumnIndex("appId")));
			userInfo.setNickName(c.getString(c.getColumnIndex("nickName")));
		}
		if (c != null) {
			c.close();
		}
		return userInfo;
	}

	/**
	 * With isUpdate false a new row is always added, even when rows with the same userId and appId
	 * exist; with true every existing row for userId is rewritten and nothing is added when there
	 * are none.
	 */
	public void insertOrUpdate(UserInfoBean userBean, boolean isUpdate) {
		ContentValues values = new ContentValues();
		values.put("userId", userBean.getUserId());
		values.put("userName", userBean.getUserName());
		values.put("password", RSACoder.encode(userBean.getUserPassword()));
		values.put("userType", userBean.getUserType());
		values.put("appId", userBean.getAppId());
		values.put("accountType", userBean.getAccountType());
		values.put("thirdPartyId", userBean.getThirdPartyId());
		values.put("email", userBean.getEmail());
		values.put("nickName", userBean.getNickName());
		values.put("clientDate", userBean.getClientDate());
		if (isUpdate) {
			updateUserRecords(values, userBean.getUserId());
		} else {
			db.insert(USER_TABLE, null, values);
		}
	}

	/**
	 * Applies the values to each row of userId separately. The row for the given appId gets every
	 * value; rows of other apps get every value except appId, so they keep their own app and the
	 * where clause still matches them. E.g. user 7 in apps 1 and 2, updated with appId 1: row
	 * (7,1) is updated in full, row (7,2) gets the same fields but stays in app 2.
	 */
	private void updateUserRecords(ContentValues values, int userId) {
		int appId = values.getAsInteger("appId");
		List<UserInfoBean> list = queryAllUserByUserId(userId);
		for (UserInfoBean bean : list) {
			ContentValues rowValues = new ContentValues(values);
			if (bean.getAppId() != appId) {
				rowValues.remove("appId");
			}
			db.update(USER_TABLE, rowValues, "userId=? and appId=?", new String[] { String.valueOf(userId),
					String.valueOf(bean.getAppId()) });
		}
	}

	/**
	 * Because updateUserRecords copies the values to every app's row, the email changes on all
	 * rows of userId; appId only decides which row also has appId rewritten, to the value it
	 * already holds.
	 */
	public void updateUserEmail(String email, int userId, int appId) {
		ContentValues values = new ContentValues();
		values.put("email", email);
		values.put("appId", appId);
		updateUserRecords(values, userId);
	}

	public List<UserInfoBean> queryAllUserNames() {
		List<UserInfoBean> list = new ArrayList<UserInfoBean>();

		// For each userName among rows with accountType 0 or 1, keeps only the row with the
		// highest _id, the last one inserted, then orders those rows by clientDate newest first.
		String sql = "select * from user_table where _id in (select max(_id) as id from user_table "
				+ " where accountType in (0,1) group by userName) order by clientDate desc";

		UserInfoBean userInfo = null;
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			// On an empty result getCount is 0, so the loop body never reads from the unpositioned
			// cursor.
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				userInfo = new UserInfoBean();
				// Only userId, userName and the decoded password are filled; the other bean fields
				// stay at their defaults.
				userInfo.setUserId(c.getInt(c.getColumnIndex("userId")));
				userInfo.setUserName(c.getString(c.getColumnIndex("userName")));
				userInfo.setUserPassword(RSACoder.decode(c.getString(c.getColumnIndex("password"))));
				list.add(userInfo);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		return list;
	}

	/**
	 * Returns every row of userId across all apps in no stated order; updateUserRecords depends on
	 * it including each app's row.
	 */
	public List<UserInfoBean> queryAllUserByUserId(int userId) {
		List<UserInfoBean> list = new ArrayList<UserInfoBean>();
		String sql = "select" + " " + "*" + " " + "from" + " " + USER_TABLE + " " + "where" + "  " + "userId=" + userId;

		UserInfoBean userInfo = null;
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				userInfo = new UserInfoBean();
				userInfo.setUserId(c.getInt(c.getColumnIndex("userId")));
				userInfo.setUserName(c.getString(c.getColumnIndex("userName")));
				userInfo.setUserPassword(RSACoder.decode(c.getString(c.getColumnIndex("password"))));
				userInfo.setAccountType(c.getInt(c.getColumnIndex("accountType")));
				userInfo.setUserType(c.getInt(c.getColumnIndex("userType")));
				userInfo.setThirdPartyId(c.getString(c.getColumnIndex("thirdPartyId")));
				userInfo.setEmail(c.getString(c.getColumnIndex("email")));
				userInfo.setAppId(c.getInt(c.getColumnIndex("appId")));
				userInfo.setNickName(c.getString(c.getColumnIndex("nickName")));
				list.add(userInfo);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		return list;
	}

	/**
	 * Same selection as queryLastLoginUser, but the bean's appId is not filled from the row.
	 */
	public UserInfoBean queryLastUserInfoByAppId(int appId) {
		UserInfoBean userInfo = null;
		String sql = "select" + " " + "*" + " " + "from" + " " + USER_TABLE + " " + "where appId=" + appId + " "
				+ "order by clientDate desc limit 1";
		Cursor c = db.rawQuery(sql, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			userInfo = new UserInfoBean();
			userInfo.setUserId(c.getInt(c.getColumnIndex("userId")));
			userInfo.setUserName(c.getString(c.getColumnIndex("userName")));
			userInfo.setUserPassword(RSACoder.decode(c.getString(c.getColumnIndex("password"))));
			userInfo.setAccountType(c.getInt(c.getColumnIndex("accountType")));
			userInfo.setUserType(c.getInt(c.getColumnIndex("userType")));
			userInfo.setThirdPartyId(c.getString(c.getColumnIndex("thirdPartyId")));
			userInfo.setEmail(c.getString(c.getColumnIndex("email")));
			userInfo.setNickName(c.getString(c.getColumnIndex("nickName")));
		}
		if (c != null) {
			c.close();
		}
		return userInfo;
	}

	/**
	 * No ordering is applied, so with rows in several apps the row returned is whichever SQLite
	 * yields first.
	 */
	public UserInfoBean queryLastUserInfoByUserId(int userId) {
		UserInfoBean userInfo = null;
		String sql = "select" + " " + "*" + " " + "from" + " " + USER_TABLE + " " + "where userId = " + userId;
		Cursor c = db.rawQuery(sql, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			userInfo = new UserInfoBean();
			userInfo.setUserId(c.getInt(c.getColumnIndex("userId")));
			userInfo.setUserName(c.getString(c.getColumnIndex("userName")));
			userInfo.setUserPassword(RSACoder.decode(c.getString(c.getColumnIndex("password"))));
			userInfo.setAccountType(c.getInt(c.getColumnIndex("accountType")));
			userInfo.setUserType(c.getInt(c.getColumnIndex("userType")));
			userInfo.setThirdPartyId(c.getString(c.getColumnIndex("thirdPartyId")));
			userInfo.setEmail(c.getString(c.getColumnIndex("email")));
			userInfo.setNickName(c.getString(c.getColumnIndex("nickName")));
		}
		if (c != null) {
			c.close();
		}
		return userInfo;
	}

	public List<UserInfoBean> queryGuest() {
		List<UserInfoBean> list = new ArrayList<UserInfoBean>();
		// Rows with userType 0 from every app, newest clientDate first, with appId and clientDate
		// filled on each bean.
		String sql = "select" + " " + "*" + " " + "from" + " " + USER_TABLE + " " + "where userType = 0 "
				+ " order by clientDate desc";
		UserInfoBean userInfo = null;
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				userInfo = new UserInfoBean();
				userInfo.setUserId(c.getInt(c.getColumnIndex("userId")));
				userInfo.setAppId(c.getInt(c.getColumnIndex("appId")));
				userInfo.setUserName(c.getString(c.getColumnIndex("userName")));
				userInfo.setUserPassword(c.getString(c.getColumnIndex("password")));
				userInfo.setAccountType(c.getInt(c.getColumnIndex("accountType")));
				userInfo.setUserType(c.getInt(c.getColumnIndex("userType")));
				userInfo.setThirdPartyId(c.getString(c.getColumnIndex("thirdPartyId")));
				userInfo.setEmail(c.getString(c.getColumnIndex("email")));
				userInfo.setNickName(c.getString(c.getColumnIndex("nickName")));
				userInfo.setClientDate(c.getString(c.getColumnIndex("clientDate")));
				list.add(userInfo);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		return list;
	}

	public boolean queryExistUserByUserId(int userId) {
		// count(*) always yields exactly one row, so moveToFirst succeeds even when no user
		// matches; the order by and limit do not change the count.
		String sql = "select" + " " + "count(*)" + " " + "as count" + " " + "from" + " " + USER_TABLE + " "
				+ "where  userId = " + " " + userId + "  order by clientDate desc limit 1";
		boolean isExist = false;
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			c.moveToFirst();
			int number = c.getInt(c.getColumnIndex("count"));
			if (number != 0) {
				isExist = true;
			}
		}
		if (c != null) {
			c.close();
		}
		return isExist;
	}

	/**
	 * Removes every row with that userName across all apps and returns how many rows were removed.
	 */
	public int deleteUser(String userName) {
		return db.delete(USER_TABLE, "userName" + "=?", new String[] { String.valueOf(userName) });
	}

	/**
	 * Returns the new row id, or -1 when insertOrThrow raises SQLException, which is caught here.
	 */
	public long saveOrderListInfo(OrderHistory order) {

		ContentValues c = new ContentValues();
		c.put("userId", order.getUserId());
		c.put("appId", order.getAppId());
		c.put("transactionId", order.getTransactionId());
		c.put("amount", order.getAmount());
		c.put("currency", order.getCurrency());
		c.put("channel", order.getChannel());
		c.put("status", order.getStatus());
		c.put("chargingType", order.getChargingType());
		c.put("clientDate", order.getClientDate());
		long id = -1L;
		try {
			id = db.insertOrThrow(ORDER_LIST_TABLE, null, c);
		} catch (SQLException e) {
			e.getMessage();
		}
		return id;
	}

	/**
	 * Returns the number of rows whose transactionId matched, 0 when none did, or -1 when the
	 * update throws.
	 */
	public long updateOrderListInfo(String transactionId, int status) {
		long id = -1L;
		try {
			ContentValues c = new ContentValues();
			c.put("status", status);
			id = db.update(ORDER_LIST_TABLE, c, "transactionId= ?", new String[] { transactionId });
		} catch (Exception e) {
		}
		return id;
	}

	public void delete(String table, String whereClause, String[] whereArgs) {
		try {
			db.delete(table, whereClause, whereArgs);
		} catch (Exception e) {
		}
	}

	/**
	 * Pages one user's orders in one app, ten per call, newest clientDate first. Pass "" for the
	 * first page; for the next page pass the clientDate of the last order received, and only rows
	 * with a strictly smaller date come back. A null clientDate throws NullPointerException at
	 * equals.
	 */
	public List<OrderHistory> getOrderListByUserId(int appId, int userId, String clientDate) {

		List<OrderHistory> orderList = new ArrayList<OrderHistory>();

		StringBuffer sbSql = new StringBuffer("select * from " + ORDER_LIST_TABLE + " " + "where" + " userId=" + userId
				+ " and appId = " + appId);
		String[] args = null;
		if (!clientDate.equals("")) {
			// The date is bound as a query argument; args stays null for the first page, where the
			// query has no placeholder.
			sbSql.append(" and clientDate < ?");
			args = new String[] { clientDate };
		}
		sbSql.append(" order by clientDate desc limit 10");
		OrderHistory orderListInfo = null;

		Cursor cursor = db.rawQuery(sbSql.toString(), args);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String transactionId = cursor.getString(cursor.getColumnIndex("transactionId"));
			String amount = cursor.getString(cursor.getColumnIndex("amount"));
			String currency = cursor.getString(cursor.getColumnIndex("currency"));
			int channel = cursor.getInt(cursor.getColumnIndex("channel"));
			int status = cursor.getInt(cursor.getColumnIndex("status"));
			int chargingType = cursor.getInt(cursor.getColumnIndex("chargingType"));
			String time = cursor.getString(cursor.getColumnIndex("clientDate"));
			orderListInfo = new OrderHistory();
			// appId and userId come from the parameters, which the where clause guarantees match
			// each row.
			orderListInfo.setAppId(appId);
			orderListInfo.setUserId(userId);
			orderListInfo.setTransactionId(transactionId);
			orderListInfo.setAmount(amount);
			orderListInfo.setCurrency(currency);
			orderListInfo.setChannel(channel);
			orderListInfo.setStatus(status);
			orderListInfo.setChargingType(chargingType);
			orderListInfo.setClientDate(time);
			orderList.add(orderListInfo);
			cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
		return orderList;
	}

}
