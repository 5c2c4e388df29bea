// Minimal stand-in for TedImagePicker (gun0912.tedimagepicker), written from this app's callers.
// There is no picker screen: startMultiImage hands over every image the device holds for the app,
// the image files in its external Pictures folder, as if the user had picked them all.
package gun0912.tedimagepicker.builder;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import gun0912.tedimagepicker.builder.listener.OnMultiSelectedListener;

public class TedImagePicker {
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * Answers on the main looper, as the picker would once closed, with the file Uris of the
         * images in getExternalFilesDir(DIRECTORY_PICTURES), sorted by name. With no image there
         * is nothing to pick, and the listener is not called (as when the picker is cancelled).
         */
        public void startMultiImage(OnMultiSelectedListener listener) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File[] files = dir == null ? null : dir.listFiles();
            List<Uri> uris = new ArrayList<>();
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) {
                    String name = file.getName();
                    String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                    if (file.isFile() && IMAGE_EXTENSIONS.contains(extension)) {
                        uris.add(Uri.fromFile(file));
                    }
                }
            }
            if (!uris.isEmpty()) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onSelected(uris));
            }
        }
    }
}
