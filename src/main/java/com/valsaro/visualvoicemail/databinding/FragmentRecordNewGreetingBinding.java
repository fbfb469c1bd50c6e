/*
 * Declares the data binding holder for the fragment_record_new_greeting layout: its typed views, a
 * RecordNewGreetingViewModel variable, and static entry points that inflate or bind the layout.
 * Unlike the plain view bindings, it extends ViewDataBinding and is abstract. Each static method
 * therefore gets its instance from the data binding runtime through
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind and casts the result to this type,
 * rather than calling a constructor here. The view model goes in through the abstract setter,
 * which a subclass implements, and the getter reads it back from the shared public field.
 */
package com.valsaro.visualvoicemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.sdsmdg.harjot.vectormaster.VectorMasterView;
import com.valsaro.visualvoicemail.R;
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar;
import com.valsaro.visualvoicemail.viewmodel.RecordNewGreetingViewModel;

public abstract class FragmentRecordNewGreetingBinding extends ViewDataBinding {
  public final ImageView audioRecordView;

  public final ImageView audioRecorderBackground;

  public final Barrier bottomBarrier;

  public final View bottomView;

  public final Button changeGreetingName;

  public final Chronometer chronometer;

  public final SeekBar greetingPlayAudioSeekbar;

  public final VectorMasterView greetingVectorMaster;

  public final FrameLayout greetingsDetailsProgressBar;

  public final ImageView imagePlayPauseRecording;

  public final ImageView imageStartStopRecording;

  public final ImageView imageTrash;

  public final LinearLayout mediaControls;

  public final ImageView microphoneMagentaIcon;

  public final RelativeLayout microphonePermissionAlertLayout;

  public final TextView microphonePermissionRequestText;

  public final TextView microphonePermissionSettingsText;

  public final ProgressBar payloadProgressbar;

  public final AppBarToolbar recordGreetingAppBar;

  public final CoordinatorLayout recordGreetingsCoordinatorRootView;

  public final TextView recordingCountDesc;

  public final TextView textRecording;

  public final ConstraintLayout vmGreetingsContentLayout;

  /**
   * Backing field for the view model variable. The constructor never assigns it, and
   * getRecordNewGreetingViewModel simply returns whatever value it holds.
   */
  public RecordNewGreetingViewModel mRecordNewGreetingViewModel;

  /**
   * Receives every view already resolved by the caller. _localFieldCount goes to ViewDataBinding,
   * which sizes its table of observed local fields from it.
   */
  public FragmentRecordNewGreetingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView audioRecordView, ImageView audioRecorderBackground,
      Barrier bottomBarrier, View bottomView, Button changeGreetingName, Chronometer chronometer,
      SeekBar greetingPlayAudioSeekbar, VectorMasterView greetingVectorMaster,
      FrameLayout greetingsDetailsProgressBar, ImageView imagePlayPauseRecording,
      ImageView imageStartStopRecording, ImageView imageTrash, LinearLayout mediaControls,
      ImageView microphoneMagentaIcon, RelativeLayout microphonePermissionAlertLayout,
      TextView microphonePermissionRequestText, TextView microphonePermissionSettingsText,
      ProgressBar payloadProgressbar, AppBarToolbar recordGreetingAppBar,
      CoordinatorLayout recordGreetingsCoordinatorRootView, TextView recordingCountDesc,
      TextView textRecording, ConstraintLayout vmGreetingsContentLayout) {
    // The base constructor must run first, so the root and binding component are registered before
    // the view fields are filled.
    super(_bindingComponent, _root, _localFieldCount);
    this.audioRecordView = audioRecordView;
    this.audioRecorderBackground = audioRecorderBackground;
    this.bottomBarrier = bottomBarrier;
    this.bottomView = bottomView;
    this.changeGreetingName = changeGreetingName;
    this.chronometer = chronometer;
    this.greetingPlayAudioSeekbar = greetingPlayAudioSeekbar;
    this.greetingVectorMaster = greetingVectorMaster;
    this.greetingsDetailsProgressBar = greetingsDetailsProgressBar;
    this.imagePlayPauseRecording = imagePlayPauseRecording;
    this.imageStartStopRecording = imageStartStopRecording;
    this.imageTrash = imageTrash;
    this.mediaControls = mediaControls;
    this.microphoneMagentaIcon = microphoneMagentaIcon;
    this.microphonePermissionAlertLayout = microphonePermissionAlertLayout;
    this.microphonePermissionRequestText = microphonePermissionRequestText;
    this.microphonePermissionSettingsText = microphonePermissionSettingsText;
    this.payloadProgressbar = payloadProgressbar;
    this.recordGreetingAppBar = recordGreetingAppBar;
    this.recordGreetingsCoordinatorRootView = recordGreetingsCoordinatorRootView;
    this.recordingCountDesc = recordingCountDesc;
    this.textRecording = textRecording;
    this.vmGreetingsContentLayout = vmGreetingsContentLayout;
  }

  /**
   * Abstract, so what assigning a view model does to the views is defined by the subclass. The
   * getter below only reads mRecordNewGreetingViewModel and does no more.
   */
  public abstract void setRecordNewGreetingViewModel(RecordNewGreetingViewModel viewModel);

  public RecordNewGreetingViewModel getRecordNewGreetingViewModel() {
    return mRecordNewGreetingViewModel;
  }

  public static FragmentRecordNewGreetingBinding inflate(LayoutInflater inflater) {
    // Because only one two-argument overload exists, this resolves to the deprecated
    // (LayoutInflater, Object) form with a null component: no parent, not attached.
    return inflate(inflater, null);
  }

  public static FragmentRecordNewGreetingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with a null binding component, keeping the caller's
    // root and attach choice.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static FragmentRecordNewGreetingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout through the data binding runtime and returns a
    // ViewDataBinding, which is then cast to this abstract type.
    return (FragmentRecordNewGreetingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_record_new_greeting, root, attachToRoot, component);
  }

  @Deprecated
  public static FragmentRecordNewGreetingBinding inflate(LayoutInflater inflater,
      Object component) {
    // Equivalent to the four-argument overload called with a null root and attachToRoot false, but
    // with an explicit component.
    return (FragmentRecordNewGreetingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_record_new_greeting, null, false, component);
  }

  public static FragmentRecordNewGreetingBinding bind(View view) {
    // Binds a view that is already inflated from this layout, passing a null component.
    return bind(view, null);
  }

  @Deprecated
  public static FragmentRecordNewGreetingBinding bind(View view,
      Object component) {
    // The layout ID tells the data binding runtime which binding to create for view; the result is
    // cast down to this type.
    return (FragmentRecordNewGreetingBinding)ViewDataBinding.bind(component, view, R.layout.fragment_record_new_greeting);
  }
}
