/*
 * Feeds a ViewPager with one text page per string in a caller-supplied list. instantiateItem
 * inflates a page, sets its text from the string at that position, adds it to the pager and
 * returns the page view itself as the page's key. destroyItem and isViewFromObject rely on that
 * same view being the key. saveState returns null and restoreState is empty, so no pager state is
 * kept between saves.
 */
package com.dranorex.clockhrm.admin.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dranorex.clockhrm.R;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter {


    private ArrayList<String> sliderModelArrayList;

    private LayoutInflater inflater;
    private Context context;


    public SlidingImage_Adapter(Context context, ArrayList<String> sliderModelArrayList) {
        this.context = context;
        this.sliderModelArrayList = sliderModelArrayList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed from the pager
        // directly.
        view.removeView((View) object);
    }


    @Override
    public int getCount() {
        return sliderModelArrayList.size();
    }


    @Override
    public void restoreState(Parcelable restoreState, ClassLoader classLoader) {
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // Inflated without a parent; the page is attached to the pager by the addView call below.
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout_, null);

        TextView textView = imageLayout.findViewById(R.id.text);

        // Position runs from 0 to getCount() - 1, so it indexes the list directly.
        textView.setText(sliderModelArrayList.get(position));

        ((ViewPager) view).addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity match works because instantiateItem hands back the page view as its key
        // object.
        return view.equals(object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
