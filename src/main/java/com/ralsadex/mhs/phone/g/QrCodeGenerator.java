package com.ralsadex.mhs.phone.g;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeGenerator {
	public static int WIDTH = 300;
	public static int HEIGHT = 300;
	private static int MARGIN = 50;

	public static Bitmap encodeQrCode(String content) {
		Bitmap bitmap = null;

		try {
			// Null or empty content returns null without encoding.
			if (null == content || "".equals(content) || content.length() < 1) {
				return null;
			}

			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();

			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

			QRCodeWriter writer = new QRCodeWriter();

			// Encodes at 300x300 and copies the whole matrix, keeping the writer's own quiet zone.
			BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, WIDTH, HEIGHT, hst);

			int[] pixels = new int[WIDTH * HEIGHT];
			for (int y = 0; y < HEIGHT; y++) {
				for (int x = 0; x < WIDTH; x++) {
					if (matrix.get(x, y)) {
						pixels[y * WIDTH + x] = 0xff000000;
					} else {
						// -1 is 0xFFFFFFFF, opaque white. Set modules are opaque black.
						pixels[y * WIDTH + x] = -1;
					}
				}
			}

			bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

			bitmap.setPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
		} catch (WriterException e) {
			e.printStackTrace();
		}

		return bitmap;
	}
}
