// Stand-in for the helper library's TR constants: the chart reply header is the 136-byte grid block
// (layout in common.net.oop.tr.packet.TRGridPacket: '@' at 51 = last page, page key 52-55, next key 56-135).
package lib.core.common.data.util;

public class TrConstants {
	public static final int	HEADER_LENGTH	= 136;
}
