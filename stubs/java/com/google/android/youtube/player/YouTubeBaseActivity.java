// Stand-in for the YouTube Android Player API's YouTubeBaseActivity: the real player needs the
// YouTube app on a device, so here it is a plain Activity hosting the stand-in player view.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
