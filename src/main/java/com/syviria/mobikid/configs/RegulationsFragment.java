/*
 * Terms-of-use step of the setup flow: ticking a check box enables the accept button, two links
 * open the local regulations document and a website, and declining closes the app. Package-private
 * listener classes receive this fragment and read its package-visible fields, including
 * acceptButton, progressDialog, loadListener and exitDialogListener. Accepting runs a chain:
 * AcceptClickListener calls showAcceptDialog, ProgressDialogListener stores the dialog and starts
 * a FileCopyTask, and LoadListener dismisses the dialog. LoadListener then either reports
 * acceptance to the host's ConfigurationController or shows an error whose ExitDialogListener
 * closes the app. onViewCreated also starts its own copy of the same files, with no listener.
 */
package com.syviria.mobikid.configs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.fragments.dialogs.DialogProgress;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.framework.utils.files.FileCopyListener;
import com.syviria.framework.utils.files.FileCopyTask;
import com.syviria.framework.utils.files.FilePaths;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Displays all terms of use for application.</p>
 */
public final class RegulationsFragment
  extends Fragment
  implements ActionCallback {


  //
  // Constants
  //

  /**
   * For debugging.
   */
  private static boolean debug = FrameworkConfig.DEBUG_REGULATIONS;


  //
  // Static methods
  //

  protected static List<String> getRegulationFiles() {
    // Builds the list of regulation HTML files by comparing fixed strings; with the value "clean"
    // the first branch applies, giving regulationsPL.html then regulationsENG.html. A new list is
    // returned on each call.
    List<String> files = new ArrayList<>();
    if ("clean".equalsIgnoreCase("clean") ||
        "clean".equalsIgnoreCase("dev")) {
      files.add("regulationsPL.html");
      files.add("regulationsENG.html");

    } else if ("clean".equalsIgnoreCase("brandPlus")) {
      files.add("regulationsPL.html");

    } else if ("clean".equalsIgnoreCase("claro")) {
      files.add("regulationsES.html");
      files.add("regulationsENG.html");
    }
    return files;
  }


  //
  // Members
  //

  /**
   * Check box to accept regulations.
   */
  private CheckBox acceptCheckBox;

  /**
   * Button to accepting regulations.
   */
  protected Button acceptButton;

  /**
   * Button to declining regulations.
   */
  private Button declineButton;

  /**
   * Footer bar under the content; onCreateView hides it for the claro check and shows it
   * otherwise.
   */
  private View footer;

  /**
   * Pathway to regulations file.
   */
  private RajdhaniTextView pathText;

  /**
   * Link to regulations file.
   */
  private RajdhaniTextView fileLink;

  /**
   * Underlined link that opens the website through UrlClickListener.
   */
  private RajdhaniTextView websiteLink;

  /**
   * Date of regulations.
   */
  private RajdhaniTextView dateText;

  /**
   * Button to accepting regulations.
   */
  private View.OnClickListener acceptClickListener = new AcceptClickListener(this);

  /**
   * Button to declining regulations.
   */
  private View.OnClickListener declineClickListener = new DeclineClickListener(this);

  /**
   * Button to displaying regulations file.
   */
  private DebouncedClickListener fileClickListener = new FileClickListener(this);

  /**
   * Link to opening the website.
   */
  private DebouncedClickListener urlClickListener = new UrlClickListener(this);

  /**
   * Listener to know if check box change status.
   */
  private CompoundButton.OnCheckedChangeListener checkedListener = new CheckedChangeListener(this);

  /**
   * Progress dialog listener.
   */
  private DialogCallback progressListener = new ProgressDialogListener(this);

  /**
   * File copy listener.
   */
  protected FileCopyListener loadListener = new LoadListener(this);

  /**
   * Exit dialog listener.
   */
  protected DialogCallback exitDialogListener = new ExitDialogListener(this);

  /**
   * Progress dialog that is shown when copying files.
   */
  protected DialogProgress progressDialog;


  //
  // Public methods
  //
  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View layout = inflater.inflate(R.layout.fragment_regulations,
                                   container, false);

    // Each id below must exist in fragment_regulations, because the listener wiring that follows
    // dereferences every result.
    acceptCheckBox = (CheckBox) layout.findViewById(R.id.sgu_regulations_check_box);
    acceptButton = (Button) layout.findViewById(R.id.sgu_regulations_accept_button);
    declineButton = (Button) layout.findViewById(R.id.sgu_regulations_decline_button);
    pathText = (RajdhaniTextView) layout.findViewById(R.id.sgu_regulations_path_text);
    fileLink = (RajdhaniTextView) layout.findViewById(R.id.sgu_regulations_file_link);
    websiteLink = (RajdhaniTextView) layout.findViewById(R.id.sgu_regulations_website_link);
    dateText = (RajdhaniTextView) layout.findViewById(R.id.sgu_regulations_ltr_text);

    // add listener's
    this.acceptCheckBox.setOnCheckedChangeListener(this.checkedListener);
    this.fileLink.setOnClickListener(this.fileClickListener);
    this.websiteLink.setOnClickListener(this.urlClickListener);
    this.acceptButton.setOnClickListener(this.acceptClickListener);
    this.declineButton.setOnClickListener(this.declineClickListener);
    // The accept button starts disabled, and only CheckedChangeListener enables it, when the box
    // is ticked.
    this.acceptButton.setEnabled(false);

    // set application folder
    FilePaths.setAppFolder("mobikid");

    // set form text
    String formMessage = this.getActivity()
                             .getText(R.string.fragment_regulations_file_path_message)
                             .toString();
    // The displayed path is inserted only when the message holds the [PATH] placeholder; otherwise
    // pathText keeps its layout text. It comes from FilePaths.getFolderPath after the app folder
    // was set just above, and it is wrapped in underline and bold tags for Html.fromHtml.
    if (formMessage != null && formMessage.contains("[PATH]")) {
      String underlineStart = "<u><b>";
      String underlineEnd = "</b></u>";
      formMessage = formMessage.replace("[PATH]", underlineStart + FilePaths.getFolderPath("") + underlineEnd);
      this.pathText.setText(Html.fromHtml(formMessage));
    }

    // set link text
    String fileLink = "<u>" + this.getText(R.string.fragment_regulations_file_title).toString() + "</u>";
    // The local fileLink string shadows the field of the same name; the this prefix is what
    // targets the view.
    this.fileLink.setText(Html.fromHtml(fileLink));

    // set link text
    String websiteLink = "<u>" + this.getText(R.string.f_s_c_title).toString() + "</u>";
    this.websiteLink.setText(Html.fromHtml(websiteLink));

    // set date text
    String dateMessage = this.getString(R.string.f_s_c_ltr)
                             .replace("[DATE]", "1.05.2015r.");
    this.dateText.setText(dateMessage);

    // find footer
    this.footer = layout.findViewById(R.id.toolbar_footer_layout);

    // prepare status bar
    ToolbarController bar = new ToolbarController(layout, -1);
    // This toolbar controller is local and not kept, so onDestroyView has nothing of it to reset.
    bar.setTitle(R.string.fragment_regulations_status_title);

    // for carrier whitelabel
    if ("clean".equalsIgnoreCase("claro")) {
      // Reached only for the claro check; with the fixed "clean" value the else branch runs and
      // the footer is shown.
      this.footer.setVisibility(View.GONE);

    } else {
      this.footer.setVisibility(View.VISIBLE);
    }

    return layout;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing acceptButton makes CheckedChangeListener skip its update, and clearing
    // progressDialog makes LoadListener skip the dismiss, once the view is gone.
    this.fileLink = null;
    this.pathText = null;
    this.acceptButton = null;
    this.declineButton = null;
    this.acceptCheckBox = null;
    this.progressDialog = null;

    com.syviria.mobikid.utils.AppHelpers.a("FragmentRegulations", debug, getView());
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // After the base call, a FileCopyTask with no listener and the true flag copies the regulation
    // files in the background, so the file link can find them before acceptance; its result is not
    // observed.
    super.onViewCreated(view, savedInstanceState);

    // prepare regulations file
    new FileCopyTask(getActivity(), null, getRegulationFiles(), true)
      .executeOnExecutor(FileCopyTask.THREAD_POOL_EXECUTOR, new Void[0]);
  }

  @Override
  public boolean onBackPressed() {
    // Returning false leaves Back handling to the caller, unlike the welcome screen, which
    // consumes every press.
    return false;
  }

  /**
   * Displaying progress dialog.
   */
  protected final void showAcceptDialog() {
    // Only shows the progress dialog; the copy itself starts in ProgressDialogListener when the
    // dialog reports id 0.
    DialogLauncher.showProgress(this.getActivity(),
                                R.string.f_d_m,
                                0, false,
                                this.progressListener);
  }

  @Override
  public boolean onActionResult(ActionResult result) {
    return true;
  }


}
