/*
 * Runs each Task carried in a message's obj field when the handler processes it; messages holding
 * anything else are ignored.
 */
package app.chart.view;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
    final TaskPoster owner;

    CallbackHandler(TaskPoster owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Object ob = msg.obj;
        if (ob instanceof Task) {
            ((Task) ob).run();
        }
    }

}
