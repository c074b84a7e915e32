/*
 * Search history store over the search table of DatabaseHelper's database. Each method opens the
 * database, runs one query or statement, and closes it before returning. Rows hold a search_name
 * and a search_type. They are read back as SearchDomain objects in raw List results.
 */
package com.pelsalor.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsalor.android.database.DatabaseHelper;
import com.pelsalor.android.domain.SearchDomain;

import java.util.ArrayList;
import java.util.List;

public final class SearchDao {
	private DatabaseHelper dbHelper;
	public SearchDao(Context context){
		dbHelper = new DatabaseHelper(context);
	}
	public final List listSearches(){
		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
        // Highest _id first. An empty table gives an empty list, not null.
        Cursor cursor = dbReader.rawQuery("select * from search order by _id desc",null);
        List searches = new ArrayList();  
        while(cursor.moveToNext()){
        	SearchDomain search = new SearchDomain();
        	search.setSearchName(cursor.getString(cursor.getColumnIndex("search_name")));
        	search.setSearchType(cursor.getString(cursor.getColumnIndex("search_type")));
        	searches.add(search);  
        }
    	cursor.close();
    	dbReader.close();
    	return searches;
	}
	public final List findSearches(String name){
		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
        // Exact match on search_name through a bound parameter. distinct drops rows whose columns
        // are all equal.
        Cursor cursor = dbReader.rawQuery("select distinct* from search where "+"search_name = ?",new String[]{name});
        List searches = new ArrayList();  
        while(cursor.moveToNext()){
           	SearchDomain search = new SearchDomain();
        	search.setSearchName(cursor.getString(cursor.getColumnIndex("search_name")));
        	search.setSearchType(cursor.getString(cursor.getColumnIndex("search_type")));
        	searches.add(search);
        }
    	cursor.close();
    	dbReader.close();  	
    	return searches;
	}
	public final void addSearch(String name, String type){
      	SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
      	// Adds a row even when the same name already exists. removeSearch later deletes every row
      	// with that name.
      	dbWriter.execSQL("insert into search (search_name,search_type) values (?,?)",new Object [] {name,type});
    	dbWriter.close();		
	}
	public final void clearSearches(){
		SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
		// A null where clause deletes every row in the table.
		dbWriter.delete("search",null,null);
		dbWriter.close();		
	}
	public final void removeSearch(String name){
		SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
		dbWriter.execSQL("delete from search where search_name = ?",new Object [] {name});
		dbWriter.close();
	}
}
