/*
 * Full-screen picture pager for a list of house types passed as a serializable "house_type" extra,
 * with its title taken from the "title" extra. initGallery flattens the types into two parallel
 * lists, picUrls and picHouseTypes, with one entry per page, so a page number indexes both. The
 * page listener uses these lists to show "n/total" and the current type's title and area. The
 * KEY_INDEX extra names a house type and is converted to that type's first page by summing the
 * page counts of the types before it. The gallery is built only when KEY_TYPE is
 * TYPE_PICMODELLIST; for any other value only the title is set.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.model.entity.PreBuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.ImageGalleryAdapter;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class PreBuildDetailGalleryActivity extends BaseActivity {

    public static final String KEY_DISPLAYTIP = "displayTip";

    public static final String KEY_INDEX = "index";

    public static final String KEY_MODELLIST = "modelList";

    public static final String KEY_TYPE = "keytype";

    public static final int TYPE_PICMODELLIST = 101;

    public static final int TYPE_CODE_CONTENT = 102;

    public static final String KEY_CONTENT = "qr_contents";

    public static int REQUEST_CODE = 0X208;

    public static int RESULT_CODE = 0X522;

    private GalleryViewPager galleryPager;
    private NormalTitleBar titleBar;
    private TextView indexTipView;
    private TextView imageInfoView;

    private ArrayList<PicModel> picModels = new ArrayList<>();

    /**
     * Parallel to picHouseTypes: entry k of each list belongs to page k.
     */
    private ArrayList<String> picUrls = new ArrayList<>();
    private String tip;
    private String subtitle;

    private List<PreBuildDetailEntityWrapper.PreBuildDetailEntity.PreheatBuildingHouseTypeListBean> houseTypes;

    private ArrayList<PreBuildDetailEntityWrapper.PreBuildDetailEntity.PreheatBuildingHouseTypeListBean> picHouseTypes
            = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_full_building_detail);
        galleryPager = (GalleryViewPager) findViewById(R.id.galleryViewPager);
        indexTipView = (TextView) findViewById(R.id.imageIndexTip);
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        imageInfoView = (TextView) findViewById(R.id.imageInfo);

        // Unchecked cast of the serialized list; a missing extra yields null, which initGallery
        // treats like an empty list and closes the screen.
        houseTypes = (List<PreBuildDetailEntityWrapper.PreBuildDetailEntity.PreheatBuildingHouseTypeListBean>)
                getIntent().getSerializableExtra("house_type");
        initTitle();
        // A missing KEY_TYPE defaults to TYPE_PICMODELLIST, so callers that pass only the list
        // still get the gallery.
        if (getIntent().getIntExtra(KEY_TYPE, TYPE_PICMODELLIST) == TYPE_PICMODELLIST) {
            initGallery();
        }
    }

    private void initTitle() {
        titleBar.setTitle(getIntent().getStringExtra("title"));
    }

    private void initGallery() {
        if (houseTypes != null && houseTypes.size() > 0) {
            picHouseTypes = new ArrayList<>();
            for (PreBuildDetailEntityWrapper.PreBuildDetailEntity.PreheatBuildingHouseTypeListBean houseType :
                    houseTypes) {
                // A type adds one page per picture, or one placeholder page if it has none, which
                // keeps both lists the same length; a picture with an empty URL also gets the
                // bundled loading drawable.
                if (houseType.getPic_list() != null && houseType.getPic_list().size() > 0) {
                    for (PicModel picModel : houseType.getPic_list()) {
                        picHouseTypes.add(houseType);
                        if (!TextUtils.isEmpty(picModel.getUrl())) {
                            picUrls.add(SystemUtils.toAbsoluteUrl(picModel.getUrl()));
                        } else {
                            picUrls.add("drawable://" + R.drawable.pic_loading);
                        }
                    }
                } else {
                    picHouseTypes.add(houseType);
                    picUrls.add("drawable://" + R.drawable.pic_loading);
                }
            }
        } else {
            // With nothing to show the activity closes, and return skips the adapter setup.
            finish();
            return;
        }

        final ImageGalleryAdapter adapter = new ImageGalleryAdapter(PreBuildDetailGalleryActivity.this, picUrls);
        // Keeps up to five pages on each side of the current one loaded.
        galleryPager.setOffscreenPageLimit(5);
        galleryPager.setAdapter(adapter);

        adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int page) {
                String indexText = formatPageIndex(page, picUrls.size());
                indexTipView.setText(indexText);

                // The page is wrapped with the same modulo as the tip so the lookup stays inside
                // the list. The info line shows the area alone, or the title, four spaces and then
                // the area.
                PreBuildDetailEntityWrapper.PreBuildDetailEntity.PreheatBuildingHouseTypeListBean houseTypeBean = picHouseTypes.get(wrapPosition(page, picUrls.size()));
                String areaStr = houseTypeBean.getArea() + "㎡";

                if (TextUtils.isEmpty(houseTypeBean.getTitle())) {
                    ViewHelper.setTextSafe(imageInfoView, areaStr);
                } else {
                    ViewHelper.setTextSafe(imageInfoView, houseTypeBean.getTitle() + "    " + areaStr);
                }
            }
        });


        Intent intent = getIntent();
        int currentPosition = 0;
        // Example: types with 3, 0 and 2 pictures and index 2 give 3 + 1 = 4, the first page of
        // the third type; index must not exceed the number of house types.
        int index = intent.getIntExtra(KEY_INDEX, 0);

        // Each house type takes as many pages as it has pictures, at least one
        for (int i = 0; i < index; i++) {
            int picSize = 1;
            if (houseTypes.get(i) != null && houseTypes.get(i).getPic_list() != null && houseTypes.get(i).getPic_list().size() != 0) {
                picSize = houseTypes.get(i).getPic_list().size();
            }

            currentPosition += picSize;
        }

        galleryPager.setCurrentItem(currentPosition);

        // A tap on any picture closes the gallery.
        galleryPager.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                finish();
            }
        });

        // The page tip is shown unless the caller passes KEY_DISPLAYTIP as false.
        boolean displayTip = getIntent().getBooleanExtra(KEY_DISPLAYTIP, true);
        indexTipView.setVisibility(displayTip ? View.VISIBLE : View.GONE);

    }

    /**
     * Returns a 1-based position: page 7 of 5 wraps to index 2 and reads "3/5". A total of 0 gives
     * an empty string instead of taking a modulo by zero.
     */
    private String formatPageIndex(int page, int total) {
        String indexText = "";
        if (total > 0) {
            int index = page % total;
            indexText = String.valueOf(index + 1) + "/" + String.valueOf(total);
        }

        return indexText;
    }

    /**
     * Same wrap as formatPageIndex but 0-based, and 0 when the list is empty.
     */
    private int wrapPosition(int position, int total) {
        int wrapPosition = 0;
        if (total > 0) {
            wrapPosition = position % total;
        }

        return wrapPosition;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
