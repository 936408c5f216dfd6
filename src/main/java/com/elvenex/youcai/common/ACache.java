/*
 * Stores JSONObjects as UTF-8 JSON text in files under the app cache's "ACache" directory and
 * reads them back. get hands out one shared instance per directory path, so every caller with the
 * same cache dir reads and writes the same files. A key maps to a file named by its hashCode, and
 * put overwrites whatever that file held.
 */
package com.elvenex.youcai.common;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A file cache: each key is one file in the app's cache directory holding the value's JSON text.
 */
public class ACache {

	private static Map<String, ACache> mInstanceMap = new HashMap<String, ACache>();

	private File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
		// Creates the directory up front so the FileOutputStream in put does not fail on a missing
		// parent.
		mCacheDir.mkdirs();
	}

	public static synchronized ACache get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), "ACache");
		ACache cache = mInstanceMap.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(dir);
			mInstanceMap.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	public void put(String key, JSONObject value) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(newFile(key));
			out.write(value.toJSONString().getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out, null);
		}
	}

	/**
	 * Returns null when the key was never stored or its file cannot be read.
	 */
	public JSONObject getAsJSONObject(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The file length sizes the buffer, and the loop keeps reading because one read may
			// return fewer bytes than asked; a file shorter than expected stops at end of stream
			// and parses what was read.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return JSON.parseObject(new String(data, 0, read, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(null, in);
		}
	}

	private File newFile(String key) {
		// The key "a" has hashCode 97 and is stored in the file "97"; negative hash codes give
		// names starting with "-".
		return new File(mCacheDir, key.hashCode() + "");
	}

	private static void close(FileOutputStream out, FileInputStream in) {
		try {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
