package chart.engine.lib.core.data.tr;

/**
 * What ChartDataManager.request gives back: the TR to send (codeName), its body (getPacket) and a
 * status (0 = built).
 */
public class TrResponse {
	public String codeName = "";
	public int status;
	private final byte[] m_packet;

	public TrResponse(String codeName, byte[] packet, int status) {
		this.codeName = codeName;
		this.m_packet = packet == null ? new byte[0] : packet;
		this.status = status;
	}

	public byte[] getPacket() {
		return m_packet;
	}
}
