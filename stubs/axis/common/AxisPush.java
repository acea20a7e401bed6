// Stand-in for the vendor framework's real-time record: one pushed quote, field id -> text
// (23 price, 24 diff, 27 volume, 29 open, 30 high, 31 low, 32 cumulative volume, 33 rate, 34 time).
package axis.common;

import java.util.HashMap;
import java.util.Map;

public class AxisPush {
	private final HashMap<Integer, String> m_fields = new HashMap<Integer, String>();

	public AxisPush() {
	}

	public AxisPush(Map<Integer, String> fields) {
		if (fields != null)
			m_fields.putAll(fields);
	}

	/** Builds a record from "id=value" pairs separated by '\t' or '|'. */
	public static AxisPush parse(String text) {
		AxisPush push = new AxisPush();
		if (text == null)
			return push;
		for (String pair : text.split("[\t|]")) {
			int eq = pair.indexOf('=');
			if (eq <= 0)
				continue;
			try {
				push.setData(Integer.parseInt(pair.substring(0, eq).trim()), pair.substring(eq + 1));
			} catch (NumberFormatException e) {
				// not a field pair
			}
		}
		return push;
	}

	public void setData(int fieldId, String value) {
		m_fields.put(fieldId, value);
	}

	public String getData(int fieldId) {
		String value = m_fields.get(fieldId);
		return value == null ? "" : value;
	}

	public boolean hasData(int fieldId) {
		return m_fields.containsKey(fieldId);
	}

	public Map<Integer, String> getFields() {
		return new HashMap<Integer, String>(m_fields);
	}
}
