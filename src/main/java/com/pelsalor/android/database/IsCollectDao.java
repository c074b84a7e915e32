/*
 * Keeps a set of song ids in the iscollect table, apart from the full song rows in collect. Only
 * song_id is read or written, so the MusicSongDomain objects returned carry nothing but the id.
 * add does not check for an existing id, while removeBySongId deletes every copy. Each method
 * opens and closes its own handle.
 */
package com.pelsalor.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsalor.android.database.DatabaseHelper;
import com.pelsalor.android.domain.MusicSongDomain;

import java.util.ArrayList;
import java.util.List;

public final class IsCollectDao {

	private DatabaseHelper helper;

	public IsCollectDao(Context context) {
		helper = new DatabaseHelper(context);
	}
	/**
	 *  查询iscollect表全部记录，按_id倒序
	 * @return
	 */
	public final List getAll() {
		SQLiteDatabase database = helper.getReadableDatabase();
		// Newest marks come first, since _id rises with each insert.
		String sql = "select * from iscollect order by _id desc";
		Cursor cursor = database.rawQuery(sql, null);	
		List datas = new ArrayList<>();
		while (cursor.moveToNext()) {
			MusicSongDomain accDomain = new MusicSongDomain();
			accDomain.setSongId(cursor.getString(cursor.getColumnIndex("song_id")));
			datas.add(accDomain);
		}
		cursor.close();
		database.close();
		return datas;

	}
	/**
	 * 向iscollect表添加
	 * @param songid
	 */
	public final void add(String songid) {
		SQLiteDatabase database = helper.getWritableDatabase();
		String sql = "insert into iscollect (song_id) values (?)";
		database.execSQL(sql, new Object[] { songid });
		database.close();

	}
	/**
	 * Deletes every row with that id, so one call undoes any number of duplicate adds.
	 */
	public final void removeBySongId(String song_id) {
		SQLiteDatabase database = helper.getWritableDatabase();
		String sql = "delete from iscollect where song_id = ?";
		database.execSQL(sql, new Object[] { song_id });
		database.close();
	}
	/**
	 * 根据songid 查找是否存在
	 * @param songId
	 * @return
	 */
	public final List findBySongId(String songId) {
		SQLiteDatabase database = helper.getReadableDatabase();
		// An empty list means the song is not marked. A non-empty list holds one entry per stored
		// copy.
		String sql = "select distinct* from iscollect where  song_id = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { songId });
		List datas = new ArrayList<>();
		while (cursor.moveToNext()) {
			MusicSongDomain accDomain = new MusicSongDomain();
			accDomain.setSongId(cursor.getString(cursor.getColumnIndex("song_id")));
			datas.add(accDomain);
		}
		cursor.close();
		database.close();
		return datas;
	}
	
	
}
