package me.dwnld.core.models.keen_analytics;

/**
 * The "base_parameters" object of the analytics configuration; the app reads none of its keys.
 */
public class BaseParameters {
}
