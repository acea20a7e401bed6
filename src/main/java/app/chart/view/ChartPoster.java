package app.chart.view;

import android.os.Handler;
import android.os.Looper;

import app.chart.view.model.ChangeEvent;

/**
 * Hands a data-change notice to its callback later, on the main thread, so the change is applied
 * after the current call returns.
 */
public class ChartPoster {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(final Callback<ChangeEvent> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onChange(new ChangeEvent());
            }
        });
    }
}
