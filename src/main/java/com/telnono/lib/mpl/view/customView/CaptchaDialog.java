/*
 * Shows a picture test of five slots in which one slot holds an image different from the other
 * four, and asks for a tap on it. A tap on the odd slot shows the success layout, and after 500 ms
 * CaptchaTimerTask hides the slots, shows the loading bar and sends the request for verification;
 * its result dismisses this dialog and goes to the listener. A wrong tap shows the fail layout,
 * the refresh button and the wrong_field animation; refresh draws new images and hides these
 * again. Back presses and outside taps cannot cancel the dialog.
 */
package com.telnono.lib.mpl.view.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telnono.lib.mpl.R;
import com.telnono.lib.mpl.card.model.CaptchaRequest;
import com.telnono.lib.mpl.view.customView.listener.OnResultListener;

import java.util.Random;
import java.util.Timer;

public final class CaptchaDialog extends Dialog implements View.OnClickListener {
    private ImageView[] captchaImages;
    /**
     * Index into captchaResources of the odd image, from 0 to 9.
     */
    private int correctImage;
    /**
     * Slot index of the odd image, from 0 to 4; each slot's click handler compares its own index
     * with it.
     */
    private int correctSlot;
    private int[] captchaResources;
    /**
     * CaptchaTimerTask reads these package-private fields: it hides captchaLayout, shows
     * loadingBar, verifies request and reports to listener through context's UI thread.
     */
    Context context;
    LinearLayout captchaLayout;
    ProgressBar loadingBar;
    OnResultListener listener;
    CaptchaRequest request;
    private RelativeLayout animationLayout;
    private RelativeLayout successLayout, failLayout;
    private ImageView refreshButton;
    /**
     * Index of the image shown in the other four slots; it never equals correctImage.
     */
    private int wrongImage;


    public CaptchaDialog(Context context, CaptchaRequest request, OnResultListener listener) {
        super(context);
        this.context = context;
        this.request = request;
        this.listener = listener;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mpl_captcha_view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        successLayout = findViewById(R.id.successCaptcha);
        failLayout = findViewById(R.id.failCaptcha);
        refreshButton = findViewById(R.id.refreshCaptcha);
        animationLayout = findViewById(R.id.layoutForAnimation);
        loadingBar = findViewById(R.id.loading);
        captchaLayout = findViewById(R.id.captcha);
        // The order of this array sets which index each of the views c1 to c5 has when compared
        // with correctSlot.
        captchaImages = new ImageView[]{findViewById(R.id.c1), findViewById(R.id.c2), findViewById(R.id.c3), findViewById(R.id.c4), findViewById(R.id.c5)};
        // Ten candidate images; randomizeCaptcha picks two different indexes into this array.
        captchaResources = new int[]{R.drawable.mplc1, R.drawable.mplc2, R.drawable.mplc3, R.drawable.mplc4, R.drawable.mplc5, R.drawable.mplc6, R.drawable.mplc7, R.drawable.mplc8, R.drawable.mplc9, R.drawable.mplc10};
        randomizeCaptcha();
        // Giving both overlays click handlers, even empty ones, makes them take the taps that land
        // on them.
        successLayout.setOnClickListener(this);
        failLayout.setOnClickListener(targetView -> {
        });
        captchaImages[0].setOnClickListener(targetView -> {
            if (correctSlot == 0) {
                successLayout.setVisibility(View.VISIBLE);
                // The 500 ms delay lets the success layout show before CaptchaTimerTask, on the
                // Timer's own thread, starts verification.
                new Timer().schedule(new CaptchaTimerTask(this), 500);
            } else {
                failLayout.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                animationLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wrong_field));
            }
        });
        captchaImages[1].setOnClickListener(targetView -> {
            if (correctSlot == 1) {
                successLayout.setVisibility(View.VISIBLE);
                new Timer().schedule(new CaptchaTimerTask(this), 500);
            } else {
                failLayout.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                animationLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wrong_field));
            }
        });
        captchaImages[2].setOnClickListener(targetView -> {
            if (correctSlot == 2) {
                successLayout.setVisibility(View.VISIBLE);
                new Timer().schedule(new CaptchaTimerTask(this), 500);
            } else {
                failLayout.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                animationLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wrong_field));
            }
        });
        captchaImages[3].setOnClickListener(targetView -> {
            if (correctSlot == 3) {
                successLayout.setVisibility(View.VISIBLE);
                new Timer().schedule(new CaptchaTimerTask(this), 500);
            } else {
                failLayout.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                animationLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wrong_field));
            }
        });
        captchaImages[4].setOnClickListener(targetView -> {
            if (correctSlot == 4) {
                successLayout.setVisibility(View.VISIBLE);
                new Timer().schedule(new CaptchaTimerTask(this), 500);
            } else {
                failLayout.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                animationLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wrong_field));
            }
        });
        // Refresh first picks new images and a new slot, then hides both overlays and the refresh
        // button itself, returning to the plain test.
        refreshButton.setOnClickListener(v -> {
            randomizeCaptcha();
            failLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
        });
    }

    // Puts one distinct image into a random slot and the same other image into the remaining slots.
    private void randomizeCaptcha() {
        Random random = new Random();
        // Example: correctImage 3, correctSlot 1 and wrongImage 7 put mplc4 in slot 1 and mplc8 in
        // the other four slots, since the arrays are indexed from 0.
        correctImage = random.nextInt(10);
        correctSlot = random.nextInt(5);
        // Redraws until the other image differs, so the odd slot always stands out; with ten
        // images, each draw matches with a chance of 1 in 10.
        do {
            wrongImage = random.nextInt(10);
        } while (wrongImage == correctImage);
        for (int i = 0; i < 5; i++) {
            if (i == correctSlot) {
                captchaImages[i].setImageResource(captchaResources[correctImage]);
            } else {
                captchaImages[i].setImageResource(captchaResources[wrongImage]);
            }
        }
    }


    /**
     * Only successLayout uses this handler, and it does nothing.
     */
    @Override
    public final void onClick(View v) {
    }
}
