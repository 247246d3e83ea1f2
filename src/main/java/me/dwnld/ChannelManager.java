/*
 * Keeps one shared registry of channels keyed by entity id, along with the channel currently
 * shown, a separately set static channel and a set of premium channel ids. Callers fill it through
 * setChannels and setPremiumChannelsIds. The query methods then classify an article by the channel
 * ids it carries: whether it is premium, whether it is static, and which channel name to show for
 * it. All of this state lives in one eagerly created instance.
 */
package me.dwnld;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.dwnld.core.models.Article;
import me.dwnld.core.models.Channel;

public class ChannelManager {

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final ChannelManager instance = new ChannelManager();

    private Channel currentChannel;
    private Channel staticChannel;

    /**
     * Keyed by getEntityId(), so when setChannels gets two channels with the same id, the later
     * one replaces the earlier one.
     */
    private final Map<Integer, Channel> allChannelsMap = new HashMap<>();
    private final Set<Integer> premiumChannelsIds = new HashSet<>();

    public static ChannelManager getInstance() {
        return instance;
    }

    private ChannelManager() {
        // do nothing
    }

    public void setCurrentChannel(Channel currentChannel) {
        this.currentChannel = currentChannel;
    }

    public Channel getCurrentChannel() {
        return currentChannel;
    }

    @NonNull
    public ArrayList<Channel> getAllChannels() {
        // Builds a new list on each call, so callers can change it without touching the map; the
        // order follows HashMap iteration, not the order given to setChannels.
        return new ArrayList<>(allChannelsMap.values());
    }

    public Channel getChannel(int channelId) {
        return allChannelsMap.get(channelId);
    }

    public void setChannels(@NonNull List<Channel> allChannels) {
        // Clearing first makes each call a full replacement rather than a merge with earlier
        // channels.
        allChannelsMap.clear();

        for (Channel channel : allChannels) {
            allChannelsMap.put(channel.getEntityId(), channel);
        }
    }

    /**
     * Premium channels are left out of the channel map (ChannelsResponseConverter), so their ids
     * are looked up in the premium set too.
     */
    public boolean isArticleFromPremiumChannel(@NonNull Article article) {
        // Stops at the first id that is in the premium set, or that maps to a channel whose type
        // is TYPE_PREMIUM; containsKey guards the get. Example: ids [4, 9], premium set {9}, and 4
        // not in the map gives false for 4 and true at 9.
        for (Integer channelId : article.getChannelIds()) {
            if (premiumChannelsIds.contains(channelId) || allChannelsMap.containsKey(channelId) && Channel.TYPE_PREMIUM == allChannelsMap.get(channelId).getType()) {
                return true;
            }
        }

        return false;
    }

    public boolean isCurrentChannelGenerated() {
        return currentChannel != null && currentChannel.getType() == Channel.ChannelType.generated;
    }

    public String getChannelTitleFromArticleOrCurrentChannel(@NonNull Article article) {
        /*
        * We do this (!) for a case when we have multi channel article, but only one of them is included in channel list
        * */
        String channelTitle = "";
        if (getCurrentChannel() != null) {
            // For a generated current channel, the first of the article's ids that is in the map
            // and not generated supplies the title. Example: ids [3, 7], 3 unmapped, 7 a regular
            // channel gives channel 7's name; if none match, it falls through to the current
            // channel's name.
            if (isCurrentChannelGenerated()) {
                for (Integer channelId : article.getChannelIds()) {
                    if (allChannelsMap.containsKey(channelId) && allChannelsMap.get(channelId).getType() != Channel.ChannelType.generated) {
                        return allChannelsMap.get(channelId).getName();
                    }
                }
            }
            channelTitle = getCurrentChannel().getName();
        }
        // Stays the empty string when there is no current channel.
        return channelTitle;
    }

    public boolean isCurrentChannelPremium() {
        return getCurrentChannel() != null && Channel.TYPE_PREMIUM == getCurrentChannel().getType();
    }

    public Channel getStaticChannel() {
        return staticChannel;
    }

    public void setStaticChannel(Channel staticChannel) {
        this.staticChannel = staticChannel;
    }

    public boolean isArticleStatic(@NonNull Article article) {
        boolean result = false;

        // Always false without a static channel. With one, null or empty channel ids count as
        // static; otherwise one id must equal its entity id. Example: static id 5 and ids [2, 5]
        // gives true, and ids [2] gives false.
        if (staticChannel != null && article.getChannelIds() != null) {
            if (article.getChannelIds().isEmpty()) {
                result = true;
            } else {
                for (int channelId : article.getChannelIds()) {
                    if (channelId == staticChannel.getEntityId()) {
                        result = true;
                        break;
                    }
                }
            }
        } else if (staticChannel != null && article.getChannelIds() == null) {
            result = true;
        }

        return result;
    }

    public Set<Integer> getPremiumChannelsIds() {
        // Returns the live set rather than a copy, so changes made by the caller also affect
        // isArticleFromPremiumChannel.
        return premiumChannelsIds;
    }

    public void setPremiumChannelsIds(Set<Integer> premiumChannelsIds) {
        if (this.premiumChannelsIds.size() > 0) {
            this.premiumChannelsIds.clear();
        }

        // The contents end up equal to the argument's, replacing any earlier ids.
        this.premiumChannelsIds.addAll(premiumChannelsIds);
    }
}
