package chart.engine.lib.core.data;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import app.chart.view.ChartCallback;
import app.chart.view.model.ChangeEvent;
import app.chart.view.model.ChartCodeItem;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.ChartSeries;
import axis.common.AxisPush;
import chart.engine.lib.core.data.tr.TrKey;
import chart.engine.lib.core.data.tr.TrRequest;
import chart.engine.lib.core.data.tr.TrResponse;
import common.net.oop.tr.packet.TRGridPacket;

/**
 * The chart controls' data manager (axChartView, axChartMini): builds the body of a chart data
 * request (the candle query PIBOMGOP) and, as the ChartCallback of the chart engine (ChartHostView),
 * reads the replies into the series and applies real-time records to them.
 *
 * Request: market ("1301" stock, "21301" for an 8-character futures code) 0x7f code 0x13, the
 * OUTPUTS field ids each + 0x13, '?' symbol 0x7f, the grid block (TRGridPacket: count, unit,
 * period 1 day/2 week/3 month/4 minute/5 tick, 'B' and the next key when asking for older candles),
 * the grid field ids each + '\n' (date, [time,] open, high, low, close, volume), 0x13.
 * Reply: the output values each + 0x13 (index 11 is the grid), the grid (header of
 * ChartConstants.headerLength, '@' at 51 on the last page, the next key at 56; rows by '\n', oldest
 * first, columns by '\t'), 0x13, the grid field ids by '\n', 0x13.
 */
public class ChartDataManager implements ChartCallback {
	/** Output fields (last three digits; the market's prefix is put in front): code, name, open, high, low, close, volume, amount, upper and lower limit, base price. */
	private static final String[] OUTPUTS = { "021", "022", "029", "030", "031", "023", "027", "028", "311", "312", "313" };
	private static final String TR_CHART = "PIBOMGOP";
	private static final char FS = '\u0013';
	private static final char GN = '\u007f';

	private static ChartDataManager s_instance;

	private Context m_context;
	private final ArrayList<TrKey> m_keys = new ArrayList<TrKey>();
	/** The last request made under each request key. */
	private final HashMap<Integer, TrRequest> m_requests = new HashMap<Integer, TrRequest>();
	/** The series filled for each code, for the real-time records. */
	private final HashMap<String, ChartSeries> m_series = new HashMap<String, ChartSeries>();

	public static synchronized ChartDataManager getInstance() {
		if (s_instance == null)
			s_instance = new ChartDataManager();
		return s_instance;
	}

	public void init(Context context) {
		m_context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Registers the key of a chart's code (once for each major key and code index). */
	public void registerKey(TrKey key) {
		if (find(key) == null) {
			TrKey copy = new TrKey();
			copy.majorKey = key.majorKey;
			copy.codeIndex = key.codeIndex;
			m_keys.add(copy);
		}
	}

	private TrKey find(TrKey key) {
		for (TrKey k : m_keys) {
			if (k.majorKey == key.majorKey && k.codeIndex == key.codeIndex)
				return k;
		}
		return null;
	}

	/**
	 * The request number of a registered key: major key * 100 + code index + 1 (the chart engine reads
	 * the code index of a secondary series back from the last two digits); 0 for a key not registered.
	 */
	public int getRequestCount(TrKey key) {
		TrKey k = find(key);
		return k == null ? 0 : k.majorKey * 100 + k.codeIndex + 1;
	}

	/** Builds the request: the TR to send and its body. The reply is read by buildPayload under request.requestKey. */
	public TrResponse request(TrRequest request) {
		m_requests.put(request.requestKey, request);
		String strName = request.trName != null && request.trName.length() > 0 ? request.trName : TR_CHART;
		String strCode = request.code == null ? "" : request.code.trim();
		boolean bFuture = strCode.length() == 8;
		String strMarket = bFuture ? "21301" : "1301";
		String strPrefix = bFuture ? "21" : "1";
		int nPeriod = request.period;
		boolean bIntraday = nPeriod < 361 || nPeriod >= 366;

		StringBuilder body = new StringBuilder();
		body.append(strMarket).append(GN).append(strCode).append(FS);
		for (String strField : OUTPUTS)
			body.append(strPrefix).append(strField).append(FS);

		TRGridPacket grid = new TRGridPacket();
		grid.reqCount = String.format("%06d", Math.max(0, request.dataCount)).getBytes(StandardCharsets.ISO_8859_1);
		grid.gridKind[0] = 1;
		grid.dataKind[0] = 1;
		grid.adjustedPrice[0] = (byte) (request.mode == TrMode.ORIGINAL_PRICE ? '0' : '1');
		String strSymbol;
		if (nPeriod >= 366) {
			grid.gridSize = String.format("%04d", nPeriod - 365).getBytes(StandardCharsets.ISO_8859_1);
			grid.period[0] = 5;
			strSymbol = "2500";
		} else if (nPeriod < 361) {
			grid.gridSize = String.format("%04d", Math.max(1, nPeriod)).getBytes(StandardCharsets.ISO_8859_1);
			grid.period[0] = 4;
			strSymbol = "4500";
		} else {
			grid.gridSize = "0000".getBytes(StandardCharsets.ISO_8859_1);
			grid.period[0] = (byte) (nPeriod == 362 ? 2 : nPeriod == 363 ? 3 : 1);
			strSymbol = "5500";
		}
		String strNext = request.upCode == null ? "" : request.upCode.trim();
		if (strNext.length() > 0) {
			grid.queryType[0] = '"';
			grid.searchFrom[0] = TRGridPacket.SEARCH_FROM;
			grid.searchTo[0] = 'B';
			grid.nextKey = strNext.getBytes(StandardCharsets.ISO_8859_1);
		}
		body.append('?').append(bFuture ? "2" : "").append(strSymbol).append(GN).append(grid.toPacketString());
		body.append("302\n");
		if (bIntraday || bFuture)
			body.append("034\n");
		body.append("029\n030\n031\n023\n027\n");
		body.append(FS);
		return new TrResponse(strName, body.toString().getBytes(StandardCharsets.ISO_8859_1), 0);
	}

	// ---- ChartCallback ---------------------------------------------------------------------------

	/**
	 * Reads a reply into series: its rows (the older page in front of the rows it has when the request
	 * asked for older candles), its code item (name, next-page key) and whether more pages exist.
	 * Returns the real-time code of the reply's stock ("" if the reply has none).
	 */
	@Override
	public String buildPayload(int offset, byte[] buffer, ChartSeries series) {
		ArrayList<String> fields = new ArrayList<String>();
		ChartUtils.split(buffer == null ? new byte[0] : buffer, fields, FS);
		if (fields.size() <= OUTPUTS.length)
			return "";
		TrRequest request = m_requests.get(offset);
		String strGrid = fields.get(OUTPUTS.length);
		String[] ids = fields.size() > OUTPUTS.length + 1 ? fields.get(OUTPUTS.length + 1).split("\n") : new String[0];
		boolean bMore = false;
		String strNextKey = "";
		ArrayList<ChartDataRow> rows = new ArrayList<ChartDataRow>();
		if (strGrid.length() >= ChartConstants.headerLength) {
			String strHeader = strGrid.substring(0, ChartConstants.headerLength);
			bMore = strHeader.charAt(51) != '@';
			strNextKey = bMore ? strHeader.substring(56).trim() : "";
			String strCode = request != null ? request.code.trim() : fields.get(0).trim();
			double dDivisor = strCode.length() == 8 ? 100.0 : 1.0;
			for (String strRow : strGrid.substring(ChartConstants.headerLength).split("\n")) {
				if (strRow.trim().length() == 0)
					continue;
				rows.add(row(strRow.split("\t"), ids, dDivisor));
			}
		}

		ChartDataRow[] old = series.getDataRow().getRows();
		boolean bOlder = request != null && request.upCode != null && request.upCode.trim().length() > 0 && old != null;
		if (bOlder) {
			for (ChartDataRow r : old)
				rows.add(r);
		}
		int nPeriod = request != null ? request.period : 361;
		series.setRows(rows.toArray(new ChartDataRow[0]), nPeriod >= 361 && nPeriod < 366 ? nPeriod : 1);
		series.setPending(bMore);

		ChartCodeItem item = series.getCodeItem() != null ? series.getCodeItem() : new ChartCodeItem();
		if (item.code == null || item.code.length() == 0)
			item.code = series.getName() != null && series.getName().length() > 0 ? series.getName() : fields.get(0).trim();
		item.name = fields.get(1).trim();
		if (request != null) {
			item.period = request.period;
			item.isDataPeriod = request.isDataPeriod;
		}
		item.upCode = strNextKey;
		item.isNext = bMore;
		series.setCodeItem(item);
		m_series.put(series.getName(), series);
		return fields.get(0).trim();
	}

	/** One grid row by the reply's grid field ids (date 302, time 034, open 029, high 030, low 031, close 023, volume 027/032). */
	private static ChartDataRow row(String[] cols, String[] ids, double dDivisor) {
		ChartDataRow row = new ChartDataRow();
		row.values = new double[10];
		for (int i = 0; i < cols.length && i < ids.length; i++) {
			String strId = ids[i].length() > 3 ? ids[i].substring(ids[i].length() - 3) : ids[i];
			String strValue = cols[i].trim();
			switch (strId) {
				case "302":
					row.date = strValue;
					break;
				case "034":
					row.time = strValue;
					break;
				case "029":
					row.values[0] = number(strValue) / dDivisor;
					break;
				case "030":
					row.values[1] = number(strValue) / dDivisor;
					break;
				case "031":
					row.values[2] = number(strValue) / dDivisor;
					break;
				case "023":
					row.values[3] = number(strValue) / dDivisor;
					break;
				case "027":
				case "032":
					row.values[4] = number(strValue);
					break;
				default:
					break;
			}
		}
		return row;
	}

	private static double number(String strValue) {
		try {
			return Math.abs(Double.parseDouble(strValue.replace("+", "").trim()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * A real-time record for the code event.key (property: the records, the newest first): its price
	 * (23) becomes the close of the series' last candle, widening its high and low; its traded volume
	 * (32) is added to the candle's volume.
	 */
	@Override
	public void onPropertyChanged(Object property, ChangeEvent event) {
		if (event == null || !(property instanceof ArrayList) || ((ArrayList<?>) property).isEmpty())
			return;
		Object first = ((ArrayList<?>) property).get(0);
		ChartSeries series = m_series.get(event.key);
		if (!(first instanceof AxisPush) || series == null)
			return;
		ChartDataRow[] rows = series.getDataRow().getRows();
		if (rows == null || rows.length == 0)
			return;
		AxisPush push = (AxisPush) first;
		double dPrice = number(push.getData(23) == null ? "" : push.getData(23));
		if (dPrice <= 0)
			return;
		ChartDataRow last = rows[rows.length - 1];
		last.values[3] = dPrice;
		last.values[1] = Math.max(last.values[1], dPrice);
		last.values[2] = last.values[2] > 0 ? Math.min(last.values[2], dPrice) : dPrice;
		if (last.values[0] <= 0)
			last.values[0] = dPrice;
		if (push.getData(32) != null)
			last.values[4] += number(push.getData(32));
	}

	/** Nothing of the chart engine adds data through the callback; the requests go through request(). */
	@Override
	public void onDataAdded(int kind, Object entry, Object chartCodeList) {
	}

	@Override
	public void onDataRemoved(int kind, Object chartCodeList, Object chartCode) {
	}
}
