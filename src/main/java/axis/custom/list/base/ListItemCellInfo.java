/*
 * Holds the text fields for one quote row, such as code, name, current value, diff, sign, rate and
 * states. Every string field starts empty and m_nType starts at 1. pushData folds in a real-time
 * AxisPush message by reading three keyed fields, and it overwrites only current, diff and rate;
 * callers set the other fields directly.
 */
package axis.custom.list.base;

import axis.common.AxisPush;
import axis.form.util.ObjectUtils;

public class ListItemCellInfo {
	/**
	 * Keys passed to AxisPush.getData in pushData.
	 */
	final private int RTSKEY_CURRENT = 23;
	final private int RTSKEY_DIFF = 24;
	final private int RTSKEY_RATE = 33;

	public String m_strCode;
	public String m_strRTSCode;
	public String m_strCodeName;
	public String m_strCurrent;
	public String m_strDiff;
	public String m_strSign;
	public String m_strRate;
	public String m_strForeignState;
	public String m_strOrganState;
	public String m_strShortStrength;
	public String m_strAstro;
	public int m_nIndex;
	public int m_nType;

	public ListItemCellInfo() {
		m_strCode = "";
		m_strRTSCode = "";
		m_strCodeName = "";
		m_strCurrent = "";
		m_strDiff = "";
		m_strSign = "";
		m_strRate = "";
		m_strForeignState = "";
		m_strOrganState = "";
		m_strShortStrength = "";
		m_strAstro = "";		
		m_nIndex = 0;
		m_nType = 1;
	}
	/**
	 * Each field is replaced only when ObjectUtils.isStringExist accepts the pushed value, so a
	 * message that carries just a new rate leaves the current and diff text as they were.
	 */
	public void pushData(AxisPush pushData) {
		if(ObjectUtils.isStringExist(pushData.getData(RTSKEY_CURRENT))) {
			m_strCurrent = pushData.getData(RTSKEY_CURRENT);
		}
		if(ObjectUtils.isStringExist(pushData.getData(RTSKEY_DIFF))) {
			m_strDiff = pushData.getData(RTSKEY_DIFF);
		}
		if(ObjectUtils.isStringExist(pushData.getData(RTSKEY_RATE))) {
			m_strRate = pushData.getData(RTSKEY_RATE);
		}
	}
	@Override
	public String toString(){
		return String.format("codeName:[%s] rtsCode:[%s] code:[%s] current:[%s] diff:[%s] sign:[%s] rate:[%s] start:[%s] foreing:[%s] organ:[%s] shortStrength:[%s]",
				m_strCodeName, m_strRTSCode, m_strCode, m_strCurrent, m_strDiff, m_strSign, m_strRate, m_strCurrent, m_strForeignState, m_strOrganState, m_strShortStrength);
	}
}
