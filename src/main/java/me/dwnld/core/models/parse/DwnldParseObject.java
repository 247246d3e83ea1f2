package me.dwnld.core.models.parse;

import com.parse.ParseObject;

import me.dwnld.analytics.DAnalyticsObject;

public abstract class DwnldParseObject extends ParseObject implements DAnalyticsObject {
	/**
	 *		FIELDS
	 */
	private static final String PARTNER_API_ID = "partnerApiId";

	/**
	 *		ACCESSORS
	 */
	public String getPartnerApiId() {
		return this.getString(PARTNER_API_ID);
	}

	public void setPartnerApiId(String partnerApiId) {
		this.put(PARTNER_API_ID, partnerApiId);
	}

    @Override
    public boolean equals(Object o) {
        // Equal when the objectIds match, whatever the ParseObject type. While objectId is null
        // the object equals only itself.
        return this == o || o instanceof ParseObject && this.getObjectId() != null && this.getObjectId().equals(((ParseObject)o).getObjectId());
    }

    @Override
    public int hashCode() {
        // Uses the identity hash until the object has an objectId.
        return this.getObjectId() == null ? super.hashCode() : this.getObjectId().hashCode();
    }
}
