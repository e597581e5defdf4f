/* Stand-in for the Umeng share SDK: content shared to WeChat. */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.ShareContent;

public class WeiXinShareContent extends ShareContent {
    @Override
    public SHARE_MEDIA platform() {
        return SHARE_MEDIA.WEIXIN;
    }
}
