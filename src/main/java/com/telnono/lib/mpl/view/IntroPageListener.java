/*
 * One callback per page, so each of the four page views can be set up separately.
 */
package com.telnono.lib.mpl.view;

import android.view.View;

/**
 * Receives the view of each of the first four intro pages when IntroPagerAdapter creates it.
 */
public interface IntroPageListener {
    void onFirstPage(View view);

    void onSecondPage(View view);

    void onThirdPage(View view);

    void onFourthPage(View view);
}
