/*
 * Plays a video whose URL comes from the launching intent, over a thumbnail image, with play, stop
 * and close buttons. onCreate reads the LIVE, IMAGE_URL and VIDEO_URL extras and normalizes the
 * thumbnail URL. onResume binds the views, wires the listeners and starts loading the video. A
 * Handler then calls onVideoPlay once a second, keeping the progress dialog and thumbnail up until
 * playback passes 500 ms. The m_bLive flag is shared by every listener and flips with play and
 * pause events; it decides whether the stop button or the media controller reacts to the user.
 */
package kr.co.cyvero.dantatrading.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Set;

import axis.form.customs.AxVideoViewEx;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import kr.co.cyvero.dantatrading.R;
import kr.co.cyvero.dantatrading.common.axProgressDialog;

public class LandVideoActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener {

    /**
     * Set from the LIVE extra, then toggled by the play/pause listener, so it tracks the playing
     * state as well as the launch mode.
     */
    private boolean m_bLive = false;
    private String m_strImageUrl = "";
    private String m_strVideoUrl = "";
    private RelativeLayout m_pLayout = null;
    private AxVideoViewEx m_pVideo = null;
    private LandMediaController m_pMediaController = null;
    private NetworkImageView m_pImage = null;
    private Button m_pPlay = null;
    private Button m_pStop = null;
    private Button m_pExtend = null;
    private TextView m_pMessage = null;    
    private ProgressBar m_pProgressBar = null;
    private axProgressDialog m_pProgressDialog = null;
	private Handler m_pHandler = null;
	
    /**
     * Message code that hides the stop button; it is posted 2000 ms after a touch reveals that
     * button.
     */
    private final static int HANDLER_KEY_CONTROLLER_HIDE = 1;
    private final static int HANDLER_DELAYED_TIME_CONTROLLER_HIDE = 2000;

    /**
     * Message code that runs onVideoPlay, which re-posts itself every 1000 ms while it waits for
     * playback.
     */
    private final static int HANDLER_KEY_VIDEO_PLAY = 2;
    private final static int HANDLER_DELAYED_TIME_VIDEO_PLAY = 1000;
    
    /**
     * Counts onVideoPlay polls where the video is playing but still at or below 500 ms; at 10
     * polls (about ten seconds) the dialog is dropped.
     */
    private int m_nVideoPlayCount = 0;

    private final static String IMAGE_URL_1 = "http://image.media-host.example/static_files/images/mobile/stockwin/thumb_960_540_loading.jpg";  
    private final static String IMAGE_URL_2 = "http://image.media-host.example/static_files/images/mobile/stockwin/thumb_960_540_ggc.jpg";
    private final static String IMAGE_URL_3 = "http://www.media-host.example/images/banner/thumb_120_72_ggc.gif";

    /**
     * Intent extra keys read in onCreate; callers must use these exact names.
     */
    public final static String LIVE = "LIVE";
    public final static String IMAGE_URL = "IMAGE_URL";
    public final static String VIDEO_URL = "VIDEO_URL";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        Intent pIntent = new Intent(getIntent());
        Bundle pBundle = pIntent.getExtras();

        // Extras are optional; with no bundle, the image and video URLs stay empty and m_bLive
        // stays false.
        if (pBundle != null) {
            Set<String> KeySet = pBundle.keySet();

            for (String key : KeySet) {

                if (key.equals(LIVE)) {
                    m_bLive = pBundle.getBoolean(key);
                } else if (key.equals(IMAGE_URL)) {
                    m_strImageUrl = pBundle.get(key).toString();
                } else if (key.equals(VIDEO_URL)) {
                    m_strVideoUrl = pBundle.get(key).toString();
                }
            }
        }

        if (m_strImageUrl != null) {

            // Keeps everything up to and including ".gif"; for example "a.gif?v=2" has ".gif" at
            // index 1, so substring(0, 5) gives "a.gif".
            m_strImageUrl = m_strImageUrl.trim();

            // cut off anything trailing the ".gif" extension
            if (m_strImageUrl.contains(".gif")) {
				int nIndex = m_strImageUrl.indexOf(".gif");
				m_strImageUrl = m_strImageUrl.substring(0, nIndex + 4);
			}
            
            // Outside live mode the thumbnail is always replaced: IMAGE_URL_3 maps to IMAGE_URL_2,
            // IMAGE_URL_2 stays, and any other URL becomes IMAGE_URL_1.
            if (m_bLive == false) {

                if (m_strImageUrl.equals(IMAGE_URL_3)) {
                    m_strImageUrl = IMAGE_URL_2;
				}
				else if (!m_strImageUrl.equals(IMAGE_URL_2)) {
					m_strImageUrl = IMAGE_URL_1;
				}
            }
        }

        // Runs on the main thread, so both message codes can touch views directly.
        m_pHandler = new Handler() {
            
            @Override
            public void handleMessage(Message msg) {
                
            	switch (msg.what) {
            	
		            case HANDLER_KEY_CONTROLLER_HIDE: {
		                if (m_pStop != null) {
		                	m_pStop.setVisibility(View.GONE);
		                }
		            }
		            break;
		            
		            case HANDLER_KEY_VIDEO_PLAY: {
                        onVideoPlay();
		            }
		            break;
            	}
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling the views and the handler means any message already queued finds m_pVideo and
        // m_pImage null in onVideoPlay, so it changes nothing and posts no further polls.
        m_pLayout = null;
        m_pVideo = null;
        m_pMediaController = null;
        m_pImage = null;
        m_pPlay = null;
        m_pStop = null;
        m_pExtend = null;
        m_pMessage = null;
        m_pProgressBar = null;
        // The dialog is dismissed before the reference is dropped so its window does not outlive
        // the activity.
        if (m_pProgressDialog != null) {
            m_pProgressDialog.dismiss();
        }
        m_pProgressDialog = null;
        m_pHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Views are looked up and listeners rebuilt on every resume, and each resume reloads the
        // video from m_strVideoUrl.
        m_pLayout = (RelativeLayout) findViewById(R.id.lyLayout);
        m_pVideo = (AxVideoViewEx) findViewById(R.id.vwVideo);

        if (m_pVideo != null) {

            Uri uri = Uri.parse(m_strVideoUrl);

            // Pausing before setVideoURI halts any earlier stream; playback only starts once the
            // new source is prepared.
            m_pVideo.pause();														// pause
			m_pVideo.setVideoURI(uri);												// uri
			m_pVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {	// prepared
					
					@Override
					public void onPrepared(MediaPlayer pMediaPlayer) {
						if (m_pVideo != null) {
							m_pVideo.start();										// start
						}
						// Registering here, after preparation, feeds buffer percentages to
						// onBufferingUpdate and so to the progress bar.
						pMediaPlayer.setOnBufferingUpdateListener(LandVideoActivity.this);
					}
				});
            
            m_pVideo.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// In live mode each touch toggles the stop button; showing it first clears any
					// pending hide so only one 2000 ms timer is ever queued. Returning false lets
					// the view still handle the event.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (m_bLive == true) {
                            if (m_pStop.getVisibility() == View.GONE) {
                                m_pStop.setVisibility(View.VISIBLE);
                            	m_pHandler.removeMessages(HANDLER_KEY_CONTROLLER_HIDE);
                            	m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_CONTROLLER_HIDE, HANDLER_DELAYED_TIME_CONTROLLER_HIDE);
                            } else {
                                m_pStop.setVisibility(View.GONE);
                            }
						}
					}
					return false;
				}
			});
            
            m_pVideo.setPlayPauseListener(new AxVideoViewEx.PlayPauseListener() {
				
				@Override
				public void onPlay() {
					// A play event outside live mode switches to live mode and restarts the
					// onVideoPlay polling with a fresh counter and dialog; a second play event
					// while live does nothing.
					if (m_bLive == false) {

						m_bLive = true;
						m_pPlay.setVisibility(View.GONE);
						
						if (m_pProgressBar != null) {
							m_pProgressBar.setProgress(0);
							m_pProgressBar.setVisibility(View.GONE);
						}
						if (m_pProgressDialog == null) {
							m_pProgressDialog = new axProgressDialog(LandVideoActivity.this);
						}
						m_pProgressDialog.show();
						m_nVideoPlayCount = 0;
						if (m_pHandler != null) {
                        	m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
                        }
					}
				}
				
				@Override
				public void onPause() {
					// A pause while live returns to the non-live state: the play button and
					// thumbnail come back and the stop button is hidden.
					if (m_bLive == true) {
						
						m_bLive = false;
						m_pPlay.setVisibility(View.VISIBLE);
						m_pStop.setVisibility(View.GONE);
						m_pImage.setVisibility(View.VISIBLE);
					}
				}
			});
        }

        m_pMediaController = new LandMediaController(this);
        m_pMediaController.setAnchorView(m_pVideo);
        // The standard controller is attached only outside live mode; in live mode the touch
        // listener's stop button is used instead.
        if (m_bLive == true) {
            m_pVideo.setMediaController(null);
        } else {
        	m_pVideo.setMediaController(m_pMediaController);
        }

        m_pImage = (NetworkImageView) findViewById(R.id.ivImage);
		// FIT_XY : 이미지를 둘러싼 사각형에 맞도록 이미지의 크기가 왜곡될 수 있습니다. (화면 꽉 채움)
		m_pImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The loader's cache always misses, so each load goes through the Volley request queue.
        m_pImage.setImageUrl(m_strImageUrl, getImageLoader(this));

        m_pPlay = (Button) findViewById(R.id.btPlay);
        m_pPlay.setVisibility(View.GONE);
        m_pPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reloads the same URI from the start, then follows the same dialog-and-poll
                // sequence as the end of onResume.
                Uri uri = Uri.parse(m_strVideoUrl);

                m_pVideo.pause();												// pause
				m_pVideo.setVideoURI(uri);										// uri
                m_pPlay.setVisibility(View.GONE);

                if (m_bLive == false) {

                    // When the URL equals IMAGE_URL_2 neither branch runs and the message keeps
                    // its current visibility.
                    if (m_strImageUrl.equals(IMAGE_URL_3)) {
                        m_pMessage.setVisibility(View.VISIBLE);
                    }
                    else if (!m_strImageUrl.equals(IMAGE_URL_2)) {
                        m_pMessage.setVisibility(View.GONE);
                    }
                } else {
                    m_pMessage.setVisibility(View.GONE);
                }
							
				if (m_pProgressBar != null) {
					m_pProgressBar.setProgress(0);
					m_pProgressBar.setVisibility(View.GONE);
				}
				if (m_pProgressDialog == null) {
					m_pProgressDialog = new axProgressDialog(LandVideoActivity.this);
				}
				m_pProgressDialog.show();
				m_nVideoPlayCount = 0;
				if (m_pHandler != null) {
                    m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
                }
            }
        });
        
        m_pStop = (Button) findViewById(R.id.btStop);
        m_pStop.setVisibility(View.GONE);
        m_pStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {											// live broadcasting is turned off

				// Stopping releases the stream; a later Play click sets the URI again and the
				// prepared listener restarts it.
				m_pVideo.stopPlayback();
				m_pPlay.setVisibility(View.VISIBLE);
                m_pStop.setVisibility(View.GONE);
                m_pImage.setVisibility(View.VISIBLE);
            }
        });

        m_pExtend = (Button) findViewById(R.id.btExtend);
        m_pExtend.setVisibility(View.VISIBLE); 

        m_pExtend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The close button simply ends the activity; onDestroy then clears the views and
                // dismisses the dialog.
                finish();
            }
        });
        
        m_pMessage = (TextView) findViewById(R.id.tvMessage);
        // Same visibility rule as in the Play click handler, applied once for the initial state.
        if(m_bLive == false) {
            if (m_strImageUrl.equals(IMAGE_URL_3)) {
                m_pMessage.setVisibility(View.VISIBLE);
            }
            else if (!m_strImageUrl.equals(IMAGE_URL_2)) {
                m_pMessage.setVisibility(View.GONE);
            }
        }
        else {
        	m_pMessage.setVisibility(View.GONE);
        }

        m_pProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        m_pProgressBar.setProgress(0);
        m_pProgressBar.setVisibility(View.GONE);
        // A dialog may already exist from an earlier resume, so a new one is made only when the
        // field is null.
        if (m_pProgressDialog == null) {
			m_pProgressDialog = new axProgressDialog(LandVideoActivity.this);
		}
		m_pProgressDialog.show();
		m_nVideoPlayCount = 0;
		// Starts the once-a-second polling that removes the dialog after playback begins.
		if (m_pHandler != null) {
            m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
        }
    }

    // Real Volley needs an image loader: one for this screen, without a cache.
    private static ImageLoader s_imageLoader = null;
    /**
     * Kept in a static field, so the first call creates it and later instances reuse it. The
     * application context keeps the request queue from holding this activity.
     */
    private static ImageLoader getImageLoader(Context context) {
        if (s_imageLoader == null)
            s_imageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), new ImageLoader.ImageCache() { public Bitmap getBitmap(String url) { return null; } public void putBitmap(String url, Bitmap bitmap) { } });
        return s_imageLoader;
    }

    /**
     * Video View Play Event Handler
     * @메소드명 : onVideoPlay
     * @설명 : Video View Play Event Handler
     */
    private void onVideoPlay() {

        // Decision per poll: playing past 500 ms hides the thumbnail, message, bar and dialog and
        // stops polling; playing at or below 500 ms counts up and keeps polling; not playing shows
        // the thumbnail and keeps polling.
        if (m_pVideo != null) {

            if (m_pVideo.isPlaying()) {									// View Play
                
                // Position is in milliseconds; a video that reports playing but stays at or below
                // 500 ms keeps the dialog up until the counter reaches 10.
                if (m_pVideo.getCurrentPosition() > 500) {				// View Play

                	m_nVideoPlayCount = 0;
                	
                	if (m_pImage != null) {
                		m_pImage.setVisibility(View.GONE);
                	}
                    if (m_pMessage != null) {
                        m_pMessage.setVisibility(View.GONE);
                    }
                	if (m_pProgressBar != null) {
    					m_pProgressBar.setVisibility(View.GONE);
                	}
                    if (m_pProgressDialog != null) {
                    	m_pProgressDialog.dismiss();
                    }  
                    m_pProgressDialog = null;
                } else {
                	m_nVideoPlayCount++;
                	// After ten such polls the dialog is dropped, but polling goes on, so the
                	// thumbnail is hidden later once the position passes 500 ms.
                	if (m_nVideoPlayCount >= 10) {
                    	m_nVideoPlayCount = 0;
                        if (m_pMessage != null) {
                            m_pMessage.setVisibility(View.GONE);
                        }
                    	if (m_pProgressBar != null) {
        					m_pProgressBar.setVisibility(View.GONE);
                    	}
                        if (m_pProgressDialog != null) {
                        	m_pProgressDialog.dismiss();
                        }  
                        m_pProgressDialog = null;
					}
                	if (m_pHandler != null) {
                        m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
                    }
                }
            } else {
            	// While not playing, for example during buffering or after a stop, the thumbnail
            	// is shown and polling continues without limit.
            	if (m_pImage != null) {
            		m_pImage.setVisibility(View.VISIBLE);
            	}
            	if (m_pHandler != null) {
                    m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
                }
            }
        } else {
        	// With no video view there is nothing to wait for, so the thumbnail is shown and
        	// polling ends.
        	if (m_pImage != null) {
        		m_pImage.setVisibility(View.VISIBLE);
        	}
        }
    }

	/**
	 * 버퍼링 업데이트 이벤트 핸들러
	 * @메소드명 : onBufferingUpdate
	 * @설명 : 버퍼링 업데이트 이벤트 핸들러
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer pMediaPlayer, int percent) {
		// percent is the buffered share of the stream, 0 to 100, which maps directly onto the
		// progress bar's range.
		if (m_pProgressBar != null) {
			m_pProgressBar.setProgress(percent);
		}
	}

    /**
     * Media controller that mirrors its own visibility onto the stop button while m_bLive is true.
     */
    public class LandMediaController extends MediaController implements MediaPlayer.OnPreparedListener {

        public LandMediaController(Context context, boolean useFastForward) {
            super(context, useFastForward);
        }

        public LandMediaController(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LandMediaController(Context context) {
            super(context);
        }

        @Override
        public void show(int timeout) {
            super.show(timeout);
            // Only in live mode does the stop button follow the controller; otherwise it keeps its
            // own visibility.
            if (m_pStop != null && m_bLive == true) {
                m_pStop.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void hide() {
            super.hide();
            if (m_pStop != null && m_bLive == true) {
                m_pStop.setVisibility(View.GONE);
            }
        }

		@Override
		public void onPrepared(MediaPlayer pMediaPlayer) {
			// Also wires buffering updates to the activity, so a player prepared through this
			// listener still drives the progress bar.
			pMediaPlayer.setOnBufferingUpdateListener(LandVideoActivity.this);
		}
    }
}
