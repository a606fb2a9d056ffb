/*
 * Creates and initialises the M4399 implementation; the field stays null without one.
 */
package fun.quasalix.vulpesdk.ads;

public class AdsM4399 {
    private static AdBase _ad;

    public static void Init() {
        _ad = AdsUtils.CreateAndInit("M4399");
    }
}
