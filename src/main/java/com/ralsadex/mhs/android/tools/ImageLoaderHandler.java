/*
 * Delivers BitmapLoadThread results. It takes and removes the url's waiting list from
 * ImageLoader.pendingRequests, then sets the bitmap on each waiting view whose tag still equals
 * the url and notifies that view's listener. A changed tag, a null bitmap, a side outside 1 to
 * 4096 or a thrown exception leads to a listener call with null instead. Targets without a view
 * get no call.
 */
package com.ralsadex.mhs.android.tools;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import com.ralsadex.mhs.phone.util.WeakReferenceHandler;

import java.util.ArrayList;

class ImageLoaderHandler extends WeakReferenceHandler{

	final ImageLoader imageLoader;

	ImageLoaderHandler(ImageLoader loader,Object owner){
		super(owner);
		this.imageLoader = loader;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		if(msg.obj != null && msg.obj instanceof ImageLoader.LoadResult){
			ImageLoader.LoadResult result = (ImageLoader.LoadResult) msg.obj;
			if (TextUtils.isEmpty(result.url)) {
				return;
			}
			ArrayList<ImageLoader.ImageTarget> pendings;
			
			// Removing the list under the lock lets the next request for this url start a fresh
			// load.
			synchronized (ImageLoader.pendingRequests) {
				pendings = ImageLoader.pendingRequests.get(result.url);
				ImageLoader.pendingRequests.remove(result.url);
			}

			if(pendings != null) {
				for (int i = 0; i < pendings.size(); i++) {
					ImageLoader.ImageTarget pending = pendings.get(i);
					if(pending!=null && pending.view!=null){
						try{
							Object tag = pending.view.getTag();
							if (tag!=null && tag.equals(result.url)) {
								Bitmap bitmap = result.bitmap;
								if (bitmap!=null && bitmap.getWidth() > 0 && bitmap.getWidth() <= 4096 && bitmap.getHeight() > 0 && bitmap.getHeight() <= 4096) {
									pending.view.setImageBitmap(bitmap);
									if(pending.listener!=null){
										pending.listener.onImageLoaded(pending.view, result.url, bitmap);
									}
									continue;
								}
							}
						}catch(Exception ex){}
						
						if(pending.listener!=null){
							pending.listener.onImageLoaded(pending.view, result.url, null);
						}
					}
				}
			}
		}
	}
}
