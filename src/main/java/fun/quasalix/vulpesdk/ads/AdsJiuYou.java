/*
 * Creates and initialises the JiuYou implementation; the field stays null without one.
 */
package fun.quasalix.vulpesdk.ads;

public class AdsJiuYou {
    private static AdBase _ad;

    public static void Init() {
        _ad = AdsUtils.CreateAndInit("JiuYou");
    }
}
