/*
 * Public fields that Gson fills by field name; there are no annotations, so renaming a field
 * changes its JSON key.
 */
package me.dwnld.core.models;

/**
 * The Parse keys of the partner app, under "parse" in the preview info.
 */
public class ParseInfo {
    public String applicationId;
    public String clientKey;
}
