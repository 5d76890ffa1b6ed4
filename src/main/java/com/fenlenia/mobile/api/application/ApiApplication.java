/*
 * Configures the process-wide Universal Image Loader when the application starts, and supplies
 * display option sets for image views. onCreate builds one configuration and initializes the
 * ImageLoader singleton with it, using the default display options from
 * getDefaultDisplayImageOptionsBuilder. The other static methods return new builders or built
 * options with the same placeholder, caching and decoding settings; among them, only
 * getCircleDisplayImageOptions changes the displayer. Because init runs in onCreate, the loader is
 * ready before any activity asks for an image.
 */
package com.fenlenia.mobile.api.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.fenlenia.mobile.api.R;
import com.fenlenia.mobile.api.imgage.CircleBitmapDisplayer;

public class ApiApplication extends Application {
	public static int STATUS_HEIGHT = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoaderConfiguration();

	}

	private void initImageLoaderConfiguration() {
		Context context = getApplicationContext();
		DisplayImageOptions displayImageOptions = getDefaultDisplayImageOptionsBuilder().build();
		ImageLoaderConfiguration.Builder configurationBuilder = new ImageLoaderConfiguration.Builder(context);
		// Images kept in the memory cache are decoded to at most 200 by 200 pixels.
		configurationBuilder.memoryCacheExtraOptions(200, 200);
		// Images saved to disk are limited to 800 by 1024 pixels, and the null processor applies
		// no further processing before saving.
		configurationBuilder.diskCacheExtraOptions(800, 1024, null);
		configurationBuilder.threadPoolSize(3);
		// Thread.NORM_PRIORITY is 5, so loader threads run at priority 4, slightly below normal
		// threads.
		configurationBuilder.threadPriority(Thread.NORM_PRIORITY - 1);
		// Keeps only one decoded size of each image in memory, instead of separate copies for each
		// view size.
		configurationBuilder.denyCacheImageMultipleSizesInMemory();
		// 20 * 1024 * 1024 gives 20,971,520 bytes of memory cache.
		configurationBuilder.memoryCacheSize(20 * 1024 * 1024);
		// 512 * 1024 * 1024 gives 536,870,912 bytes of disk cache.
		configurationBuilder.diskCacheSize(512 * 1024 * 1024);
		// Cache file names come from the hash code of each image URI.
		configurationBuilder.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
		configurationBuilder.imageDownloader(new BaseImageDownloader(context));
		// The true argument turns on decoder logging.
		configurationBuilder.imageDecoder(new BaseImageDecoder(true));
		configurationBuilder.defaultDisplayImageOptions(displayImageOptions);
		configurationBuilder.writeDebugLogs();
		
		ImageLoaderConfiguration imageLoaderConfiguration = configurationBuilder.build();

		ImageLoader.getInstance().init(imageLoaderConfiguration);
	}

	/**
	 * Each call returns a new builder, so a caller can change it, as getCircleDisplayImageOptions
	 * does, without affecting other callers.
	 */
	public static DisplayImageOptions.Builder getDefaultDisplayImageOptionsBuilder() {
		DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
		// The same drawable stands in while an image loads, for an empty URI and after a failure.
		displayImageOptionsBuilder.showImageOnLoading(R.drawable.zhanweitupian);
		displayImageOptionsBuilder.showImageForEmptyUri(R.drawable.zhanweitupian);
		displayImageOptionsBuilder.showImageOnFail(R.drawable.zhanweitupian);
		displayImageOptionsBuilder.resetViewBeforeLoading(true);
		displayImageOptionsBuilder.cacheInMemory(true);
		displayImageOptionsBuilder.cacheOnDisk(true);
		// Subsamples by powers of 2, so a 1600-pixel image shown in a 400-pixel view is decoded at
		// a quarter of its size.
		displayImageOptionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
		// ARGB_8888 takes 4 bytes per pixel, so a 200 by 200 bitmap uses 160,000 bytes.
		displayImageOptionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
		displayImageOptionsBuilder.displayer(new SimpleBitmapDisplayer());
		return displayImageOptionsBuilder;
	}

	
/**
 * Builds options with the same settings as getDefaultDisplayImageOptionsBuilder.
 */
public static DisplayImageOptions.Builder getDisplayAgentImageOptionsBuilder() {
		
		DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
		displayImageOptionsBuilder.showImageOnLoading(R.drawable.zhanweitupian);
		displayImageOptionsBuilder.showImageForEmptyUri(R.drawable.zhanweitupian);
		displayImageOptionsBuilder.showImageOnFail(R.drawable.zhanweitupian);
		displayImageOptionsBuilder.resetViewBeforeLoading(true);
		displayImageOptionsBuilder.cacheInMemory(true);
		displayImageOptionsBuilder.cacheOnDisk(true);
		displayImageOptionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
		displayImageOptionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
		displayImageOptionsBuilder.displayer(new SimpleBitmapDisplayer());
		return displayImageOptionsBuilder;
		
	}
	/**
	 * Also uses the same settings as getDefaultDisplayImageOptionsBuilder.
	 */
	public static DisplayImageOptions.Builder getDisplayOwnerImageOptionsBuilder(){
		DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
		displayImageOptionsBuilder.showImageOnLoading(R.drawable.zhanweitupian);
		displayImageOptionsBuilder.showImageForEmptyUri(R.drawable.zhanweitupian);
		displayImageOptionsBuilder.showImageOnFail(R.drawable.zhanweitupian);
		displayImageOptionsBuilder.resetViewBeforeLoading(true);
		displayImageOptionsBuilder.cacheInMemory(true);
		displayImageOptionsBuilder.cacheOnDisk(true);
		displayImageOptionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
		displayImageOptionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
		displayImageOptionsBuilder.displayer(new SimpleBitmapDisplayer());
		return displayImageOptionsBuilder; 
	}
	public static DisplayImageOptions getCircleDisplayImageOptions() {
		DisplayImageOptions.Builder circleDisplayImageOptionsBuilder = getDefaultDisplayImageOptionsBuilder();
		// Replaces the default SimpleBitmapDisplayer, so images are drawn through
		// CircleBitmapDisplayer.
		circleDisplayImageOptionsBuilder.displayer(new CircleBitmapDisplayer());
		return circleDisplayImageOptionsBuilder.build();
	}
	
	public static DisplayImageOptions getHouseDisplayImageOptions(){
		DisplayImageOptions.Builder houseDisplayImageOptionsBuilder = getDefaultDisplayImageOptionsBuilder();
		// The default builder already sets this drawable for all three cases, so the built options
		// match the default ones.
		houseDisplayImageOptionsBuilder.showStubImage(R.drawable.zhanweitupian);		
		houseDisplayImageOptionsBuilder.showImageForEmptyUri(R.drawable.zhanweitupian);
		houseDisplayImageOptionsBuilder.showImageOnFail(R.drawable.zhanweitupian);
		return houseDisplayImageOptionsBuilder.build();
		
	}

}
