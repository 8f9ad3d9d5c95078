/*
 * Drives the screen that downloads and installs an application update. The retry button's click
 * listener starts an ApkDownloadTask. That task's callback either shows retry controls or starts
 * DownloadHelper.download, with this fragment as the DownloadListener. Through that interface,
 * download progress arrives in setProgress, onDownloadStart shows the progress controls, and
 * installApk launches the system installer. The view fields are assigned only in onCreateView, so
 * the progress and retry methods depend on the view having been created. The APK is looked for at
 * Downloads/Mobikid.apk on external storage, and onDestroy deletes it there.
 */
package com.syviria.mobikid.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.model.download.DownloadListener;

import java.io.File;

/**
 * Fragment for update
 */
public class UpdateFragment extends Fragment implements ActionCallback, DownloadListener {

    /** Logging */
    static final boolean DEBUG = FrameworkConfig.DEBUG;

    /** The download result callback */
    protected ResultCallback<String> downloadCallback = new UpdateDownloadCallback(this);

    /** The status text */
    private TextView statusText;

    /** The progress layout */
    private View progressLayout;

    /** The progress bar */
    private ProgressBar progressBar;

    /** The retry button */
    private Button retryButton;

    /** The root view */
    private View rootView;

    /** A {@link View.OnClickListener} */
    private View.OnClickListener clickListener = new UpdateClickListener(this);

    /**
     * Set the progress
     * @param value the progress value
     */
    @Override
    public final void setProgress(final int value) {
        // Values are on a 0 to 100 scale, since onCreateView sets the bar's maximum to 100.
        progressBar.setProgress(value);
    }

    /*
     * (non-Javadoc)
     * @see
     * onActionResult(com.syviria.framework.utils.actions.ActionResult)
     */
    @Override
    public final boolean onActionResult(final ActionResult result) {
        // Every action result is reported as handled, whatever its content.
        return true;
    }

    /**
     * Back is not consumed, the same answer isCancelable gives, so the screen is popped.
     */
    @Override
    public final boolean onBackPressed() {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.syviria.mobikid.model.download.DownloadListener#installApk()
     */
    @Override
    public final void installApk() {
        // Posting through runOnUiThread keeps the view changes on the UI thread whichever thread
        // calls installApk. The null check covers a detached fragment.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new UpdateResetRunnable(this));
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This path is built the same way as in onDestroy, and its file name matches the one
        // UpdateDownloadCallback passes to DownloadHelper.download.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + Environment.DIRECTORY_DOWNLOADS + "/Mobikid.apk";

        // This MIME type is the one Android's package installer handles, so ACTION_VIEW opens the
        // installer for this file.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK starts the installer in a task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    /*
     * (non-Javadoc)
     * @see com.syviria.mobikid.model.download.DownloadListener#onDownloadStart()
     */
    @Override
    public final void onDownloadStart() {
        showProgress();
    }

    /** Display the retry to download controls */
    protected final void showRetry() {
        // Called after a failed check or download, and by UpdateResetRunnable when installation
        // starts.
        retryButton.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    /*
     * (non-Javadoc)
     * @see com.syviria.mobikid.model.download.DownloadListener#isCancelable()
     */
    @Override
    public final boolean isCancelable() {
        return false;
    }

    /** Display the progress controls */
    protected final void showProgress() {
        // Resetting to 0 keeps a new attempt from showing the previous attempt's percentage.
        progressBar.setProgress(0);
        retryButton.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflating with a null parent means layout parameters on the XML root are not applied.
        rootView = inflater.inflate(R.layout.update, null);

        // Set the header icons
        ToolbarController toolbarController = new ToolbarController(rootView, -1);
        toolbarController.setBackNavigation(getActivity());
        toolbarController.setTitle(R.string.global_update);

        // Initialize the UI elements
        statusText = (TextView) rootView.findViewById(R.id.statusText);

        retryButton = (Button) rootView.findViewById(R.id.retryButton);
        // A click runs UpdateClickListener, which checks the network before starting the APK check
        // and download.
        retryButton.setOnClickListener(clickListener);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // With a maximum of 100, each setProgress value reads as a percentage.
        progressBar.setMax(100);

        // This layout and the retry button are shown alternately by showProgress and showRetry.
        progressLayout = rootView.findViewById(R.id.statusLayout);

        return rootView;
    }

    /**
     * Removes the downloaded APK when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {

        // clean the apk
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + Environment.DIRECTORY_DOWNLOADS + "/Mobikid.apk";
        File file = new File(path);
        // delete() returns false when no file exists, and the result is not checked, so leaving
        // without downloading does no harm.
        file.delete();

        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onViewCreated(android.view.View,
     * android.os.Bundle)
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
