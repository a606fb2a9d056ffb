/*
 * Gates the launch with a two-state machine. onCreate reads a first-run flag stored in
 * SharedPreferences and picks either the dialog state or direct entry, and DoCheck then acts on
 * that state. Accepting the dialog switches the state, clears the flag and reruns DoCheck, which
 * opens QuasalixActivity; declining kills the process. FirstOpenCheck fills the sharedPreferences
 * field that TouchOpen later writes through, so the check has to run first.
 */
package fun.quasalix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;

/**
 * Entry gate: on first run shows a privacy dialog that cannot be dismissed, then starts
 * QuasalixActivity and finishes itself.
 */
public class QuasalixPrivacyActivity extends Activity {
    private State _curState;

    private static final String TAG = "PF-PPA";

    private static final String PreferencesKey = "first_run";
    private static final String OpenKey = "new_open";
    private SharedPreferences sharedPreferences;
    private enum State {
        STATE_PRIVACY_DIALOG,
        STATE_ENTER_GAME,
    }

    public QuasalixPrivacyActivity() {
        // This is only a default; onCreate replaces it from the stored flag before DoCheck first
        // runs.
        _curState = State.STATE_PRIVACY_DIALOG;
    }

    /**
     * In the dialog state this returns right after showing the dialog, and the state change
     * arrives later from a button callback.
     */
    private void DoCheck() {
        Log.d(TAG, "DoCheck " + _curState);
        switch (_curState) {
            case STATE_PRIVACY_DIALOG: {
                ShowPrivacyDialog(new PrivacyDialogCallback() {
                    @Override
                    public void onClickOk() {
                        _curState = State.STATE_ENTER_GAME;
                        TouchOpen();
                        // Posting DoCheck runs it again with the new state, which now leads to
                        // EnterGame.
                        runOnUiThread(()-> {
                            DoCheck();
                        });
                    }

                    @Override
                    public void onClickCancel() {
                        Quit();
                    }
                });
                break;
            }
            case STATE_ENTER_GAME: {
                EnterGame();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quasalix_privacy);
        Log.d(TAG, "onCreate: QuasalixPrivacyActivity");

        if (FirstOpenCheck())
        {
            _curState = State.STATE_PRIVACY_DIALOG;
        }
        else
        {
            _curState = State.STATE_ENTER_GAME;
        }
        DoCheck();
    }

    private boolean FirstOpenCheck() {
        sharedPreferences = getSharedPreferences(PreferencesKey, Context.MODE_PRIVATE);
        // The key reads as true when it has never been written, so a fresh install shows the
        // dialog; after acceptance it holds false.
        return sharedPreferences.getBoolean(OpenKey, true);
    }


    private interface PrivacyDialogCallback {
        void onClickOk();
        void onClickCancel();
    };
    private void ShowPrivacyDialog(PrivacyDialogCallback callback) {
        final Dialog dialog = new Dialog(this, R.style.customDialog);
        dialog.setContentView(R.layout.dialog_layout);

        dialog.setCanceledOnTouchOutside(false);
        // With back-cancel and outside touches disabled, the two buttons are the only way to close
        // the dialog.
        dialog.setCancelable(false);
        dialog.show();

        TextView tvContent = dialog.findViewById(R.id.tv_content);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.findViewById(R.id.tv_cancel).setOnClickListener((v)-> {
            // 在这里定义“取消”按钮的逻辑
            dialog.dismiss();
            callback.onClickCancel();
        });

        dialog.findViewById(R.id.tv_sure).setOnClickListener((v)-> {
            // 在这里定义“同意”按钮的逻辑
            dialog.dismiss();
            callback.onClickOk();
        });
    }

    private void Quit() {
        try {
            // Ends the whole process rather than just finishing this activity.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
        }
    }

    private void TouchOpen() {
        // Returns without saving if FirstOpenCheck has not yet set the preferences.
        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(OpenKey, false);
        editor.apply();
    }

    private void EnterGame() {
        Log.d(TAG, "EnterGame: ");
        Intent intent = new Intent(this, QuasalixActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // Finishing removes this gate from the back stack, so Back from the game does not return
        // here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThirdPartyMgr.onActivityResult(requestCode, resultCode, data);
    }
}
