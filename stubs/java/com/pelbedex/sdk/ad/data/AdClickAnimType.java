/* Stand-in for the com.pelbedex ad SDK, which no registry serves: called members only. No ad is ever delivered. */
package com.pelbedex.sdk.ad.data;

public enum AdClickAnimType {
    anim_none
}
