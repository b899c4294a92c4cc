/*
 * Submit button of the register form. It checks the input in a fixed order, and the first check
 * that fails shows a toast and stops. Only input that passes every check is sent, with the
 * password as an MD5 hash, after a progress dialog opens.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

final class RegisterSubmitClick implements View.OnClickListener {
   final CGRegisterActivity activity;

   RegisterSubmitClick(CGRegisterActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Every value is trimmed first, so "  abcd " counts as 4 characters.
      String account = this.activity.usernameField.getText().toString().trim();
      String password = this.activity.passwordField.getText().toString().trim();
      String confirmPassword = this.activity.confirmPasswordField.getText().toString().trim();
      if (account.equals("")) {
         Toast.makeText(this.activity, ResourceUtil.getStringId(this.activity, "ui_bind_account_input_account"), Toast.LENGTH_SHORT).show();
      } else if (account.length() > 50 || account.length() < 4) {
         // An account of 4 to 50 characters passes; "abc", at 3 characters, is rejected here.
         Toast.makeText(this.activity, ResourceUtil.getStringId(this.activity, "error_004_account_length"), Toast.LENGTH_SHORT).show();
      } else if (!StringUtil.accountFormat(account)) {
         // A bad format shows the same length message as a bad length.
         Toast.makeText(this.activity, ResourceUtil.getStringId(this.activity, "error_004_account_length"), Toast.LENGTH_SHORT).show();
      } else if (password.equals("")) {
         Toast.makeText(this.activity, ResourceUtil.getStringId(this.activity, "error_003_password_empty"), Toast.LENGTH_SHORT).show();
      } else if (password.length() < 6 || password.length() > 20) {
         // The password must be 6 to 20 characters, so a 5-character password stops here.
         Toast.makeText(this.activity, ResourceUtil.getStringId(this.activity, "error_005_password_length"), Toast.LENGTH_SHORT).show();
      } else if (confirmPassword.equals("")) {
         Toast.makeText(this.activity, ResourceUtil.getStringId(this.activity, "error_003_password_empty"), Toast.LENGTH_SHORT).show();
      } else if (confirmPassword.length() < 6) {
         Toast.makeText(this.activity, ResourceUtil.getStringId(this.activity, "error_005_password_length"), Toast.LENGTH_SHORT).show();
      } else if (!password.equals(confirmPassword)) {
         // Only after both length checks does the match check run, so mismatches are reported last
         // among the field errors.
         Toast.makeText(this.activity, ResourceUtil.getStringId(this.activity, "error_006_two_password_unlike"), Toast.LENGTH_SHORT).show();
      } else if (!NetWorkUtil.isNetworkConnect(this.activity)) {
         // Connectivity is checked only once the form is valid.
         Toast.makeText(this.activity, ResourceUtil.getStringId(this.activity, "error_net_not_connected"), Toast.LENGTH_SHORT).show();
      } else {
         // 1 when the account is an e-mail address, 0 otherwise
         int accountType;
         if (StringUtil.emailFormat(account)) {
            accountType = 1;
         } else {
            accountType = 0;
         }

         this.activity.showMPdDialog();
         // RegisterResultHandler closes the progress dialog when the reply arrives.
         TorveRiaSDK.getInstance().getUserManager().register(0, account, CryptogramUtil.encryptMD5(password), accountType, "", "", null);
      }
   }
}
