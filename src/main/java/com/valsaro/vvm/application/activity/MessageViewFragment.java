package com.valsaro.vvm.application.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.vvm.application.Account;
import com.valsaro.vvm.application.ExternalLogger;
import com.valsaro.vvm.application.MessagingControllerListeners;
import com.valsaro.vvm.application.MessagingListener;
import com.valsaro.vvm.application.Preferences;
import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.SendersUpdateScheduler;
import com.valsaro.vvm.application.VVM;
import com.valsaro.vvm.application.VVMLog;
import com.valsaro.vvm.application.VVMSession;
import com.valsaro.vvm.application.activity.setup.PVMUpgradeActivity;
import com.valsaro.vvm.application.brands.BrandFeatures;
import com.valsaro.vvm.application.calleryd.CallerYDVisbilityController;
import com.valsaro.vvm.application.calleryd.CallerYd;
import com.valsaro.vvm.application.calleryd.CallerYdBeaconSender;
import com.valsaro.vvm.application.common.SelectableMovementMethod;
import com.valsaro.vvm.application.mail.Message;
import com.valsaro.vvm.application.mail.internet.MimeUtility;
import com.valsaro.vvm.application.proximity.ProximitySensor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageViewFragment extends Fragment {
    private static final String  TAG                         = "MessageViewFragment";

    private TextView             mDetailView;
    private TextView             mFirstNameView;
    private TextView             mLastNameView;

    private CustomQuickContactBadge mContactPhotoView;
    private TextView             mLongDateView;
    private TextView             mLongDateView2;
    /**
     * The message this fragment shows. Most lifecycle methods read it without a null check, so it
     * must be set before onCreateView, either by setMessageInfo or from the arguments in onCreate.
     */
    private MessageInfo          mMessageInfo;
    private MessageViewActivity  mActivity;
    private ImageView            mNewMsgDecoration;

    /**
     * Non-null from the moment showScreenLockDialog creates a dialog until hideScreenLockDialog
     * runs. This null check is what keeps a second dialog from being stacked on top of the first.
     */
    private Dialog               mScreenLockDialog;
    private MessageViewListener  mListener;
    /**
     * Created by attachPlayer only for messages that are not built-in. releasePlayer sets it back
     * to null, so every caller checks it before use.
     */
    private VoicemailsPlayer     mVoiceMailsPlayer            = null;
    private View                 mLockIconView;
    private View                 mFaxIconView;
    private View                 mMarkUnreadButton;
    private View                 mMessagePlayerView;
    private View                 mMessagePlayerSeparatorView;
    /**
     * Only createVoicemailMessageView creates this. Fax and built-in views leave it null, so every
     * callback and lifecycle method checks it first.
     */
    private ProximitySensor      mProximitySensor             = null;
    /**
     * Created in onCreate. It therefore posts to the looper of the thread that runs onCreate, and
     * the listener's read and unread updates run there. onStop clears anything still pending.
     */
    private Handler              actionsHandler;
    private Button               mEnableEciButton;
    /**
     * A String.format pattern with a single %06X slot for an int color. For example, 0x123456
     * gives <u><font color="#123456">. getHtmlColorFormat pairs it with FONT_COLOR_END_TAG, which
     * closes both the font and the underline.
     */
    private String               FONT_COLOR_BEGIN_TAG         = "<u><font color=\"#%06X\">";
    private static final String  FONT_COLOR_END_TAG           = "</font></u>";

    /**
     * Keeps the info in the field for immediate use and also as the "messageInfo" parcelable
     * argument. onCreate reads that argument back when the field is empty, which is the case after
     * the fragment has been recreated.
     */
    public void setMessageInfo(final MessageInfo info) {
        mMessageInfo = info;
        VVMLog.d(TAG, "setMessageInfo");
        final Bundle bundle = new Bundle();
        bundle.putParcelable("messageInfo", info);
        setArguments(bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 is the request code used by startECISettingActivity. A missing ENABLE_ECI_RESULT
        // extra reads as -1, so only an explicit result of 1 closes the activity.
        if (requestCode == 1234 && data != null) {
            final int result = data.getIntExtra("ENABLE_ECI_RESULT", -1);
            if (result == 1) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A sensor exists only when a voicemail view has been built, which means before the first
        // onCreateView this does nothing. The matching unregisterListener call is in onStop.
        if(mProximitySensor != null) {
            mProximitySensor.registerListener();
        }
    }

    public void onAttach(final Activity activity) {
        VVMLog.d(TAG, "OnAttach ");
        super.onAttach(activity);
        // The cast makes this fragment usable only inside MessageViewActivity. Any other host
        // activity throws ClassCastException here.
        mActivity = (MessageViewActivity) activity;
    };

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View fragment;
        super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so sender updates only reach the
        // fragment while its views exist for updateSender to fill.
        SendersUpdateScheduler.getInstance(mActivity).registerReceiver(mUpdateReceiver);
        // mMessageInfo must already be non-null here, because its fields are dereferenced right
        // away.
        VVMLog.d(TAG, "messageInfo: " + mMessageInfo.messageUid + " " + mMessageInfo.attachmentUri + " " + mMessageInfo.phoneNumber + " " + mMessageInfo.type);
        // Built-in messages are recognised by this fixed sender string in place of a phone number.
        // They are routed by attachment URI substrings instead of by message type.
        if ("Visual Voicemail".equals(mMessageInfo.phoneNumber)) {
            View messageView = null;
            if (mMessageInfo.attachmentUri.contains("trial-vm2t-congrats")) {
                messageView = createTrialCongratsMessageView(inflater, container);
            }else if (mMessageInfo.attachmentUri.contains("trial-vm2t-ending")) {
                    messageView = createTrialIsEndingMessageView(inflater, container);
            } else if (mMessageInfo.attachmentUri.contains("trial-vm2t-ended")) {
                messageView = createTrialEndedMessageView(inflater, container);
            } else if (mMessageInfo.attachmentUri.contains("welcome-upsell-multiline")) {
                messageView = createUpsellMessageView(inflater, container);
            } else if (mMessageInfo.attachmentUri.contains("welcome-")){
                if (CallerYDVisbilityController.isCallerYdEnabled() && !"MVNO".equals(BrandFeatures.getInstance().getBrandName())) { // Enable CallerYd is applicable on BRAND not MVNO
                    messageView = createLocalMessageViewWithEnableCYD(inflater, container);
                } else {
                    messageView = createLocalMessageView(inflater, container);
                }
            } else {
                messageView = createLocalMessageView(inflater, container);
            }
            if (messageView != null) {
                // No built-in message shows the player's button panel, whichever layout was
                // inflated.
                final View buttonPanel = messageView.findViewById(R.id.button_panel);
                if (buttonPanel != null) {
                    buttonPanel.setVisibility(View.GONE);
                }
            }
            // setUpMessageView does nothing on null, and null is what createUpsellMessageView
            // returns when its layout has no message_text view.
            setUpMessageView(messageView);
            fragment = messageView;
        } else {
            // Voice and fax views do their own setup. Voicemail calls setUpMessageView inside its
            // factory. The fax factory calls neither setUpMessageView nor attachPlayer, so
            // mMessagePlayerView stays null for faxes.
            if (mMessageInfo.type == MessageInfo.Type.VOICE_MESSAGE) {
                fragment = createVoicemailMessageView(inflater, container);
            } else if (mMessageInfo.type == MessageInfo.Type.FAX_MESSAGE) {
                fragment = createFaxMessageView(inflater, container);
            } else {
                VVMLog.e(TAG, "Can't load voicemail. Unsupported type: " + mMessageInfo.type);
                // For an unsupported type the fragment has no view at all; only the failure is
                // logged.
                fragment = null;
            }
        }

        ((MessageViewActivity) getActivity()).setUpMessageViewActionBar();
        return fragment;
    }

    /**
     * When a sender update arrives, the sender is reloaded from the current getMessageInfo, so the
     * name, detail and photo views are refreshed in place.
     */
    private SendersUpdateScheduler.SendersUpdateReceiver mUpdateReceiver = new SendersUpdateScheduler.SendersUpdateReceiver() {
        @Override
        public void updateHappened() {
            updateSender(getMessageInfo());
        }
    };

    public void onDestroyView() {
        VVMLog.d(TAG, "OnDestroyView " + mMessageInfo.messageUid);
        SendersUpdateScheduler.getInstance(mActivity).unregisterReceiver(mUpdateReceiver);
        // The proximity dialog is closed before the views go away, so it cannot outlive the screen
        // it covers.
        hideScreenLockDialog();
        super.onDestroyView();
    }

    public void onDetach() {
        super.onDetach();
        VVMLog.d(TAG, "OnDetach " + mMessageInfo.messageUid);
    }

    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        VVMLog.d(TAG, "OnHiddenChanged " + mMessageInfo.messageUid + " hidden "+hidden);
    }

    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Pauses only when the fragment's menu becomes hidden and the player is actually playing.
        // Making it visible again does not resume playback.
        if(!menuVisible && (mVoiceMailsPlayer != null && mVoiceMailsPlayer.isPlaying())){
            mVoiceMailsPlayer.pause();
        }
    }

    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Whenever the fragment stops being user-visible, this calls softStop on any player,
        // whether or not it is playing.
        if(!visible && mVoiceMailsPlayer != null){
            mVoiceMailsPlayer.softStop();
        }
    }

    private void hideScreenLockDialog() {
        VVMLog.d(TAG, "Hiding dialog. mScreenLockDialog "
                + (mScreenLockDialog == null ? "null" : "is showing = " + mScreenLockDialog.isShowing()));
        // The dismiss is skipped for a dialog that is not showing, but the field is still cleared
        // below, so the next showScreenLockDialog can create a new one.
        if (mScreenLockDialog != null && mScreenLockDialog.isShowing()) {
            VVMLog.d(TAG, "Dismiss block dialog");
            mScreenLockDialog.dismiss();
        }
        mScreenLockDialog = null;
    }

    private void showScreenLockDialog() {
        VVMLog.d(TAG, "Create dialog to block keys");
        // This guard stops repeated sensorActivated callbacks from stacking more than one dialog.
        if (mScreenLockDialog != null) {
            VVMLog.e(TAG, "mPlaybackInProximityDialog not null, skipping!");
            return;
        }
        mScreenLockDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final WindowManager.LayoutParams layoutParams = mScreenLockDialog.getWindow().getAttributes();
        // Sets the window's screen brightness to 0.01 out of 1.0 while the dialog is up, and the
        // match_parent size set below makes it cover the whole screen.
        layoutParams.screenBrightness = 0.01f;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        mScreenLockDialog.getWindow().setAttributes(layoutParams);
        mScreenLockDialog.setOwnerActivity(getActivity());
        // Because it cannot be cancelled, the back key does not dismiss it. Only
        // hideScreenLockDialog, called from sensorDeactivated or onDestroyView, takes it down.
        mScreenLockDialog.setCancelable(false);
        mScreenLockDialog.show();
        VVMLog.d(TAG, "Dialog shown");
    }

    private View createLocalMessageView(final LayoutInflater inflater, final ViewGroup container) {
        VVMLog.d(TAG, "createLocalMessageView");
        final View view = inflater.inflate(R.layout.message_view, container, false);
        // The false argument means no suffix text is appended after transcribed text.
        loadTextView(view, mMessageInfo, false);
        return view;
    }

    private View createLocalMessageViewWithEnableCYD(final LayoutInflater inflater, final ViewGroup container) {
        VVMLog.d(TAG, "createLocalMessageViewWithEnableCYD");
        final View view = inflater.inflate(R.layout.message_view_cyd, container, false);
        // Only this layout has the enable button. setupECIButton checks for null because onResume
        // calls it for every view type.
        mEnableEciButton = (Button)view.findViewById(R.id.enable_eci_button);
        setupECIButton();
        loadTextView(view, mMessageInfo, true);
        // Sends beacon id 260 with a second argument of 0 when this view is built; the button's
        // click handler sends the same id with 1.
        CallerYdBeaconSender.send(260,0, getContext());
        return view;
    }


    private void setupECIButton(){
        if(mEnableEciButton != null) {
            mEnableEciButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CallerYdBeaconSender.send(260,1, getContext());
                    startECISettingActivity();
                }
            });
            // The button is shown only while the feature is available and the CallerYd instance
            // reports itself disabled. onResume runs this again, so coming back from the settings
            // screen updates it.
            if (CallerYDVisbilityController.isCallerYdEnabled()
                    && !CallerYd.getInstance(getActivity()).isEnabled()) {
                mEnableEciButton.setVisibility(View.VISIBLE);
            } else {
                mEnableEciButton.setVisibility(View.GONE);
            }
            handleOverlayPermissionChanges();
        }
    }

    private void handleOverlayPermissionChanges() {
        if(!CallerYDVisbilityController.isCallerYdEnabled()) {
            return;
        }
        // When the overlay permission has changed, listeners are notified and then the new state
        // is saved, so the next check compares against that state and does not report the same
        // change twice.
        if(CallerYd.getInstance(getContext()).didOverlayPermissionChanged()) {
            CallerYd.getInstance(getContext()).notifyOverlayPermissionChanged();
            CallerYd.getInstance(getContext()).persistOverlayPermissionState();
        }
        // When this call returns SUCCESS, the callback shows the enable button again. Other
        // results leave the visibility set earlier in setupECIButton unchanged.
        CallerYd.getInstance(getContext()).silentlyDisableCallerYDIfOverlayPermissionDisabled(new CallerYd.Listener() {
            @Override
            public void onResult(CallerYd.Result result) {
                if (result == CallerYd.Result.SUCCESS) {
                    mEnableEciButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void startECISettingActivity(){
        Intent intent = new Intent(getActivity(),ECISettingActivity.class);
        // The result comes back to onActivityResult with request code 1234.
        startActivityForResult(intent,1234);
    }

    private View createVoicemailMessageView(final LayoutInflater inflater, final ViewGroup container) {
        VVMLog.d(TAG, "createVoicemailMessageView");

        final View view = inflater.inflate(R.layout.message_view, container, false);
        loadTextView(view, mMessageInfo, false);
        // setUpMessageView must come before checkAutoPlay, because it finds mMessagePlayerView and
        // attaches the player whose play button checkAutoPlay clicks. The sensor is created last;
        // until then the player callbacks find it null and do nothing.
        setUpMessageView(view);
        checkAutoPlay();
        initProximitySensor();
        return view;
    }

    private View createFaxMessageView(final LayoutInflater inflater, final ViewGroup container) {

        VVMLog.d(TAG, "createVoicemailMessageView");
        final View view = inflater.inflate(R.layout.message_view_fax, container, false);
        if(view!=null) {
            // Fax views never go through setUpMessageView, so loadFaxInfoView does all of their
            // header, icon and button setup.
            loadFaxInfoView(view,mMessageInfo);
            TextView textView = (TextView) view.findViewById(R.id.message_text);
            textView.setTypeface(VVM.getRobotoLightTypeface(getActivity()));
            // Clears any click listener on the fax text.
            textView.setOnClickListener(null);
        }
        return view;
    }

    private View createTrialCongratsMessageView(final LayoutInflater inflater, final ViewGroup container) {
        VVMLog.d(TAG, "createTrialCongratsMessageView");
        final View view = inflater.inflate(R.layout.message_view_trial_congrats, container, false);
        TextView textView = (TextView) view.findViewById(R.id.message_text);
        // The trial layouts show info.text as it is, without MIME decoding or quote marks, and
        // then only phone numbers are linkified.
        textView.setText(mMessageInfo.text);
        textView.setTypeface(VVM.getRobotoLightTypeface(getActivity()));
        ReportLinkify.addLinks(textView, Linkify.PHONE_NUMBERS);
        Preferences preferences = Preferences.getPreferences(textView.getContext().getApplicationContext());
        // The tappable upgrade text is wired only for users who have not yet paid.
        if( !preferences.isPremiumPaidUser()) {
            setUpVoicemailToTextLink(view);
        }
        return view;
    }

    private View createTrialIsEndingMessageView(final LayoutInflater inflater, final ViewGroup container) {
        VVMLog.d(TAG, "createTrialIsEndingMessageView");
        final View view = inflater.inflate(R.layout.message_view_trial_ending, container, false);
        TextView textView = (TextView) view.findViewById(R.id.message_text);
        textView.setText(mMessageInfo.text);
        textView.setTypeface(VVM.getRobotoLightTypeface(getActivity()));
        ReportLinkify.addLinks(textView, Linkify.PHONE_NUMBERS);

        // Both subscribe handlers start the upgrade activity from the application context with the
        // UPGRADE extra set to true, then log an analytics event naming the message it came from.
        Button btnSubscribe =  (Button)view.findViewById(R.id.subscribe_button);
        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Context context=view.getContext();
                final Intent ret = new Intent(context.getApplicationContext(), PVMUpgradeActivity.class);
                ret.putExtra("com.valsaro.vvm.intent.extra.UPGRADE", true);
                context.startActivity(ret);

                //Report analytics on click of "Subscribe" button
                VVMLog.d("VVM_Analytics", "MessageViewFragment.java: reportEvent Clicked Subscribe from 1st reminder");
                ExternalLogger.logEvent("Clicked Subscribe from 1st reminder");
            }
        });
        Preferences preferences = Preferences.getPreferences(btnSubscribe.getContext().getApplicationContext());
        // Paid users see the subscribe button disabled and get no upgrade-text touch handling.
        // Everyone else gets the upgrade text wired below.
        if( preferences.isPremiumPaidUser()) {
            btnSubscribe.setEnabled(false);

        }
        else
        {
            setUpVoicemailToTextLink(view);
        }

        return view;
    }

    private View createTrialEndedMessageView(final LayoutInflater inflater, final ViewGroup container) {
        VVMLog.d(TAG, "createTrialEndedMessageView");
        final View view = inflater.inflate(R.layout.message_view_trial_ended, container, false);
        TextView textView = (TextView) view.findViewById(R.id.message_text);
        textView.setText(mMessageInfo.text);
        textView.setTypeface(VVM.getRobotoLightTypeface(getActivity()));
        ReportLinkify.addLinks(textView, Linkify.PHONE_NUMBERS);

        Button btnSubscribe =  (Button)view.findViewById(R.id.subscribe_button);
        btnSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Context context=view.getContext();
                    final Intent ret = new Intent(context.getApplicationContext(), PVMUpgradeActivity.class);
                    ret.putExtra("com.valsaro.vvm.intent.extra.UPGRADE", true);
                    context.startActivity(ret);
                    //Report analytics on click of "Subscribe" button
                    VVMLog.d("VVM_Analytics", "MessageViewFragment.java: reportEvent Clicked Subscribe from expired reminder");
                    ExternalLogger.logEvent("Clicked Subscribe from expired reminder");
                    }
        });

        Preferences preferences = Preferences.getPreferences(btnSubscribe.getContext().getApplicationContext());
        if( preferences.isPremiumPaidUser()) {
            btnSubscribe.setEnabled(false);

        }
        else
        {
            setUpVoicemailToTextLink(view);
        }

        return view;
    }

    private View createUpsellMessageView(final LayoutInflater inflater, final ViewGroup container) {
        VVMLog.d(TAG, "createUpsellMessageView");
        final View view = inflater.inflate(R.layout.message_view, container, false);
        TextView textView = (TextView) view.findViewById(R.id.message_text);
        // Returning null here is handled by onCreateView, which then passes null to
        // setUpMessageView.
        if (textView == null) {
            return null;
        } else {
            textView.setTypeface(VVM.getRobotoLightTypeface(getActivity()));
            textView.setOnClickListener(null);
            textView.setLinkTextColor(getResources().getColor(R.color.tmus_magenta));
            // The upsell text is HTML from a string resource, so its markup becomes spans. The
            // link color set just above applies to any links in it.
            textView.setText(Html.fromHtml(getString(R.string.initial_voicemail_upsell_message)));
        }
        return view;
    }

    public void onCreate(final Bundle savedInstanceState) {
        VVMLog.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        VVMLog.d(TAG, "onCreate " + (mMessageInfo != null ? "" + mMessageInfo.messageUid : "null"));
        // When the system recreates the fragment, setMessageInfo is not called again, so the info
        // comes back from the arguments it stored.
        if (mMessageInfo == null) {
            final Bundle bundle = getArguments();
            Parcelable info = bundle.getParcelable("messageInfo");
            if (info != null) {
                mMessageInfo = (MessageInfo) info;
            }
        }
        // Registered here and removed in onDestroy, so read, unread and delete events reach this
        // fragment for its whole life, even while it has no view.
        mListener = new MessageViewListener();
        MessagingControllerListeners.addListener(mListener);
        actionsHandler = new Handler();
    }

    /**
     * Several message fragments can exist at once. This returns true only when the activity's
     * current message id equals this fragment's uid; a null current id returns false.
     */
    private boolean checkIfCurrent() {
        String mid = ((MessageViewActivity) getActivity()).getCurrentMessageId();
        if (mid != null) {
            return mid.equals(mMessageInfo.messageUid);
        } else {
            return false;
        }
    }

    private void setUpMessageView(final View view) {
        if (view != null) {
            // These lookups must happen before loadInfoView, which reads mMessagePlayerView for
            // the mark-unread and player text views, and before attachPlayer.
            mMessagePlayerView = view.findViewById(R.id.message_player);
            mMessagePlayerSeparatorView = view.findViewById(R.id.player_separator);
            mLockIconView = view.findViewById(R.id.lock_icon);
            mFaxIconView = view.findViewById(R.id.fax_icon);
            if(mFaxIconView != null) {
                // The fax icon is hidden in every view built here; loadFaxInfoView is the one that
                // shows it.
                mFaxIconView.setVisibility(View.GONE);
            }
            loadInfoView(view, mMessageInfo);
            attachPlayer();
        }
    }

    private void initProximitySensor() {
        VVMLog.d(TAG, "initProximitySensor()");
        mProximitySensor = new ProximitySensor(getActivity(), new ProximitySensor.Callback() {
            @Override
            public void sensorActivated() {
                VVMLog.d(TAG, "ProximitySensor activated");
                if (mProximitySensor != null && mProximitySensor.isEnabled()) {
                    showScreenLockDialog();
                }
            }
            @Override
            public void sensorDeactivated() {
                VVMLog.d(TAG, "ProximitySensor deactivated");
                hideScreenLockDialog();
            }
        });
    }

    /**
     * Fills the header from the message. Unread messages get bold text and the new-message
     * decoration, and locked messages get the lock icon. Built-in messages get a fixed image and
     * name, while other messages get their sender through updateSender.
     */
    private void loadInfoView(final View view, final MessageInfo info) {
        mDetailView = (TextView) view.findViewById(R.id.detail);
        mFirstNameView = (TextView) view.findViewById(R.id.first_name);
        mLastNameView = (TextView) view.findViewById(R.id.last_name);
        mContactPhotoView = (CustomQuickContactBadge) view.findViewById(R.id.photo);
        final View lockIconView = view.findViewById(R.id.lock_icon);
        mNewMsgDecoration = (ImageView) view.findViewById(R.id.newDecoration);

        mFirstNameView.setSingleLine();
        mLastNameView.setSingleLine();
        mFirstNameView.setTypeface(info.unread ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mLastNameView.setTypeface(info.unread ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mDetailView.setTypeface(info.unread ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        final RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) mDetailView.getLayoutParams();
        // At a font scale of 1.0 or less, the detail text is bottom-aligned with the new-message
        // decoration. At larger scales, passing 0 removes that rule so the taller text can grow.
        if (getScale() <= 1.0f) {
            rParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.newDecoration);
        } else {
            rParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
        }

        mLongDateView = (TextView) view.findViewById(R.id.tstamp);
        if (mLongDateView != null) {
            mLongDateView.setTypeface(info.unread ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mLongDateView.setText(FormatUtil.formatDateStringInSMV(info.date, 10L, mActivity));
            // Below API 17 the date view gets a bare non-breaking space as its content
            // description; from API 17 on it gets the long date form.
            if (android.os.Build.VERSION.SDK_INT < 17) {
                mLongDateView.setContentDescription("\u00A0");
            } else {
                mLongDateView.setContentDescription(FormatUtil.formatLongDateStringInSMV(info.date, 10L, mActivity));
            }
        }
        mLongDateView2 = (TextView) view.findViewById(R.id.tstamp2);
        if (mLongDateView2 != null) {
            mLongDateView2.setTypeface(info.unread ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mLongDateView2.setText(FormatUtil.formatTimeStringInSMV(info.date, 10L, mActivity));
            mLongDateView2.setContentDescription("\u00A0");
        }
        if (mNewMsgDecoration != null) {
            mNewMsgDecoration.setVisibility(info.unread ? View.VISIBLE : View.INVISIBLE);
        }
        // Unlike the other lookups, this one is not null-checked, so every layout that reaches
        // here must contain lock_icon.
        lockIconView.setVisibility(info.locked ? View.VISIBLE : View.GONE);

        // For built-in messages the method returns right after filling the fixed header. No
        // mark-unread wiring, contact lookup or content descriptions below run for them.
        if ("Visual Voicemail".equals(info.phoneNumber)) {
            // Special treatment for welcome voicemail
            VVMLog.d(TAG, "Welcome voicemail, special treatment");
            mContactPhotoView.setImageResource(R.drawable.tmo_intro_image);
            mContactPhotoView.assignContactUri(null);
            mContactPhotoView.setContentDescription(getResources().getString(R.string.add_or_edit_contact));
            mFirstNameView.setText(info.phoneNumber);
            mLastNameView.setText(" ");
            if (android.os.Build.VERSION.SDK_INT < 17) {
                mFirstNameView.setContentDescription("\u00A0");
                mLastNameView.setContentDescription("\u00A0");
            }
            mDetailView.setVisibility(View.INVISIBLE);
            return;
        } else {
            // This needs the mMessagePlayerView that setUpMessageView found first. Voicemail views
            // always reach here through setUpMessageView.
            mMarkUnreadButton = mMessagePlayerView.findViewById(R.id.markUnreadButton);
            if(mMarkUnreadButton != null) {
                mMarkUnreadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button stays disabled after a tap. onMarkMessageAsRead enables it
                        // again and onMarkMessageAsUnread disables it, so its state follows the
                        // read flag reported by the listener.
                        mMarkUnreadButton.setEnabled(false);
                        VoicemailsUtility.markMessageUnread(mActivity.getApplicationContext(), mMessageInfo);
                    }
                });
            }

            // updateSender returns true when the contact could not be loaded or the views are
            // missing. In that case the content descriptions below are left as they are.
            if (updateSender(info)) {
                return;
            }

            View callTextView = mMessagePlayerView.findViewById(R.id.call_text_view);
            View sendTextView = mMessagePlayerView.findViewById(R.id.send_text_view);
            View markUnreadTextView = mMessagePlayerView.findViewById(R.id.mark_unread_text_view);

            // Below API 17 the labels are blanked with a non-breaking space. From API 17 on, the
            // player's text labels get descriptions from string resources.
            if (android.os.Build.VERSION.SDK_INT < 17) {
                mFirstNameView.setContentDescription("\u00A0");
                mLastNameView.setContentDescription("\u00A0");
                mDetailView.setContentDescription("\u00A0");
                if (callTextView != null) {
                    callTextView.setContentDescription("\u00A0");
                }
                if (sendTextView != null) {
                    sendTextView.setContentDescription("\u00A0");
                }
                if (markUnreadTextView != null) {
                    markUnreadTextView.setContentDescription("\u00A0");
                }
            } else {
                if (callTextView != null) {
                    callTextView.setContentDescription(getString(R.string.player_call_description));
                }
                if (sendTextView != null) {
                    sendTextView.setContentDescription(getString(R.string.player_send_description));
                }
                if (markUnreadTextView != null) {
                    markUnreadTextView.setContentDescription(getString(R.string.player_mark_unread_description));
                }
            }

        }
    }

    /**
     * Does the same header work as loadInfoView for a fax layout, but also shows the fax icon and
     * positions it, and sets up the fax action buttons. It has no built-in message case and no
     * player.
     */
    private void loadFaxInfoView(final View view, final MessageInfo info) {
        mDetailView = (TextView) view.findViewById(R.id.detail);
        mFirstNameView = (TextView) view.findViewById(R.id.first_name);
        mLastNameView = (TextView) view.findViewById(R.id.last_name);
        mContactPhotoView = (CustomQuickContactBadge) view.findViewById(R.id.photo);
        mLockIconView = view.findViewById(R.id.lock_icon);
        mFaxIconView = view.findViewById(R.id.fax_icon);
        if(mFaxIconView != null) {
            mFaxIconView.setVisibility(View.VISIBLE);
        }
        mNewMsgDecoration = (ImageView) view.findViewById(R.id.newDecoration);

        mFirstNameView.setSingleLine();
        mLastNameView.setSingleLine();
        mFirstNameView.setTypeface(info.unread ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mLastNameView.setTypeface(info.unread ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mDetailView.setTypeface(info.unread ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        mLongDateView = (TextView) view.findViewById(R.id.tstamp);
        if (mLongDateView != null) {
            mLongDateView.setTypeface(info.unread ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // The date is formatted here the same way loadInfoView formats it for voicemails.
            mLongDateView.setText(FormatUtil.formatDateStringInSMV(info.date, 10L, mActivity));
            if (android.os.Build.VERSION.SDK_INT < 17) {
                mLongDateView.setContentDescription("\u00A0");
            } else {
                mLongDateView.setContentDescription(FormatUtil.formatLongDateStringInSMV(info.date, 10L, mActivity));
            }
        }
        mLongDateView2 = (TextView) view.findViewById(R.id.tstamp2);
        if (mLongDateView2 != null) {
            mLongDateView2.setTypeface(info.unread ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mLongDateView2.setText(FormatUtil.formatTimeStringInSMV(info.date, 10L, mActivity));
            mLongDateView2.setContentDescription("\u00A0");
        }
        if (mNewMsgDecoration != null) {
            mNewMsgDecoration.setVisibility(info.unread ? View.VISIBLE : View.INVISIBLE);
        }

        //default setting for lockicon
        mLockIconView.setVisibility(info.locked ? View.VISIBLE : View.GONE);

        //need to add lock icon before fax icon
        setFaxIconViewParams(info);

        // If the sender cannot be loaded, the fax buttons below keep their layout defaults and get
        // no listeners or descriptions.
        if (updateSender(info)) {
            return;
        }

        View forwardButton = view.findViewById(R.id.fax_forward);
        View shareButton = view.findViewById(R.id.fax_share);
        View saveButton = view.findViewById(R.id.fax_save);

        // The forward, share and save buttons get listeners that do nothing, and their container
        // is made invisible just below.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // no action
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // no action
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // no action
            }
        });
        // INVISIBLE hides these views but keeps their space in the layout, so the header above
        // does not move.
        view.findViewById(R.id.fax_action_buttons).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.fax_forwarded_info).setVisibility(View.INVISIBLE);


        // Below API 17 the header views and fax buttons are blanked. From API 17 on, only the
        // three buttons get real descriptions.
        if (android.os.Build.VERSION.SDK_INT < 17) {
            mFirstNameView.setContentDescription("\u00A0");
            mLastNameView.setContentDescription("\u00A0");
            mDetailView.setContentDescription("\u00A0");
            forwardButton.setContentDescription("\u00A0");
            shareButton.setContentDescription("\u00A0");
            saveButton.setContentDescription("\u00A0");
        } else {
            forwardButton.setContentDescription(getString(R.string.fax_forward_content_description));
            shareButton.setContentDescription(getString(R.string.fax_share_content_description));
            saveButton.setContentDescription(getString(R.string.fax_save_content_description));
        }
    }

    /**
     * Places the fax icon in the header's top row. When the message is locked, the icon sits to
     * the left of the lock icon. When it is not locked, the icon is pinned to the parent's right
     * edge.
     */
    private void setFaxIconViewParams(MessageInfo info) {
        if(mFaxIconView==null)
            return;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFaxIconView.getLayoutParams();
        if(info.locked) {
            // addRule with 0 removes a rule. The two rules are always swapped as a pair so that
            // both never apply at the same time.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);  //remove rule
            params.addRule(RelativeLayout.LEFT_OF, R.id.lock_icon);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.LEFT_OF, 0);
        }
        // Setting the params again makes the view lay itself out with the changed rules.
        // setLockState depends on this when the lock flag changes after the view is built.
        mFaxIconView.setLayoutParams(params);
    }

    /**
     * Makes the message_text_extra view behave like a link by hand. Press dims it, release opens
     * the upgrade screen and restores the color, and cancel restores the color.
     */
    private void setUpVoicemailToTextLink(View view) {
        TextView textView = null;
        if (view != null) {
            textView = (TextView) view.findViewById(R.id.message_text_extra);
        }
        if (textView != null) {
            textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    boolean ret = false;
                    // Returning true on ACTION_DOWN is what lets this listener receive the
                    // matching ACTION_UP and ACTION_CANCEL. For any other action it returns false.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // For paid users the press only clears the click listener and does not
                            // dim the text. The release below still runs for them.
                            if( Preferences.getPreferences(view.getContext().getApplicationContext()).isPremiumPaidUser()) {
                                    view.setOnClickListener(null);
                            }
                            else {
                                ((TextView) view).setTextColor(getResources().getColor(R.color.tmus_magenta_alpha_50));
                            }
                            ret = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            // The analytics event is chosen by the same attachment substrings that
                            // picked the layout. A URI matching none of them opens the upgrade
                            // screen without logging.
                            if (mMessageInfo.attachmentUri.contains("trial-vm2t-congrats"))
                            {
                                VVMLog.d("VVM_Analytics", "MessageViewFragment.java: reportEvent Clicked Subscribe from trial start message");
                                ExternalLogger.logEvent("Clicked Subscribe from trial start message");
                            }
                            else if (mMessageInfo.attachmentUri.contains("trial-vm2t-ending"))
                            {
                                VVMLog.d("VVM_Analytics", "MessageViewFragment.java: reportEvent Clicked Subscribe from 1st reminder");
                                ExternalLogger.logEvent("Clicked Subscribe from 1st reminder");
                            }
                            else if (mMessageInfo.attachmentUri.contains("trial-vm2t-ended"))
                            {
                                VVMLog.d("VVM_Analytics", "MessageViewFragment.java: reportEvent Clicked Subscribe from expired reminder");
                                ExternalLogger.logEvent("Clicked Subscribe from expired reminder");
                            }

                            final Intent intent = new Intent(getActivity().getApplicationContext(), PVMUpgradeActivity.class);
                            startActivity(intent);
                            ((TextView) view).setTextColor(getResources().getColor(R.color.tmus_magenta));
                            ret = true;
                            break;
                        case MotionEvent.ACTION_CANCEL:
                                ((TextView) view).setTextColor(getResources().getColor(R.color.tmus_magenta));
                            ret = true;
                            break;
                    }
                    return ret;
                }
            });
        }
    }

    /**
     * Loads the contact for the message's number and fills the photo, name and detail views. It
     * returns false for built-in messages and after a successful fill. It returns true when
     * contacts are unavailable, the lookup returns null, or either view is missing.
     */
    private boolean updateSender(final MessageInfo info) {
        if ("Visual Voicemail".equals(info.phoneNumber)) {
            return false;
        }
        ContactUtility cu = ContactUtility.getInstance();
        if (cu == null) {
            return true;
        }
        final ContactUtility.ContactInfo contactInfo = cu.loadContactInfo(mActivity, info.phoneNumber);
        if (contactInfo == null) {
            return true;
        }
        if ((mContactPhotoView != null) && (mDetailView != null)) {
            // An unknown number gets no contact URI on the badge. A known number is bound to its
            // phone number below, which lets the badge open an existing contact or create a new
            // one.
            if (ContactUtility.isUnknown(info.phoneNumber)) {
                mContactPhotoView.assignContactUri(null);
                mContactPhotoView.setContentDescription(getResources().getString(R.string.add_or_edit_contact));
            } else {
                mContactPhotoView.setClickable(true);
                // The listener returns false, so the badge's own touch handling still runs. On
                // release it only logs an analytics event, and only when the number is not already
                // a saved contact.
                mContactPhotoView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP)
                        {

                            if(!contactInfo.isExistingContact())
                            {
                                VVMLog.d("VVM_Analytics", "MessageViewFragment.java: reportEvent Create new contact");
                                ExternalLogger.logEvent("Create new contact");
                            }
                        }
                        return false;
                    }
                });
                mContactPhotoView.assignContactFromPhone(info.phoneNumber, true);
                mContactPhotoView.setContentDescription(getResources().getString(R.string.add_or_edit_contact));
            }
            setName(contactInfo, mFirstNameView, mLastNameView);
            mDetailView.setText(MsisdnUtility.getSingleMessageViewMsisdnFormatted(contactInfo, mActivity.getApplicationContext()));
            // With no display name, the grey placeholder is used and no photo lookup is done.
            // setName has already put the unknown-number strings in place.
            if (TextUtils.isEmpty(contactInfo.mDisplayName)) {
                mContactPhotoView.setImageDrawable(getResources().getDrawable(R.drawable.contact_icon_grey));
                return false;
            }
            // The image cache is checked first. The photo is loaded through ContactUtility only
            // when the cache has no entry for this contact id.
            Bitmap contactPhoto = ImageCache.getImage(contactInfo.mId);
            if (contactPhoto == null) {
                try {
                    contactPhoto = cu.loadContactPhoto(mActivity, contactInfo.mId);
                } catch (final OutOfMemoryError ooME) {
                    VVMLog.d(TAG, "Not enough memory for the photo!", ooME);
                    contactPhoto = null;
                }
            }
            if (contactPhoto != null) {
                mContactPhotoView.setImageBitmap(contactPhoto);
            } else {
                mContactPhotoView.setImageDrawable(getResources().getDrawable(R.drawable.contact_icon_grey));
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns false when the layout has no player view. Otherwise it returns true, either after
     * hiding the player for a built-in message or after creating a new player.
     */
    public boolean attachPlayer() {
        VVMLog.d(TAG, "attach player");
        if (mMessagePlayerView != null) {
            VVMLog.d(TAG, "message uri: "+mMessageInfo.attachmentUri);
            View messagePlayerButtonView = mMessagePlayerView.findViewById(R.id.playPauseButton);
            // Resets the played flag that isPlayed reads back from this button's tag.
            messagePlayerButtonView.setTag(R.id.isPlayed, false);
            // Any previous player is released before a new one is created, so one fragment never
            // holds two players.
            releasePlayer();
            if ("Visual Voicemail".equals(mMessageInfo.phoneNumber)){
                mMessagePlayerView.setVisibility(View.GONE);
                mMessagePlayerSeparatorView.setVisibility(View.GONE);
            } else {
                mVoiceMailsPlayer = new VoicemailsPlayer(mActivity, mMessageInfo, mMessagePlayerView);
                mMessagePlayerView.setVisibility(View.VISIBLE);
                mVoiceMailsPlayer.setVoicemailsPlayerListener(new VoicemailsPlayer.VoicemailsPlayerListener() {
                    @Override
                    public void onPlayStart() {
                        // The sensor is enabled only while audio is playing. Stop, pause,
                        // completion and failure all disable it, so the screen-lock dialog can
                        // only appear during playback.
                        if (mProximitySensor != null) {
                            mProximitySensor.enable();
                        }
                    }

                    @Override
                    public void onPlayStop() {
                        if (mProximitySensor != null) {
                            mProximitySensor.disable();
                        }
                    }

                    @Override
                    public void onPlayPause() {
                        if (mProximitySensor != null) {
                            mProximitySensor.disable();
                        }
                    }

                    @Override
                    public void onPlayCompleted() {
                        if (mProximitySensor != null) {
                            mProximitySensor.disable();
                        }
                    }

                    @Override
                    public void onPlayFailed() {
                        if (mProximitySensor != null) {
                            mProximitySensor.disable();
                        }
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * Sets the main message text. Transcribed text is MIME-decoded, wrapped in quote images,
     * rewrapped by checkSpannedText and linkified for phone numbers. Without a transcription,
     * subscribers see info.text as it is and non-subscribers may see the upsell header instead.
     */
    private void loadTextView(final View view, final MessageInfo info, boolean needCydSuffix) {
        final TextView textView = (TextView) view.findViewById(R.id.message_text);
        textView.setTypeface(VVM.getRobotoLightTypeface(getActivity()));
        Preferences preferences = Preferences.getPreferences(getActivity());
        textView.setOnClickListener(null);
        if (preferences.isPVMSubscribed()) {
            if (info.transcribedTextAvailable) {
                if (needCydSuffix) {
                    // The suffix is appended inside the closing quote and drawn at 80% size by the
                    // two-argument getTextWithQuotes.
                    textView.setText(getTextWithQuotes(MimeUtility.decode(info.text),
                            getString(R.string.initial_voicemail_text_cyd_suffix)));
                } else {
                    textView.setText(getTextWithQuotes(MimeUtility.decode(info.text)));
                }
                // checkSpannedText only adds a one-shot layout listener. The rewrap happens after
                // the first layout pass, which comes after this linkify call.
                checkSpannedText(textView);
                ReportLinkify.addLinks(textView, Linkify.PHONE_NUMBERS);
            } else {
                textView.setText(info.text);
            }

        } else {
            // For non-subscribers with no transcription and upsell turned off, neither branch sets
            // the text, so the layout's own text stays.
            boolean upsell = preferences.showUpsellMessage();
            VVMLog.d(TAG, "Should show upsell? "+upsell);
            if (info.transcribedTextAvailable) {
                if (needCydSuffix) {
                    textView.setText(getTextWithQuotes(MimeUtility.decode(info.text),
                            getString(R.string.initial_voicemail_text_cyd_suffix)));
                } else {
                    textView.setText(getTextWithQuotes(MimeUtility.decode(info.text)));
                }
                checkSpannedText(textView);
                ReportLinkify.addLinks(textView, Linkify.PHONE_NUMBERS);
            } else if (upsell) {
                // The header string is picked by trial state. It must be a format string taking
                // the begin and end color tags as its two arguments.
                String upSellHeaderText = getString(
                        preferences.isUserInTrial() ? R.string.pvm_upsell_header_message_with_promo
                                : R.string.pvm_upsell_header_message_no_promo);
                // The movement method is only set when the brand turns it on.
                if(BrandFeatures.getInstance().useMovementMethod()) {
                    textView.setMovementMethod(SelectableMovementMethod.getInstance());
                }
                textView.setText(getHtmlColorFormat(upSellHeaderText));
                // Tapping the upsell text fires a VIEW intent for a custom subscribe URI through
                // the activity. What handles that intent is decided by the system, not by this
                // class.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri
                                .parse("com.elvalin.service.vvm.subscribe://android.intent.action.VIEW/upsell"));
                        mActivity.startActivity(intent);
                    }
                });
            }
        }
        // The text view is registered for a context menu in every branch, including when its text
        // was left unchanged.
        registerForContextMenu(textView);
        return;
    }

    private CharSequence getHtmlColorFormat(String upSellHeaderText) {
        // Masking with 0xffffff drops the alpha byte, so %06X always prints exactly six hex
        // digits. For example, 0xFF123456 becomes "123456".
        String beginColorTag = String.format(FONT_COLOR_BEGIN_TAG, getResources().getColor(R.color.pvm_upsell_link_color) & 0xffffff);
        VVMLog.d("COLOUR2", beginColorTag);
        // The resource string's two format slots receive the begin and end tags. Html.fromHtml
        // then turns the tagged part into an underlined, colored span.
        return Html.fromHtml(String.format(upSellHeaderText, beginColorTag, FONT_COLOR_END_TAG));

    }

    /**
     * Wraps text plus suffix in quotes and shrinks only the suffix. For example, with text "Hi"
     * and suffix "ab", the full string is four spaces, "Hiab", four spaces. The shrink span covers
     * indices 6 to 8, which is text.length()+4 to fullText.length()+4, exactly the "ab".
     */
    private SpannableStringBuilder getTextWithQuotes(final String text, final String suffix) {
        String fullText = text + suffix;
        final SpannableStringBuilder fullStringWithQuotes = getTextWithQuotes(fullText);
        RelativeSizeSpan resizeOnlySuffix = new RelativeSizeSpan(0.80f);
        
        fullStringWithQuotes.setSpan(resizeOnlySuffix, text.length() + 4, 
                fullText.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return fullStringWithQuotes;
    }
    
    /**
     * Returns four spaces, the text, then four more spaces. Image spans replace the first two of
     * the leading spaces with the opening quote, and the last two trailing spaces with the closing
     * quote. For example, with "Hello" the result is 13 chars long, the opening image covers 0 to
     * 2 and the closing image covers 11 to 13.
     */
    private SpannableStringBuilder getTextWithQuotes(final String text) {

        final ImageSpan  quoteBegin = new ImageSpan(getActivity(), R.drawable.message_view_quote_mark_begin, ImageSpan.ALIGN_BASELINE);
        final ImageSpan  quoteEnd = new ImageSpan(getActivity(), R.drawable.message_view_quote_mark_end, ImageSpan.ALIGN_BASELINE);

        SpannableStringBuilder ssbBegin = new SpannableStringBuilder("    ");
        ssbBegin.setSpan(quoteBegin, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text + "    ");
        // The closing image starts two chars after the text, leaving two plain spaces between the
        // last word and the quote mark.
        ssb.setSpan(quoteEnd, text.length() + 2, text.length() + 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        
        SpannableStringBuilder fullStringWithQuotes = new SpannableStringBuilder();
        fullStringWithQuotes.append(ssbBegin);
        fullStringWithQuotes.append(ssb);
        return fullStringWithQuotes;
    }

    /**
     * After the first layout, it checks whether the last visual line holds only whitespace, that
     * is only the closing quote's spaces. If so, it rebuilds the text so the last word of the line
     * above is moved onto a new line together with the closing quote.
     */
    private void checkSpannedText(final TextView tv) {
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run once per call. The setText below
                // causes another layout pass, but that pass no longer reaches this listener.
                tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                try {
                    if (tv.getLayout() == null || tv.getText() == null) {
                        return;
                    }
                    // The whitespace check uses \s+. The closing quote is drawn over space
                    // characters, so a line holding only the quote image still counts as
                    // whitespace.
                    if (tv
                            .getText()
                            .subSequence(tv.getLayout().getLineStart(tv.getLineCount() - 1),
                                    tv.getLayout().getLineEnd(tv.getLineCount() - 1)).toString().matches("\\s+")) {
                        // Keeps all lines up to and including the third from last unchanged. The
                        // second-to-last line is split below, and the whitespace-only last line is
                        // dropped.
                        final StringBuilder text = new StringBuilder(tv
                                .getText()
                                .subSequence(tv.getLayout().getLineStart(0),
                                        tv.getLayout().getLineEnd(tv.getLineCount() - 3)).toString());
                        String spaceLine = tv
                                .getText()
                                .subSequence(tv.getLayout().getLineStart(tv.getLineCount() - 2),
                                        tv.getLayout().getLineEnd(tv.getLineCount() - 2)).toString();
                        // Matches the last space-preceded word at the end of the line, with
                        // trailing spaces allowed. For example, in "see you later " it matches "
                        // later ", so m.start() is the index of that space.
                        final Pattern p = Pattern.compile(" [^ ]+[ ]*$");
                        final Matcher m = p.matcher(spaceLine);
                        int spanStart = -1;
                        if (m.find()) {
                            spanStart = m.start();
                        }
                        // The line up to the matched space stays in place. The word after the
                        // space starts a new line, which is where the rebuilt closing quote will
                        // follow it.
                        String spaceSpan = spaceLine.substring(0, spanStart);
                        String nextWord = spaceLine.substring(spanStart + 1);
                        text.append(spaceSpan + "\n" + nextWord);
                        // Leading and trailing spaces are trimmed before getTextWithQuotes adds
                        // its own four on each side, so padding does not pile up.
                        String finalStr = text.toString().replaceFirst("^[ ]+", "").replaceAll("[ ]+$", "");
                        // not re-trigger the event of onGlobalLayout
                        // since tv.setText would eventually trigger that again
                        tv.setText(getTextWithQuotes(finalStr));
                    }
                } catch (Exception ex) {
                    // Any exception here is logged and the text from the first layout stays. This
                    // covers index arithmetic on a layout with too few lines, and a line with no
                    // matching word.
                    VVMLog.w(TAG, "check spanned text failed!", ex);
                }
            }
        });
    }

    /**
     * Receives events from the messaging controller. Read and unread events are posted to
     * actionsHandler, and the current-message check is made when the posted task runs.
     */
    class MessageViewListener extends MessagingListener {
        @Override
        public void deleteLocalMessage(final Account account, final String folder) {
            // Any local delete event closes the whole activity, without checking which message was
            // deleted.
            mActivity.finish();
        }

        @Override
        public void markLocalMessageRead(final Account account, final String folder, final Message message) {
            actionsHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The check is made when the task runs, not when it is posted, so it uses the
                    // activity's current message at that moment.
                    if (checkIfCurrent()) {
                        onMarkMessageAsRead();
                    }
                }
            });
        }

        @Override
        public void markLocalMessageUnread(final Account account, final String folder, final Message message) {
            actionsHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (checkIfCurrent()) {
                        onMarkMessageAsUnread();
                    }
                }
            });
        }
    }

    /**
     * Clears the bold text and the new-message decoration, and enables mark-unread again. Read
     * faxes also log an analytics event.
     */
    private void onMarkMessageAsRead() {
        VVMLog.d(TAG, "Mark message read");
        mFirstNameView.setTypeface(Typeface.DEFAULT);
        mLastNameView.setTypeface(Typeface.DEFAULT);
        mDetailView.setTypeface(Typeface.DEFAULT);
        if (mNewMsgDecoration != null) {
            mNewMsgDecoration.setVisibility(View.INVISIBLE);
        }
        // Enabled here after mark-unread disabled it on tap, so the button is only usable while
        // the message reads as read.
        if (mMarkUnreadButton != null) {
            mMarkUnreadButton.setEnabled(true);
        }
        if(mMessageInfo.type == MessageInfo.Type.FAX_MESSAGE) {
            VVMLog.d("VVM_Analytics", "ExternalLogger: logEvent Fax Notification Read");
            ExternalLogger.logEvent("Fax Notification Read");
        }

    }

    /**
     * The updated info is pushed to the player when one exists.
     */
    private void onMarkMessageAsUnread() {
        VVMLog.d(TAG, "Mark message unread");
        // The flag is set on the shared info first so that the player below receives it already
        // marked unread.
        mMessageInfo.unread = true;
        mFirstNameView.setTypeface(Typeface.DEFAULT_BOLD);
        mLastNameView.setTypeface(Typeface.DEFAULT_BOLD);
        mDetailView.setTypeface(Typeface.DEFAULT_BOLD);
        if (mNewMsgDecoration != null) {
            mNewMsgDecoration.setVisibility(View.VISIBLE);
        }
        if (mMarkUnreadButton != null) {
            // Disabled because the message is already unread.
            mMarkUnreadButton.setEnabled(false);
        }
        if (mVoiceMailsPlayer != null) {
            mVoiceMailsPlayer.setMessagePlayerInfo(mMessageInfo);
        }
    }

    public void onPause() {
        VVMLog.d(TAG, "onPause(): " + mMessageInfo.messageUid);
        super.onPause();
        VVMLog.d(TAG, "releasing player resource on fragment onPause()");
        if (mVoiceMailsPlayer != null) {
            // The player's resources are released on pause in a form that onResume's restore call
            // can bring back, which is different from releasePlayer.
            mVoiceMailsPlayer.preservedRelease();
        }
    }

    public void onResume() {
        super.onResume();
        VVMLog.d(TAG, "onResume(): " + mMessageInfo.messageUid);
        // The sender is only reloaded when the preferences flag says the senders data needs
        // refreshing.
        if (Preferences.getPreferences(getActivity()).getRefreshSendersDatabase()) {
            VVMLog.d(TAG, "contact information changed, update fragment");
            updateSender(getMessageInfo());
        }

        if (mVoiceMailsPlayer != null) {
            VVMLog.d(TAG, "restoring player resource in fragment onResume()");
            mVoiceMailsPlayer.restore();
        }
        
        // Auto play is checked again on every resume, so a pending request is handled once this
        // fragment becomes current and the tip has been shown.
        checkAutoPlay();
        // This also re-runs the overlay-permission handling every time the fragment resumes.
        setupECIButton();
    }

    public void onDestroy() {
        VVMLog.d(TAG, "OnDestroy " + mMessageInfo.messageUid);
        MessagingControllerListeners.removeListener(mListener);
        super.onDestroy();
        // The player is released after super.onDestroy, and the messaging listener was removed
        // before it.
        releasePlayer();
    }

    public void onStop() {
        VVMLog.d(TAG, "OnStop " + mMessageInfo.messageUid);
        super.onStop();
        if(mProximitySensor != null) {
            mProximitySensor.unregisterListener();
        }

        // Passing null removes every pending read and unread task, so none of them touch the views
        // after the fragment stops.
        actionsHandler.removeCallbacksAndMessages(null);
    }

    public MessageInfo getMessageInfo() {
        return mMessageInfo;
    }

    public void setLockState(final boolean locked) {
        /*
         * 1. Setting the mMessageInfo.locked flag.
         * 2. Updating the lock icon display state.
         */

        mMessageInfo.locked = locked;
        if (mLockIconView != null) {
            // update lock icon from list
            mLockIconView.setVisibility(mMessageInfo.locked ? View.VISIBLE : View.GONE);
            mLockIconView.invalidate();
        }
        //update fax icon position w.r.t lock icon
        setFaxIconViewParams(mMessageInfo);
    }

    /**
     * Returns false when there is no player view, as for faxes, or when the play button has no
     * isPlayed tag. Otherwise it returns the Boolean tag, which attachPlayer starts at false.
     */
    public boolean isPlayed() {
        if(mMessagePlayerView == null)
            return false;
        final View playPauseButton = mMessagePlayerView.findViewById(R.id.playPauseButton);
        final Object played = (playPauseButton).getTag(R.id.isPlayed);
        return (played != null) && ((Boolean) played).booleanValue();
    }

    /**
     * Public so the activity can drop the player. Setting the field to null makes the
     * player-dependent methods do nothing until attachPlayer runs again.
     */
    public void releasePlayer() {
        if (mVoiceMailsPlayer != null) {
            mVoiceMailsPlayer.release();
            mVoiceMailsPlayer = null;
        }
    }

    public void pausePlayer() {
        if (mVoiceMailsPlayer != null && mVoiceMailsPlayer.isPlaying()) {
            mVoiceMailsPlayer.pause();
        }
    }

    /**
     * Key events are forwarded to VoicemailsUtility only while audio is playing.
     */
    public void onKeyEvent(final int keyCode) {
        if (mVoiceMailsPlayer != null && mVoiceMailsPlayer.isPlaying()) {
            VoicemailsUtility.reportKeyEvent(keyCode);
        }
    }

    /**
     * Sets accessibility text for a voicemail page. The foreground page gets full descriptions and
     * a page in the background is blanked. The player's text labels are blanked in both cases
     * because their buttons carry the descriptions.
     */
    public void setVoicemailFragmentContentDescription(MessageInfo info, boolean foreground) {
        if (mLongDateView2 != null) {
            mLongDateView2.setContentDescription("\u00A0");
        }
        // Without a date view the method stops here, so only tstamp2 has been blanked. Both
        // loadInfoView and loadFaxInfoView set this field.
        if (mLongDateView == null) {
            return;
        }
        View callTextView = null;
        View sendTextView = null;
        View markUnreadTextView = null;
        View callButton = null;
        View sendButton = null;
        View markUnreadButton = null;
        if (mMessagePlayerView != null) {
            callTextView = mMessagePlayerView.findViewById(R.id.call_text_view);
            sendTextView = mMessagePlayerView.findViewById(R.id.send_text_view);
            markUnreadTextView = mMessagePlayerView.findViewById(R.id.mark_unread_text_view);
            callButton = mMessagePlayerView.findViewById(R.id.callButton);
            sendButton = mMessagePlayerView.findViewById(R.id.sendButton);
            markUnreadButton = mMessagePlayerView.findViewById(R.id.markUnreadButton);
        }
        if (callTextView != null) {
            callTextView.setContentDescription("\u00A0");
        }
        if (sendTextView != null) {
            sendTextView.setContentDescription("\u00A0");
        }
        if (markUnreadTextView != null) {
            markUnreadTextView.setContentDescription("\u00A0");
        }
        if (foreground) {
            mLongDateView.setContentDescription(FormatUtil.formatLongDateString(info.date, 10L, mActivity));
            // The first name view describes the whole name and the last name view is blanked, so
            // the name is read once as a single phrase.
            mFirstNameView.setContentDescription(mFirstNameView.getText() + " " + mLastNameView.getText());
            mLastNameView.setContentDescription("\u00A0");
            mDetailView.setContentDescription(info.phoneNumber + "\u00A0");
            if (callButton != null) {
                callButton.setContentDescription(getActivity().getString(R.string.player_call_description));
            }
            if (sendButton != null) {
                sendButton.setContentDescription(getActivity().getString(R.string.player_send_description));
            }
            if (markUnreadButton != null) {
                markUnreadButton.setContentDescription(getString(R.string.player_mark_unread_description));
            }
            mContactPhotoView.setContentDescription(getResources().getString(R.string.add_or_edit_contact));
        } else {
            mLongDateView.setContentDescription("\u00A0");
            mFirstNameView.setContentDescription("\u00A0");
            mLastNameView.setContentDescription("\u00A0");
            mDetailView.setContentDescription("\u00A0");
            if (callButton != null) {
                callButton.setContentDescription("\u00A0");
            }
            if (sendButton != null) {
                sendButton.setContentDescription("\u00A0");
            }
            if (markUnreadButton != null) {
                markUnreadButton.setContentDescription("\u00A0");
            }
            mContactPhotoView.setContentDescription("\u00A0");
        }
    }


    public void setFaxFragmentContentDescription(MessageInfo info, boolean foreground) {
        if (mLongDateView2 != null) {
            mLongDateView2.setContentDescription("\u00A0");
        }
        if (mLongDateView == null) {
            return;
        }
        // These buttons are found through the activity's whole view hierarchy, not through this
        // fragment's view. Each one is null-checked.
        View forwardButton = getActivity().findViewById(R.id.fax_forward);
        View shareButton = getActivity().findViewById(R.id.fax_share);
        View saveButton = getActivity().findViewById(R.id.fax_save);

        if (foreground) {
            mLongDateView.setContentDescription(FormatUtil.formatLongDateString(info.date, 10L, mActivity));
            mFirstNameView.setContentDescription(mFirstNameView.getText() + " " + mLastNameView.getText());
            mLastNameView.setContentDescription("\u00A0");
            mDetailView.setContentDescription(info.phoneNumber + "\u00A0");
            if (forwardButton != null) {
                forwardButton.setContentDescription(getString(R.string.fax_forward_content_description));
            }
            if (shareButton != null) {
                shareButton.setContentDescription(getString(R.string.fax_share_content_description));
            }
            if (saveButton != null) {
                saveButton.setContentDescription(getString(R.string.fax_save_content_description));
            }
            mContactPhotoView.setContentDescription(getResources().getString(R.string.add_or_edit_contact));
        } else {
            mLongDateView.setContentDescription("\u00A0");
            mFirstNameView.setContentDescription("\u00A0");
            mLastNameView.setContentDescription("\u00A0");
            mDetailView.setContentDescription("\u00A0");
            if (forwardButton != null) {
                forwardButton.setContentDescription("\u00A0");
            }
            if (shareButton != null) {
                shareButton.setContentDescription("\u00A0");
            }
            if (saveButton != null) {
                saveButton.setContentDescription("\u00A0");
            }
            mContactPhotoView.setContentDescription("\u00A0");
        }
    }

    /**
     * With no display name, both lines show the unknown-number strings. Otherwise, line one holds
     * prefix, first and middle names and line two holds last name and suffix. For example, "Pr",
     * "Fi", "", "La", "Su" gives "Pr Fi " and "La, Su". With only a last name "La", line one is
     * "La" and line two is null.
     */
    private void setName(final ContactUtility.ContactInfo contactInfo, final TextView line1, final TextView line2) {
        if (TextUtils.isEmpty(contactInfo.mDisplayName)) {
            line1.setText(getString(R.string.unknown_number_first_line));
            line2.setText(getString(R.string.unknown_number_second_line));
            line1.setContentDescription(getString(R.string.unknown_caller));
            line2.setContentDescription(getString(R.string.unknown_caller));
        } else {
            String name = "";
            String helper = "";
            // Prefix and first name each carry a trailing space. The middle name has none, so line
            // one can end in a space.
            if (!TextUtils.isEmpty(contactInfo.mPrefix)) {
                name += contactInfo.mPrefix + " ";
            }
            if (!TextUtils.isEmpty(contactInfo.mFirstName)) {
                name += contactInfo.mFirstName + " ";
            }
            if (!TextUtils.isEmpty(contactInfo.mMiddleName)) {
                name += contactInfo.mMiddleName;
            }
            if (!TextUtils.isEmpty(contactInfo.mLastName)) {
                helper += contactInfo.mLastName;
            }
            if (!TextUtils.isEmpty(contactInfo.mSuffix)) {
                helper += ", " + contactInfo.mSuffix;
            }
            // When line one would be empty, line two's text moves up, or the display name is used
            // if line two is empty too, and line two is cleared.
            if (TextUtils.isEmpty(name)) {
                if (!TextUtils.isEmpty(helper)) {
                    name = helper;
                } else {
                    name = contactInfo.mDisplayName;
                }
                helper = null;
            }
            line1.setText(name);
            line2.setText(helper);
            // The display name becomes the spoken description of line one, and line two is
            // blanked.
            line1.setContentDescription(contactInfo.mDisplayName);
            line2.setContentDescription("\u00A0");
        }
    }

    /**
     * Returns the user's font size setting, where 1.0 is normal. loadInfoView compares it with 1.0
     * to pick the alignment of the detail view.
     */
    private float getScale() {
        return this.getResources().getConfiguration().fontScale;
    }
        
    public void setPlayerPaused(final boolean paused) {
        if (mVoiceMailsPlayer != null) {
            mVoiceMailsPlayer.setPlayerPaused(paused);
        }
    }

    /**
     * Clicks the play button for the user once all four conditions hold: the activity asks for
     * auto play, this is the current message, the session has not ended, and tutorial tip 1 has
     * been shown. It is called from createVoicemailMessageView and onResume.
     */
    public void checkAutoPlay() {
        VVMLog.d(TAG, "autoPlay()");
        if(mActivity.shouldAutoPlay() && checkIfCurrent() && !VVMSession.isSessionEnded() && TutorialActivity.isTipShown(getActivity(), 1)){
            if(mMessagePlayerView != null){
                View playButton = mMessagePlayerView.findViewById(R.id.playPauseButton);
                if (playButton != null) {
                    // The click goes through the button's own click handling, so auto play follows
                    // the same path as a user tap.
                    playButton.performClick();
                }
                // The activity is told auto play was handled even if the button was missing. If
                // there is no player view at all, this is not called and the request is left for a
                // later check.
                mActivity.processedAutoPlay();
            }
        }
    }

}
