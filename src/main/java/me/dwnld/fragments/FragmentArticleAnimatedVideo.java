/*
 * Video variant of the overlay. createContent builds a VideoWidgetController from the block's
 * video and preview URLs and shows its main view, and the lifecycle callbacks pass resume, pause
 * and destroy on to it. Unlike the image version, createContent here sets no listener that calls
 * close.
 */
package me.dwnld.fragments;

import android.view.LayoutInflater;
import android.view.View;

import me.dwnld.controllers.VideoWidgetController;
import me.dwnld.core.view.article.VideoBlock;

/**
 * Full-screen player of an article video, grown out of its preview image.
 */
public class FragmentArticleAnimatedVideo extends FragmentArticleAnimatedImage {
    private VideoWidgetController videoWidgetController;

    /**
     * The bounds are the preview's size and place, which the player grows out of.
     */
    public static NavFragment instance(VideoBlock videoBlock, int videoWidth, int videoHeight, int currentLeft, int currentTop) {
        return withArguments(new FragmentArticleAnimatedVideo(), videoBlock, videoWidth, videoHeight, currentLeft, currentTop);
    }

    @Override
    protected View createContent(LayoutInflater inflater) {
        VideoBlock videoBlock = (VideoBlock) getArguments().getSerializable(BLOCK);
        videoWidgetController = new VideoWidgetController(videoBlock.getVideoUrl(), videoBlock.getImageUrl(), inflater, getActivity());
        return videoWidgetController.getMainView();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoWidgetController.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoWidgetController.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        videoWidgetController.onDestroy();
    }
}
