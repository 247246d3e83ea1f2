/*
 * Screen for writing and posting a new discussion topic. onFragmentInit styles the toolbar and
 * inputs, limits the title and body lengths, shows the send action only while the title has text,
 * and fills the author row from the logged-in user. Tapping send runs post, which shows a progress
 * dialog and saves the title and body through ParseHelper. The save callback dismisses the dialog,
 * reports the result, and leaves the screen on success. The posting flag stops a second send from
 * starting while a save is in flight.
 */
package me.dwnld.comments_discussions;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.parse.ParseException;
import com.parse.SaveCallback;

import me.dwnld.ImageFetcher;
import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.base.AbstractNavFragment;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.models.parse.User;
import me.dwnld.core.network.manager.ParseHelper;
import me.dwnld.utils.DialogUtil;
import me.dwnld.utils.MultiTextWatcher;

public class DiscussionAddTopicFragment extends AbstractNavFragment {

    /**
     * Length limits passed, along with their messages, to the title and body text watchers.
     */
    private static final int TITLE_MAX_CHARS = 120;
    private static final int BODY_MAX_CHARS = 1024;

    @Bind(R.id.addTopicToolbar)
    Toolbar mAddTopicToolbar;

    @Bind(R.id.topicTitleEditText)
    EditText mTopicTitleEditText;

    @Bind(R.id.topicMessageEditText)
    EditText mTopicMessageEditText;

    @Bind(R.id.profileImage)
    ImageView mUserProfileImage;

    @Bind(R.id.checkmarkIcon)
    ImageView mCheckmarkIcon;

    @Bind(R.id.usernameTextView)
    TextView mUsernameTextView;

    private ProgressDialog mProgressDialog;
    /**
     * True from the start of a save until its callback runs.
     */
    private boolean posting;

    public static DiscussionAddTopicFragment getDiscussionAddTopicFragmentInstance() {
        return new DiscussionAddTopicFragment();
    }

    @Override
    public void onFragmentInit(View rootView, Bundle savedInstanceState) {
        mAddTopicToolbar.setBackgroundColor(StyleInfo.getNavBarButtonBGColor());
        mAddTopicToolbar.setNavigationIcon(createNavIcon());
        mAddTopicToolbar.setNavigationOnClickListener(getNavigationOnClickListener());

        mTopicTitleEditText.addTextChangedListener(new MultiTextWatcher(TITLE_MAX_CHARS, getString(R.string.title_cannot_exceed)));
        mTopicMessageEditText.addTextChangedListener(new MultiTextWatcher(BODY_MAX_CHARS, getString(R.string.body_cannot_exceed)));

        mAddTopicToolbar.inflateMenu(R.menu.send);
        // Item 0 of the send menu is the one tinted and toggled below; it starts hidden.
        final MenuItem menuItem = mAddTopicToolbar.getMenu().getItem(0);
        menuItem.getIcon().setColorFilter(StyleInfo.getNavBarButtonColor(), PorterDuff.Mode.SRC_ATOP);
        menuItem.setVisible(false);

        // The send action is only offered once a title has been entered
        mTopicTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                menuItem.setVisible(s.length() > 0);
            }
        });

        mAddTopicToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final boolean handled;
                // Only the send item is handled; returning false reports any other item as not
                // handled.
                if (item.getItemId() == R.id.menu_send) {
                    post();
                    // The keyboard is dismissed after the save starts, because post only begins an
                    // asynchronous save.
                    dismissKeyboard();
                    handled = true;
                } else {
                    handled = false;
                }
                return handled;
            }
        });

        // With no logged-in user, the author row keeps its layout defaults; the activity opens
        // this screen only for a logged-in user.
        final User currentUser = ParseHelper.getCurrentUser();
        if (currentUser != null) {
            mUsernameTextView.setText(currentUser.getNickname());
            mCheckmarkIcon.getBackground().setColorFilter(StyleInfo.getLinkColor(), PorterDuff.Mode.SRC_IN);
            mCheckmarkIcon.getDrawable().setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
            mCheckmarkIcon.setVisibility(currentUser.getBoolean("moderator") ? View.VISIBLE : View.GONE);
            ImageFetcher.displayImage(currentUser.getProfilePhotoURL(), mUserProfileImage);
        }

        mTopicMessageEditText.setTextColor(StyleInfo.getTextColor());
        mTopicTitleEditText.setTextColor(StyleInfo.getTextColor());
        mUsernameTextView.setTextColor(StyleInfo.getTextColor());
        rootView.setBackgroundColor(StyleInfo.getBGColor());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog may still be showing if the view goes away while a save is running.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.add_topic_fragment;
    }

    private void post() {
        // Sends are ignored while a save is already running; the title and body are read at the
        // moment the save starts.
        if (!posting) {
            posting = true;
            mProgressDialog = DialogUtil.showProgressDialog(getString(R.string.posting), getActivity());
            ParseHelper.getInstance().addTopicForApp(mTopicTitleEditText.getText().toString(),
                    mTopicMessageEditText.getText().toString(), new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            // The UI is touched only while the fragment is still present;
                            // otherwise the result is dropped.
                            if (isPresent()) {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                if (e != null) {
                                    PopupMessage.showMessage(R.string.error);
                                } else {
                                    PopupMessage.showMessage(R.string.success_dialog_title);
                                    getActivity().onBackPressed();
                                }
                            }
                            // Reset even when the fragment is gone, so a later send can post
                            // again.
                            posting = false;
                        }
                    });
        }
    }
}
