/*
 * Builds the view for one embedded video and passes lifecycle calls on to it. A URL containing
 * youtube or vimeo loads into a WebView that fills a bare frame. Any other URL gets the inflated
 * native widget, which shows a thumbnail until a tap on the play icon sets the path and starts
 * playback. Callers take the view from getMainView and pass resume, pause and destroy to it.
 */
package me.dwnld.controllers;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import me.dwnld.R;
import me.dwnld.utils.ArticleInflater;
import me.dwnld.view.VideoView;

public class VideoWidgetController {

    static final String YOUTUBE_VIDEO = "youtube";
    static final String VIMEO_VIDEO = "vimeo";

    /**
     * Only one of webView and videoView is set, by the branch the constructor takes, so the
     * lifecycle methods test each one for null.
     */
    private View mainView;
    private WebView webView;
    private VideoView videoView;

    public VideoWidgetController(final String videoUrl, String imageUrl, LayoutInflater inflater, Activity activity) {
        // A plain substring test, so a URL with either word anywhere in it takes the web path.
        if (videoUrl.contains(YOUTUBE_VIDEO) || videoUrl.contains(VIMEO_VIDEO)) {
            mainView = new FrameLayout(activity);
        } else {
            mainView = inflater.inflate(R.layout.video_widget, null);
        }
        if (videoUrl.contains(YOUTUBE_VIDEO) || videoUrl.contains(VIMEO_VIDEO)) {
            webView = new WebView(activity);
            ((ViewGroup) mainView).addView(webView);
            // addView gave the WebView default layout params, so this is not null and can be
            // widened to fill the frame.
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            webView.setLayoutParams(layoutParams);
            ArticleInflater.setupWebViewForVideoPlaying(webView);
            webView.loadUrl(videoUrl);
        } else {
            videoView = (VideoView) mainView.findViewById(R.id.videoPlayer);
            final ImageView ivPlay = (ImageView) mainView.findViewById(R.id.iv_play);
            final ImageView ivThumbnail = (ImageView) mainView.findViewById(R.id.iv_thumbnail);
            final ProgressBar progressBar = (ProgressBar) mainView.findViewById(me.dwnld.prh537.R.id.progressBar);

            // Built with isFullScreen false, so its full-screen button opens the full-screen
            // player.
            MediaController mediaController = new MediaController(activity, mainView, videoView, false);

            ImageLoader.getInstance().displayImage(imageUrl, ivThumbnail);

            videoView.setMediaController(mediaController);

            // The thumbnail and spinner stay visible until the player is prepared.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    progressBar.setVisibility(View.GONE);
                    ivThumbnail.setVisibility(View.GONE);
                }
            });

            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressBar.setVisibility(View.VISIBLE);
                    ivPlay.setVisibility(View.GONE);
                    // The path is set only on the first tap. Hiding the play icon makes this a
                    // one-time start, after which the media controls take over.
                    videoView.setVideoPath(videoUrl);
                    videoView.start();
                }
            });
        }
    }

    public View getMainView() {
        return mainView;
    }

    /**
     * Only the WebView is resumed; a paused native video stays paused until the user plays it.
     */
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        if(videoView !=null){
            videoView.stopPlayback();
        }
    }


}
