/*
 * Wraps Facebook login, link sharing and app-event logging behind the FBBase methods. Login and
 * share both report through the single callback manager, so their results are only delivered when
 * the activity forwards onActivityResult here. Every event and purchase call goes through the one
 * logger kept in a field.
 */
package fun.quasalix.vulpesdk.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import fun.quasalix.vulpesdk.common.MsgSender;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * FacebookWrapper loads this by name. init must run before any other call, because it creates the
 * callback manager and the logger. Login and share results go to the game as messages on
 * "VulpeSdkFacebookListener".
 */
public class FacebookImpl extends FBBase {

    private static final String TAG = "FacebookImpl";

    /**
     * Shared by the login and share callbacks, so every outcome reaches a single C# listener.
     */
    private final MsgSender _msgSender = new MsgSender("VulpeSdkFacebookListener");
    /**
     * Created in init; until then onActivityResult forwards nothing.
     */
    private CallbackManager _callbackManager;
    private AppEventsLogger _logger;

    /**
     * Loading by class name needs a public constructor that takes no arguments.
     */
    public FacebookImpl() {
    }

    @Override
    public void init() {
        // The SDK is initialised first, because the callback manager and logger below are created
        // from it.
        FacebookSdk.sdkInitialize(SdkEnv.getContext());
        _callbackManager = CallbackManager.Factory.create();
        _logger = AppEventsLogger.newLogger(SdkEnv.getContext());

        // Registered once here, so every later login reports through this callback.
        LoginManager.getInstance().registerCallback(_callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The payload is userId|token.
                AccessToken token = loginResult.getAccessToken();
                SdkLog.d(TAG, "login success " + token.getUserId());
                _msgSender.send("OnLoginSuccess", token.getUserId() + "|" + token.getToken());
            }

            @Override
            public void onCancel() {
                SdkLog.d(TAG, "login cancel");
                _msgSender.send("OnLoginCancel", "");
            }

            @Override
            public void onError(FacebookException error) {
                SdkLog.e(TAG, "login error " + error.getMessage());
                _msgSender.send("OnLoginError", error.getMessage());
            }
        });
        SdkLog.d(TAG, "init");
    }

    @Override
    public void logIn(String[] permissions) {
        // Read at call time, so a login started before SdkEnv holds an activity reports
        // OnLoginError instead of throwing.
        Activity activity = SdkEnv.gameActivity();
        if (activity == null) {
            SdkLog.e(TAG, "logIn: activity is null.");
            _msgSender.send("OnLoginError", "activity is null");
            return;
        }
        // FacebookWrapper turns "" into one empty entry; empty entries are not permissions.
        List<String> list = new ArrayList<>();
        // For example, {""} becomes an empty list and {"email", ""} becomes [email]. The array
        // itself must not be null, or the loop throws.
        for (String permission : permissions) {
            if (!Utils.IsNullOrEmpty(permission)) {
                list.add(permission);
            }
        }
        SdkLog.d(TAG, "logIn " + list);
        // The outcome comes back through onActivityResult and then through the callback registered
        // in init.
        LoginManager.getInstance().logInWithReadPermissions(activity, list);
    }

    @Override
    public void activateApp() {
        SdkLog.d(TAG, "activateApp");
        // Needs SdkEnv to hold the game activity, since its Application is read here.
        AppEventsLogger.activateApp(SdkEnv.gameActivity().getApplication());
    }

    @Override
    public void logOut() {
        SdkLog.d(TAG, "logOut");
        LoginManager.getInstance().logOut();
    }

    @Override
    public void logPurchase(float purchaseAmount, String currency) {
        Currency cur;
        try {
            // Expects an ISO 4217 code such as "USD". An unknown or null code is logged and the
            // purchase is dropped.
            cur = Currency.getInstance(currency);
        } catch (IllegalArgumentException | NullPointerException e) {
            SdkLog.e(TAG, "logPurchase: bad currency " + currency);
            return;
        }
        // Through the float's decimal string, so 1.99f is logged as 1.99.
        _logger.logPurchase(new BigDecimal(Float.toString(purchaseAmount)), cur);
    }

    @Override
    public void logAppEvent(String eventName) {
        _logger.logEvent(eventName);
    }

    @Override
    public void logAppEvent(String eventName, String name, String data) {
        // One parameter per event: name is the key and data is its string value.
        Bundle params = new Bundle();
        params.putString(name, data);
        _logger.logEvent(eventName, params);
    }

    @Override
    public void logAppEvent(String eventName, String name, float data) {
        Bundle params = new Bundle();
        // Same as the string overload, except the value is stored as a float.
        params.putFloat(name, data);
        _logger.logEvent(eventName, params);
    }

    /**
     * Every activity result arrives here; the callback manager ignores codes that are not its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The guard makes a result that arrives before init be ignored rather than forwarded.
        if (_callbackManager != null) {
            _callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onApplicationPause(boolean isPause) {
        // Only logged; nothing is passed to Facebook on pause.
        SdkLog.d(TAG, "onApplicationPause " + isPause);
    }

    @Override
    public void share(String url, String quote, String hashtag) {
        Activity activity = SdkEnv.gameActivity();
        if (activity == null) {
            SdkLog.e(TAG, "share: activity is null.");
            _msgSender.send("OnShareError", "activity is null");
            return;
        }
        // A null or empty url sets no content URL; quote is passed as given.
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                .setContentUrl(Utils.IsNullOrEmpty(url) ? null : Uri.parse(url))
                .setQuote(quote);
        // An empty hashtag adds none.
        if (!Utils.IsNullOrEmpty(hashtag)) {
            builder.setShareHashtag(new ShareHashtag.Builder().setHashtag(hashtag).build());
        }

        // A new dialog for each share, registered on the same callback manager, so its result also
        // depends on onActivityResult being forwarded.
        ShareDialog dialog = new ShareDialog(activity);
        dialog.registerCallback(_callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                SdkLog.d(TAG, "share success " + result.getPostId());
                _msgSender.send("OnShareSuccess", result.getPostId());
            }

            @Override
            public void onCancel() {
                SdkLog.d(TAG, "share cancel");
                _msgSender.send("OnShareCancel", "");
            }

            @Override
            public void onError(FacebookException error) {
                SdkLog.e(TAG, "share error " + error.getMessage());
                _msgSender.send("OnShareError", error.getMessage());
            }
        });
        // Returns once the dialog is shown; the outcome arrives later through the callback above.
        dialog.show(builder.build());
    }
}
