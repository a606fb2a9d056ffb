/*
 * One static slot, replaced on every ProcessIntent call, so only the latest intent's URI is ever
 * readable.
 */
package fun.quasalix.vulpesdk.IntentDataCache;

import android.content.Intent;

/**
 * Keeps the data URI of the latest intent that started or reached the game activity, for the game
 * to read, e.g. "quasalix://open?from=push".
 */
public class IntentDataCache {
    private static String _intentData;

    /**
     * intent must not be null. The URI is stored in its string form.
     */
    public static void ProcessIntent(Intent intent) {
        _intentData = intent.getDataString();
    }

    /**
     * Null when the latest intent carried no data.
     */
    public static String GetIntentData() {
        return _intentData;
    }
}
