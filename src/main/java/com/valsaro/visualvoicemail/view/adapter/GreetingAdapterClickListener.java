/*
 * Sends a click either to a greetings-list handler or to a customer-care dial handler, chosen by a
 * type code, along with a stored receiver and a payload.
 */
package com.valsaro.visualvoicemail.view.adapter;

import android.view.View;

import com.valsaro.visualvoicemail.data.model.Greetings;
import com.valsaro.visualvoicemail.view.ui.setup.SetupVmPinCustomerCareFragment;

// Shared click listener; clickType selects which handler receives the click.
public final class GreetingAdapterClickListener implements View.OnClickListener {
    public final int clickType;
    public final Object target;
    /**
     * A Greetings item for code 0 and a String for every other code. It is cast only when the view
     * is clicked.
     */
    public final Object payload;

    public GreetingAdapterClickListener(Object target, Object payload, int type) {
        this.clickType = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.clickType) {
            case 0:
                GreetingsRecyclerAdapter.onBindViewHolder$lambda$4$lambda$3((GreetingsRecyclerAdapter) this.target, (Greetings) this.payload, view);
                break;
            default:
                // Any code other than 0 reaches this case.
                SetupVmPinCustomerCareFragment.onDialClick$lambda$1((SetupVmPinCustomerCareFragment) this.target, (String) this.payload, view);
                break;
        }
    }
}
