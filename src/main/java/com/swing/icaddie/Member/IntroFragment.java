package com.swing.icaddie.Member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.R;

/**
 * Start screen shown by FirstActivity while the device registers or the saved login is routed.
 */
public class IntroFragment extends BaseFragment {

    public IntroFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_intro, container, false);
        return mView;
    }
}
