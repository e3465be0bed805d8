/*
 * Preference keys; UpdatePresenter reads the stored APK path under APK_SD_PATH.
 */
package com.synotor.pgy.util;

public class PgyConstant {

    //新版本apk在sd卡上的存储路径
    public static final String APK_SD_PATH = "newVersionApkSdPath";

    /**
     * 服务器上的最新应用版本
     */
    public static final String VERSION_KEY = "newVersionCode";


}
