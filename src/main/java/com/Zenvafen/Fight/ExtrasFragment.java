package com.Zenvafen.Fight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.games.multiplayer.Invitation;

/**
 * Shows a spinning wheel and two HP bars, all hidden until reset(). Clicks on CLICKABLES go to the
 * Listener by view id.
 */
public class ExtrasFragment extends Fragment implements View.OnClickListener{
	
	final static int GAME_DURATION = 200;
	String mGreeting = "Hello, anonymous user (not signed in)";
    
    View v;
	 ProgressWheel pw;
	 ProgressBar pb1;
	 ProgressBar pb2;
	 TextView myTextView;
	 Listener mListener = null;

    boolean running;
    int mSecondsLeft = -1; // how long until the game ends (seconds)
    int mScore = 0; // user's current score
    int mClick = 0;
    int mCurScreen = -1;

    String mIncomingInvitationId = null;
    boolean mMultiplayer = true;

    int counter = 0;
    boolean mShowSignIn = true;
	
	 public interface Listener {
	        public void onClickExtra(int id);
	    }
	 
	    public void setListener(Listener l) {
	        mListener = l;
	    }
	 
	    
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        v = inflater.inflate(R.layout.fragment_extra, container, false);
	        pw = (ProgressWheel) v.findViewById(R.id.progressBarA);
	        pw.setVisibility(View.GONE);
	        // The wheel starts spinning while still hidden, so reset() only has to make it
	        // visible.
	        pw.spin();
	        
	        pb2 = (ProgressBar) v.findViewById(R.id.progressHP2);
	        pb2.setVisibility(View.GONE);
	        pb1 = (ProgressBar) v.findViewById(R.id.progressHP1);
	        pb1.direction = -1;
	        pb1.setVisibility(View.GONE);
	        // set click listeners
	        for (int id : CLICKABLES) {
	            v.findViewById(id).setOnClickListener(this);
	        }
	        return v;
	    }
	    

	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
		}

	    public void showMsg(String Msg){
		}
	    
	    /**
	     * Exactly one of SCREENS stays visible. An id not in SCREENS hides them all. The popup is
	     * recomputed on every call.
	     */
	    public void switchToScreen(int screenId) {
	        for (int id : SCREENS) {
	            v.findViewById(id).setVisibility(screenId == id ? View.VISIBLE : View.GONE);
	        }
	        mCurScreen = screenId;

	        // the invitation popup is shown on the main screen, and in single player also on the game screen
	        boolean showInvPopup;
	        if (mIncomingInvitationId == null) {
	            showInvPopup = false;
	        } else if (mMultiplayer) {
	            showInvPopup = (mCurScreen == R.id.screen_main);
	        } else {
	            showInvPopup = (mCurScreen == R.id.screen_main || mCurScreen == R.id.screen_game);
	        }
	        v.findViewById(R.id.invitation_popup).setVisibility(showInvPopup ? View.VISIBLE : View.GONE);
	    }
	    
	    @Override
	    public void onStart() {
	        super.onStart();
	    }
	    
	    @Override
	    public void onClick(View v) {
	        mListener.onClickExtra(v.getId());
	    }
	    
    // Called when we receive an invitation to play a game. We react by showing that to the user.
    public void onInvitationReceived(Invitation invitation) {
        // We got an invitation to play a game! So, store it in
        // mIncomingInvitationId and show the popup on the screen.
        mIncomingInvitationId = invitation.getInvitationId();
        ((TextView) v.findViewById(R.id.incoming_invitation_text)).setText(invitation.getInviter().getDisplayName() + " " + getString(R.string.is_inviting_you));
        // Before any screen is chosen, mCurScreen is -1, so this call hides every screen.
        switchToScreen(mCurScreen); // This may show the invitation popup
    }
    
    public void onInvitationRemoved(String invitationId) {
        // Removing a different invitation leaves the stored one and its popup in place.
        if (mIncomingInvitationId != null && mIncomingInvitationId.equals(invitationId)) {
            mIncomingInvitationId = null;
            switchToScreen(mCurScreen); // This will hide the invitation popup
        }
    }
    
    boolean scoreOnePoint(int btn) {
        // mSecondsLeft starts at -1, so points are refused until it is set above zero.
        if (mSecondsLeft <= 0) {
            return false;
        }
        mScore++;
        mClick = btn;
        updateScoreDisplay();
        return true;
    }
	  
	  void updateScoreDisplay() {
	    }

    // pads the score to three digits; negative values show as zero
    String formatScore(int i) {
        if (i < 0) i = 0;
        String s = String.valueOf(i);
        // For example, 7 gives "007", 42 gives "042", and 1234 stays "1234".
        return s.length() == 1 ? "00" + s : s.length() == 2 ? "0" + s : s;
    }
   	
   	public void gameTick (int t){
	   		pw.tick(t);
   	}
    
	/**
	 * Must run after onCreateView, since the views are only looked up there.
	 */
	public void reset(){
		pw.setVisibility(View.VISIBLE);
		pw.reset();
		pb2.setVisibility(View.VISIBLE);
		pb1.setVisibility(View.VISIBLE);
	}

	/**
	 * Player-two values come first. Each bar shows its current value as text.
	 */
	public void updateHP(int p2,int p2max, int p1,int p1max){
		String txt = ""+ p2;
		pb2.setText(txt);
		pb2.update(p2,p2max);
		txt = ""+ p1;
		pb1.setText(txt);
		pb1.update(p1,p1max);
		
	}

    /**
     * Every id must exist in fragment_extra, because onCreateView sets a listener on each lookup
     * without a check.
     */
    static final int[] CLICKABLES = new int[] {
            R.id.button_accept_popup_invitation
    };

	
    static final int[] SCREENS = {
    		R.id.screen_game, R.id.screen_main, R.id.screen_sign_in,
            R.id.screen_wait
    };

}
