/*
 * Checkbox listener on the register screen that shows or masks the password and confirm-password
 * fields together.
 */
package com.garlelio.sdk.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;

final class PasswordVisibilityToggle implements View.OnClickListener {
   final CGRegisterActivity activity;
   private final CheckBox checkBox;

   PasswordVisibilityToggle(CGRegisterActivity activity, CheckBox checkBox) {
      this.activity = activity;
      this.checkBox = checkBox;
   }

   @Override
   public final void onClick(View view) {
      // A checked box swaps in HideReturnsTransformationMethod to show plain text, and an
      // unchecked box restores dot masking. Both fields always end in the same state.
      if (this.checkBox.isChecked()) {
         this.activity.passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
         this.activity.confirmPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      } else {
         this.activity.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
         this.activity.confirmPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }

   }
}
