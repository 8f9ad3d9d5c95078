/*
 * Registration form that collects a kid's name, age and phone number plus a preset checkbox, and
 * hands them to the navigator. The small listener classes call back into this fragment. Editor
 * actions move focus from name to age to phone and then submit; losing focus validates a field;
 * and the age text watcher enables the preset checkbox only for a valid, non-empty age. submit
 * checks the fields, disables the button and passes the four values to the navigator along with
 * SubmitCallback. That callback re-enables the button and either moves on or shows an error. The
 * view fields are valid only between onCreateView and onDestroyView.
 */
package com.syviria.mobikid.configs.registration;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.controlls.EditTextErrorView;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.model.dialogs.SessionStore;
import com.syviria.mobikid.model.dialogs.UserSession;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

/**
 * Экран регистрации пользователя.
 */
public final class ProfileFormFragment extends Fragment implements ActionCallback {
	private static final boolean DEBUG = FrameworkConfig.DEBUG;
	
	protected Button submitButton;
	protected EditText ageField;
	protected EditText phoneField;
	protected CheckBox presetCheckBox;
	private View rootView;
	private EditText nameField;
	private EditTextErrorView nameErrorView;
	private EditTextErrorView phoneErrorView;
	private EditTextErrorView ageErrorView;
	/**
	 * Package-visible so SubmitCallback can navigate. It is taken from the host activity in
	 * onCreateView and cleared in onDestroyView.
	 */
	ConfigurationController navigator;
	private String nameText;
	private String ageText;
	private String phoneText;
	/**
	 * Either "1" or "0", sent as the fourth submitted value.
	 */
	private String usePresetFlag;

	private TextView.OnEditorActionListener nameEditorListener
			= new NameEditorActionListener(this);
	private TextView.OnEditorActionListener ageEditorListener
			= new AgeEditorActionListener(this);
	private View.OnFocusChangeListener phoneFocusListener = new PhoneFocusListener(this);
	private View.OnFocusChangeListener nameFocusListener = new NameFocusListener(this);
	private View.OnFocusChangeListener ageFocusListener = new AgeFocusListener(this);
	private TextWatcher ageTextWatcher = new AgeTextWatcher(this);

	/**
	 * Валидирует возраст.
	 * @param showError - нужно ли показывать ошибку, или просто вернуть результат проверки
	 * @return - true, если поле содержит ошибку
	 */
	protected final boolean validateAge(final boolean showError) {
		String ageError;
		// A blank or whitespace-only age counts as no error, so an empty field passes. The parse
		// uses the untrimmed text, so surrounding spaces make it fail. Examples: "1" and "99"
		// pass; "0", "100", "abc" and a number too large for an int give the age error.
		if (ageField.getText() != null && ageField.getText().toString().trim().length() > 0) {
			try {
				final int age = Integer.parseInt(ageField.getText().toString());
				if (0 >= age || 99 < age) {
					ageError = getString(R.string.age_error);
				} else {
					ageError = null;
				}
			} catch (final NumberFormatException ne) {
				ageError = getString(R.string.age_error);
			}
		} else {
			ageError = null;
		}

		// isValid ends up true when an error was found, so callers treat true as failure.
		final boolean isValid;
		if (null == ageError) {
			// With showError false the error view is left untouched, which lets the age text
			// watcher check silently.
			if (showError) ageErrorView.hide();
			isValid = false;
		} else {
			if (showError) {
				ageErrorView.setErrorText(ageError);
				ageErrorView.show();
			}
			isValid = true;
		}

		return isValid;
	}

	/**
	 * Валидирует имя.
	 * @return - true, если поле содержит ошибку
	 */
	protected final boolean validateName() {
		// The empty check runs first and its message takes priority; only a non-empty name is
		// tested against the pattern.
		String nameError = AccountStorage.checkNotEmpty(nameField);
		final String nameText = nameField.getText().toString();
		// matches requires the whole name to consist of letters, digits, spaces or underscores and
		// to contain at least one letter or digit. For example, "Ann 2" and "A_b" pass, while
		// "Ann-2" and "  " fail.
		if (null == nameError && !nameText.matches("[\\p{L}A-Z0-9 _]*[\\p{L}A-Z0-9][\\p{L}A-Z0-9 _]*$")) {
			nameError = getString(R.string.name_format_error);
		}

		final boolean isValid;
		if (null == nameError) {
			// Unlike validateAge, this always updates the error view.
			nameErrorView.hide();
			isValid = false;
		} else {
			nameErrorView.setErrorText(nameError);
			nameErrorView.show();
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Валидирует номер телефона.
	 * @return - всегда false: номер телефона не проверяется
	 */
	protected final boolean validatePhone() {
		if (null != phoneField.getText()) {
			phoneField.getText().toString().trim().length();
		}
		phoneErrorView.hide();
		return false;
	}

	/**
	 * Проверяет поля и передаёт введённые данные контроллеру.
	 */
	protected final void submit() {
		// The name is checked first. If it fails, the age is not checked at all, so only the name
		// error shows.
		if (!validateName()) {
			validatePhone();
			if (!validateAge(true)) {
				if (null != navigator) navigator.hideKeyboard(nameField);
				// The button stays disabled until SubmitCallback re-enables it, which blocks a
				// second submission while one is pending.
				submitButton.setEnabled(false);
				nameText = nameField.getText().toString();
				ageText = ageField.getText().toString();
				phoneText = phoneField.getText().toString();
				// The flag is "1" only when the box is ticked and an age was typed; for example, a
				// ticked box with an empty age gives "0".
				usePresetFlag = presetCheckBox.isChecked()
					&& null != ageText && 0 != ageText.length()
					? "1"
					: "0";

				if (DEBUG) {
					final StringBuilder sb = new StringBuilder();
					sb.append("Name = ").append(nameText)
						.append('\n')
						.append("Age = ").append(ageText)
						.append('\n')
						.append("Phone = ").append(phoneText)
						.append('\n')
						.append("UsePreset = ").append(usePresetFlag);
				}

				// The values are passed in this fixed order: name, age, phone, preset flag.
				final String[] items = {
					nameText,
					ageText,
					phoneText,
					usePresetFlag
				};
				if (null != navigator) navigator.showSelectionDialog(items, submitCallback, getActivity());
			}
		}
	}

	/** Callback результата отправки данных формы. */
	private ResultCallback<String[]> submitCallback = new SubmitCallback(this);

	private TextView.OnEditorActionListener phoneEditorListener = new PhoneEditorActionListener(this);

	private View.OnClickListener submitClickListener = new SubmitClickListener(this);

	@Override
	public final boolean onBackPressed() {
		// Returns false, so this screen does not consume back presses, unlike the kid list, which
		// shows its exit prompt.
		return false;
	}

	@Override
	public final boolean onActionResult(final ActionResult action) {
		return true;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
							 final Bundle savedInstanceState) {
		// The host activity must implement ConfigurationHost, otherwise this cast throws.
		navigator = ((ConfigurationHost) getActivity()).getConfig();
		rootView = inflater.inflate(R.layout.fragment_registration_form, null);
		final ToolbarController toolbar = new ToolbarController(rootView, -1);
		toolbar.setTitle(R.string.toolbar_registration);
		toolbar.setBackNavigation(getActivity());

		submitButton = (Button) rootView.findViewById(R.id.launch_quiz);
		ageField = (EditText) rootView.findViewById(R.id.registration_form_age_input);
		nameField = (EditText) rootView.findViewById(R.id.registration_form_name_input);
		phoneField = (EditText) rootView.findViewById(R.id.registration_form_phone_input);
		presetCheckBox = (CheckBox) rootView.findViewById(R.id.registration_form_preset_check);
		ageErrorView = (EditTextErrorView) rootView.findViewById(R.id.age_edittext_error);
		phoneErrorView = (EditTextErrorView) rootView.findViewById(R.id.phone_edittext_error);
		nameErrorView = (EditTextErrorView) rootView.findViewById(R.id.name_edittext_error);

		// Each error view is tied to its input field before any listener that might show it is
		// attached.
		nameErrorView.setInputField(nameField);
		ageErrorView.setInputField(ageField);
		phoneErrorView.setInputField(phoneField);

		ageField.setOnEditorActionListener(ageEditorListener);
		nameField.setOnEditorActionListener(nameEditorListener);
		phoneField.setOnEditorActionListener(phoneEditorListener);
		phoneField.setOnFocusChangeListener(phoneFocusListener);
		nameField.setOnFocusChangeListener(nameFocusListener);
		ageField.setOnFocusChangeListener(ageFocusListener);
		submitButton.setOnClickListener(submitClickListener);

		// The watcher re-evaluates the preset checkbox on every edit of the age.
		ageField.addTextChangedListener(ageTextWatcher);

		// The age field uses number input on Honeycomb and later, and the phone keypad on older
		// versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ageField.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			ageField.setInputType(InputType.TYPE_CLASS_PHONE);
		}

		// If a saved session exists, its login, or an empty string when it has none, prefills the
		// phone field.
		final UserSession session = SessionStore.load(getActivity());
		if (null != session) {
			phoneField.setText(null != session.getLogin() ? session.getLogin() : "");
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// From here on the view fields are null, and their listeners are taken off with them (a
		// focused field still loses its focus as the view is removed).
		super.onDestroyView();

		// Releases
		phoneField.setOnFocusChangeListener(null);
		nameField.setOnFocusChangeListener(null);
		ageField.setOnFocusChangeListener(null);
		phoneField.setOnEditorActionListener(null);
		// The editor and click listener objects are dropped along with their views, while the
		// focus listener and age watcher objects stay for the fragment's lifetime.
		phoneEditorListener = null;
		phoneField = null;
		nameField.setOnEditorActionListener(null);
		nameEditorListener = null;
		nameField = null;
		ageField.setOnEditorActionListener(null);
		ageEditorListener = null;
		ageField = null;
		submitButton.setOnClickListener(null);
		submitClickListener = null;
		submitButton = null;
		ageErrorView = null;
		nameErrorView = null;
		phoneErrorView = null;
		if (null != rootView) {
			AppHelpers.a(null, false, rootView);
		}
		navigator = null;
		rootView = null;
	}

}
