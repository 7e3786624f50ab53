package com.ralsadex.mhs.phone.combine;

/**
 * Where BitmapCollage puts each image of a group avatar: up to five round images on a ring
 * inside the square, each scaled by the same factor and bitten where its neighbour lies over it.
 */
public class CollageLayout {

	private static final float[] SCALES = { 1.0f, 0.55f, 0.5f, 0.45f, 0.4f };

	public static int getMaxCount() {
		return SCALES.length;
	}

	/** Scale factor of every image for a collage of count images, in element 0. */
	public static float[] getScaleFactors(int count) {
		return new float[] { SCALES[Math.max(1, Math.min(count, SCALES.length)) - 1] };
	}

	/** Angle of each image's centre on the ring, in degrees; the first image is at the top. */
	private static double ringAngle(int count, int index) {
		return count == 2 ? (index == 0 ? -135 : 45) : -90 + index * 360.0 / count;
	}

	/**
	 * Per image, the direction (degrees) of the bite the next image takes from it; 360 leaves
	 * the image whole, as for a single image or the last of two.
	 */
	public static float[] getRotations(int count) {
		float[] angles = new float[count];
		for (int i = 0; i < count; i++) {
			if (count == 1 || (count == 2 && i == 1)) {
				angles[i] = 360;
				continue;
			}
			int next = (i + 1) % count;
			double a = Math.toRadians(ringAngle(count, i)), b = Math.toRadians(ringAngle(count, next));
			angles[i] = (float) Math.toDegrees(Math.atan2(Math.sin(b) - Math.sin(a), Math.cos(b) - Math.cos(a)));
		}
		return angles;
	}

	/** Top-left corner {x, y} of image index in a square of viewSize. */
	public static float[] getPosition(int count, int index, int viewSize, float[] scaleFactors) {
		float size = viewSize * scaleFactors[0];
		if (count <= 1) {
			return new float[] { (viewSize - size) / 2f, (viewSize - size) / 2f };
		}
		float ring = (viewSize - size) / 2f;
		double a = Math.toRadians(ringAngle(count, index));
		float cx = viewSize / 2f + (float) (ring * Math.cos(a));
		float cy = viewSize / 2f + (float) (ring * Math.sin(a));
		return new float[] { cx - size / 2f, cy - size / 2f };
	}
}
