// Stand-in for the vendor framework's controller callback: a form's controller receives
// 1 stream (TR reply), 2 push (real-time), 3 form event, 4 run method, 5 free through onRecv.
package axis.custom.define;

import android.os.Message;

public interface piAxisFormListener {
	void onRecv(int event, Message msg);
}
