package com.pelsalor.android.domain;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;

public final class LyricFileWriter {
	private String lyric;

	/**
	 * Writes the "lrc" text to /sdcard/Tunebox/lyric/<name>.lrc, truncating any file already
	 * there. A null json writes nothing. For example, name "abc" gives abc.lrc.
	 */
	public final void saveLyric(JSONObject json, String name)
	{
		if (json != null)
		{
			// A missing "lrc" key gives an empty string, so an empty file is still created.
			this.lyric = json.optString("lrc");
			String str = "/sdcard/" + "Tunebox" + "/" + "lyric" + "/" + name + ".lrc";
			File file = new File(str);
			// mkdirs creates every missing folder in the chain, not only the last one.
			if (!file.getParentFile().exists())
				file.getParentFile().mkdirs();
			PrintStream printStream = null;
			try
			{
				printStream = new PrintStream(new FileOutputStream(file));
				printStream.print(this.lyric);
			}
			catch (FileNotFoundException e)
			{
				// If the file cannot be opened, nothing is written and the failure is only
				// printed.
				e.printStackTrace();
			}
			finally
			{
				// The null check covers the case where opening the file failed before printStream
				// was set.
				if (printStream != null)
					printStream.close();
			}
		}
	}
}
