/*
 * Process-wide mutable state held in public static fields: image and album caches, screen metrics,
 * user counts, list modes and selection lists. The int metrics stay 0 until some caller assigns
 * them.
 */
package com.pelsalor.android.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppState
{
	public static Map albumCoverCache=new HashMap();
	public static Map albumCache=new HashMap();
	public static Map singerCoverCache=new HashMap();
	public static int screenWidth=0;
	public static int gridCellWidth=0;
	public static int screenHeight=0;
	public static String singerImageBaseUrl="http://img.music.example/images/singer/s75_";
	public static String userSongCount="0";
	public static String userAlbumCount="0";
	public static int currentSongIndex=0;
	public static int collectListMode=0;
	public static int downloadListMode=0;
	/**
	 * Cleared by the play receiver when a playback update arrives.
	 */
	public static boolean updatePending=false;
	public static List selectedDownloadIds=new ArrayList();
	public static List selectedCollectIds=new ArrayList();
}
