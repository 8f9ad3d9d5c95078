/*
 * Sends AppLinks.shareLink either by SMS to the phone number in one field or by email to the
 * address in the other. Buttons and the keyboard Done action run validation first, then a yes/no
 * dialog. That dialog's callback either opens an email chooser or checks the SMS permission and
 * starts an SmsSendTask. The task's outcomes come back through RequestCallback and are shown as
 * info dialogs. pendingRequest holds the running task so a second submit is ignored until a
 * callback clears it. lastRequestTime throttles the result dialogs, and all listener fields are
 * attached in onCreateView.
 */
package com.syviria.framework.fragments.onboarding;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.AppLinks;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.ActionListener;
import com.syviria.mobikid.model.appstate.PhoneUtils;
import com.syviria.mobikid.model.appstate.SmsSendTask;
import com.syviria.mobikid.model.appstate.SmsSender;
import com.syviria.mobikid.model.controlls.EditTextErrorView;
import com.syviria.mobikid.model.controlls.RajdhaniEditText;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.permission.PermissionManager;
import com.syviria.mobikid.permission.groups.SmsGroup;
import com.syviria.mobikid.utils.strings.LocalizedStrings;

public final class AddKidFragment extends Fragment implements ActionCallback {
   private static final boolean DEBUG = FrameworkConfig.DEBUG;
   /**
    * Shared by both input fields; action 6 on either one clicks that field's send button, so a
    * keyboard submit goes through the same validation as a tap.
    */
   private TextView.OnEditorActionListener editorListener = new EditorActionHandler(this);
   /**
    * Attached to the submit button in onCreateView; it opens the phone contact picker, whose
    * result arrives in onActivityResult.
    */
   private DebouncedClickListener pickContactListener = new PickContactClickListener(this);
   /**
    * Callback of the help dialog; dismissal with mode 0 opens AppLinks.marketLink.
    */
   protected DialogCallback permissionDialogListener = new OpenUrlDialogListener(this);
   /**
    * Attached to the contact-pick button; it shows the help dialog that reports to
    * permissionDialogListener.
    */
   private DebouncedClickListener phoneHelpListener = new EmailHelpClickListener(this);
   /**
    * Callback of the email confirm dialog; mode 0 calls sendEmail.
    */
   protected DialogCallback phoneDialogListener = new SendEmailDialogListener(this);
   /**
    * Receives every SmsSendTask outcome; RequestCallback decides which dialog each one shows.
    */
   private ActionListener requestCallback = new RequestCallback(this);
   /**
    * Callback of the SMS confirm dialog; mode 0 calls submitWithPermission.
    */
   protected DialogCallback sendEmailDialogListener = new PermissionDialogListener(this);
   /**
    * Used only when the SMS permission is denied and no rationale may be shown; mode 0 opens this
    * app's system settings page.
    */
   private DialogCallback settingsDialogListener = new SettingsDialogListener(this);
   /**
    * On the SMS send button; it validates the phone field, then asks for confirmation.
    */
   private DebouncedClickListener phoneValidateListener = new PhoneValidateClickListener(this);
   /**
    * On the email send button; it validates the email field, then asks for confirmation.
    */
   private DebouncedClickListener emailValidateListener = new EmailValidateClickListener(this);
   /**
    * elapsedRealtime in ms of the last result dialog RequestCallback let through; it starts at 0,
    * so the first result passes the 750 ms check.
    */
   protected long lastRequestTime;
   protected ImageButton emailButton;
   private EditTextErrorView emailError;
   private RajdhaniEditText emailField;
   protected ImageButton phonePickButton;
   private EditTextErrorView phoneError;
   protected RajdhaniEditText phoneField;
   /**
    * Non-null while an SMS task is in flight; RequestCallback sets it back to null, and onDestroy
    * cancels it.
    */
   protected SmsSendTask pendingRequest;
   private View rootView;
   private Button submitButton;
   private ImageButton contactPickButton;

   /**
    * Reads the phone field at call time and fills the link into the localized SMS template. It
    * then runs the send on the shared background pool with the arguments {phone, text}.
    * pendingRequest is overwritten without a null check; submitWithPermission is the caller that
    * checks it first.
    */
   private void requestVerificationCode(String link) {
      String phoneNumber = String.valueOf(this.phoneField.getText());
      String localizedTemplate = getActivity().getString(R.string.addkid_sms_text, new Object[]{link});
      localizedTemplate = LocalizedStrings.localize(getContext(), localizedTemplate);
      pendingRequest = new SmsSendTask(getActivity(), this.requestCallback);
      pendingRequest.setTimeout(3);
      pendingRequest.setTexts(R.string.please_wait, R.string.please_wait);
      // Called through the class rather than on pendingRequest, so it is a class-wide setting,
      // separate from the per-task setTimeout(3) above.
      SmsSendTask.setTimeout(50000L);
      pendingRequest.executeOnExecutor(BackgroundTask.threadPoolExecutor, new String[]{phoneNumber, localizedTemplate});
   }

   /**
    * The hosting activity must implement ConfigurationHost or the cast throws; it removes the last
    * screen from the host configuration's back stack.
    */
   final void goBack() {
      ConfigurationHost host = (ConfigurationHost) getActivity();
      host.getConfig().removeLastScreenFromBackStack(true);
   }

   @Override
   public final boolean onActionResult(ActionResult result) {
      return true;
   }

   /**
    * Matches the whole text against the platform email pattern, so empty text fails. It hides the
    * error view on success, so a corrected field clears an earlier error.
    */
   protected final boolean validateEmail() {
      boolean isValid = true;
      if (Patterns.EMAIL_ADDRESS.matcher(this.emailField.getText()).matches()) {
         this.emailError.hide();
      } else {
         this.emailError.setErrorText(R.string.addkid_email_invalid);
         this.emailError.show();
         isValid = false;
      }
      return isValid;
   }

   /**
    * Leaves the format rule to SmsSender.isValidPhoneNumber and shows or hides the phone error
    * view the same way validateEmail does.
    */
   protected final boolean validatePhone() {
      boolean isValid = true;
      // Build-flavour check: phone validation is skipped for the "HU" flavour
      if (!"clean".equals("HU")) {
         if (SmsSender.isValidPhoneNumber(this.phoneField.getText().toString())) {
            this.phoneError.hide();
         } else {
            this.phoneError.setErrorText(R.string.addkid_phone_invalid);
            this.phoneError.show();
            isValid = false;
         }
      }
      return isValid;
   }

   /**
    * Does nothing while pendingRequest is set, so repeated confirmations don't start parallel
    * sends. On API 23 and above without the SMS permission it only requests it, and the send then
    * happens in onRequestPermissionsResult. Below API 23 the permission counts as granted.
    */
   protected final void submitWithPermission() {
      String link = AppLinks.shareLink;
      if (this.pendingRequest == null) {
         boolean permissionOk = true;
         if (Build.VERSION.SDK_INT >= 23) {
            SmsGroup group = new SmsGroup();
            if (!(permissionOk = group.checkSystemPermission(getContext()))) {
               group.requestPermission(this);
            }
         }
         if (permissionOk) {
            this.requestVerificationCode(link);
         }
      }
   }

   @Override
   public final boolean onBackPressed() {
      goBack();
      return true;
   }

   /**
    * Builds an ACTION_SEND intent of type message/rfc822, addressed to the single address in the
    * field, with the localized subject and a body carrying AppLinks.shareLink. It shows the intent
    * through a chooser so the user picks the mail app. The address was validated before the
    * confirm dialog, not here.
    */
   protected final void sendEmail() {
      final String toEmailAddress = String.valueOf(this.emailField.getText());
      final String subject = LocalizedStrings.getString(getContext(), R.string.addkid_email_subject);
      String link = AppLinks.shareLink;
      final String emailText = LocalizedStrings.localize(getContext(), getActivity().getString(R.string.addkid_email_body, new Object[]{link}));
      final Intent emailIntent = new Intent("android.intent.action.SEND");
      emailIntent.setType("message/rfc822");
      emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{toEmailAddress});
      emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
      emailIntent.putExtra("android.intent.extra.TEXT", emailText);
      getActivity().startActivity(Intent.createChooser(emailIntent, "Mobikid"));
   }

   /**
    * Only the contact-pick result with resultCode -1 is handled, and the picked row's data1 column
    * is copied into the phone field. Any failure, such as null data or an empty cursor, is
    * swallowed and leaves the field unchanged. The finally block closes the cursor on every path.
    */
   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      Cursor cursor = null;
      try {
         // Request code 1: a phone number picked from the contacts
         if (requestCode == 1 && resultCode == -1) {
            final Uri uri = data.getData();
            final String phoneNumber = "data1";
            final String[] projection = new String[]{phoneNumber};
            cursor = this.getActivity().getContentResolver().query(uri, projection, null, null, null);
            // The moveToFirst result is not checked; with no row, getString throws and the catch
            // absorbs it.
            cursor.moveToFirst();
            final String number = cursor.getString(cursor.getColumnIndex("data1"));
            this.phoneField.setText(number);
         }
      } catch (final Throwable ignored) {
         // do nothing
      } finally {
         if (cursor != null && !cursor.isClosed()) {
            cursor.close();
         }
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // Inflated with a null parent, so the root view's layout params are not resolved against
      // container.
      View parentView = inflater.inflate(R.layout.fragment_add_kid, null);
      rootView = parentView;
      ToolbarController toolbar = new ToolbarController(rootView, -1);
      toolbar.setTitle(R.string.addkid_title);
      toolbar.setNavigation(R.drawable.icon_back, new BackClickListener(this));
      phoneField = (RajdhaniEditText) parentView.findViewById(R.id.et_addkid_phone);
      emailField = (RajdhaniEditText) parentView.findViewById(R.id.et_addkid_email);
      phoneError = (EditTextErrorView) parentView.findViewById(R.id.tv_phone_error);
      emailError = (EditTextErrorView) parentView.findViewById(R.id.tv_email_error);
      phoneError.setInputField(phoneField);
      emailError.setInputField(emailField);
      contactPickButton = (ImageButton) parentView.findViewById(R.id.btn_addkid_pick_contact);
      emailButton = (ImageButton) parentView.findViewById(R.id.btn_send_email);
      phonePickButton = (ImageButton) parentView.findViewById(R.id.btn_send_sms);
      submitButton = (Button) parentView.findViewById(R.id.btn_addkid_submit);
      // The contact-pick button shows the help dialog, the SMS button validates the phone, the
      // email button validates the email, and the submit button opens the contact picker.
      contactPickButton.setOnClickListener(phoneHelpListener);
      phonePickButton.setOnClickListener(phoneValidateListener);
      emailButton.setOnClickListener(emailValidateListener);
      submitButton.setOnClickListener(pickContactListener);
      phoneField.setOnEditorActionListener(editorListener);
      emailField.setOnEditorActionListener(editorListener);
      // Without telephony or a ready SIM, the SMS prompt and row are hidden, leaving only the
      // email path visible.
      if (!PhoneUtils.hasTelephonyFeature(getActivity()) || !PhoneUtils.isSimReady(getActivity())) {
         parentView.findViewById(R.id.tv_addkid_sms_prompt).setVisibility(View.GONE);
         ((RelativeLayout)parentView.findViewById(R.id.layout_addkid_sms_row)).setVisibility(View.GONE);
      }
      return parentView;
   }

   /**
    * Cancels a task still in flight with cancel(false) and sets its listener to null, so the
    * fragment is no longer its listener after destruction.
    */
   @Override
   public final void onDestroy() {
      super.onDestroy();
      if (pendingRequest != null) {
         pendingRequest.cancel(false);
         pendingRequest.setListener(null);
      }
   }

   @Override
   public final void onDestroyView() {
      AppHelpers.a("AddKidFromParent", DEBUG, rootView);
      super.onDestroyView();
   }

   /**
    * Empty arrays, as when the request is interrupted, are ignored. All granted sends the SMS at
    * once. Denied while the platform offers no rationale, as after a permanent denial, shows a
    * dialog that leads to settings. Denied with a rationale available does nothing, so the user
    * must tap send again.
    */
   @Override
   public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      if (permissions.length != 0 && grantResults.length != 0) {
         final boolean accepted = PermissionManager.allGranted(grantResults);
         final boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
         if (!accepted && !showRationale) {
            if (DEBUG) {
               String log = "permission require can not shown = " + permissions[0];
            }
            DialogLauncher.showCustomViewDialog(getActivity(), R.string.sms_permission_denied_message, R.string.sms_permission_denied_title, true, this.settingsDialogListener, R.string.common_ok, R.string.common_cancel);
         } else if (accepted) {
            String link = AppLinks.shareLink;
            // Unlike submitWithPermission, this path calls requestVerificationCode without
            // checking pendingRequest.
            this.requestVerificationCode(link);
         }
         if (DEBUG) {
            int idx = 0;
            while (idx < permissions.length) {
               String log = "permission : " + permissions[idx] + " " + grantResults[idx];
               ++idx;
            }
         }
      }
   }
}
