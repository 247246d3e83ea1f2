/*
 * An empty event type: an instance carries no data beyond its class.
 */
package me.dwnld.events;

public class PausePlayerEvent {
}
