// Stand-in for the app's servers: voucher orders (axis.custom.BuyVoucher) and the purchase list that
// kr.co.cyvero.dantatrading.connect.ConnectGoogleInAppBilling sends after login.
package server;

final class PurchaseTRs {
	private static final int PURCHASE_RECORD = 1 + 9 + 16 + 37 + 12 + 1024;

	private final ServerData m_data;

	PurchaseTRs(ServerData data) {
		m_data = data;
	}

	/**
	 * PIBOGJNO: item(16, or 8 blanks when empty) method(1) gubn(1) key(36) -> code(1) order number(9)
	 * message(80). Code '0' with a new order for a registered user, else '1' with the reason.
	 */
	byte[] order(byte[] body) {
		int nItem = body.length - 38;
		if (nItem < 0)
			throw new StandInServer.TrError("PIBOGJNO: " + body.length + " bytes, expected 46 or 54");
		String strItem = Fixed.get(body, 0, nItem);
		ServerData.User user = m_data.findUser(Fixed.get(body, nItem + 2, 36));
		String strMessage;
		if (user == null || !user.isRegistered())
			strMessage = "Unknown user.";
		else if (strItem.isEmpty())
			strMessage = "No item to order.";
		else
			return new Fixed().put("0", 1).put(m_data.addOrder(user.key, strItem).number, 9).put("", 80).bytes();
		return new Fixed().put("1", 1).put("", 9).put(strMessage, 80).bytes();
	}

	/**
	 * PIBOGPAY: count(4) then per purchase state(1) order number(9) product(16) order id(37) date(12)
	 * token(1024) -> option(1) filler(80) count(4) then per settled purchase type(1) market(9) product(16).
	 * A purchase is settled (type '4', to be consumed) only when its order is marked paid in the data for
	 * the same product.
	 */
	byte[] purchaseList(byte[] body) {
		String strCount = Fixed.get(body, 0, 4);
		if (!strCount.matches("[0-9]+"))
			throw new StandInServer.TrError("PIBOGPAY: bad count \"" + strCount + "\"");
		int nCount = Integer.parseInt(strCount);
		if (body.length < 4 + nCount * PURCHASE_RECORD)
			throw new StandInServer.TrError("PIBOGPAY: " + body.length + " bytes for " + nCount + " purchases");
		Fixed records = new Fixed();
		int nSettled = 0;
		for (int i = 0; i < nCount; i++) {
			int nStart = 4 + i * PURCHASE_RECORD;
			String strProduct = Fixed.get(body, nStart + 10, 16);
			ServerData.Order order = m_data.findOrder(Fixed.get(body, nStart + 1, 9));
			if (order != null && order.status.equals("paid") && order.product.equals(strProduct)) {
				records.put("4", 1).put(m_data.setting("market"), 9).put(strProduct, 16);
				nSettled++;
			}
		}
		return new Fixed().put("0", 1).put("", 80).put(String.format("%04d", nSettled), 4).put(records.bytes()).bytes();
	}
}
