/*
 * Holds one AdBase for the whole process behind static methods, and each method checks for null
 * before forwarding.
 */
package fun.quasalix.vulpesdk.ads;

/**
 * The game's entry to the Xiaomi Mimo rewarded video (ads.impl.XiaomiImpl). Every call is false
 * or does nothing until Init has found the implementation.
 */
public class AdsMimo {
    private static AdBase _ad;

    public static void Init() {
        // A null field means either no call yet or no implementation found, and both cases retry
        // the lookup. Otherwise Init runs again on the same instance instead of creating a new
        // one.
        if (_ad == null) {
            _ad = AdsUtils.CreateAndInit("Xiaomi");
        } else {
            _ad.Init();
        }
    }

    public static boolean IsInitSuccess() {
        return _ad != null && _ad.IsInitSuccess();
    }

    public static boolean BeginLoadAd() {
        return _ad != null && _ad.BeginLoadAd();
    }

    public static boolean PlayAd() {
        return _ad != null && _ad.PlayAd();
    }

    public static boolean IsAnyAdLoaded() {
        return _ad != null && _ad.IsAnyAdLoaded();
    }

    public static void Deinit() {
        if (_ad != null) {
            _ad.Deinit();
        }
    }
}
