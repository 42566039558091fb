package com.swing.icaddie.Member;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Dialog that shows a player and passes its Cancel and Done taps to a listener. Its view fields
 * are assigned from outside and afterViews is then called, which fills the name and attaches the
 * click handlers. onStart widens the dialog to the full screen width. With no listener both
 * buttons just dismiss; with one, closing is left to the listener.
 */
public class MemberAddAlertFragment extends DialogFragment
{
	
	public interface MemberAddAlertFragmentListener
    {
        void onDialogDoneClick(DialogFragment dialog);
        void onDialogCancelClick(DialogFragment dialog);
    }
	
    // Use this instance of the interface to deliver action events
    private MemberAddAlertFragmentListener listener;
    
    protected CircleImageView img_avatar;
    protected TextView txt_player;
    protected Button btn_cancel;
    protected Button btn_done;
    
    @Override
    public void onStart()
    {
    	super.onStart();
    	
    	// Only the width changes; the height keeps whatever the window already had.
    	Window window = getDialog().getWindow();
		WindowManager.LayoutParams params=window.getAttributes();
		params.width=WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
    }
    
    /**
     * Must be set before the views are bound, because init checks the listener only once and
     * leaves the name unset without it.
     */
    public void setMemberAddAlertFragmentListener(MemberAddAlertFragmentListener listener)
    {
    	this.listener=listener;
    }

    /**
     * Expects txt_player, btn_cancel and btn_done to be assigned before it is called.
     */
    void afterViews()
    {
        init();
        addListener();
    }
    private void init()
    {
    	if(listener==null)return;
    	txt_player.setText("Lin Mei");
    }
    private void addListener()
    {
    	btn_cancel.setOnClickListener(new View.OnClickListener()
    	{
			
			@Override
			public void onClick(View v)
			{
				if(listener==null)
				{
					dismiss();
					return;
				}
				listener.onDialogCancelClick(MemberAddAlertFragment.this);
			}
		});
    	
    	btn_done.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				if(listener==null)
				{
					dismiss();
					return;
				}
				listener.onDialogDoneClick(MemberAddAlertFragment.this);
			}
		});
    }
}
