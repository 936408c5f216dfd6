/*
 * Wraps the Universal Image Loader singleton in static methods. Init must run first: it stores the
 * AbsImageConfig, initialises the loader and builds the shared display options. DisplayImageView
 * and the cache-size methods then read those static fields. The disk cache is attached only when
 * the config reports a usable directory.
 */
package com.zennolio.mylibrary.Mananger;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zennolio.mylibrary.Utils.FileUtils;

import java.io.File;

public class ImageManager {
	private static AbsImageConfig mConfig;
	private static DisplayImageOptions option;
	 public static final void Init(Context con,AbsImageConfig config)
     {
		 mConfig = config;
		 // The order matters because InitOpations reads width, height and cache size from the
		 // static mConfig, so it must be assigned first.
		 InitOpations(con,config);
     }
	 public static void DisplayImageView(String url,ImageView img) {
		 // Relies on the loader and option set up by Init.
		 ImageLoader.getInstance().displayImage(url, img, option);
	 }
	 static void InitOpations(Context con, AbsImageConfig Imageconfig) {
			ImageLoaderConfiguration config = null;
			// Both branches are identical except that only this one adds an unlimited disk cache
			// at mDiskCachePath.
			if (Imageconfig.isUseDiskCache) {
				config = new ImageLoaderConfiguration.Builder(con.getApplicationContext())
						.memoryCacheExtraOptions(mConfig.mMaxWidth, mConfig.mMaxHeight)
						.denyCacheImageMultipleSizesInMemory()
						.memoryCache(new LruMemoryCache(mConfig.mMaxmemoryCacheSize))
						.diskCache(new UnlimitedDiskCache(new File(Imageconfig.mDiskCachePath)))
						.memoryCacheSize(mConfig.mMaxmemoryCacheSize)
						.denyCacheImageMultipleSizesInMemory()
						.tasksProcessingOrder(QueueProcessingType.LIFO)
						.writeDebugLogs().build();
			} else {
				config = new ImageLoaderConfiguration.Builder(con.getApplicationContext())
						.memoryCacheExtraOptions(mConfig.mMaxWidth, mConfig.mMaxHeight)
						.denyCacheImageMultipleSizesInMemory()
						.memoryCache(new LruMemoryCache(mConfig.mMaxmemoryCacheSize))
						.memoryCacheSize(mConfig.mMaxmemoryCacheSize)
						.denyCacheImageMultipleSizesInMemory()
						.tasksProcessingOrder(QueueProcessingType.LIFO)
						.writeDebugLogs().build();
			}
			ImageLoader.getInstance().init(config);
			// RGB_565 stores two bytes per pixel instead of four, and power-of-two subsampling
			// decodes large images smaller. Disk caching is requested here even when the loader
			// has no disk cache.
			option = new DisplayImageOptions.Builder().cacheInMemory(true)
												.cacheOnDisk(true)
												.considerExifParams(true)
												.imageScaleType(
														ImageScaleType.IN_SAMPLE_POWER_OF_2)
												.cacheInMemory(true)
												.bitmapConfig(Bitmap.Config.RGB_565)
												.build();
		}
	 public static long getCacheSize() throws Exception
     {
     	// Reads the configured disk cache path, so Init must have run.
     	return FileUtils.FileSize.getDirectorySize(mConfig.mDiskCachePath);
     }
     public static String getFormetCacheSize() throws Exception
     {
     	return FileUtils.FileSize.formetFileSize(mConfig.mDiskCachePath);
     }
     public static void clearCache()
     {
    	 ImageLoader.getInstance().clearDiskCache();
     }
     public static void ClearMemoryCache()
     {
    	 ImageLoader.getInstance().clearMemoryCache();
     }
}
