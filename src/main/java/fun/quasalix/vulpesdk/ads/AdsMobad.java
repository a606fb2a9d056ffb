/*
 * Creates and initialises the Mobad implementation; the field stays null without one.
 */
package fun.quasalix.vulpesdk.ads;

public class AdsMobad {
    private static AdBase _ad;

    public static void Init() {
        _ad = AdsUtils.CreateAndInit("Mobad");
    }
}
