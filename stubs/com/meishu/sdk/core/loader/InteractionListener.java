// Stand-in for the Meishu ad SDK: what happens to a shown ad.
package com.meishu.sdk.core.loader;

public interface InteractionListener {
    void onAdClicked();

    void onAdExposure();

    void onAdClosed();
}
