/*
 * Creates and initialises the Honor implementation; the field stays null without one.
 */
package fun.quasalix.vulpesdk.ads;

public class AdsHonor {
    private static AdBase _ad;

    public static void Init() {
        _ad = AdsUtils.CreateAndInit("Honor");
    }
}
