/*
 * Public-field holder for one item: two styled text builders, a plain string defaulting to empty,
 * two button labels and a JSON array.
 */
package com.elneria.model.dynamic;

import android.text.SpannableStringBuilder;

import org.json.JSONArray;

public class S3ItemEntity {
    public long assign_time;
    public String assign_role_name;
    public long role_id;
    public SpannableStringBuilder contentBuilder1;
    public SpannableStringBuilder contentBuilder2;
    public String contentBuilder3 = "";
    public String yesButton;
    public String noButton;
    public JSONArray similar_roles;

}
