package me.dwnld.utils;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * An image loading listener whose callbacks do nothing; callers override the ones they need.
 */
public class ImageLoadingSimpleListener extends SimpleImageLoadingListener {
}
