package com.dranorex.los;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.SystemClock;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downscales an image to fit within 612x816, applies the EXIF rotation and saves it as a JPEG at
 * quality 70 in myAppDir. The listener gets the new path on the main thread.
 */
public class ImageResize extends AsyncTask<String, Void, String> {


    private CompressListener compressListener;

    public interface CompressListener {
        void onCompressed(String s);
    }

    public ImageResize(CompressListener compressListener) {
        this.compressListener = compressListener;
    }

    /** The listener under the name the nominee screen gives it. */
    public interface AsycResponce extends CompressListener {
        void processFinish(String s);

        default void onCompressed(String s) {
            processFinish(s);
        }
    }


    @Override
    protected String doInBackground(String... strings) {
        SystemClock.sleep(50);
        // Only the first argument is used.
        return compressImage(strings[0]);
    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
        // A failed resize (null) is not handed on: no listener expects a missing file.
        if (path != null) compressListener.onCompressed(path);
    }


    private String compressImage(String filepath) {
        BitmapFactory.Options options;
        Bitmap bitmap = null;
        Bitmap scaledBitmap = null;
        StringBuilder image_path = new StringBuilder();
        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        float imgRatio, maxRatio;

        options = new BitmapFactory.Options();

        // by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded
        options.inJustDecodeBounds = true;
        // This bounds-only decode returns null. Only outWidth and outHeight are filled.
        bitmap = BitmapFactory.decodeFile(filepath, options);

        // You get the height and width of the image
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        // Example: 4000x3000 gives imgRatio 1.33, above maxRatio 0.75, so the scale is 612/4000
        // and the target becomes 612x459. An image already within both limits keeps its own size.
        imgRatio = (float) actualWidth / (float) actualHeight;
        maxRatio = maxWidth / maxHeight;

        /*    width and height values are set maintaining the aspect ratio of the image*/
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }

        /* setting inSampleSize value allows to load a scaled down version of the original image*/
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            bitmap = BitmapFactory.decodeFile(filepath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null || scaledBitmap == null) {
            return null;
        }

        // The full decode overwrites outWidth and outHeight with the sampled bitmap's size. These
        // ratios therefore map the sampled bitmap, not the original, onto the target.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the centre, together with drawing the bitmap centred on the same point,
        // makes it fill the target exactly.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        if (bitmap != null) {
            bitmap.recycle();
        }

        /* check the rotation of the image and display it properly*/
        try {
            ExifInterface exif = new ExifInterface(filepath);
            // Any other orientation, including the default ORIENTATION_UNDEFINED, leaves the image
            // unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix m = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                m.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                m.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                m.postRotate(270);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), m, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        File file2 = new File(Constants.myAppDir);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        // Names differ only by millisecond, so two compressions in the same millisecond share a
        // path.
        image_path.append(file2).append(File.separator).append(System.currentTimeMillis()).append(".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(image_path.toString());
            // The path is returned only if compression did not throw.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return image_path.toString();
    }

    /**
     * Example: a 4000x3000 source for a 612x459 target rounds both ratios to 7. 12,000,000/49 is
     * about 244,898 pixels, under the 561,816 cap, so the result stays 7.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height width to requested height and reqWidth
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize
            inSampleSize = Math.min(heightRatio, widthRatio);
        }

        // Increase the sample size until the decoded pixel count fits within twice the requested area
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }
}
