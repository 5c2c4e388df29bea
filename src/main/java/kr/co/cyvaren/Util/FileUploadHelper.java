package kr.co.cyvaren.Util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import kr.co.cyvaren.MyApplication;

/**
 * Makes a smaller JPEG copy of a picked image for upload.
 */
public class FileUploadHelper {

    private static final int MAX_EDGE = 1280;

    /**
     * Reads the image the Uri points at, scales it so its longer edge is at most MAX_EDGE and writes
     * it as a JPEG into the cache dir. If that fails, the Uri's own path is returned (the original
     * file for a file Uri).
     */
    public File getResizeFile(Uri uri) {
        ContentResolver resolver = MyApplication.context.getContentResolver();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            int edge = Math.max(bounds.outWidth, bounds.outHeight);
            while (edge / (options.inSampleSize * 2) >= MAX_EDGE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            float scale = (float) MAX_EDGE / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            File file = File.createTempFile("upload_", ".jpg", MyApplication.context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return new File(String.valueOf(uri.getPath()));
        }
    }
}
