/*
 * Lists the registered kids in a two-column grid and lets the user pick one. On each onResume,
 * while this fragment is the navigator's top screen, it starts a KidsListRequest; KidsLoadCallback
 * writes the result back into kids, adapter and the views. A tap on the empty view runs the same
 * request again. A tap on a kid goes to KidSelectionHandler, which stores selectedIndex and asks
 * for confirmation; ConfirmKidDialogListener then calls selectKid, which saves the choice and
 * opens the setup screen. The helper listener classes read and write this fragment's
 * package-visible fields directly, so those fields are shared state.
 */
package com.syviria.mobikid.configs.registration;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.fabcomponent.FabClickListener;
import com.syviria.fabcomponent.FabComponent;
import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.throttle.RequestThrottle;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.appstate.AppStateLevel;
import com.syviria.mobikid.model.controlls.SpacingDecoration;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.model.kids.Kid;
import com.syviria.mobikid.model.kids.KidsListRequest;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

import java.util.List;

public class KidListFragment extends Fragment implements ActionCallback {
	protected TextView emptyView;
	protected FabComponent fab;
	protected RecyclerView recyclerView;
	protected List<Kid> kids;
	/**
	 * Index of the kid awaiting confirmation, or -1 when there is none. KidSelectionHandler sets
	 * it and ConfirmKidDialogListener resets it.
	 */
	protected int selectedIndex = -1;
	private View rootView;
	protected ConfigurationController navigator;
	KidsAdapter adapter;
	KidSelectionListener selectionListener;
	private View.OnClickListener retryClickListener;
	
	private FabClickListener fabListener = new KidListFabListener(this);

	/**
	 * KidsLoadCallback clears this the first time an empty list arrives, so the welcome screen
	 * opens automatically only once per fragment instance.
	 */
	protected boolean firstLoad = true;

	/**
	 * Устанавливает выбранного пользователя.
	 * @param position - индекс пользователя в списке
	 */
	protected final void selectKid(final int position) {
		// -1 means no selection, so a close with no pending pick does nothing. Any other position
		// must be a valid index into kids.
		if (position != -1) {
			final Kid kid = kids.get(position);

			AppHelpers.a(getActivity(), String.valueOf(kid.getId()), kid.getName());
			final FragmentActivity activity = getActivity();
			final String kidId = String.valueOf(kid.getId());
			final String phone = kid.getPhone();
			// The stored account is loaded, given the kid's id and the kid's phone as parent
			// number, and saved back, so its other fields are kept.
			final Account account = AccountStorage.load(activity);
			account.setKidId(String.valueOf(kidId));
			account.setParentNumber(phone);
			AccountStorage.save(activity, account);
			// The kid's master-block state is written as 1 or 0 to the throttle. Flag 16 of the
			// app state follows it: added when set, removed otherwise, and saved in both cases.
			RequestThrottle.setLastResult(kid.isMasterBlock() ? 1 : 0);
			AppHelpers.a(kid.isMasterBlock() ? 1 : 0, getActivity());
			if (kid.isMasterBlock()) {
				AppStateLevel.INSTANCE
						.addFlag(16)
						.saveState(getActivity());
			} else {
				AppStateLevel.INSTANCE
						.removeFlag(16)
						.saveState(getActivity());
			}
			// Navigation comes last, after all state is saved; with no navigator the choice is
			// still stored.
			if (null != navigator) {
				navigator.showSetupFragment();
			}
		}
	}

	protected ResultCallback<List<Kid>> loadCallback = new KidsLoadCallback(this);

	DialogCallback confirmDialogListener = new ConfirmKidDialogListener(this);

	@Override
	public final boolean onActionResult(final ActionResult action) {
		return true;
	}

	@Override
	public final boolean onBackPressed() {
		// Back never leaves this screen directly: the press is always consumed, and the exit
		// prompt decides what happens.
		DialogLauncher.showCustomViewDialog(getActivity(), R.string.dialog_exit,
				R.string.prompt_exit_title, true,
				exitDialogListener, R.string.prompt_exit_positive,
				R.string.prompt_exit_negative);		
		return true;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// The hosting activity must implement ConfigurationHost, otherwise this cast throws.
		navigator = ((ConfigurationHost) getActivity()).getConfig();
		rootView = inflater.inflate(R.layout.fragment_kids_list, null);

		emptyView = (TextView) rootView.findViewById(R.id.empty_view);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
		final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
		recyclerView.setLayoutManager(layoutManager);
		final SpacingDecoration spacesItemDecoration = new SpacingDecoration();
		spacesItemDecoration.updateSpacing(5, 5);
		recyclerView.addItemDecoration(spacesItemDecoration);
		
		// These listeners are created for each new view. The retry listener makes a tap on the
		// empty view run the load again.
		selectionListener = new KidSelectionHandler(this);
		retryClickListener = new RetryClickListener(this);
		emptyView.setOnClickListener(retryClickListener);
		
		new ToolbarController(rootView, -1).setTitle(R.string.toolbar_kids_list);
		fab = (FabComponent) rootView.findViewById(R.id.fab);
		fab.setFabClickListener(fabListener);
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown drops the list, adapter, views and listeners. Any Throwable is caught, so the
		// remaining steps are skipped but the exception never leaves onDestroy.
		try {
			if (null != kids) {
				// kids is the same list object the adapter was given, so clearing it also empties
				// the adapter's data before release.
				kids.clear();
				kids = null;
			}
			
			if (null != recyclerView) {
				recyclerView.setAdapter(null);
				recyclerView.removeAllViews();
				recyclerView.destroyDrawingCache();
				recyclerView = null;
			}
			
			if (null != adapter) {
				adapter.release();
				adapter = null;
			}
			
			if (null != fab) {
				fab.destroyDrawingCache();
				fab = null;
			}
			
			fabListener = null;
			selectionListener = null;
			retryClickListener = null;
			emptyView = null;
			navigator = null;
		} catch (Throwable e) { }
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			if (null != rootView) {
				AppHelpers.a(null, false, rootView);
				rootView = null;
			}
		} catch (Throwable e) { }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try {
			// A request is sent only while this fragment is on top, so resuming underneath another
			// screen loads nothing; failures here are swallowed.
			if (null != navigator && navigator.isTopFragment(KidListFragment.class)) {
				final KidsListRequest request = new KidsListRequest(getActivity(),
						navigator.getQueue(), navigator.getNetwork(),
						loadCallback);
				request.setMessageId(0, R.string.loader_searching_kids);
				request.execute();
			}
		} catch (Throwable e) { }
	}
	
	/**
	 * Although declared last, this field is set at construction like every field initializer, so
	 * it exists before onBackPressed can use it.
	 */
	private DialogCallback exitDialogListener = new ExitDialogListener(this);

	DialogCallback addKidDialogListener = new AddKidDialogListener(this);
}
