/* Stand-in for the com.pelbedex ad SDK, which no registry serves: called members only. No ad is ever delivered. */
package com.pelbedex.sdk.ad.data;

/** Why no ad came. */
public enum AdReceiveState {
    NO_AD
}
