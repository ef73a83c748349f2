/*
 * Shows a full-screen, swipeable series of four guide images and, when the user taps the last one,
 * records the guide version and opens the home screen. StartActivity sends users here while the
 * stored guide version is below StartActivity.GUIDE_VERSION, and the version written on the final
 * tap is what stops the guide from appearing again. The back key is swallowed, so tapping the
 * final page is the way out.
 */
package com.obdavex.app.wqhouse.client;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.util.scan.AppPrefs;
import com.obdavex.app.wqhouse.widget.RecyclingPagerAdapter;

public class GuideActivity extends BaseActivity {

    /**
     * Page order follows this array and getCount returns its length, so adding a drawable adds a
     * page and moves the exit tap to the new last page.
     */
    private int[] guideImages = new int[]{
            R.drawable.pic_guide_1,
            R.drawable.pic_guide_2,
            R.drawable.pic_guide_3,
            R.drawable.pic_guide_4
    };

    private ViewPager pager;

    public static void entryActivity(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        applyImmersive();
        pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(new RecyclingPagerAdapter() {
            @Override
            public int getCount() {
                return guideImages.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup container) {
                // Views are recycled: a new item is inflated only when no convertView is given,
                // and its holder is kept in the tag so later passes skip findViewById.
                if (null == convertView) {
                    convertView = View.inflate(container.getContext(), R.layout.item_guide, null);
                    GuideViewHolder viewHolder = new GuideViewHolder(convertView);
                    convertView.setTag(viewHolder);
                }

                GuideViewHolder viewHolder = (GuideViewHolder) convertView.getTag();
                viewHolder.image.setImageResource(guideImages[position]);
                // Only the last page gets the exit listener; with four images that is index 3.
                if (position == getCount() - 1) {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Writing GUIDE_VERSION, 6, makes StartActivity's check 6 < 6 false,
                            // so later launches go straight home.
                            AppPrefs.getInstance().putInt("KEY_GUIDE_VERSION", StartActivity.GUIDE_VERSION);
                            HomeActivity.entryActivity(getSelfActivity());
                            finish();
                        }
                    });
                } else {
                    // A recycled view may have been the last page before, so its listener is
                    // cleared here; otherwise tapping an earlier page would also leave the guide.
                    convertView.setOnClickListener(null);
                }
                return convertView;
            }
        });
    }

    @Override
    protected void onResume() {
        // Cleared before super.onResume so the base class already reads false during its resume
        // handling.
        isNeedVideoCheck = false;
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the guide cannot be left without finishing it.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void applyImmersive() {
        // Versions strictly between Honeycomb and KitKat get a fixed numeric flag, and Honeycomb
        // itself gets nothing; KitKat and later hide the navigation and status bars in sticky
        // immersive mode, so a swipe shows them briefly and they hide again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility
                    (
                            8
                    );
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility
                    (
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    );
        }
    }

    private static class GuideViewHolder {
        ImageView image;

        public GuideViewHolder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.ivPic);
        }
    }
}
