/*
 * Starts a voucher purchase. The constructor registers this object as the form's listener. Script
 * variables then arrive through onRecv event 4, and once an item code and a method are known it
 * sends a PIBOGJNO request built from fixed-width fields. The server's reply comes back as event 1
 * and is parsed into a result code, a juno and a message. On success it starts an in-app purchase
 * whose developer payload joins the juno, the logged-in user and the device UUID; on failure it
 * shows the message as a toast. The string fields carry state between the request and the reply.
 */
package axis.custom;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.UnsupportedEncodingException;

import kr.co.cyvero.dantatrading.connect.ConnectGoogleInAppBilling;
import kr.co.cyvero.dantatrading.main.MainActivity;

public class BuyVoucher implements piAxisFormListener {

    private static final String	TR_PIBOGJNO = 			"PIBOGJNO";

    private static final byte TRKEY_PIBOGJNO =	 		0x01;

    private String 			m_strVoucherBillingJuno = "";
    private String 			m_strVoucherBillingCode = "";
    private String			m_strProductCode = "";
    private String			m_strItemCode = "";
    private String          m_strUUID = "";
    private String 			m_strMethod = "";
    private String 			m_strGubn = "";

    private AxisFormInterface m_Interface =	 null;
    private Context			m_Context = null;


    public BuyVoucher (Context context, AxisFormInterface interf) {

        m_Interface = interf;
        m_Context = context;
        // Assigning the listener before the setListener calls lets the form deliver the stream,
        // form-event and run-method callbacks to onRecv.
        m_Interface.m_Listener = this;
        m_Interface.setListener("FMEVENT_LISTENER");
        m_Interface.setListener("STREAM_LISTENER");
        m_Interface.setListener("RUNMETHOD_LISTENER");
    }

    /**
     * Pads or truncates to exactly dstsize characters, so ("AB", 4) gives "AB  " and ("ABCDE", 3)
     * gives "ABC".
     */
    private	String ConvertStringToNString(String org, int dstsize)
    {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < dstsize; i++) {
            if(org.length() <= i)
                sb.append(' '); // 나머지 문자열 공백으로 채워야 합니다.
            else
                sb.append(org.charAt(i));
        }
        return sb.toString();
    }


    /**
     * Only TRKEY_PIBOGJNO replies are handled; any other key is dropped silently.
     */
    private void dispatchTR(byte[] data, int offset, int trkey)
    {
        if (trkey == TRKEY_PIBOGJNO)
        {
            dispatchTR_PIBOGJNO (data, offset);
        }
    }

    private void dispatchTR_PIBOGJNO(byte[] data, int offset) {
        try {
            if (data == null || data.length < 1) return;

            // The reply layout is byte 0 as the result code, bytes 1 to 9 as the juno and bytes 10
            // to 89 as the message.
            String code = getSubByteToString(data, 0, 1);
            m_strVoucherBillingJuno = getSubByteToString(data, 1, 9);
            String msg = getSubByteToString(data, 10, 80);
            // Result "0" means success, and a non-blank product code chooses the overload that
            // also passes the product code to the billing listener.
            if (code.trim().equals("0")) {
                if (!m_strProductCode.trim().isEmpty()) {
                    onBuyingVoucher(m_strVoucherBillingCode, m_strProductCode, m_strVoucherBillingJuno);
                } else {
                    onBuyingVoucher(m_strVoucherBillingCode, m_strVoucherBillingJuno);
                }
            } else if (msg != null && msg.trim().length() > 0) {
                if (m_Context != null) {
                    Toast.makeText(m_Context, msg.trim(), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null when count is below 1 or the range runs past the array. For example, length 50
     * with offset 10 and count 80 needs 90 bytes and so yields null. Otherwise it decodes the
     * slice as MS949.
     */
    private String getSubByteToString(byte[] data, int offset, int count) {
        if (data.length < (offset + count) || count < 1)
            return null;
        byte[] temp = new byte[count];
        for (int i = offset; i < offset + count; i++) {
            temp[i - offset] = data[i];
        }
        try { return new String(temp, "MS949"); } catch (UnsupportedEncodingException uee) { uee.printStackTrace(); }
        return null;
    }

    private void onBuyingVoucher(String ConnStr, String strJuno) {
        // The payload is "juno_user_uuid" with the juno trimmed, so a juno of " 123" gives
        // "123_user_uuid".
        String developerPayload = String.format("%s_%s_%s", strJuno.trim(), axLogin.sharedService().m_user, MainActivity.getMainInterface().getListener().getDeviceUUID());
        // The flag chooses which billing object receives the payload before buyingVoucher runs.
        if (ConnectGoogleInAppBilling.USE_BILLING_LIB_3) { // BILLING_LIB_3 사용 여부
            MainActivity.getMainInterface().getListener().getBillingManager().setDeveloperPayload(developerPayload);
        } else {
            MainActivity.getMainInterface().getListener().getVoucherBilling().setDeveloperPayload(developerPayload);
        }
        MainActivity.getMainInterface().getListener().buyingVoucher(ConnStr);
    }

    private void onBuyingVoucher(String ConnStr, String strProductCode, String strJuno) {
        String developerPayload = String.format("%s_%s_%s", strJuno.trim(), axLogin.sharedService().m_user, MainActivity.getMainInterface().getListener().getDeviceUUID());
        // The form interface is handed to the billing listener before the purchase starts.
        MainActivity.getMainInterface().getListener().setBillingInterface(m_Interface);
        if (ConnectGoogleInAppBilling.USE_BILLING_LIB_3) {
            MainActivity.getMainInterface().getListener().getBillingManager().setDeveloperPayload(developerPayload);
        } else {
            MainActivity.getMainInterface().getListener().getVoucherBilling().setDeveloperPayload(developerPayload);
        }
        MainActivity.getMainInterface().getListener().buyingVoucher(ConnStr, strProductCode);
    }


    public static void clear ()
    {
    }

    @Override
    public void onRecv(int event, Message msg)
    {
        switch (event)
        {

            case 1: {
                dispatchTR((byte[])msg.obj, msg.arg1, msg.arg2);
                break;
            }
            case 4: {
                final AxisEvents.evArgs arg = (AxisEvents.evArgs) msg.obj;
                if (arg.m_obj[0].equals("getProductCode")) {
                    // Only the product code is trimmed on receipt; the item code and the gubn are
                    // trimmed later, in requestTR_PIBOGJNO.
                    m_strProductCode = ((String) arg.m_obj[1]).trim();
                } else if (arg.m_obj[0].equals("getItemCode")) {
                    m_strItemCode = (String) arg.m_obj[1];
                } else if (arg.m_obj[0].equals("getMethod")) {
                    m_strMethod = (String) arg.m_obj[1];
                } else if (arg.m_obj[0].equals("getGubn")) {
                    m_strGubn = (String) arg.m_obj[1];
                }

                // The request fires only while the gubn is still empty. Because the item code and
                // method are cleared after sending, another request needs both to be supplied
                // again.
                if (!m_strItemCode.equals("") && !m_strMethod.equals("") && m_strGubn.equals(""))
                    requestTR_PIBOGJNO();

                break;
            }

        }
    }


    /**
     * 서비스에게 서버에 TR을 요청함
     */
    public void requestTR(int nTrKey, String strTrName, byte[] data, int length)
    {
        // Message 134 asks the service to send a TR. Slot 0 is left null, and slots 4 and 5 hold
        // the data length and the caller's length.
        Message msg =  new Message();
        msg.what = 134;
        AxisEvents.evArgs arg = new AxisEvents.evArgs();
        arg.m_countObj = 6;
        arg.m_obj = new Object[6];
        arg.m_obj[1] = nTrKey;
        arg.m_obj[2] = strTrName;
        arg.m_obj[3] = data;
        arg.m_obj[4] = data.length;
        arg.m_obj[5] = length;


        msg.obj = arg;
        m_Interface.m_FormInterface.OnMessage(msg);

    }

    /**
     * 스크립트의 함수를 호출함
     */
    public void runScriptMethod(int what, String name, String data)
    {
        // Message 135 asks the form to call a script function.
        Message msg =  new Message();
        msg.what = 135;
        AxisEvents.evArgs arg = new AxisEvents.evArgs();
        arg.m_countObj = 3;
        arg.m_obj = new Object[3];
        arg.m_obj[0] = what;
        arg.m_obj[1] = name;
        arg.m_obj[2] = data;

        msg.obj = arg;
        m_Interface.m_FormInterface.OnMessage(msg);
    }

    public void requestTR_PIBOGJNO ()
    {

        // Clearing both values first means no values from an earlier reply stay in place if this
        // request fails.
        m_strVoucherBillingCode = "";
        m_strVoucherBillingJuno = "";

        StringBuffer sb = new StringBuffer();
        // With an item code the first field is 16 wide; without one it is 8 wide. The method, gubn
        // and UUID fields that follow are 1, 1 and 36 wide.
        if (m_strItemCode != null && m_strItemCode.trim().length() > 0) {
            sb.append(ObjectUtils.convertStringToNString (m_strItemCode.trim(), 16, true));
            m_strVoucherBillingCode = m_strItemCode.trim();
        } else {
            sb.append(ObjectUtils.convertStringToNString ("", 8, true));
            m_strVoucherBillingCode = "";
        }

        sb.append(ObjectUtils.convertStringToNString (m_strMethod, 1, true));
        sb.append(ObjectUtils.convertStringToNString (m_strGubn.trim(), 1, true));
        m_strUUID = MainActivity.getMainInterface().getListener().getDeviceUUID();
        sb.append(ObjectUtils.convertStringToNString (m_strUUID, 36, true));
        // getBytes() here uses the platform default charset, while the reply is decoded as MS949.
        requestTR (TRKEY_PIBOGJNO, TR_PIBOGJNO, sb.toString().getBytes(), 0);

        // The gubn and product code are kept, so only a fresh item code and method can trigger
        // another request.
        m_strItemCode = "";
        m_strMethod = "";
    }

}
