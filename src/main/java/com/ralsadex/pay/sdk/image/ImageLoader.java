/*
 * Pulls length-prefixed images out of the bundled asset image.bin. A caller passes a byte offset,
 * loadBytes reads the block stored there, and loadBitmap or loadBitmapDrawable decode it with
 * BitmapFactory. A read failure gives a null result instead of an exception.
 */
package com.ralsadex.pay.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

public class ImageLoader {
    // Reads a block from an asset: a 4-byte big-endian length at the given offset, followed by the data.
    private byte[] loadBytes(Context ctx, String name, int pos) {
        byte[] bts = null;
        try {
            InputStream stream = ctx.getAssets().open(name);
            // The asset is opened again on every call, so offsets are always counted from the
            // start of image.bin.
            stream.skip(pos);
            int b1=stream.read() & 0xff;
            int b2=stream.read() & 0xff;
            int b3=stream.read() & 0xff;
            int b4=stream.read() & 0xff;
            // Assembles the length with the most significant byte first, so the bytes 00 00 01 00
            // give 256.
            int len=(b1<<24) | (b2<<16) | (b3<<8) | b4;
            bts = new byte[len];
            stream.read(bts, 0, len);
            stream.close();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
            // On any exception the caller gets null, and both loaders treat that as no image.
            bts = null;
        }

        return bts;
    }

    public Bitmap loadBitmap(Context ctx, int pos) {
        Bitmap bitmap = null;
        byte[] bts = loadBytes(ctx, "image.bin", pos);
        // An empty block is skipped too, so the result stays null and no decode is attempted.
        if(bts != null && bts.length!=0) {
            bitmap = BitmapFactory.decodeByteArray(bts, 0, bts.length);
        }

        return bitmap;
    }

    public BitmapDrawable loadBitmapDrawable(Context ctx, int pos) {
        BitmapDrawable bitDraw = null;
        byte[] bts = loadBytes(ctx, "image.bin", pos);
        if(bts != null && bts.length!=0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bts, 0, bts.length);
            bitDraw	= new BitmapDrawable(bitmap);
        }
        return bitDraw;
    }
}
