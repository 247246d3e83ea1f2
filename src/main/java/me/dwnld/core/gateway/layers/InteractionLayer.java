package me.dwnld.core.gateway.layers;

/**
 * The layer for the reader's interactions; Gateway creates it beside the others. Likes and
 * comments go through ParseHelper, so it holds nothing yet.
 */
public class InteractionLayer {
}
