/*
 * Callbacks through which IncreaseRequestUtils hands parsed ad entries, raw ad-detail JSON and
 * per-URL download outcomes to its implementer.
 */
package com.elneria.increase;

import android.widget.LinearLayout;

import com.elneria.increase.model.AdEntryEntity;

import org.json.JSONObject;

public interface IncreaseViewModel {

    void weightDetailEntry(LinearLayout view,AdEntryEntity adEntryEntity);

    void adDetail(JSONObject jsonObject,int scene,int type,int index,long id);

    void onDownloadSuccess(String url);

    void onDownloadError(String url);
}
