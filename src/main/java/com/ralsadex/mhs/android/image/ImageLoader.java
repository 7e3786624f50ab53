/*
 * Loads images asynchronously using three sources: a soft-reference memory cache, a file cache
 * under the root directory from FileNames, and HTTP download. loadImage and loadUrlImage check the
 * memory cache first and answer a hit synchronously. On a miss they start a worker thread with a
 * handler bound to the calling thread. The worker then calls back into cacheAndDeliver,
 * loadLocalBitmap, downloadBitmap and the save methods. The decode options and the cache root are
 * static and shared by every instance.
 */
package com.ralsadex.mhs.android.image;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralsadex.mhs.android.tools.FileNames;
import com.ralsadex.mhs.android.tools.UrlHasher;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载图片类，提供从网络、本地存储等来源异步加载图片的方法
 */
public class ImageLoader {
    static final String TAG = ImageLoader.class.getSimpleName();
    /**
     * Values are soft references, so the collector may clear them under memory pressure; a cleared
     * entry counts as a miss and gets reloaded.
     */
    private Map<String, SoftReference<Drawable>> memoryCache;

    /**
     * Read once when the class loads; when it is null, saving and local loading are skipped.
     */
    private static final String cacheDir = FileNames.getRootDir();

    /**
     * Static and shared by every instance. Each constructor replaces it, and loadLocalBitmap
     * decodes with a copy that carries its own scale.
     */
    public static BitmapFactory.Options decodeOptions;

    public ImageLoader() {
        // Synchronized because worker threads write it through cacheAndDeliver while callers read
        // it.
        memoryCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

        // Each new instance resets the shared options; the sample size of 4 set here never reaches
        // loadLocalBitmap's decode.
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565; 
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
        decodeOptions.inSampleSize = 4;
    }

    /**
     * 异步加载图片
     * 
     * @param imageUrl 图片URL
     * @param localImageName 对应的本地存储图片文件名称
     */
    public void loadImage(String imageUrl, String localImageName, int scale, ImageCallback callback) {
        String imageHash = null;
        // The key depends on the mode: the URL when a download may happen, otherwise the local
        // file name. The same picture loaded in different modes is therefore cached under
        // different keys.
        if (callback.getLoadMode() == ImageCallback.MODE_NETWORK ||
                callback.getLoadMode() == ImageCallback.MODE_LOCAL_AND_NETWORK) {
            imageHash = imageUrl;
        } else {
            imageHash = localImageName;
        }

        // A hit whose reference still holds a drawable is delivered synchronously on the calling
        // thread, and no thread starts. A cleared reference falls through to a reload that
        // replaces the entry.
        if (memoryCache.containsKey(imageHash)) {
            SoftReference<Drawable> softReference = memoryCache.get(imageHash);
            if (softReference.get() != null) {
                Log.d(TAG, "Loading image from SoftCache: " + imageHash);
                if (callback != null) {
                    callback.onImageLoaded(softReference.get());
                }
                return;
            }
        }
        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called from a Looper thread such as the main thread; delivered drawables arrive there.
        DrawableCallbackHandler handler = new DrawableCallbackHandler(this, callback);
        // Passing imageHash as url means ScaledImageThread downloads from the key, which is
        // imageUrl in the network modes.
        new ScaledImageThread(this, callback, localImageName, scale, imageHash, handler)
                .start();

    }

    /**
     * 异步加载Url的图片的方法，本地存储文件名由Url生成
     */
    public void loadUrlImage(String imageUrl, int scale, ImageCallback callback) {
        // The local file name is derived from the URL by UrlHasher. The rest follows loadImage but
        // uses FallbackImageThread.
        String localImageName = UrlHasher.hash(imageUrl);
        String imageHash = null;
        if (callback.getLoadMode() == ImageCallback.MODE_NETWORK ||
                callback.getLoadMode() == ImageCallback.MODE_LOCAL_AND_NETWORK) {
            imageHash = imageUrl;
        } else {
            imageHash = localImageName;
        }

        if (memoryCache.containsKey(imageHash)) {
            SoftReference<Drawable> softReference = memoryCache.get(imageHash);
            if (softReference.get() != null) {
                Log.d(TAG, "Loading image from SoftCache: " + imageHash);
                if (callback != null) {
                    callback.onImageLoaded(softReference.get());
                }
                return;
            }
        }
        DrawableMessageHandler handler = new DrawableMessageHandler(this, callback);
        new FallbackImageThread(this, callback, localImageName, scale, imageHash, handler)
                .start();
    }

    /**
     * Runs on worker threads. It stores the wrapped bitmap under imageHash, replacing any earlier
     * entry, then posts it as message.obj with what 0. The cache is filled even when callback is
     * null.
     */
    void cacheAndDeliver(String imageHash, Bitmap bitmap, Handler handler, ImageCallback callback) {
        Drawable drawable = new BitmapDrawable(bitmap);
        memoryCache.put(imageHash, new SoftReference<Drawable>(drawable));
        if (callback != null) {
            Message message = handler.obtainMessage(0, drawable);
            handler.sendMessage(message);
        }
    }

    /**
     * The loaders use getImageUrl as the subdirectory under the cache root, not as the download
     * address.
     */
    public interface ImageCallback {
        public static final int MODE_LOCAL = 1;
        public static final int MODE_NETWORK = 2;
        public static final int MODE_LOCAL_AND_NETWORK = 3; //表示先从缓存加载，如果缓存没有，
                                                            //再从网络上面加载，并缓存到本地

        public String getImageUrl();

        public int getLoadMode();

        public void onImageLoaded(Drawable imageDrawable);
    }

    /**
     * 从网络下载图片
     */
    static public Bitmap downloadBitmap(String imageUrl) {
        // Returns null when the URL is malformed, the connection fails or takes more than 6000 ms
        // to connect, or the stream cannot be decoded; errors are printed, not thrown.
        Bitmap bitmap = null;
        try {
            URL updateURL = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) updateURL.openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false); 
            InputStream in = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 保存到本地,默认png格式,
     * 
     * @param filePath SD path
     */
    public void saveBitmap(Bitmap bitmap, String filePath, String imageName) throws IOException {
        // Returns silently, writing nothing, when there is no cache root.
        if (cacheDir == null)
            return;

        // The root and filePath are joined with no separator added, so filePath must supply any
        // slash needed.
        File path = new File(cacheDir + filePath);

        if (!path.exists()) {
            // The result of mkdirs is not checked; if the directory still does not exist, the
            // FileOutputStream below throws.
            path.mkdirs();
        }
        CompressFormat format = CompressFormat.PNG;

        File imgFile = new File(path, imageName);
        String fileExt = FileNames.getExtension(imageName);
        if (("jpg".equalsIgnoreCase(fileExt) || "jpeg".equalsIgnoreCase(fileExt))) {
            format = CompressFormat.JPEG;
        }
        Log.d(TAG, "Saved to SD card path = " + imgFile.getAbsolutePath());
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgFile), 8192);
        bitmap.compress(CompressFormat.PNG, 80, bos);

        bos.flush();
        bos.close();
    }

    /**
     * 保存图片到SD card，PNG 格式
     */
    public void saveBitmapPng(Bitmap bitmap, String filePath, String imageName) throws IOException {
        // Returns silently, writing nothing, when there is no cache root.
        if (cacheDir == null)
            return;

        File path = new File(cacheDir + filePath);

        if (!path.exists()) {
            path.mkdirs();
        }
        File imgFile = new File(path, imageName);
        Log.d(TAG, "Saved to SD card path = " + imgFile.getAbsolutePath());
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgFile), 8192);
        // PNG is lossless, so the quality argument does not change the output.
        bitmap.compress(CompressFormat.PNG, 100, bos);

        bos.flush();
        bos.close();
    }

    /**
     * 加载本地存储图片
     * 
     * @param filePath 该filePath必须是存储在cacheDir目录下面，该目录在FileNames类中定义
     */
    public static Bitmap loadLocalBitmap(String filePath, String imageName, int scale) {
        // Builds the shared options lazily, because this static method can run before any
        // ImageLoader has been constructed.
        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565; 
            decodeOptions.inPurgeable = true;
            decodeOptions.inInputShareable = true;
            decodeOptions.inSampleSize = 4;
        }

        /* We dont use separate thread to load local cache image. */
        Bitmap localBitmap = null;
        if (cacheDir == null)
            return localBitmap;
        // The path is root plus filePath plus imageName with no separators inserted, so filePath
        // must end with one to match the directory saveBitmap writes into.
        StringBuffer sb = new StringBuffer(cacheDir);
        sb.append(filePath);
        sb.append(imageName);

        Log.d(TAG, "Loading image from Local-Storage: " + sb.toString());
        File file = new File(sb.toString());
        if (file.exists()) {
            // A copy of the shared options takes the sample size, so threads decoding at once keep
            // their own; e.g. a scale of 2 decodes half the width and half the height.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = decodeOptions.inPreferredConfig;
            options.inPurgeable = decodeOptions.inPurgeable;
            options.inInputShareable = decodeOptions.inInputShareable;
            options.inSampleSize = scale;
            localBitmap = BitmapFactory.decodeFile(sb.toString(), options);
        } else {
            // A missing file returns null, which the loader threads treat as a cache miss.
            Log.d(TAG, "Loading image from Local-Storage failed!");
        }
        return localBitmap;
    }

}
