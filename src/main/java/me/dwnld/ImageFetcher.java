/*
 * Static helpers that route image loading through the one shared Universal Image Loader instance.
 * The TOC variants hide the view for a null URL; otherwise they show the view and hand the URL to
 * the loader, with or without a listener. The plain displayImage passes the URL straight through.
 * The Observable variant loads a bitmap synchronously on the io scheduler and delivers it on the
 * Android main thread.
 */
package me.dwnld;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Random;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageFetcher {

    public static final boolean TESTING = false;

    private static final ImageLoader sImageLoader = ImageLoader.getInstance();
    private static final Random sRandom = new Random();

    private ImageFetcher() {
        // do nothing
    }

    public static void fetchImageInTOCLayout(@Nullable final String url, @NonNull ImageView imageView) {
        if (url == null) {
            imageView.setVisibility(View.GONE);
        } else {
            // Setting VISIBLE again undoes a GONE left by an earlier call with a null URL on the
            // same view.
            imageView.setVisibility(View.VISIBLE);

            sImageLoader.displayImage(url, imageView);
        }
    }

    public static void fetchImageInTOCLayout(@Nullable final String url,
                                             @NonNull ImageView imageView,
                                             @NonNull ImageLoadingListener loadingListener) {
        if (url == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            sImageLoader.displayImage(url, imageView, loadingListener);
        }
    }

    public static void displayImage(@Nullable String url, @NonNull ImageView imageView) {
        sImageLoader.displayImage(url, imageView);
    }

    public static Observable<Bitmap> displayImage(@Nullable final String url) {
        // fromCallable is deferred, so nothing loads until something subscribes, and each
        // subscription loads again.
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                Bitmap bitmap = sImageLoader.loadImageSync(url);
                // A null bitmap becomes an error, so subscribers get onError rather than
                // onNext(null).
                if (bitmap == null) {
                    throw new NullPointerException("No bitmap");
                }

                return bitmap;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
