/*
 * Obtains the device's OAID through MdidSdkHelper and keeps it in one shared instance. initOaidSdk
 * checks the SDK_OAID support flag, loads the msaoaidsec native library and initialises the
 * certificate from an asset file. It then sets the global timeout and starts InitSdk, whose
 * callback stores the ID and notifies the listener. _oaid is null until that callback stores a
 * value.
 */
package fun.quasalix.vulpesdk.device;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

import java.util.List;

public class OaidMgr {
    private static final OaidMgr _instance = new OaidMgr();
    private String _oaid = null;
    private static final String TAG = "OaidMgr";
    /**
     * Becomes true only through a successful InitCert, so a failed attempt is retried on the next
     * initOaidSdk call and a success is never repeated.
     */
    private boolean _isCertInit = false;

    private OaidMgr(){
    }

    private void setOaid(String oaid) {
        this._oaid = oaid;
    }

    public String getOaid() {
        return _oaid;
    }

    public static OaidMgr getInstance() {
        return _instance;
    }

    public void initOaidSdk(Context context, IOaidMgrListener listener) {
        // Checks SdkEnv's context, not the context argument, for the support flag; without the
        // flag nothing loads and the listener is never called.
        if (!Utils.IsSdkSupport(SdkEnv.getContext(), "SDK_OAID")) {
            SdkLog.d(TAG, "init OaidSdk failed. Sdk is not supported.");
            return;
        }

        System.loadLibrary("msaoaidsec");

        if (!_isCertInit) {
            // Only Error subclasses are caught here, not Exception. The certificate text is read
            // from the asset named by the oaid_cert_pem_name string and must be non-empty before
            // InitCert runs.
            try {
                String certPemFileName = context.getString(R.string.oaid_cert_pem_name);
                if (!Utils.IsNullOrEmpty(certPemFileName)) {
                    String certPemData = Utils.LoadAssetFile(context, certPemFileName);
                    if (!Utils.IsNullOrEmpty(certPemData)) {
                        _isCertInit = MdidSdkHelper.InitCert(context, certPemData);
                    } else {
                        SdkLog.e(TAG, "initOaidSdk: Load oaid cert data failed.");
                    }
                } else {
                    SdkLog.e(TAG, "initOaidSdk: There is no oaid cert pem name.");
                }
            } catch(Error e) {
                e.printStackTrace();
            }

            if (!_isCertInit) {
                SdkLog.d(TAG, "initOaidSdk: Init cert failed");
            }
        }


        try {
            MdidSdkHelper.setGlobalTimeout(5000L);
        } catch(Error e) {
            e.printStackTrace();
        }

        // errCode is only logged; the ID arrives later in the callback, which reports failure when
        // there is no supplier or the supplier says OAID is unsupported.
        int errCode = MdidSdkHelper.InitSdk(context, false, idSupplier -> {
            if (idSupplier == null) {
                SdkLog.e(TAG, "initOaidSdk: InitSdk failed, supplier == null");
                if (null != listener) {
                    listener.onGetOaidFailed();
                }
                return;
            }

            if (!idSupplier.isSupported()) {
                if (null != listener) {
                    listener.onGetOaidFailed();
                }
                return;
            }

            // A limited supplier yields no OAID on this call; the listener hears of a failure only
            // when a permission request is not possible.
            if (idSupplier.isLimited()) {
                if (idSupplier.isSupportRequestOAIDPermission()) {
                    MdidSdkHelper.requestOAIDPermission(context, new IPermissionCallbackListener() {
                        @Override
                        public void onGranted(String[] strings) {

                        }

                        @Override
                        public void onDenied(List<String> list) {

                        }

                        @Override
                        public void onAskAgain(List<String> list) {

                        }
                    });
                } else {
                    if (null != listener) {
                        listener.onGetOaidFailed();
                    }
                }
            } else {
                this._oaid = idSupplier.getOAID();
                if (null != listener) {
                    listener.onGetOaidSuccess(_oaid);
                }

                SdkLog.d(TAG, "initOaidSdk: InitSdk success:" + _oaid);
            }
        });

        SdkLog.d(TAG, "code:" + errCode);
    }
}
