/*
 * Builds the upgrade notice dialog from the shared dialog_view layout, with a fixed-height
 * scrolling message in which the click_here text becomes a link that opens the EULA dialog.
 * applySpan attaches that link, and VersionUtility saves the version while the dialog is built.
 */
package com.valsaro.vvm.application.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.activation.DialogFactory;
import com.valsaro.vvm.application.common.MovementMethodFactory;
import com.valsaro.vvm.application.common.VersionUtility;

public class MainActivity extends BaseMainActivity {

    @Override
    protected Dialog createWhatsNewDialog() {

        final LayoutInflater mLayoutInflator = LayoutInflater.from(this);
        View layout = mLayoutInflator.inflate(R.layout.dialog_view, null);

        final AlertDialog mDialog = new AlertDialog.Builder(this).setView(layout).create();

        final TextView mTitle = ((TextView) layout.findViewById(R.id.title));
        mTitle.setText(R.string.whats_new_upgrade_title);

        final ScrollView mScrollView = ((ScrollView)layout.findViewById(R.id.scrollView));
        // Converts 250 dp to pixels for the current screen, for example 500 px at a density of
        // 2.0.
        final int textDisplayHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250.0F, getResources().getDisplayMetrics());
        mScrollView.getLayoutParams().height = textDisplayHeight;

        final String tAndC = getString(R.string.click_here);
        final String text = getString(R.string.whats_new_upgrade_message_html);

        // An empty message yields null, so the caller must handle getting no dialog; the version
        // is not saved in that case.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        final SpannableString sp = SpannableString.valueOf(Html.fromHtml(text));
        final SpannableString span = applySpan(sp, tAndC, new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                DialogFactory.getEulaDialog(MainActivity.this);
            }
        });

        final TextView mMessage = ((TextView) layout.findViewById(R.id.message));
        mMessage.setText(span);
        // A ClickableSpan receives taps only through a movement method that handles them, and
        // MovementMethodFactory supplies that method here.
        mMessage.setMovementMethod(MovementMethodFactory.get());
        mMessage.setTextAppearance(MainActivity.this, R.style.WelcomeText);

        View cancelButton = layout.findViewById(R.id.cancel_button);
        // With cancel and its divider hidden, OK is the only button.
        cancelButton.setVisibility(View.GONE);

        View buttonDivider = layout.findViewById(R.id.button_divider);
        buttonDivider.setVisibility(View.GONE);

        View okButton = layout.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // The version is saved when the dialog is created, not when OK is tapped.
        VersionUtility.saveLatestVersion(MainActivity.this);

        return mDialog;
    }

    private static SpannableString applySpan(SpannableString text, final String s, ClickableSpan span) {

        // Only the first occurrence is linked: for the text "Tap here now" and s "here", start is
        // 4 and end is 8. If s is absent, indexOf returns -1 and setSpan throws.
        int start = text.toString().indexOf(s);
        int end = start + s.length();
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
