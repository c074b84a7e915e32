/*
 * Reads and writes the download table, mapping each row to a MusicSongDomain. It mirrors the
 * collect table's DAO column for column. Each method opens its own handle from the helper, runs a
 * single statement, and closes the cursor and handle before returning, so the caller gets a plain
 * list with nothing left open. add stores the thirteen fields in the order that getAll and
 * findBySongId read them back by name, and removeBySongId removes all rows carrying a song id.
 */
package com.pelsalor.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsalor.android.database.DatabaseHelper;
import com.pelsalor.android.domain.MusicSongDomain;

import java.util.ArrayList;
import java.util.List;

public final class DownloadDao {

	/**
	 * Built once per DAO. Each method asks it for a new handle over yiting.db, creating or
	 * upgrading the file on first use.
	 */
	private DatabaseHelper helper;

	public DownloadDao(Context context) {
		helper = new DatabaseHelper(context);
	}
	/**
	 *  查询download表全部记录，按_id倒序
	 * @return
	 */
	public final List getAll() {
		SQLiteDatabase database = helper.getReadableDatabase();
		// Newest downloads come first: with _id values 4, 5, 6 the list order is 6, 5, 4.
		String sql = "select * from download order by _id desc";
		Cursor cursor = database.rawQuery(sql, null);	
		List datas = new ArrayList<>();
		// One MusicSongDomain per row, with every column fetched by name. No rows gives an empty
		// list.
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
		// The cursor and database are closed only after the whole result has been copied out.
		cursor.close();
		database.close();
		return datas;

	}
	/**
	 * 根据song_id删除download表记录
	 * @param song_id
	 */
	public final void removeBySongId(String song_id) {
		SQLiteDatabase database = helper.getWritableDatabase();
		// The value is bound rather than spliced into the SQL. Every row with this song_id goes,
		// and an unknown id deletes nothing.
		String sql = "delete from download where song_id = ?";
		database.execSQL(sql, new Object[] { song_id });
		database.close();

	}
	/**
	 * 向download表添加
	 */
	public final void add(String singername,String albumname,
	String songid,String songname	,String songfilepath,String albumid
	,String singerid	,String songpy	,String playerurl	,String albumurl	,String albumcover	,String singerurl	,String singercover) {
		SQLiteDatabase database = helper.getWritableDatabase();
		// Columns, placeholders and array entries correspond by position, thirteen of each. There
		// is no uniqueness check, so the same song added twice gives two rows.
		String sql = "insert into download (singer_name,album_name,song_id,song_name,song_filepath,album_id,singer_id,song_py," +
				"player_url,album_url,album_cover,singer_url,singer_cover) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
		database.execSQL(sql, new Object[] { singername,albumname,
		songid,songname	,songfilepath,albumid
		,singerid	,songpy	,playerurl	,albumurl	,albumcover	,singerurl	,singercover});
		database.close();

	}
	/**
	 * 根据songid 查找是否存在
	 * @param song_id
	 * @return
	 */
	public final List findBySongId(String song_id) {
		SQLiteDatabase database = helper.getReadableDatabase();
		// An empty result means the song is not in download. Otherwise there is one entry per row
		// with that id.
		String sql = "select distinct* from download where  song_id = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { song_id });
		List datas = new ArrayList<>();
		while (cursor.moveToNext()) {
			MusicSongDomain accDomain = new MusicSongDomain();
			accDomain.setSingerName(cursor.getString(cursor.getColumnIndex("singer_name")));
			accDomain.setAlbumName(cursor.getString(cursor.getColumnIndex("album_name")));
			accDomain.setSongId(cursor.getString(cursor.getColumnIndex("song_id")));
			accDomain.setSongFilepath(cursor.getString(cursor.getColumnIndex("song_filepath")));
			accDomain.setSongName(cursor.getString(cursor.getColumnIndex("song_name")));		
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
