package com.ln.xsz;

import android.app.Activity;
import android.os.Bundle;

// Hands itself to the ad library, which shows its splash here and finishes it.
public class SplashActivity extends Activity
{
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UnityPlayerActivity.lib.showSplash(this);
    }
}
