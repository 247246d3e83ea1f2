/*
 * Channels of an issue as Gson reads them. A missing channels key leaves the empty list, so
 * callers can iterate without a null check, while a missing static_channel leaves null.
 */
package me.dwnld.core.network.objects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.dwnld.core.models.Channel;

/**
 * The channels of an issue, plus the static channel whose articles are the menu's fixed pages.
 */
public class ChannelsResponse {

    @SerializedName("channels")
    private List<Channel> channels = new ArrayList<>();
    @SerializedName("static_channel")
    private Channel staticChannel;

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public Channel getStaticChannel() {
        return staticChannel;
    }
}
