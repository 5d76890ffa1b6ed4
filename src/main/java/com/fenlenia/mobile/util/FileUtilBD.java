package com.fenlenia.mobile.util;

import android.content.Context;

import com.fenlenia.mobile.api.imgage.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Speech model files: copies bd_etts_*.dat from the assets into mSampleDirPath once, where the
 * synthesizer reads them.
 */
public class FileUtilBD {
	public static String mSampleDirPath;

	public static void initSpeech(Context context) {
		File dir = new File(context.getExternalFilesDir(null), "baiduTTS");
		dir.mkdirs();
		mSampleDirPath = dir.getAbsolutePath();
		for (String name : new String[] { "bd_etts_text.dat", "bd_etts_speech_female.dat" }) {
			File file = new File(dir, name);
			if (file.exists())
				continue;
			InputStream in = null;
			OutputStream out = null;
			try {
				in = context.getAssets().open(name);
				out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
			} catch (Exception e) {
				// No model in the assets, or a copy cut short: the synthesizer then has nothing to
				// load, and no partial file is left to skip the copy next time.
				file.delete();
			} finally {
				StreamUtils.close(out);
				StreamUtils.close(in);
			}
		}
	}
}
