/*
 * Tests the video screen as a form's script opens it. After login it opens form DT160200 and takes
 * its UTIL script object. It asks that object to show a video and captures the started intent
 * instead of letting it launch. It then builds LandVideoActivity from that intent and drives the
 * video view through Robolectric's shadow: prepare, tap, stop, play again and close. Thumbnail
 * state is read from NetworkImageView's private mUrl field by reflection.
 */
package kr.co.cyvero.dantatrading.external;

import static kr.co.cyvero.dantatrading.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import axis.form.customs.AxScriptUtil;
import axis.form.customs.AxVideoViewEx;

import com.android.volley.toolbox.NetworkImageView;

import kr.co.cyvero.dantatrading.R;
import kr.co.cyvero.dantatrading.main.MainActivity;

import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/** The video screen (LandVideoActivity) as a form's script opens it (AxScriptUtil.lu_showLandVideoView). */
@RunWith(RobolectricTestRunner.class)
public class LandVideoActivityTest {
    static final String FREE = "0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0001";
    static final String VIDEO = "https://vod.example.com/market/today.mp4";

    private StandInServer m_server;

    @Before
    public void setUp() {
        m_server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(m_server);
    }

    @Test
    public void theVideoScreenOpensWithItsUrlShowsTheThumbnailPlaysStopsAndTheExtendButtonCloses() throws Exception {
        device(FREE, "01012345678");
        MainActivity main = launch(15000);
        openScreen("DT160200");
        settle();
        AxScriptUtil util = (AxScriptUtil) findObject(wizard(main), "UTIL");
        util.lu_showLandVideoView(VIDEO, "https://vod.example.com/market/today.jpg", false);

        // The started intent is only recorded, so the test builds the activity itself from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LandVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(VIDEO, intent.getStringExtra(LandVideoActivity.VIDEO_URL));
        // Building with the same intent hands LandVideoActivity the extras the script put in.
        LandVideoActivity video = Robolectric.buildActivity(LandVideoActivity.class, intent).setup().get();

        AxVideoViewEx view = video.findViewById(R.id.vwVideo);
        ShadowVideoView player = shadowOf(view);
        // The video view is given exactly the URL passed to the script.
        assertEquals(VIDEO, player.getVideoURIString());
        // a video that is not live shows the loading thumbnail the code names for any other image
        NetworkImageView image = video.findViewById(R.id.ivImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        java.lang.reflect.Field url = NetworkImageView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        // Only the suffix is checked; the image shown is the loading thumbnail, not the thumbnail
        // URL passed to the script.
        assertTrue(((String) url.get(image)).endsWith("thumb_960_540_loading.jpg"));
        // The play button stays hidden while the first load is under way.
        assertEquals(View.GONE, video.findViewById(R.id.btPlay).getVisibility());

        // prepared -> plays
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(view.isPlaying());
        // a tap while it plays shows the stop button; stop ends the playback and offers play again
        long now = SystemClock.uptimeMillis();
        // A single down event at (10, 10), with no up event, is the tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        View stop = video.findViewById(R.id.btStop);
        assertEquals(View.VISIBLE, stop.getVisibility());
        stop.performClick();
        assertFalse(view.isPlaying());
        // The shadow's own state confirms the view was stopped, not merely paused.
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
        assertEquals(View.VISIBLE, video.findViewById(R.id.btPlay).getVisibility());
        // With playback stopped, the play button and thumbnail both return.
        assertEquals(View.VISIBLE, image.getVisibility());

        // play opens the stream again
        video.findViewById(R.id.btPlay).performClick();
        assertEquals(View.GONE, video.findViewById(R.id.btPlay).getVisibility());
        // A prepared listener is still set, so the reopened stream can start once ready.
        assertNotNull(player.getOnPreparedListener());

        // the extend button closes the screen
        video.findViewById(R.id.btExtend).performClick();
        // Pressing the extend button finishes the activity rather than leaving it open.
        assertTrue(video.isFinishing());
    }
}
