/*
 * Defines the SQLite schema of yiting.db at version 4. Every DAO in this package builds its own
 * instance of this helper over that same file. onCreate builds all nine tables for a new install,
 * and onUpgrade brings an older file to the same set by creating only the tables its version
 * lacked. The two methods must stay in step: a table added to one must also go into the other,
 * together with a higher version number.
 */
package com.pelsalor.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
	
	public DatabaseHelper(Context context) {
		// SQLiteOpenHelper compares this version, 4, with the version stored in the file to choose
		// between onCreate, onUpgrade or neither. Raising it is what makes existing installs run
		// onUpgrade.
		super(context, "yiting.db", null, 4);
	}
	/**
	 * Runs only when the file does not exist yet. It builds the full version-4 schema directly, so
	 * a new install never passes through onUpgrade.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		//收藏音乐存储
		db.execSQL("create table collect (_id integer primary key autoincrement," +
				"singer_name varchar(20), album_name varchar(20),song_id varchar(20),song_name varchar(20),song_filepath varchar(20)," +
				"album_id varchar(80),singer_id varchar(80),song_py varchar(20),player_url varchar(20),album_url varchar(20)," +
				"album_cover varchar(20),singer_url varchar(20),singer_cover varchar(20))");
		//下载存储
		db.execSQL("create table download (_id integer primary key autoincrement," +
				"singer_name varchar(20), album_name varchar(20),song_id varchar(20),song_name varchar(20),song_filepath varchar(20)," +
				"album_id varchar(80),singer_id varchar(80),song_py varchar(20),player_url varchar(20),album_url varchar(20)," +
				"album_cover varchar(20),singer_url varchar(20),singer_cover varchar(20))");
		//搜索记录存储
		db.execSQL("create table search (_id integer primary key autoincrement, " +
				"search_name varchar(20),search_type varchar(20))");
		//首页条目
		db.execSQL("create table home_table (_id integer primary key autoincrement, " +
				"updated varchar(20),code varchar(20),type varchar(20),title varchar(20),url varchar(20)" +
				",cover varchar(20))");
		//首页音乐条目
		db.execSQL("create table music_table (_id integer primary key autoincrement, " +
				"updated varchar(20),title varchar(20),url varchar(20))");
		//历史列表
		db.execSQL("create table exit_music (_id integer primary key autoincrement," +
				"songid varchar(20), songname varchar(20),albumid varchar(20),singerid varchar(20),songcreated varchar(20)," +
				"songpath varchar(80),albumname varchar(80),singername varchar(20),count varchar(20),playerurl varchar(20)," +
				"albumurl varchar(20),albumcover varchar(20),singerurl varchar(20),singercover varchar(20))");	
		//我的关注
		db.execSQL("create table focus (_id integer primary key autoincrement, " +
				"title varchar(20),url varchar(20),image varchar(20))");
		//精选专辑
		db.execSQL("create table selected (_id integer primary key autoincrement, " +
				"album_id varchar(20),album_name varchar(20),singer_name varchar(20),album_cover varchar(20))");	
		//收藏标记
		db.execSQL("create table iscollect (_id integer primary key autoincrement,song_id varchar(20))");	
	
	}
	/**
	 * The checks are separate ifs using <=, not else-ifs, so an old file runs every step from its
	 * own version onward. For example, oldVersion 2 skips the exit_music step, then creates focus
	 * and selected, and then iscollect. Nothing is dropped, so rows already in collect and the
	 * other tables are kept.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//逐级升级，补建旧版本缺少的表
		if(oldVersion<=1){
			db.execSQL("create table exit_music (_id integer primary key autoincrement," +
					"songid varchar(20), songname varchar(20),albumid varchar(20),singerid varchar(20),songcreated varchar(20)," +
					"songpath varchar(80),albumname varchar(80),singername varchar(20),count varchar(20),playerurl varchar(20)," +
					"albumurl varchar(20),albumcover varchar(20),singerurl varchar(20),singercover varchar(20))");
		}
		if(oldVersion<=2){
			db.execSQL("create table focus (_id integer primary key autoincrement, " +
					"title varchar(20),url varchar(20),image varchar(20))");
			db.execSQL("create table selected (_id integer primary key autoincrement, " +
					"album_id varchar(20),album_name varchar(20),singer_name varchar(20),album_cover varchar(20))");	
		}
		if(oldVersion<=3){
			db.execSQL("create table iscollect (_id integer primary key autoincrement,song_id varchar(20))");	
		}
	}

}
