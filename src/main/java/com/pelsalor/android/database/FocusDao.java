/*
 * Keeps a list of entries in the focus table, each a title, url and image mapped to HomeRecommend.
 * title serves as the key: findByTitle tells whether a title is stored, and removeByTitle deletes
 * every row with it. add inserts without checking, so a repeated title is stored twice unless
 * findByTitle is consulted first. Every method opens and closes its own handle.
 */
package com.pelsalor.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsalor.android.database.DatabaseHelper;
import com.pelsalor.android.domain.HomeRecommend;

import java.util.ArrayList;
import java.util.List;

public final class FocusDao {

	private DatabaseHelper helper;

	public FocusDao(Context context) {
		helper = new DatabaseHelper(context);
	}
	/**
	 *  查询focus表全部记录
	 * @return
	 */
	public final List getAll() {
		SQLiteDatabase database = helper.getReadableDatabase();
		// Ascending _id keeps the entries in the order they were added.
		String sql = "select * from focus order by _id asc";
		Cursor cursor = database.rawQuery(sql, null);	
		List datas = new ArrayList<>();
		while (cursor.moveToNext()) {
			HomeRecommend accDomain = new HomeRecommend();
			accDomain.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			accDomain.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			accDomain.setImage(cursor.getString(cursor.getColumnIndex("image")));
			datas.add(accDomain);
		}
		cursor.close();
		database.close();
		return datas;

	}
	/**
	 * 根据title 查找是否存在
	 * @param title
	 * @return
	 */
	public final List findByTitle(String title) {
		SQLiteDatabase database = helper.getReadableDatabase();
		// The match is exact and case-sensitive under SQLite's default binary collation. An empty
		// list means the title is absent.
		String sql = "select distinct* from focus where  title = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { title });
		List datas = new ArrayList<>();
		while (cursor.moveToNext()) {
			HomeRecommend accDomain = new HomeRecommend();
			accDomain.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			accDomain.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			accDomain.setImage(cursor.getString(cursor.getColumnIndex("image")));
			datas.add(accDomain);
		}
		cursor.close();
		database.close();
		return datas;
	}
	/**
	 * 向focus表添加
	 * @param domain
	 */
	public final void add(HomeRecommend domain) {
		// Fields are read from domain before the database opens, so a null domain fails before any
		// handle is taken.
		String title = domain.getTitle();
		String url = domain.getUrl();
		String image = domain.getImage();
		SQLiteDatabase database = helper.getWritableDatabase();
		String sql = "insert into focus (title,url,image) values (?,?,?)";
		database.execSQL(sql, new Object[] { title,url,image});		
		database.close();

	}
	/**
	 * 根据title删除focus表记录
	 * @param title
	 */
	public final void removeByTitle(String title) {
		SQLiteDatabase database = helper.getWritableDatabase();
		// Deletes all rows with an equal title, not just the first one.
		String sql = "delete from focus where title = ?";
		database.execSQL(sql, new Object[] { title });
		database.close();

	}
	
	
}
