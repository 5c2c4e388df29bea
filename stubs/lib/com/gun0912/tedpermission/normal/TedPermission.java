// Minimal stand-in for TedPermission (com.gun0912.tedpermission.normal), written from this app's
// callers. It asks nothing: check() reads the permissions' real state and answers the listener on
// the main looper, as the permission dialog would once the user had answered.
package com.gun0912.tedpermission.normal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import kr.co.cyvaren.MyApplication;

public class TedPermission {

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private PermissionListener listener;
        private String deniedMessage;
        private String[] permissions = new String[0];

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        /** Shown (as a toast) when a permission is denied. */
        public Builder setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /** Calls onPermissionGranted when every permission is granted, else onPermissionDenied with the denied ones. */
        public void check() {
            Context context = MyApplication.context;
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (denied.isEmpty()) {
                    listener.onPermissionGranted();
                } else {
                    if (deniedMessage != null) {
                        Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
                    }
                    listener.onPermissionDenied(denied);
                }
            });
        }
    }
}
