/*
 * Configures the hosting activity's platform ActionBar. Each setup variant goes through
 * setupActionBarLayout, which calls clearActionButtons, hides the home icon and the built-in
 * title, and installs an inflated layout as the custom view. The variant then fills that layout's
 * title from the activity title. Some variants add a back-arrow drawable to the title and make a
 * tap on it finish the activity. The class also forwards list-navigation selections to an optional
 * listener and ignores the first one.
 */
package com.valsaro.vvm.application.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.activity.setup.LaunchSetupActivity;
import com.valsaro.vvm.application.common.CompatibilityUtil;

public class ActionBarHelper implements ActionBar.OnNavigationListener {
    private static final String TAG = "ActionBarHelper";
	private OnNavigationListener mListener;
	/**
	 * Stays false until the first navigation callback arrives. That first call is consumed without
	 * notifying the listener.
	 */
	private boolean mInitialNavigationDone;

	protected Activity mActivity;

	protected ActionBarHelper(Activity paramActivity) {
		mActivity = paramActivity;
		mInitialNavigationDone = false;
	}

	public void onPostCreate(Bundle paramBundle) {
		// Root activities keep their icons. Any other activity has both the up affordance and the
		// home icon hidden.
		if (!mActivity.isTaskRoot()) {
			// Hide the home icon when this activity is not the task root.
			mActivity.getActionBar().setDisplayHomeAsUpEnabled(false);
			mActivity.getActionBar().setDisplayShowHomeEnabled(false);
		}
	}

	public void setSubtitle(CharSequence paramCharSequence) {
		mActivity.getActionBar().setSubtitle(paramCharSequence);
	}

	public void setSubtitle(int paramInt) {
		mActivity.getActionBar().setSubtitle(paramInt);
	}

	public void setOnNavigationListener(OnNavigationListener paramOnNavigationListener) {
		mListener = paramOnNavigationListener;
	}

	@Override
	public boolean onNavigationItemSelected(int paramInt, long paramLong) {
		// Example: the first callback, say position 0, only sets the flag. A later callback with
		// position 2 and id 5 reaches the listener as (2, 5). The long id is narrowed to int by
		// the cast, so ids outside int range wrap.
		if (!mInitialNavigationDone) {
			mInitialNavigationDone = true;
			return true;
		}
		// If no listener is set, the selection is still reported as handled by returning true.
		if (mListener != null) {
			mListener.onNavigationItemSelected(paramInt, (int) paramLong);
		}
		return true;
	}

	public void setTitleMaxLines(int iMaxLines) {
			if (mActivity != null) {
				Resources localResources = mActivity.getResources();
				if (localResources != null) {
					// Looks up the platform's own action_bar_title view by name in the android
					// package. getIdentifier returns 0 when no such id exists, and then nothing is
					// changed.
					int i1 = localResources.getIdentifier("action_bar_title", "id", "android");
					if (i1 != 0) {
						View localTextView = mActivity.findViewById(i1);
						if (localTextView != null) {
							if (localTextView instanceof TextView) {
								TextView tv = (TextView) localTextView;
								// Only values above 1 turn off single-line mode. For example, 2
								// allows wrapping onto two lines, while 1 keeps single-line mode
								// and sets a maximum of one line.
								if (iMaxLines > 1) {
									tv.setSingleLine(false);
								}
								tv.setMaxLines(iMaxLines);
							}
						}
					}
				}
			}
	}

	/**
	 * Receives the selected position and the item id narrowed to int.
	 */
	public interface OnNavigationListener {
		boolean onNavigationItemSelected(int paramInt1, int paramInt2);
	}

	public View getActionBar() {

		// Returns the view installed by setupActionBarLayout, or null if no custom view has been
		// set.
		return mActivity.getActionBar().getCustomView();
	}

	/**
	 * initial actionbar for any item layout with setup menu item
	 */
	public void setupDefaultActionBar() {
		VVMLog.d(TAG, "setupDefaultActionBar");

		// Inflate the custom actionBar View and configure it
		ViewGroup actionBarGroup = setupActionBarLayout(com.valsaro.vvm.application.R.layout.actionbar_default);
		TextView titleTextView = (TextView) actionBarGroup.findViewById(com.valsaro.vvm.application.R.id.title);
		titleTextView.setText(mActivity.getTitle());

        // The back arrow and tap-to-finish are added only when the activity is not
        // LaunchSetupActivity and isNutComplete returns true. The check compares exact class
        // names, so a subclass of LaunchSetupActivity still gets the arrow.
        if(!(mActivity.getClass().getName()).equals(LaunchSetupActivity.class.getName()) && Preferences.getPreferences(mActivity).isNutComplete()){
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(
					CompatibilityUtil.getDrawable(mActivity, R.drawable.abc_ic_ab_back_holo_dark), null, null, null);
            finishOnClick(titleTextView);
        }

	}

	/**
	 * Initial custom actionbar for main inbox
	 */
	public void setupInboxActionBar() {
		VVMLog.d(TAG, "setupInboxActionBar");

		// Inflate the custom actionBar View and configure it
		ViewGroup actionBarGroup = setupActionBarLayout(com.valsaro.vvm.application.R.layout.actionbar_inbox);

		TextView titleTextView = (TextView) actionBarGroup.findViewById(com.valsaro.vvm.application.R.id.title_text_view);
		// If the layout has no view with this id, the title is left unset instead of failing.
		if (titleTextView != null) {
			titleTextView.setText(mActivity.getTitle());
		}
	}

	public void setUpInboxPlayAllActionbar() {
		VVMLog.d(TAG, "setUpInboxPlayAllActionbar");

		ViewGroup actionBarGroup = setupActionBarLayout(com.valsaro.vvm.application.R.layout.actionbar_play_all);

		TextView titleTextView = (TextView) actionBarGroup.findViewById(com.valsaro.vvm.application.R.id.title_text_view);
		TextView subTitleTextView = (TextView) actionBarGroup.findViewById(com.valsaro.vvm.application.R.id.actionbarSubtitle);

		// Both views must be present. If either one is missing, neither text is set.
		if (titleTextView != null && subTitleTextView != null) {
			titleTextView.setText(mActivity.getTitle());
			subTitleTextView.setText(com.valsaro.vvm.application.R.string.playing_all);
		}
	}

	public void setUpInboxDeleteActionbar() {
		VVMLog.d(TAG, "setUpInboxDeleteActionbar");

		ViewGroup actionBarGroup = setupActionBarLayout(R.layout.actionbar_delete_multiple);

		TextView titleTextView = (TextView) actionBarGroup.findViewById(com.valsaro.vvm.application.R.id.title_text_view);
		TextView subTitleTextView = (TextView) actionBarGroup.findViewById(com.valsaro.vvm.application.R.id.actionbarSubtitle);

		if (titleTextView != null && subTitleTextView != null) {
			titleTextView.setText(mActivity.getTitle());
			subTitleTextView.setText(com.valsaro.vvm.application.R.string.select_messages_to_delete);
		}
	}

	/**
	 * Initial custom actionbar for VVM message view
	 */
	public void setUpMessageViewActionbar() {
		VVMLog.d(TAG, "setUpMessageViewActionbar");

		// Inflate the custom actionBar View and configure it
		ViewGroup actionBarGroup = setupActionBarLayout(com.valsaro.vvm.application.R.layout.actionbar_message_view);
		TextView titleTextView = (TextView) actionBarGroup.findViewById(com.valsaro.vvm.application.R.id.title_text_view);

		if (titleTextView != null) {
			titleTextView.setText(mActivity.getTitle());
			// The arrow is loaded directly through Resources.getDrawable here, while
			// setupDefaultActionBar loads it through CompatibilityUtil.
			titleTextView.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(
					R.drawable.abc_ic_ab_back_holo_dark), null, null, null);
			finishOnClick(titleTextView);
		}
	}

	/**
	 * Initial custom actionbar for greetings
	 */
	public void setUpGreetingsActionbar() {
		VVMLog.d(TAG, "setUpGreetingsActionbar");
		ViewGroup actionBarGroup = setupActionBarLayout(R.layout.actionbar_greetings);
		TextView titleTextView = (TextView) actionBarGroup.findViewById(R.id.title_text_view);
		if (titleTextView != null) {
			titleTextView.setText(mActivity.getTitle());
			titleTextView.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(
					R.drawable.abc_ic_ab_back_holo_dark), null, null, null);
			finishOnClick(titleTextView);
		}
	}

	/**
	 * Each call replaces any previous custom view. Because the layout is inflated with a null
	 * parent, its root layout attributes are not applied from a parent.
	 */
	private ViewGroup setupActionBarLayout(int layoutId) {
		@SuppressWarnings("deprecation")
		ActionBar actionBar = mActivity.getActionBar();

		clearActionButtons();

		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		final ViewGroup actionBarGroup = (ViewGroup) mActivity.getLayoutInflater().inflate(
				layoutId, null);
		actionBar.setCustomView(actionBarGroup);

		return actionBarGroup;
	}

	/**
	 * 
	 * @param title
	 *            - a title of actionbar
	 */
	private void finishOnClick(TextView title) {
		title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Tapping the title acts as back navigation by finishing the activity.
				mActivity.finish();

			}
		});
	}

	/**
	 * Empty by default. setupActionBarLayout calls it before every layout change, so an override
	 * runs each time a bar is installed.
	 */
	public void clearActionButtons() {

	}

}
