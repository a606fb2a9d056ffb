package fun.quasalix.vulpesdk.alipay;

/**
 * Type of MainEntry.aliPaySDK; the Alipay module is not in this build.
 */
public class AliPaySDK {
}
