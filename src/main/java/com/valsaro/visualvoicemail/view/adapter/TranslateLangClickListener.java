/*
 * Handles a click either by passing a stored text to a translate-language adapter's item callback
 * or by sending it to a prepaid-upgrade dialog handler, chosen by type code.
 */
package com.valsaro.visualvoicemail.view.adapter;

import android.view.View;

import com.valsaro.visualvoicemail.view.ui.settings.dialogs.PrepaidUpgradeDialogFragment;

// Shared click listener; clickType selects which handler receives the click.
public final class TranslateLangClickListener implements View.OnClickListener {
    public final int clickType;
    public final Object target;
    public final String text;

    public TranslateLangClickListener(Object target, String text1, int type) {
        this.clickType = type;
        this.target = target;
        this.text = text1;
    }

    @Override
    public final void onClick(View view) {
        switch (this.clickType) {
            // Case 0 ignores the clicked view and calls the adapter's item-click function with the
            // stored text only.
            case 0:
                ((TranslateLangRecyclerAdapter) this.target).getOnItemClick().invoke(this.text);
                break;
            default:
                PrepaidUpgradeDialogFragment.showCareCtaOnSnackbarWithInfoNote$lambda$1((PrepaidUpgradeDialogFragment) this.target, this.text, view);
                break;
        }
    }
}
