/*
 * Creates and initialises the Yyb implementation; the field stays null without one.
 */
package fun.quasalix.vulpesdk.ads;

public class AdsYyb {
    private static AdBase _ad;

    public static void Init() {
        _ad = AdsUtils.CreateAndInit("Yyb");
    }
}
