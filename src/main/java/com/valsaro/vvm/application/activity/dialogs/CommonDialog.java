/*
 * Builds a message dialog with only an OK button that cannot be dismissed by back or outside
 * touches. Callers pick per show whether the shared static flag should stop a second guarded
 * dialog from appearing; the instance that sets the flag records that in holdsGuard so only it
 * releases the flag on detach.
 */
package com.valsaro.vvm.application.activity.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valsaro.vvm.application.R;

public class CommonDialog extends Dialog {

    /**
     * Shared by every CommonDialog instance. Only showDialog(true) sets it; the OK button or the
     * guarded dialog leaving its window clears it, so it limits the app to one guarded dialog at a time.
     */
    protected static boolean dialogShown = false;

    /**
     * True only on the instance that set the shared flag, so an unguarded dialog detaching never
     * clears a flag another dialog holds.
     */
    private boolean holdsGuard = false;

	public CommonDialog(@NonNull Context context, String message) {
		super(context);
		// Must run before setContentView; Android rejects feature requests once content has been
		// added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_view);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.vvm_application_label);
		TextView content = (TextView) findViewById(R.id.message);
		content.setText(message);
		findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                setDialogShown(false);
				CommonDialog.this.dismiss();
			}
		});
		findViewById(R.id.cancel_button).setVisibility(View.GONE);
		findViewById(R.id.button_divider).setVisibility(View.GONE);
	}

    public void showDialog(boolean showOnlyIfNotShown) {
	    // Guarded and already taken: nothing is shown. showDialog(false) never reads or sets the
	    // flag and always shows.
	    if(showOnlyIfNotShown && dialogShown) {
	        return;
        } else if(showOnlyIfNotShown) {
	        setDialogShown(true);
	        holdsGuard = true;
        }
        show();
    }

    private static void setDialogShown(boolean bool) {
        dialogShown = bool;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (holdsGuard) {
            holdsGuard = false;
            setDialogShown(false);
        }
    }
}
