/*
 * Shows either a swipeable full-screen gallery of pictures or a single QR code image, depending on
 * the KEY_TYPE extra read in onCreate. In gallery mode, the PicModel list extra is turned into
 * absolute URLs in urlList, which feed both the pager adapter and the "n/total" tip. In QR mode,
 * the KEY_CONTENT string is encoded into a bitmap, and the pager and tip are hidden. In both
 * modes, tapping the shown image finishes the activity.
 */
package com.obdavex.app.wqhouse.ui.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.zxing.activity.QrCodeEncoder;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.util.SystemUtils;

import java.io.Serializable;
import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;

/**
 * 图片展示
 */
public class GalleryActivity extends BaseActivity {
	
    public static final String KEY_INDEX = "index";
    public static final String KEY_MODELLIST = "modelList";
	public static final String KEY_TYPE = "keytype";
    public static final String KEY_CONTENT = "qr_contents";
    public static final String KEY_DISPLAYTIP = "displayTip";
    public static final int TYPE_PICMODELLIST = 101;
    public static final int TYPE_CODE_CONTENT = 102;
    public static int REQUEST_CODE = 520, RESULT_CODE = 1314;
    private ArrayList<PicModel> modelList = new ArrayList<>();
	private ArrayList<String> urlList = new ArrayList<String>();
	private GalleryViewPager viewPager;
	private TextView indexTip;
    private ImageView qrImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_full);
		
		viewPager = (GalleryViewPager)findViewById(R.id.galleryViewPager);
		indexTip = (TextView)findViewById(R.id.imageIndexTip);
        qrImage = (ImageView) findViewById(R.id.imageViewDisplay);
		// A missing extra means gallery mode. Any value other than TYPE_PICMODELLIST takes the QR
		// path, not only TYPE_CODE_CONTENT.
		int allShowType = getIntent().getIntExtra(KEY_TYPE, TYPE_PICMODELLIST);
		if (allShowType == TYPE_PICMODELLIST)
			showPicGallery();
		else
			showQrCode();
	}

    private void showQrCode() {
        qrImage.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.GONE);
        indexTip.setVisibility(View.GONE);
        String qrContent = getIntent().getStringExtra(KEY_CONTENT);
        Bitmap qrMap = QrCodeEncoder.createQrBitmap(qrContent);
        if (qrMap != null)
            qrImage.setImageBitmap(qrMap);
        qrImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void showPicGallery() {
        Serializable serializable = getIntent().getSerializableExtra(KEY_MODELLIST);
        // A missing or non-list extra leaves urlList empty, so the pager has no pages and
        // formatIndex gives an empty tip. The cast is unchecked, so an element that is not a
        // PicModel throws ClassCastException inside the loop.
        if (serializable instanceof ArrayList) {
            modelList = (ArrayList<PicModel>) serializable;
            for (PicModel model : modelList) {
                urlList.add(SystemUtils.toAbsoluteUrl(model.getUrl()));
            }

        }

        ImageGalleryAdapter adapter = new ImageGalleryAdapter(this, urlList);
        // Keeps up to five pages on each side of the current one alive, so nearby pictures are
        // already built when swiped to.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);

        // Set current item
        adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
			
			@Override
			public void onItemChange(int currenctItem) {
				String t = formatIndex(currenctItem, urlList.size());
				indexTip.setText(t);
			}
		});
        int index = getIntent().getIntExtra(KEY_INDEX, 0);
        viewPager.setCurrentItem(index);
        
        // Set listeners
        viewPager.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
			
			@Override
			public void onItemClicked(View view, int position) {
				finish();
			}
		});
        
        // The tip is shown unless the caller passes false for KEY_DISPLAYTIP.
        int visible = getIntent().getBooleanExtra(KEY_DISPLAYTIP, true) ? View.VISIBLE : View.GONE;
        indexTip.setVisibility(visible);
    }
    
    /**
     * Builds a 1-based label, wrapping current by max. For example, current 7 with max 5 gives (7
     * % 5) + 1 = 3, so "3/5". With no pictures (max 0) it returns an empty string instead of
     * taking a modulo by zero.
     */
    private String formatIndex(int current, int max) {
    	if (max > 0)
    		return ((current % max) + 1) + "/" + max;
    	
    	return "";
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
