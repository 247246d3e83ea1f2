/*
 * Holds six named analytics queries, each under its snake_case JSON key, with typed getters and
 * setters. getQueryByName looks a query up by its Java field name through reflection. Because the
 * field names equal the JSON keys, a key such as "articles_viewed" works as a lookup name, while a
 * camel-case name such as "articlesViewed" does not.
 */
package me.dwnld.core.models.keen_analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;

public class Queries {
    @Expose
    @SerializedName("downloads")
    private AnalyticsQuery downloads;
    @Expose
    @SerializedName("articles_viewed")
    private AnalyticsQuery articles_viewed;
    @Expose
    @SerializedName("pages_viewed")
    private AnalyticsQuery pages_viewed;
    @Expose
    @SerializedName("articles_shared")
    private AnalyticsQuery articles_shared;
    @Expose
    @SerializedName("user_sessions")
    private AnalyticsQuery user_sessions;
    @Expose
    @SerializedName("unique_active_users")
    private AnalyticsQuery unique_active_users;

    /**
     * An unknown name prints a stack trace and returns null, and a known but unset query also
     * returns null, so callers cannot tell the two apart.
     */
    public AnalyticsQuery getQueryByName(String name) {
        try {
            // getDeclaredField sees only fields declared in this class itself, not inherited ones.
            Field declaredField = this.getClass().getDeclaredField(name);
            // The fields are private, so access must be opened before reading them.
            declaredField.setAccessible(true);
            // Every declared field is an AnalyticsQuery, so the cast holds for any name that
            // resolves.
            return (AnalyticsQuery) declaredField.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public AnalyticsQuery getArticlesViewed() {
        return articles_viewed;
    }

    public void setArticlesViewed(AnalyticsQuery articlesViewed) {
        this.articles_viewed = articlesViewed;
    }

    public AnalyticsQuery getArticlesShared() {
        return articles_shared;
    }

    public void setArticlesShared(AnalyticsQuery articlesShared) {
        this.articles_shared = articlesShared;
    }

    public AnalyticsQuery getDownloads() {
        return downloads;
    }

    public void setDownloads(AnalyticsQuery downloads) {
        this.downloads = downloads;
    }

    public AnalyticsQuery getPagesViewed() {
        return pages_viewed;
    }

    public void setPagesViewed(AnalyticsQuery pagesViewed) {
        this.pages_viewed = pagesViewed;
    }

    public AnalyticsQuery getUserSessions() {
        return user_sessions;
    }

    public void setUserSessions(AnalyticsQuery userSessions) {
        this.user_sessions = userSessions;
    }

    public AnalyticsQuery getUniqueActiveUsers() {
        return unique_active_users;
    }

    public void setUniqueActiveUsers(AnalyticsQuery uniqueActiveUsers) {
        this.unique_active_users = uniqueActiveUsers;
    }


}
