/*
 * Shows a screen with two tabs, each backed by its own fragment, and keeps a tab strip and a
 * swipeable pager on the same index. A caller opens it through start with the tab to show first.
 * initViewAndData reads that index, builds the tab strip, then the pager, and only then selects
 * the page. Choosing a tab moves the pager and swiping the pager moves the tab, so both controls
 * rely on the same index order. The back icon and the right-hand icon both go through one click
 * handler.
 */
package com.pridatra.app.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pridatra.app.R;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.entity.TabEntity;
import com.pridatra.app.tools.Customer;
import com.pridatra.app.ui.adapter.BaseFragmentPagerAdapter;
import com.pridatra.app.ui.fragment.SendGiveFragment;
import com.pridatra.app.ui.fragment.SendReceiveFragment;

import java.util.ArrayList;

public class SendRecordActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvTitle;
    @BindView(R.id.mImg_right1)
    ImageView mImg_right1;
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    String[] titles;
    /**
     * Page to show on open, read from the "tabIndex" extra: 0 picks the first fragment and 1 the
     * second.
     */
    int initialTabIndex = 0;

    private void initViewPager() {
        // The order here must match the titles array in initSlidingTab, because tab i and page i
        // are linked only by their index.
        Fragment[] fragments = new Fragment[]{
                SendReceiveFragment.newInstance(),
                SendGiveFragment.newInstance()
        };
        vpContent.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, null));
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab strip in step when the user swipes; without this the highlighted
                // tab would stay on the old page.
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public static void start(Context context, int tabIndex) {
        Intent intent = new Intent(context, SendRecordActivity.class);
        // The key must match the one read in initViewAndData; the index is passed on without any
        // range check.
        intent.putExtra("tabIndex", tabIndex);
        context.startActivity(intent);
    }

    public void initSlidingTab() {
        titles = new String[]{"获赠中", "赠送中"};
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity(titles[i], 0, 0));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Mirrors onPageSelected: a tap moves the pager, which then fires onPageSelected
                // and sets the same tab again.
                vpContent.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {
            }
        });
    }

    @Override
    public void initViewAndData() {
        // Defaults to the first tab when the extra is absent.
        initialTabIndex = getIntent().getIntExtra("tabIndex", 0);
        tvTitle.setText("赠送管理");
        mImg_right1.setImageResource(R.drawable.ic_black_customer);
        mImg_right1.setVisibility(View.VISIBLE);

        // Order matters: the adapter must be set before setCurrentItem, or the index would be
        // applied to a pager that has no pages yet.
        initSlidingTab();
        initViewPager();
        vpContent.setCurrentItem(initialTabIndex);
    }

    @OnClick({R.id.iv_back, R.id.mImg_right1})
    public void onViewClicked(View view) {
        // Both views share one handler, and the view id decides the action.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.mImg_right1:
                //客服
                Customer.goCustom(this);
                break;
            default:
                break;
        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_send_record;
    }
}
