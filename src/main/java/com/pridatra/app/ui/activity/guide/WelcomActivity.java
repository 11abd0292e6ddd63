/*
 * Shows a three-page swipeable image guide and then leaves for the next screen. Dragging onward
 * past the last page opens UserAgreeMentActivity while the "isFirst" preference is true (its
 * default), and MainActivity otherwise. The page listener's three flags decide that moment. Page
 * views are built once, cached by position and reused whenever the pager asks for them again.
 */
package com.pridatra.app.ui.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.tools.SPUtil;
import com.pridatra.app.ui.activity.MainActivity;
import com.pridatra.app.ui.activity.user.UserAgreeMentActivity;
import com.pridatra.app.ui.activity.user.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class WelcomActivity extends BaseActivity{
    @BindView(R.id.mViewpager)
    ViewPager mViewpager;
    /**
     * Set only by onPageSelected; true while the selected page is the last entry of datas.
     */
    private boolean isLastPage=false;

    /**
     * True only while the pager reports SCROLL_STATE_DRAGGING, so a settling or idle scroll never
     * triggers the exit.
     */
    private boolean isDragPage=false;

    /**
     * One-shot guard: onPageScrolled fires many times during one drag, and without this flag each
     * call would start another activity.
     */
    private boolean canJumpPage=true;

    private List<Integer> datas=new ArrayList<>();



    /**
     * Holds each inflated page by position; destroyItem does not remove entries, so a page keeps
     * its view for the life of the activity.
     */
    private SparseArray<View> mPageCache = new SparseArray<>();

    @Override
    public void initViewAndData() {
        // The "firstIn" flag is written false as soon as the guide opens, before any page is
        // shown.
        SPUtil.getInstance().setBoolean("firstIn",false);
        // Insertion order is page order; with three images the last index is 2.
        datas.add(R.drawable.ic_wel_frist);
        datas.add(R.drawable.ic_wel_sec);
        datas.add(R.drawable.ic_wel_third);

        mViewpager.setAdapter(new ViewPagerAdapter(this));

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // On the last page the pager cannot move further, so dragging onward keeps
                // positionOffsetPixels at 0. Dragging back from page 2 reports position 1 with a
                // nonzero offset, so it does not exit.
                if(isLastPage&&isDragPage&&positionOffsetPixels==0){
                    if(canJumpPage){
                        canJumpPage=false;
                        if(SPUtil.getInstance().getBoolean("isFirst",true)){
                            startActivity(new Intent(WelcomActivity.this, UserAgreeMentActivity.class));
                            finish();
                        }else {
                            Log.e("MainActivity","MainActivity wel");
                            startActivity(new Intent(WelcomActivity.this, MainActivity.class));
                            finish();
                        }
                    }

                }

            }

            @Override
            public void onPageSelected(int position) {
                // With three images only position 2 sets the flag; any other selection clears it.
                isLastPage=position==datas.size()-1;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                isDragPage=state==ViewPager.SCROLL_STATE_DRAGGING;
            }
        });

    }

    @Override
    public int getLayout() {
        return R.layout.activity_welcom;
    }


    public static void start(Context context){
        Intent intent=new Intent(context,WelcomActivity.class);
        context.startActivity(intent);
    }

    class ViewPagerAdapter extends PagerAdapter {

        private LayoutInflater mInflater;

        private ViewPagerAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View rootView = mPageCache.get(position);
            if (rootView == null) {
                rootView = mInflater.inflate(R.layout.viewpager_view_page, container, false);
                ImageView mImageView = rootView.findViewById(R.id.mImageView);
                mImageView.setImageResource(datas.get(position));
                // Cached view is reused on later calls instead of inflating again.
                mPageCache.append(position, rootView);
            }
            // Re-adding a cached view works because destroyItem has already removed it from the
            // container, so it has no parent.
            container.addView(rootView);
            return rootView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; the cached copy stays in mPageCache.
            container.removeView((View) object);
        }
    }



}
