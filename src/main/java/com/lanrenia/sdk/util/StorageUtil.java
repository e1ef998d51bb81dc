package com.lanrenia.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class StorageUtil {
    /**
     * Logs the SDK's folder on external storage, e.g. "7477SDK/<package>"; nothing reads it.
     */
    public static void setAppRootPath(Context context, String relativePath) {
        LogUtils.d("appRootPath: " + new File(Environment.getExternalStorageDirectory(), relativePath).getAbsolutePath());
    }

    /**
     * Saves the bitmap to the gallery; false when that fails (no permission, no bitmap).
     */
    public static boolean saveImage2AppPictures(Context context, Bitmap bitmap) {
        try {
            return bitmap != null && MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "7477_" + System.currentTimeMillis(), null) != null;
        } catch (Exception e) {
            LogUtils.e("saveImage2AppPictures: " + e.getMessage());
            return false;
        }
    }
}
