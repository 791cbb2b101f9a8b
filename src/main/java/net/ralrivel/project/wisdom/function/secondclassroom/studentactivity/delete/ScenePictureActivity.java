/*
 * Full-screen pager over the "images" list from the intent, opened at the "position" extra. Each
 * page is an ImageView loaded through Glide, and tapping it closes the activity.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.entity.ThumbViewInfoEntity;

/**
 * 活动现场图片全屏浏览，从点击的图片开始，点击图片关闭
 */
public class ScenePictureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which getCount reports as zero pages.
        final List<ThumbViewInfoEntity> images = (List<ThumbViewInfoEntity>) getIntent().getSerializableExtra("images");
        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        setContentView(viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ScenePictureActivity.this);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // fitCenter scales the whole picture into the page without cropping it.
                Glide.with(ScenePictureActivity.this).load(images.get(position).getUrl()).fitCenter().into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages scrolled out of the kept range are removed here and built again when the
                // user returns to them.
                container.removeView((View) object);
            }
        });
        // Called after setAdapter so the index is checked against the real page count; ViewPager
        // clamps an index past the end to the last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
