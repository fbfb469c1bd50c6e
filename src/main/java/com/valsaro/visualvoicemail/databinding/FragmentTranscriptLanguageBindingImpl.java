/*
 * Keeps the loading progress bar on the transcript-language screen in step with the isLoading
 * LiveData of a TranscriptionViewModel. The constructor maps the layout's views into a seven-slot
 * array, passes them to the parent class and marks everything dirty so a first bind runs. The
 * setter and the change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later reads and clears those bits under the object lock, re-registers the
 * LiveData observer and applies the visibility. The view model uses observer slot 0 and its
 * LiveData uses slot 1.
 */
package com.valsaro.visualvoicemail.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.R;

public class FragmentTranscriptLanguageBindingImpl extends FragmentTranscriptLanguageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array. Slots 0 and 1 are not listed here
        // because the root and the progress bar are found through their binding tags rather than
        // by ID.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.languageListLayout, 2);
        sViewsWithIds.put(R.id.topbarTranscriptLanguage, 3);
        sViewsWithIds.put(R.id.displayMessage, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.tranLanguageList, 6);
    }

    public FragmentTranscriptLanguageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills an array with 7 entries, one for each
        // slot from 0 to 6. The private constructor below casts those entries to the concrete view
        // types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentTranscriptLanguageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for the view model and slot 1 for
        // its isLoading LiveData.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            , (com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            );
        // Clears the binding tags that mapBindings used to find these two views, so no lookup tag
        // is left on them. setRootTag then links the root view back to this binding.
        this.loadProgressBar.setTag(null);
        this.tranLanguageListCoordinatorRootView.setTag(null);
        setRootTag(root);
        // Forces a first executeBindings, so the progress bar gets a visibility even before any
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, leaving only flag 2 set. That is enough because
                // executeBindings recomputes everything when any of bits 0 to 2 is set.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock that the setters and callbacks use when writing
            // them, so bits set on another thread are seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Generic setter keyed by variable ID. Only ID 20 is accepted; any other ID returns false
        // and changes nothing. A value of the wrong type makes the cast throw ClassCastException.
        if (20 == variableId) {
            setTranscriptViewModel((com.valsaro.visualvoicemail.viewmodel.TranscriptionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTranscriptViewModel(@Nullable com.valsaro.visualvoicemail.viewmodel.TranscriptionViewModel TranscriptViewModel) {
        // Points observer slot 0 at the new view model, replacing whatever was observed there
        // before; passing null leaves the slot observing nothing.
        updateRegistration(0, TranscriptViewModel);
        this.mTranscriptViewModel = TranscriptViewModel;
        synchronized(this) {
            // Bit 0 makes the next executeBindings read isLoading again from the new model.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners about variable 20 and then only schedules the rebind; the
        // view is not touched here.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Runs when an observed object reports a change. The slot number picks the handler, and a
        // true result makes the framework schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTranscriptViewModel((com.valsaro.visualvoicemail.viewmodel.TranscriptionViewModel) object, fieldId);
            case 1 :
                return onChangeTranscriptViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTranscriptViewModel(com.valsaro.visualvoicemail.viewmodel.TranscriptionViewModel TranscriptViewModel, int fieldId) {
        // Only field ID 0, meaning the whole object changed, marks the model dirty. Changes to
        // single properties return false and trigger no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
            return false;
    }
    private boolean onChangeTranscriptViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> TranscriptViewModelIsLoading, int fieldId) {
        // LiveData reports each new value with field ID 0, so every emission sets bit 1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
            return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a change that arrives while the rest
            // of this method runs sets fresh bits and gets its own later pass, instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valsaro.visualvoicemail.viewmodel.TranscriptionViewModel transcriptViewModel = mTranscriptViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> transcriptViewModelIsLoading = null;
        int transcriptViewModelIsLoadingGetValueViewVISIBLEViewINVISIBLE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxTranscriptViewModelIsLoadingGetValue = false;
        java.lang.Boolean transcriptViewModelIsLoadingGetValue = null;

        // The mask 0x7 covers the model, its LiveData and the invalidate-all bit, so any one of
        // them causes the single visibility expression to be recomputed.
        if ((dirtyFlags & 0x7L) != 0) {



                if (transcriptViewModel != null) {
                    // read transcriptViewModel.isLoading()
                    transcriptViewModelIsLoading = transcriptViewModel.isLoading();
                }
                // Re-registers slot 1 on every pass so the observer follows whichever LiveData the
                // current model returns. With a null model it is given null and observes nothing.
                updateLiveDataRegistration(1, transcriptViewModelIsLoading);


                if (transcriptViewModelIsLoading != null) {
                    // read transcriptViewModel.isLoading().getValue()
                    transcriptViewModelIsLoadingGetValue = transcriptViewModelIsLoading.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(transcriptViewModel.isLoading().getValue())
                androidxDatabindingViewDataBindingSafeUnboxTranscriptViewModelIsLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(transcriptViewModelIsLoadingGetValue);


                    // Records in the local copy of the flags which branch of the visibility choice
                    // was taken: bit 4 for true and bit 3 for false, as in the flag mapping below.
                    if((dirtyFlags & 0x7L) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxTranscriptViewModelIsLoadingGetValue) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(transcriptViewModel.isLoading().getValue()) ? View.VISIBLE : View.INVISIBLE
                    transcriptViewModelIsLoadingGetValueViewVISIBLEViewINVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxTranscriptViewModelIsLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Worked cases: isLoading holding true gives View.VISIBLE. Holding false or null gives
            // View.INVISIBLE, which hides the bar but keeps its space in the layout.
            this.loadProgressBar.setVisibility(transcriptViewModelIsLoadingGetValueViewVISIBLEViewINVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): transcriptViewModel
        flag 1 (0x2L): transcriptViewModel.isLoading()
        flag 2 (0x4L): null
        flag 3 (0x8L): transcriptViewModel.isLoading().getValue() ? View.VISIBLE : View.INVISIBLE
        flag 4 (0x10L): transcriptViewModel.isLoading().getValue() ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
