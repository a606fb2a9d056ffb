/*
 * Stand-in for the Unity engine's UnityPlayer (not the real engine): the engine is not rebuilt here.
 * UnitySendMessage logs one line per message under the tag "Unity", the run's record of what
 * reaches the game's scripts.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + " " + method + " " + message);
    }
}
