/*
 * Opens the commentsql.db file and creates the comment table from SqlConstant.sql only when the
 * file is first made.
 */
package com.tallania.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "commentsql.db";
	private static final int VERSION = 1;

	public DatabaseOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SqlConstant.sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising VERSION above 1 drops the table with all its rows, then recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS " + SqlConstant.TBL_COMMENT);
		onCreate(db);
	}

}
