/*
 * Stand-in for the Umeng share SDK (a sign-in and share service, not rebuilt here). postShare hands
 * the content set for the platform to Android as a text share intent (SMS as smsto: with the body)
 * and reports code 200 to the listeners.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.ShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
    private final Map<SHARE_MEDIA, ShareContent> contents = new EnumMap<>(SHARE_MEDIA.class);
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<>();
    private final Config config = new Config();
    private String shareContent = "";

    public static class Config {
        /**
         * Ignores the platforms, which in the Umeng SDK choose what its share panel offers.
         */
        public void setPlatforms(SHARE_MEDIA... platforms) {
        }
    }

    public Config getConfig() {
        return config;
    }

    public void setShareMedia(Object media) {
        if (media instanceof ShareContent) {
            contents.put(((ShareContent) media).platform(), (ShareContent) media);
        } else if (!(media instanceof UMImage)) {
            throw new IllegalArgumentException("unknown media " + media);
        }
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(SocializeListeners.SnsPostListener listener) {
        listeners.remove(listener);
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        List<SocializeListeners.SnsPostListener> all = new ArrayList<>(listeners);
        if (listener != null) {
            all.add(listener);
        }
        for (SocializeListeners.SnsPostListener l : all) {
            l.onStart();
        }
        Intent intent;
        if (platform == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", shareContent);
        } else {
            ShareContent content = contents.get(platform);
            String text = content == null ? shareContent : content.getShareContent();
            if (content != null && content.getTargetUrl() != null && !text.contains(content.getTargetUrl())) {
                text = text + " " + content.getTargetUrl();
            }
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            if (content != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
            }
        }
        context.startActivity(intent);
        // Reports 200 as soon as the intent starts, whether or not anything was sent; the Umeng
        // SDK reports each platform's real outcome.
        for (SocializeListeners.SnsPostListener l : all) {
            l.onComplete(platform, 200, new SocializeEntity());
        }
    }
}
