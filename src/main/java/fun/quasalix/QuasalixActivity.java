/*
 * Unity host activity that connects the SDK modules to the Android lifecycle. onCreate loads a
 * native library, logs the signing key hashes, and initialises SdkEnv, ThirdPartyMgr and
 * Permission in that order before passing the launch intent to IntentDataCache. Every later
 * lifecycle, permission, result and new-intent callback calls the base implementation first and
 * then forwards to the matching static SDK handlers. This lets those modules follow the activity's
 * lifecycle without this class keeping any state of its own.
 */
package fun.quasalix;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;

import com.unity3d.player.UnityPlayerActivity;

import fun.quasalix.vulpesdk.IntentDataCache.IntentDataCache;
import fun.quasalix.vulpesdk.MainEntry;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.facebook.FacebookWrapper;
import fun.quasalix.vulpesdk.permission.Permission;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;
import fun.quasalix.vulpesdk.trackingio.log.TrackingIOLogWrapper;
import fun.quasalix.vulpesdk.vk.VKWrapper;
import fun.quasalix.vulpesdk.xsolla.XsollaWrapper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class QuasalixActivity extends UnityPlayerActivity {
	
	private final static String TAG = "PF-PA";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The native library is loaded before the base class onCreate runs, so it is available to
		// everything started from there.
		System.loadLibrary("v+");
		super.onCreate(savedInstanceState);

		printKeyHash();

		SdkEnv.onCreate(QuasalixActivity.this);
		ThirdPartyMgr.onCreate(QuasalixActivity.this);

		Permission.init(QuasalixActivity.this);

		processIntent(getIntent());
	}

	/**
	 * Hashes each signing certificate with SHA-1 and logs the result in Base64, but only when
	 * debug logging is on. Package lookup or algorithm failures are logged and otherwise ignored,
	 * so startup goes on either way.
	 */
	private void printKeyHash() {
		try {
			// 获取本地APK的签名sha-1系信息（完整）
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			for (Signature signature : signatures) {
				// 加密算法的类，这里的参数可以使MD5,SHA1
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());

				// 将得到的sha-1信息并以Base64的编码格式打印
				if (SdkLog.isDebug())SdkLog.d(TAG, "KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			SdkLog.e(TAG, e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			SdkLog.e(TAG, e.getMessage());
		}
	}

	/**
	 * Both onCreate and onNewIntent route through here, and a null intent is skipped before any
	 * logging.
	 */
	private void processIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		SdkLog.d(TAG, "processIntent intent="+intent);
		IntentDataCache.ProcessIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Log the activity result
		SdkLog.d(TAG, "QuasalixActivity onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);

		// Every result goes to all five handlers in this order with the same request code,
		// whichever module started the request.
		MainEntry.onActivityResult(requestCode, resultCode, data);

		ThirdPartyMgr.onActivityResult(requestCode, resultCode, data);

		FacebookWrapper.onActivityResult(requestCode, resultCode, data);

		XsollaWrapper.onActivityResult(requestCode, resultCode, data);

		VKWrapper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStart() {
		super.onStart();
		ThirdPartyMgr.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		ThirdPartyMgr.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		ThirdPartyMgr.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		ThirdPartyMgr.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ThirdPartyMgr.onDestroy();
		// Runs after ThirdPartyMgr.onDestroy, as the last step of teardown.
		TrackingIOLogWrapper.OnExit();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
		super.onRequestPermissionsResult(requestCode, permissions, results);
		Permission.onRequestPermissionsResult(requestCode, permissions, results);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Third-party modules see the new intent before it reaches IntentDataCache.
		ThirdPartyMgr.onNewIntent(intent);
		processIntent(intent);
	}
}
