// Stand-in for the gdt ad SDK's interstitial ad: loadAD() answers on the main looper, with an
// error for an empty position id, else received; show lays a plain view over the activity's
// content.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    public static final int ERROR_NO_POS_ID = 4001;
    public final String posId;
    private final Listener listener;

    public UnifiedInterstitialAD(String posId, Listener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(ERROR_NO_POS_ID, "pos id is empty"));
                } else {
                    listener.onADReceive(UnifiedInterstitialAD.this);
                }
            }
        });
    }

    public void show(Activity activity) {
        activity.addContentView(new FrameLayout(activity),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface Listener {
        void onADReceive(UnifiedInterstitialAD ad);

        void onNoAD(AdError error);
    }
}
