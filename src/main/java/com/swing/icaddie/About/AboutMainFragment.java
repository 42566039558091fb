/*
 * Entry page of the about section, whose click handlers open a detail page built with aboutId 1, 2
 * or 3, or a browser page for the privacy policy, through the host's changeFragment. The host is
 * kept as mListener only when it implements the main listener interface. afterViews inflates a
 * custom toolbar and sets the status bar colour, and the toolbar's menu button toggles the drawer.
 */
package com.swing.icaddie.About;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.R;
import com.swing.icaddie.VIP.BrowserFragment_;

public class AboutMainFragment extends BaseFragment {

    public static final String TAG = "AboutMainFragment";
    OnFragmentInteractionMainListener mListener;

    public AboutMainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {

            if (context instanceof OnFragmentInteractionMainListener)
                mListener = (OnFragmentInteractionMainListener) context;

        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString() + " must implement OnFragmentInteractionMainListener");

        }
    }

    /**
     * The ids 1 to 3 passed by these three handlers select the matching branches of
     * AboutDetailFragment.afterViews; the false and null arguments go to the host unchanged.
     */
    void onCompany_Click() {
        if (mListener != null)
            mListener.changeFragment(AboutDetailFragment_.builder().aboutId(1).build(), false, null);
    }

    void onAbout_Click() {
        if (mListener != null)
        mListener.changeFragment(AboutDetailFragment_.builder().aboutId(2).build(), false, null);
    }

    void onService_Click() {
        if (mListener != null)
        mListener.changeFragment(AboutDetailFragment_.builder().aboutId(3).build(), false, null);
    }

    void onPrivacy_Click() {
        // Opens the privacy page in the browser fragment with the scanner hidden; unlike the other
        // handlers, this one assumes mListener is set.
        mListener.changeFragment(BrowserFragment_.builder().Url(com.galrifen.libs.ServerUtilities.url("https://www.vendor.example/icaddie/privacy.html")).Title(getString(R.string.privacy_title)).ShowScanner(false).build());
    }

    void afterViews() {

        buildToolBar();
        mListener.changeStatusBarStyle(R.color.color_statusbar);
    }

    //region ToolBar
    private void buildToolBar() {

        // The toolbar is inflated with no parent, and the view is passed to the host along with
        // the title.
        View v = getLayoutInflater().inflate(R.layout.tool_about, null);
        mListener.buildToolBar(v, getString(R.string.actionbar_title_about));
        addToolBarAction(v);
    }

    private void addToolBarAction(View v) {

        // The menu button toggles the drawer only when a host listener exists; otherwise a click
        // does nothing.
        v.findViewById(R.id.action_menu).setOnClickListener(v1 -> {

            if (mListener != null) mListener.toggleDrawerMenu();

        });
    }
    //endregion

}
