package ua.com.priredor.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Downloaded files live in the app's external files dir; from there they can be copied to the
 * public Downloads folder and opened with another app through the FileProvider.
 */
public class FileUtils {

    private static final String FILE_PROVIDER = ".fileprovider";

    public static File getExternalFile(Context context, String fileName) {
        return new File(context.getExternalFilesDir(null) + File.separator + fileName);
    }

    /**
     * Any file of that name is overwritten; on IOException false is returned and a partly written
     * file may remain.
     */
    public static boolean writeResponseBodyToDisk(Context context, String fileName, ResponseBody body) {
        // try-with-resources closes the body stream and the file on every path.
        try (InputStream inputStream = body.byteStream();
             OutputStream outputStream = new FileOutputStream(getExternalFile(context, fileName))) {
            copy(inputStream, outputStream);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the file into the public Downloads folder and keeps the original, so it can still be
     * opened from the app's files. Returns the copy's Uri, or null when it could not be made.
     */
    public static Uri copyFileToDownloadsFolder(Activity activity, File file, String mimeType) {
        try (InputStream inputStream = new FileInputStream(file)) {
            // From Android 10 the public Downloads folder is written through MediaStore; older
            // versions write the file path directly, which needs the storage write permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Downloads.DISPLAY_NAME, file.getName());
                values.put(MediaStore.Downloads.MIME_TYPE, mimeType);
                Uri uri = activity.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                // insert returns null when the provider refuses the row; nothing has been copied
                // then.
                if (uri == null) {
                    return null;
                }
                try (OutputStream outputStream = activity.getContentResolver().openOutputStream(uri)) {
                    copy(inputStream, outputStream);
                }
                return uri;
            }
            File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // A file of the same name already in Downloads is overwritten.
            File copy = new File(downloads, file.getName());
            try (OutputStream outputStream = new FileOutputStream(copy)) {
                copy(inputStream, outputStream);
            }
            return Uri.fromFile(copy);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Throws ActivityNotFoundException when no installed app opens this type.
     */
    public static void openFileWith(Activity activity, File file, String mimeType) {
        // The authority is the package name plus ".fileprovider" and must match the provider in
        // the manifest; getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + FILE_PROVIDER, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // Lets the viewing app read the content Uri without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    private static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Copies in 4 KiB chunks until read returns -1 at end of stream; neither stream is closed
        // here.
        byte[] buffer = new byte[4096];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
    }
}
