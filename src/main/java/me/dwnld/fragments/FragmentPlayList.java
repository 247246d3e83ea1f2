/*
 * Lists the App's play list in a full-screen ListView below the top action bar. Each row is drawn
 * by AudioPlayerHolder, so the row at the current index shows as playing. A tap makes that row the
 * current index, starts its streaming URL through the App and returns to the player through the
 * host's back handling.
 */
package me.dwnld.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import me.dwnld.App;
import me.dwnld.AudioPlayerHolder;
import me.dwnld.R;
import me.dwnld.core.models.article_elements.AudioElement;

/**
 * The App's play list over the full player; picking a sound plays it and goes back to the player.
 */
public class FragmentPlayList extends BaseFragment implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code, so the action bar height is set as top padding to keep the
        // first row uncovered.
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(getResources().getColor(R.color.sound_gray));
        listView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.top_action_bar_height), 0, 0);
        listView.setAdapter(new ArrayAdapter<AudioElement>(getActivity(), R.layout.audio_widget,
                App.getInstance().getAudioPlayList()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // bindAudio rebinds a recycled row in full, so nothing of its earlier item stays.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.audio_widget, parent, false);
                App app = App.getInstance();
                AudioPlayerHolder.bindAudio(row, getItem(position),
                        position == app.getCurrentAudioIndex() && app.isPlayerPlaying());
                return row;
            }
        });
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        App app = App.getInstance();
        // The index is set before play, so the player's update shows the new sound when the screen
        // returns to it.
        app.setCurrentAudioIndex(position);
        app.play(app.getAudioPlayList().get(position).getSoundStreamingUrl());
        getActivity().onBackPressed();
    }
}
