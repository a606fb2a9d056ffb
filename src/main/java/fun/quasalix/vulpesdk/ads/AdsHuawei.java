/*
 * Creates and initialises the Huawei implementation; the field stays null without one.
 */
package fun.quasalix.vulpesdk.ads;

public class AdsHuawei {
    private static AdBase _ad;

    public static void Init() {
        _ad = AdsUtils.CreateAndInit("Huawei");
    }
}
