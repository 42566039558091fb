/*
 * Startup screen: it prepares the database and saved preferences, shows the intro fragment, then
 * either routes straight on or first registers this install with the server. With a saved access
 * token and the FCM flag set, Redirect waits two seconds, then opens the loading screen if a phone
 * number is stored and the login screen if not. Otherwise, after five seconds it shows a notice,
 * fetches the Firebase installation ID and sends it in the background. The "registrationComplete"
 * broadcast that follows reaches RegisterationComplete, which redirects on success or restarts the
 * process five seconds later. Every delay runs on mHandler.
 */
package com.swing.icaddie;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galrifen.libs.CommonSettings;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.pelvonia.ui.Interaction.OnFragmentInteractionFirstListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.swing.icaddie.Base.BaseActivity;
import com.swing.icaddie.Member.IntroFragment;
import com.swing.icaddie.Member.LoadingFragment_;
import com.swing.icaddie.Member.LoginFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.json.JSONObject;

@EActivity
public class FirstActivity extends BaseActivity implements OnFragmentInteractionFirstListener {
    final String TAG = "FirstActivity";
    /**
     * Runs every delayed step of startup; it is created in afterViews, so it is null until then.
     */
    Handler mHandler;

    @AfterViews
    void afterViews() {
        mHandler = new Handler();

        // Sets up the shared DBHelper and checks the database before the intro fragment is shown.
        DBHelper.newInstance(this);
        DBHelper.sda.CheckDatabase();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        hideActionBar();
        initFragment(new IntroFragment());

        changeStatusBarStyle(R.color.color_statusbar2);

        // Preferences must load before the token and FCM checks below read their static fields.
        Preferences.initWithSharedPreferences(mContext);

        // Both conditions are needed: a token saved while isFCMVersion is still false goes through
        // registration again.
        if (!Preferences.Access_Token.isEmpty() && Preferences.isFCMVersion) {
            Redirect();
        } else {
            // Stays on the intro for five seconds, then shows the new-version notice and starts
            // registration.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(FirstActivity.this, R.string.message_new_version, Toast.LENGTH_LONG).show();
                    retrieveCurrentToken();
                }
            }, 5000);
        }
    }

    /**
     * Runs when the "registrationComplete" broadcast arrives; SendTokenToServer is set to true
     * only by a successful server reply.
     */
    protected void RegisterationComplete() {
        // Drops any still-pending redirect or restart, so repeated broadcasts don't stack delayed
        // actions.
        mHandler.removeCallbacksAndMessages(null);
        if (Preferences.SendTokenToServer) {
            Redirect();
        } else {
            // With no confirmed send, waits five seconds and then restarts the process.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RestartApp();
                }
            }, 5000);
        }
    }

    /**
     * The _ subclass reposts this to the UI thread, and the fragment switch then waits a further
     * two seconds.
     */
    @UiThread
    void Redirect() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any stored phone number counts as a known user; length 0 picks LoginFragment.
                if (Preferences.UserPhone.length() > 0) {
                    initFragment(new LoadingFragment_());
                } else {
                    initFragment(new LoginFragment());
                }
            }
        }, 2000);
    }

    @UiThread
    void RestartApp() {
        try {
            // Asks Firebase to delete this installation before restarting; the returned task is
            // not awaited, and exceptions are only printed.
            FirebaseInstallations.getInstance().delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Kills and relaunches the app process so startup runs again.
        ProcessPhoenix.triggerRebirth(this);
    }

    /**
     * Keep-screen-on is cleared when leaving, so it does not outlast this screen.
     */
    @Override
    public void finish() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Removes pending delayed runnables so none of them switch fragments after destruction;
        // mHandler is null if afterViews never ran.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void changeFragment(Fragment fragment, boolean add_backStack, Bundle bundle) {
        super.changeFragment(fragment, add_backStack, bundle);
    }

    /**
     * Runs off the UI thread through the _ subclass, so here it only updates Preferences; the UI
     * reacts later through the broadcast.
     */
    @Background
    protected void sendRegistrationToServer(String FCM_Token) {
        try {
            String result = ServerUtilities.sendRegistrationToServer(FCM_Token);
            if (CommonSettings.INFORMATION) Log.i(TAG, result);
            JSONObject data = new JSONObject(result);
            // A missing or false status leaves Preferences as they were: {"status":false} saves
            // nothing and SendTokenToServer keeps its old value.
            boolean success = data.optBoolean("status");
            if (success) {
                if (!data.isNull("data")) {
                    JSONObject object = data.optJSONObject("data");
                    // A reply carrying data replaces the stored user config, which is cleared
                    // before the new ACCESS_TOKEN is assigned.
                    Preferences.clearUserConfig(FirstActivity.this);
                    Preferences.Access_Token = object.optString("ACCESS_TOKEN");
                }

                // saveConfig writes these together; isFCMVersion set here lets the next launch
                // skip registration when a token exists.
                Preferences.isFCMVersion = true;
                Preferences.RegistrationId = FCM_Token;
                Preferences.SendTokenToServer = true;
                Preferences.saveConfig(FirstActivity.this);
            }
        } catch (Exception ex) {
            if (CommonSettings.DEBUG) {
                ex.printStackTrace();
            }
        }
        // Sent after a failure too: RegisterationComplete then restarts the app to try again.
        Intent intent = new Intent("registrationComplete");
        sendBroadcast(intent);
    }

    /**
     * The installation ID arrives asynchronously; on failure it is only logged, so no send and no
     * broadcast follow.
     */
    private void retrieveCurrentToken() {
        try {
            FirebaseInstallations.getInstance().getId().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (task.isSuccessful()) {
                        String installationId = task.getResult();
                        Log.d("Installations", "Installation ID received");
                        // Hands the ID to the background wrapper, so this callback returns at
                        // once.
                        sendRegistrationToServer(installationId);
                    } else {
                        Log.e("Installations", "Unable to get Installation ID");
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
