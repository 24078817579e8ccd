/*
 * Merges interstitial ad event and interaction callbacks into one listener type.
 */
package com.elneria.ad;

import com.meishu.sdk.core.ad.interstitial.InterstitialAdEventListener;
import com.meishu.sdk.core.loader.InteractionListener;

public interface IAdListener  extends InterstitialAdEventListener, InteractionListener {

}
