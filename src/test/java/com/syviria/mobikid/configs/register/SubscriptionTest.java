package com.syviria.mobikid.configs.register;

import static com.syviria.mobikid.newconfiguration.SetupDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.mobikid.R;
import com.syviria.mobikid.configs.register.signup.PromoCodeFragment;
import com.syviria.mobikid.configs.register.signup.RegisterSmsFragment;
import com.syviria.mobikid.configs.register.signup.SubscriptionFragment;
import com.syviria.mobikid.configs.registration.KidListFragment;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.newconfiguration.ConfigurationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The access offers after a login without a subscription; the billing stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** Logs in with an account the stand-in knows but that has no subscription: the offers are shown. */
    private static ConfigurationActivity offers(String phone) throws Exception {
        Host.post("_admin/account", "phone=" + phone + "&password=1234", null);
        ConfigurationActivity setup = startAtLogin();
        login(setup, phone, "1234");
        top(setup, PaymentMethodFragment.class);
        return setup;
    }

    private static void choose(ConfigurationActivity setup, int offer) {
        ((ViewGroup) ((ViewGroup) setup.findViewById(R.id.payment_container)).getChildAt(offer)).getChildAt(0).performClick();
        press(setup, R.id.button_continue);
    }

    @Test
    public void theOffersAreListedAndTheSmsOfferTellsWhatToSend() throws Exception {
        ConfigurationActivity setup = offers("600200001");
        ViewGroup list = setup.findViewById(R.id.payment_container);
        assertEquals(3, list.getChildCount());
        String[] names = {"SMS 30 days", "Phone bill 30 days", "Promo code"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.label_text)).getText().toString());
            assertEquals(i == 0, ((RadioButton) list.getChildAt(i).findViewById(R.id.radio_button)).isChecked());
        }
        ((ViewGroup) list.getChildAt(2)).getChildAt(0).performClick();
        Host.settle(300);
        assertFalse(((RadioButton) list.getChildAt(0).findViewById(R.id.radio_button)).isChecked());
        assertTrue(((RadioButton) list.getChildAt(2).findViewById(R.id.radio_button)).isChecked());

        choose(setup, 0);
        top(setup, RegisterSmsFragment.class);
        assertEquals("7000", ((TextView) setup.findViewById(R.id.register_subtitle)).getText().toString());
        assertEquals("MOBIKID", ((TextView) setup.findViewById(R.id.register_title)).getText().toString());
        assertEquals("7 days free, then 9.99 PLN for every 30.",
                ((TextView) setup.findViewById(R.id.register_description)).getText().toString());
    }

    @Test
    public void aPromoCodeIsCheckedByTheServerAndRefused() throws Exception {
        ConfigurationActivity setup = offers("600200002");
        choose(setup, 2);
        top(setup, PromoCodeFragment.class);

        press(setup, R.id.pc_submit); // no code typed
        assertEquals("Enter a promo code.", error(setup, R.id.pc_error_code));

        type(setup, R.id.pc_code, "SPRING");
        press(setup, R.id.pc_submit);
        Host.settle(1500);
        assertTrue(dialogText(setup), dialogText(setup).contains("Unknown promo code"));
        assertEquals(2, AccountStorage.getLoginStatus(setup)); // still without access
    }

    @Test
    public void thePhoneBillPurchaseStaysUnpaid() throws Exception {
        ConfigurationActivity setup = offers("600200003");
        choose(setup, 1);
        top(setup, SubscriptionFragment.class);
        assertEquals("9.99 PLN for 30 days", ((TextView) setup.findViewById(R.id.db_price)).getText().toString());
        assertFalse(setup.findViewById(R.id.db_submit).isEnabled());
        ((CheckBox) setup.findViewById(R.id.db_auto_renew)).setChecked(true);
        assertTrue(setup.findViewById(R.id.db_submit).isEnabled());

        press(setup, R.id.db_submit);
        Host.settle(1500);
        assertTrue(dialogText(setup), dialogText(setup).contains("Payment by phone bill is not available"));
        assertEquals(2, AccountStorage.getLoginStatus(setup));
        assertEquals(null, setup.getSupportFragmentManager().findFragmentByTag(KidListFragment.class.getName()));
    }

    @Test
    public void anUnknownNumberIsCheckedForAccessAndGetsNone() throws Exception {
        ConfigurationActivity setup = startAtLogin();
        login(setup, "600200004", "1234");
        Host.settle(1500);
        top(setup, SubscriptionFragment.class);
        assertTrue(dialogText(setup), dialogText(setup).contains("No active subscription"));
        assertEquals(4, AccountStorage.getLoginStatus(setup));
        confirmDialog(setup);
        top(setup, com.syviria.mobikid.configs.RegisterFragment.class); // back to the login, still without access
        assertEquals(null, setup.getSupportFragmentManager().findFragmentByTag(KidListFragment.class.getName()));
    }
}
