/*
 * Queues each Task as a Message on a CallbackHandler bound to the creating thread's looper.
 */
package app.chart.view;

import android.os.Handler;
import android.os.Message;

public class TaskPoster {
    private Handler handler = new CallbackHandler(this);

    public void post(Task ob) {
        Message msg = handler.obtainMessage();
        msg.obj = ob;
        handler.sendMessage(msg);
    }
}
