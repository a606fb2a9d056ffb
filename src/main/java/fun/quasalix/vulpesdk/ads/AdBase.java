/*
 * Declares the calls that the per-network facades forward to. AdsUtils.CreateAndInit calls Init on
 * each new instance before handing it out.
 */
package fun.quasalix.vulpesdk.ads;

/**
 * One ad network's implementation, loaded by name through AdFactory.
 */
public abstract class AdBase {
    public abstract void Init();

    public abstract boolean IsInitSuccess();

    public abstract boolean BeginLoadAd();

    public abstract boolean PlayAd();

    public abstract void Deinit();

    public abstract boolean IsAnyAdLoaded();
}
