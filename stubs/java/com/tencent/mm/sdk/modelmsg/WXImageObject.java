/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: called members only. */
package com.tencent.mm.sdk.modelmsg;

/** An image to share. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
}
