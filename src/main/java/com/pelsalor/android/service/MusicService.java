/*
 * Background playback service holding one static MediaPlayer and a static playlist taken from the
 * application on each start. The navigation methods move position and then call playCurrent.
 * playCurrent applies the play mode, saves the index and song id to preferences, broadcasts the
 * change and prepares the player on a worker thread through PlayerPrepareTask. Completion and
 * errors come back through MusicCompletionListener and MusicHandler, and updateNotification
 * refreshes the ongoing notification.
 */
package com.pelsalor.android.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.activity.PlayActivity;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.util.FileUtils;

import java.util.List;
import java.util.Random;

public class MusicService extends Service {

	public static MediaPlayer mediaPlayer;

	/**
	 * Set to 2 together with a pause at the end of the list, and to 3 once the player starts.
	 */
	public int status = 1;
	private MusicActionReceiver actionReceiver;
	private PhoneStateListener phoneStateListener;
	private PhoneStateReceiver phoneStateReceiver;
	private TelephonyManager telephonyManager;
	private Random random;

	private final int notificationId = 667667;
	/**
	 * Play mode 1 stops at the end of the list, 2 picks a random track and 3 replays lastPosition.
	 * Any other value plays in order with wrapping.
	 */
	int position, playMode = 0;

	int pendingFlag = 0;
	boolean pausedByCall;
	public static List<MusicDomain> playlist;
	private MyApplication app;
	Intent updateIntent;

	/**
	 * Built during construction, so its messages run on the thread that constructs the service.
	 */
	Handler handler = new MusicHandler(this);
	/**
	 * Set by playTrackAt so that random mode keeps the chosen track instead of drawing a new one.
	 * playCurrent clears it.
	 */
	boolean switching = false;
	/**
	 * Index last played. Mode 3 replays it no matter how position was moved.
	 */
	int lastPosition = 0;
	MusicDomain currentTrack;

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		phoneStateReceiver = new PhoneStateReceiver(this);

		actionReceiver = new MusicActionReceiver(this);
		app = MyApplication.getInstance();

		mediaPlayer = new MediaPlayer();
		updateIntent = new Intent("com.pelsalor.android.action_update");

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		MyApplication.notificationManager.cancel(notificationId);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(actionReceiver);
		unregisterReceiver(phoneStateReceiver);

		// Destroying the service resets the saved index to 0 and the play mode to 1.
		MyApplication.prefs.setCurrentIndex(0);

		MyApplication.prefs.setPlayMode(1);
		MyApplication.notificationManager.cancel(notificationId);
		mediaPlayer.release();
		// The static player is set to null, so no other code may use it after destroy.
		mediaPlayer = null;

		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The playlist and the starting index are read on every start, not only on create.
		playlist = app.getItems();
		position = MyApplication.prefs.getCurrentIndex();

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.pelsalor.android.PLAY");
		iFilter.addAction("com.pelsalor.android.PAUSE");
		iFilter.addAction("com.pelsalor.android.PREVIOUS");
		iFilter.addAction("com.pelsalor.android.NEXT");
		iFilter.addAction("com.pelsalor.android.seek");
		iFilter.addAction("com.pelsalor.android.stop");
		iFilter.addAction("com.pelsalor.android.jump_other");
		iFilter.addAction("com.pelsalor.android.star_threa");
		// The receivers are registered here rather than in onCreate, and onDestroy unregisters
		// both.
		this.registerReceiver(actionReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);

		IntentFilter fi = new IntentFilter();
		fi.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		this.registerReceiver(phoneStateReceiver, fi);
		random = new Random();

		mediaPlayer.setOnCompletionListener(new MusicCompletionListener(this));

		super.onStart(intent, startId);
	}

	final void playCurrent() {
		playMode = MyApplication.prefs.getPlayMode();
		if (playlist != null && playlist.size() > 0) {
			if (playMode == 2) {
				if (!switching) {
					// Example: with 8 tracks, nextInt(8) gives an index from 0 to 7.
					position = random.nextInt(playlist.size());
				}
			} else if (playMode == 3) {
				// Example in mode 3: lastPosition is 4 and playNext moves position to 5, then this
				// line sets it back to 4.
				position = lastPosition;
			}
			lastPosition = position;
			MyApplication.prefs.setCurrentIndex(position);
			currentTrack = playlist.get(position);

			broadcastCurrentSong(currentTrack.getSongId());

			switching = false;

			// Preparing can block on I/O, so it runs off the calling thread.
			new Thread(new PlayerPrepareTask(this)).start();
		}

	}

	void playNext() {
		if (playlist != null && playlist.size() > 0) {
			// Wraps: with 10 tracks, position 9 becomes 0.
			if (position == (playlist.size() - 1)) {
				position = 0;
			} else {
				position++;
			}
			playCurrent();
		}
	}

	void playPrevious() {
		if (playlist != null && playlist.size() > 0) {
			// Wraps the other way: position 0 becomes the last index.
			if (position == 0) {
				position = playlist.size() - 1;
			} else {
				position--;
			}
			playCurrent();
		}
	}



	/**
	 * position must lie within the playlist. Setting lastPosition as well keeps mode 3 on the
	 * chosen track.
	 */
	void playTrackAt(int position) {
		if (playlist != null && playlist.size() > 0) {
			this.position = position;
			switching = true;
			lastPosition = this.position;
			playCurrent();
		}
	}

	final void broadcastCurrentSong(String songId) {
		MyApplication.prefs.setCurrentSongId(songId);
		this.sendBroadcast(new Intent(
				"com.pelsalor.android.action_update_current"));

	}

	void updateNotification() {

		if (updateIntent == null) {
			updateIntent = new Intent("com.pelsalor.android.action_update");
		}
		this.sendBroadcast(updateIntent);
		// The text is singer and album and the title is the song name, all taken from
		// currentTrack, so playCurrent must already have set it.
		String name = currentTrack.getSingerName() + " - "
				+ currentTrack.getAlbumName();
		Intent in = new Intent(this, PlayActivity.class);
		in.putExtra("type", 0);

		PendingIntent pi = PendingIntent.getActivity(this, 0, in, PendingIntent.FLAG_IMMUTABLE);
		Notification n = new Notification.Builder(this).setSmallIcon(R.drawable.icon)
				.setTicker(FileUtils.formatTitle(name)).setContentTitle(currentTrack.getSongName())
				.setContentText(FileUtils.formatTitle(name)).setContentIntent(pi).build();
		// set the flag so that is will not clear when it is clicked

		n.flags |= Notification.FLAG_ONGOING_EVENT;

		// Together with the ongoing flag above, this keeps the user from clearing the
		// notification. onDestroy removes it by cancel.
		n.flags |= Notification.FLAG_NO_CLEAR;
		n.flags |= Notification.FLAG_INSISTENT;

		// The fixed id means each call replaces the previous playback notification.
		MyApplication.notificationManager.notify(notificationId, n);
	}

}
