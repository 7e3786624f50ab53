/*
 * Loads images from files into ImageViews off the main thread with an LRU memory cache. display
 * picks the first existing of two paths, serves a cache hit at once, and otherwise records the
 * path against the view and queues a full-file task or a thumbnail task on its own thread pool.
 * Each task runs only if the view still maps to its path, decodes a scaled bitmap, caches it and
 * posts the result to the handler, which calls the callback or sets the bitmap. The handler binds
 * to the thread that builds the loader, so construction must happen on a thread with a Looper;
 * shutdown stops both pools and clears the cache and the map.
 */
package com.ralsadex.mhs.android.tools;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * 图片加载工具
 */
public class ImageLoader2 {
	public final String tag = this.getClass().getSimpleName();
	public static int SMALL_SIZE=64;//小图
	public static int MEDIUM_SIZE=128;//中图
	public static int LARGE_SIZE=512;//大图
	public static int XLARGE_SIZE=1024;//超大图
	
	/**
	 * Keyed by file path and sized in bytes, since sizeOf reports each bitmap's byte count.
	 */
	private LruCache<String, Bitmap> memoryCache = null;

	/**
	 * key to View, value to the path
	 */
	private HashMap<ImageView, String> viewPaths = new HashMap<ImageView, String>();

	/**
	 * One pool for primary files and one for fallback thumbnails, each with as many threads as cpu
	 * entries were counted.
	 */
	private ExecutorService fileExecutor = Executors.newFixedThreadPool(countCpuCores());
	private ExecutorService thumbExecutor = Executors.newFixedThreadPool(countCpuCores());
	
	private Handler handler = new Handler();

	
	/**
	 * The max pixels size of the thumbnail(width or height)
	 */
	private static final int THUMB_MAX_DIMENSION = 128;

	/**
	 * The max file size of the thumbnail
	 */
	private static final int THUMB_MAX_SIZE = 128;

	
	/**
	 * 图片加载完成的回调
	 */
	public interface DisplayCallback {
		/**
		 * 加载完成后回调
		 * 
		 * @param targetImage 目标图片
		 * @param image 被加载的图片
		 * @param extraMessages 用户自定义参数
		 */
		public void onImageLoaded(ImageView targetImage, Bitmap image, Object... extraMessages);
	}

	/**
	 * 将Bitmap放进内存缓存
	 * 
	 * @param path the key to image
	 * @param bitmap the image to save
	 */
	public void putCache(String path, Bitmap bitmap) {
		if (!TextUtils.isEmpty(path) && bitmap != null) {
			memoryCache.put(path, bitmap);
		}
	}

	/**
	 * 根据path 从缓存中获取图片
	 * 
	 * @param path 要获取的图片路径
	 * @return 对应的bitmap，没有就返回为空
	 */
	public Bitmap getCache(String path) {
		if (!TextUtils.isEmpty(path)) {
			return memoryCache.get(path);
		}
		return null;
	}

	/**
	 * 显示一图片
	 * 
	 * @param view 目标VIEW
	 * @param primaryPath 优先加载的图片路径
	 * @param fallbackPath 优先路径不存在时按缩略图加载的路径
	 * @param callback
	 */
	public void display(ImageView view, String primaryPath, String fallbackPath, DisplayCallback callback) {
		String realPath = null;
		boolean decodePrimary = true;

		// With neither path given there is nothing to load; with paths given but no file present,
		// the call returns quietly below.
		if (TextUtils.isEmpty(primaryPath) && TextUtils.isEmpty(fallbackPath)) {
			MhsLog.error(tag, "no paths pass in");
			return;
		}

		// try source first
		if (!TextUtils.isEmpty(primaryPath) && new File(primaryPath).exists()) {
			realPath = primaryPath;
			decodePrimary = true;
		}
		// if link file note exist, try the tip
		else if (!TextUtils.isEmpty(fallbackPath) && new File(fallbackPath).exists()) {
			realPath = fallbackPath;
			decodePrimary = false;
		}
		// still not exist
		else {
			return;
		}

		if (memoryCache.get(realPath) != null) {
			Bitmap bitmapForDraw = memoryCache.get(realPath);
			if (callback != null) {
				callback.onImageLoaded(view, bitmapForDraw, fallbackPath);
			} else {
				view.setImageBitmap(bitmapForDraw);
			}
			MhsLog.debug(tag, "hit cache " + fallbackPath);
		} else {
			// Clearing first keeps a reused view from showing its previous picture while the new
			// one decodes.
			view.setImageBitmap(null);// clear image before decoding
			// If this view already has the same path pending, no second task is queued for it.
			if (!isPathBound(realPath, view)) {
				synchronized (viewPaths) {
					viewPaths.put(view, realPath);
				}

				if (decodePrimary) {
					fileExecutor.execute(new LoadTask(view, realPath, callback));
				} else {
					thumbExecutor.execute(new ThumbLoadTask(view, realPath, callback));
				}
			}
		}
	}



	public ImageLoader2() {
		// The cache gets a quarter of the heap still obtainable, capped at an eighth of the
		// maximum heap and never below 2 MiB. For example, with max 256 MiB, total 64 MiB and free
		// 16 MiB: (256 - 64 + 16) / 4 = 52 MiB, the cap is 32 MiB, so the cache is 32 MiB.
		long availableBytes = Math.min((Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime
		.getRuntime().freeMemory()) / 4, Runtime.getRuntime().maxMemory() / 8);
		final long cacheSize = Math.max(availableBytes, 1024 * 1024 * 2);// but at least 2M
		memoryCache = new LruCache<String, Bitmap>((int) cacheSize) {
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}
	
	@Override
	protected void finalize() throws Throwable {
		shutdown();
		super.finalize();
	}

	public class LoadTask implements Runnable {
		protected ImageView view;
		protected String path;
		protected DisplayCallback callback;

		public LoadTask(ImageView view, String path, DisplayCallback callback) {
			this.view = view;
			this.callback = callback;
			this.path = path;
		}

		/** Check if image on {@link #path} in memory cache, and if so show it */
		public boolean showCachedIfPresent() {
			if (memoryCache.get(path) != null) {
				Bitmap bitmapForDraw = memoryCache.get(path);
				// The view is updated through the handler because the task runs on a pool thread.
				handler.post(new CachedImageSetter(this, bitmapForDraw));
				MhsLog.debug(tag, "hit cache");
				return true;
			}
			return false;
		}

		@Override
		public void run() {
			// isCurrentRequest claims and removes the view's mapping first, so a task whose view
			// has since been given another path does nothing.
			if (isCurrentRequest() && !showCachedIfPresent()) {
				decodeAndShow();
			}
		}

		private boolean isCurrentRequest() {
			synchronized (viewPaths) {
				// Paths are compared without regard to case.
				if (path.equalsIgnoreCase(viewPaths.get(view))) {
					viewPaths.remove(view);
					return true;
				}
				return false;
			}
		}

		protected void decodeAndShow() {
			// Primary files are also scaled so that neither side exceeds 128 pixels.
			Bitmap bitmap = decodeSampled(path, THUMB_MAX_DIMENSION);

			// On a failed decode nothing is posted, so the view stays cleared.
			if (bitmap == null) {
				MhsLog.error(tag, "-------thumb------" + bitmap);
			} else {
				putCache(path, bitmap);
				handler.post(new LoadedImageSetter(this, bitmap));
			}

		}
	}
	
	public class ThumbLoadTask extends LoadTask {

		public ThumbLoadTask(ImageView view, String path, DisplayCallback callback) {
			super(view, path, callback);
		}

		@Override
		protected void decodeAndShow() {
			Bitmap bitmap = null;
			try {
				// A missing file surfaces here as an IOException and leaves bitmap null.
				bitmap = decodeThumbnail(path);
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (bitmap == null) {
				MhsLog.error(tag, "-------thumb------" + bitmap);
			} else {
				putCache(path, bitmap);
				final Bitmap loaded = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onImageLoaded(view, loaded, path);
						} else {
							view.setImageBitmap(loaded);
						}
					}
				});
			}
		}
	}	
	
	/**
	 * 根据最大宽高获取压缩后的bitmap，不会获取比maxSize大的图像源
	 */  
	public Bitmap decodeSampled(String fname,int maxSize) {  
		Bitmap bm = null;  
		try {  
			BitmapFactory.Options opts = new BitmapFactory.Options();  
			opts.inJustDecodeBounds = true;  
			BitmapFactory.decodeFile(fname, opts); 
			
			opts.inSampleSize = 1;  
	        // Halves the reported size until both sides fit, doubling the sample factor each time:
	        // 1000x600 with maxSize 128 goes to 500x300, 250x150, then 125x75, giving inSampleSize
	        // 8.
	        while (opts.outWidth > maxSize || opts.outHeight > maxSize) {  
	            opts.outWidth /= 2;  
	            opts.outHeight /= 2;  
	            opts.inSampleSize *= 2;  
	        } 
	        
	        // RGB_565 stores two bytes per pixel and drops transparency.
	        opts.inPreferredConfig = Config.RGB_565;
	        opts.inPurgeable = true;
	        opts.inInputShareable = true;
	        opts.inJustDecodeBounds = false;
	        bm = BitmapFactory.decodeFile(fname, opts);
	        
		} catch (Exception e) {  
			e.printStackTrace();  
		}  
		return bm;   
	}  
	
	/**
	 * try to decode a thumbnail on the file.<br>
	 * If decode fail, return null.
	 * 
	 * @param path The file path
	 * @return The thumbnail or null
	 * @throws IOException 
	 */
	public static Bitmap decodeThumbnail(String path) throws IOException {
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(path)));
		Options opts = new Options();
		Bitmap bm = null;
		opts.inJustDecodeBounds = true;

		// The first pass reads only the dimensions, which consumes the stream, so the file is
		// opened again for the real decode.
		BitmapFactory.decodeStream(bis, null, opts);
		bis.close();

		double scale = 0;
		int i = 0;

		while (true) {
			opts.inPreferredConfig = Config.RGB_565;
			// Finds the smallest shift i that brings both sides within 128 pixels, e.g. i = 3 for
			// 1000x600.
			if (((opts.outWidth >> i) <= THUMB_MAX_DIMENSION) && ((opts.outHeight >> i) <= THUMB_MAX_DIMENSION)) {
				break;
			}
			i += 1;
		}

		bis = new BufferedInputStream(new FileInputStream(new File(path)));

		// The factor is at least 2, so even a 100x80 image is decoded at half size, 50x40.
		scale = Math.max(2.0, Math.pow(2, i));
		opts.inSampleSize = (int) scale;
		opts.inJustDecodeBounds = false;

		try {
			bm = BitmapFactory.decodeStream(bis, null, opts);
		} catch (Exception e) {
			bm = null;
			MhsLog.error("", e.toString());
		} catch (OutOfMemoryError omm) {

		}
		bis.close();

		return bm;
	}
	

	/**
	 * release resources
	 */
	public void shutdown() {
		// Pools stop taking new tasks, but tasks already queued still run.
		if (fileExecutor != null) {
			fileExecutor.shutdown();
		}
		if (thumbExecutor != null) {
			thumbExecutor.shutdown();
		}

		if (memoryCache != null) {
			memoryCache.evictAll();
		}

		if (viewPaths != null) {
			viewPaths.clear();
		}
	}

	private boolean isPathBound(String path, ImageView view) {
		synchronized (viewPaths) {
			if (path.equalsIgnoreCase(viewPaths.get(view))) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 获取手机的CPU核数
	 * 
	 * @return
	 */
	private static int countCpuCores() {
		int cores;
		try {
			// Counts entries named "cpu" plus one digit, so at most ten (cpu0 to cpu9) are
			// counted; if the listing fails, the exception path falls back to 1.
			cores = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					// check if filename is "cpu", followed by a single digit
					// number
					if (Pattern.matches("cpu[0-9]", pathname.getName())) {
						return true;
					}
					return false;
				}
			}).length;
		} catch (Exception e) {
			e.printStackTrace();
			cores = 1;
		}
		return cores;
	}
	


}
