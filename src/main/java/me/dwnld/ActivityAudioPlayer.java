/*
 * Shows the audio player full screen: a player fragment fills the content area, and the left
 * action bar button stacks a playlist fragment over it on the back stack. The transparent action
 * bar's right button closes through back handling, while the left button hides itself and sets the
 * playlist title when it opens the list. Back with entries on the stack pops the playlist,
 * restores the left button, clears the title and refreshes the player; with an empty stack the
 * screen closes.
 */
package me.dwnld;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import me.dwnld.controllers.ActionBarController;
import me.dwnld.fragments.FragmentAudioPlayer;
import me.dwnld.fragments.FragmentPlayList;

public class ActivityAudioPlayer extends BaseActivity {

    /**
     * Tag under which the player fragment is added and found again after recreation.
     */
    private static final String PLAYER = "player";

    ActionBarController actionBarController;
    FragmentAudioPlayer fragmentAudioPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        initActionBar();
        // On recreation the fragment manager restores the player, found by its tag.
        if (savedInstanceState == null) {
            fragmentAudioPlayer = new FragmentAudioPlayer();
            getFragmentManager().beginTransaction().add(R.id.audio_player_content, fragmentAudioPlayer, PLAYER).commit();
        } else {
            fragmentAudioPlayer = (FragmentAudioPlayer) getFragmentManager().findFragmentByTag(PLAYER);
        }
    }

    private void initActionBar() {
        actionBarController = new ActionBarController(findViewById(R.id.action_bar_layout));
        // Transparent so the player content shows behind the action bar.
        actionBarController.setBackgroundColor(getResources().getColor(R.color.transparent));
        final ImageView btnAudioClose = actionBarController.getRightButton();
        btnAudioClose.setImageResource(R.drawable.ic_menu_close);
        btnAudioClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final ImageView btnPlayList = actionBarController.getLeftButton();
        btnPlayList.setImageResource(R.drawable.icon_customization_menu);
        btnPlayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Added over the player instead of replacing it, so the player fragment lives on
                // and back pops just the playlist.
                getFragmentManager().beginTransaction().add(R.id.audio_player_content, new FragmentPlayList()).addToBackStack(null).commit();
                // INVISIBLE keeps the button's space in the action bar while the playlist is open.
                btnPlayList.setVisibility(View.INVISIBLE);
                actionBarController.setTitle(getString(R.string.playlist));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Any back stack entry is treated as the open playlist; with none, the platform closes the
        // screen.
        if(getFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getFragmentManager().popBackStack();
            actionBarController.getLeftButton().setVisibility(View.VISIBLE);
            actionBarController.setTitle("");
            // Refreshes the player after the playlist is closed.
            fragmentAudioPlayer.update();
        }
    }
}
