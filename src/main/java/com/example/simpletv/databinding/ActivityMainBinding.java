/*
 * Wraps the login screen's layout. The inflate overloads build the view tree from
 * R.layout.activity_main and pass it to bind. bind looks up each child view by ID once and stores
 * it in a public final field, so callers use these fields instead of searching the tree again. The
 * constructor is private, so every instance comes from bind, which throws as soon as a required
 * view is absent.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.simpletv.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox checkRemember;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final EditText editUsername;

  @NonNull
  public final ImageView imgLoginLogo;

  /**
   * May be null: bind looks this view up without a null check, so code using it must test for null
   * first. The same holds for loginPanel.
   */
  @Nullable
  public final LinearLayout loginBottom;

  @Nullable
  public final LinearLayout loginPanel;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds the same View as rootView, because bind passes rootView for both arguments.
   */
  @NonNull
  public final View root;

  private ActivityMainBinding(@NonNull View rootView, @NonNull Button btnLogin,
      @NonNull CheckBox checkRemember, @NonNull EditText editPassword,
      @NonNull EditText editUsername, @NonNull ImageView imgLoginLogo,
      @Nullable LinearLayout loginBottom, @Nullable LinearLayout loginPanel,
      @NonNull ProgressBar progressBar, @NonNull View root) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.checkRemember = checkRemember;
    this.editPassword = editPassword;
    this.editUsername = editUsername;
    this.imgLoginLogo = imgLoginLogo;
    this.loginBottom = loginBottom;
    this.loginPanel = loginPanel;
    this.progressBar = progressBar;
    this.root = root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params, and the call
    // returns the layout's own root. Attaching is done below by hand, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required lookup sets id first, so after a break out of the labeled block it names the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.checkRemember;
      CheckBox checkRemember = ViewBindings.findChildViewById(rootView, id);
      if (checkRemember == null) {
        break missingId;
      }

      id = R.id.editPassword;
      EditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.editUsername;
      EditText editUsername = ViewBindings.findChildViewById(rootView, id);
      if (editUsername == null) {
        break missingId;
      }

      id = R.id.imgLoginLogo;
      ImageView imgLoginLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginLogo == null) {
        break missingId;
      }

      // These two lookups leave id untouched and skip the check, so a missing loginBottom or
      // loginPanel never raises the exception.
      LinearLayout loginBottom = ViewBindings.findChildViewById(rootView, R.id.loginBottom);
      LinearLayout loginPanel = ViewBindings.findChildViewById(rootView, R.id.loginPanel);
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityMainBinding(rootView, btnLogin, checkRemember, editPassword, editUsername,
          imgLoginLogo, loginBottom, loginPanel, progressBar, rootView);
    }
    // Example: if editUsername is absent, the three lookups before it succeeded and id still holds
    // R.id.editUsername. The message then ends in id/editUsername, and the views after it are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
