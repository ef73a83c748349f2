/*
 * Drives the swipe effects of the poster pager: as a page transformer it fades pages by their
 * distance from the centre, and as a scroll listener it scales and raises the two cards the user
 * is moving between. Card views come from a CardSource and may be null, in which case they are
 * skipped. The constructor registers the scroll listener itself, but the caller must still install
 * this object as the pager's transformer. lastOffset keeps the previous scroll offset so the next
 * callback can tell the swipe direction.
 */
package com.obdavex.app.wqhouse.ui.home.mine.invatePosterShare;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

public class PosterPageController implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private ViewPager viewPager;
    private CardSource cardSource;

    private boolean zoomed;
    private boolean transformEnabled;
    private float lastOffset;

    /**
     * Alpha for pages a full page width or more from the centre.
     */
    private float minAlpha = .5f;

    public PosterPageController(ViewPager viewPager, CardSource cardSource) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        this.cardSource = cardSource;
        this.transformEnabled = true;
    }

    public void setTransformEnabled(boolean transformEnabled) {
        this.transformEnabled = transformEnabled;
    }

    /**
     * Animates the current card to 1.1 scale when zoom turns on and back to 1 when it turns off;
     * setting the same value again leaves the card alone.
     */
    public void setZoomed(boolean zoomed) {
        if (this.zoomed && !zoomed) {
            CardView current = cardSource.getCardView(viewPager.getCurrentItem());
            if (current != null) {
                current.animate().scaleY(1f);
                current.animate().scaleX(1f);
            }
        } else if (!this.zoomed && zoomed) {
            CardView current = cardSource.getCardView(viewPager.getCurrentItem());
            if (current != null) {
                current.animate().scaleY(1.1f);
                current.animate().scaleX(1.1f);
            }
        }
        this.zoomed = zoomed;
    }

    @Override
    public void transformPage(View page, float position) {
        if (transformEnabled) {
            // Alpha rises linearly to 1 at the centre: position -0.5 gives 0.5 + 0.5 * 0.5 = 0.75,
            // position 0 gives 1, and position 0.3 gives 0.5 + 0.7 * 0.5 = 0.85.
            if (position < -1 || position > 1) {
                page.setAlpha(minAlpha);
            } else if (position < 0) { //[-1,0)
                page.setAlpha(minAlpha + (position + 1) * (1f - minAlpha));
            } else { // [0,1]
                page.setAlpha(minAlpha + (1 - position) * (1f - minAlpha));
            }
        }
    }

    @Override
    public void onPageScrolled(int currentPage, float offset, int offsetPixels) {
        float elevation = cardSource.getCardElevation();
        float realCurrentOffset;
        float realNextOffset;
        int current;
        int next;

        // The scroll direction decides which page is treated as the current one
        if (lastOffset > offset) {
            // When offset falls the right page counts as the one being left, and the offset is
            // mirrored, so offset 0.75 behaves like 0.25 with the roles swapped.
            current = currentPage + 1;
            next = currentPage;
            realCurrentOffset = 1 - offset;
            realNextOffset = 1 - offset;
        } else {
            next = currentPage + 1;
            current = currentPage;
            realCurrentOffset = offset;
            realNextOffset = offset;
        }

        // Toggle elevation only when we are between two elements
        if ((next > cardSource.getCount() - 1) || (current > cardSource.getCount() - 1)) {
            return;
        }

        CardView currentCard = cardSource.getCardView(current);
        if (currentCard != null) {
            if (zoomed)
                currentCard.setScaleX((float) (1 + (0.1 * (1 - realCurrentOffset))));
            if (zoomed)
                currentCard.setScaleY((float) (1 + (0.1 * (1 - realCurrentOffset))));
            // Elevation grows up to MAX_CARDS times the base: with base 4 and offset 0.25 the
            // current card gets 4 + 4 * 0.75 * 7 = 25 and the next card 4 + 4 * 0.25 * 7 = 11,
            // both cast to int.
            currentCard.setCardElevation((int) (elevation + (elevation * (1 - realCurrentOffset) * (CardSource.MAX_CARDS - 1))));
        }

        CardView nextCard = cardSource.getCardView(next);
        if (nextCard != null) {
            if (zoomed)
                nextCard.setScaleX((float) (1 + (0.1 * (realNextOffset))));
            if (zoomed)
                nextCard.setScaleY((float) (1 + (0.1 * (realNextOffset))));
            nextCard.setCardElevation((int) (elevation + (elevation * (realNextOffset) * (CardSource.MAX_CARDS - 1))));
        }

        // Stored for the direction test on the next scroll callback.
        lastOffset = offset;

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
