// Stand-in for the tt ad SDK's draw feed ad: a plain ad whose listeners stay in public fields so
// a caller can play the SDK's events; registered clickable views report clicks.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class TTDrawFeedAd implements TTFeedAd {
    public final String title;
    public final int interactionType;
    public String description;
    public String buttonText;
    public double videoDuration;
    public TTImage icon;
    public TTImage videoCoverImage;
    public boolean canInterruptVideoPlay;
    public boolean destroyed;
    public AdInteractionListener interactionListener;
    public VideoAdListener videoAdListener;
    public TTAppDownloadListener downloadListener;
    private final View adView;

    public TTDrawFeedAd(Context context, String title, int interactionType) {
        this.title = title;
        this.interactionType = interactionType;
        adView = new FrameLayout(context);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public TTImage getIcon() {
        return icon;
    }

    public TTImage getVideoCoverImage() {
        return videoCoverImage;
    }

    public Bitmap getAdLogo() {
        // The stub returns a blank 28 by 16 bitmap, where the real SDK returns its logo image.
        return Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
    }

    public View getAdView() {
        return adView;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        canInterruptVideoPlay = canInterrupt;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
            List<View> creativeViews, AdInteractionListener listener) {
        // This stub only wires clicks and never calls onAdShow, while the real SDK reports each
        // impression through it. It also never calls the video or download listeners.
        interactionListener = listener;
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, TTDrawFeedAd.this);
                    }
                }
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null) {
                        interactionListener.onAdCreativeClick(v, TTDrawFeedAd.this);
                    }
                }
            });
        }
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    public void destroy() {
        destroyed = true;
        interactionListener = null;
        videoAdListener = null;
        downloadListener = null;
    }
}
