/*
 * Maps Android layout resource ids and view tags to this app's data-binding classes, and maps
 * binding variable ids to their names. A static table first turns an R.layout id into a private
 * number from 1 to 30. getDataBinder switches on that number and compares the root view's tag with
 * the exact tag strings for that layout, then builds the portrait or landscape binding class that
 * matches. getLayoutId runs the reverse path, from a tag string back to the R.layout id, so a tag
 * read from a view can be passed on to getDataBinder. convertBrIdToString looks binding variable
 * ids up in InnerBrLookup, and collectDependencies returns the androidx base adapters mapper. All
 * tables are filled in static initializers when their classes load, and the methods shown only
 * read them afterwards.
 */
package com.valsaro.visualvoicemail;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valsaro.visualvoicemail.databinding.ButtonAppSettingsEciBindingImpl;
import com.valsaro.visualvoicemail.databinding.ButtonAppSettingsVoicemailTranscriptionsBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentAboutBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentAccountCancelPremiumDialogBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentAccountSubscriptionUpdatedDialogBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentAccountSubscriptionUpdatingDialogBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentAccountSuccessDialogBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentAccountVerifyDialogBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentAppLanguageBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentChangeVmPinBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentChangeVmPinBindingLandImpl;
import com.valsaro.visualvoicemail.databinding.FragmentEmailSettingsBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentEnhancedCallerInfoBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentGreetingsBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentImportBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentImportBindingLandImpl;
import com.valsaro.visualvoicemail.databinding.FragmentInboxDetailPagerBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentInboxDetailPagerBindingLandImpl;
import com.valsaro.visualvoicemail.databinding.FragmentInboxMainBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentInboxMainBindingLandImpl;
import com.valsaro.visualvoicemail.databinding.FragmentLanguageSettingsBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentMainAccountBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentMainAccountBindingLandImpl;
import com.valsaro.visualvoicemail.databinding.FragmentOnOffVvmSuccessDialogBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentOnOffVvmVerifyDialogBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentPersonalGreetingsBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentPinchangeFailDialogBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentPinchangeFailDialogBindingLandImpl;
import com.valsaro.visualvoicemail.databinding.FragmentRecordNewGreetingBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentRecordNewGreetingBindingLandImpl;
import com.valsaro.visualvoicemail.databinding.FragmentSettingsBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentSetupMainBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentSetupMainBindingLandImpl;
import com.valsaro.visualvoicemail.databinding.FragmentSetupVmPinDialogBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentSetupVmPinDialogBindingLandImpl;
import com.valsaro.visualvoicemail.databinding.FragmentTranscriptLanguageBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentTranslateBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentVbcIntroBindingImpl;
import com.valsaro.visualvoicemail.databinding.FragmentVmTranscriptionsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper, and each overridden method answers one kind of lookup.
 * Every answer comes from the three static tables in this class, so an instance holds no state of
 * its own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private layout numbers run from 1 to 30 with no gaps and no zero, because SparseIntArray.get
   * returns 0 for a key it does not hold. getDataBinder relies on that 0 to mean the layout id is
   * not one this mapper knows. A new layout needs an unused number here, a put in
   * INTERNAL_LAYOUT_ID_LOOKUP, a switch case in getDataBinder and its tag keys in
   * InnerLayoutIdLookup.
   */
  private static final int LAYOUT_BUTTONAPPSETTINGSECI = 1;

  private static final int LAYOUT_BUTTONAPPSETTINGSVOICEMAILTRANSCRIPTIONS = 2;

  private static final int LAYOUT_FRAGMENTABOUT = 3;

  private static final int LAYOUT_FRAGMENTACCOUNTCANCELPREMIUMDIALOG = 4;

  private static final int LAYOUT_FRAGMENTACCOUNTSUBSCRIPTIONUPDATEDDIALOG = 5;

  private static final int LAYOUT_FRAGMENTACCOUNTSUBSCRIPTIONUPDATINGDIALOG = 6;

  private static final int LAYOUT_FRAGMENTACCOUNTSUCCESSDIALOG = 7;

  private static final int LAYOUT_FRAGMENTACCOUNTVERIFYDIALOG = 8;

  private static final int LAYOUT_FRAGMENTAPPLANGUAGE = 9;

  /**
   * This is one of nine layouts that have both a layout and a layout-land variant. Its single
   * number covers both variants, and the view tag chooses which binding class is built.
   */
  private static final int LAYOUT_FRAGMENTCHANGEVMPIN = 10;

  private static final int LAYOUT_FRAGMENTEMAILSETTINGS = 11;

  private static final int LAYOUT_FRAGMENTENHANCEDCALLERINFO = 12;

  private static final int LAYOUT_FRAGMENTGREETINGS = 13;

  private static final int LAYOUT_FRAGMENTIMPORT = 14;

  private static final int LAYOUT_FRAGMENTINBOXDETAILPAGER = 15;

  private static final int LAYOUT_FRAGMENTINBOXMAIN = 16;

  private static final int LAYOUT_FRAGMENTLANGUAGESETTINGS = 17;

  private static final int LAYOUT_FRAGMENTMAINACCOUNT = 18;

  private static final int LAYOUT_FRAGMENTONOFFVVMSUCCESSDIALOG = 19;

  private static final int LAYOUT_FRAGMENTONOFFVVMVERIFYDIALOG = 20;

  private static final int LAYOUT_FRAGMENTPERSONALGREETINGS = 21;

  private static final int LAYOUT_FRAGMENTPINCHANGEFAILDIALOG = 22;

  private static final int LAYOUT_FRAGMENTRECORDNEWGREETING = 23;

  private static final int LAYOUT_FRAGMENTSETTINGS = 24;

  private static final int LAYOUT_FRAGMENTSETUPMAIN = 25;

  private static final int LAYOUT_FRAGMENTSETUPVMPINDIALOG = 26;

  private static final int LAYOUT_FRAGMENTTRANSCRIPTLANGUAGE = 27;

  private static final int LAYOUT_FRAGMENTTRANSLATE = 28;

  private static final int LAYOUT_FRAGMENTVBCINTRO = 29;

  private static final int LAYOUT_FRAGMENTVMTRANSCRIPTIONS = 30;

  /**
   * Maps R.layout ids to the private numbers above. Its initial capacity of 30 matches the 30
   * entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // Each put pairs one layout resource with exactly one private number. Both orientations of a
    // layout share one resource id, which is why there are 30 puts here although 39 tags exist.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.button_app_settings_eci, LAYOUT_BUTTONAPPSETTINGSECI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.button_app_settings_voicemail_transcriptions, LAYOUT_BUTTONAPPSETTINGSVOICEMAILTRANSCRIPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_cancel_premium_dialog, LAYOUT_FRAGMENTACCOUNTCANCELPREMIUMDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_subscription_updated_dialog, LAYOUT_FRAGMENTACCOUNTSUBSCRIPTIONUPDATEDDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_subscription_updating_dialog, LAYOUT_FRAGMENTACCOUNTSUBSCRIPTIONUPDATINGDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_success_dialog, LAYOUT_FRAGMENTACCOUNTSUCCESSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_verify_dialog, LAYOUT_FRAGMENTACCOUNTVERIFYDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_language, LAYOUT_FRAGMENTAPPLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_change_vm_pin, LAYOUT_FRAGMENTCHANGEVMPIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_email_settings, LAYOUT_FRAGMENTEMAILSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enhanced_caller_info, LAYOUT_FRAGMENTENHANCEDCALLERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_greetings, LAYOUT_FRAGMENTGREETINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_import, LAYOUT_FRAGMENTIMPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_inbox_detail_pager, LAYOUT_FRAGMENTINBOXDETAILPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_inbox_main, LAYOUT_FRAGMENTINBOXMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_language_settings, LAYOUT_FRAGMENTLANGUAGESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_account, LAYOUT_FRAGMENTMAINACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_on_off_vvm_success_dialog, LAYOUT_FRAGMENTONOFFVVMSUCCESSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_on_off_vvm_verify_dialog, LAYOUT_FRAGMENTONOFFVVMVERIFYDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_personal_greetings, LAYOUT_FRAGMENTPERSONALGREETINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pinchange_fail_dialog, LAYOUT_FRAGMENTPINCHANGEFAILDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_record_new_greeting, LAYOUT_FRAGMENTRECORDNEWGREETING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setup_main, LAYOUT_FRAGMENTSETUPMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setup_vm_pin_dialog, LAYOUT_FRAGMENTSETUPVMPINDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_transcript_language, LAYOUT_FRAGMENTTRANSCRIPTLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_translate, LAYOUT_FRAGMENTTRANSLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vbc_intro, LAYOUT_FRAGMENTVBCINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vm_transcriptions, LAYOUT_FRAGMENTVMTRANSCRIPTIONS);
  }

  /**
   * Supplies further mappers whose bindings sit next to the ones mapped here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper that is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Returns the base adapters mapper from the androidx data binding library, and a fresh
    // instance is created on every call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding object for an inflated root view. The path runs from the R.layout id to a
   * private number through INTERNAL_LAYOUT_ID_LOOKUP, then through the tag check, then to a
   * constructor call with the given component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout id missing from the table yields 0, which skips the whole block, so the caller gets
    // null rather than an exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view identifies which variant of the layout was inflated. It is read
      // only after the id is known to be in the table.
      final Object tag = view.getTag();
      // A known id with a null tag throws a plain RuntimeException before any case runs, so a view
      // without its layout tag fails at once.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case checks the tag by exact string equality and either returns a new binding or
      // throws IllegalArgumentException. No case falls through, since every path inside a case
      // ends in a return or a throw.
      switch(localizedLayoutId) {
        // For example, R.layout.button_app_settings_eci looks up to 1, and only the tag string on
        // the next line builds its binding. Any other non-null tag throws, even a valid tag
        // belonging to a different layout.
        case  LAYOUT_BUTTONAPPSETTINGSECI: {
          if ("layout/button_app_settings_eci_0".equals(tag)) {
            return new ButtonAppSettingsEciBindingImpl(bindingComponent, view);
          }
          // The message names the layout and includes the tag that was actually received, which
          // shows what the view was inflated from.
          throw new IllegalArgumentException("The tag for button_app_settings_eci is invalid. Received: " + tag);
        }
        case  LAYOUT_BUTTONAPPSETTINGSVOICEMAILTRANSCRIPTIONS: {
          if ("layout/button_app_settings_voicemail_transcriptions_0".equals(tag)) {
            return new ButtonAppSettingsVoicemailTranscriptionsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for button_app_settings_voicemail_transcriptions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCOUNTCANCELPREMIUMDIALOG: {
          if ("layout/fragment_account_cancel_premium_dialog_0".equals(tag)) {
            return new FragmentAccountCancelPremiumDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account_cancel_premium_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCOUNTSUBSCRIPTIONUPDATEDDIALOG: {
          if ("layout/fragment_account_subscription_updated_dialog_0".equals(tag)) {
            return new FragmentAccountSubscriptionUpdatedDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account_subscription_updated_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCOUNTSUBSCRIPTIONUPDATINGDIALOG: {
          if ("layout/fragment_account_subscription_updating_dialog_0".equals(tag)) {
            return new FragmentAccountSubscriptionUpdatingDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account_subscription_updating_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCOUNTSUCCESSDIALOG: {
          if ("layout/fragment_account_success_dialog_0".equals(tag)) {
            return new FragmentAccountSuccessDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account_success_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCOUNTVERIFYDIALOG: {
          if ("layout/fragment_account_verify_dialog_0".equals(tag)) {
            return new FragmentAccountVerifyDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account_verify_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPLANGUAGE: {
          if ("layout/fragment_app_language_0".equals(tag)) {
            return new FragmentAppLanguageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_app_language is invalid. Received: " + tag);
        }
        // Layout 10 has two variants. The tag layout-land/fragment_change_vm_pin_0 builds
        // FragmentChangeVmPinBindingLandImpl, and layout/fragment_change_vm_pin_0 builds
        // FragmentChangeVmPinBindingImpl. Because the two strings differ, at most one test can
        // match, and the order of the checks does not change the result.
        case  LAYOUT_FRAGMENTCHANGEVMPIN: {
          if ("layout-land/fragment_change_vm_pin_0".equals(tag)) {
            return new FragmentChangeVmPinBindingLandImpl(bindingComponent, view);
          }
          if ("layout/fragment_change_vm_pin_0".equals(tag)) {
            return new FragmentChangeVmPinBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_vm_pin is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMAILSETTINGS: {
          if ("layout/fragment_email_settings_0".equals(tag)) {
            return new FragmentEmailSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_email_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENHANCEDCALLERINFO: {
          if ("layout/fragment_enhanced_caller_info_0".equals(tag)) {
            return new FragmentEnhancedCallerInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enhanced_caller_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGREETINGS: {
          if ("layout/fragment_greetings_0".equals(tag)) {
            return new FragmentGreetingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_greetings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMPORT: {
          if ("layout-land/fragment_import_0".equals(tag)) {
            return new FragmentImportBindingLandImpl(bindingComponent, view);
          }
          if ("layout/fragment_import_0".equals(tag)) {
            return new FragmentImportBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_import is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINBOXDETAILPAGER: {
          if ("layout-land/fragment_inbox_detail_pager_0".equals(tag)) {
            return new FragmentInboxDetailPagerBindingLandImpl(bindingComponent, view);
          }
          if ("layout/fragment_inbox_detail_pager_0".equals(tag)) {
            return new FragmentInboxDetailPagerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_inbox_detail_pager is invalid. Received: " + tag);
        }
        // This case tests the portrait tag before the landscape one, the opposite of case 10.
        // Since the tags are distinct, this order has no effect on which class is built.
        case  LAYOUT_FRAGMENTINBOXMAIN: {
          if ("layout/fragment_inbox_main_0".equals(tag)) {
            return new FragmentInboxMainBindingImpl(bindingComponent, view);
          }
          if ("layout-land/fragment_inbox_main_0".equals(tag)) {
            return new FragmentInboxMainBindingLandImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_inbox_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLANGUAGESETTINGS: {
          if ("layout/fragment_language_settings_0".equals(tag)) {
            return new FragmentLanguageSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_language_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINACCOUNT: {
          if ("layout/fragment_main_account_0".equals(tag)) {
            return new FragmentMainAccountBindingImpl(bindingComponent, view);
          }
          if ("layout-land/fragment_main_account_0".equals(tag)) {
            return new FragmentMainAccountBindingLandImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_account is invalid. Received: " + tag);
        }
        // Single-variant layouts like this one accept only the plain layout tag, so a layout-land
        // tag for the same name would throw here.
        case  LAYOUT_FRAGMENTONOFFVVMSUCCESSDIALOG: {
          if ("layout/fragment_on_off_vvm_success_dialog_0".equals(tag)) {
            return new FragmentOnOffVvmSuccessDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_on_off_vvm_success_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONOFFVVMVERIFYDIALOG: {
          if ("layout/fragment_on_off_vvm_verify_dialog_0".equals(tag)) {
            return new FragmentOnOffVvmVerifyDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_on_off_vvm_verify_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERSONALGREETINGS: {
          if ("layout/fragment_personal_greetings_0".equals(tag)) {
            return new FragmentPersonalGreetingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_personal_greetings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPINCHANGEFAILDIALOG: {
          if ("layout-land/fragment_pinchange_fail_dialog_0".equals(tag)) {
            return new FragmentPinchangeFailDialogBindingLandImpl(bindingComponent, view);
          }
          if ("layout/fragment_pinchange_fail_dialog_0".equals(tag)) {
            return new FragmentPinchangeFailDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pinchange_fail_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECORDNEWGREETING: {
          if ("layout/fragment_record_new_greeting_0".equals(tag)) {
            return new FragmentRecordNewGreetingBindingImpl(bindingComponent, view);
          }
          if ("layout-land/fragment_record_new_greeting_0".equals(tag)) {
            return new FragmentRecordNewGreetingBindingLandImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_record_new_greeting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETUPMAIN: {
          if ("layout-land/fragment_setup_main_0".equals(tag)) {
            return new FragmentSetupMainBindingLandImpl(bindingComponent, view);
          }
          if ("layout/fragment_setup_main_0".equals(tag)) {
            return new FragmentSetupMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setup_main is invalid. Received: " + tag);
        }
        // Layout 26 also has both variants, and as in layout 16 the portrait tag is checked first.
        case  LAYOUT_FRAGMENTSETUPVMPINDIALOG: {
          if ("layout/fragment_setup_vm_pin_dialog_0".equals(tag)) {
            return new FragmentSetupVmPinDialogBindingImpl(bindingComponent, view);
          }
          if ("layout-land/fragment_setup_vm_pin_dialog_0".equals(tag)) {
            return new FragmentSetupVmPinDialogBindingLandImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setup_vm_pin_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSCRIPTLANGUAGE: {
          if ("layout/fragment_transcript_language_0".equals(tag)) {
            return new FragmentTranscriptLanguageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transcript_language is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSLATE: {
          if ("layout/fragment_translate_0".equals(tag)) {
            return new FragmentTranslateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_translate is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVBCINTRO: {
          if ("layout/fragment_vbc_intro_0".equals(tag)) {
            return new FragmentVbcIntroBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vbc_intro is invalid. Received: " + tag);
        }
        // This is the last of the 30 cases, one for each private number in the table.
        case  LAYOUT_FRAGMENTVMTRANSCRIPTIONS: {
          if ("layout/fragment_vm_transcriptions_0".equals(tag)) {
            return new FragmentVmTranscriptionsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vm_transcriptions is invalid. Received: " + tag);
        }
      }
    }
    // A known id always reaches a case that returns or throws, so null is returned only for ids
    // missing from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Turns a root view's tag into its R.layout id, or returns 0 when no entry exists.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value used for an unknown tag, so callers see a single
    // not-found result.
    if (tag == null) {
      return 0;
    }
    // Both orientation tags of a layout map to the same R.layout id. For example,
    // layout-land/fragment_import_0 and layout/fragment_import_0 both give
    // R.layout.fragment_import. Passing that id with the same view to getDataBinder then picks the
    // variant from the tag again.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is null for any tag not in the table, such as one with a different suffix. That
    // null becomes 0 instead of being unboxed, which would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Multi-view form, for a binding whose layout yields several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, which guarantees views[0] exists
    // below.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view method, a known id with an untagged first view throws.
        throw new RuntimeException("view must have a tag");
      }
    }
    // None of the 30 layouts has a case in this method. So every call that does not throw returns
    // null, including calls with a known id and a tagged first view.
    return null;
  }

  /**
   * Returns the variable name for a binding id from InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so any id outside 0 to 22 gives null
    // rather than an exception.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Holds the names of binding variables, keyed by the int ids that convertBrIdToString receives.
   */
  public static class InnerBrLookup {
    /**
     * The capacity of 23 equals the number of puts below, which use ids 0 through 22 with no gaps.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(23);

    static {
      // Id 0 is named _all, and every other id names one variable, such as 13 for loading.
      sKeys.put(0, "_all");
      // Names from id 1 onward are in ASCII order, with capitals sorting before lower case. That
      // is why changeVmPinViewModel gets 3 and changepinViewModel gets 4.
      sKeys.put(1, "accountViewModel");
      sKeys.put(2, "changeVmPinInputText");
      sKeys.put(3, "changeVmPinViewModel");
      sKeys.put(4, "changepinViewModel");
      sKeys.put(5, "emailSettingsViewModel");
      sKeys.put(6, "enhancedCallerInfoSwitch");
      sKeys.put(7, "enhancedCallerInfoViewModel");
      sKeys.put(8, "greetingViewModel");
      sKeys.put(9, "greetingsViewModel");
      sKeys.put(10, "importViewModel");
      sKeys.put(11, "inboxViewModel");
      sKeys.put(12, "languageViewModel");
      sKeys.put(13, "loading");
      sKeys.put(14, "loadingGreeting");
      sKeys.put(15, "mediaPlayerViewModel");
      sKeys.put(16, "recordNewGreetingViewModel");
      sKeys.put(17, "settingsViewModel");
      sKeys.put(18, "setupViewModel");
      sKeys.put(19, "setupVmPinInput");
      sKeys.put(20, "transcriptViewModel");
      sKeys.put(21, "translateViewModel");
      sKeys.put(22, "vmTranscriptionsViewModel");
    }

    /**
     * The private constructor keeps the class from being instantiated; only its static table is
     * used.
     */
    private InnerBrLookup() {}
  }

  /**
   * Maps each root-view tag string to its R.layout id, the reverse of the tag tests in
   * getDataBinder. getLayoutId is the reader shown.
   */
  public static class InnerLayoutIdLookup {
    /**
     * The capacity of 39 equals the number of tags: 30 layouts, 9 of which also have a layout-land
     * tag.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(39);

    static {
      // Each key must equal, character for character, the string that its case in getDataBinder
      // compares against. Otherwise a tag resolved here would be rejected there with
      // IllegalArgumentException.
      sKeys.put("layout/button_app_settings_eci_0", R.layout.button_app_settings_eci);
      sKeys.put("layout/button_app_settings_voicemail_transcriptions_0", R.layout.button_app_settings_voicemail_transcriptions);
      sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout/fragment_account_cancel_premium_dialog_0", R.layout.fragment_account_cancel_premium_dialog);
      sKeys.put("layout/fragment_account_subscription_updated_dialog_0", R.layout.fragment_account_subscription_updated_dialog);
      sKeys.put("layout/fragment_account_subscription_updating_dialog_0", R.layout.fragment_account_subscription_updating_dialog);
      sKeys.put("layout/fragment_account_success_dialog_0", R.layout.fragment_account_success_dialog);
      sKeys.put("layout/fragment_account_verify_dialog_0", R.layout.fragment_account_verify_dialog);
      sKeys.put("layout/fragment_app_language_0", R.layout.fragment_app_language);
      // Landscape tags use the layout-land prefix and point at the same resource id as their
      // portrait partner, here on the next line.
      sKeys.put("layout-land/fragment_change_vm_pin_0", R.layout.fragment_change_vm_pin);
      sKeys.put("layout/fragment_change_vm_pin_0", R.layout.fragment_change_vm_pin);
      sKeys.put("layout/fragment_email_settings_0", R.layout.fragment_email_settings);
      sKeys.put("layout/fragment_enhanced_caller_info_0", R.layout.fragment_enhanced_caller_info);
      sKeys.put("layout/fragment_greetings_0", R.layout.fragment_greetings);
      sKeys.put("layout-land/fragment_import_0", R.layout.fragment_import);
      sKeys.put("layout/fragment_import_0", R.layout.fragment_import);
      sKeys.put("layout-land/fragment_inbox_detail_pager_0", R.layout.fragment_inbox_detail_pager);
      sKeys.put("layout/fragment_inbox_detail_pager_0", R.layout.fragment_inbox_detail_pager);
      sKeys.put("layout/fragment_inbox_main_0", R.layout.fragment_inbox_main);
      sKeys.put("layout-land/fragment_inbox_main_0", R.layout.fragment_inbox_main);
      sKeys.put("layout/fragment_language_settings_0", R.layout.fragment_language_settings);
      sKeys.put("layout/fragment_main_account_0", R.layout.fragment_main_account);
      sKeys.put("layout-land/fragment_main_account_0", R.layout.fragment_main_account);
      sKeys.put("layout/fragment_on_off_vvm_success_dialog_0", R.layout.fragment_on_off_vvm_success_dialog);
      sKeys.put("layout/fragment_on_off_vvm_verify_dialog_0", R.layout.fragment_on_off_vvm_verify_dialog);
      sKeys.put("layout/fragment_personal_greetings_0", R.layout.fragment_personal_greetings);
      sKeys.put("layout-land/fragment_pinchange_fail_dialog_0", R.layout.fragment_pinchange_fail_dialog);
      sKeys.put("layout/fragment_pinchange_fail_dialog_0", R.layout.fragment_pinchange_fail_dialog);
      sKeys.put("layout/fragment_record_new_greeting_0", R.layout.fragment_record_new_greeting);
      sKeys.put("layout-land/fragment_record_new_greeting_0", R.layout.fragment_record_new_greeting);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout-land/fragment_setup_main_0", R.layout.fragment_setup_main);
      sKeys.put("layout/fragment_setup_main_0", R.layout.fragment_setup_main);
      sKeys.put("layout/fragment_setup_vm_pin_dialog_0", R.layout.fragment_setup_vm_pin_dialog);
      sKeys.put("layout-land/fragment_setup_vm_pin_dialog_0", R.layout.fragment_setup_vm_pin_dialog);
      sKeys.put("layout/fragment_transcript_language_0", R.layout.fragment_transcript_language);
      sKeys.put("layout/fragment_translate_0", R.layout.fragment_translate);
      sKeys.put("layout/fragment_vbc_intro_0", R.layout.fragment_vbc_intro);
      sKeys.put("layout/fragment_vm_transcriptions_0", R.layout.fragment_vm_transcriptions);
    }

    /**
     * Like InnerBrLookup, this class is never instantiated; only its static map is read.
     */
    private InnerLayoutIdLookup() {}
  }
}
