// Stand-in for the video player API's failure reason (not served by any registry here).
package com.google.android.youtube.player;

/**
 * No constants here, unlike the real enum of failure reasons.
 */
public enum YouTubeInitializationResult {
}
