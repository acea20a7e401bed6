/*
 * Adds play and pause notification to VideoView by overriding start and pause. Both code and the
 * media controller go through these methods, so a single listener hears every call.
 */
package axis.form.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells a listener when playback starts or pauses, whether from code or from
 * the media controller.
 */
public class AxVideoViewEx extends VideoView
{
    /**
     * The listener is called on the caller's thread, right after the player call.
     */
    public interface PlayPauseListener
    {
        void onPlay();
        void onPause();
    }

    private PlayPauseListener m_pListener = null;

    public AxVideoViewEx(Context context)
    {
        super(context);
    }

    public AxVideoViewEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AxVideoViewEx(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayPauseListener(PlayPauseListener listener)
    {
        m_pListener = listener;
    }

    @Override
    public void start()
    {
        // The super call runs first, so the listener sees the player after the change; it fires on
        // every call, even when the player only records the request.
        super.start();
        if (m_pListener != null)
        {
            m_pListener.onPlay();
        }
    }

    @Override
    public void pause()
    {
        super.pause();
        if (m_pListener != null)
        {
            m_pListener.onPause();
        }
    }
}
