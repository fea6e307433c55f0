/*
 * Drives a welcome pager of three full-screen images taken from mipmap resources. Each page is a
 * new ImageView, added to the container in instantiateItem and removed in destroyItem, and the
 * view itself serves as the page key. Tapping the last page opens HomeFragmentActivity, finishes
 * the current activity and stores isFirst as false in the "SS" preferences.
 */
package com.peldatra.socialsecurity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.acticity.HomeFragmentActivity;

import java.util.ArrayList;

public class WelComeAdapter extends PagerAdapter {
  private Context mContext;
  private ArrayList<Integer> mBitmapList;

  public WelComeAdapter(Context context) {
    mContext = context;
    mBitmapList = new ArrayList<>();

    mBitmapList.add(R.mipmap.yd_1);
    mBitmapList.add(R.mipmap.yd_2);
    mBitmapList.add(R.mipmap.yd_3);
  }




  @Override public int getCount() {
    return mBitmapList.size();
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the ImageView itself, so an identity comparison is enough to match a
    // page to its view.
    return view == object;
  }

  public Integer getItem(int position) {
    return mBitmapList.get(position);
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    // The object passed back here is the ImageView created in instantiateItem, so the cast to View
    // holds.
    container.removeView((View) object);
  }

  @Override public Object instantiateItem(ViewGroup container, final int position) {
    ImageView imageView = new ImageView(mContext);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    if (mBitmapList.size() > 0) {
        imageView.setBackgroundResource( mBitmapList.get(position));
    }
    FrameLayout.LayoutParams lp =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    container.addView(imageView, lp);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        // Only the last page reacts to taps: with three images that is position 2. The context
        // must be an Activity for the finish cast to work.
        if(position == mBitmapList.size()-1){
          Intent intent = new Intent(mContext,HomeFragmentActivity.class);
          mContext.startActivity(intent);
          ((Activity)mContext).finish();
          SharedPreferences sp = mContext.getSharedPreferences("SS", Context.MODE_PRIVATE);
          // commit writes the flag synchronously, after the activity has already been asked to
          // finish.
          sp.edit().putBoolean("isFirst", false).commit();
        }
      }
    });
    return imageView;
  }
}
