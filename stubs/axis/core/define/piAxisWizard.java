// Stand-in for the vendor framework's wizard (form host) interface: the host activity creates the wizard
// on its root view, sets the resource path and the code object, opens views and popups, attaches forms
// by name, triggers form methods and sends TR packets. Implemented by AxisWizard.
package axis.core.define;

import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import axis.common.AxisPush;
import axis.custom.define.AxisFormInterface;

public interface piAxisWizard {
	/**
	 * Wizard events to the host: what 1 = reply of sendPacket (arg1 length, arg2 key, obj byte[]),
	 * what 9 = a request failed (arg2 key, obj message String), what 5 = a view was closed (arg1 view key).
	 */
	interface OnWizardEventListener {
		void OnWizard(Message msg);
	}

	/** Store behind the forms' shared values (messages 130/131, form push); the wizard keeps its own map until one is set. */
	interface SharedValueStore {
		void putValue(String key, String value);

		String getValue(String key);
	}

	void createWizard(ViewGroup root, Rect rect);

	/** (2, 16, String resourcePath) sets the resource path; (2, 17, AxCodeObj) the code object. */
	int navigateAxis(int group, int item, Object value, int param1, int param2);

	void setOnWizardEventListener(OnWizardEventListener listener);

	void setWizardLayout(int layout);

	void setSharedValueStore(SharedValueStore store);

	int createView(Rect rect);

	boolean attachForm(int viewKey, String formName);

	void closeView(int viewKey);

	int createPopup(int param1, int param2, int formType, String formName, Rect rect);

	void trigger(int viewKey, String method, String value);

	void sendPacket(String trName, int key, byte[] data, int len, int param1, int param2);

	ViewGroup getRootView();

	View getFormView(int viewKey);

	AxisFormInterface getFormInterface(int viewKey);

	Object getObject(int viewKey, String objectName);

	int getTopViewKey();

	void deleteWizard();

	void deleteLandscapeWizard();

	/** Real-time records to every open form: objects' pushObject and controllers' PUSH event. */
	void dispatchRealtime(String rtsKey, ArrayList<AxisPush> list);
}
