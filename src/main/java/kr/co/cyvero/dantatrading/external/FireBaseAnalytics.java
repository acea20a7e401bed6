/*
 * Logs a Firebase Analytics select-content event, carrying an item name and a content type,
 * through one FirebaseAnalytics instance obtained for the context given to the constructor.
 */
package kr.co.cyvero.dantatrading.external;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FireBaseAnalytics {
	//ANALYTICS
	private FirebaseAnalytics mFirebaseAnalytics;
	private Context mContext = null;
	private String TAG = this.getClass().getName();

	public FireBaseAnalytics(Context context) {
		mContext = context;
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
	}

	/**
	 * item_op is sent under the CONTENT_TYPE parameter, not under an item parameter.
	 */
	public void sendEvent( String item_name, String item_op ) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE , item_op);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}
}
