/*
 * Wraps the Pgyer update manager and forwards its results to one UpdateListener. checkVersion
 * registers this object as both the update-check listener and the download listener, and each SDK
 * callback is passed on to the listener set through setUpdateListener. A failed check and a failed
 * download both arrive as onUpdateError. The listener must be set before checkVersion, because
 * every callback is dropped while it is null. downLoadApk starts a download whose progress and
 * result come back through these same callbacks.
 */
package com.synotor.pgy;

import android.net.Uri;

import com.synotor.pgy.listener.UpdateListener;
import com.pgyersdk.update.DownloadFileListener;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;

public class PgyUpdate implements UpdateManagerListener, DownloadFileListener {

    PgyUpdateManager manager;
    UpdateListener updateListener;


    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void checkVersion() {
        // The update is forced, the user cannot retry, and setDeleteHistroyApk is false; the
        // manager that register() returns is kept in the field.
        manager = new PgyUpdateManager.
                Builder().setForced(true).
                setUserCanRetry(false).setDeleteHistroyApk(false).
                setUpdateManagerListener(this).
                setDownloadFileListener(this).
                register();
    }

    public void unregister() {
        // This static call does not use the manager field.
        PgyUpdateManager.unRegister();
    }

    @Override
    public void onNoUpdateAvailable() {
        if (updateListener != null)
            updateListener.onNoUpdateAvailable();
    }


    @Override
    public void onUpdateAvailable(AppBean appBean) {
        if (updateListener != null)
            updateListener.onPreUpdate(appBean);
    }


    @Override
    public void checkUpdateFailed(Exception e) {
        if (updateListener != null)
            updateListener.onUpdateError(e);
    }

    @Override
    public void downloadFailed() {
        // The SDK gives no exception here, so one is built to send download failures down the same
        // error path as check failures.
        if (updateListener != null)
            updateListener.onUpdateError(new Exception("download newversion apk failed"));
    }

    /**
     * Tells the listener (onPostUpdate) and then installs, as the presenter does for a saved APK;
     * a null listener skips the install entirely.
     */
    @Override
    public void downloadSuccessful(Uri uri) {
        if (updateListener != null) {
            updateListener.onPostUpdate(uri);
            PgyUpdateManager.installApk(uri);
        }
    }

    @Override
    public void onProgressUpdate(Integer... integers) {
        if (updateListener != null)
            updateListener.onProgressUpdate(integers);
    }

    public void downLoadApk(AppBean appBean) {
        // Only the download URL is passed on, so appBean must be non-null.
        PgyUpdateManager.downLoadApk(appBean.getDownloadURL());
    }


}
