/*
 * Stores and reads byte blobs as files named by UrlHasher.hashKey of a key, inside a given
 * directory. saveBytes, readBytes and exists build the path the same way, so they agree only when
 * given the same key and directory string.
 */
package com.pelsalor.android.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public final class FileStore {
	
		public static void saveBytes(String n, byte[] data, String dir)
		  throws IOException{
			
			String hashname = UrlHasher.hashKey(n);
			// dir is joined as plain text, so it needs a trailing separator: "/data/c/" plus the
			// hash lands inside c, while "/data/c" makes a sibling file.
			File file=new File(dir+hashname);
			if(!file.exists()) file.createNewFile();
		    FileOutputStream  fos=new FileOutputStream (file);
			fos.write(data);
			fos.close();
		}
		
		public static byte[] readBytes(String n, String dir) {
				  try {
					String hashname = UrlHasher.hashKey(n);
					String filename = dir+hashname;
					File file=new File(filename);
					InputStream fis = null;
					if(file.exists()){
						fis = new FileInputStream(file);
						ByteArrayBuffer baf = new ByteArrayBuffer(1024);
						byte[] bytes = new byte[1024];
						int length=0;
						while((length=fis.read(bytes))!=-1){
							baf.append(bytes, 0, length);
						}
						fis.close();
						if(baf!=null)return baf.toByteArray();
					}
				    // Null means there is no file for this key; I/O errors escape unchecked
				    // through rethrowUnchecked.
				    return null;			
				  } catch (Throwable t) {
					  throw rethrowUnchecked(t);
				  }
				}
		/**
		 * 判断存储文件是否存在
		 * @param url
		 * @param root
		 * @return 没有false,有true
		 */
		public static boolean exists(String url,String root)
		{
			  String hashname = UrlHasher.hashKey(url);
				String filename = root+hashname;
				File file=new File(filename);
				if(file.exists())return true;
				else return false;
				
		}

		// Rethrows any exception without declaring it.
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
			throw (T) t;
		}
}
