/*
 * Builds and shows the app's dialogs and toasts through static helpers. Each helper returns at
 * once when the activity is null. Otherwise it configures a new dialog object with its texts,
 * callback, cancelability and buttons. It then posts a show task or a ToastRunnable through
 * runOnUiThread, so the fragment transaction runs on the main thread. Several overloads only
 * forward to a fuller overload with fixed zero or null arguments. An instance wraps a
 * DialogChangeLanguage and relays language selections to it.
 */
package com.syviria.framework.fragments.dialogs;

import android.support.v4.app.FragmentActivity;

import com.syviria.mobikid.R;
import com.syviria.mobikid.language.LanguageSelectListener;
import com.syviria.mobikid.locale.LocaleOption;
import com.syviria.mobikid.utils.strings.LocalizedStrings;

public class DialogLauncher implements LanguageSelectListener {

    /**
     * Target of every selection passed to onLanguageSelected.
     */
    private DialogChangeLanguage language;

    DialogLauncher(DialogChangeLanguage language) {
        this.language = language;
    }

    /**
     * The null check has to come first because getString is called on the activity; the resolved
     * text then goes through the String overload.
     */
    public static void showMessage(FragmentActivity activity, int stringResId, int duration) {
        if (activity == null) {
            return;
        }
        DialogLauncher.showMessage(activity, activity.getString(stringResId), duration);
    }

    /**
     * Builds a non-cancelable progress dialog with no button texts. A max progress of 0 keeps
     * DialogProgress on its default spinner, because it switches to a horizontal bar only when the
     * maximum is above zero.
     */
    public static void showProgress(FragmentActivity activity, int progresId, int statusId, boolean filterOnUI, DialogCallback callback) {
        if (activity == null) {
            return;
        }
        DialogProgress progress = new DialogProgress();
        progress.setMessageRes(progresId);
        progress.setTitleRes(statusId);
        progress.setListener(callback);
        progress.setCancelable(false);
        progress.setPositiveTextRes(0);
        progress.setNegativeTextRes(0);
        progress.setNeutralTextRes(0);
        progress.setMaxProgress(0);
        progress.setShowNumberFormat(false);
        progress.setShowPercentFormat(false);
        // runOnUiThread runs the task at once when already on the main thread and otherwise queues
        // it, so this method can be called from any thread.
        activity.runOnUiThread(new ShowProgressTask(activity, progress));
    }

    /**
     * Trace: bodyRes becomes the message and iconId the title. labelRes goes into the fourth label
     * slot, which showCustomViewDialogRes uses as the negative button text. The positive text
     * stays 0.
     */
    public static void showCustomViewDialog(FragmentActivity activity, int bodyRes, int iconId, boolean callbackInThread, DialogCallback callback, int labelRes) {
        DialogLauncher.showCustomViewDialogRes(activity, bodyRes, iconId, callbackInThread, callback, 0, 0, labelRes, null);
    }

    /**
     * Here labelRes lands in the positive slot and newLabelRes in the fourth slot, so the dialog
     * gets both a positive and a negative text.
     */
    public static void showCustomViewDialog(FragmentActivity activity, int bodyRes, int iconId, boolean callbackInThread, DialogCallback callback, int labelRes, int newLabelRes) {
        DialogLauncher.showCustomViewDialogRes(activity, bodyRes, iconId, callbackInThread, callback, labelRes, 0, newLabelRes, null);
    }

    /**
     * Every text comes from the fixed dialog_3_tries resources. There is an extra button text
     * beside the positive, negative and neutral ones. The dialog is cancelable and its tag is
     * null.
     */
    public static void showInfo4Buttons(FragmentActivity activity, int bodyRes, int iconId, boolean callbackInThread, DialogCallback callback, int labelRes, int newLabelRes, int thirdLabelRes, int fourthLabelRes, Object data) {
        if (activity == null) {
            return;
        }
        DialogInfo4Buttons buttons = new DialogInfo4Buttons();
        buttons.setMessageRes(R.string.dialog_3_tries_body);
        buttons.setTitleRes(R.string.dialog_3_tries_title);
        buttons.setListener(callback);
        buttons.setCancelable(true);
        buttons.setPositiveTextRes(R.string.dialog_3_tries_enter);
        buttons.setNegativeTextRes(R.string.dialog_3_tries_dismiss);
        buttons.setNeutralTextRes(R.string.dialog_3_tries_restore);
        buttons.setExtraTextRes(R.string.dialog_3_tries_forgot);
        buttons.setTag(null);
        activity.runOnUiThread(new ShowInfo4ButtonsTask(activity, buttons));
    }

    /**
     * The texts come from the fixed about-dialog resources, and the neutral text is resource 0.
     * The dialog is not cancelable, and data is stored as its tag.
     */
    public static void showInfoWithLinks(FragmentActivity activity, int bodyRes, int iconId, boolean callbackInThread, DialogCallback callback, int labelRes, int newLabelRes, int thirdLabelRes, Object data) {
        if (activity == null) {
            return;
        }
        DialogInfoWithLinks links = new DialogInfoWithLinks();
        links.setMessageRes(R.string.dialog_about_body);
        links.setTitleRes(R.string.dialog_about_title);
        links.setListener(callback);
        links.setCancelable(false);
        links.setPositiveTextRes(R.string.dialog_about_ok);
        links.setNegativeTextRes(R.string.dialog_change_language_negative);
        links.setNeutralTextRes(0);
        links.setTag(data);
        activity.runOnUiThread(new ShowInfoWithLinksTask(activity, links));
    }

    /**
     * The title string and the duration are handed to ToastRunnable, which runs on the main
     * thread.
     */
    public static void showMessage(FragmentActivity activity, String title, int duration) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new ToastRunnable(duration, activity, title));
    }

    /**
     * String counterpart of the resource-based showProgress, with the same non-cancelable,
     * buttonless, spinner setup, but posted through ShowProgressRunnable.
     */
    public static void showProgress(FragmentActivity activity, String message, String title, boolean callbackInThread, DialogCallback callback) {
        if (activity == null) {
            return;
        }
        DialogProgress progress = new DialogProgress();
        progress.setMessage(message);
        progress.setTitle(title);
        progress.setListener(callback);
        progress.setCancelable(false);
        progress.setPositiveText(null);
        progress.setNegativeText(null);
        progress.setNeutralText(null);
        progress.setMaxProgress(0);
        progress.setShowNumberFormat(false);
        progress.setShowPercentFormat(false);
        activity.runOnUiThread(new ShowProgressRunnable(activity, progress));
    }

    /**
     * Inflates the shared custom layout and passes setContentView the ids of its container,
     * content, title, icon and HTML views. body is set as HTML, iconId as the title,
     * callbackInThread decides cancelability, and labelRes is the only button text, as the
     * negative one.
     */
    public static void showCustomViewDialog(FragmentActivity activity, String body, String iconId, boolean callbackInThread, DialogCallback callback, String labelRes) {
        if (activity == null) {
            return;
        }
        CustomViewDialog dialog = new CustomViewDialog();
        dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.dialog_custom_layout, null), R.id.dialog_custom_view, R.id.custom_content, R.id.custom_title, R.id.custom_icon, R.id.custom_html_content);
        dialog.setHtmlMessage(body);
        dialog.setTitle(iconId);
        dialog.setListener(callback);
        dialog.setCancelable(callbackInThread);
        dialog.setPositiveText(null);
        dialog.setNegativeText(labelRes);
        dialog.setNeutralText(null);
        dialog.setTag(null);
        activity.runOnUiThread(new ShowCustomViewTask(activity, dialog));
    }

    /**
     * Forwards newLabelRes into the third-label slot, so the full overload shows labelRes as the
     * positive text and newLabelRes as the negative text.
     */
    public static void showCustomViewDialog(FragmentActivity activity, String bodyRes, String iconId, boolean callbackInThread, DialogCallback callback, String labelRes, String newLabelRes) {
        DialogLauncher.showCustomViewDialog(activity, bodyRes, iconId, callbackInThread, callback, labelRes, null, newLabelRes, null);
    }

    /**
     * Plain-text variant: the body goes through setMessage rather than setHtmlMessage, and data is
     * kept as the dialog tag.
     */
    public static void showCustomViewDialog(FragmentActivity activity, String bodyRes, String iconId, boolean callbackInThread, DialogCallback callback, String labelRes, String newLabelRes, String thirdLabelRes, Object data) {
        if (activity == null) {
            return;
        }
        CustomViewDialog dialog = new CustomViewDialog();
        dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.dialog_custom_layout, null), R.id.dialog_custom_view, R.id.custom_content, R.id.custom_title, R.id.custom_icon, R.id.custom_html_content);
        dialog.setMessage(bodyRes);
        dialog.setTitle(iconId);
        dialog.setListener(callback);
        dialog.setCancelable(callbackInThread);
        dialog.setPositiveText(labelRes);
        dialog.setNegativeText(thirdLabelRes);
        dialog.setNeutralText(null);
        dialog.setTag(data);
        activity.runOnUiThread(new ShowCustomViewTextTask(activity, dialog));
    }

    /**
     * Builds a cancelable DialogEditText with a null hint and no neutral text, and shows it
     * through ShowEditTextTask.
     */
    public static void showEditTextDialog(FragmentActivity activity, String body, String iconId, boolean callbackInThread, DialogCallback callback, String defaultValue, String positiveLabel, String negativeLabel, String neutralLabel, String hint) {
        if (activity == null) {
            return;
        }
        DialogEditText text = new DialogEditText();
        text.setMessage(body);
        text.setTitle(iconId);
        text.setListener(callback);
        text.setCancelable(true);
        text.setPositiveText(negativeLabel);
        text.setNegativeText(neutralLabel);
        text.setNeutralText(null);
        text.setHint(null);
        text.setText(positiveLabel);
        activity.runOnUiThread(new ShowEditTextTask(activity, text));
    }

    /**
     * Resource-based builder behind both int showCustomViewDialog overloads. The message is looked
     * up through LocalizedStrings, the title and button texts are resource ids, and the neutral
     * text is 0.
     */
    public static void showCustomViewDialogRes(FragmentActivity activity, int messageId, int labelRes, boolean callbackInThread, DialogCallback callback, int newLabelRes, int thirdLabelRes, int fourthLabelRes, Object data) {
        if (activity == null) {
            return;
        }
        CustomViewDialog dialog = new CustomViewDialog();
        dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.dialog_custom_layout, null), R.id.dialog_custom_view, R.id.custom_content, R.id.custom_title, R.id.custom_icon, R.id.custom_html_content);
        dialog.setMessage(LocalizedStrings.getString(activity, messageId));
        dialog.setTitleRes(labelRes);
        dialog.setListener(callback);
        dialog.setCancelable(callbackInThread);
        dialog.setPositiveTextRes(newLabelRes);
        dialog.setNegativeTextRes(fourthLabelRes);
        dialog.setNeutralTextRes(0);
        dialog.setTag(null);
        activity.runOnUiThread(new ShowCustomViewIconTask(activity, dialog));
    }

    /**
     * Passes the chosen locale unchanged to the wrapped language dialog.
     */
    @Override
    public final void onLanguageSelected(LocaleOption option) {
        this.language.onLanguageSelected(option);
    }

}
