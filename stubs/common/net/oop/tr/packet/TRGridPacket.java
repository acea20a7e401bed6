// Stand-in for the vendor TR packet library's chart grid block, the paging part of a chart request.
// toPacketString() gives 136 bytes (one char per byte):
//    0 baseDate 8 |  8 reqCount 6 | 14 gridSize 4 | 18 gridKind 1 | 19 dataKind 1 | 20 adjustedPrice 1
//   21 queryType 1 ('!' first, '"' next) | 22 period 1 | 23 reserved 27 (blanks) | 50 searchFrom 1
//   51 searchTo 1 ('B' up to here) | 52 pageKey 4 | 56 nextKey 80
// The reply's header (lib.core.common.data.util.TrConstants.HEADER_LENGTH = 136) has the same layout,
// with '@' at 51 when no further page exists and the keys of the next page at 52 and 56.
package common.net.oop.tr.packet;

import java.nio.charset.StandardCharsets;

public class TRGridPacket {
	public static final byte	SEARCH_FROM	= 'A';
	public static final int		LENGTH		= 136;

	public byte[]	baseDate		= fill(8, '0');
	public byte[]	reqCount		= fill(6, '0');
	public byte[]	gridSize		= fill(4, '0');
	public byte[]	gridKind		= fill(1, ' ');
	public byte[]	dataKind		= fill(1, ' ');
	public byte[]	adjustedPrice	= fill(1, ' ');
	public byte[]	queryType		= fill(1, '!');
	public byte[]	period			= fill(1, ' ');
	public byte[]	searchFrom		= fill(1, ' ');
	public byte[]	searchTo		= fill(1, ' ');
	public byte[]	pageKey			= fill(4, ' ');
	public byte[]	nextKey			= fill(80, ' ');

	public TRGridPacket() {
	}

	public String toPacketString() {
		StringBuilder sb = new StringBuilder(LENGTH);
		append(sb, baseDate, 8);
		append(sb, reqCount, 6);
		append(sb, gridSize, 4);
		append(sb, gridKind, 1);
		append(sb, dataKind, 1);
		append(sb, adjustedPrice, 1);
		append(sb, queryType, 1);
		append(sb, period, 1);
		append(sb, null, 27);
		append(sb, searchFrom, 1);
		append(sb, searchTo, 1);
		append(sb, pageKey, 4);
		append(sb, nextKey, 80);
		return sb.toString();
	}

	private static void append(StringBuilder sb, byte[] field, int nWidth) {
		byte[] fixed = new byte[nWidth];
		for (int i = 0; i < nWidth; i++)
			fixed[i] = (field != null && i < field.length) ? field[i] : (byte) ' ';
		sb.append(new String(fixed, StandardCharsets.ISO_8859_1));
	}

	private static byte[] fill(int nLength, char c) {
		byte[] b = new byte[nLength];
		for (int i = 0; i < nLength; i++)
			b[i] = (byte) c;
		return b;
	}
}
