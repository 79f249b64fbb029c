/* Stand-in for the com.pelbedex ad SDK, which no registry serves: called members only. No ad is ever delivered. */
package com.pelbedex.sdk.ad.data;

/** Why an ad was not shown. */
public enum AdShowState {
    NO_AD
}
