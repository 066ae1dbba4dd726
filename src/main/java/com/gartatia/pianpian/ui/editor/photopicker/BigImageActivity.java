/*
 * Shows the photos of a SelectRecord full-screen in a ViewPager and lets the user toggle the
 * current photo in or out of the selection. The selection is an ordered list of photo positions,
 * taken from the Intent and edited in place. The nav text shows a photo's 1-based order in that
 * list. With mustSelectPhoto set, the finish button stays disabled while nothing is selected. The
 * record goes back with result code 10011 from finish, and 10012 from the previous button or the
 * back key, so the caller can tell a confirmed choice from a plain return.
 */
package com.gartatia.pianpian.ui.editor.photopicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.image.DisplayUtil;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.editor.photopicker.entity.PhotoEntry;
import com.gartatia.pianpian.ui.editor.photopicker.entity.SelectRecord;
import com.gartatia.pianpian.ui.editor.util.ImageLoader;

import java.util.List;

public class BigImageActivity extends BaseActivity {

    @Bind(R.id.previous_nav_text)
    TextView previous_nav_text;
    @Bind(R.id.next_nav_text)
    TextView next_nav_text;
    @Bind(R.id.next_nav)
    ImageView next_nav;

    @Bind(R.id.finish)
    TextView finish;

    private ViewPager viewPager;
    private BigImageViewPagerAdapter pagerAdapter;

    private List<PhotoEntry> photoEntries;
    private List<Integer> selectedIndexes;
    private int startPosition;

    private boolean mustSelectPhoto; //是否需要必须选择图片
    private int limitNumber = 100; //可以选择图片的数量限制
    private SelectRecord selectRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photorecyclerview_bigimage);

        // Without extras, photoEntries and selectedIndexes stay null while later calls dereference
        // them, so the caller must pass a selectRecord.
        if (getIntent().getExtras() != null) {
            selectRecord = (SelectRecord) getIntent().getExtras().get("selectRecord");
            photoEntries = selectRecord.getPhotoEntryList();
            selectedIndexes = selectRecord.getIndexList();

            startPosition = getIntent().getIntExtra("position", 0);

            mustSelectPhoto = getIntent().getBooleanExtra("mustSelectPhoto", false);
            limitNumber = getIntent().getIntExtra("limitNumber", 100);
        }

        // Binding must come before initViews and initListeners, which use finish and the nav
        // views.
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new BigImageViewPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        refreshFinishButton();
    }

    @OnClick(R.id.previous_nav_text)
    public void onPreviousNavText() {
        Intent intent = new Intent();
        intent.putExtra("selectRecord", new SelectRecord(photoEntries, selectedIndexes));

        // 10012 marks a return without confirming, but the selection made so far is still sent
        // back.
        setResult(10012, intent);
        finish();
    }

    @OnClick({R.id.next_nav_text, R.id.next_nav})
    public void onNextNavText() {
        // Removal goes through indexOf and remove(int) because the list holds Integer positions;
        // passing the raw int to remove would be taken as a list index.
        if (selectedIndexes.contains(viewPager.getCurrentItem())) {
            selectedIndexes.remove(selectedIndexes.indexOf(viewPager.getCurrentItem()));
        } else {
            // Example: with limitNumber 9 and nine photos selected, tapping an unselected photo
            // shows a toast and leaves the selection unchanged.
            if(selectedIndexes.size() < limitNumber){
                selectedIndexes.add(viewPager.getCurrentItem());
            }else{
                Toast.makeText(this, "最多只能选择" + limitNumber + "张图片", Toast.LENGTH_LONG).show();
            }

        }

        // Refreshes the nav for the current page, since removing one entry shifts the order
        // numbers of later selections.
        updateNavText(viewPager.getCurrentItem());
        refreshFinishButton();
    }

    public void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateNavText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The explicit updateNavText at the end covers the starting page whether or not this call
        // raises onPageSelected.
        viewPager.setCurrentItem(startPosition);

        // Replaces any listener on finish; 10011 marks a confirmed selection.
        finish.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                Intent intent = new Intent();
                intent.putExtra("selectRecord", new SelectRecord(photoEntries, selectedIndexes));

                setResult(10011, intent);
                finish();
            }
        });


        updateNavText(viewPager.getCurrentItem());
    }

    /**
     * Example: with selectedIndexes [4, 1] and position 1, the text shows "2" and the image nav is
     * hidden; an unselected page hides the text and shows the image nav.
     */
    public void updateNavText(int position) {
        if (selectedIndexes.contains(position)) {
            next_nav_text.setText(selectedIndexes.indexOf(position) + 1 + "");
            next_nav_text.setVisibility(android.view.View.VISIBLE);
            next_nav.setVisibility(android.view.View.GONE);
        } else {
            next_nav_text.setText("选择");
            next_nav_text.setVisibility(android.view.View.GONE);
            next_nav.setVisibility(android.view.View.VISIBLE);
        }
    }


    /**
     * 捕获返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back returns exactly like the previous button, so the caller receives the current
        // selection either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("selectRecord", new SelectRecord(photoEntries, selectedIndexes));

            setResult(10012, intent);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void refreshFinishButton() {
        // When mustSelectPhoto is false, the button keeps whatever color and enabled state the
        // layout gave it.
        if (mustSelectPhoto) {
            if (selectedIndexes.size() == 0) {
                finish.setTextColor(ContextCompat.getColor(this, R.color.gray));
                finish.setEnabled(false);
            } else {
                finish.setTextColor(ContextCompat.getColor(this, R.color.white));
                finish.setEnabled(true);
            }
        }
    }

    /**
     * Inner class so it can read the activity's photoEntries; each page is inflated fresh when
     * created and removed from the container when destroyed.
     */
    public class BigImageViewPagerAdapter extends PagerAdapter {
        LayoutInflater inflater;

        public BigImageViewPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((android.view.View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is the object returned. The identity check in isViewFromObject
            // relies on that.
            android.view.View view = inflater.inflate(R.layout.item_photorecyclerview_bigimage, null, false);

            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
            // Each page builds its own image controller from the photo's image id at this
            // position.
            simpleDraweeView.setController(ImageLoader.buildController(simpleDraweeView, DisplayUtil.getImageUri(photoEntries.get(position).getImageId()), 600, 600));

            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // The page count follows the activity's photoEntries list, so it must be non-null
            // before the adapter is attached.
            return photoEntries.size();
        }

        @Override
        public boolean isViewFromObject(android.view.View view, Object object) {
            return view == object;
        }


    }
}
