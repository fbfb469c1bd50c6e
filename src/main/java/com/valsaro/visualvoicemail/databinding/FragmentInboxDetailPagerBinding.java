/*
 * Declares the data-binding view holder for the inbox detail pager layout, with typed references
 * to its views and slots for two view models. Construction and inflation go through the AndroidX
 * ViewDataBinding base class, which maps the layout to a concrete subclass. That subclass
 * implements the two setters and decides how a change to either model reaches the views.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.sdsmdg.harjot.vectormaster.VectorMasterView;
import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.InboxViewModel;
import com.valsaro.visualvoicemail.viewmodel.MediaPlayerViewModel;

/**
 * Abstract because the two model setters are left to the subclass, which also keeps the dirty-flag
 * bookkeeping that the base class drives.
 */
public abstract class FragmentInboxDetailPagerBinding extends ViewDataBinding {

    @NonNull
    public final AppBarToolbar appToolbar;

    @NonNull
    public final ImageView inboxDetailAudioButton;

    @NonNull
    public final ConstraintLayout inboxDetailAudioLayout;

    @NonNull
    public final SeekBar inboxDetailAudioSeekbar;

    @NonNull
    public final ImageView inboxDetailAudioSpeakerButton;

    @NonNull
    public final TextView inboxDetailAudioTimestamp;

    @NonNull
    public final DrawerLayout inboxDetailDrawerLayout;

    @NonNull
    public final ViewPager2 inboxDetailPager;

    @NonNull
    public final ConstraintLayout inboxDetailPagerLayout;

    @NonNull
    public final NavigationView inboxDetailSwipeMenu;

    /**
     * Nullable, unlike the other views: FragmentInboxDetailPagerBindingImpl passes null here, so
     * callers must check it before use.
     */
    @Nullable
    public final TextView messagesAudioSender;

    @NonNull
    public final ProgressBar payloadProgressbar;

    @NonNull
    public final VectorMasterView vectorMasterDetail;

    /**
     * Both model fields start null and are written only by the subclass setters; the getters below
     * return them as they stand, so null means no model has been set.
     */
    public InboxViewModel mInboxViewModel;

    public MediaPlayerViewModel mMediaPlayerViewModel;

    /**
     * localFieldCount tells the base class how many observable sources the subclass will register,
     * and the subclass passes 3. The views arrive already found, in this parameter order.
     */
    public FragmentInboxDetailPagerBinding(Object _bindingComponent, View _root,
            int localFieldCount, AppBarToolbar appToolbar, ImageView inboxDetailAudioButton,
            ConstraintLayout inboxDetailAudioLayout, SeekBar inboxDetailAudioSeekbar,
            ImageView inboxDetailAudioSpeakerButton, TextView inboxDetailAudioTimestamp,
            DrawerLayout inboxDetailDrawerLayout, ViewPager2 inboxDetailPager,
            ConstraintLayout inboxDetailPagerLayout, NavigationView inboxDetailSwipeMenu,
            TextView messagesAudioSender, ProgressBar payloadProgressbar,
            VectorMasterView vectorMasterDetail) {
        super(_bindingComponent, _root, localFieldCount);
        this.appToolbar = appToolbar;
        this.inboxDetailAudioButton = inboxDetailAudioButton;
        this.inboxDetailAudioLayout = inboxDetailAudioLayout;
        this.inboxDetailAudioSeekbar = inboxDetailAudioSeekbar;
        this.inboxDetailAudioSpeakerButton = inboxDetailAudioSpeakerButton;
        this.inboxDetailAudioTimestamp = inboxDetailAudioTimestamp;
        this.inboxDetailDrawerLayout = inboxDetailDrawerLayout;
        this.inboxDetailPager = inboxDetailPager;
        this.inboxDetailPagerLayout = inboxDetailPagerLayout;
        this.inboxDetailSwipeMenu = inboxDetailSwipeMenu;
        this.messagesAudioSender = messagesAudioSender;
        this.payloadProgressbar = payloadProgressbar;
        this.vectorMasterDetail = vectorMasterDetail;
    }

    public abstract void setInboxViewModel(@Nullable InboxViewModel inboxViewModel);

    @Nullable
    public InboxViewModel getInboxViewModel() {
        return mInboxViewModel;
    }

    public abstract void setMediaPlayerViewModel(@Nullable MediaPlayerViewModel mediaPlayerViewModel);

    @Nullable
    public MediaPlayerViewModel getMediaPlayerViewModel() {
        return mMediaPlayerViewModel;
    }

    @NonNull
    public static FragmentInboxDetailPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // inflate(inflater, null) resolves to the overload that takes an Object binding component,
        // since no two-argument overload takes a ViewGroup; the result has no parent and is not
        // attached.
        return inflate(inflater, null);
    }

    @NonNull
    public static FragmentInboxDetailPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup it, boolean attached) {
        // Passes a null binding component on to the four-argument form.
        return inflate(inflater, it, attached, null);
    }

    @NonNull
    @Deprecated
    public static FragmentInboxDetailPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup it, boolean attached, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and returns the binding the base class pairs with
        // it; the cast assumes that binding is of this type.
        return (FragmentInboxDetailPagerBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_inbox_detail_pager, it, attached, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static FragmentInboxDetailPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (FragmentInboxDetailPagerBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_inbox_detail_pager, null, false, bindingComponent);
    }

    @NonNull
    public static FragmentInboxDetailPagerBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    public static FragmentInboxDetailPagerBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        return (FragmentInboxDetailPagerBinding)ViewDataBinding.bind(bindingComponent, view,
                R.layout.fragment_inbox_detail_pager);
    }
}
