/*
 * Creates and initialises the GroMore implementation; the field stays null when none exists.
 */
package fun.quasalix.vulpesdk.ads;

public class AdsGroMore {
    private static AdBase _ad;

    public static void Init() {
        _ad = AdsUtils.CreateAndInit("GroMore");
    }
}
