/*
 * Screen where the user enters a promo code for a chosen offer. The plan, username and password
 * arrive through onActionResult before the view is built. onCreateView picks the hosting manager,
 * wires the apply button, the keyboard action and the error-clearing watcher, then fills the title
 * and extra info from the plan. Both submit paths validate the field, switch to the processing
 * state and start a single PromoCodeRequest stored in promoTask. That request's callback returns
 * the screen to the form state.
 */
package com.syviria.mobikid.configs.register.signup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.FragmentMainManager;
import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.controlls.EditTextErrorView;
import com.syviria.mobikid.model.controlls.RajdhaniButton;
import com.syviria.mobikid.model.controlls.RajdhaniEditText;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.model.register.PromoCodeOffer;
import com.syviria.mobikid.model.register.PromoCodeRequest;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

public final class PromoCodeFragment extends Fragment implements ActionCallback {
	PromoCodeOffer plan;
	String username = "";
	String password = "";
	FragmentMainManager host;

	RajdhaniEditText codeInput;
	EditTextErrorView errorView;
	private RajdhaniButton applyButton;
	private RelativeLayout contentLayout;
	private ToolbarController loadingOverlay;
	private RajdhaniTextView infoText;
	/**
	 * Holds the running request, or null. Both submit paths start a new one only while this is
	 * null, and it is cleared by the callback or cancelled in onDestroyView.
	 */
	PromoCodeRequest promoTask;

	private TextView.OnEditorActionListener editorActionListener = new SubmitEditorActionListener(this);
	private TextWatcher textWatcher = new ErrorClearingTextWatcher(this);
	/**
	 * Read by both submit listeners as the callback for each new PromoCodeRequest.
	 */
	ResultCallback<String> applyCallback = new PromoCodeResponseListener(this);
	private DebouncedClickListener applyClickListener = new PromoSubmitClickListener(this);

	/**
	 * FORM hides the content layout and shows the apply button; PROCESSING does the reverse, so
	 * the button is hidden while a request runs.
	 */
	void setState(PromoState state) {
		switch (state) {
			case FORM: {
				this.contentLayout.setVisibility(View.GONE);
				this.applyButton.setVisibility(View.VISIBLE);
				break;
			}
			case PROCESSING: {
				this.contentLayout.setVisibility(View.VISIBLE);
				this.applyButton.setVisibility(View.GONE);
				break;
			}
		}
	}

	@Override
	public boolean onActionResult(ActionResult result) {
		if ((result != null) && (result.getType() == 28)) {
			this.plan = ((PromoCodeOffer) result.getValue());
		}
		if ((result != null) && (result.getType() == 30)) {
			this.username = ((String) result.getValue());
		}
		if ((result != null) && (result.getType() == 31)) {
			this.password = ((String) result.getValue());
		}
		if (result != null && result.getType() == 35) {
			boolean autoRenew = (Boolean) result.getValue();
		}
		return true;
	}


	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The host manager comes from the activity. A configuration activity supplies it through
		// getConfig; any other activity must implement MainManagerProvider, or the cast throws.
		if (ConfigurationController.isConfigurationActivity(getActivity())) {
			this.host = ((ConfigurationHost) getActivity()).getConfig();
		} else {
			this.host = ((MainManagerProvider) getActivity()).getMainManager();
		}

		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.sub_method_promo_code, container, false);
		this.codeInput = ((RajdhaniEditText) rootView.findViewById(R.id.pc_code));
		this.errorView = ((EditTextErrorView) rootView.findViewById(R.id.pc_error_code));
		this.applyButton = ((RajdhaniButton) rootView.findViewById(R.id.pc_submit));
		this.contentLayout = ((RelativeLayout) rootView.findViewById(R.id.pc_layout_content));
		this.infoText = ((RajdhaniTextView) rootView.findViewById(R.id.pc_info));

		this.applyButton.setOnClickListener(applyClickListener);
		this.codeInput.addTextChangedListener(this.textWatcher);
		this.codeInput.setOnEditorActionListener(this.editorActionListener);

		this.loadingOverlay = new ToolbarController(rootView, R.id.action_toolbar);
		this.errorView.setInputField(this.codeInput);
		// The screen starts in the form state, with the content layout hidden and the apply button
		// visible.
		setState(PromoState.FORM);

		// The title is set only when an offer is present, but the info check below reads the plan
		// directly, so onActionResult with type 28 must have run before the view is created.
		if (this.plan != null) {
			this.loadingOverlay.setTitle(this.plan.getName());
		}
		this.loadingOverlay.setBackNavigation(getActivity());

		// The info line is shown only for a non-empty additional-info text; otherwise it is GONE
		// and takes no space.
		if (!this.plan.getAddInfo().isEmpty()) {
			this.infoText.setText(this.plan.getAddInfo());
			this.infoText.setVisibility(View.VISIBLE);
		} else {
			this.infoText.setVisibility(View.GONE);
		}

		return rootView;
	}

	public final void onDestroyView() {
		super.onDestroyView();
		// An unfinished request is cancelled and the field cleared, so a recreated view can start
		// a new one.
		if (this.promoTask != null) {
			this.promoTask.cancel(false);
			this.promoTask = null;
		}
		// View references are dropped so the fragment does not keep the destroyed view hierarchy.
		this.applyButton = null;
		this.codeInput = null;
		this.errorView = null;
		this.contentLayout = null;
		com.syviria.mobikid.utils.AppHelpers.a("FragmentMethodPromoCode", false, getView());
	}
}
