package com.obdavex.app.wqhouse.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照与图片路径：调起系统相机把照片写进指定文件，Uri 与文件路径互转
 */
public class CameraUtil {

    /**
     * Starts the camera app for result requestCode on the activity that context is; the photo is
     * written to file. Callers pass no extra permissions (they check CAMERA themselves).
     */
    public static void openCamera(Context context, File file, int requestCode, String... extraPermissions) {
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(context, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * A content Uri for the file that other apps may be granted, through the app's FileProvider
     * (authority: package name + ".fileProvider").
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }

    /**
     * The file behind uri: a file Uri's path, a media row's data column, or else a copy of the
     * content in the cache directory; null when that copy fails.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).canRead()) {
                        return path;
                    }
                }
            } catch (IllegalArgumentException e) {
                // the provider has no data column: copied below
            } finally {
                cursor.close();
            }
        }
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            out.write(StreamUtil.readAllBytes(in));
        } catch (Exception e) {
            HouseLog.error("CameraUtil", "copy " + uri + " failed: " + e);
            copy.delete();
            return null;
        }
        return copy.getAbsolutePath();
    }
}
