/*
 * Opens the app's SQLite database file at schema version 1 and, when the file is first created,
 * builds one collection table keyed by an integer id with title and pubDate text columns.
 */
package com.zenrodex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "gjjcollection.db";
	private static final int version = 1;
	
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table collection"
				+ "(id integer primary key ,title varchar(40),pubDate varchar(20))";
		
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
