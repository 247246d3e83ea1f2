package me.dwnld.core.network.objects;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.dwnld.ChannelManager;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.Channel;

/**
 * Removes premium channels from a parsed response and records their ids.
 */
public class ChannelsResponseConverter implements JsonDeserializer<ChannelsResponse> {
    /**
     * A plain Gson with no adapters registered, so parsing here does not call back into this
     * deserializer.
     */
    private static final Gson sGson = new Gson();

    @Override
    public ChannelsResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ChannelsResponse channelsResponse = sGson.fromJson(json, ChannelsResponse.class);
        Set<Integer> premiumChannelIds = new HashSet<>();
        List<Channel> finalChannelsList = new ArrayList<>();
        //collect premium channel ids and keep non-premium channels that have articles
        for (Channel channel : channelsResponse.getChannels()) {
            // Premium channels are dropped and only their ids kept. Non-premium channels with an
            // empty article list are dropped too.
            if (Channel.TYPE_PREMIUM.equals(channel.getType())) {
                premiumChannelIds.add(channel.getEntityId());
            } else if (!Channel.TYPE_PREMIUM.equals(channel.getType()) && !channel.getArticles().isEmpty()) {
                finalChannelsList.add(channel);
            }
        }
        //in generated channels keep only articles that belong to a non-premium channel
        for (Channel channel : finalChannelsList) {
            if (Channel.ChannelType.generated.equals(channel.getType())) {
                ArrayList<Article> finalArticlesList = new ArrayList<>();
                // An article stays if at least one of its channel ids is not premium. For example,
                // ids [3, 7] with 3 premium keep it, while [3] alone drops it. The break adds each
                // article only once, and an article with no channel ids stays.
                for (Article article : channel.getArticles()) {
                    if (article.getChannelIds().isEmpty()) {
                        finalArticlesList.add(article);
                    }
                    for (Integer articleChannelId : article.getChannelIds()) {
                        if (!premiumChannelIds.contains(articleChannelId)) {
                            finalArticlesList.add(article);
                            break;
                        }
                    }
                }
                channel.setArticles(finalArticlesList);
            }
        }
        channelsResponse.setChannels(finalChannelsList);
        // Each parse hands its premium id set to ChannelManager.
        ChannelManager.getInstance().setPremiumChannelsIds(premiumChannelIds);
        return channelsResponse;
    }
}
