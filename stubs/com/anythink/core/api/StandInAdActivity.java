// Part of the TopOn SDK stand-in (not a TopOn class): the activity that shows a full-screen ad,
// declared in the app's manifest as the SDK's own manifest would add it. Back does not close it;
// its close button does.
package com.anythink.core.api;

import android.app.Activity;
import android.os.Bundle;

public class StandInAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StandInAds.showIn(this);
    }

    @Override
    public void onBackPressed() {
    }
}
