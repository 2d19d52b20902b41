// Stand-in for the video player API's base activity (not served by any registry here).
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Empty here; the real one manages its player views' lifecycle.
 */
public class YouTubeBaseActivity extends Activity {
}
