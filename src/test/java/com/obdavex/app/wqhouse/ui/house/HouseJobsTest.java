package com.obdavex.app.wqhouse.ui.house;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper.HouseDetailEntity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.home.search.FilterResultActivity;
import com.obdavex.app.wqhouse.ui.widget.xbanner.XBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HouseJobsTest extends AgreedApp {

    /** Taps the home banner's ad at the given place (seed.json: the city's ads, then those for every city). */
    private Activity tapBanner(Activity home, int index) throws InterruptedException {
        TestServer.waitFor(() -> home.findViewById(R.id.xbanner) != null);
        screens.run(500);
        XBanner banner = home.findViewById(R.id.realtabcontent).findViewById(R.id.xbanner);
        ViewPager pager = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                pager = (ViewPager) banner.getChildAt(i);
            }
        }
        pager.setCurrentItem(index, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() - pager.getPaddingLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        return screens.run(1000);
    }

    /** Opens the Guangzhou special-offer area from the home banner and taps the house there. */
    private Activity openHouseFromArea(String houseId) throws InterruptedException {
        Activity area = tapBanner(screens.launch(HomeActivity.class), 1);
        assertEquals(FilterResultActivity.class, area.getClass());
        ListView list = ((com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView) area.findViewById(R.id.pagingListView)).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof HouseDetailEntity && houseId.equals(((HouseDetailEntity) item).getId())) {
                list.performItemClick(null, i, i);
            }
        }
        return screens.run(1000);
    }

    @Test
    public void aHouseOpenedFromTheAreaListShowsItsDetail() throws Exception {
        Activity detail = openHouseFromArea("2001");
        assertEquals(HouseDetailActivity.class, detail.getClass());
        List<String> shown = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("珠江云著 6栋0801") && shown.contains("6,500,000元")
                && shown.contains("8/32层") && shown.contains("李顾问"));
        assertTrue(detail.findViewById(R.id.txtRushHouse).isEnabled()); // seed.json: on sale now (status2 11)
    }
}
