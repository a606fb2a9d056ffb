/*
 * A channel overrides just the hooks it uses. The early-init, upgrade-check and early-login steps
 * each take a one-method callback. The defaults call it synchronously before returning, so a
 * channel that overrides none of them still lets the caller move on at once.
 */
package fun.quasalix.vulpesdk.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * Base of a channel implementation; ThirdPartyFactory loads it by the channel's name. Every hook
 * does nothing by default, and the early steps report success at once.
 */
public abstract class ThirdPartyBase {
    /**
     * Protected and not final, so a subclass can set its own tag.
     */
    protected String TAG = "ThirdPartyBase";

    public interface EarlyInitCallback {
        void onInitSuccess();
    }

    public interface EarlyCheckUpgradeCallback {
        void onUpgradeSuccess();
    }

    public interface EarlyLoginCallback {
        void onLoginSuccess();
    }

    public void onApplicationCreate(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Both flags default to false for any channel that does not override them.
     */
    public boolean needInteractiveLogin() {
        return false;
    }

    public boolean needBeforeInit() {
        return false;
    }

    /**
     * callback must not be null, because the default calls it straight away.
     */
    public void onEarlyInit(EarlyInitCallback callback) {
        callback.onInitSuccess();
    }

    public void onEarlyCheckUpgrade(EarlyCheckUpgradeCallback callback) {
        callback.onUpgradeSuccess();
    }

    public void onEarlyLogin(EarlyLoginCallback callback) {
        callback.onLoginSuccess();
    }
}
