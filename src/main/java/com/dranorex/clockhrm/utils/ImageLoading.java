// Loads a remote image into an ImageView through Universal Image Loader (memory and disk cache).
package com.dranorex.clockhrm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Every method uses the shared ImageLoader singleton, which is set up on first use, and caches
 * images in memory and on disk.
 */
public class ImageLoading {

    /** With a grey stand-in while loading and on failure. */
    public static void setImageview(Activity activity, String url, ImageView imageView) {
        // The light-grey drawable shows while loading, on failure, and when the url is null or
        // empty.
        loader(activity).displayImage(url, imageView, options().showImageOnLoading(new ColorDrawable(Color.LTGRAY))
                .showImageOnFail(new ColorDrawable(Color.LTGRAY)).showImageForEmptyUri(new ColorDrawable(Color.LTGRAY)).build());
    }

    /** With the given drawable while loading and on failure. */
    public static void setImageview(Activity activity, String url, ImageView imageView, int placeholder) {
        // placeholder is a drawable resource id, used for the same three cases as the grey
        // version.
        loader(activity).displayImage(url, imageView, options().showImageOnLoading(placeholder)
                .showImageOnFail(placeholder).showImageForEmptyUri(placeholder).build());
    }

    /**
     * Same caching, with no placeholder set for loading, failure or an empty url.
     */
    public static void setImageviewwitoutLoader(Activity activity, String url, ImageView imageView) {
        loader(activity).displayImage(url, imageView, options().build());
    }

    /** The progress bar shows until the image is in. */
    public static void setImageProgress(Activity activity, String url, ImageView imageView, ProgressBar progressBar) {
        // The listener hides the bar on failure and on cancel as well as on success, so the bar is
        // hidden in each of the end callbacks shown.
        loader(activity).displayImage(url, imageView, options().build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /** A tap opens the image full screen (the app's Imageshow, which reads the "url" extra). */
    public static void setImageLoaderWithClick(Activity activity, String url, ImageView imageView) {
        // The target activity is named by a string, so the compiler can't check it; a wrong name
        // fails only at the tap.
        setImageview(activity, url, imageView);
        imageView.setOnClickListener(v -> activity.startActivity(
                new Intent().setClassName(activity, "com.dranorex.clockhrm.activity.Imageshow").putExtra("url", url)));
    }

    private static DisplayImageOptions.Builder options() {
        // A new builder for each call, so options one caller adds don't carry over to another.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
    }

    private static ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // Set up with the application context, so the loader doesn't keep the passed activity;
        // once set up, later calls skip this step.
        if (!loader.isInited()) loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        return loader;
    }
}
