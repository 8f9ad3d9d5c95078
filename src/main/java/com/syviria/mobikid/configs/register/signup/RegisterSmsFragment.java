/*
 * Shows the SMS registration screen for an offer. Action results fill the offer, the registration
 * key and token, and a block flag. onCreateView takes the navigation manager from the host
 * activity and binds the views, and onViewCreated then fills those views from the offer. The back
 * handler and onCreateView run the same check, credentials plus the partner comparison; a back
 * press then clears the back stack unless the top fragment is blocked.
 */
package com.syviria.mobikid.configs.register.signup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.fragments.FragmentMainManager;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.model.register.SmsOffer;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikid.utils.strings.LocalizedStrings;

public final class RegisterSmsFragment extends Fragment implements ActionCallback
{
    private static final boolean debug = FrameworkConfig.DEBUG_REGISTRATION;
    /**
     * Set only by an action result of type 28 and read without a null check in onViewCreated, so a
     * missing offer stops the fill-in there.
     */
    private SmsOffer registerInfo;
    private String registrationToken;
    private String registrationKey;
    private ToolbarController header;
    private View rootView;
    private TextView subtitleText;
    private TextView descriptionText;
    private TextView titleText;
    private TextView headingText;
    private TextView msgFooter;
    private RajdhaniTextView extraText;
    private FragmentMainManager navigator;

    /**
     * Set from an action result of type 35; while true, back presses are not consumed here and
     * onCreateView asks the navigator to block its top fragment.
     */
    private boolean topFragmentBlocked;

    /**
     * True only when key and token are both non-null and non-empty; an empty string counts as
     * missing.
     */
    private boolean hasCredentials()
    {
        return registrationKey != null && !registrationKey.isEmpty()
                && registrationToken != null && !registrationToken.isEmpty();
    }

    // Compares the build flavour with the partner flavour
    private static boolean isPartnerBuild()
    {
        return "clean".equals("partner");
    }

    @Override
    public final boolean onActionResult(ActionResult result)
    {
        // Each type code fills one field and the value is cast unchecked, so a value of another
        // class for that code throws ClassCastException; null results are skipped.
        if(result != null && result.getType() == 28) registerInfo = (SmsOffer)result.getValue();
        if(result != null && result.getType() == 30) registrationKey = (String)result.getValue();
        if(result != null && result.getType() == 31) registrationToken = (String)result.getValue();

        if(result != null && result.getType() == 35)
        {
            topFragmentBlocked = (Boolean)result.getValue();
        }

        // Returns true for every result, including null and unknown codes.
        return true;
    }

    @Override
    public final boolean onBackPressed()
    {
        // Consumes the press only when all three conditions hold; otherwise returns false and
        // leaves the press unhandled here.
        if(hasCredentials() && isPartnerBuild() && !topFragmentBlocked)
        {
            navigator.setBlockedStackSize(1);
            navigator.removeAllScreensFromBackStack();
            return true;
        }

        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The activity must implement ConfigurationHost when it is a configuration activity and
        // MainManagerProvider otherwise, or the cast throws ClassCastException.
        if(ConfigurationController.isConfigurationActivity(getActivity())) navigator = ((ConfigurationHost)getActivity()).getConfig();
        else navigator = ((MainManagerProvider) getActivity()).getMainManager();

        if(hasCredentials() && isPartnerBuild())
        {
            if(topFragmentBlocked) navigator.blockTopFragment();
        }

        // Inflated with a null parent, so the layout root's layout parameters are not resolved
        // against a container.
        rootView = inflater.inflate(R.layout.sms_registration_layout, null);

        header = new ToolbarController(rootView, R.id.header_toolbar);
        if(registerInfo != null) header.setTitle(registerInfo.getName());
        header.setBackNavigation(getActivity());

        subtitleText = (TextView ) rootView.findViewById(R.id.register_subtitle);
        descriptionText = (TextView) rootView.findViewById(R.id.register_description);
        titleText = (TextView) rootView.findViewById(R.id.register_title);
        headingText = (TextView) rootView.findViewById(R.id.register_Head);
        msgFooter = (TextView) rootView.findViewById(R.id.register_footer);
        extraText = (RajdhaniTextView) rootView.findViewById(R.id.add_info);

        return rootView;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        com.syviria.mobikid.utils.AppHelpers.a("FragmentRegisterSMS", debug, rootView);
        // Drops the manager taken in onCreateView; the next onCreateView fetches it again.
        navigator = null;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Any Throwable ends the fill-in silently and keeps the steps already done: with a null
        // offer the texts become visible but the description and offer texts are never set.
        try
        {
            subtitleText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.VISIBLE);
            headingText.setText(LocalizedStrings.getString(getContext(), R.string.creadit_stats_head));

            msgFooter.setVisibility(View.VISIBLE);
            // Every occurrence of each placeholder is replaced; e.g. "Try [days_free] days, then
            // [price] [currency] per [duration]" with 7, 2, EUR and week gives "Try 7 days, then 2
            // EUR per week".
            String template = getString(R.string.confirm_registration).replace("[days_free]", registerInfo.getDaysFree());
            template = template.replace("[price]", registerInfo.getPrice());
            template = template.replace("[currency]", registerInfo.getCurrency());
            template = template.replace("[duration]", registerInfo.getDuration());

            descriptionText.setText(template);
            titleText.setText(registerInfo.getRegisterMessage());
            subtitleText.setText(registerInfo.getRegisterNumber());
            // Null or empty extra info hides the field with GONE, so it takes no layout space.
            if(!TextUtils.isEmpty(registerInfo.getAddInfo()))
            {
                extraText.setVisibility(View.VISIBLE);
                extraText.setText(registerInfo.getAddInfo());
            }
            else
            {
                extraText.setVisibility(View.GONE);
            }


        }
        catch (Throwable ignored)
        {

        }

    }
}
