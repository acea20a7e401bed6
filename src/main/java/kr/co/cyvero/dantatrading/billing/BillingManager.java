/*
 * Wraps a Play Billing client for one-time in-app products. The constructor connects, and a shared
 * state listener reconnects after a disconnect. BuyVoucher looks up one product and opens the
 * purchase screen; the outcome reaches onPurchasesUpdated, which on success tells the main
 * screen's listener to close the billing popup and reload purchase data. confirmPurchase consumes
 * a purchase by its token, and getPurchases lists owned in-app purchases. The developer payload is
 * stored in user settings under BILLING/DEVELOPERPAYLOAD, reached through the activity that
 * axStorage returns.
 */
package kr.co.cyvero.dantatrading.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import axis.common.util.axStorage;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import app.localization.Validated;

import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Built once in startConnect and reused by every method; the null checks cover a client that
     * was never built.
     */
    private BillingClient m_billingClient;
    /**
     * Created once and passed to every startConnection call, so reconnects read and update the
     * same m_RetryCnt.
     */
    private BillingClientStateListener m_billingClientStateListener;
    private String m_strDeveloperPayload = "";
    /**
     * Counts reconnects since the last OK setup. Trace: the first disconnect moves it from 0 to 1
     * and reconnects, the second moves it to 2 and reconnects, and the third resets it to 0 and
     * ends the connection.
     */
    private int m_RetryCnt = 0;

    public BillingManager(Context context)
    {
        // Builds the client and listener and starts connecting, but setup finishes asynchronously,
        // so isReady may still be false when this returns.
        startConnect(context);
    }

    private void setRetry()
    {
        // Reuses the shared listener, so the next disconnect sees the count that was just
        // incremented.
        m_billingClient.startConnection(m_billingClientStateListener);
    }

    /**
     * Runs two asynchronous steps: it fetches details for one product id, then launches the
     * purchase UI with the first result; the result is not returned here.
     */
    public void BuyVoucher(Activity activity, String voucherNo)
    {
        if(m_billingClient == null)
            return;

        Log.d("Billing", "BuyVoucher : " + voucherNo);

        List<String> skuList = new ArrayList<>();
        skuList.add(voucherNo);

        SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
        // Searches only one-time (INAPP) products.
        skuDetailsParams.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);;

        m_billingClient.querySkuDetailsAsync(skuDetailsParams.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails>  skuDetailsList) {
                        Log.d("Billing", "BuyVoucher billingResult : " + billingResult.getResponseCode() + " MSG: "+billingResult.getDebugMessage());

                        // Process the result.
                        if (skuDetailsList != null && skuDetailsList.size() > 0)
                        {
                            // Reads the stored payload only for this log line; flowParams below
                            // carries only the product details.
                            Log.d("Billing", "BuyVoucher skuDetailsList : " + skuDetailsList.size() +" token : "+getDeveloperPayload());
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetailsList.get(0))
                                    .build();

                            // Needs a foreground activity; the outcome arrives in
                            // onPurchasesUpdated because this object is the client's purchase
                            // listener.
                            m_billingClient.launchBillingFlow(activity, flowParams);
                        }
                    }
                });
    }

    /**
     * Consumes by purchase token; the given listener receives the result asynchronously.
     */
    public void confirmPurchase(Purchase purchase, ConsumeResponseListener consumeResponseListener)
    {
        Log.d("Billing", "confirmPurchase");
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        m_billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    public void destroy()
    {
        // Ends only a ready connection; a client that is still connecting is left as it is.
        if (m_billingClient != null && m_billingClient.isReady()) {
            m_billingClient.endConnection();
        }
    }

    public String getDeveloperPayload()
    {
        // Always re-reads settings and overwrites the field, so the field matches the stored
        // value; axStorage.getActivity() must return an activity.
        m_strDeveloperPayload = UserSetting.getValue(axStorage.getActivity().getApplicationContext(), "BILLING", "DEVELOPERPAYLOAD");

        return m_strDeveloperPayload;
    }

    public List<Purchase> getPurchases()
    {
        if(m_billingClient == null)
        {
            // Returns an empty list, not null, when no client exists.
            return new ArrayList<>();
        }

        // Synchronous query that runs on the caller's thread.
        Purchase.PurchasesResult purchase =  m_billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        return purchase.getPurchasesList();
    }

    public boolean isReady()
    {
        if(m_billingClient == null)
            return false;
        else
            return m_billingClient.isReady();
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Success hands off to the main screen's listener: first the popup closes, then purchase
        // data is reloaded.
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
            MainActivity.getMainInterface().getListener().closeBillingPopup();
            MainActivity.getMainInterface().getListener().requestPurchaseDataList();
        }
        else {
            int ResponseCode = billingResult.getResponseCode();

            String strMsg = "";

            // Each code from 1 to 8 gets a Korean description of the library's error; any other
            // code leaves strMsg empty.
            if(ResponseCode == 1)
            {
                strMsg = "구글 오류메시지: 사용자가 뒤로 버튼을 누르거나 대화상자를 취소함";
            }
            else if(ResponseCode == 2)
            {
                strMsg = "구글 오류메시지: 네트워크 연결이 다운됨";
            }
            else if(ResponseCode == 3)
            {
                strMsg = "구글 오류메시지: 요청한 유형에 대해 지원되는 Billing API 버전이 아님";
            }
            else if(ResponseCode == 4)
            {
                strMsg = "구글 오류메시지: 요청한 제품을 구매할 수 없음";
            }
            else if(ResponseCode == 5)
            {
                strMsg = "구글 오류메시지: API에 잘못된 인수가 제공됨";
            }
            else if(ResponseCode == 6)
            {
                strMsg = "구글 오류메시지: API 작업 중의 심각한 오류";
            }
            else if(ResponseCode == 7)
            {
                strMsg = "구글 오류메시지: 아이템을 이미 소유하고 있으므로 구매에 실패함";
            }
            else if(ResponseCode == 8)
            {
                strMsg = "구글 오류메시지: 아이템을 이미 소유하고 있지 않으므로 소비에 실패함";
            }

            // Every code except 1 (user cancellation) gets a failure notice and a customer-support
            // line before the description.
            if(ResponseCode != 1)
            {
                strMsg = "아래와 같은 사유로 결제 실패하였습니다.\n"
                        +"고객센터로 문의해주세요.(02-0000-0000)\n"
                        + strMsg;
            }
        }
    }

    public void setDeveloperPayload(String strDeveloperPayload)
    {
        Log.d("Billing", "setDeveloperPayload : " + strDeveloperPayload);
        // Updates the field and persists the same value, so a later getDeveloperPayload, even on a
        // new BillingManager, returns it.
        m_strDeveloperPayload = strDeveloperPayload;

        UserSetting.setValue(axStorage.getActivity().getApplicationContext(), "BILLING", "DEVELOPERPAYLOAD", m_strDeveloperPayload);
    }

    public void startConnect(Context context)
    {
        Log.d("Billing", "BillingManager startConnect");
        // Builds the client only once, with this object as the purchase listener; later calls
        // reuse it.
        if(m_billingClient == null)
            m_billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();

        // A second call while already ready does nothing beyond logging.
        if(m_billingClient != null && !m_billingClient.isReady())
        {
            if(m_billingClientStateListener == null)
            {
                m_billingClientStateListener = new BillingClientStateListener()
                {
                    @Override
                    public void onBillingSetupFinished(@NonNull @Validated BillingResult billingResult)
                    {
                        Log.d("Billing", "onBillingSetupFinished Code : " + billingResult.getResponseCode());
                        // Only a successful setup clears the count; a failed setup leaves it, so
                        // later disconnects keep counting toward the limit.
                        if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK){
                            m_RetryCnt = 0;
                        }
                        
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Log.d("Billing", "onBillingServiceDisconnected m_RetryCnt : " + m_RetryCnt);
                        // Reconnect up to two times, then close the connection and reset the counter.
                        if(m_RetryCnt < 2)
                        {
                            m_RetryCnt++;
                            setRetry();
                        }
                        else
                        {
                            m_RetryCnt = 0;
                            // The client stays non-null after this, so null checks elsewhere still
                            // pass, while isReady returns false.
                            m_billingClient.endConnection();
                        }
                    }
                };
            }
            // Starts the asynchronous connection; the outcome arrives in onBillingSetupFinished or
            // onBillingServiceDisconnected.
            m_billingClient.startConnection(m_billingClientStateListener);
        }
    }



}
