/*
 * Deserializes a Channel and, for generated channels only, filters its articles against the
 * premium channel ids held by ChannelManager before returning it. Other channel types pass through
 * unchanged.
 */
package me.dwnld.core.models;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

import me.dwnld.ChannelManager;

public class ChannelConverter implements JsonDeserializer<Channel> {

    /**
     * A separate plain Gson parses the Channel, so adapters registered on the calling Gson, this
     * converter included, are not applied to it.
     */
    private static final Gson sGson = new Gson();

    @Override
    public Channel deserialize(JsonElement json, Type typeOfT,
                            JsonDeserializationContext context) throws JsonParseException {

        Channel channel = sGson.fromJson(json, Channel.class);

        ChannelManager sChannelManagerInstance = ChannelManager.getInstance();
        // For generated channels, an article is kept once if any of its channel ids is not premium,
        // or if it has none.
        if (Channel.ChannelType.generated.equals(channel.getType())) {
            ArrayList<Article> finalArticlesList = new ArrayList<>();
            for (Article article : channel.getArticles()) {
                if (article.getChannelIds().isEmpty()) {
                    finalArticlesList.add(article);
                }
                // Example with premium ids {5}: channelIds [5, 7] is kept once, because 7 is not
                // premium and break stops the scan. An article with [5] alone is dropped.
                for (Integer channelIds : article.getChannelIds()) {
                    if (!sChannelManagerInstance.getPremiumChannelsIds().contains(channelIds)) {
                        finalArticlesList.add(article);
                        break;
                    }
                }
            }

            channel.setArticles(finalArticlesList);
        }

        return channel;
    }
}
