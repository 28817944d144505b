/*
 * Stores and reads comment rows in a local SQLite table through one writable database opened when
 * the manager is built. Writes run inside a transaction that commits only if the statement returns
 * without throwing, and reads turn cursor rows into CommentEntity objects through
 * createCommentEntity. Each method takes the table name from the caller and splices it into the
 * SQL, so it must match the table created from SqlConstant.sql.
 */
package com.tallania.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravatro.entity.CommentEntity;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
	private DatabaseOpenHelper openhelper;
	private Context context;
	static DatabaseManager baseManager;
	public SQLiteDatabase db;

	public DatabaseManager(Context context) {
		this.context = context;
		openhelper = new DatabaseOpenHelper(context);
		// Getting the writable database here creates the table on first run, through
		// DatabaseOpenHelper.onCreate.
		db = openhelper.getWritableDatabase();
	}

	/**
	 * The first call builds and caches the instance; later calls return that instance and ignore
	 * their context argument.
	 */
	public static DatabaseManager getBaseManager(Context context) {
		if (baseManager == null) {
			baseManager = new DatabaseManager(context);
		}
		return baseManager;
	}

	/**
	 * 
	 * <p>
	 * 描述:将注释
	 */
	public void save(String TableName, CommentEntity entity) {
		db.beginTransaction();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put(SqlConstant.content, entity.getContent());
			contentValues.put(SqlConstant.postId, entity.getPostId());
			contentValues.put(SqlConstant.time, entity.getTime());
			contentValues.put(SqlConstant.uid, entity.getUid());
			contentValues.put(SqlConstant.username, entity.getUsername());
			db.insert(TableName, null, contentValues);
			db.setTransactionSuccessful();
		} finally {
			// If an exception is thrown before setTransactionSuccessful, ending the transaction
			// here rolls the insert back.
			db.endTransaction();
		}
	}

	/**
	 * 
	 * <p>
	 * 描述: 删除特殊注释
	 */
	public void delete(String TableName, String uid, String postId, String time) {
		db.beginTransaction();
		try {
			// A row is removed only when uid, postId and time all match exactly; time is compared
			// as the stored text.
			db.delete(TableName, SqlConstant.uid + " =? and "
					+ SqlConstant.postId + " =? and " + SqlConstant.time
					+ " =?", new String[] { uid, postId, time });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<CommentEntity> findComment(String TABNAME, String uid,
			String postId) {
		Cursor cursor = db.rawQuery("select * from " + TABNAME + " where "
				+ SqlConstant.uid + " =? and " + SqlConstant.postId + " =?",
				new String[] { uid, postId });
		List<CommentEntity> list = null;
		// Returns null, not an empty list, when nothing matches, so callers must check for null.
		if (cursor.getCount() > 0) {
			list = new ArrayList<CommentEntity>();
			while (cursor.moveToNext()) {
				CommentEntity entity = createCommentEntity(cursor);
				list.add(entity);
			}
			cursor.close();
			return list;
		} else {
			cursor.close();
			return list;
		}
	}

	/**
	 * 
	 * <p>
	 * 描述:删除表中全部
	 */
	public void deleteAll(String TABNAME) {
		db.beginTransaction();
		try {
			db.delete(TABNAME, null, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The cursor must already be positioned on a row; columns are looked up by name, so their
	 * order in the table does not matter, and _id is not copied.
	 */
	public CommentEntity createCommentEntity(Cursor cursor) {
		CommentEntity entity = new CommentEntity();
		entity.setContent(cursor.getString(cursor
				.getColumnIndex(SqlConstant.content)));
		entity.setPostId(cursor.getString(cursor
				.getColumnIndex(SqlConstant.postId)));
		entity.setTime(cursor.getString(cursor.getColumnIndex(SqlConstant.time)));
		entity.setUid(cursor.getString(cursor.getColumnIndex(SqlConstant.uid)));
		entity.setUsername(cursor.getString(cursor
				.getColumnIndex(SqlConstant.username)));
		return entity;

	}
}
