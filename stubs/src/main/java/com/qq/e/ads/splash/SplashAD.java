// Stand-in for the gdt ad SDK's splash ad: fetchAdOnly() answers on the main looper, with an
// error for an empty position id, else loaded; showAd puts a plain view in the container.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public static final int ERROR_NO_POS_ID = 4001;
    public final String posId;
    public final int fetchDelay;
    private final Context context;
    private final Listener listener;

    public SplashAD(Context context, String posId, Listener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(ERROR_NO_POS_ID, "pos id is empty"));
                } else {
                    listener.onADLoaded(SplashAD.this);
                }
            }
        });
    }

    public void showAd(ViewGroup container) {
        container.removeAllViews();
        container.addView(new FrameLayout(context));
    }

    public interface Listener {
        void onADLoaded(SplashAD ad);

        void onNoAD(AdError error);
    }
}
