/*
 * Stores title and url pairs in music_table and returns them as SingerItem objects. add appends
 * one row, getAll lists the rows in insertion order, and findByTitle returns the rows whose title
 * matches exactly. The table's updated column is never set here. Every method opens its own handle
 * from the helper and closes it before returning, once the list is filled.
 */
package com.pelsalor.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsalor.android.database.DatabaseHelper;
import com.pelsalor.android.domain.SingerItem;

import java.util.ArrayList;
import java.util.List;

public final class MusicTableDao {
	private DatabaseHelper helper;
	public MusicTableDao(Context context) {
		helper = new DatabaseHelper(context);
	}
	/**
	 *  查询music_table表全部记录
	 * @return
	 */
	public final List getAll() {
		SQLiteDatabase database = helper.getReadableDatabase();
		// Ascending _id, so the first pair added is first in the list.
		String sql = "select * from music_table order by _id asc";
		Cursor cursor = database.rawQuery(sql, null);	
		List datas = new ArrayList<SingerItem>();
		while (cursor.moveToNext()) {
			SingerItem musicItem = new SingerItem();
			musicItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			musicItem.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			datas.add(musicItem);
		}
		cursor.close();
		database.close();
		return datas;

	}
	/**
	 * 向music_table表添加
	 * @param title
	 * @param url
	 */
	public final void add(String title,String url) {
		SQLiteDatabase database = helper.getWritableDatabase();
		String sql = "insert into music_table (title,url) values (?,?)";
		// The values are bound, not concatenated. Duplicates are allowed because nothing checks
		// findByTitle here.
		database.execSQL(sql, new Object[] { title,url });
		database.close();

	}
	/**
	 * 根据title查找是否存在
	 * @param title
	 * @return
	 */
	public final List findByTitle(String title) {
		SQLiteDatabase database = helper.getReadableDatabase();
		// An empty list means no row has this title.
		String sql = "select distinct* from music_table where  title = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { title });
		List datas = new ArrayList<SingerItem>();
		while (cursor.moveToNext()) {
			SingerItem musicItem = new SingerItem();
			musicItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			musicItem.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			datas.add(musicItem);
		}
		cursor.close();
		database.close();
		return datas;
	}
	
	
}
