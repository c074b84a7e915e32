/*
 * Shows a remote image in an ImageView. It looks first in a memory cache of soft-referenced
 * bitmaps keyed by url, then in an external-storage file named after the ImageKeys key. If neither
 * has it, it starts an ImageDownloadTask that fills both. The image is set only when the view's
 * tag equals the url, so a view tagged with another url is left unchanged. With type 1, the image
 * is cropped to a top-left square of the size returned by DensityUtil.getSquareSize, or the
 * default drawable is shown when that size is 0.
 */
package com.pelsalor.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.pelsalor.android.R;
import com.pelsalor.android.util.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ImageLoader {
	Map memoryCache = Collections.synchronizedMap(new HashMap());

	/**
	 * imgUrl is the key, not the url, and ".jpg" in it becomes ".dat", so "a.jpg" is read from
	 * a.dat. Missing files and decode errors give null.
	 */
	private static Bitmap loadDiskBitmap(String imgUrl) {
		Bitmap bitmap = null;

		try {
			if (imgUrl != null) {
				File file = new File("/sdcard/Tunebox/images/", imgUrl
						.replace(".jpg", ".dat"));
				if (file.exists())
					bitmap = BitmapFactory.decodeFile(file.getPath());
			}
			
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return bitmap;
	}

	static boolean saveBitmap(Context context, String imgUrl, Bitmap bitmap) {
		FileOutputStream fileOutputStream;

		try {
			File file = new File("/sdcard/Tunebox/images/", imgUrl
					.replace(".jpg", ".dat"));
			if (!file.exists())
				new File("/sdcard/Tunebox/images/").mkdirs();
			file.createNewFile();

			ImageKeys.init();

			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				fileOutputStream = new FileOutputStream(file);
			} else {
				// Without mounted external storage, the bitmap goes to app-private storage under
				// the key name, which loadDiskBitmap does not read.
				fileOutputStream = context.openFileOutput(imgUrl, Context.MODE_PRIVATE);
			}

			// The key picks the format: any ".png" or ".PNG" in it gives PNG, and everything else
			// gives JPEG, both at quality 90.
			if (imgUrl != null
					&& (imgUrl.contains(".png") || imgUrl
							.contains(".PNG")))
				bitmap.compress(Bitmap.CompressFormat.PNG, 90,
						fileOutputStream);
			else
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90,
						fileOutputStream);

			fileOutputStream.flush();
			if (fileOutputStream != null)
				fileOutputStream.close();
			return true;
		} catch (Exception exception) {
			exception.printStackTrace();
			return false;
		}
	}

	
	public final void display(String url, ImageView img, Context context,
			ImageLoadListener listener,int type) {
		SoftReference softRef = null;
		Bitmap bitmap = null;
		
		softRef = (SoftReference) memoryCache.get(url);
		if (softRef != null) {
			bitmap = (Bitmap) softRef.get();
		}
		String imgkey = "";
		if (url != null) {
			ImageKeys.init();
			imgkey = ImageKeys.keyFor(url);
		}
		
		// The disk file is decoded on every call, even when the memory cache already holds the
		// bitmap.
		Bitmap bitmap1 = loadDiskBitmap(imgkey);

		if (softRef != null && img != null && bitmap != null
				&& url.equals(img.getTag())) {
			if (type==1) {//crop
				int size=DensityUtil.getSquareSize(bitmap);
				if(size!=0)
					img.setImageBitmap(Bitmap.createBitmap(
							bitmap,0,0,size,size));
				else img.setImageResource(R.drawable.player_default);
			} else {
				img.setImageBitmap(bitmap);
			}
			
		} else if (bitmap1 != null && img != null
				&& url.equals(img.getTag())) {
			if (type==1) {
				int size=DensityUtil.getSquareSize(bitmap1);
				if(size!=0){
					img.setImageBitmap(Bitmap.createBitmap(
						bitmap1, 0, 0, size, size));
				}else img.setImageResource(R.drawable.player_default);
			}else
				img.setImageBitmap(bitmap1);
	
		} else {
			// A null view also ends up here, so a download starts with nothing to show it in. The
			// results reach only the listener and the caches.
			new ImageDownloadTask(this, url, img, context, listener)
			.execute(new String[0]);
		}

	}
}
