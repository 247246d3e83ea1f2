package me.dwnld.analytics;

import java.util.Map;

/**
 * An interface to create helper objects which have properties readily
 * useable by our Analytics layer
 *
 */
public interface DAnalyticsObject {
    /**
     *
     * @return Properties for analytics dispatch.
     */
    public Map<String, Object> getAnalyticsProperties() throws Exception;
}
