/*
 * Hosts a two-page ViewPager of PlanListFragment instances, with DATA on page 0 and SOCIAL on page
 * 1, under a row of three tab views whose voice/SMS tab is hidden. Tab clicks and page swipes both
 * go through checkTab so the highlighted tab follows the page, with page 1 mapped to tab index 2.
 * On each resume the pager and tabs animate up after the next layout pass. When the base class
 * reports a finish, they animate down and a FragmentFinishedEvent is posted on the default
 * EventBus.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;

import java.util.List;

import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.event.FragmentFinishedEvent;
import lt.selsalix.vodafonezambia.models.Categories;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Plans fragment that shows list of {@link lt.selsalix.vodafonezambia.fragments.PlanListFragment}
 */
public class PlansFragment extends BaseFragment implements View.OnClickListener{
    PlansPagerAdapter mPlansPagerAdapter;

    @Bind(R.id.plans_view_pager)
    ViewPager mViewPager;

    @Bind(R.id.plans_title)
    TextView title;

    @Bind(R.id.plans_tabs)
    View tabsLayout;

    @Bind({R.id.plans_tab_data, R.id.plans_tab_voicesms, R.id.plans_tab_social})
    List<View> tabs;

    @Bind(R.id.plans_tab_voicesms)
    View voiceSms;

    /**
     * Used both as the starting pager page and as the tab index to check; its default of 0 opens
     * the data page with the data tab checked.
     */
    int tabPositionToOpen;

    private View rootView;

    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        title.setText(getString(R.string.plans_title));

        // The flavor name must match a Flavors constant or valueOf throws; only GHANA connects the
        // back button to removeFragment.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                rootView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment();
                    }
                });
                break;
        }

        // The child fragment manager nests the page fragments inside this fragment, so they follow
        // its lifecycle.
        mPlansPagerAdapter = new PlansPagerAdapter(getChildFragmentManager());

        mViewPager.setAdapter(mPlansPagerAdapter);

        setupPageChangeListener();
        mViewPager.addOnPageChangeListener(pageChangeListener);

        // Each tab's clicks go to onClick below, which dispatches on the view id.
        for(View tab: tabs){
            tab.setOnClickListener(this);
        }
        mViewPager.setCurrentItem(tabPositionToOpen);
        checkTab(tabPositionToOpen);

        // The voice/SMS tab is hidden after binding but stays in the tabs list, so index 1 stays
        // reserved and the social tab keeps index 2.
        voiceSms.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener removes itself on its first callback, so animateUp runs once per resume,
        // after the views have been laid out.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                animateUp();
            }
        });
    }

    @Override
    public void onFragmentFinish(final BaseFragment newFragment) {
        animateDown(newFragment);
    }

    private void animateUp(){
        CustomAnimationUtils.animateUp(getActivity(), mViewPager, 200);
        CustomAnimationUtils.animateUp(getActivity(), tabsLayout, 0);
    }

    private void animateDown(final BaseFragment newFragment){
        CustomAnimationUtils.animateDown(getActivity(), mViewPager, 0, null);
        // The Runnable given to the tabs' animation posts the event carrying newFragment, so
        // EventBus subscribers, not this class, carry on with the new fragment.
        CustomAnimationUtils.animateDown(getActivity(), tabsLayout, 200, new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new FragmentFinishedEvent(newFragment));
            }
        });
    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_ALL_PLANS;
    }

    @Override
    public void onClick(View v) {
        // Only the data and social tabs are handled; the hidden voice/SMS tab has no case. Social
        // selects page 1 but checks tab index 2.
        switch (v.getId()){
            case R.id.plans_tab_data:
                mViewPager.setCurrentItem(0);
                checkTab(0);
                break;
            case R.id.plans_tab_social:
                mViewPager.setCurrentItem(1);
                checkTab(2);
                break;
        }
    }

    public class PlansPagerAdapter extends FragmentPagerAdapter {

        public PlansPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PlanListFragment fragment = new PlanListFragment();
            // getCount is 2, so only positions 0 and 1 are requested, and the category must be set
            // here before the page's fetch result arrives.
            switch (position){
                case 0:
                    fragment.setCategory(Categories.DATA);
                    break;
                case 1:
                    fragment.setCategory(Categories.SOCIAL);
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private void setupPageChangeListener(){
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // page 1 is the social page, whose tab is at index 2 (the voice/SMS tab is hidden)
                checkTab(position == 1 ? 2 : position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    private void checkTab(int position){
        // position indexes the bound tabs list, so it must be 0, 1 or 2.
        BasicUtils.simulateViewCheck(tabs.get(position), tabs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plans;
    }

    @Override
    public Weights getFragmentWeight() {
        return Weights.SECOND;
    }
}
