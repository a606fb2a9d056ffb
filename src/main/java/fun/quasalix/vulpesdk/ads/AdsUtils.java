/*
 * Shared helpers for the ad facades: a state enum and the create-then-init step they all use.
 */
package fun.quasalix.vulpesdk.ads;

public class AdsUtils {
    public enum AdsState {
        Idle,
        LoadingAd,
        AdLoadedWaitForPlay,
        AdPlaying,
        AdFinished,
    }

    /**
     * Null when the network's implementation is not in this build; AdFactory logs that.
     */
    public static AdBase CreateAndInit(String adName) {
        AdBase ad = AdFactory.CreateAd(adName);
        // Init is skipped for null, so callers only need to null-check the result.
        if (ad != null) {
            ad.Init();
        }
        return ad;
    }
}
