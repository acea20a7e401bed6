/*
 * Sells and tracks one-time (INAPP) vouchers through a Play BillingClient that connects as soon as
 * the object is built. BuyVoucher looks up the SKU and launches the purchase flow, and Play
 * reports the outcome to onPurchasesUpdated, which closes the billing popup and asks
 * MainActivity's listener to send the purchase list. getPurchases reads the owned purchases and
 * ConsumePurchaseItem consumes one by its token; getPurchases returns purchases only once the
 * connection is ready, and destroy ends the connection.
 */
package kr.co.cyvero.dantatrading.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;

/**
 * The voucher purchase path used while ConnectGoogleInAppBilling.USE_BILLING_LIB_3 is false: the
 * purchases travel as their Play purchase JSON (productId, purchaseToken, purchaseState,
 * developerPayload, orderId, purchaseTime), which ConnectGoogleInAppBilling packs for the server,
 * and a purchase is consumed by its token.
 */
public class VoucherBilling implements PurchasesUpdatedListener
{
    /**
     * Application context taken in the constructor; setDeveloperPayload stores the payload in
     * UserSetting through it.
     */
    private Context         m_pContext              = null;
    private BillingClient   m_billingClient         = null;
    /**
     * Held in memory here and mirrored into UserSetting whenever setDeveloperPayload runs.
     */
    private String          m_strDeveloperPayload   = "";

    public VoucherBilling(Context context)
    {
        m_pContext = context.getApplicationContext();
        // This object is registered as the purchases listener, so the result of every flow
        // launched by BuyVoucher arrives at onPurchasesUpdated.
        m_billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        // The setup result is only logged. Until setup finishes, isReady() is false and
        // getPurchases returns an empty list.
        m_billingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult)
            {
                Log.d("VoucherBilling", "onBillingSetupFinished Code : " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                Log.d("VoucherBilling", "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * The purchase JSON of every owned in-app product; empty while Play is not connected.
     */
    public ArrayList<String> getPurchases()
    {
        ArrayList<String> arrPurchase = new ArrayList<String>();

        // Answers an empty list rather than null when there is no client or setup has not
        // finished, so callers can iterate at once.
        if (m_billingClient == null || !m_billingClient.isReady())
            return arrPurchase;

        // Reads INAPP purchases only, so subscriptions are not included. The list is checked for
        // null before it is iterated.
        List<Purchase> purchases = m_billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
        if (purchases != null)
        {
            for (Purchase purchase : purchases)
                arrPurchase.add(purchase.getOriginalJson());
        }
        return arrPurchase;
    }

    public void ConsumePurchaseItem(String strToken)
    {
        // A null, empty or blank token does nothing; a valid token is trimmed before it is used.
        if (m_billingClient == null || strToken == null || strToken.trim().length() < 1)
            return;

        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(strToken.trim()).build();
        // Consumption runs asynchronously and its result is only logged, so the caller is not told
        // whether the voucher was consumed.
        m_billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) ->
                Log.d("VoucherBilling", "consume " + purchaseToken + " : " + billingResult.getResponseCode()));
    }

    /**
     * Kept under BILLING/DEVELOPERPAYLOAD like BillingManager's.
     */
    public void setDeveloperPayload(String strDeveloperPayload)
    {
        m_strDeveloperPayload = strDeveloperPayload;
        // Persisted so that the value is still there after a restart.
        UserSetting.setValue(m_pContext, "BILLING", "DEVELOPERPAYLOAD", m_strDeveloperPayload);
    }

    public void BuyVoucher(Activity activity, String voucherNo)
    {
        if (m_billingClient == null)
            return;

        // voucherNo is used directly as the SKU id, and a single SKU is queried.
        List<String> skuList = new ArrayList<>();
        skuList.add(voucherNo);

        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        m_billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener()
        {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList)
            {
                // Only the first detail is used. An unknown SKU yields an empty or null list, and
                // then no purchase flow starts.
                if (skuDetailsList != null && skuDetailsList.size() > 0)
                {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                    m_billingClient.launchBillingFlow(activity, flowParams);
                }
            }
        });
    }

    public void destroy()
    {
        // endConnection runs only when the client is ready; a client whose setup never finished is
        // left alone.
        if (m_billingClient != null && m_billingClient.isReady())
            m_billingClient.endConnection();
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases)
    {
        // Reacts only to an OK result, so a cancelled or failed flow leaves the popup open. The
        // main interface is checked because MainActivity.onDestroy may have cleared it. The
        // purchases passed in are not consumed here; the purchase list request that follows
        // reports them.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && MainActivity.getMainInterface() != null)
        {
            MainActivity.getMainInterface().getListener().closeBillingPopup();
            MainActivity.getMainInterface().getListener().requestPurchaseDataList();
        }
    }
}
