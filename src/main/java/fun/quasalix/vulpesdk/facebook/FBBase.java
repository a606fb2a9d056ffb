/*
 * Default Facebook operations with empty bodies, so each call does nothing. Code holding an FBBase
 * keeps working when no subclass is loaded, and FacebookWrapper creates a subclass by reflection
 * and forwards its calls to it.
 */
package fun.quasalix.vulpesdk.facebook;

import android.content.Intent;

public class FBBase {

    public void init() { }

    public void logIn(String[] permissions) { }

    public void activateApp() { }

    public void logOut() { }

    public void logPurchase(float purchaseAmount, String currency) { }

    public void logAppEvent(String eventName) { }

    public void logAppEvent(String eventName, String name, String data) { }

    public void logAppEvent(String eventName, String name, float data) { }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    public void onApplicationPause(boolean isPause) { }

    public void share(String url, String quote, String hashtag) { }
}
