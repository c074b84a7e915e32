/*
 * Reads and writes the selected table, mapping each row to a RecommendAlbumDomain with album id,
 * name, singer and cover. Every method gets a database from DatabaseHelper, runs one statement and
 * closes it before returning; nothing is held between calls. The list methods return raw
 * ArrayLists that are empty, never null, when nothing matches. Lookups and deletes go by
 * album_name, while inserts add a row without checking for an existing one.
 */
package com.pelsalor.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsalor.android.database.DatabaseHelper;
import com.pelsalor.android.domain.RecommendAlbumDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the selected table. Each call opens and closes its own connection.
 */
public final class SelectedAlbumDao {
	/**
	 * One helper per DAO instance, built from the caller's Context.
	 */
	private DatabaseHelper dbHelper;
	public SelectedAlbumDao(Context context){
		dbHelper = new DatabaseHelper(context);
	}
	/**
	 * Returns all selected albums in insertion order (ascending _id), or an empty list if there
	 * are none.
	 */
	public final List listSelectedAlbums(){
		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
        // select * fetches every column, but only the four named ones are mapped, each found by
        // getColumnIndex.
        Cursor cursor = dbReader.rawQuery("select * from selected order by _id asc",null);
        List selectedAlbums = new ArrayList();  
        while(cursor.moveToNext()){
        	RecommendAlbumDomain selectedAlbum = new RecommendAlbumDomain();	
        	selectedAlbum.setAlbumId(cursor.getString(cursor.getColumnIndex("album_id")));
        	selectedAlbum.setAlbumName(cursor.getString(cursor.getColumnIndex("album_name")));
        	selectedAlbum.setSingerName(cursor.getString(cursor.getColumnIndex("singer_name")));
        	selectedAlbum.setAlbumCover(cursor.getString(cursor.getColumnIndex("album_cover")));
        	selectedAlbums.add(selectedAlbum);
        }
    	// The cursor is closed before the database it came from.
    	cursor.close();
    	dbReader.close();
    	return selectedAlbums;
	}
	/**
	 * Matches by album_name, not album_id, so different albums that share a name all come back.
	 */
	public final List findSelectedAlbums(String name){
		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
        // distinct compares whole rows, _id included, so the same album inserted twice still comes
        // back twice. No order is requested.
        Cursor cursor = dbReader.rawQuery("select distinct* from selected where "+"album_name = ?",new String[]{name});
        List selectedAlbums = new ArrayList();  
        while(cursor.moveToNext()){
        	RecommendAlbumDomain selectedAlbum = new RecommendAlbumDomain();	
        	selectedAlbum.setAlbumId(cursor.getString(cursor.getColumnIndex("album_id")));
        	selectedAlbum.setAlbumName(cursor.getString(cursor.getColumnIndex("album_name")));
        	selectedAlbum.setSingerName(cursor.getString(cursor.getColumnIndex("singer_name")));
        	selectedAlbum.setAlbumCover(cursor.getString(cursor.getColumnIndex("album_cover")));
        	selectedAlbums.add(selectedAlbum);
        }
    	cursor.close();
    	dbReader.close();  	
    	return selectedAlbums;
	}
	/**
	 * The fields are read before the database is opened, so a null selectedAlbum throws before any
	 * connection exists.
	 */
	public final void addSelectedAlbum(RecommendAlbumDomain selectedAlbum){
		String albumId = selectedAlbum.getAlbumId();
		String albumName = selectedAlbum.getAlbumName();
		String singerName = selectedAlbum.getSingerName();
		String albumCover = selectedAlbum.getAlbumCover();
      	SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
      	// The values are bound as arguments, not joined into the SQL text. Adding the same album
      	// twice stores two rows.
      	dbWriter.execSQL("insert into selected (album_id,album_name,singer_name,album_cover) values (?,?,?,?)",new Object [] {albumId,albumName,singerName,albumCover});
    	dbWriter.close();		
	}
	/**
	 * Deletes by album_name, so every album with that name is removed at once.
	 */
	public final void removeSelectedAlbum(String name){
		SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
		// A name with no rows deletes nothing and raises no error.
		dbWriter.execSQL("delete from selected where album_name = ?",new Object [] {name});
		dbWriter.close();
	}
}
