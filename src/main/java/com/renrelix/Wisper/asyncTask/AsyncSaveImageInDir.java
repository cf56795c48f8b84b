/*
 * Copies a picture in the background into the app's own image file, then tells the listener the
 * outcome on the main thread. doInBackground first checks that the source exists. It reads only
 * the size to choose a power-of-two down-sampling, decodes at that size and turns the bitmap
 * upright from its EXIF orientation. It then writes the result with AppGlobal.saveImage and
 * returns a status string, which onPostExecute hands to the listener unchanged.
 */
package com.renrelix.Wisper.asyncTask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.interfaces.FileCopyListener;

import java.io.File;

/**
 * Saves a gallery image into the app's image file Output_Url, upright by its EXIF orientation and
 * at most 1280 pixels on its long side. The listener receives "true", "file not exist", or the
 * exception message.
 */
public class AsyncSaveImageInDir extends AsyncTask<Void, Integer, String> {
    String Input_Url, Output_Url;
    FileCopyListener convertListener;

    public AsyncSaveImageInDir(String input_Url, String output_Url, FileCopyListener convertListener) {
        Input_Url = input_Url;
        Output_Url = output_Url;
        this.convertListener = convertListener;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        try {
            // A missing source is reported as text, not as an exception, so the listener always
            // gets a string.
            if (!new File(Input_Url).exists())
                return "file not exist";
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the width and height, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(Input_Url, options);
            options.inSampleSize = 1;
            // Halves until the long side fits. For a 4000x3000 photo: 4000/1 and 4000/2=2000 are
            // above 1280, 4000/4=1000 is not, so inSampleSize is 4 and the decoded bitmap is about
            // 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280)
                options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(Input_Url, options);
            int orientation = new ExifInterface(Input_Url).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotation values are handled; the mirrored EXIF orientations fall
            // through to 0 and are saved as decoded.
            int degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                // Builds a new rotated bitmap; the true flag filters pixels, and 90 or 270 degrees
                // swaps width and height.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            AppGlobal.saveImage(bitmap, new File(Output_Url));
            return "true";
        } catch (Exception e) {
            // The message can be null, so the listener may receive null instead of a status.
            return e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the main thread; the listener must not be null.
        convertListener.onComplete(result);
    }
}
