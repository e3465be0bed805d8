/*
 * Receives update events: no update, a version found, download progress, the finished file's Uri,
 * or an error.
 */
package com.synotor.pgy.listener;

import android.net.Uri;

import com.pgyersdk.update.javabean.AppBean;

public interface UpdateListener {

    void onNoUpdateAvailable();

    void onPreUpdate(AppBean appBean);

    void onProgressUpdate(Integer... integers);

    void onPostUpdate(Uri uri);

    void onUpdateError(Exception e);
}
