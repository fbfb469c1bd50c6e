/*
 * Exposes the views of the fragment_account_success_dialog layout and one bindable variable, an
 * AccountViewModel, on the data-binding base class. The views are three texts, a title, a button
 * and their constraint layout. A concrete subclass stores the model through the abstract setter,
 * and getAccountViewModel reads it back from the shared field. Until a setter call, that field is
 * null. Each static bind and inflate overload ends in a base-class helper called with this
 * layout's id, and the result is cast back to this type.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.viewmodel.AccountViewModel;

public abstract class FragmentAccountSuccessDialogBinding extends ViewDataBinding {
    
    /**
     * Public and non-final so the subclass's setter can assign it; it stays null until
     * setAccountViewModel is called.
     */
    public AccountViewModel mAccountViewModel;
    @NonNull
    public final Button accountSuccessButton;
    @NonNull
    public final ConstraintLayout accountSuccessLayout;
    @NonNull
    public final TextView accountSuccessText1;
    @NonNull
    public final TextView accountSuccessText2;
    @NonNull
    public final TextView accountSuccessText3;
    @NonNull
    public final TextView accountSuccessTitle;

    /**
     * Receives the resolved views from a subclass; the model field is not set here and starts
     * null.
     */
    public FragmentAccountSuccessDialogBinding(Object _bindingComponent, View _root,
            int _localFieldCount, Button accountSuccessButton, ConstraintLayout accountSuccessLayout,
            TextView accountSuccessText1, TextView accountSuccessText2, TextView accountSuccessText3,
            TextView accountSuccessTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountSuccessButton = accountSuccessButton;
        this.accountSuccessLayout = accountSuccessLayout;
        this.accountSuccessText1 = accountSuccessText1;
        this.accountSuccessText2 = accountSuccessText2;
        this.accountSuccessText3 = accountSuccessText3;
        this.accountSuccessTitle = accountSuccessTitle;
    }
    /**
     * A subclass must store the model in mAccountViewModel for getAccountViewModel to return it.
     */
    public abstract void setAccountViewModel(@Nullable AccountViewModel accountViewModel);
    @Nullable
    public AccountViewModel getAccountViewModel() {
        // Returns null if no model has been set yet.
        return mAccountViewModel;
    }
    @NonNull
    public static FragmentAccountSuccessDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static FragmentAccountSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, by way of the component overload.
        return inflate(inflater, null);
    }
    @Deprecated
    @SuppressWarnings("unchecked")
    @NonNull
    public static FragmentAccountSuccessDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ((FragmentAccountSuccessDialogBinding)inflateInternal(inflater, R.layout.fragment_account_success_dialog, root, attachToRoot, component));
    }
    @Deprecated
    @SuppressWarnings("unchecked")
    @NonNull
    public static FragmentAccountSuccessDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument overload with a null root and attachToRoot false.
        return ((FragmentAccountSuccessDialogBinding)inflateInternal(inflater, R.layout.fragment_account_success_dialog, null, false, component));
    }
    @NonNull
    public static FragmentAccountSuccessDialogBinding bind(@NonNull View view) {
        // Forwards with a null component, so the caller needs only the view.
        return bind(view, null);
    }
    @Deprecated
    @SuppressWarnings("unchecked")
    @NonNull
    public static FragmentAccountSuccessDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The base helper builds the binding registered for this layout id, and the cast narrows
        // it to this class.
        return ((FragmentAccountSuccessDialogBinding)bind(component, view, R.layout.fragment_account_success_dialog));
    }
}
