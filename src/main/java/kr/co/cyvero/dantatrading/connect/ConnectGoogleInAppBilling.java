/*
 * Links store purchases with the server's purchase packets. requestInAppPurchaseList loads the
 * held purchases into one of two lists, chosen by USE_BILLING_LIB_3: Purchase objects, or raw JSON
 * strings. requestPurchaseDataList and requestPurchaseDataListV3 turn that list into a
 * count-prefixed record buffer and send it as PIBOGPAY. dispatchPurchaseDataList parses the
 * server's reply and then confirms or consumes purchases. Because the lists are shared instance
 * state, the reply handler acts only on purchases that an earlier request on the same instance
 * loaded.
 */
package kr.co.cyvero.dantatrading.connect;

import android.os.Message;

import axis.common.AxisEvents;
import axis.core.define.piAxisWizard;
import axis.custom.define.AxisFormInterface;
import axis.form.util.ObjectUtils;

import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kr.co.cyvero.dantatrading.billing.VoucherBilling;
import kr.co.cyvero.dantatrading.common.axLog;
import kr.co.cyvero.dantatrading.main.AxisMainInterface;
import kr.co.cyvero.dantatrading.main.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectGoogleInAppBilling {
	/**
	 * Selects the path for every method here. True uses m_arrPurchaseList and the billing manager;
	 * false uses the JSON strings in m_arrPurchaseDataList and VoucherBilling. Since the field is
	 * static and not final, changing it affects all instances at once.
	 */
	public static boolean USE_BILLING_LIB_3 = true;
	
	/**
	 * Only one of these two lists is filled at a time. requestInAppPurchaseList nulls and reloads
	 * the list for the current mode and leaves the other list as it was.
	 */
	private List<Purchase> 							m_arrPurchaseList = null; // 구매 화폐명리스트(V3 function-1)
	private ArrayList<String> 						m_arrPurchaseDataList = null; // 구매 화폐명 리스트
	private AxisMainInterface						m_pMainInterface = null; // 액시스폼 인터페이스
	/**
	 * Holds the 26-char records parsed from server replies. dispatchPurchaseDataList only appends
	 * to it, so records from earlier replies stay and are walked again in the legacy branch.
	 */
	private ArrayList<String>	m_arrListData = new ArrayList<String>();
	private AxisFormInterface		m_Interface		= null; // 액시스폼 인터페이스
	private String					m_strFullCode = "";
	
	// 소비 결과는 처리하지 않음
	ConsumeResponseListener m_ConsumReslistener = (billingResult, purchaseToken) -> {
	};

	public ConnectGoogleInAppBilling()  
	{
		// If the main interface is null here, requestInAppPurchaseList fetches it again before
		// using it.
		m_pMainInterface = MainActivity.getMainInterface();
	} 

	/**
	 * Returns the purchaseToken of the first JSON entry whose trimmed productId exactly equals
	 * strFullCode. It returns "" when the list is null or nothing matches. A JSONException on any
	 * entry also gives "" and ends the search, even if a later entry would match.
	 */
	private String getPurchaseToken(String strFullCode)
	{
		try
		{
			String strReturn = "";
			if (m_arrPurchaseDataList == null)   return strReturn;

			StringBuffer strBuffer = new StringBuffer();
			strBuffer.append(String.format("%04d", m_arrPurchaseDataList.size()));

			for (int nArray = 0; nArray < m_arrPurchaseDataList.size(); nArray++) {
				String strPurchase = m_arrPurchaseDataList.get(nArray);
				JSONObject pJSONObject = new JSONObject(strPurchase);

				String strProductId = pJSONObject.getString("productId");
				if(strProductId != null && strProductId.trim().equals(strFullCode)) {
					strReturn = pJSONObject.getString("purchaseToken");
					break;
				}

			}

			return strReturn;

		} catch(JSONException e)
		{
			e.printStackTrace();
		}
		return "";
	}
	
	private String getSubByteToString(byte[] cData, int nStart, int nLen)
	{
		// Returns null when the range runs past the array or the length is below 1. The bytes are
		// decoded as MS949, so every width here counts bytes, not chars. For example, the count
		// field at offset 81 with length 4 needs a buffer of at least 85 bytes.
		if (cData.length < nStart + nLen || nLen < 1)   return null;

		byte[] bResult = new byte[nLen];

		for(int nSubIndex = nStart; nSubIndex < nStart + nLen; nSubIndex++)
		{
			bResult[nSubIndex - nStart] = cData[nSubIndex];
		}

		try
		{
			return new String(bResult, "MS949");
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reply offsets: 0 is the option, 1–80 the filler, 81–84 the count, and records start at 85.
	 * For example, a count of "0002" puts records at 85–110 and 111–136, so the buffer must hold
	 * at least 137 bytes.
	 */
	public void dispatchPurchaseDataList(byte[] cData)
	{
		// [1] 옵션  		1 char
		// [2] Filler  		80 char
		// [3] 상품개수  	4 char
		// [4] Data  		26 char * 상품개수
		
		try {
			int nIndex = 0;

			if (cData == null || cData.length < 1)   return;

			String strOption = getSubByteToString(cData, nIndex, 1);
			nIndex += 1;

			String strFiller = getSubByteToString(cData, nIndex, 80);
			nIndex += 80;

			String strCount = getSubByteToString(cData, nIndex, 4);
			nIndex += 4;

			// The count is parsed before the empty-count check below. A missing or non-numeric
			// count therefore throws NumberFormatException into the catch, and nothing is
			// confirmed or consumed.
			int nCount = Integer.parseInt(strCount);

			for (int i = 0; i < nCount; i++) {
				// A record that runs past the buffer comes back as null but is still added. The
				// legacy loop then throws on trim(), and the catch ends all processing.
				String strData = getSubByteToString(cData, nIndex, 26);
				nIndex += 26;

				m_arrListData.add(strData);
			}

			if (strCount == null || strCount.trim().length() < 1) return;

			if(USE_BILLING_LIB_3 == true) {
				// Confirms every purchase loaded by the last request, not only the records in this
				// reply. If no request has run yet, the list is null and the catch swallows the
				// resulting exception.
				for (int i = 0; i < m_arrPurchaseList.size(); i++) {
					m_pMainInterface.getListener().getBillingManager().confirmPurchase(m_arrPurchaseList.get(i), m_ConsumReslistener);
				}
			}
			else
			{
				for (int i = 0; i < m_arrListData.size(); i++) {

					// The record is trimmed before slicing, so leading spaces shift every
					// position. A trimmed record shorter than 10 chars throws in substring, and
					// the catch then ends the whole loop.
					String strTemp = m_arrListData.get(i).trim();

					if (strTemp == null || strTemp.isEmpty())
						continue;

					// Record layout: char 0 is the type, and only "4" is consumed. Chars 1–9 are
					// the market and chars 10 onward the product code. For example, "4" plus a
					// 9-char market plus a 16-char code makes 26 chars.
					String strType = strTemp.substring(0, 1).trim();
					if (strType == null || strType.trim().length() < 1 || strType.trim().equals("4") == false)
						continue;

					String strMarket = strTemp.substring(1, 10).trim();
					if (strMarket == null || strMarket.trim().length() < 1) continue;

					String strFullCode = strTemp.substring(10);
					if (strFullCode == null || strFullCode.trim().length() < 1) continue;
					
					strFullCode = strFullCode.trim();

					m_strFullCode = strFullCode;
					
					String strToken = "";

					// The token is looked up in m_arrPurchaseDataList, which the legacy request
					// loads. A record whose code matches no held purchase is skipped.
					strToken = getPurchaseToken(strFullCode);

					if (strToken == null || strToken.trim().length() < 1) continue;

					VoucherBilling billing = m_pMainInterface.getListener().getVoucherBilling();

					// This condition is always true here, because trim never returns null. Every
					// record that found a token is therefore consumed.
					if (strFullCode.trim() != null) {
						billing.ConsumePurchaseItem(strToken);
					}
				}
			}

			if (strOption.trim().equals("0"))
			{

			} else
			{

			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	public void requestInAppPurchaseList()  // 구매한 화폐명 리스트를 요청
	{
		// Only the list for the current mode is reset, so a fetch that returns early leaves it
		// null. The callers then turn null into an empty list.
		if(USE_BILLING_LIB_3 == true)
		m_arrPurchaseList = null;

		else
		m_arrPurchaseDataList = null;

		if (m_pMainInterface == null) {
			m_pMainInterface = MainActivity.getMainInterface();
		}


		if(USE_BILLING_LIB_3 == true)
		{
			// In V3 mode, a missing billing manager leaves m_arrPurchaseList null, and the caller
			// reports no purchases.
			if(m_pMainInterface.getListener().getBillingManager() == null)
				return;

			m_arrPurchaseList = m_pMainInterface.getListener().getBillingManager().getPurchases();

		}
		else {
			VoucherBilling billingManager = m_pMainInterface.getListener().getVoucherBilling();

			if(billingManager == null)
				return;

			m_arrPurchaseDataList = billingManager.getPurchases();
		}
	}

	/**
	 * Returns false only when no purchase is held; otherwise it returns true, even if a JSON error
	 * stopped the packet from being sent. The packet is a 4-digit count followed, for each
	 * purchase, by six fields passed to ObjectUtils.convertStringToNString with widths 1, 9, 16,
	 * 37, 12 and 1024. purchaseState, developerPayload, productId, purchaseTime and purchaseToken
	 * are required, because getString throws JSONException when one is missing and that aborts the
	 * whole packet.
	 */
	public boolean requestPurchaseDataList(piAxisWizard Wizard)
	{
		try
		{
			StringBuffer strBuffer = null;

			requestInAppPurchaseList(); // 구매한 화폐명 리스트를 요청

			if(m_arrPurchaseDataList == null)
			{
				m_arrPurchaseDataList = new ArrayList<String>();
			}

			if (m_arrPurchaseDataList.size() == 0)    return false;

			strBuffer = new StringBuffer();
			strBuffer.append(String.format("%04d", m_arrPurchaseDataList.size()));

			for (int nArray = 0; nArray < m_arrPurchaseDataList.size(); nArray++) {
				String strPurchase = m_arrPurchaseDataList.get(nArray);
				JSONObject pJSONObject = new JSONObject(strPurchase);

				// 방법유형
				String strPurchaseState = pJSONObject.getString("purchaseState");
				// Store states 0, 1 and 2 are sent as 1, 2 and 3. Any other value is sent
				// unchanged.
				if(strPurchaseState.equals("0") == true) // 여기서 보낼 때 +1을 해주서야 함...
				strPurchaseState = "1";

				else if(strPurchaseState.equals("1") == true)
				strPurchaseState = "2";

				else if(strPurchaseState.equals("2") == true)
				strPurchaseState = "3";
							
				if (strPurchaseState == null || strPurchaseState.trim().length() <= 0) {
					strBuffer.append(ObjectUtils.convertStringToNString("", 1, true));
				} else {
					strBuffer.append(ObjectUtils.convertStringToNString(strPurchaseState.trim(), 1, true));
				}

				// 추가정보
				String strDeveloperPayload = pJSONObject.getString("developerPayload");
				if (strDeveloperPayload == null || strDeveloperPayload.trim().length() <= 0) {
					strBuffer.append(ObjectUtils.convertStringToNString("", 9, true));
				} else {
					// Only the text before the first underscore is sent. For example, "12345_abc"
					// sends "12345", while "_abc" has an empty first piece and so sends a blank
					// field.
					String[] strBuff = strDeveloperPayload.split("_");

					if (strBuff != null && strBuff.length > 0) {
						String strOrderNumber = strBuff[0];

						if (strOrderNumber == null || strOrderNumber.trim().length() <= 0) {
							strBuffer.append(ObjectUtils.convertStringToNString("", 9, true));
						} else {
							strBuffer.append(ObjectUtils.convertStringToNString(strOrderNumber.trim(), 9, true));
						}
					} else {
						strBuffer.append(ObjectUtils.convertStringToNString("", 9, true));
					}
				}

				// 상품명
				String strProductId = pJSONObject.getString("productId");
				if (strProductId == null || strProductId.trim().length() <= 0) {
					strBuffer.append(ObjectUtils.convertStringToNString("", 16, true));
				} else {
					strBuffer.append(ObjectUtils.convertStringToNString(strProductId.trim(), 16, true));
				}

				// 주문번호
				String strOrderId = null;
				// orderId is optional and is checked with has(). When it is absent, a blank field
				// is sent instead of an exception being thrown.
				if(pJSONObject.has("orderId") == true)
				{
					strOrderId = pJSONObject.getString("orderId");
				}

				if (strOrderId == null || strOrderId.trim().length() <= 0) {
					strBuffer.append(ObjectUtils.convertStringToNString("", 37, true));
				} else {
					strBuffer.append(ObjectUtils.convertStringToNString(strOrderId.trim(), 37, true));
				}

				// 구매날짜
				String strPurchaseTime = pJSONObject.getString("purchaseTime");
				long lDate = Long.parseLong(strPurchaseTime);

				// purchaseTime is in epoch milliseconds and is formatted in the device's default
				// time zone as 12 digits with a two-digit year. A non-numeric value throws
				// NumberFormatException, which the JSONException catch does not handle.
				String strDate = new SimpleDateFormat("yyMMddHHmmss").format(new Date(lDate));
				if (strDate == null || strDate.trim().length() <= 0) {
					strBuffer.append(ObjectUtils.convertStringToNString("", 12, true));
				} else {
					strBuffer.append(ObjectUtils.convertStringToNString(strDate.trim(), 12, true));
				}

				// 확인Token
				String strPurchaseToken = pJSONObject.getString("purchaseToken");
				if (strPurchaseToken == null || strPurchaseToken.trim().length() <= 0) {
					strBuffer.append(ObjectUtils.convertStringToNString("", 1024, true));
				} else {
					strBuffer.append(ObjectUtils.convertStringToNString(strPurchaseToken.trim(), 1024, true));
				}
			}

			// The packet is encoded with the platform default charset, whereas the reply is
			// decoded as MS949.
			byte[] cData = strBuffer.toString().getBytes();

			if (Wizard != null) {
				Wizard.sendPacket("PIBOGPAY", 10, cData, cData.length, 0, 0);
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Uses the same packet layout and return rule as requestPurchaseDataList, but reads each
	 * Purchase's original JSON. The developer payload comes from the billing manager rather than
	 * from the purchase, so every record in one packet gets the same order number.
	 */
	public boolean requestPurchaseDataListV3(piAxisWizard Wizard)
	{
		StringBuffer strBuffer = null;
		try
		{
			requestInAppPurchaseList(); // 구매한 화폐명 리스트를 요청(V3 function-2)

			if(m_arrPurchaseList == null)
			{
				m_arrPurchaseList = new ArrayList<Purchase>();
			}

			if (m_arrPurchaseList.size() == 0)    return false;

			strBuffer = new StringBuffer();
			strBuffer.append(String.format("%04d", m_arrPurchaseList.size()));

			for (int nArray = 0; nArray < m_arrPurchaseList.size(); nArray++)
			{
				Purchase purchase = m_arrPurchaseList.get(nArray);
				JSONObject pJSONObject = new JSONObject(purchase.getOriginalJson());

				axLog.d("Billing", "requestPurchaseDataListV3 pJSONObject: " + pJSONObject.toString());

				// 방법유형
				String strPurchaseState = pJSONObject.getString("purchaseState");
				if(strPurchaseState.equals("0") == true) // 여기서 보낼 때 +1을 해주서야 함...
				strPurchaseState = "1";

				else if(strPurchaseState.equals("1") == true)
				strPurchaseState = "2";

				else if(strPurchaseState.equals("2") == true)
				strPurchaseState = "3";

				axLog.d("Billing", "requestPurchaseDataListV3 strPurchaseState: " + strPurchaseState);
							
				if (strPurchaseState == null || strPurchaseState.trim().length() <= 0) {
					strBuffer.append(ObjectUtils.convertStringToNString("", 1, true));
				} else {
					strBuffer.append(ObjectUtils.convertStringToNString(strPurchaseState.trim(), 1, true));
				}

				// 추가정보
				String strDeveloperPayload = "";
				// Without a billing manager the payload stays "", and the order-number field is
				// sent blank.
				if(m_pMainInterface.getListener().getBillingManager() != null)
				strDeveloperPayload = m_pMainInterface.getListener().getBillingManager().getDeveloperPayload();

				axLog.d("Billing", "requestPurchaseDataListV3 strDeveloperPayLoad: " + strDeveloperPayload);

				if (strDeveloperPayload == null || strDeveloperPayload.trim().length() <= 0) {
					strBuffer.append(ObjectUtils.convertStringToNString("", 9, true));
				} else {
					String[] strBuff = strDeveloperPayload.split("_");

					if (strBuff != null && strBuff.length > 0) {
						String strOrderNumber = strBuff[0];

						if (strOrderNumber == null || strOrderNumber.trim().length() <= 0) {
							strBuffer.append(ObjectUtils.convertStringToNString("", 9, true));
						} else {
							strBuffer.append(ObjectUtils.convertStringToNString(strOrderNumber.trim(), 9, true));
						}

						axLog.d("Billing", "requestPurchaseDataListV3 strOrderNumber: " + strOrderNumber);
					} else {
						strBuffer.append(ObjectUtils.convertStringToNString("", 9, true));
					}
				}

				// 상품명
				String strProductId = pJSONObject.getString("productId");
				if (strProductId == null || strProductId.trim().length() <= 0) {
					strBuffer.append(ObjectUtils.convertStringToNString("", 16, true));
				} else {
					strBuffer.append(ObjectUtils.convertStringToNString(strProductId.trim(), 16, true));
				}

				axLog.d("Billing", "requestPurchaseDataListV3 strProductId: " + strProductId);

				// 주문번호
				String strOrderId = null;
				if(pJSONObject.has("orderId") == true)
				{
					strOrderId = pJSONObject.getString("orderId");
				}

				if (strOrderId == null || strOrderId.trim().length() <= 0) {
					strBuffer.append(ObjectUtils.convertStringToNString("", 37, true));
				} else {
					strBuffer.append(ObjectUtils.convertStringToNString(strOrderId.trim(), 37, true));
				}

				axLog.d("Billing", "requestPurchaseDataListV3 strOrderId: " + strOrderId);

				// 구매날짜
				String strPurchaseTime = pJSONObject.getString("purchaseTime");
				long lDate = Long.parseLong(strPurchaseTime);

				String strDate = new SimpleDateFormat("yyMMddHHmmss").format(new Date(lDate));
				if (strDate == null || strDate.trim().length() <= 0) {
					strBuffer.append(ObjectUtils.convertStringToNString("", 12, true));
				} else {
					strBuffer.append(ObjectUtils.convertStringToNString(strDate.trim(), 12, true));
				}

				axLog.d("Billing", "requestPurchaseDataListV3 strPurchaseTime: " + strDate);

				// 확인Token
				String strPurchaseToken = pJSONObject.getString("purchaseToken");
				if (strPurchaseToken == null || strPurchaseToken.trim().length() <= 0) {
					strBuffer.append(ObjectUtils.convertStringToNString("", 1024, true));
				} else {
					strBuffer.append(ObjectUtils.convertStringToNString(strPurchaseToken.trim(), 1024, true));
				}

				axLog.d("Billing", "requestPurchaseDataListV3 strToken: " + strPurchaseToken);

			}

			byte[] cData = strBuffer.toString().getBytes();

			if (Wizard != null) {
				Wizard.sendPacket("PIBOGPAY", 10, cData, cData.length, 0, 0);
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Delivers message 134 straight to the form interface through OnMessage. The arguments sit in
	 * slots 1–5, and slot 0 is left null. _Data must not be null, because its length goes into
	 * slot 4 next to the caller's _DataSize.
	 */
	public void requestTR(int nTR_Mode, String _TR, byte[] _Data, int _DataSize)
	{
		Message m = new Message();
		m.what = 134;
		AxisEvents.evArgs evInfo = new AxisEvents.evArgs();
		evInfo.m_countObj = 6;
		evInfo.m_obj = new Object[6];
		evInfo.m_obj[1] = nTR_Mode;
		evInfo.m_obj[2] = _TR;
		evInfo.m_obj[3] = _Data;
		evInfo.m_obj[4] = _Data.length;
		evInfo.m_obj[5] = _DataSize;

		m.obj = evInfo;

		m_Interface.m_FormInterface.OnMessage(m);
	}
}
