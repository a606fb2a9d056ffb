/*
 * Stand-in for the Facebook SDK (not the real library): starts the Facebook share screen for
 * result (request code 64207); an OK result gives a post id derived from the user and the content.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    /** The action of the share screen's intent, with the content in its extras. */
    public static final String ACTION_SHARE = "com.facebook.share.SHARE";
    public static final String EXTRA_URL = "com.facebook.share.URL";
    public static final String EXTRA_QUOTE = "com.facebook.share.QUOTE";
    public static final String EXTRA_HASHTAG = "com.facebook.share.HASHTAG";

    private final Handler _main = new Handler(Looper.getMainLooper());
    private final Activity _activity;
    private FacebookCallback<Sharer.Result> _callback;
    private ShareLinkContent _pending;

    public ShareDialog(Activity activity) {
        _activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        _callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE_REQUEST_CODE,
                this::onActivityResult);
    }

    public void show(ShareLinkContent content) {
        if (content == null || content.getContentUrl() == null) {
            postError("Share content has no url");
            return;
        }
        _pending = content;
        String hashtag = content.getShareHashtag() == null ? null : content.getShareHashtag().getHashtag();
        Intent intent = new Intent(ACTION_SHARE)
                .putExtra(EXTRA_URL, content.getContentUrl().toString())
                .putExtra(EXTRA_QUOTE, content.getQuote())
                .putExtra(EXTRA_HASHTAG, hashtag);
        try {
            // Needs an installed activity that answers the com.facebook.share.SHARE action,
            // whereas the Facebook SDK shares through the Facebook app, its own activity or a web
            // dialog.
            _activity.startActivityForResult(intent, CallbackManagerImpl.SHARE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            _pending = null;
            postError("Share failed: no share activity");
        }
    }

    private void onActivityResult(int resultCode, Intent data) {
        ShareLinkContent content = _pending;
        _pending = null;
        FacebookCallback<Sharer.Result> callback = _callback;
        if (callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            _main.post(callback::onCancel);
        } else if (resultCode != Activity.RESULT_OK || content == null) {
            postError("Share failed, result code " + resultCode);
        } else {
            Sharer.Result result = new Sharer.Result(postId(content));
            _main.post(() -> callback.onSuccess(result));
        }
    }

    /** "<user id>_<content hash>", the user being the logged-in one ("0" when none). */
    private static String postId(ShareLinkContent content) {
        // The post id is built here from the logged-in user and a hash of the content, whereas the
        // Facebook SDK takes it from the share result, where it can be null.
        AccessToken token = AccessToken.getCurrentAccessToken();
        String user = token == null ? "0" : token.getUserId();
        String hashtag = content.getShareHashtag() == null ? "" : content.getShareHashtag().getHashtag();
        String key = content.getContentUrl() + "|" + content.getQuote() + "|" + hashtag;
        return user + "_" + (key.hashCode() & 0x7fffffffL);
    }

    private void postError(String message) {
        FacebookCallback<Sharer.Result> callback = _callback;
        if (callback != null) {
            _main.post(() -> callback.onError(new FacebookException(message)));
        }
    }
}
