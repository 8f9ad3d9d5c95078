package com.syviria.framework.fragments.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.syviria.mobikid.AppLinks;
import com.syviria.mobikid.R;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.newconfiguration.ConfigurationActivity;
import com.syviria.mobikid.newconfiguration.SetupState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

/** From the tutorial's Skip, the parent sends the app's share link to the other phone by SMS or e-mail. */
@RunWith(RobolectricTestRunner.class)
public class AddKidFragmentTest {

    private ConfigurationActivity activity;

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** A phone with a ready SIM; the setup started, the tutorial skipped: the invite screen. */
    @Before
    public void reachInvite() throws Exception {
        shadowOf(Host.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf((TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        activity = SetupState.start();
        activity.findViewById(R.id.btn_tutorial_skip).performClick();
        Host.settle(500);
    }

    /** Types the number, presses the SMS button and confirms; returns the text message the phone sends. */
    private ShadowSmsManager.TextSmsParams sendSms(String number) {
        ((EditText) activity.findViewById(R.id.et_addkid_phone)).setText(number);
        activity.findViewById(R.id.btn_send_sms).performClick();
        Host.settle(500);
        assertTrue(SetupState.pressDialogButton(activity, "Yes"));
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        SetupState.waitFor(() -> sms.getLastSentTextMessageParams() != null);
        return sms.getLastSentTextMessageParams();
    }

    @Test
    public void theShareLinkIsSentBySms() throws Exception {
        ShadowSmsManager.TextSmsParams sms = sendSms("600 123 456");
        assertEquals("600 123 456", sms.getDestinationAddress());
        assertEquals(activity.getString(R.string.addkid_sms_text, AppLinks.shareLink), sms.getText());

        // the radio reports the message sent: the parent is told
        sms.getSentIntent().send(Host.app(), Activity.RESULT_OK, null);
        SetupState.waitFor(() -> SetupState.dialogTexts(activity).contains("600 123 456"));
        assertTrue(SetupState.dialogTexts(activity).contains("The text message was sent to 600 123 456."));
    }

    @Test
    public void aFailedSendIsReported() throws Exception {
        ShadowSmsManager.TextSmsParams sms = sendSms("+48600123456");
        sms.getSentIntent().send(Host.app(), SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        String failed = activity.getString(R.string.sms_send_failed);
        SetupState.waitFor(() -> SetupState.dialogTexts(activity).contains(failed));
        assertTrue(SetupState.dialogTexts(activity).contains(failed));
    }

    @Test
    public void theShareLinkIsSentByEmail() throws Exception {
        ((EditText) activity.findViewById(R.id.et_addkid_email)).setText("parent@example.com");
        activity.findViewById(R.id.btn_send_email).performClick();
        Host.settle(500);
        assertTrue(SetupState.pressDialogButton(activity, "Yes"));

        Intent chooser = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("parent@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(activity.getString(R.string.addkid_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(AppLinks.shareLink));
    }

    @Test
    public void aWrongNumberOrAddressIsShownAndNothingIsSent() {
        ((EditText) activity.findViewById(R.id.et_addkid_phone)).setText("12345");
        activity.findViewById(R.id.btn_send_sms).performClick();
        ((EditText) activity.findViewById(R.id.et_addkid_email)).setText("parent@");
        activity.findViewById(R.id.btn_send_email).performClick();
        Host.settle(500);

        assertTrue(activity.findViewById(R.id.tv_phone_error).isShown());
        assertTrue(SetupState.texts(activity.findViewById(R.id.tv_phone_error)).contains(activity.getString(R.string.addkid_phone_invalid)));
        assertTrue(activity.findViewById(R.id.tv_email_error).isShown());
        assertTrue(SetupState.texts(activity.findViewById(R.id.tv_email_error)).contains(activity.getString(R.string.addkid_email_invalid)));
        assertFalse(SetupState.pressDialogButton(activity, "Yes"));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }
}
