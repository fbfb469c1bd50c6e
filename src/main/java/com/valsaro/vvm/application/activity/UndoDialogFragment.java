/*
 * Shows a frameless dialog at the bottom of the screen with a plural-aware count of the ids about
 * to be deleted, and gives the user a short window to undo. The ids travel through the fragment
 * arguments, while the UndoHandler is only held in a field. A tap on the button container calls
 * undoDelete once and dismisses. Cancelling the dialog, or letting the timer scheduled in onStart
 * run out, calls doDelete instead. onStop and each dismissal path remove the pending timer, so
 * only the branch that ran reaches the handler.
 */
package com.valsaro.vvm.application.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.VVMLog;

public class UndoDialogFragment extends DialogFragment {

	private static final String TAG = "UndoDialog";
	
	/**
	 * Ten seconds in milliseconds, the time left before the delete is committed automatically.
	 */
	private static final long DISMISS_DELAY = 10 * 1000l;
	private static final String LIST_ARG = "idList";
	private String[] mIdList;
    private Handler mHandler = new Handler();
    /**
     * The current auto-delete runnable. It is replaced on every onStart, so it must be removed
     * before any manual dismissal or it could still call doDelete afterwards.
     */
    private Runnable mDismissTask;
    private UndoHandler mUndoer;
	
	public interface UndoHandler {
		public void doDelete(String[] idList);
		public void undoDelete(String[] idList);
	}
	
    /**
     * The ids are stored in the arguments Bundle, but the handler is only assigned to a field.
     */
    public static UndoDialogFragment newInstance(String[] idList, UndoHandler undoer) {
    	UndoDialogFragment f = new UndoDialogFragment();

        Bundle args = new Bundle();
        args.putStringArray(LIST_ARG, idList);
        f.setArguments(args);
        f.setUndoHandler(undoer);
        return f;
    }
    
    public void setUndoHandler(UndoHandler undoer) {
    	mUndoer = undoer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Requires the arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        mIdList = getArguments().getStringArray(LIST_ARG);
        
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        setCancelable(true);
    }
   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	View wrapper = inflater.inflate(R.layout.toast_layout, container);
    	
    	final View buttoncontainer = wrapper.findViewById(R.id.undo_buttoncontainer);
    	
    	getDialog().getWindow().setGravity(Gravity.BOTTOM);
    	
    	final TextView textView = (TextView)wrapper.findViewById(R.id.undo_toast_message);

    	int count = mIdList.length;
    	// The count is used twice: it picks the plural form and fills the format argument. For 3
    	// ids, the "other" quantity string gets 3 as its number.
    	String message = getActivity().getResources().getQuantityString(R.plurals.delete_info_message, count, count);
		textView.setText(message);

		final WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		// With bottom gravity, y lifts the window 16 pixels up from the bottom edge.
		params.y = 16;
		getDialog().getWindow().setAttributes(params);

		getDialog().setCanceledOnTouchOutside(true);

		if (buttoncontainer != null) {
			buttoncontainer.setOnClickListener(new View.OnClickListener() {
				// Once-only guard, so repeated taps call undoDelete at most once.
				boolean del = false;
				@Override
				public void onClick(View v) {
					if (!del) {
						del = true;
						VVMLog.d(TAG, "Button clicked");
						// Without a handler the dialog still closes, but nothing is restored.
						if (mUndoer != null) {
							mUndoer.undoDelete(mIdList);
							ExternalLogger.logEvent("Undo delete used");
							VVMLog.d("VVM_Analytics", "UndoDialogFragment.java " + "Undo delete used");
						}
						goAway();
					}
				}
			});
		}
    	
    	return wrapper;
    }
    
    /**
     * Back or a touch outside commits the delete and stops the timer, so doDelete is not called a
     * second time.
     */
    @Override
    public void onCancel(DialogInterface dialog) {    	
    	super.onDismiss(dialog);
    	if (mUndoer != null) {
    		mUndoer.doDelete(mIdList);
    	} 
    	if (mDismissTask != null) {
    		mHandler.removeCallbacks(mDismissTask);
    	}
    }

	public void goAway() {
		if (mDismissTask != null) {
			mHandler.removeCallbacks(mDismissTask);
		}
		dismiss();
	}
	
	/**
	 * Commits the delete immediately instead of waiting for the timer.
	 */
	public void deleteAndGoAway() {
		if (mUndoer != null) {
			mUndoer.doDelete(mIdList);
		}
		goAway();
	}
    
    @Override
    public void onStart() {
    	super.onStart();
        VVMLog.d(TAG, "Start delay");

    	// Clears any earlier runnable, so every start leaves exactly one timer pending and
    	// restarts the full ten seconds.
    	if (mDismissTask != null) {
    		mHandler.removeCallbacks(mDismissTask);
    	}

    	mDismissTask = new Runnable() {
			@Override
			public void run() {
		    	if (mUndoer != null) {
		    		mUndoer.doDelete(mIdList);
		    	} 
		    	dismiss();
			}
    	};

    	mHandler.postDelayed(mDismissTask,DISMISS_DELAY);
    }

    @Override
    public void onStop() {
    	// A stopped dialog does not auto-delete; onStart schedules a fresh timer.
    	if (mDismissTask != null) {
    		mHandler.removeCallbacks(mDismissTask);
    	}
    	super.onStop();
    }
}
