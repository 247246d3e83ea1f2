/*
 * Fills one audio card of an article with the sound's image, creator and title, and makes its play
 * button a toggle for the app-wide audio player. The constructor binds the views, so init must
 * follow it on the same root view. A tap records analytics, then posts either a pause event or a
 * show-player event on the shared bus.
 */
package me.dwnld.controllers;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import me.dwnld.App;
import me.dwnld.ImageFetcher;
import me.dwnld.R;
import me.dwnld.RxBus;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.article_elements.AudioElement;
import me.dwnld.core.models.article_elements.ConstructedArticle;
import me.dwnld.events.PausePlayerEvent;
import me.dwnld.events.ShowPlayerEvent;

public class AudioWidgetController {
    static private String SOUND_CLOUD = "sound_cloud";

    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.tv_name)
    TextView name;
    @Bind(R.id.iv_image)
    ImageView image;
    @Bind(R.id.iv_play)
    ImageView playButton;
    @Bind(R.id.iv_sound_logo)
    ImageView soundLogo;

    public AudioWidgetController(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    public void init(final AudioElement audio, final Article article, final Activity activity, final ConstructedArticle constructedArticle) {
        // Copied once here, so each tap sends the list as it was when init ran.
        final ArrayList<AudioElement> articleAudios = new ArrayList<>(constructedArticle.getAudioElements());
        ImageFetcher.displayImage(audio.getSoundImage(), image);
        this.title.setText(audio.getCreatorName());
        this.name.setText(audio.getSoundTitle());
        // The logo shows only when the type is exactly sound_cloud; any other type removes it from
        // the layout.
        this.soundLogo.setVisibility(audio.getSoundType().equals(SOUND_CLOUD) ? View.VISIBLE : View.GONE);
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsApp.getInstance().trackAudioArticleClicked(constructedArticle, audio.getSoundStreamingUrl());
                AnalyticsApp.getInstance().audioPlayerDidPlayResource(audio);
                // Pauses only when the player is playing this same streaming URL. A tap while
                // another sound plays, or while nothing plays, asks the player to show this audio.
                if (App.getInstance().isPlayerPlaying() && App.getInstance().getAudioUrl().equals(audio.getSoundStreamingUrl())) {
                    RxBus.getInstance().post(new PausePlayerEvent());
                } else {
                    RxBus.getInstance().post(new ShowPlayerEvent(audio, articleAudios));
                }
                playButton.setImageResource(App.getInstance().isPlayerPlaying() ? R.drawable.player_pause : R.drawable.player_play);
            }
        });
        // The first icon reflects whether any audio is playing, not whether this one is.
        this.playButton.setImageResource(App.getInstance().isPlayerPlaying() ? R.drawable.player_pause : R.drawable.player_play);
    }
}
