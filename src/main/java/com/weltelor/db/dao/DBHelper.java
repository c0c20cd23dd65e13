/*
 * Opens the version-1 database "mall.db" and creates table tb_mallItem the first time it is
 * opened.
 */
package com.weltelor.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		super(context, "mall.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id autoincrements, while money, state and sold are stored as text.
		db.execSQL("create table tb_mallItem (id integer primary key autoincrement, malltype integer, imgLink text, name text, money text, state text, sold text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
