/*
 * Keeps the running Application in a static field set in onCreate, so static helpers can reach a
 * Context from anywhere. The login token is kept in the private preferences file named app, and
 * the version code comes from the package manager. Every static method here needs onCreate to have
 * run first.
 */
package com.nordatec.zhxf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * 应用入口，保存登录凭证
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    private static SharedPreferences preferences() {
        return instance.getSharedPreferences("app", MODE_PRIVATE);
    }

    public static String getToken() {
        // Returns an empty string, not null, before any token has been saved.
        return preferences().getString("token", "");
    }

    public static void setToken(String token) {
        preferences().edit().putString("token", token).apply();
    }

    /**
     * @return 当前版本号，读取失败时为 -1
     */
    public static int getAppVersionCode() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // Any lookup failure, whether checked or runtime, yields -1.
            return -1;
        }
    }
}
