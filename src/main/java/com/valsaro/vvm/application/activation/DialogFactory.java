/*
 * Builds and shows the EULA dialog, then returns its content view so the caller can restyle it.
 * getEulaDialog delegates to eulaDialog, which loads string resources into two index-aligned
 * arrays and passes them to showHtmlDialog. That method inflates the layout, wraps it in an
 * AlertDialog, fills and wires the text views, shows the dialog and returns the view. Afterwards
 * eulaDialog enlarges and centers the title.
 */
package com.valsaro.vvm.application.activation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.vvm.application.R;

public class DialogFactory {

    private DialogFactory() {
    }

    public static View getEulaDialog(Context context) {
        return eulaDialog(context);
    }

    private static View eulaDialog(final Context context) {
        // Index order is a contract with showHtmlDialog: 0 goes to the message, 1 to the link, 2
        // to the view with id message_app_version, and 3 to the text before the link. Index 3 is
        // also appended to the message's content description.
        final String[] htmlText = new String[]{
                context.getResources().getString(R.string.eula),
                context.getResources().getString(R.string.eula_link),
                context.getResources().getString(R.string.eula2),
                context.getResources().getString(R.string.eula_content_before_link)};
        // Accessibility text aligned with htmlText indices 0 to 2. Index 1 gives a spoken
        // description of the link instead of its markup.
        final String[] description = new String[]{
                context.getResources().getString(R.string.eula),
                context.getResources().getString(R.string.eula_url_description),
                context.getResources().getString(R.string.eula2)};

        View view = showHtmlDialog(R.string.eula_title, htmlText, description, context);
        TextView viewTitle = view.findViewById(R.id.title);
        // Runs after showHtmlDialog has already shown the dialog. The view updates in place, so
        // the 16sp size and centering apply to the open dialog.
        viewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        viewTitle.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * The dialog is created and shown on this context, so the context must be able to host a
     * window, such as an Activity. The same context starts the browser intent when the link is
     * tapped.
     */
    private static View showHtmlDialog(int titleResourceIdentifier, final String[] htmlText, final String[] description, final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_view_about, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        ((TextView) view.findViewById(R.id.title)).setText(titleResourceIdentifier);
        TextView message = view.findViewById(R.id.message);
        TextView eulaMessageBeforeLink = view.findViewById(R.id.message_before_link);
        eulaMessageBeforeLink.setVisibility(View.VISIBLE);
        TextView viewEula = view.findViewById(R.id.message_link_privacy_policy);
        TextView appVersion = view.findViewById(R.id.message_app_version);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        // Width MATCH_PARENT with height 0 collapses the separator so it takes no vertical space.
        view.findViewById(R.id.message_separator).setLayoutParams(params);

        message.setText(Html.fromHtml(htmlText[0]));
        appVersion.setText(htmlText[2]);
        viewEula.setText(Html.fromHtml(htmlText[1]));
        eulaMessageBeforeLink.setText(htmlText[3]);
        viewEula.setLinkTextColor(context.getResources().getColor(R.color.tmus_magenta));
        // Concatenating a Spanned with a String uses its plain text, so markup is dropped from
        // what accessibility services read.
        message.setContentDescription(Html.fromHtml(description[0]) + htmlText[3]);

        appVersion.setContentDescription(description[2]);
        viewEula.setContentDescription(Html.fromHtml(description[1]));
        viewEula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL resource is read at click time, not when the dialog is built.
                String url = context.getResources().getString(R.string.eula_url);
                final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            }
        });
        view.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is captured as a final local so this listener can dismiss the dialog
                // that owns the button.
                dialog.dismiss();
            }
        });

        dialog.show();
        return view;
    }
}
