package axis.custom;

import static kr.co.cyvero.dantatrading.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import axis.core.define.AxisWizard;
import axis.form.define.AxisForm;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;

import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The voucher purchase (form DT160100, BuyVoucher): an order number from the server, then the Play purchase, which no Play service answers here. */
@RunWith(RobolectricTestRunner.class)
public class BuyVoucherTest {
    static final String FREE = "0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0001";

    private StandInServer m_server;

    @Before
    public void setUp() {
        m_server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(m_server);
    }

    @Test
    public void buyingAVoucherGetsAnOrderNumberStartsThePurchaseAndEndsUnpaid() throws Exception {
        device(FREE, "01012345678");
        MainActivity activity = launch(15000);
        AxisWizard wizard = wizard(activity);
        String level = UserSetting.getValue(activity, "USER_INFO", "USER_PAID_TYPE");

        openScreen("DT160100");
        settle();
        AxisForm buy = findObject(wizard, "btBuy");
        ShadowLog.clear();
        buy.getView().performClick();

        // the order number of the server (one above the highest, 000000102) goes into the payload saved
        // for the purchase: order_user_device key
        assertTrue(waitFor(() -> UserSetting.getValue(activity, "BILLING", "DEVELOPERPAYLOAD").startsWith("000000103_"), 5000));
        assertTrue(UserSetting.getValue(activity, "BILLING", "DEVELOPERPAYLOAD").endsWith("_" + FREE));

        // the purchase of the product starts; without a Play service the product query fails and no
        // purchase screen opens
        assertTrue(waitFor(() -> logged("BuyVoucher : dt_month_01"), 5000));
        assertTrue(waitFor(() -> logged("BuyVoucher billingResult : -1"), 5000));
        assertTrue(!logged("BuyVoucher skuDetailsList"));
        settle();
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals(level, UserSetting.getValue(activity, "USER_INFO", "USER_PAID_TYPE"));
        assertTrue("the voucher form stays open", findObject(wizard, "btBuy") != null);

        // only here, Play says the purchase went through: the voucher form closes and the purchase list
        // is asked for, which Play (not connected) leaves empty, so nothing is sent and the level stays
        activity.getBillingManager().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), null);
        settle();
        assertNull(findObject(wizard, "btBuy"));
        assertEquals(level, UserSetting.getValue(activity, "USER_INFO", "USER_PAID_TYPE"));
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Billing"))
            if (item.msg.startsWith(text))
                return true;
        return false;
    }
}
