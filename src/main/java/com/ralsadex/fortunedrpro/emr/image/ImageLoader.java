/*
 * Loads images from local storage with a soft-reference memory cache. load answers from the cache
 * on the caller's thread when it can; otherwise it starts a LoadThread, which decodes the file,
 * stores the drawable through cacheAndDeliver and posts it to an ImageHandler bound to the
 * caller's thread. loadLocalImage is the decoder LoadThread uses, and loadEncryptedImage is called
 * directly, for example by ImagePreviewDialog. All decodes share one static BitmapFactory.Options
 * whose inSampleSize is rewritten before each decode.
 */
package com.ralsadex.fortunedrpro.emr.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.hello.HelloCrypto;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片异步加载器.<BR>
 * 该类可实现图片<b>异步缓存加载</b>的工作。<BR>
 * 其内部有一个{@link SoftReference}的Map来实现缓存。<BR>
 *
 */
public class ImageLoader {
    private static final String TAG = ImageLoader.class.getSimpleName();
    private static final String EMPTY = "";
    
    /**
     * Keyed by callback key plus path. It is synchronized because load reads it on the caller's
     * thread while LoadThread writes it from a background thread. Entries may be cleared under
     * memory pressure.
     */
    private Map<String, SoftReference<Drawable>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
    
    public static BitmapFactory.Options decodeOptions;
    /**
     * Each new loader replaces the shared static options with RGB_565 decoding (2 bytes per pixel)
     * and a sample size of 4, and every later static decode uses them.
     */
    public ImageLoader() {
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
        decodeOptions.inSampleSize = 4;
    }
    
    /**
     * The callback runs either synchronously from the cache or later through an ImageHandler. That
     * handler is built with the default constructor, so this must run on a thread with a Looper,
     * such as the main thread. A null callback or null key ignores the request.
     */
    public void load(final String path, final int sampleSize, final ImageCallback callback) {
        if(callback == null || callback.getKey() == null){
            return;
        }
        
        //如果目录为空，则表示使用key所指向的路径
        final String cacheKey = callback.getKey() + (path != null ? "/" + path : "");
        
        // Example: key "/sdcard/a" and path "b.jpg" give "/sdcard/a/b.jpg", and a null path gives
        // "/sdcard/a". A reference already cleared falls through to a fresh load, whose result
        // overwrites this entry.
        if(cache.containsKey(cacheKey)) {
            SoftReference<Drawable> softReference = cache.get(cacheKey);
            if(softReference.get() != null) {
                //如果有缓存，则直接传给回调方法
                MhsLog.debug(TAG, "Loading image from SoftCache: " + cacheKey);
                if(callback != null)
                    callback.onDrawableReady(softReference.get());
                return;
            }
        }
        
        //在后台线程中从本地存储加载
        final Handler handler = new ImageHandler(this, callback);
        
        // If the file is missing or cannot be decoded, nothing is cached and the callback is never
        // called.
        new LoadThread(this, callback, path, sampleSize, cacheKey, handler).start();
    }

    /**
     * Runs on the LoadThread. It caches the drawable under cacheKey, then sends a message with
     * what 0 so that ImageHandler calls the callback on the requesting thread.
     */
    void cacheAndDeliver(final String cacheKey, final Bitmap bitmap, final Handler handler, final ImageCallback callback ) {
        final Drawable drawable = new BitmapDrawable(bitmap);
        cache.put(cacheKey, new SoftReference<Drawable>(drawable));
        
        //发送消息
        if(handler != null)
            handler.sendMessage(handler.obtainMessage(0, drawable));
    }
    
    /**
     * 从本地存储器中加载图片
     * @param dir 图片目录
     * @param filePath 图片路径
     * @param sampleSize 采样精度，值用于 {@link android.graphics.BitmapFactory.Options#inSampleSize} 属性
     */
    static public Bitmap loadLocalImage(final String dir, final String filePath, int sampleSize) {
        
        //加载默认Option
        if(decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            decodeOptions.inPurgeable = true;
            decodeOptions.inInputShareable = true;
            decodeOptions.inSampleSize = 4;
        }
        
        //从本地SD卡中加载照片
        final StringBuffer tmpPath = new StringBuffer(EMPTY);
        tmpPath.append(dir);
        
        // A slash is added only if dir lacks one: "/sdcard/a" or "/sdcard/a/" with "b.jpg" both
        // give "/sdcard/a/b.jpg". A null filePath uses dir itself as the file.
        if(filePath != null) {
            if(!dir.endsWith("/"))
                tmpPath.append("/");
            
            tmpPath.append(filePath);
        }

        MhsLog.debug(TAG, "Loading image from Local-Storage: " + tmpPath.toString());
        
        final Bitmap bmp;
        final File file = new File(tmpPath.toString());
        if(file.exists()) {
            // 4 decodes at a quarter of each dimension and 1 at full size; the value stays in the
            // shared options.
            decodeOptions.inSampleSize = sampleSize;
            bmp = BitmapFactory.decodeFile(tmpPath.toString(), decodeOptions);
        } else {
            MhsLog.debug(TAG, "Loading image from Local-Storage failed!");
            bmp = null;
        }
        
        return bmp;
    }

    static public Bitmap loadEncryptedImage(final Context context, final String dir, final String filePath, final int sampleSize) {

        //加载默认Option
        if(decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            decodeOptions.inPurgeable = true;
            decodeOptions.inInputShareable = true;
            decodeOptions.inSampleSize = 4;
        }

        File file = new File(dir, filePath);
        final Bitmap bmp;
        MhsLog.debug(TAG, "loadEncryptedImageFile(from Local-Storage): " + file.toString());
        if (file.exists()) {
            decodeOptions.inSampleSize = sampleSize;
            try {
                // The whole file is decrypted into memory and decoded from the bytes; any
                // exception on the way returns null.
                final byte[] resultBytes = HelloCrypto.getInstance().decryptFileBytes(context, file.toString());
                bmp = BitmapFactory.decodeByteArray(resultBytes, 0, resultBytes.length, decodeOptions);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            MhsLog.debug(TAG, "Loading image from Local-Storage failed!");
            return null;
        }
        return bmp;
    }

    /**
     * 图片加载回调
     *
     */
    public interface ImageCallback {
        /**
         * 得到当前的Key（包含一个或多个文件路径），作为缓存使用的Key，同时也可作为下载到本地使用的目录。
         */
        String getKey();
        
        /**
         * 当图片加载完成后调用该方法
         */
        void onDrawableReady(Drawable drawable);
    }
}
