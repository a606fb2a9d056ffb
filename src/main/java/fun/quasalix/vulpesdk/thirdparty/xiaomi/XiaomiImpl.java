/*
 * Drives the Xiaomi game-center SDK (MiCommplatform) for login, payment, order reporting and exit,
 * and turns its result codes into messages through XiaomiListener. onApplicationCreate records
 * this object as the static instance and creates the listener. onCreate stores the activity that
 * every SDK call uses, and init marks the SDK ready after the user-agreed call. signIn, pay and
 * consume do nothing until init has run, while exit still reports finish in that case.
 */
package fun.quasalix.vulpesdk.thirdparty.xiaomi;

import android.app.Activity;
import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyBase;

public class XiaomiImpl
    extends ThirdPartyBase {

    /**
     * Set by onApplicationCreate; GetInstance returns null before that.
     */
    private static XiaomiImpl _instance;
    private XiaomiListener _listener;
    /**
     * Set only by init. It gates signIn, pay and consume, and makes a repeated init return early.
     */
    private boolean _sdkInit = false;
    private Activity _activity = null;


    public XiaomiImpl() {
        TAG = "XiaomiImpl";
    }

    public static XiaomiImpl GetInstance() {
        return _instance;
    }

    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);
        _instance = this;
        _listener = new XiaomiListener();
    }

    @Override
    public void onCreate(Activity activity) {
        // If this has not run, init and the SDK calls below pass a null activity.
        _activity = activity;
    }

    public void init() {
        if (_sdkInit) {
            return;
        }

        // _sdkInit is set only after onUserAgreed returns, so if that call throws, a later init
        // tries again.
        MiCommplatform.getInstance().onUserAgreed(_activity);
        _sdkInit = true;
    }

    public void signIn() {
        if (!_sdkInit) {
            return;
        }

        MiCommplatform.getInstance().miLogin(_activity, (code, miAccount) -> {
            switch (code) {
                case 0: // success
                    String uid = miAccount.getUid();
                    String sessionId = miAccount.getSessionId();
                    _listener.onLoginSuccess(uid, sessionId);
                    break;

                // This code sends nothing to the listener, here and in pay alike.
                case -18006: // action already executing
                    break;

                case -12: // canceled
                    _listener.onLoginCanceled();
                    break;

                default:
                    _listener.onLoginFailed(code);
                    break;
            }
        });
    }

    public void pay(MiBuyInfo mibi) {
        if (!_sdkInit) {
            return;
        }

        // Success, cancel and failure all report mibi's own cp order id, not a value from the SDK
        // result.
        MiCommplatform.getInstance().miUniPay(_activity, mibi, code -> {
            switch (code) {
                case 0: // success
                    _listener.onPaySuccess(mibi.getCpOrderId());
                    break;

                case -18006: // action already executing
                    break;

                case -18004: // canceled
                    _listener.onPayCanceled(mibi.getCpOrderId());
                    break;
                default:
                    _listener.onPayFailed(mibi.getCpOrderId(), code);
                    break;
            }
        });
    }

    public void consume(String cpOrderId) {
        if (!_sdkInit) {
            return;
        }

        // Marks the order as delivered with a fixed success message. Nothing is reported to the
        // listener.
        MiReportOrder order = new MiReportOrder();
        order.setCpOrderId(cpOrderId);
        order.setDelivery(true);
        order.setErrMsg("发货成功");
        MiCommplatform.getInstance().miReportOrder(order);
    }

    /**
     * Without init or a game activity, finish is reported at once. Otherwise only a 10001 code
     * from the SDK's exit callback reports it, and any other code sends nothing.
     */
    public void exit() {
        if (!_sdkInit) {
            _listener.onSDKExitApplicationFinish();
            return;
        }

        if (SdkEnv.gameActivity() == null) {
            _listener.onSDKExitApplicationFinish();
            return;
        }

        MiCommplatform.getInstance().miAppExit(_activity, code -> {
            // 10001: user confirmed exit
            if (code == 10001) {
                _listener.onSDKExitApplicationFinish();
            }
        });
    }
}
