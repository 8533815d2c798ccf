// Stand-in for the tt ad SDK's express ad: render() answers on the main looper with
// onRenderSuccess and its view, or onRenderFail once destroyed; listeners stay in public fields.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {
    public final int interactionType;
    public final float width;
    public final float height;
    public boolean canInterruptVideoPlay;
    public ExpressAdInteractionListener interactionListener;
    public ExpressVideoAdListener videoAdListener;
    public TTAppDownloadListener downloadListener;
    private View expressView;

    public TTNativeExpressAd(Context context, int interactionType, float width, float height) {
        this.interactionType = interactionType;
        this.width = width;
        this.height = height;
        expressView = new FrameLayout(context);
    }

    public int getInteractionType() {
        return interactionType;
    }

    public View getExpressAdView() {
        return expressView;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        canInterruptVideoPlay = canInterrupt;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoAdListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * This stub never calls onAdShow or onAdClicked, nor any video or download callback, while the
     * real SDK reports them as the rendered ad is seen, tapped and played.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interactionListener == null) {
                    return;
                }
                if (expressView == null) {
                    interactionListener.onRenderFail(null, "ad destroyed", 1);
                } else {
                    interactionListener.onRenderSuccess(expressView, width, height);
                }
            }
        });
    }

    public void destroy() {
        expressView = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
