/*
 * Full-screen, swipeable gallery of house type pictures. onCreate reads the house type list and
 * title from the Intent, and setupGallery flattens every type's pictures into one URL list so all
 * types page as one sequence. A parallel list holds the owning house type for each page; the
 * page-change listener uses it to show that type's title and area. The start page is derived from
 * a house type index, and tapping any image closes the screen.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.ui.common.ImageGalleryAdapter;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

/**
 * 建筑相册内容页展示
 * <br/>
 * <b>备注信息</b>: 图集分页展示，图片支持左右滑动查看
 */
public class BuildDetailGalleryActivity extends BaseActivity {

    /**
     * The request and result codes, and the Intent keys and type values below, are the public
     * contract for opening this screen; KEY_TYPE defaults to TYPE_PICMODELLIST.
     */
    public static int REQUEST_CODE = 520;

    public static int RESULT_CODE = 1314;

    public static final int TYPE_PICMODELLIST = 101;
    public static final int TYPE_CODE_CONTENT = 102;

    public static final String KEY_MODELLIST = "modelList";
    public static final String KEY_CONTENT = "qr_contents";
    public static final String KEY_TYPE = "keytype";
    public static final String KEY_INDEX = "index";
    public static final String KEY_DISPLAYTIP = "displayTip";

    private NormalTitleBar titleBar;
    private GalleryViewPager viewPager;
    private TextView indexTip;
    private TextView infoText;

    /**
     * House types as passed in the "house_type" extra; the start index counts into this list, not
     * into the flattened pages.
     */
    private List<BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean> houseTypes;

    private ArrayList<PicModel> picModels = new ArrayList<>();

    /**
     * picUrls and houseTypeBeans grow in step, one entry per page, so the same position indexes
     * both.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    private ArrayList<BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean> houseTypeBeans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_full_building_detail);

        /***********
         * 初始化标准控件
         */
        viewPager = (GalleryViewPager) findViewById(R.id.galleryViewPager);
        indexTip = (TextView) findViewById(R.id.imageIndexTip);
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        infoText = (TextView) findViewById(R.id.imageInfo);
        //获取整个列表源
        houseTypes = (List<BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean>) getIntent().getSerializableExtra("house_type");

        setupTitle();

        // Any other type value sets up only the title and no gallery adapter.
        if(getIntent().getIntExtra(KEY_TYPE,TYPE_PICMODELLIST) == TYPE_PICMODELLIST) {
            setupGallery();
        }
    }

    private void setupTitle() {
        titleBar.setTitle(getIntent().getStringExtra("title"));
    }

    private void setupGallery() {

        // A null or empty house type list closes the screen before any adapter is created.
        if(houseTypes!=null && houseTypes.size()>0){
            houseTypeBeans = new ArrayList<>();
            for (int i = 0; i < houseTypes.size(); i++) {
                if(houseTypes.get(i).getPics()!=null && houseTypes.get(i).getPics().size()>0) {
                    //把所有图片放到一个数组中，方便滑动
                    for (BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean.PicsBean pic : houseTypes.get(i).getPics()) {
                        // The owning house type is added once per picture, which keeps it aligned
                        // with the URL added just below.
                        houseTypeBeans.add(houseTypes.get(i));
                        if (!TextUtils.isEmpty(pic.getUrl())) {
                            picUrls.add(SystemUtils.toAbsoluteUrl(pic.getUrl()));
                        }else {
                            // A picture without a URL still takes a page and shows the loading
                            // drawable through the image loader's drawable scheme.
                            picUrls.add("drawable://" + R.drawable.pic_loading);
                        }
                    }
                }else {
                    //无图片，加载默认图
                    houseTypeBeans.add(houseTypes.get(i));
                    // A type with no pictures still gets one placeholder page, so it can be
                    // reached and labelled.
                    picUrls.add("drawable://" + R.drawable.pic_loading);
                }
            }
        }else {
            //数据错误
            finish();
            return;
        }

        final ImageGalleryAdapter adapter = new ImageGalleryAdapter(this, picUrls);
        // Keeps up to five pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        adapter.setOnItemChangeListener(new ru.truba.touchgallery.GalleryWidget.BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int i) {
                // Positions are reduced modulo the page count: with 6 pages, position 4 shows
                // "5/6" and position 6 wraps to "1/6".
                String indexTxt = formatPageIndex(i, picUrls.size());
                indexTip.setText(indexTxt);
                /**
                 * 由于是多个图集相连
                 */
                BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean houseTypeBean = houseTypeBeans.get(getPagePosition(i, picUrls.size()));
                String area;
                // Property category "8" shows no area; otherwise the area gets a square metre
                // suffix, and a non-empty title is joined to it with four spaces.
                if("8".equals(houseTypeBean.getProperty_cate())){
                    area = "";
                }else {
                    area = houseTypeBean.getArea() + "㎡";
                }
                if(TextUtils.isEmpty(houseTypeBean.getTitle())){
                    ViewHelper.setTextSafe(infoText, area);
                }else {
                    ViewHelper.setTextSafe(infoText, houseTypeBean.getTitle() + "    " + area);
                }
            }
        });

        //根据传进来的position计算出所在组的item位置
        int index = getIntent().getIntExtra(KEY_INDEX,0);
        int pageCount = 0;
        // Converts the house type index into a page index by summing the pages of earlier types,
        // counting one for a type without pictures. For types with 3, 0 and 2 pictures, index 2
        // gives 3 + 1 = 4, the first picture of the third type.
        for(int i = 0; i < index; i++){
            pageCount += (houseTypes.get(i).getPics()==null || houseTypes.get(i).getPics().size()==0)?1:houseTypes.get(i).getPics().size();
        }
        viewPager.setCurrentItem(pageCount);

        /***********
         * 图集点击 关闭当前图集展示页
         */
        viewPager.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
            @Override
            public void onItemClicked(View v, int pos) {
                finish();
            }
        });

        /***********
         * 是否显示 图集底下提示，可通过这里进行控制显示
         */
        int tipVis = getIntent().getBooleanExtra(KEY_DISPLAYTIP,true)?View.VISIBLE:View.GONE;
        indexTip.setVisibility(tipVis);
    }

    /**
     * Returns an empty string, and getPagePosition returns 0, when there are no pages, so neither
     * takes a modulo by zero.
     */
    private String formatPageIndex(int index, int total) {
        return (total > 0) ? ((index % total) + 1) + "/" + total : "";
    }

    private int getPagePosition(int index, int total) {
        return (total > 0) ? (index % total) : 0;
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
