/*
 * Binds the settings screen's layout. inflate builds R.layout.activity_settings, and bind resolves
 * seven child views by ID into public final fields, casting the root to ConstraintLayout. Screen
 * code reads and changes those views, such as the Switch and the two TextViews, through the fields
 * after a single lookup pass. Any required view that cannot be found stops binding with an
 * exception naming its resource.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.simpletv.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton settingsBtnBack;

  @NonNull
  public final LinearLayout settingsBtnChangePin;

  /**
   * Typed as plain View, so any widget with this ID satisfies the lookup.
   */
  @NonNull
  public final View settingsDivider;

  @NonNull
  public final LinearLayout settingsHeader;

  @NonNull
  public final Switch settingsSwitchHideAdult;

  @NonNull
  public final TextView settingsTxtAdultStatus;

  @NonNull
  public final TextView settingsTxtVersion;

  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton settingsBtnBack, @NonNull LinearLayout settingsBtnChangePin,
      @NonNull View settingsDivider, @NonNull LinearLayout settingsHeader,
      @NonNull Switch settingsSwitchHideAdult, @NonNull TextView settingsTxtAdultStatus,
      @NonNull TextView settingsTxtVersion) {
    this.rootView = rootView;
    this.settingsBtnBack = settingsBtnBack;
    this.settingsBtnChangePin = settingsBtnChangePin;
    this.settingsDivider = settingsDivider;
    this.settingsHeader = settingsHeader;
    this.settingsSwitchHideAdult = settingsSwitchHideAdult;
    this.settingsTxtAdultStatus = settingsTxtAdultStatus;
    this.settingsTxtVersion = settingsTxtVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here because attachToRoot is false. addView attaches the
    // root when asked, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; a break leaves it pointing at the view that returned
    // null.
    int id;
    missingId: {
      // Resource IDs use underscores, such as settings_btnBack, while the fields use camel case,
      // such as settingsBtnBack.
      id = R.id.settings_btnBack;
      ImageButton settingsBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (settingsBtnBack == null) {
        break missingId;
      }

      id = R.id.settings_btnChangePin;
      LinearLayout settingsBtnChangePin = ViewBindings.findChildViewById(rootView, id);
      if (settingsBtnChangePin == null) {
        break missingId;
      }

      id = R.id.settings_divider;
      View settingsDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsDivider == null) {
        break missingId;
      }

      id = R.id.settings_header;
      LinearLayout settingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingsHeader == null) {
        break missingId;
      }

      id = R.id.settings_switchHideAdult;
      Switch settingsSwitchHideAdult = ViewBindings.findChildViewById(rootView, id);
      if (settingsSwitchHideAdult == null) {
        break missingId;
      }

      id = R.id.settings_txtAdultStatus;
      TextView settingsTxtAdultStatus = ViewBindings.findChildViewById(rootView, id);
      if (settingsTxtAdultStatus == null) {
        break missingId;
      }

      id = R.id.settings_txtVersion;
      TextView settingsTxtVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingsTxtVersion == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast assumes the layout's root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, settingsBtnBack,
          settingsBtnChangePin, settingsDivider, settingsHeader, settingsSwitchHideAdult,
          settingsTxtAdultStatus, settingsTxtVersion);
    }
    // Example: if settings_switchHideAdult is absent, the four views checked before it were found
    // and id is R.id.settings_switchHideAdult. The message then ends in
    // id/settings_switchHideAdult.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
