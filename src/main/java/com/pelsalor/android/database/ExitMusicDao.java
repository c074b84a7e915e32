/*
 * Keeps an ordered list of songs in the exit_music table and reads it back as MusicDomain objects.
 * add appends one row per call without checking for duplicates, so replacing the stored list takes
 * a clear followed by one add per song, in order. getAll then returns the songs in that same
 * order. Each call opens its own handle from the helper and closes it before returning.
 */
package com.pelsalor.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsalor.android.database.DatabaseHelper;
import com.pelsalor.android.domain.MusicDomain;

import java.util.ArrayList;
import java.util.List;

public final class ExitMusicDao {

	private DatabaseHelper helper;

	public ExitMusicDao(Context context) {
		helper = new DatabaseHelper(context);
	}
	/**
	 * 清空exit_music表
	 */
	public final void clear() {
		SQLiteDatabase database = helper.getWritableDatabase();
		// A null where-clause deletes every row. AUTOINCREMENT keeps its counter, so ids after a
		// clear continue above the old maximum, and ascending order in getAll still follows insert
		// order.
		database.delete("exit_music", null, null);
		database.close();
	}
	public final void add(MusicDomain domain) {
		
		// All fourteen values are read from domain before the database is opened, so a null domain
		// throws here, before any handle is taken.
		String songid = domain.getSongId();
		String songname = domain.getSongName();
		String albumid = domain.getAlbumId();	
		String singerid = domain.getSingerId();
		String songcreated  = domain.getSongCreated();
		String songpath = domain.getSongPath();
		String albumname = domain.getAlbumName();
		String singername = domain.getSingerName();
		String count = domain.getCount();
		String playerurl = domain.getPlayerUrl();
		String albumurl = domain.getAlbumUrl();
		String albumcover = domain.getAlbumCover();
		String singerurl = domain.getSingerUrl();	
		String singercover = domain.getSingerCover();	
		SQLiteDatabase database = helper.getWritableDatabase();
		// These column names have no underscores, unlike collect and download, which matches the
		// exit_music definition in DatabaseHelper. The fourteen placeholders pair by position with
		// the array below.
		String sql = "insert into exit_music (songid,songname,albumid,singerid," +
				"songcreated,songpath,albumname,singername,count,playerurl,albumurl,albumcover,singerurl,singercover) values (?,?,?,?," +
				"?,?,?,?,?,?,?,?,?,?)";
		database.execSQL(sql, new Object[] {songid,songname,albumid,singerid
		,songcreated,songpath,albumname,singername,count,playerurl,albumurl,albumcover,singerurl,singercover});
		
		database.close();

	}
	/**
	 *  获取所有历史记录
	 * @return
	 */
	public final List getAll() {
		SQLiteDatabase database = helper.getReadableDatabase();
		// Ascending _id returns the songs in the order they were added: adding A, B, C gives back
		// A, B, C.
		String sql = "select * from exit_music order by _id asc";
		Cursor cursor = database.rawQuery(sql, null);	
		List datas = new ArrayList<>();
		while (cursor.moveToNext()) {
			MusicDomain accDomain = new MusicDomain();
			accDomain.setSongId(cursor.getString(cursor.getColumnIndex("songid")));
			accDomain.setSongName(cursor.getString(cursor.getColumnIndex("songname")));
			accDomain.setAlbumId(cursor.getString(cursor.getColumnIndex("albumid")));
			accDomain.setSingerId(cursor.getString(cursor.getColumnIndex("singerid")));		
			accDomain.setSongCreated(cursor.getString(cursor.getColumnIndex("songcreated")));		
			accDomain.setSongPath(cursor.getString(cursor.getColumnIndex("songpath")));	
			accDomain.setAlbumName(cursor.getString(cursor.getColumnIndex("albumname")));		
			accDomain.setSingerName(cursor.getString(cursor.getColumnIndex("singername")));		
			accDomain.setCount(cursor.getString(cursor.getColumnIndex("count")));
			accDomain.setPlayerUrl(cursor.getString(cursor.getColumnIndex("playerurl")));			
			accDomain.setAlbumUrl(cursor.getString(cursor.getColumnIndex("albumurl")));		
			accDomain.setAlbumCover(cursor.getString(cursor.getColumnIndex("albumcover")));	
			accDomain.setSingerUrl(cursor.getString(cursor.getColumnIndex("singerurl")));		
			accDomain.setSingerCover(cursor.getString(cursor.getColumnIndex("singercover")));	
			datas.add(accDomain);
		}
		cursor.close();
		database.close();
		return datas;

	}
	
	
}
