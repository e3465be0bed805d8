/*
 * Drives the update dialogs for an activity that it holds only weakly. checkUpdate makes this
 * presenter the listener of a PgyUpdate and starts the check. When a version is found, a note
 * dialog appears; its confirm button opens a progress dialog. Binding that dialog captures its
 * views and calls downloadApk, which reuses a stored APK or downloads a new one. Progress and
 * completion then update the captured views. Outcomes with no UI of their own, no update or an
 * error, go to the UpdateCallback. The callbacks that touch views check isAlive first.
 */
package com.synotor.pgy.presenter;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synotor.pgy.PgyUpdate;
import com.synotor.pgy.R;
import com.synotor.pgy.listener.UpdateListener;
import com.synotor.pgy.util.PgyConstant;
import com.synotor.pgy.util.PgyDeviceUtil;
import com.synotor.pgy.util.PgyUtil;
import com.synotor.pgy.util.SpUtil;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.javabean.AppBean;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpdatePresenter implements UpdateListener {
    /**
     * The activity is held weakly; once it is collected, isAlive is false and the UI steps do
     * nothing.
     */
    private WeakReference<AppCompatActivity> wk = null;
    private PgyUpdate pgyUpdate;
    private UpdateCallback callback;

    public UpdatePresenter(AppCompatActivity activity, UpdateCallback callback) {
        wk = new WeakReference<AppCompatActivity>(activity);
        pgyUpdate = new PgyUpdate();
        this.callback = callback;
    }

    private boolean isAlive() {
        return wk != null && wk.get() != null;
    }


    public void checkUpdate() {
        if (isAlive())
            checkUpdate(wk.get());
    }

    private void checkUpdate(final AppCompatActivity activity) {
        if (isAlive()) {
            // The listener must be set before checkVersion so that the first SDK callback reaches
            // this presenter.
            pgyUpdate.setUpdateListener(this);
            pgyUpdate.checkVersion();
        }

    }

    @Override
    public void onNoUpdateAvailable() {
        if (callback != null)
            callback.onNoUpdateAvailable();
    }

    @Override
    public void onPreUpdate(AppBean appBean) {
        if (isAlive())
            showUpdateNoteDialog(appBean);
    }

    /**
     * Relies on progressBar and tvPg having been bound by downloadDialog. A value of 42 in
     * integers[0] shows as "42/100".
     */
    @Override
    public void onProgressUpdate(Integer... integers) {
        if (isAlive()) {
            progressBar.setProgress(integers[0]);
            tvPg.setText(integers[0] + "/100");
        }
    }

    /**
     * Called both for a finished SDK download and for a reused stored APK. It fills the bar and
     * shows an install button, so the user can start installation again from the dialog.
     */
    @Override
    public void onPostUpdate(final Uri uri) {
        if (isAlive()) {
            progressBar.setProgress(100);
            tvPg.setText("100/100");
            tvInstall.setVisibility(View.VISIBLE);
            tvInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PgyUpdateManager.installApk(uri);
                }
            });
        }
    }

    @Override
    public void onUpdateError(Exception e) {
        // The exception is not passed on; the callback always receives an empty message.
        if (callback != null) {
            callback.onError("");
        }
    }

    private void downloadDialog(final AppCompatActivity activity, final AppBean appBean) {
        if (isAlive()) {
            // Outside touches are disabled and the back key is consumed, so the user cannot close
            // the progress dialog.
            TDialog tDialog = new TDialog.Builder(activity.getSupportFragmentManager())
                    .setLayoutRes(R.layout.dialog_progress)
                    .setGravity(Gravity.CENTER)
                    .setDimAmount(0.6f)
                    .setCancelableOutside(false)
                    .setDialogAnimationRes(R.style.animate_dialog_scale)
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Returning true for KEYCODE_BACK consumes the event, so back does not
                            // close the dialog; other keys are not consumed.
                            return keyCode == KeyEvent.KEYCODE_BACK;
                        }
                    })
                    .setOnBindViewListener(new OnBindViewListener() {
                        @Override
                        public void bindView(BindViewHolder bindViewHolder) {
                            // These fields are later read by onProgressUpdate and onPostUpdate.
                            // The download starts only after they are bound, so progress always
                            // has views to update.
                            progressBar = bindViewHolder.getView(R.id.pg);
                            tvInstall = bindViewHolder.getView(R.id.tv_install);
                            tvPg = bindViewHolder.getView(R.id.tv_pg);
                            downloadApk(appBean);
                        }
                    })
                    .create();
            tDialog.show();
        }

    }

    private void showUpdateNoteDialog(final AppBean appBean) {
        // The width is 70% of the screen, for example 756 px on a screen 1080 px wide.
        TDialog noteDialog = new TDialog.Builder(wk.get().getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_note)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.6f)
                .setCancelableOutside(false)
                .setWidth((int) (PgyDeviceUtil.getScreenWidth() * 0.7f))
                .setDialogAnimationRes(R.style.animate_dialog_scale)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                })
                .addOnClickListener(R.id.tv_confirm)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {

                        int id = view.getId();
                        // tv_confirm is the only view with a click listener, so confirming the
                        // download is the only action offered.
                        if (id == R.id.tv_confirm) {
                            tDialog.dismiss();
                            downloadDialog(wk.get(), appBean);
                        }
                    }
                })
                .create();
        noteDialog.show();
    }

    /**
     * These are null until the progress dialog binds them in downloadDialog.
     */
    private ProgressBar progressBar;
    private TextView tvInstall;
    private TextView tvPg;

    /**
     * Reports the outcomes that the presenter does not show in a dialog.
     */
    public interface UpdateCallback {
        void onNoUpdateAvailable();

        void onError(String msg);
    }


    private void downloadApk(AppBean appBean) {
        // The server version code is parsed from a string; a value that is not numeric throws
        // NumberFormatException.
        long newVersionCode = Long.valueOf(appBean.getVersionCode());
        // The empty default is used when no path has been stored.
        String newVersionApkSdPath = SpUtil.getInstance().get(PgyConstant.APK_SD_PATH, "");

        File apkFile = new File(newVersionApkSdPath);
        if (apkFile.isFile() && apkFile.exists()) {
            long sdApkVersionCode = PgyDeviceUtil.getApkVersionCode(newVersionApkSdPath);
            String apkPackageName = PgyDeviceUtil.getApkPackageName(newVersionApkSdPath);

            // The stored file is reused only if both its version code and its package name match.
            // An unreadable archive reports -1 and "", so it fails the package-name test. A stored
            // code of 12 against a server code of 13 goes to the delete-and-download branch.
            if (newVersionCode == sdApkVersionCode && PgyUtil.get().getPackageName().equals(apkPackageName)) {
                Uri uri = Uri.fromFile(apkFile);
                // Reuses onPostUpdate to show the completed state, then starts the install at
                // once.
                onPostUpdate(uri);
                PgyUpdateManager.installApk(uri);
            } else {
                apkFile.delete();
                //下载
                pgyUpdate.downLoadApk(appBean);
            }

        } else {
            // Tries to remove whatever is at the stored path before downloading.
            apkFile.delete();
            //下载
            pgyUpdate.downLoadApk(appBean);
        }

    }


}
