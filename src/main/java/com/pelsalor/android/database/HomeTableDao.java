/*
 * Caches home page entries in home_table as SongHome objects holding code, type, title, url and
 * cover. add inserts one row, getAll returns all rows in insertion order, and findByTitle checks
 * whether a title is already stored. The table also has an updated column that none of these
 * methods read or write, so it stays null for rows inserted here.
 */
package com.pelsalor.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsalor.android.database.DatabaseHelper;
import com.pelsalor.android.domain.SongHome;

import java.util.ArrayList;
import java.util.List;

public final class HomeTableDao {
	/**
	 * Each DAO builds its own helper over the same yiting.db file.
	 */
	private DatabaseHelper helper;
	public HomeTableDao(Context context) {
		helper = new DatabaseHelper(context);
	}
	/**
	 *  查询home_table表全部记录
	 * @return
	 */
	public final List getAll() {
		SQLiteDatabase database = helper.getReadableDatabase();
		// Ascending _id returns the rows in the order they were inserted.
		String sql = "select * from home_table order by _id asc";
		Cursor cursor = database.rawQuery(sql, null);	
		List datas = new ArrayList<SongHome>();
		while (cursor.moveToNext()) {
			SongHome musicItem = new SongHome();
			musicItem.setCode(cursor.getString(cursor.getColumnIndex("code")));
			musicItem.setType(cursor.getString(cursor.getColumnIndex("type")));
			musicItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			musicItem.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			musicItem.setCover(cursor.getString(cursor.getColumnIndex("cover")));
			datas.add(musicItem);
		}
		cursor.close();
		database.close();
		return datas;

	}
	/**
	 * 向home_table表添加
	 */
	public final void add(String code,String type,String title,String url,String cover) {
		SQLiteDatabase database = helper.getWritableDatabase();
		// Five placeholders pair by position with the five array entries. There is no uniqueness
		// check, so repeated adds duplicate a title.
		String sql = "insert into home_table (code,type,title,url,cover) values (?,?,?,?,?)";
		database.execSQL(sql, new Object[] { code,type,title,url,cover });
		database.close();

	}
	/**
	 * 根据title查找是否存在
	 * @param title
	 * @return
	 */
	public final List findByTitle(String title) {
		SQLiteDatabase database = helper.getReadableDatabase();
		// The match is exact and case-sensitive. An empty list means the title is not cached;
		// otherwise there is one element per matching row.
		String sql = "select distinct* from home_table where  title = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { title });
		List datas = new ArrayList<SongHome>();
		while (cursor.moveToNext()) {
			SongHome musicItem = new SongHome();
			musicItem.setCode(cursor.getString(cursor.getColumnIndex("code")));
			musicItem.setType(cursor.getString(cursor.getColumnIndex("type")));
			musicItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			musicItem.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			musicItem.setCover(cursor.getString(cursor.getColumnIndex("cover")));
			datas.add(musicItem);
		}
		cursor.close();
		database.close();
		return datas;
	}
	
	
}
