/*
 * Full-width dialog whose title, message and hint come from a listener. The listener has to be set
 * before the views are bound, because afterViews reads it once and later changes are not shown.
 */
package com.swing.icaddie.Game;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Rules of a side game: title, message and hint come from the listener; OK closes it.
 */
public class GameSettingsInfoFragment extends DialogFragment {
    protected TextView txt_title, txt_message, txt_hint;
    protected Button btn_ok;

    public interface GameSettingsInfoListener {
        String getDialogTitle();

        String getDialogMessage();

        String getDialogHint();
    }

    private GameSettingsInfoListener listener;

    public void setGameSettingsInfoListener(GameSettingsInfoListener l) {
        this.listener = l;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, once the dialog and its window exist, and stretches the window to the
        // full screen width on every start.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    void afterViews() {
        // Without a listener the texts keep their layout defaults, but OK still closes the dialog.
        if (listener != null) {
            txt_title.setText(listener.getDialogTitle());
            txt_message.setText(listener.getDialogMessage());
            String hint = listener.getDialogHint();
            txt_hint.setText(hint);
            // A null or empty hint hides its line, so a dialog without a hint shows no blank gap.
            txt_hint.setVisibility(hint != null && hint.length() > 0 ? View.VISIBLE : View.GONE);
        }
        btn_ok.setOnClickListener(v -> dismiss());
    }
}
