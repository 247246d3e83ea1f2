/*
 * Push quota and history as Gson reads them: the remaining and allowed counts, and a list of
 * Notification entries, each naming its message, article and time.
 */
package me.dwnld.core.network.objects.push;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The partner's push quota and the pushes sent or scheduled so far.
 */
public class PushInfo {

    /**
     * Stays the empty list when the JSON has no history key.
     */
    @SerializedName("history")
    private List<Notification> history = new ArrayList<>();
    /**
     * Both counts read 0 when their keys are absent, so a missing quota cannot be told from a zero
     * one.
     */
    @SerializedName("pushes_remaining")
    private int pushesRemaining;
    @SerializedName("pushes_allowed")
    private int pushesAllowed;

    public List<Notification> getHistory() {
        return history;
    }

    public int getPushesRemaining() {
        return pushesRemaining;
    }

    public int getPushesAllowed() {
        return pushesAllowed;
    }

    /**
     * A push as it was sent (see PushBody); scheduled_time is when it goes or went out.
     */
    public static class Notification {
        @SerializedName("message")
        private String message;
        @SerializedName("article_id")
        private int articleId;
        /**
         * Kept as the raw string; nothing here parses it into a time.
         */
        @SerializedName("scheduled_time")
        private String scheduledTime;

        public String getMessage() {
            return message;
        }

        public int getArticleId() {
            return articleId;
        }

        public String getScheduledTime() {
            return scheduledTime;
        }
    }
}
