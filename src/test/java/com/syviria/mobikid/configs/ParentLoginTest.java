package com.syviria.mobikid.configs;

import static com.syviria.mobikid.newconfiguration.SetupDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.mobikid.R;
import com.syviria.mobikid.configs.register.PaymentMethodFragment;
import com.syviria.mobikid.configs.register.signup.SubscriptionFragment;
import com.syviria.mobikid.configs.registration.KidListFragment;
import com.syviria.mobikid.configs.registration.ProfileFormFragment;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.newconfiguration.ConfigurationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** The parent's login with phone and PIN, and the registration with a code sent by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ParentLoginTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void phoneAndPinLogTheParentInAndTheKidsComeNext() throws Exception {
        Host.server().addAccount("600100001", "1357");
        Host.server().setLoginStatus("600100001", 1);
        ConfigurationActivity setup = startAtLogin();
        top(setup, RegisterFragment.class);

        login(setup, "12", "1357"); // too short a phone number: shown, nothing sent
        assertEquals("Enter at least 4 characters.", error(setup, R.id.phone_entry_phone_error));
        top(setup, RegisterFragment.class);
        assertNull(AccountStorage.load(setup).getLogin());

        login(setup, "+600100001", "1357");
        Account account = AccountStorage.load(setup);
        assertEquals("600100001", account.getLogin());
        assertEquals("1357", account.getPassword());
        top(setup, ProfileFormFragment.class); // the kid list, empty, hands on to the first kid's profile
        assertTrue(setup.getSupportFragmentManager().findFragmentByTag(KidListFragment.class.getName()) != null);
    }

    @Test
    public void aWrongPinIsRefusedWithTheServersMessage() throws Exception {
        Host.server().addAccount("600100002", "2468");
        ConfigurationActivity setup = startAtLogin();
        login(setup, "600100002", "1111");
        assertTrue(dialogText(setup), dialogText(setup).contains("Wrong phone number or PIN"));
        top(setup, RegisterFragment.class);
        assertTrue(setup.findViewById(R.id.phone_entry_continue).isEnabled());
        assertNull(AccountStorage.load(setup).getLogin());
    }

    @Test
    public void aNewNumberGetsItsCodeBySmsAndMustPayFirst() throws Exception {
        ConfigurationActivity setup = startAtLogin();
        press(setup, R.id.phone_entry_register);
        top(setup, PaymentMethodFragment.class);
        ViewGroup offers = setup.findViewById(R.id.payment_container);
        ((ViewGroup) offers.getChildAt(1)).getChildAt(0).performClick(); // phone bill: needs the number first
        press(setup, R.id.button_continue);
        top(setup, com.syviria.mobikid.configs.register.RegisterFragment.class);

        type(setup, R.id.auth_phone_input, "600");
        press(setup, R.id.auth_send_button);
        assertEquals("Enter at least 4 characters.", error(setup, R.id.auth_phone_error));
        assertNull(Host.server().getSmsCode("600"));

        type(setup, R.id.auth_phone_input, "600100003");
        press(setup, R.id.auth_send_button);
        String code = Host.server().getSmsCode("600100003");
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {smsPdu("MOBIKID", "Mobikid; your code: " + code + "; enter it in the app.")})
                .putExtra("format", "3gpp");
        shadowOf(Host.app()).grantPermissions("android.permission.BROADCAST_SMS"); // the system's radio sends it
        setup.sendBroadcast(sms);
        Host.settle(1000);
        assertEquals(code, ((TextView) setup.findViewById(R.id.auth_code_input)).getText().toString());

        press(setup, R.id.auth_send_button);
        Host.settle(1500);
        assertEquals("This number is not registered yet. Choose how to get access.", ShadowToast.getTextOfLatestToast());
        top(setup, SubscriptionFragment.class);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.db_submit).getVisibility());
    }

    @Test
    public void noMoreThanThreeCodesAnHour() throws Exception {
        Account account = AccountStorage.load(Host.app());
        account.setAttemptCount("3");
        account.setLastAttemptTime(String.valueOf(System.currentTimeMillis() - 30 * 60000L));
        AccountStorage.save(Host.app(), account);
        ConfigurationActivity setup = startAtLogin();
        press(setup, R.id.phone_entry_register);
        ((ViewGroup) ((ViewGroup) setup.findViewById(R.id.payment_container)).getChildAt(1)).getChildAt(0).performClick();
        press(setup, R.id.button_continue);
        type(setup, R.id.auth_phone_input, "600100004");
        press(setup, R.id.auth_send_button);
        assertTrue(dialogText(setup), dialogText(setup).contains("new code in 29 minutes")
                || dialogText(setup).contains("new code in 30 minutes"));
        assertNull(Host.server().getSmsCode("600100004"));
    }

    /** An SMS as the phone's radio delivers it (GSM SMS-DELIVER, alphanumeric sender, UCS-2 text). */
    private static byte[] smsPdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] address = new byte[(sender.length() * 7 + 7) / 8];
        for (int i = 0; i < sender.length(); i++) {
            int bit = i * 7;
            address[bit / 8] |= (byte) (sender.charAt(i) << (bit % 8));
            if (bit % 8 > 1) {
                address[bit / 8 + 1] |= (byte) (sender.charAt(i) >> (8 - bit % 8));
            }
        }
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(0); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        pdu.write((sender.length() * 7 + 3) / 4);
        pdu.write(0xD0); // alphanumeric sender
        pdu.write(address, 0, address.length);
        pdu.write(0); // protocol
        pdu.write(0x08); // UCS-2
        pdu.write(new byte[] {0x52, 0x10, 0x10, 0, 0, 0, 0}, 0, 7);
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }
}
