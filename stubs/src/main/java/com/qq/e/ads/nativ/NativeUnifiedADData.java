// Stand-in for the gdt ad SDK's native ad: bound clickable views report clicks, the media view
// gets a plain video view, resume() resumes the video; listeners stay in public fields so a
// caller can play the SDK's events.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public class NativeUnifiedADData {
    public static final int PATTERN_VIDEO = 2;
    public final String title;
    public final boolean appAd;
    public int adPatternType = PATTERN_VIDEO;
    public int videoDuration;
    public String iconUrl;
    public String appName;
    public int appStatus;
    public int progress;
    public boolean destroyed;
    public VideoOption videoOption;
    public NativeADEventListener eventListener;
    public NativeADMediaListener mediaListener;

    public NativeUnifiedADData(String title, boolean appAd) {
        this.title = title;
        this.appAd = appAd;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    /**
     * Video length in milliseconds.
     */
    public int getVideoDuration() {
        return videoDuration;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * The app's details, or null for an ad that is not an app.
     */
    public AppMiitInfo getAppMiitInfo() {
        return appAd ? new AppMiitInfo(appName) : null;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The context, container and logo params are ignored here. The gdt SDK places its ad logo in
     * the container, but this stub only wires clicks on the listed views to the event listener.
     */
    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams,
            List<View> clickableViews, List<View> creativeViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            }
        };
        for (View view : clickableViews) {
            view.setOnClickListener(click);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(click);
        }
    }

    /**
     * No video is loaded or played here. The listener is only stored and gets no callbacks from
     * this method, whereas the gdt SDK plays the video in the media view and reports its progress.
     */
    public void bindMediaView(ViewGroup mediaView, VideoOption option, NativeADMediaListener listener) {
        videoOption = option;
        mediaListener = listener;
        mediaView.removeAllViews();
        mediaView.addView(new FrameLayout(mediaView.getContext()));
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void resume() {
        if (mediaListener != null && !destroyed) {
            mediaListener.onVideoResume();
        }
    }

    public void destroy() {
        destroyed = true;
        eventListener = null;
        mediaListener = null;
    }

    public static class AppMiitInfo {
        private final String appName;

        AppMiitInfo(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }
    }
}
