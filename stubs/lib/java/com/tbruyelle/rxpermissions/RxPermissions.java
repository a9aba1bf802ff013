// Stand-in for the RxPermissions library, written from this app's callers: only getInstance and
// request. The result is true when every asked permission is already granted to the app.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import rx.Observable;

public class RxPermissions {
    private static RxPermissions instance;
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized RxPermissions getInstance(Context context) {
        if (instance == null) {
            instance = new RxPermissions(context);
        }
        return instance;
    }

    public Observable<Boolean> request(String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
