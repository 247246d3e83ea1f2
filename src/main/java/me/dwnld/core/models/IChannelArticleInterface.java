package me.dwnld.core.models;

/**
 * Marks the rows of the expandable channel lists: a channel or the articles shown under it.
 */
public interface IChannelArticleInterface {
}
