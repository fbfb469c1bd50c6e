/*
 * A fragment dialog that shows a caller-supplied message under the app label, with an OK button as
 * its only way to close. setMessage must be called before the view is created, because
 * onCreateView reads message once into the text view.
 */
package com.valsaro.vvm.application.activity.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valsaro.vvm.application.R;

public class UpdateDialog extends DialogFragment {

    protected String message;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_view_about, container, false);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(R.string.vvm_application_label);
        TextView content = (TextView) view.findViewById(R.id.message);
        content.setText(message);
        view.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        // Fragment-level setCancelable blocks the back key; the next line separately blocks
        // touches outside the window.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Works here because the fragment gives this returned view to the dialog only after
        // onCreateView returns, so no content is set yet.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
