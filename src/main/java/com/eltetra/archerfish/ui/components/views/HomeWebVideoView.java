/*
 * Shows a full-screen overlay that loads a URL in a web view, with a progress bar and a close
 * button. open() attaches this view to the given frame layout, slides the page up and fades the
 * overlay in. close() plays the reverse before removing it. The state listener hears onOpened
 * after the fade-in and onClosed after removal. The nested chrome client drives the progress bar
 * and moves page video into full screen by placing the page's custom view in a container on that
 * same layout and forcing landscape.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.eltetra.archerfish.databinding.WebviewBinding;

public class HomeWebVideoView extends RelativeLayout {

    public interface StateListener {
        void onOpened();
        void onClosed();
    }

    private static final int ANIM_DURATION = 200;
    private final StateListener stateListener;
    private WebviewBinding binding;
    /**
     * Set by open(). The chrome client adds its full-screen container here, so full-screen video
     * shows nothing before the first open().
     */
    private FrameLayout decorView;

    public HomeWebVideoView(final Context context, StateListener stateListener) {
        super(context);
        init(context);
        this.stateListener = stateListener;
    }

    private class HomeWebVideoChromeClient extends WebChromeClient {
        private CustomViewCallback mCustomViewCallback;
        private FrameLayout mFullscreenContainer;
        /**
         * Orientation requested before full screen began, restored when the custom view is hidden.
         */
        private int originalOrientation;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second full-screen request while one is showing is refused at once by reporting
            // the new view as hidden.
            if (mFullscreenContainer != null) {
                callback.onCustomViewHidden();
                return;
            }

            mCustomViewCallback = callback;

            // Without a decor view the callback is kept but nothing is shown and the container
            // stays null, so a later onHideCustomView does nothing.
            if (decorView != null) {
                mFullscreenContainer = new FrameLayout(getContext());
                mFullscreenContainer.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                mFullscreenContainer.addView(view, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                decorView.addView(mFullscreenContainer);

                Context context = getContext();
                // Orientation is only saved and forced when the context is an AppCompatActivity.
                // Otherwise the video fills the layout in the current orientation.
                if (context instanceof AppCompatActivity) {
                    AppCompatActivity activity = (AppCompatActivity) context;
                    originalOrientation = activity.getRequestedOrientation();
                    activity.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }

        @Override
        public void onHideCustomView() {
            // Reverses onShowCustomView: removes the container, tells the page the view is hidden
            // and restores the saved orientation.
            if (mFullscreenContainer != null && decorView != null) {
                decorView.removeView(mFullscreenContainer);
                mFullscreenContainer = null;

                if (mCustomViewCallback != null) {
                    mCustomViewCallback.onCustomViewHidden();
                    mCustomViewCallback = null;
                }

                Context context = getContext();
                if (context instanceof AppCompatActivity) {
                    ((AppCompatActivity) context)
                            .setRequestedOrientation(originalOrientation);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the load is done and the bar leaves the layout; any other value shows the bar
            // and sets its progress.
            if (newProgress == 100) {
                binding.loadbar.setVisibility(View.GONE);
            } else {
                binding.loadbar.setVisibility(View.VISIBLE);
                binding.loadbar.setProgress(newProgress);
            }
        }
    }

    private void init(final Context context) {
        binding = WebviewBinding.inflate(LayoutInflater.from(context), this, true);
        
        // Posted so the insets are read once the view is in a window. All four padding sides are
        // replaced by the system insets, keeping content clear of the system bars.
        this.post(() -> {
            WindowInsets insets = this.getRootWindowInsets();
            if (insets != null) {
                this.setPadding(
                    insets.getSystemWindowInsetLeft(),
                    insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(),
                    insets.getSystemWindowInsetBottom()
                );
            }
        });

        // The anonymous subclass ignores page titles. Its progress override calls the nested
        // class's version, which already updates the bar the same way.
        binding.web.setWebChromeClient(new HomeWebVideoChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) { }
            
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    binding.loadbar.setVisibility(View.GONE);
                } else {
                    binding.loadbar.setVisibility(View.VISIBLE);
                    binding.loadbar.setProgress(newProgress);
                }
            }
        });

        WebSettings settings = binding.web.getSettings();
        // Enables scripts and DOM storage for the page and lets media start playing without a tap.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    public void loadUrl(String url) {
        binding.web.loadUrl(url);
    }

    /**
     * Stores the layout for the chrome client. close() must later get the same layout, since it
     * removes this view from the layout it is given.
     */
    public void open(final FrameLayout decorView) {
        this.decorView = decorView;
        decorView.addView(this);

        binding.web.clearAnimation();
        this.clearAnimation();

        binding.web.startAnimation(createTranslationInAnimation());
        Animation alphaAnim = createAlphaInAnimation();
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                if (stateListener != null) {
                    stateListener.onOpened();
                }
            }
        });
        // onOpened fires when this 200 ms fade ends, not when the page has loaded.
        this.startAnimation(alphaAnim);

        // The close button is bound here, so it does nothing until the first open().
        binding.closeButton.setOnClickListener(v -> close(decorView));
    }

    public void close(final FrameLayout decorView) {
        binding.web.clearAnimation();
        this.clearAnimation();

        binding.web.startAnimation(createTranslationOutAnimation());
        Animation alphaAnim = createAlphaOutAnimation();
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal happens before onClosed, so listeners see the view already detached.
                decorView.removeView(HomeWebVideoView.this);
                if (stateListener != null) {
                    stateListener.onClosed();
                }
            }
        });
        this.startAnimation(alphaAnim);
    }

    private Animation createTranslationInAnimation() {
        TranslateAnimation anim = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(ANIM_DURATION);
        return anim;
    }

    private Animation createAlphaInAnimation() {
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(ANIM_DURATION);
        return anim;
    }

    /**
     * Keeps its end position after finishing, so the page stays out of view until removal. open()
     * clears that state before animating in.
     */
    private Animation createTranslationOutAnimation() {
        TranslateAnimation anim = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        anim.setDuration(ANIM_DURATION);
        anim.setFillAfter(true);
        return anim;
    }

    private Animation createAlphaOutAnimation() {
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(ANIM_DURATION);
        anim.setFillAfter(true);
        return anim;
    }
}
