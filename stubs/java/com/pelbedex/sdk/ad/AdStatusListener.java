/* Stand-in for the com.pelbedex ad SDK, which no registry serves: called members only. No ad is ever delivered. */
package com.pelbedex.sdk.ad;

import com.pelbedex.sdk.ad.data.AdReceiveState;
import com.pelbedex.sdk.ad.data.AdShowState;

/** Hears what happens to the ads of an ad space (identified by its id). */
public interface AdStatusListener {
    void onReceiveAdSuccess(String adId);

    void onReceiveAdFailad(String adId, AdReceiveState state);

    void onClick(String adId);

    void onShowAdSuccess(String adId);

    void onShowAdFailed(String adId, AdShowState state);

    void onAdClosed(String adId);

    void onAdFullScreenShow(String adId);

    void onAdFullScreenClose(String adId);
}
