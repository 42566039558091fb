/*
 * Shows a form with name and phone fields. The toolbar's add button is enabled once either field
 * has text. Pressing it disables the inputs and shows a rotating indicator; after a fixed delay on
 * a main-thread handler, the inputs are restored and the member add dialog opens. The toolbar view
 * is handed to the host activity through OnFragmentInteractionMainListener, and app bar elevation
 * is off while the fragment is resumed. afterViews must run buildToolBar before
 * updateAddButtonState, because btn_add comes from the toolbar view and not from this fragment's
 * layout.
 */
package com.swing.icaddie.Handicap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Member.MemberAddAlertFragment;
import com.swing.icaddie.Member.MemberAddAlertFragment_;
import com.swing.icaddie.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_handicap_search_friend)
public class HandicapSearchFriendFragment extends Fragment {

    public static final String TAG = "HandicapFragment";

    @ViewById(R.id.edt_name)
    protected EditText edt_name;
    @ViewById(R.id.edt_phone)
    protected EditText edt_phone;
    @ViewById(R.id.img_avatar)
    protected ImageView img_avatar;
    @ViewById(R.id.img_search)
    protected ImageView img_search;
    @ViewById(R.id.txt_search)
    protected TextView txt_search;

    protected Button btn_add;

    /**
     * Kept so showMemberNotFoundDailog can tell whether its dialog is already on screen.
     */
    AlertDialog alertDialog;

    // Created on the main thread with the fragment, so the search delay runs there.
    private final Handler searchHandler = new Handler();

    @Override
    public void onResume() {
        super.onResume();

        // Elevation is off only while this screen is resumed; onPause turns it back on.
        if (mListener != null) mListener.disableAppBarElevation();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mListener != null) mListener.enableAppBarElevation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A search still waiting would touch the views that are gone now.
        searchHandler.removeCallbacksAndMessages(null);
    }

    OnFragmentInteractionMainListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // mListener stays null if the host does not implement the interface, and every use
            // below checks for that.
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString()
                    + " must implement OnFragmentInteractionMainListener");
        }
    }

    @AfterViews
    void afterViews() {
        init();
        addListener();
        buildToolBar();
        updateAddButtonState();
        // Puts the indicator and inputs into their idle state before any search.
        endSearch();
    }

    private void addListener() {
        edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit to either field re-evaluates the add button.
                updateAddButtonState();
            }
        });

        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateAddButtonState();
            }
        });
    }

    private void init() {

    }

    private void buildToolBar() {
        // The toolbar view is inflated without a parent and handed to the host to place; its click
        // handlers are attached even when there is no listener.
        View view = getActivity().getLayoutInflater().inflate(R.layout.tool_search_friend, null);
        if (mListener != null) {
            mListener.buildToolBar(view, getString(R.string.actionbar_title_handicap_search_friend));
        }
        addToolBarAction(view);
    }

    private void addToolBarAction(View view) {
        view.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onBackPressed();
                }
            }
        });

        // The button is kept in a field so updateAddButtonState, startSearch and endSearch can
        // toggle it.
        btn_add = (Button) view.findViewById(R.id.action_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
    }

    private void updateAddButtonState() {
        // For example, an empty name and the phone "555" give false and true, so the button is
        // enabled; with both fields empty it is disabled.
        boolean usedForName = edt_name.getText().toString().length() > 0;
        boolean usedForPhone = edt_phone.getText().toString().length() > 0;
        boolean isEnabled = usedForName || usedForPhone;
        btn_add.setEnabled(isEnabled);
    }

    private void search() {
        startSearch();
        // After a fixed 5000 ms the inputs are re-enabled and the member dialog is shown, whatever
        // was entered, unless the screen was left before.
        searchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                endSearch();
                showMemberDialog();
            }
        }, 5000);
    }

    private void startSearch() {
        // Locks both fields and the button so nothing can change during the wait, then starts the
        // rotation on the search icon.
        edt_name.setEnabled(false);
        edt_phone.setEnabled(false);
        btn_add.setEnabled(false);
        txt_search.setVisibility(View.VISIBLE);
        img_search.setVisibility(View.VISIBLE);
        Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
        img_search.startAnimation(rotateAnim);
    }

    private void endSearch() {
        edt_name.setEnabled(true);
        edt_phone.setEnabled(true);
        // Stops the rotation that startSearch began before the icon is hidden.
        img_search.clearAnimation();
        txt_search.setVisibility(View.INVISIBLE);
        img_search.setVisibility(View.INVISIBLE);
        // The button is re-enabled only if a field still has text.
        updateAddButtonState();
    }

    private void showMemberDialog() {
        // A dialog fragment already registered under the same tag is removed in the same
        // transaction before the new one is shown, and the transaction is added to the back stack.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(MemberAddAlertFragment.class.getName());
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        MemberAddAlertFragment alertDialog = MemberAddAlertFragment_.builder().build();
        // With cancelable false, only the dialog's own buttons close it, and both of them just
        // dismiss it.
        alertDialog.setCancelable(false);
        alertDialog.setMemberAddAlertFragmentListener(new MemberAddAlertFragment.MemberAddAlertFragmentListener() {
            @Override
            public void onDialogCancelClick(DialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogDoneClick(DialogFragment dialog) {
                dialog.dismiss();
            }
        });

        // Create and show the dialog.
        alertDialog.show(ft, MemberAddAlertFragment.class.getName());
    }

    private void showMemberNotFoundDailog() {
        // Returns early while the previous not-found dialog is still showing, so repeated calls
        // don't stack dialogs.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(R.string.message_member_not_found)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    // The OK button has no action of its own; it only closes the dialog.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .create();
        alertDialog.show();
    }
}
