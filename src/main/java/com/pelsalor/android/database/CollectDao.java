/*
 * Reads and writes the collect table defined in DatabaseHelper, turning each row into a
 * MusicSongDomain. Every method takes a fresh handle from the shared helper, runs one statement,
 * and closes the handle before it returns, so no cursor or connection outlives a call. Result
 * lists are filled completely before closing, so callers get detached objects. add writes the
 * thirteen columns in the same order that getAll and findBySongId read them back, and
 * removeBySongId deletes every row whose song_id matches.
 */
package com.pelsalor.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsalor.android.database.DatabaseHelper;
import com.pelsalor.android.domain.MusicSongDomain;

import java.util.ArrayList;
import java.util.List;

public final class CollectDao {

	/**
	 * One helper per DAO instance; the first get*Database call on it creates or upgrades yiting.db
	 * as needed.
	 */
	private DatabaseHelper helper;

	public CollectDao(Context context) {
		helper = new DatabaseHelper(context);
	}
	/**
	 *  查询collect表全部记录，按_id倒序
	 * @return
	 */
	public final List getAll() {
		SQLiteDatabase database = helper.getReadableDatabase();
		// Descending _id puts the newest insert first: rows inserted with ids 1, 2, 3 come back as
		// 3, 2, 1, because AUTOINCREMENT only hands out rising ids.
		String sql = "select * from collect order by _id desc";
		Cursor cursor = database.rawQuery(sql, null);	
		List datas = new ArrayList<>();
		// Each row becomes one MusicSongDomain. Columns are looked up by name, so the mapping does
		// not depend on the column order in the table. An empty table yields an empty list, not
		// null.
		while (cursor.moveToNext()) {
			MusicSongDomain accDomain = new MusicSongDomain();
			accDomain.setSingerName(cursor.getString(cursor.getColumnIndex("singer_name")));
			accDomain.setAlbumName(cursor.getString(cursor.getColumnIndex("album_name")));
			accDomain.setSongId(cursor.getString(cursor.getColumnIndex("song_id")));
			accDomain.setSongName(cursor.getString(cursor.getColumnIndex("song_name")));		
			accDomain.setSongFilepath(cursor.getString(cursor.getColumnIndex("song_filepath")));		
			accDomain.setAlbumId(cursor.getString(cursor.getColumnIndex("album_id")));		
			accDomain.setSingerId(cursor.getString(cursor.getColumnIndex("singer_id")));		
			accDomain.setSongPy(cursor.getString(cursor.getColumnIndex("song_py")));	
			accDomain.setPlayerUrl(cursor.getString(cursor.getColumnIndex("player_url")));	
			accDomain.setAlbumUrl(cursor.getString(cursor.getColumnIndex("album_url")));	
			accDomain.setAlbumCover(cursor.getString(cursor.getColumnIndex("album_cover")));	
			accDomain.setSingerUrl(cursor.getString(cursor.getColumnIndex("singer_url")));	
			accDomain.setSingerCover(cursor.getString(cursor.getColumnIndex("singer_cover")));	
			datas.add(accDomain);
		}
		// The cursor is closed before its database. Both are closed only after every row has been
		// copied into the list.
		cursor.close();
		database.close();
		return datas;

	}
	/**
	 * 根据song_id删除collect表记录
	 * @param song_id
	 */
	public final void removeBySongId(String song_id) {
		SQLiteDatabase database = helper.getWritableDatabase();
		// song_id is passed as a bound argument, so the value is never parsed as SQL. Every row
		// with that id is removed, and a value that matches nothing leaves the table unchanged.
		String sql = "delete from collect where song_id = ?";
		database.execSQL(sql, new Object[] { song_id });
		database.close();

	}
	/**
	 * 向collect表添加
	 */
	public final void add(String singername,String albumname,
	String songid,String songname	,String songfilepath,String albumid
	,String singerid	,String songpy	,String playerurl	,String albumurl	,String albumcover	,String singerurl	,String singercover) {
		SQLiteDatabase database = helper.getWritableDatabase();
		// The thirteen column names, the thirteen placeholders and the thirteen array entries pair
		// up by position, so a new column has to be added to all three in the same place. Nothing
		// checks for an existing song_id, so calling add twice with the same song stores two rows.
		String sql = "insert into collect (singer_name,album_name,song_id,song_name,song_filepath,album_id,singer_id,song_py," +
				"player_url,album_url,album_cover,singer_url,singer_cover) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
		database.execSQL(sql, new Object[] { singername,albumname,
		songid,songname	,songfilepath,albumid
		,singerid	,songpy	,playerurl	,albumurl	,albumcover	,singerurl	,singercover});
		database.close();

	}
	/**
	 * 根据songid 查找是否存在
	 * @param songId
	 * @return
	 */
	public final List findBySongId(String songId) {
		SQLiteDatabase database = helper.getReadableDatabase();
		// An empty list means no row has this song_id. Otherwise the list holds one object per
		// matching row, mapped the same way as in getAll.
		String sql = "select distinct* from collect where  song_id = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { songId });
		List datas = new ArrayList<>();
		while (cursor.moveToNext()) {
			MusicSongDomain accDomain = new MusicSongDomain();
			accDomain.setSingerName(cursor.getString(cursor.getColumnIndex("singer_name")));
			accDomain.setAlbumName(cursor.getString(cursor.getColumnIndex("album_name")));
			accDomain.setSongId(cursor.getString(cursor.getColumnIndex("song_id")));
			accDomain.setSongName(cursor.getString(cursor.getColumnIndex("song_name")));		
			accDomain.setSongFilepath(cursor.getString(cursor.getColumnIndex("song_filepath")));		
			accDomain.setAlbumId(cursor.getString(cursor.getColumnIndex("album_id")));		
			accDomain.setSingerId(cursor.getString(cursor.getColumnIndex("singer_id")));		
			accDomain.setSongPy(cursor.getString(cursor.getColumnIndex("song_py")));	
			accDomain.setPlayerUrl(cursor.getString(cursor.getColumnIndex("player_url")));	
			accDomain.setAlbumUrl(cursor.getString(cursor.getColumnIndex("album_url")));	
			accDomain.setAlbumCover(cursor.getString(cursor.getColumnIndex("album_cover")));	
			accDomain.setSingerUrl(cursor.getString(cursor.getColumnIndex("singer_url")));	
			accDomain.setSingerCover(cursor.getString(cursor.getColumnIndex("singer_cover")));	
			datas.add(accDomain);
		}
		cursor.close();
		database.close();
		return datas;
	}
	
	
}
