// Stand-in for the script of form DT160100, the voucher purchase (controller axis.custom.BuyVoucher):
// btBuy gives the controller the product code, the item code and the payment method, one run method
// each (getProductCode, getItemCode, getMethod); the controller orders once it has item and method.
package forms;

import android.content.Context;

import axis.core.view.axForm;

public class DT160100 extends FormScript {
	/** The voucher of this form: one month (Play product id = the server's item code). */
	static final String ITEM_CODE = "dt_month_01";
	/** Payment method: 1 = Play in-app purchase. */
	static final String METHOD = "1";

	public DT160100(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		onClick("btBuy", new Runnable() {
			@Override
			public void run() {
				callController("getProductCode", ITEM_CODE);
				callController("getItemCode", ITEM_CODE);
				callController("getMethod", METHOD);
			}
		});
	}
}
