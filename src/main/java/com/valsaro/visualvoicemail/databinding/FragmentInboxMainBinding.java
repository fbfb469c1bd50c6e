/*
 * Declares the abstract binding for the inbox main layout. It holds one final reference to each
 * exposed view, plus two bindable view model fields whose setters are left abstract for an
 * implementing class. The static inflate and bind overloads all end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_inbox_main and
 * return the result typed as this class. The view references are fixed in the constructor, while
 * the two model fields stay public and writable.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.navigation.NavigationView;
import com.sdsmdg.harjot.vectormaster.VectorMasterView;
import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.InboxViewModel;
import com.valsaro.visualvoicemail.viewmodel.MediaPlayerViewModel;

/**
 * Only stores views and model references and offers factory methods. Dirty tracking and binding
 * logic are left to subclasses through the abstract setters.
 */
public abstract class FragmentInboxMainBinding extends ViewDataBinding {

    /**
     * getMediaPlayerViewModel reads this field. Because the setter is abstract, storing a new
     * value and triggering a rebind are the implementing class's job.
     */
    @Bindable
    public MediaPlayerViewModel mMediaPlayerViewModel;

    @Nullable
    public final View audioLayoutDismissButton;

    @NonNull
    public final Button bannerAction;

    @NonNull
    public final CardView bannerCard;

    @NonNull
    public final ConstraintLayout bannerContainer;

    @NonNull
    public final Button bannerDismiss;

    @NonNull
    public final Button bannerDismissAction;

    @NonNull
    public final ImageView bannerLogo;

    @NonNull
    public final TextView bannerText;

    @NonNull
    public final Button bannerUpdate;

    @NonNull
    public final TextView emptyTextMessage;

    @NonNull
    public final ImageView emptyVMIcon;

    /**
     * Two FlexboxLayout containers from the flexbox library. They are stored like the other views,
     * with no binding logic attached here.
     */
    @NonNull
    public final FlexboxLayout flexLayout1;

    @NonNull
    public final FlexboxLayout flexLayout2;

    /**
     * The banner-related views above and below are held only as references. No binding expression
     * in this class touches them.
     */
    @NonNull
    public final ConstraintLayout inboxBanner;

    @NonNull
    public final FrameLayout inboxVmSyncProgressBarLayout;

    @NonNull
    public final AppCompatImageView messageSearchBackIcon;

    @NonNull
    public final ImageView messagesAudioButton;

    @NonNull
    public final ConstraintLayout messagesAudioLayout;

    /**
     * The audio seekbar, sender, speaker button and timestamp fields are plain references here.
     * Writing values into them depends on whatever the implementing class's executeBindings does.
     */
    @NonNull
    public final SeekBar messagesAudioSeekbar;

    @NonNull
    public final TextView messagesAudioSender;

    @NonNull
    public final ImageView messagesAudioSpeakerButton;

    @NonNull
    public final TextView messagesAudioTimestamp;

    /**
     * Barrier is a ConstraintLayout helper that positions itself from the views it references. It
     * is kept as a field even though it draws nothing.
     */
    @NonNull
    public final Barrier messagesBarrier;

    @NonNull
    public final Barrier messagesBottomBarrier;

    @NonNull
    public final ImageView messagesCancelButton;

    @NonNull
    public final ConstraintLayout messagesEditDeleteButton;

    @NonNull
    public final ImageView messagesEditDeleteImage;

    @NonNull
    public final TextView messagesEditDeleteText;

    @NonNull
    public final ConstraintLayout messagesEditDownloadButton;

    @NonNull
    public final ImageView messagesEditDownloadImage;

    @NonNull
    public final TextView messagesEditDownloadText;

    @NonNull
    public final ConstraintLayout messagesEditKebabButton;

    @NonNull
    public final ImageView messagesEditKebabImage;

    @NonNull
    public final TextView messagesEditKebabText;

    @NonNull
    public final LinearLayout messagesEditLayout;

    @NonNull
    public final ConstraintLayout messagesEditShareButton;

    @NonNull
    public final ImageView messagesEditShareImage;

    @NonNull
    public final TextView messagesEditShareText;

    @NonNull
    public final TextView messagesHeader;

    @NonNull
    public final TextView messagesInternetError;

    @NonNull
    public final ConstraintLayout messagesLayout;

    /**
     * A DrawerLayout with two NavigationView fields, left and right menus, stored alongside it.
     */
    @NonNull
    public final DrawerLayout messagesMainDrawerLayout;

    @NonNull
    public final NavigationView messagesMainLeftMenu;

    @NonNull
    public final NavigationView messagesMainRightMenu;

    @NonNull
    public final AppCompatImageView messagesMenuButton;

    @NonNull
    public final AppCompatImageView messagesMoreButton;

    @NonNull
    public final TextView messagesNoSearchText;

    /**
     * The RecyclerView has no adapter assigned here. Setting one up is left to the code that owns
     * this binding.
     */
    @NonNull
    public final RecyclerView messagesRecyclerView;

    @NonNull
    public final SwipeRefreshLayout messagesRefreshLayout;

    /**
     * This is the androidx.appcompat SearchView, not android.widget.SearchView, so callers must
     * use the appcompat API.
     */
    @NonNull
    public final SearchView messagesSearchButton;

    @NonNull
    public final CheckBox messagesSelectAllButton;

    @NonNull
    public final ConstraintLayout messagesSelectAllContainer;

    @NonNull
    public final TextView messagesSelectAllText;

    /**
     * AppBarToolbar comes from the app's own ui.custom package rather than a platform or library
     * class.
     */
    @NonNull
    public final AppBarToolbar messagesToolbar;

    @NonNull
    public final Barrier messagesToolbarBarrierLeft;

    @NonNull
    public final Barrier messagesToolbarBarrierRight;

    @NonNull
    public final ImageView messagesVoiceSearch;

    @NonNull
    public final ProgressBar payloadProgressbar;

    @NonNull
    public final Button storageBannerDismiss;

    @NonNull
    public final TextView storageBannerHeader;

    @NonNull
    public final ImageView storageBannerIcon;

    @NonNull
    public final Button storageBannerUpdate;

    @NonNull
    public final FrameLayout storageFullBanner;

    @NonNull
    public final ImageView trancriptBannerIcon;

    @NonNull
    public final TextView transcriptBannerHeader;

    @NonNull
    public final ConstraintLayout transcriptionBanner;

    /**
     * VectorMasterView comes from the vectormaster library. ViewFlipper, the next field, shows one
     * child at a time.
     */
    @NonNull
    public final VectorMasterView vectorMaster;

    @NonNull
    public final ViewFlipper vvmListFlipView;

    /**
     * This field follows the same rules as mMediaPlayerViewModel: it is read by getInboxViewModel
     * and written only through the abstract setter's implementation.
     */
    @Bindable
    public InboxViewModel mInboxViewModel;

    /**
     * Parameters are positional. Several share a type, such as Button, ConstraintLayout, TextView
     * and Barrier, so swapping two of them at a call site would still compile but assign the wrong
     * views.
     */
    public FragmentInboxMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View audioLayoutDismissButton, Button bannerAction, CardView bannerCard,
        ConstraintLayout bannerContainer, Button bannerDismiss, Button bannerDismissAction,
        ImageView bannerLogo, TextView bannerText, Button bannerUpdate, TextView emptyTextMessage,
        ImageView emptyVMIcon, FlexboxLayout flexLayout1, FlexboxLayout flexLayout2,
        ConstraintLayout inboxBanner, FrameLayout inboxVmSyncProgressBarLayout,
        AppCompatImageView messageSearchBackIcon, ImageView messagesAudioButton,
        ConstraintLayout messagesAudioLayout, SeekBar messagesAudioSeekbar,
        TextView messagesAudioSender, ImageView messagesAudioSpeakerButton,
        TextView messagesAudioTimestamp, Barrier messagesBarrier, Barrier messagesBottomBarrier,
        ImageView messagesCancelButton, ConstraintLayout messagesEditDeleteButton,
        ImageView messagesEditDeleteImage, TextView messagesEditDeleteText,
        ConstraintLayout messagesEditDownloadButton, ImageView messagesEditDownloadImage,
        TextView messagesEditDownloadText, ConstraintLayout messagesEditKebabButton,
        ImageView messagesEditKebabImage, TextView messagesEditKebabText,
        LinearLayout messagesEditLayout, ConstraintLayout messagesEditShareButton,
        ImageView messagesEditShareImage, TextView messagesEditShareText,
        TextView messagesHeader, TextView messagesInternetError, ConstraintLayout messagesLayout,
        DrawerLayout messagesMainDrawerLayout, NavigationView messagesMainLeftMenu,
        NavigationView messagesMainRightMenu, AppCompatImageView messagesMenuButton,
        AppCompatImageView messagesMoreButton, TextView messagesNoSearchText,
        RecyclerView messagesRecyclerView, SwipeRefreshLayout messagesRefreshLayout,
        SearchView messagesSearchButton, CheckBox messagesSelectAllButton,
        ConstraintLayout messagesSelectAllContainer, TextView messagesSelectAllText,
        AppBarToolbar messagesToolbar, Barrier messagesToolbarBarrierLeft,
        Barrier messagesToolbarBarrierRight, ImageView messagesVoiceSearch,
        ProgressBar payloadProgressbar, Button storageBannerDismiss, TextView storageBannerHeader,
        ImageView storageBannerIcon, Button storageBannerUpdate, FrameLayout storageFullBanner,
        ImageView trancriptBannerIcon, TextView transcriptBannerHeader,
        ConstraintLayout transcriptionBanner, VectorMasterView vectorMaster,
        ViewFlipper vvmListFlipView) {
        // The superclass receives the local field count first, which sizes its observer slots
        // before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument is stored exactly as passed, with no null checks.
        this.audioLayoutDismissButton = audioLayoutDismissButton;
        this.bannerAction = bannerAction;
        this.bannerCard = bannerCard;
        this.bannerContainer = bannerContainer;
        this.bannerDismiss = bannerDismiss;
        this.bannerDismissAction = bannerDismissAction;
        this.bannerLogo = bannerLogo;
        this.bannerText = bannerText;
        this.bannerUpdate = bannerUpdate;
        this.emptyTextMessage = emptyTextMessage;
        this.emptyVMIcon = emptyVMIcon;
        this.flexLayout1 = flexLayout1;
        this.flexLayout2 = flexLayout2;
        this.inboxBanner = inboxBanner;
        this.inboxVmSyncProgressBarLayout = inboxVmSyncProgressBarLayout;
        this.messageSearchBackIcon = messageSearchBackIcon;
        this.messagesAudioButton = messagesAudioButton;
        this.messagesAudioLayout = messagesAudioLayout;
        this.messagesAudioSeekbar = messagesAudioSeekbar;
        this.messagesAudioSender = messagesAudioSender;
        this.messagesAudioSpeakerButton = messagesAudioSpeakerButton;
        this.messagesAudioTimestamp = messagesAudioTimestamp;
        this.messagesBarrier = messagesBarrier;
        this.messagesBottomBarrier = messagesBottomBarrier;
        this.messagesCancelButton = messagesCancelButton;
        this.messagesEditDeleteButton = messagesEditDeleteButton;
        this.messagesEditDeleteImage = messagesEditDeleteImage;
        this.messagesEditDeleteText = messagesEditDeleteText;
        this.messagesEditDownloadButton = messagesEditDownloadButton;
        this.messagesEditDownloadImage = messagesEditDownloadImage;
        this.messagesEditDownloadText = messagesEditDownloadText;
        this.messagesEditKebabButton = messagesEditKebabButton;
        this.messagesEditKebabImage = messagesEditKebabImage;
        this.messagesEditKebabText = messagesEditKebabText;
        this.messagesEditLayout = messagesEditLayout;
        this.messagesEditShareButton = messagesEditShareButton;
        this.messagesEditShareImage = messagesEditShareImage;
        this.messagesEditShareText = messagesEditShareText;
        this.messagesHeader = messagesHeader;
        this.messagesInternetError = messagesInternetError;
        this.messagesLayout = messagesLayout;
        this.messagesMainDrawerLayout = messagesMainDrawerLayout;
        this.messagesMainLeftMenu = messagesMainLeftMenu;
        this.messagesMainRightMenu = messagesMainRightMenu;
        this.messagesMenuButton = messagesMenuButton;
        this.messagesMoreButton = messagesMoreButton;
        this.messagesNoSearchText = messagesNoSearchText;
        this.messagesRecyclerView = messagesRecyclerView;
        this.messagesRefreshLayout = messagesRefreshLayout;
        this.messagesSearchButton = messagesSearchButton;
        this.messagesSelectAllButton = messagesSelectAllButton;
        this.messagesSelectAllContainer = messagesSelectAllContainer;
        this.messagesSelectAllText = messagesSelectAllText;
        this.messagesToolbar = messagesToolbar;
        this.messagesToolbarBarrierLeft = messagesToolbarBarrierLeft;
        this.messagesToolbarBarrierRight = messagesToolbarBarrierRight;
        this.messagesVoiceSearch = messagesVoiceSearch;
        this.payloadProgressbar = payloadProgressbar;
        this.storageBannerDismiss = storageBannerDismiss;
        this.storageBannerHeader = storageBannerHeader;
        this.storageBannerIcon = storageBannerIcon;
        this.storageBannerUpdate = storageBannerUpdate;
        this.storageFullBanner = storageFullBanner;
        this.trancriptBannerIcon = trancriptBannerIcon;
        this.transcriptBannerHeader = transcriptBannerHeader;
        this.transcriptionBanner = transcriptionBanner;
        this.vectorMaster = vectorMaster;
        this.vvmListFlipView = vvmListFlipView;
    }

    /**
     * Abstract, so this class never records or reacts to the model itself.
     */
    public abstract void setMediaPlayerViewModel(@Nullable MediaPlayerViewModel MediaPlayerViewModel);

    /**
     * Returns null until a model has been stored.
     */
    @Nullable
    public MediaPlayerViewModel getMediaPlayerViewModel() {
        return mMediaPlayerViewModel;
    }

    public abstract void setInboxViewModel(@Nullable InboxViewModel InboxViewModel);

    @Nullable
    public InboxViewModel getInboxViewModel() {
        return mInboxViewModel;
    }

    /**
     * Passes a null binding component to the deprecated four-argument overload.
     */
    @NonNull
    public static FragmentInboxMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * Chains to inflate(inflater, null), which inflates with a null parent and attachToRoot false.
     * The layout's root layout params are therefore not generated against a parent.
     */
    @NonNull
    public static FragmentInboxMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null);
    }


    /**
     * Kept for callers that pass a component object. inflateInternal inflates
     * R.layout.fragment_inbox_main and returns the binding typed through the explicit type
     * argument.
     */
    @NonNull
    @Deprecated
    public static FragmentInboxMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<FragmentInboxMainBinding>inflateInternal(inflater, R.layout.fragment_inbox_main, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentInboxMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as above, but always with a null parent and attachToRoot false.
        return androidx.databinding.ViewDataBinding.<FragmentInboxMainBinding>inflateInternal(inflater, R.layout.fragment_inbox_main, null, false, component);
    }

    /**
     * Binds an already inflated view with a null component.
     */
    public static FragmentInboxMainBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    public static FragmentInboxMainBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind is given R.layout.fragment_inbox_main as the expected layout. Its
        // result is cast down to this abstract type.
        return (FragmentInboxMainBinding)bind(component, view, R.layout.fragment_inbox_main);
    }
}
