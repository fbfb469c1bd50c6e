/*
 * Provides a preference row that can swap its background for a free-trial drawable and later put
 * the original background back. Each bind saves the row view and its current background, then
 * applies the drawable if the flag is set. setUseFreeTrialBackground updates the flag and, when a
 * view is held, the view itself; clearReference drops the view and the saved background.
 */
package com.valsaro.vvm.application.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.vvm.application.R;

public class FreeTrialPreference extends Preference {
    /**
     * Replaced on every bind; null before the first bind and after clearReference, in which case a
     * flag change is only recorded.
     */
    View mPreferenceView;
    boolean mIsOriginalBackgroundSet;
    Drawable mOriginalBackground;
    boolean mUseFreeTrialBackground;

    public FreeTrialPreference(Context context) {
        super(context);
    }

    public FreeTrialPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreeTrialPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        mPreferenceView = holder.itemView;
        invokeCreate();
    }

    /**
     * Saves the view's current background on every bind, before it might be replaced, so switching
     * the flag off later can restore it.
     */
    View invokeCreate() {
        mOriginalBackground = mPreferenceView.getBackground();
        mIsOriginalBackgroundSet = true;

        if (mUseFreeTrialBackground) {
            mPreferenceView.setBackgroundResource(R.drawable.voicemail_list_item_free_trial_block);
        }

        return mPreferenceView;
    }

    void setUseFreeTrialBackground(boolean useFreeTrialBackground) {
        // Returns early when the value is unchanged, so repeated calls leave the view's background
        // untouched.
        if (mUseFreeTrialBackground == useFreeTrialBackground) {
            return;
        }
        mUseFreeTrialBackground = useFreeTrialBackground;

        if (mUseFreeTrialBackground) {
            if (mPreferenceView != null) {
                mPreferenceView.setBackgroundResource(R.drawable.voicemail_list_item_free_trial_block);
            }
        } else {
            if (mPreferenceView != null && mIsOriginalBackgroundSet) {
                // View.setBackground only exists from JELLY_BEAN (API 16) onward, so older
                // versions use the deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mPreferenceView.setBackgroundDrawable(mOriginalBackground);
                } else {
                    mPreferenceView.setBackground(mOriginalBackground);
                }
            }
        }
    }

    /**
     * After this call, restoring a background is skipped until the next bind saves a view and its
     * background again.
     */
    void clearReference() {
        mPreferenceView = null;
        mIsOriginalBackgroundSet = false;
        mOriginalBackground = null;
    }
}
