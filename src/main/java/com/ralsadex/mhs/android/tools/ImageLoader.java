/*
 * Loads bitmaps for ImageViews on worker threads, keeping raw file bytes in a shared memory cache
 * and downloaded files in a cache directory. A loadImage call tags the view with its url, and
 * loadImageInternal then tries the sanitized cache file at once. On a miss, or while a load for
 * that url is already queued, it adds an ImageTarget under the url in the static pendingRequests
 * map, and only the first waiter starts a BitmapLoadThread. The thread runs a BitmapSource
 * strategy and posts a LoadResult to this instance's ImageLoaderHandler, which removes the url's
 * queue and fills each view whose tag still matches. Every decode uses RGB_565 and a power-of-two
 * sample size.
 */
package com.ralsadex.mhs.android.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.ralsadex.mhs.phone.util.WeakReferenceHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *  图片异步加载工具类\n
 *  支持缓存内存中功能,图片大小的缩放功能\n<br>
 *  内存缓存采用了一个类似于LRU算法的实现，维护一个按照访问次序排序的列表，最新的一次访问在<br>
 *  列表的尾部，最旧的访问位于头部，当缓存空间不足时，就会将列表头部的旧对象直接删除；<br>
 */
public class ImageLoader {

	private static final String TAG = "AsynImageLoader";

	private static final int DEFAULT_CAPACITY = 50;

	// 缓存除数
	private static final int CACHE_DIVISOR = 8;

	// 缓存目录
	private static String cacheDir = null;

	private static final int MAX_MEMORY = (int) Runtime.getRuntime().maxMemory();
	private static BitmapFactory.Options thumbOptions = null;
	private static BitmapFactory.Options decodeOptions = null;
	// 图片缓存
	public static LruCache<String, byte[]> memoryCache = null;

	static {
		// StreamCache receives an eighth of the heap limit as its capacity; for example, a limit
		// of 67108864 yields 8388608.
		memoryCache = new StreamCache(MAX_MEMORY / CACHE_DIVISOR);

		thumbOptions = new BitmapFactory.Options();
		thumbOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		thumbOptions.inPurgeable = true;
		thumbOptions.inInputShareable = true;
		thumbOptions.inSampleSize = 8;

		// This set of options is the template that decodeBytes and decodeFile copy. Each copy
		// gets its own inSampleSize before it decodes.
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
	}

	/** 缓存等待 **/
	static HashMap<String,ArrayList<ImageTarget>> pendingRequests = new HashMap<String, ArrayList<ImageTarget>>();
 
	/**
	 * This is the handler that BitmapLoadThread posts to. pendingRequests is static and guarded by
	 * locking the map itself, so a result delivered here also serves targets queued through any
	 * other instance.
	 */
	WeakReferenceHandler handler = null;    
	
	
	/**
	 * 图片加载完成回调函数
	 */
	public interface OnImageLoadedListener {
		/**
		 * 图片加载完成调用
		 *
		 * @param view 展示的图片view对象
		 * @param url 图片在服务器上的路径
		 * @param bitmap 加载的图片的bitmap对象
		 */
		void onImageLoaded(ImageView view, String url,Bitmap bitmap);
	}
	
	

	/**
	 * 构造方法
	 */
	public ImageLoader() {
		if(pendingRequests == null){
			pendingRequests = new HashMap<String, ArrayList<ImageTarget>>();
		}
		handler = new ImageLoaderHandler(this,this);
	}

	/**
	 * 设置缓存目录
	 *
	 * @param cacheFullPath 缓存路径全路径，不存在会自动建立，示例:/mnt/sdcard/asynimage/
	 */
	public static void setCacheDir(String cacheFullPath) {
		// A null or empty path is ignored, and the previous directory stays.
		if (!TextUtils.isEmpty(cacheFullPath)) {
			cacheDir = cacheFullPath;
			// 最后一个/不在开头时，尾部补字符/
			if (cacheDir.lastIndexOf("/") != 0) {
				// For example, "cache" has no slash, so lastIndexOf gives -1 and the result is
				// "cache/".
				cacheDir += "/";
			}
			File f = new File(cacheDir);
			// A plain file at the path is deleted so that the directory can be created there; the
			// results of delete and mkdirs are not checked.
			if(f.isFile()){
				f.delete();
			}
			if (!f.exists()) {
				f.mkdirs();
			}
		}
	}

	public static String getCacheDir() {
		return cacheDir;
	}

	public void release() {
	}

	/**
	 * 删除指定url指向的图片缓存
	 *
	 * @param url 要删除缓存的图片url
	 */
	public static void evict(String url) {
		removeFromCache(url, SizeType.SIZE_TYPE_SCALE_DEFAULT);
	}

	/**
	 * 从缓存中删除图片
	 *
	 * @param url 要删除缓存的图片url
	 * @param type 图片大小
	 */
	public static void removeFromCache(String url, SizeType type) {
		// Only the memory entry under this exact string is removed, and type does not change the
		// key. Files on disk stay. memoryCache is keyed by the file path given to
		// loadImageFromLocal.
		String tempUrl = url;
		memoryCache.remove(tempUrl);
	}

	/**
	 * 下载图片，取原图大小,默认先去缓存目录找图片，若图片不存在，则从网上下载
	 *
	 * @param imageView 要显示到哪个imageview上
	 * @param url 图片地址
	 */
	public Bitmap loadImage(ImageView imageView, String url) {
		return loadImage(imageView, url, SizeType.SIZE_TYPE_SCALE_DEFAULT);
	}

	/**
	 * 下载图片，取原图大小,默认先去缓存目录找图片，若图片不存在，则从网上下载
	 *
	 * @param imageView 要显示到哪个imageview上
	 * @param url 图片地址
	 * @param callback 加载完成回调函数
	 */
	public Bitmap loadImage(ImageView imageView, String url, OnImageLoadedListener callback) {
		return loadImage(imageView, url, SizeType.SIZE_TYPE_SCALE_DEFAULT, callback);
	}

	/**
	 * 下载图片，默认从网上下载
	 *
	 * @param imageView 要显示到哪个imageview上
	 * @param urlStr 图片地址
	 * @param type 图片大小
	 */
	public Bitmap loadImage(ImageView imageView, String urlStr, SizeType type) {
		return loadImage(imageView, urlStr, type, null);
	}

	/**
	 * 下载图片，默认从网上下载
	 *
	 * @param imageView 要显示到哪个imageview上
	 * @param urlStr 图片地址
	 * @param type 图片大小
	 * @param listener 加载完成回调函数
	 *
	 */
	public Bitmap loadImage(ImageView imageView, String urlStr, SizeType type, OnImageLoadedListener listener) {
		Bitmap result = null;
		// An empty url returns null without touching the view or its tag.
		if (TextUtils.isEmpty(urlStr)) {
			return null;
		}
		if(imageView!=null){
			// The tag lets ImageLoaderHandler skip a view that was re-tagged with another url
			// before the result arrived.
			imageView.setTag(urlStr);
		}
		// The worker downloads through NetBitmapFetcher, where type chooses a full-size or a
		// scaled download. The return value is non-null only on an immediate hit.
		result = loadImageInternal(imageView, urlStr,null, type, listener, new NetBitmapFetcher(this, type));
		return result;
	}

	/**
	 * 从缓存目录加载图片
	 *
	 * @param imageView 要显示到哪个imageview上
	 * @param urlStr 图片地址
	 *
	 */
	public Bitmap loadImageFromCache(ImageView imageView, String urlStr) {
		Bitmap result = null;
		if (TextUtils.isEmpty(urlStr)) {
			return null;
		}
		if(imageView!=null){
			imageView.setTag(urlStr);
		}
		// LocalBitmapFetcher makes the worker read urlStr itself as a file path, unscaled.
		result = loadImageInternal(imageView, urlStr, null,SizeType.SIZE_TYPE_SCALE_DEFAULT, null, new LocalBitmapFetcher(this));
		return result;
	}

	/**
	 * 从缓存目录加载图片
	 *
	 * @param imageView 要显示到哪个imageview上
	 * @param urlStr 图片地址
	 * @param type 图片大小
	 *
	 */
	public Bitmap loadImageFromCache(ImageView imageView, String urlStr, SizeType type) {
		Bitmap result = null;
		if (TextUtils.isEmpty(urlStr)) {
			return null;
		}
		if(imageView!=null){
			imageView.setTag(urlStr);
		}
		// With a non-default type, the worker decodes the file at urlStr sampled down to the
		// type's pixel limit.
		result = loadImageInternal(imageView, urlStr,null, type, null,new LocalScaledBitmapFetcher(this, type));
		return result;
	}

	/**
	 * 从缓存目录加载图片
	 *
	 * @param imageView 要显示到哪个imageview上
	 * @param urlStr 图片地址
	 * 
	 */
	public Bitmap loadImage(ImageView imageView, String urlStr,String cacheFullPath) {
		Bitmap result = null;
		if (TextUtils.isEmpty(urlStr)) {
			return null;
		}
		if(imageView!=null){
			imageView.setTag(urlStr);
		}
		// CachedBitmapFetcher makes the worker read urlStr as a file path through the memory
		// cache.
		result = loadImageInternal(imageView, urlStr,cacheFullPath, SizeType.SIZE_TYPE_SCALE_DEFAULT, null, new CachedBitmapFetcher(this));
		return result;
	}

	/**
	 * 从缓存目录加载图片
	 *
	 * @param imageView 要显示到哪个imageview上
	 * @param urlStr 图片地址
	 * @param type 图片大小
	 * 
	 */
	public Bitmap loadImage(ImageView imageView, String urlStr, String cacheFullPath, SizeType type) {
		Bitmap result = null;
		if (TextUtils.isEmpty(urlStr)) {
			return null;
		}
		if(imageView!=null){
			imageView.setTag(urlStr);
		}
		// The type reaches the worker only through LocalScaledBitmapLoader, which scales the file
		// at urlStr to its limit.
		result = loadImageInternal(imageView, urlStr,cacheFullPath, SizeType.SIZE_TYPE_SCALE_DEFAULT, null, new LocalScaledBitmapLoader(this,type));
		return result;
	}


	/**
	 * Returns a bitmap only when it is served on the calling thread. Otherwise it returns null,
	 * and the result arrives later through the handler, the view and the listener.
	 */
	private Bitmap loadImageInternal(ImageView imageView , String urlStr ,String cacheFullPath, SizeType type, OnImageLoadedListener listener , BitmapSource imageLoader) {
		Bitmap result = null;
		// When no directory was set, it falls back to imageCache under external storage.
		if (null == cacheDir) {
			ImageLoader
					.setCacheDir(Environment.getExternalStorageDirectory().getPath() + "/imageCache/");
		}
		Bitmap bitmap = null;
		try {
			String tempUrl = urlStr.replace("/", "_");
			tempUrl = tempUrl.replace(":", "_");
			bitmap = loadImageFromLocal(cacheDir + tempUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The check and the enqueue share one lock, so for each url only the first waiter starts a
		// thread.
		synchronized(pendingRequests) {
			ArrayList<ImageTarget> pendings = pendingRequests.get(urlStr);
			if (pendings != null && pendings.contains(imageView)) {
				return result;
			}
			// A local hit is still queued when other targets already wait, so it is delivered
			// together with theirs.
			if((pendings != null && pendings.size()>0) || bitmap==null){
				if(pendings == null){
					pendings = new ArrayList<ImageTarget>();
					pendingRequests.put(urlStr, pendings);
				}
				pendings.add(new ImageTarget(imageView, listener));

				// A second or later waiter returns at once, and the running thread's result will
				// serve it.
				if(pendings.size()>1){
					return result;
				}
				// Clearing bitmap sends the single queued target down the thread path.
				bitmap = null;
			}
		}

		if (bitmap != null) {
			try {
				// A bitmap with a side outside 1 to 4096 is not set on the view, but the listener
				// still receives it.
				if (imageView != null && bitmap.getWidth() > 0 && bitmap.getWidth() <= 4096 && bitmap.getHeight() > 0 && bitmap.getHeight() <= 4096) {
					imageView.setImageBitmap(bitmap);
				}

				if(listener!=null){
					listener.onImageLoaded(imageView, urlStr, bitmap);
				}
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached on a miss, or when showing a hit threw. In the second case no target was queued,
		// so the thread's result finds no waiters.
		new BitmapLoadThread(this, urlStr, imageLoader).start();


		return result;
	}


	public boolean isLoading(String url){
		boolean loadeding = false;
		// True from the first queued request until ImageLoaderHandler removes the url's list.
		synchronized (pendingRequests) {
			ArrayList<ImageTarget> pendings = pendingRequests.get(url);
			if (pendings != null) {
				if(pendings.size()>=1){
					loadeding = true;
				}				
			}
		}
		return loadeding;
	}
	
	/**
	 * 此方法可在后台做将图片下载到本地，或加入内存缓存
	 *
	 * @param url 图片的urlStr
	 * @return 图片的bitmap
	 */
	public Bitmap loadImageFromNet(String url) {
		if (cacheDir == null) {
			ImageLoader
					.setCacheDir(Environment.getExternalStorageDirectory().getPath() + "/imageCache/");
		}
		Bitmap bitmap = null;
		try {
			// It uses the same file naming as loadImageInternal, so files downloaded here are the
			// ones that loadImageInternal finds.
			String tempUrl = url.replace("/", "_");
			tempUrl = tempUrl.replace(":", "_");
			final String path = cacheDir + tempUrl;
			bitmap = loadImageFromLocal(path);

			if (bitmap != null) {
				return bitmap;
			}

			// Opening the stream creates the file before the download starts. A failed download
			// deletes it, so no partial file is later read as cached.
			FileOutputStream os = new FileOutputStream(path);
			InputStream in = null;
			try {
				in = (InputStream) new URL(url).getContent();

				byte[] buf = new byte[2048];
				int nLen = 0;
				while ((nLen = in.read(buf)) > 0) {
					os.write(buf, 0, nLen);
				}

			} catch (Exception e) {
				e.printStackTrace();
				new File(path).delete();
			} finally {
				if (null != in) {
					in.close();
				}
				if (null != os) {
					os.flush();
					os.close();
				}
			}

			// Drops any bytes cached under this path, so the reread below comes from the new file.
			evict(path);
			bitmap = loadImageFromLocal(path);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError oe) {
			oe.printStackTrace();
			MhsLog.error(TAG, "OOM loadImageFromNet");
		}
		return bitmap;
	}

	/**
	 * 此方法可在后台加载本地图片到缓存，或加入内存缓存
	 *
	 * @param url 图片urlStr
	 * @return 图片的bitmap
	 */
	public Bitmap loadImageFromLocal(String url) {
		Bitmap bitmap = null;
		ByteArrayOutputStream baos = null;
		FileInputStream is = null;
		// A memory hit skips the disk. Cached bytes that fail to decode fall through to a fresh
		// read of the file.
		byte[] bytes = memoryCache.get(url);
		bitmap = decodeBytes(bytes);
		try {
			if (bitmap == null) {
				MhsLog.error("----", "not in streamCache");
				boolean ok = true;
				is = new FileInputStream(url);
				// For a FileInputStream, available() gives the remaining bytes. Files of 1048576
				// bytes or more are therefore decoded from disk and never enter memoryCache.
				if (is.available() >= MAX_STREAM_SIZE) {// 大于1M
					MhsLog.error("----", "size bigger than 1M");
					bitmap = decodeFile(url);
					ok = false;
				}
				if (ok) {
					MhsLog.error("----", "read to streamCache");
					baos = new ByteArrayOutputStream(1024);
					byte[] buf = new byte[2048];
					int nLen = 0;
					while ((nLen = is.read(buf)) > 0) {
						baos.write(buf, 0, nLen);
					}
					bytes = baos.toByteArray();
					// The bytes are cached before decoding, so they stay cached even if the decode
					// fails.
					memoryCache.put(url, bytes);	
					
					bitmap = decodeBytes(bytes);
				} 

			} else {
				MhsLog.error("----", "in streamCache");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError oe) {
			oe.printStackTrace();
			MhsLog.error(TAG, "OOM loadImageFromLocal");
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	private Bitmap decodeBytes(byte[] bytes) {
		Bitmap bitmap = null;
		if (bytes != null) {
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// This first pass only reads the dimensions into opt and allocates no pixels.
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);

				BitmapFactory.Options decodeOptions = copyDecodeOptions();
				decodeOptions.inSampleSize = 1;
				// Each halving of the bounds doubles inSampleSize until both sides are at most
				// 1024. For example, 3000x2000 becomes 1500x1000 (2), then 750x500, giving 4.
				while (opt.outWidth > 1024 || opt.outHeight > 1024) {
					opt.outWidth = opt.outWidth / 2;
					opt.outHeight = opt.outHeight / 2;
					decodeOptions.inSampleSize *= 2;
				}

				// If the bounds pass failed, outWidth and outHeight are -1, so the loop was
				// skipped and sampling stays at 1.
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
			} catch (Exception ex) {
				ex.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				MhsLog.error(TAG, "OOM decodeBytes");
			}
		}
		return bitmap;
	}

	/**
	 * Builds fresh Options from the template because several BitmapLoadThreads decode at once, and
	 * a shared instance would have its inSampleSize overwritten between them.
	 */
	private static BitmapFactory.Options copyDecodeOptions() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = decodeOptions.inPreferredConfig;
		o.inPurgeable = decodeOptions.inPurgeable;
		o.inInputShareable = decodeOptions.inInputShareable;
		return o;
	}

	private Bitmap decodeFile(String url) {
		Bitmap bitmap = null;
		if (url != null) {
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(url, opt);

				BitmapFactory.Options decodeOptions = copyDecodeOptions();
				decodeOptions.inSampleSize = 1;
				// This uses the same halving as decodeBytes; for example, 2048x1536 becomes
				// 1024x768, with an inSampleSize of 2.
				while (opt.outWidth > 1024 || opt.outHeight > 1024) {
					opt.outWidth = opt.outWidth / 2;
					opt.outHeight = opt.outHeight / 2;
					decodeOptions.inSampleSize *= 2;
				}
				bitmap = BitmapFactory.decodeFile(url, decodeOptions);
			} catch (Exception ex) {
				ex.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				MhsLog.error(TAG, "OOM decodeFile");
			}
		}
		return bitmap;
	}


	/**
	 * 用于图片大小缩放 读取本地图片缩放加载。
	 */
	public Bitmap loadLimitSizeImageFromLocal(String url, int limitSize) {
		Bitmap bitmap = null;
		try {
			// 读边界大小
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(url, options);
			options.inSampleSize = 1;
			// For example, with a limitSize of 512, a 2000x1000 image halves to 1000x500 (2) and
			// then to 500x250, giving an inSampleSize of 4. A missing file reports negative
			// bounds, so the loop is skipped.
			while (options.outWidth > limitSize || options.outHeight > limitSize) {
				options.outWidth = options.outWidth / 2;
				options.outHeight = options.outHeight / 2;
				options.inSampleSize *= 2;
			}

			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			// inJustDecodeBounds must be cleared, or the second decode would again return only
			// bounds and no bitmap.
			options.inJustDecodeBounds = false;

			bitmap = BitmapFactory.decodeFile(url, options);

		}catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError oe) {
			oe.printStackTrace();
			MhsLog.error(TAG, "OOM loadLimitSizeImageFromLocal");
		}
		return bitmap;
	}


	/**
	 * 加载网络图片，带自动缩放功能(使用与加载图片消耗内存较大，可用于其它地方应用) <br>
	 *
	 * @param url 图片的urlStr
	 * @return 图片的bitmap
	 */
	public Bitmap loadLimitSizeImageFromNet(String url, int limitSize) {
		Bitmap bitmap = null;
		File cacheFile;
		// 先去缓存目录找图片，若没有则从网上下载
		try {
			// 以图片url的文本做为文件名
			String tempUrl = url.replace("/", "_");
			tempUrl = tempUrl.replace(":", "_");
			// When cacheDir is null, this path begins with the text null, but the isEmpty checks
			// keep it from being read or written.
			cacheFile = new File(cacheDir + tempUrl);
			// 若缓存目录不为空
			if (!TextUtils.isEmpty(cacheDir)
					&& cacheFile.exists()) {
				// A cached file is reused whatever limitSize it was saved under, since the file
				// holds the unscaled download.
				return loadLimitSizeImageFromLocal(cacheDir + tempUrl, limitSize);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} catch (OutOfMemoryError oe) {
			oe.printStackTrace();
			MhsLog.error(TAG, "OOM loadLimitSizeImageFromNet");
			return null;
		}

		byte[] bytes = null;
		try {
			try {
				// 读取文件，到byte数组
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				InputStream inputStream = (InputStream) new URL(url).getContent();
				byte[] buf = new byte[2048];
				int len = 0;
				while ((len = inputStream.read(buf)) > 0) {
					baos.write(buf, 0, len);
				}
				inputStream.close();
				bytes = baos.toByteArray();
				baos.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return bitmap;
			} catch (Exception ex) {
				ex.printStackTrace();
				return bitmap;
			} catch (OutOfMemoryError oe) {
				// After an OutOfMemoryError, bytes stays null. The NullPointerException from its
				// use below is caught by the outer handler, which returns null.
				oe.printStackTrace();
				MhsLog.error(TAG, "OOM loadLimitSizeImageFromNet");
			}

			// 如果缓存目录不为空，保存到本地
			if (!TextUtils.isEmpty(cacheDir)) {
				// 缓存图片到本地SDCard
				if (!cacheFile.exists()) {
					cacheFile.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(cacheFile);
				fos.write(bytes);
				fos.flush();
				fos.close();
			}


			// 读边界大小
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			options.inSampleSize = 1;
			// For example, a limitSize of 128 with a 1000x800 image gives 500x400 (2), then
			// 250x200 (4), then 125x100 (8).
			while (options.outWidth > limitSize || options.outHeight > limitSize) {
				options.outWidth = options.outWidth / 2;
				options.outHeight = options.outHeight / 2;
				options.inSampleSize *= 2;
			}

			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);


		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} catch (OutOfMemoryError oe) {
			oe.printStackTrace();
			MhsLog.error(TAG, "OOM loadLimitSizeImageFromNet");
			return null;
		}
	}


	/**
	 * One waiter for a url: the view to fill, which may be null, and the listener to notify.
	 */
	class ImageTarget {
		public OnImageLoadedListener listener;
		public ImageView view;
		
		public ImageTarget(ImageView view,OnImageLoadedListener listener) {
			this.view = view;
			this.listener = listener;
		}

		@Override
		public boolean equals(Object o) {
			// Matches the very ImageView it wraps; anything else falls back to identity with the
			// target.
			if(o != null && o instanceof ImageView && o == view){
				return true;
			}
			return super.equals(o); 
		}
	}

	/**
	 * Message payload from BitmapLoadThread. url is the pendingRequests key, and bitmap is null
	 * when loading failed.
	 */
	class LoadResult{
		
		public String url;
		public Bitmap bitmap;
		
		public LoadResult(String url , Bitmap bitmap) {
			this.url = url;
			this.bitmap = bitmap;
		}
	}
	
	/**
	 * Loading strategy that a BitmapLoadThread runs off the caller's thread; it receives the
	 * original url string.
	 */
	interface BitmapSource{
		public Bitmap load(String url);
	}
	
	/**
	 *
	 * 图片大小
	 * 
	 */
	public enum SizeType {
		/**
		 * Each size is the pixel limit that both sides must fit in the limit-size loaders. The
		 * BitmapSource classes route DEFAULT to the unscaled loaders instead of using 1 as a
		 * limit.
		 */
		SIZE_TYPE_SCALE_DEFAULT(1), SIZE_TYPE_SMALLER(128), SIZE_TYPE_SMALL(512), SIZE_TYPE_NORMAL(1024);
		private SizeType (int size){
			this.size = size;
		}
		private int size = 1;
		public int getSize(){
			return size;
		}
	}

	/**
	 * 1048576 bytes; files at least this large bypass memoryCache in loadImageFromLocal.
	 */
	private static int MAX_STREAM_SIZE = 1 * 1024 * 1024;

	// The names under which the chat pages call the loaders above. Both show a file of the
	// device, scaled to the type's size.

	public Bitmap displayImage(ImageView imageView, String urlStr, SizeType type) {
		return loadImageFromCache(imageView, urlStr, type);
	}

	public Bitmap loadImageWithSize(ImageView imageView, String urlStr, SizeType type) {
		return loadImageFromCache(imageView, urlStr, type);
	}

	/**
	 * Decodes synchronously on the calling thread, without any view, tag or queue.
	 */
	public Bitmap decodeBitmap(String path) {
		return loadImageFromLocal(path);
	}

	/**
	 * 删除指定url、指定大小的图片缓存
	 */
	public static void evict(String url, SizeType type) {
		// type does not change which entry is removed.
		removeFromCache(url, type);
	}

}
