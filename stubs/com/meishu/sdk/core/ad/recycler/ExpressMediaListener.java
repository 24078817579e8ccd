// Stand-in for the Meishu ad SDK: video events of a feed express ad.
package com.meishu.sdk.core.ad.recycler;

public interface ExpressMediaListener {
}
