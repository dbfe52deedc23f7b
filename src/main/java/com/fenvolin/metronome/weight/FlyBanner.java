/*
 * Turns a list of image urls into ViewPager pages: setImagesUrl copies the urls and installs a new
 * adapter, which builds one centre-cropped ImageView per page, loads it with Glide and passes taps
 * to the listener set by setOnItemClickListener.
 */
package com.fenvolin.metronome.weight;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A swipeable banner: one page per image url; a tap reports the page position.
 */
public class FlyBanner extends ViewPager {

    private final List<String> urls = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public FlyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImagesUrl(List<String> imagesUrl) {
        urls.clear();
        // The urls are copied, so if the caller later changes its own list the pages stay the
        // same; each call replaces them all.
        urls.addAll(imagesUrl);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The page object is the ImageView itself, so identity is the match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The listener is read when the page is tapped, not when it is built, so it may be
                // set after setImagesUrl.
                imageView.setOnClickListener(v -> onItemClickListener.onItemClick(position));
                Glide.with(container.getContext()).load(urls.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the ImageView that instantiateItem returned for this page.
                container.removeView((View) object);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
