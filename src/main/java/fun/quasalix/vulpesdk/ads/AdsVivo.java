/*
 * Creates and initialises the Vivo implementation; the field stays null without one.
 */
package fun.quasalix.vulpesdk.ads;

public class AdsVivo {
    private static AdBase _ad;

    public static void Init() {
        _ad = AdsUtils.CreateAndInit("Vivo");
    }
}
