/*
 * Screen for buying an offer through a phone-based payment and then confirming it. The offer, the
 * credentials and the verifying and auto-renew flags arrive through onActionResult before
 * onCreateView. Normally the form shows price and terms, submit is enabled only while auto-renew
 * is checked, and a click starts a PhoneRequest. A successful purchase, or a verifying entry,
 * calls startVerify, which issues an AccessTypesRequest; its listener can reschedule that request
 * through the message dispatcher while the payment stays pending. The helper listeners read and
 * write this fragment's package-visible fields.
 */
package com.syviria.mobikid.configs.register.signup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.FragmentMainManager;
import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.concurrent.MessageListener;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.controlls.RajdhaniButton;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.model.controlls.listeners.DebouncedCheckedListener;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.model.register.AccessEntry;
import com.syviria.mobikid.model.register.AccessResponse;
import com.syviria.mobikid.model.register.AccessTypesRequest;
import com.syviria.mobikid.model.register.DbOffer;
import com.syviria.mobikid.model.register.PhoneRequest;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

public final class SubscriptionFragment extends Fragment implements ActionCallback {
	DbOffer plan;
	/**
	 * First access type returned by verification; stays null until a successful response lists
	 * one.
	 */
	AccessEntry paymentMethod;
	String username;
	String password;
	FragmentMainManager host;

	private RajdhaniTextView priceText;
	private RajdhaniTextView discountText;
	RajdhaniButton submitButton;
	private CheckBox autoRenewCheckBox;
	private RelativeLayout contentLayout;
	private ScrollView progressScroll;
	private RajdhaniTextView titleText;
	private RajdhaniTextView subtitleText;
	private ToolbarController loadingOverlay;
	private RelativeLayout progressLayout;
	/**
	 * Set from action type 34; when true, the view skips the form and starts verification
	 * immediately.
	 */
	private boolean verifying;
	private ScrollView contentScroll;
	/**
	 * Set from action type 35; chooses the title texts and whether dismissing a dialog goes to
	 * login or back.
	 */
	boolean autoRenew = false;
	/**
	 * Number of rescheduled polls so far, raised by PaymentResponseListener, which gives up once
	 * it reaches 9.
	 */
	int retryCount = 0;

	/**
	 * purchaseTask and verifyTask each hold the running request or null. While one is non-null, no
	 * new request of that kind is started, and the response listeners clear it.
	 */
	PhoneRequest purchaseTask;
	AccessTypesRequest verifyTask;
	/**
	 * Created in onCreateView and released in onDestroyView; startVerify and the polling branch
	 * both do nothing while it is null.
	 */
	MessageDispatcher handler;
	private MessageListener handlerCallback = new RetryHandlerCallback(this);
	private DebouncedClickListener submitClickListener = new SubmitClickListener(this);
	private DebouncedCheckedListener autoRenewListener = new AutoRenewCheckedListener(this, 0);

	DialogCallback dialogCallback = new BackNavigationDialogListener(this);
	private ResultCallback<AccessResponse> verifyCallback = new PaymentResponseListener(this);
	ResultCallback<String> purchaseCallback = new CodeResponseListener(this);

	public SubscriptionFragment() {
		new EventDialogListener(this);
	}

	/**
	 * FORM shows the details scroll area and content and hides the other scroll area. PROCESSING
	 * shows that other scroll area with its inner layout visible, and RESULT shows it with the
	 * inner layout hidden. FORM leaves the inner layout as it was.
	 */
	void setState(SubscriptionState state) {
		switch (state) {
			case FORM: {
				this.contentScroll.setVisibility(View.VISIBLE);
				this.contentLayout.setVisibility(View.VISIBLE);
				this.progressScroll.setVisibility(View.GONE);
				break;
			}
			case PROCESSING: {
				this.contentScroll.setVisibility(View.GONE);
				this.contentLayout.setVisibility(View.GONE);
				this.progressLayout.setVisibility(View.VISIBLE);
				this.progressScroll.setVisibility(View.VISIBLE);
				break;
			}
			case RESULT: {
				this.contentScroll.setVisibility(View.GONE);
				this.contentLayout.setVisibility(View.GONE);
				this.progressLayout.setVisibility(View.GONE);
				this.progressScroll.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public boolean onActionResult(ActionResult result) {
		if ((result != null) && (result.getType() == 28)) {
			this.plan = ((DbOffer) result.getValue());
		}
		if ((result != null) && (result.getType() == 30)) {
			this.username = ((String) result.getValue());
		}
		if ((result != null) && (result.getType() == 31)) {
			this.password = ((String) result.getValue());
		}
		if (result != null && result.getType() == 34) {
			this.verifying = (Boolean) result.getValue();
		}
		if (result != null && result.getType() == 35) {
			this.autoRenew = (Boolean) result.getValue();
		}
		return true;
	}

	/**
	 * Resets the toolbar's back navigation and titles it with the offer name, or with the payment
	 * method name when there is no offer; with neither, the title stays unchanged. It needs
	 * loadingOverlay, which exists only after onCreateView.
	 */
	public final void refreshDetails() {
		this.loadingOverlay.setBackNavigation(getActivity());

		if (plan != null)
			this.loadingOverlay.setTitle(this.plan.getName());
		else if (paymentMethod != null) {
			this.loadingOverlay.setTitle(this.paymentMethod.getName());
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// As in the promo screen, a configuration activity supplies the manager via getConfig; any
		// other activity must implement MainManagerProvider.
		if (ConfigurationController.isConfigurationActivity(getActivity())) {
			this.host = ((ConfigurationHost) getActivity()).getConfig();
		} else {
			this.host = ((MainManagerProvider) getActivity()).getMainManager();
		}
		// Attached with handlerCallback, which turns message 1 into another startVerify call.
		this.handler = MessageDispatcher.attachToMainLooper("FragmentMethodDB", false, this.handlerCallback);

		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.sub_method_db, container, false);
		this.priceText = ((RajdhaniTextView) rootView.findViewById(R.id.db_price));
		this.submitButton = ((RajdhaniButton) rootView.findViewById(R.id.db_submit));
		this.autoRenewCheckBox = ((CheckBox) rootView.findViewById(R.id.db_auto_renew));
		this.contentLayout = ((RelativeLayout) rootView.findViewById(R.id.db_layout_content));
		this.progressScroll = ((ScrollView) rootView.findViewById(R.id.db_layout_retry));
		this.titleText = ((RajdhaniTextView) rootView.findViewById(R.id.db_title));
		this.subtitleText = ((RajdhaniTextView) rootView.findViewById(R.id.db_subtitle));
		this.contentScroll = ((ScrollView) rootView.findViewById(R.id.db_layout_details));
		this.progressLayout = ((RelativeLayout) rootView.findViewById(R.id.db_layout_error));
		this.discountText = ((RajdhaniTextView) rootView.findViewById(R.id.db_discount));

		this.autoRenewCheckBox.setOnCheckedChangeListener(this.autoRenewListener);
		this.submitButton.setOnClickListener(this.submitClickListener);
		this.loadingOverlay = new ToolbarController(rootView, R.id.action_toolbar);

		// Submit starts disabled; only checking the auto-renew box enables it.
		this.submitButton.setEnabled(false);

		// A normal entry fills the form. A verifying entry skips the form, shows the result state
		// with the renewal texts and starts polling at once.
		if (!verifying) {
			// Example: price 9.99, currency EUR and duration 30 replace [PRICE], [CURRENCY] and
			// [DAYS] in the template.
			String pom = getString(R.string.sc_7251).replace("[PRICE]", this.plan.getPrice()).replace("[CURRENCY]", this.plan.getCurrency()).replace("[DAYS]", this.plan.getDuration());
			this.priceText.setText(pom);

			if (!this.plan.getAddInfo().isEmpty()) {
				this.discountText.setText(this.plan.getAddInfo());
				this.discountText.setVisibility(View.VISIBLE);
			} else {
				this.discountText.setVisibility(View.GONE);
			}

			if (this.autoRenew) {
				this.titleText.setText(R.string.sc_7252);
				this.subtitleText.setText(R.string.sc_7253);
			} else {
				this.titleText.setText(R.string.sc_7249);
				this.subtitleText.setText(R.string.sc_7250);
			}
			setState(SubscriptionState.FORM);
		} else {
			this.titleText.setText(R.string.sc_7252);
			this.subtitleText.setText(R.string.sc_7253);
			setState(SubscriptionState.RESULT);
			startVerify();
		}
		// Runs last in both paths, after loadingOverlay has been created.
		refreshDetails();
		return rootView;
	}

	void startVerify() {
		// Does nothing without a dispatcher or while a verification is running, so a delayed retry
		// cannot start a second request.
		if ((this.handler != null) && (this.verifyTask == null)) {
			// The request's own dialog is shown only on a verifying entry before any payment
			// method is known, so polls after a method is set stay silent.
			boolean show = (this.verifying) && (this.paymentMethod == null);
			this.verifyTask = new AccessTypesRequest(getActivity(), this.host.getQueue(), this.host.getNetwork(), this.verifyCallback);
			this.verifyTask.setShowDialog(show);
			this.verifyTask.executeOnExecutor(BackgroundTask.threadPoolExecutor, new Void[0]);
		}
	}

	public final void onDestroyView() {
		super.onDestroyView();
		// Both requests are cancelled and pending retry messages removed before the dispatcher is
		// released, so no poll restarts afterwards. The listeners also check submitButton, which
		// is cleared below.
		if (this.purchaseTask != null) {
			this.purchaseTask.cancel(false);
			this.purchaseTask = null;
		}
		if (this.verifyTask != null) {
			this.verifyTask.cancel(false);
			this.verifyTask = null;
		}
		if (this.handler != null) {
			this.handler.removeMessages(1);
			this.handler.release();
			this.handler = null;
		}
		if (this.loadingOverlay != null) {
			this.loadingOverlay = null;
		}
		this.priceText = null;
		this.submitButton = null;
		this.autoRenewCheckBox = null;
		com.syviria.mobikid.utils.AppHelpers.a("FragmentMethodDB", false, getView());
	}
}
