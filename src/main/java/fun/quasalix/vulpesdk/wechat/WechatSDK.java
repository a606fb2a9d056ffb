package fun.quasalix.vulpesdk.wechat;

/**
 * Type of MainEntry.weiXinSDKWrapper; the WeChat module is not in this build.
 */
public class WechatSDK {
}
