/*
 * Stand-in for the Unity engine's UnityPlayerActivity (not the real engine): an Activity that shows
 * a blank view where the engine would render the game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
    }
}
