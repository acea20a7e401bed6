/*
 * Plays a single audio stream from a URL through one MediaPlayer that is prepared on a background
 * AsyncTask. start trims the URL, creates the MediaPlayer on first use and launches a Player task
 * only when none is pending. The task binds to the MediaPlayer that existed when it was created,
 * sets the data source and prepares it off the main thread, then onPostExecute starts playback on
 * the main thread. stop either cancels the pending task, which then releases its own player, or
 * stops and releases the player directly; isPlaying reads the current player's state.
 */
package kr.co.cyvero.dantatrading.external;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import java.io.IOException;

public class AudioPlayer
{
    private Context     m_pContext      = null;
    /**
     * Non-null only while a preparation task is pending; onPostExecute and stop clear it, which
     * lets the next start launch a new task.
     */
    private Player      m_pPlayer       = null;
    private MediaPlayer m_pMediaPlayer  = null;
    private String      m_strURL        = null;


    public AudioPlayer(Context context)
    {
        m_pContext = context;
    }

    public boolean isPlaying()
    {
        if (m_pMediaPlayer != null)
        {
            return m_pMediaPlayer.isPlaying();
        }
        else
        {
            return false;
        }
    }

    public void start(String url)
    {
        // A null or blank url is stored as an empty string; otherwise surrounding whitespace is
        // dropped, e.g. " a.mp3 " becomes "a.mp3".
        if (url == null || url.trim().isEmpty())
        {
            m_strURL = "";
        }
        else
        {
            m_strURL = url.trim();
        }

        // The existing player is reused across calls until stop drops it.
        if (m_pMediaPlayer == null)
        {
            m_pMediaPlayer = new MediaPlayer();
            m_pMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        // A start made while a task is still pending only updates m_strURL; the pending task keeps
        // the URL it was executed with.
        if (m_pPlayer == null)
        {
            m_pPlayer = new Player();
            m_pPlayer.execute(m_strURL);
        }
    }

    public void stop()
    {
        m_strURL = "";
        if (m_pPlayer != null)
        {
            // A pending task releases its own player once its background work returns.
            m_pPlayer.cancel(false);
            m_pPlayer = null;
            m_pMediaPlayer = null;
        }
        // Otherwise the player is released and nulled here; either way the next start builds a fresh MediaPlayer.
        if (m_pMediaPlayer != null)
        {
            m_pMediaPlayer.stop();
            m_pMediaPlayer.release();
            m_pMediaPlayer = null;
        }
    }

    class Player extends AsyncTask<String, Void, Boolean>
    {
        /**
         * Field initializers run at construction, so the task keeps the MediaPlayer that start
         * just created even after stop nulls the outer field, which is what onCancelled releases.
         */
        private final MediaPlayer m_pOwnPlayer = m_pMediaPlayer;

        public Player()
        {

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings)
        {
            // Stays false when any caught exception occurs; when no player was captured it becomes
            // true without preparing anything.
            Boolean bResult = false;

            try
            {
                if (m_pOwnPlayer != null)
                {
                    m_pOwnPlayer.setDataSource(strings[0]);
                    m_pOwnPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                    {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer)
                        {
                            // reset returns the player to the idle state so a later task can set a
                            // new data source on the same instance.
                            m_pMediaPlayer.stop();
                            m_pMediaPlayer.reset();
                        }
                    });
                    // prepare blocks until the source is ready, which is why it runs in
                    // doInBackground rather than on the main thread.
                    m_pOwnPlayer.prepare();
                }
                bResult = true;
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return bResult;
        }

        /**
         * Runs on the main thread and starts playback only if prepare succeeded and stop() has not
         * cancelled this task meanwhile.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean)
        {
            super.onPostExecute(aBoolean);

            m_pPlayer = null;
            if (aBoolean && m_pMediaPlayer != null)
            {
                m_pMediaPlayer.start();
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean)
        {
            super.onCancelled(aBoolean);

            if (m_pOwnPlayer != null)
            {
                m_pOwnPlayer.release();
            }
        }
    }
}
