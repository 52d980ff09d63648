// Stand-in for the Unity engine's player view, which is not rebuilt here: a plain view that logs
// each call the activity passes on, under the tag "UnityPlayer".
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	public UnityPlayer(Context context) { super(context); setFocusable(true); setFocusableInTouchMode(true); }

	public void quit() { Log.d("UnityPlayer", "quit"); }
	public void pause() { Log.d("UnityPlayer", "pause"); }
	public void resume() { Log.d("UnityPlayer", "resume"); }
	public void lowMemory() { Log.d("UnityPlayer", "lowMemory"); }
	public void configurationChanged(Configuration newConfig) { Log.d("UnityPlayer", "configurationChanged"); }
	public void windowFocusChanged(boolean hasFocus) { Log.d("UnityPlayer", "windowFocusChanged " + hasFocus); }
	public boolean injectEvent(InputEvent event) { Log.d("UnityPlayer", "injectEvent"); return true; }
}
