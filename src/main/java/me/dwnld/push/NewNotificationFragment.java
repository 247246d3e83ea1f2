/*
 * Lets the user compose a push notification: a message with a live character count, an optional
 * article chosen in ArticleSearchActivity and an optional send time from
 * DateTimePickerDialogFragment. The article and picker callbacks store articleId and
 * pushNotificationTime, which createPushBody reads later. Each resume checks the quota through
 * PushInfoCache and blocks the screen when none remain. Create asks for confirmation, then posts
 * the body to the API; on success it clears the cache and goes back.
 */
package me.dwnld.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import me.dwnld.ActivityArticleOwner;
import me.dwnld.App;
import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.articles.ArticleSearchActivity;
import me.dwnld.controllers.ActionBarController;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.models.Article;
import me.dwnld.core.network.ApiCallback;
import me.dwnld.core.network.ApiHelper;
import me.dwnld.core.network.objects.push.PushBody;
import me.dwnld.core.network.objects.push.PushInfo;
import me.dwnld.core.network.objects.push.PushResult;
import me.dwnld.utils.SimpleSubscriber;
import me.dwnld.utils.Utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class NewNotificationFragment extends FragmentPush {

    /**
     * Matched in onActivityResult to pick out the article search result from other results.
     */
    private static final int ARTICLE_REQ_CODE = 824;

	@Bind(R.id.tv_textCount) TextView textCount;
    @Bind(R.id.tv_linkToArticle) TextView linkToArticle;
    @Bind(R.id.et_messageText) EditText messageText;
    @Bind(R.id.tv_sendTime) TextView sendTime;
    /**
     * -1 means no article is linked; createPushBody only sends ids above zero.
     */
    private int articleId = -1;
    /**
     * Null until the picker reports a time; a time that has already passed when the body is built
     * is ignored.
     */
    private DateTime pushNotificationTime;
    /**
     * When true, onResume takes over the host's action bar right button, which requires the
     * activity to be an ActivityArticleOwner.
     */
    protected boolean mUseActionBarController = true;


    @Override
    public void onFragmentInit(View rootView, Bundle savedInstanceState) {
    	// Tints the first compound drawable to the text colour; the layout must set one, because
    	// index 0 is null otherwise.
    	sendTime.getCompoundDrawables()[0].setColorFilter(new PorterDuffColorFilter(sendTime.getCurrentTextColor(), PorterDuff.Mode.SRC_ATOP));
    	linkToArticle.getCompoundDrawables()[0].setColorFilter(new PorterDuffColorFilter(linkToArticle.getCurrentTextColor(), PorterDuff.Mode.SRC_ATOP));
    	messageText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the length against 120, e.g. 37 characters gives "37/120"; the counter
				// itself does not stop longer input.
				String count = s.length()+"/120";
				textCount.setText(count);
			}
		});


        // Match the parent width and fill the screen height.
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, App.getInstance().getScreenHeight()));

    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_new_notification;
    }

    @OnClick(R.id.tv_linkToArticle)
    void onClickLinkToArticle() {
        // The chosen article comes back through onActivityResult under ARTICLE_REQ_CODE.
        startActivityForResult(new Intent(getActivity(), ArticleSearchActivity.class), ARTICLE_REQ_CODE);
    }

    @OnClick(R.id.tv_sendTime)
    void onClickSendTime() {
        // A new dialog on each tap; its listener stores the time and shows it with
        // UI_DATE_FORMATTER, and closing the dialog without confirming keeps the earlier value.
        DateTimePickerDialogFragment dateTimePickerDialogFragment = new DateTimePickerDialogFragment();
        dateTimePickerDialogFragment.setOnDateTimePickedListener(new DateTimePickerDialogFragment.OnDateTimePickedListener() {
            @Override
            public void onDateTimePicked(DateTime dateTime) {
                pushNotificationTime = dateTime;
                sendTime.setText(Utils.UI_DATE_FORMATTER.print(dateTime));
            }
        });
        dateTimePickerDialogFragment.show(getFragmentManager(), dateTimePickerDialogFragment.getClass().getName());
    }

    @OnClick(R.id.btn_create)
    void onClickCreate() {
        // Only the message is required; the article and send time are optional.
        if (isComplete()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.schedule_this_notification)
                    .setMessage(R.string.not_cancel_notification_scheduling)
                    .setPositiveButton(R.string.schedule_notification, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Nothing is sent until this confirmation; the negative button only
                            // closes the dialog.
                            sendNotification();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.notification_is_incomplete)
                    .setMessage(R.string.must_enter_message_notification_schedule)
                    .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from article search; the cache answers
        // without a request unless it was cleared. An error shows a message and leaves the screen.
        bind(PushInfoCache.getPushInfo())
                .subscribe(new SimpleSubscriber<PushInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        PopupMessage.showMessage(R.string.error);
                        getActivity().onBackPressed();
                    }

                    @Override
                    public void onNext(PushInfo pushInfo) {
                        // Only exactly zero blocks; any other count lets the user go on. The
                        // dialog can't be cancelled, so the user must either go back or open the
                        // plans.
                        if (pushInfo.getPushesRemaining() == 0) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.no_push_available)
                                    .setCancelable(false)
                                    .setMessage(R.string.used_all_push)
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            getActivity().onBackPressed();
                                        }
                                    })
                                    .setPositiveButton(R.string.upgrade_plan, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            showPlans();
                                        }
                                    })
                                    .show();
                        }
                    }
                });

        if (mUseActionBarController) {
            // Replaces the right button with a close icon that acts like back.
            final ActionBarController actionBarController = ((ActivityArticleOwner) getActivity()).getActionBarController();
            actionBarController.getRightButton().setImageResource(R.drawable.ic_menu_close);
            actionBarController.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    private boolean isComplete() {
        // TextUtils.isEmpty only checks for null or zero length, so a message of only spaces
        // counts as complete.
        return !TextUtils.isEmpty(messageText.getText());
    }

    private void sendNotification() {
        PushBody pushBody = createPushBody();

        String apiKey = PropertyManager.getInstance().getPartnerApiId();
        // Seconds since the epoch as a string, e.g. 12345678 ms gives "12345".
        String timestamp = "" + System.currentTimeMillis() / 1000;
        ApiHelper.getApi().postPushNotification(apiKey, timestamp, pushBody, new ApiCallback<PushResult>() {
            @Override
            public void onSuccess(PushResult response) {
                PopupMessage.showMessage(R.string.notification_scheduled_successfully);
                // The history and quota now change, so the push screen loads them again.
                PushInfoCache.clear();
                // Leaves the screen only when isPresent() is true, since the reply arrives
                // asynchronously.
                if (isPresent()) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure the screen and its inputs stay, so the same notification can be sent
                // again.
                PopupMessage.showMessage(R.string.error_sending_push);
            }
        });
    }

    @NonNull
    protected PushBody createPushBody() {
        // The message goes in as typed, without trimming.
        PushBody pushBody = new PushBody(messageText.getText().toString());

        // Adds a scheduled time only when it is still in the future at this moment; otherwise the
        // body has none. It is converted to UTC before formatting, e.g. 15:00 at +02:00 is sent as
        // 13:00 UTC.
        if (pushNotificationTime != null && pushNotificationTime.isAfter(DateTime.now())) {
            // Send the push time in UTC format
            pushBody.setScheduledTime(Utils.API_DATE_FORMATTER.print(pushNotificationTime.withZone(DateTimeZone.UTC)));
        }

        if (articleId > 0) {
            pushBody.setArticleId(articleId);
        }
        return pushBody;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with an article stores its id and shows its title; RESULT_OK without one and
        // RESULT_FIRST_USER show an error; any other code, such as a cancel, changes nothing.
        if (requestCode == ARTICLE_REQ_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Article article = data.getParcelableExtra(ArticleSearchActivity.ARTICLE_KEY);
                if (article != null) {
                    articleId = article.getEntityId();
                    linkToArticle.setText(article.getTitle());
                } else {
                    PopupMessage.showMessage(R.string.cannot_retrieve_article);
                }
            }
            // the article search reports a failure with result code 1
            else if (resultCode == Activity.RESULT_FIRST_USER) {
            	PopupMessage.showMessage(R.string.cannot_retrieve_article);
            }
        }
    }

}
