/*
 * Exposes a pager's card views, card count and base elevation to the code that animates them.
 */
package com.obdavex.app.wqhouse.ui.home.mine.invatePosterShare;

import android.support.v7.widget.CardView;

public interface CardSource {
    int getCount();
    int MAX_CARDS = 8;
    CardView getCardView(int position);
    float getCardElevation();
}
