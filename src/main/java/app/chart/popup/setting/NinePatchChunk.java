package app.chart.popup.setting;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class NinePatchChunk {
	/**
	 * divisions in the X direction of the stretchable area
	 */
	public int[]
			stretchX,
	/**
	 * divisions in the Y direction of the stretchable area
	 */
	stretchY,
	/**
	 * the colors of the nine-patch chunk
	 */
	colors;
	/**
	 * the padding to apply in the View
	 */
	public Rect padding = new Rect();

	private NinePatchChunk() {
	}

	/**
	 * Fills the array with ints read from the given byte buffer.
	 */
	private static void readInts(int[] ints, ByteBuffer buffer) {
		int length = ints.length;
		for (int i = 0; i < length; i++) {
			ints[i] = buffer.getInt();
		}
	}

	private static void validateDivCount(int d) {
		// A division count of zero or an odd count is rejected.
		if (d == 0 || (d & 0x1) != 0) {
			throw new RuntimeException("invalid nine-patch: " + d);
		}
	}

	/**
	 * Reads, in native byte order: a flag byte, three count bytes, 8 skipped bytes, the left,
	 * right, top and bottom padding, 4 skipped bytes, then the three int arrays. Returns null when
	 * the flag byte is 0.
	 */
	public static NinePatchChunk parse(byte[] chunk) {
		ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());

		byte wasDeserialized = buffer.get();
		// read the wasSerialized field, 0 indicates it was not serialized
		if (wasDeserialized == 0) {
			return null;
		}

		NinePatchChunk res = new NinePatchChunk();

		// Counts are signed bytes, so a count above 127 makes the array allocation throw.
		res.stretchX = new int[buffer.get()];
		res.stretchY = new int[buffer.get()];
		res.colors = new int[buffer.get()];

		validateDivCount(res.stretchX.length);
		validateDivCount(res.stretchY.length);

		// skip 8 bytes
		buffer.getInt();
		buffer.getInt();

		res.padding.left = buffer.getInt();
		res.padding.right = buffer.getInt();
		res.padding.top = buffer.getInt();
		res.padding.bottom = buffer.getInt();

		// skip 4 bytes
		buffer.getInt();

		readInts(res.stretchX, buffer);
		readInts(res.stretchY, buffer);
		readInts(res.colors, buffer);

		return res;
	}
}
