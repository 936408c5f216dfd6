/*
 * Holds image size limits, a memory cache size and a disk cache directory; the constructor creates
 * the directory if needed and turns disk caching on only if it exists afterwards.
 */
package com.zennolio.mylibrary.Mananger;

import java.io.File;

public class AbsImageConfig {
	 public int mMaxWidth = 640;
	 public int mMaxHeight = 480;
	 public int mMaxmemoryCacheSize = 6 * 1024 * 1024;
	 public boolean isUseDiskCache;

	 public String mDiskCachePath;
	public AbsImageConfig(String mDiskCachePath) throws Exception {
		File f = new File(mDiskCachePath);
		if(!f.exists())
		{
			f.mkdirs();
		}
		if(!f.exists()){
			this.isUseDiskCache = false;
		}else{
			this.isUseDiskCache = true;
		}
		this.mDiskCachePath = mDiskCachePath;
	}
	public void setImageMaxWidth(int MaxWidth)
	{
		this.mMaxWidth = MaxWidth;
	}
	public void setImageMaxHeight(int MaxHeight)
	{
		this.mMaxHeight = MaxHeight;
	}
	public void setImageMemoryCacheSize(int memoryCacheSize)
	{
		// The argument is in megabytes: 6 becomes 6*1024*1024 = 6291456 bytes, the same as the
		// default.
		this.mMaxmemoryCacheSize = memoryCacheSize * 1024 *1024;
	}
}
