/*
 * Shows a slider-based lock-time picker in a titleless AlertDialog. createDialog fills lockTimes
 * from a string array, sizes the SeekBar to that list, and labels the two buttons from
 * RequestThrottle's last result. The two static apply methods store the time at selectedIndex and
 * set that last result to 1 or 0. This changes the button texts and hint of the next dialog that
 * is created.
 */
package com.syviria.framework.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launchdata.DualFlag;
import com.syviria.mobikid.launcher.LauncherContext;
import com.syviria.mobikid.throttle.RequestThrottle;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DialogMasterLockTime extends DialogBase {

	/**
	 * Shows the label of lockTimes at selectedIndex. Like lockTimes and selectedIndex, it is
	 * package-private, so the listeners in this package can reach it.
	 */
	TextView lockTimeText;
	
	private Button firstButton;
	private Button secondButton;
	private SeekBar seekBar;
	/**
	 * Appended to on each createDialog call, in the order of the string array, so the list indexes
	 * line up with the slider positions.
	 */
	final List<TimeLabel> lockTimes = new ArrayList<TimeLabel>();
	/**
	 * Index into lockTimes. It starts at 0, so the first label is shown when the dialog opens.
	 */
	int selectedIndex = 0;
	private TextView hintText;
	
	private View view;
	private AlertDialog dialog;
	
	private DialogCallback callback;
	
	private View.OnClickListener buttonListener = new MasterLockTimeClickListener(this);
	private SeekBar.OnSeekBarChangeListener seekListener = new MasterLockSeekBarListener(this);
	
	@Override
	protected final void releaseResources() {
	}
	
	/**
	 * Works only after createDialog has run, because dialog is assigned only there.
	 */
	protected final void dismissOnUiThread() {
		dialog.cancel();
	}
	
	// Stores the selected lock time with mode 1 and shows a confirmation toast.
	static void applyLockTimeWithNotice(DialogMasterLockTime dialog) {
		FragmentActivity activity = dialog.getActivity();
		// When the fragment is detached, nothing is stored, nothing is sent and no toast is shown.
		if (activity != null) {
			AppHelpers.a(dialog.lockTimes.get(dialog.selectedIndex).getTime(), activity);
			AppHelpers.b(0L, activity);
			// Storing 1 makes the next createDialog show the hint and use the engine_label_time
			// and dead_2_tries button texts.
			RequestThrottle.setLastResult(1);
			// The activity must be a LauncherContext, or this cast throws ClassCastException.
			RequestThrottle.sendValue(1, (LauncherContext) activity);
			Toast.makeText(activity, R.string.master_lock_set_toast, Toast.LENGTH_LONG).show();
			EventBus.getDefault().post(new DualFlag(false));
		}
	}
	
	// Stores the selected lock time with mode 0, without a toast.
	static void applyLockTimeSilently(DialogMasterLockTime dialog) {
		// Precondition: the dialog is attached to an activity that is a LauncherContext.
		AppHelpers.a(dialog.lockTimes.get(dialog.selectedIndex).getTime(), dialog.getActivity());
		AppHelpers.b(0L, dialog.getActivity());
		// Storing 0 makes the next dialog hide the hint and use the dead_3_tries and
		// engine_label_user button texts.
		RequestThrottle.setLastResult(0);
		RequestThrottle.sendValue(0, (LauncherContext) dialog.getActivity());
		EventBus.getDefault().post(new DualFlag(false, (byte) 0));
	}
	
	public static void showDialog(DialogMasterLockTime info, FragmentActivity activity, DialogCallback callback) {
		info.callback = null;
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		// show commits the transaction and tags the fragment with the DialogInfo class name, as
		// the other dialogs here do.
		info.show(ft, DialogInfo.class.getName());
	}
	
	@Override
	protected final Dialog createDialog() {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_masterlock_time, null);
		String[] labels = getActivity().getResources().getStringArray(R.array.masterlock_time_labels);
		for (int k = 0; k < labels.length; k++) {
			lockTimes.add(new TimeLabel(this, labels[k]));
		}
		
		firstButton = (Button) view.findViewById(R.id.masterlock_time_first);
		secondButton = (Button) view.findViewById(R.id.masterlock_first_time);
		
		// Example: a last result of 1 gives the second button engine_label_time and the first
		// dead_2_tries; any other value gives dead_3_tries and engine_label_user.
		int val = RequestThrottle.getLastResult();
		
		int secondRes = val == 1 ? R.string.engine_label_time : R.string.dead_3_tries;
		secondButton.setText(secondRes);
		
		int firstRes = val == 1 ? R.string.dead_2_tries : R.string.engine_label_user;
		firstButton.setText(firstRes);
		
		firstButton.setOnClickListener(buttonListener);
		secondButton.setOnClickListener(buttonListener);
		
		lockTimeText = (TextView) view.findViewById(R.id.masterlock_time_value);
		// An empty label array makes this get(0) throw IndexOutOfBoundsException.
		lockTimeText.setText(lockTimes.get(selectedIndex).getLabel());
		seekBar = (SeekBar) view.findViewById(R.id.masterlock_time_slider);
		// With five labels the max is 4, so slider positions 0 to 4 each match one index of
		// lockTimes.
		seekBar.setMax(lockTimes.size() - 1);
		seekBar.setOnSeekBarChangeListener(seekListener);
		
		hintText = (TextView) view.findViewById(R.id.masterlock_time_hint);
		int result = RequestThrottle.getLastResult();
		hintText.setVisibility(result == 1 ? View.VISIBLE : View.GONE);
		
		setListener(callback);
		
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setView(view);
		
		dialog = b.create();
		// Called on the created dialog before it is shown, because window features must be
		// requested before the content is set up.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		return dialog;
	}
	
}
