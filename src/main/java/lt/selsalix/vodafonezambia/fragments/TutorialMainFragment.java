/*
 * Shows tutorial pages in a pager, with one child fragment per image id in a resource array and a
 * circle indicator that follows the pager. The mIsMenu flag switches between two modes. When it is
 * true, the content gets a dark overlay, the container slides up once layout is done on each
 * resume, and finishing slides it down before posting a FragmentFinishedEvent. When it is false,
 * the background is transparent and no animation or event happens here. The flag is read in
 * onCreateView, onResume and onFragmentFinish, so it has to be set before the view is created.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.Bind;

import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.event.FragmentFinishedEvent;
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.views.CirclePageIndicator;

import org.greenrobot.eventbus.EventBus;

/**
 * Tutorial main fragment. Hosts TutorialFragments in view pager.
 */
public class TutorialMainFragment extends BaseFragment {
    @Bind(R.id.tutorial_pager)
    protected ViewPager viewPager;
    @Bind(R.id.tutorial_circles)
    protected CirclePageIndicator circles;
    @Bind(R.id.tutorial_container)
    protected View container;
    @Bind(R.id.tutorial_content_view)
    protected View contentView;

    private TutorialPagerAdapter tutorialPagerAdapter;
    private View rootView;
    /**
     * Defaults to false and is not changed in this class.
     */
    protected boolean mIsMenu = false;

    {
        isRootThirdFragment = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //initializes view
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        //loads image ids
        TypedArray tutorialImages = getResources().obtainTypedArray(R.array.tutorial_ids);
        // The adapter keeps the TypedArray and reads it in getCount and getItem, so the array must
        // stay valid while the pager shows pages.
        tutorialPagerAdapter = new TutorialPagerAdapter(getChildFragmentManager(), tutorialImages);
        //sets adapter to pager
        viewPager.setAdapter(tutorialPagerAdapter);
        //setups circle indicator
        circles.setCentered(true);
        // The adapter is set first, so the pager already has its pages when the indicator is
        // attached.
        circles.setViewPager(viewPager);

        if (mIsMenu) {
            contentView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_overlay));
        } else {
            contentView.setBackgroundColor(Color.TRANSPARENT);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Waiting for a global layout gives the container its laid-out size before it animates.
        // The listener removes itself, so each resume slides the container up once.
        if (mIsMenu) rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                animateUp();
            }
        });
    }

    @Override
    public int getLayoutId() {
        //sets layout
        return R.layout.fragment_tutorial_main;
    }

    @Override
    public String getTrackScreenName() {
        //returns name for analytics
        return TrackerUtils.FRAGMENT_TUTORIAL;
    }

    /**
     * Enum valueOf throws IllegalArgumentException if the upper-cased flavor name matches no
     * Flavors constant. GHANA gives SECOND and any other flavor gives THIRD.
     */
    @Override
    public Weights getFragmentWeight() {
        //sets weight according to flavor
        return Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase()).equals(Flavors.GHANA) ? Weights.SECOND : Weights.THIRD;
    }

    //pager adapter for tutorial pages
    public class TutorialPagerAdapter extends FragmentPagerAdapter {

        private TypedArray mImages;

        public TutorialPagerAdapter(FragmentManager fm, TypedArray images) {
            super(fm);
            mImages = images;
        }

        @Override
        public Fragment getItem(int position) {
            TutorialFragment fragment = new TutorialFragment();
            // Entries that are not resources fall back to tutorial_1. For example, position 2
            // reads the third id of the array.
            fragment.setImageResId(mImages.getResourceId(position, R.drawable.tutorial_1));
            return fragment;
        }

        @Override
        public int getCount() {
            // An empty array gives a pager with no pages.
            return mImages.length();
        }
    }

    @Override
    public void onFragmentFinish(final BaseFragment newFragment) {
        if (mIsMenu) animateDown(newFragment);
    }

    private void animateUp() {
        CustomAnimationUtils.animateUp(getActivity(), container, 0);
    }

    private void animateDown(final BaseFragment newFragment) {
        // Skipped when the fragment is detached, since the animation needs the activity.
        if (isAdded()) {
            CustomAnimationUtils.animateDown(getActivity(), container, 0, new Runnable() {
                @Override
                public void run() {
                    // The event for the next fragment is posted from the callback given to
                    // animateDown rather than straight away.
                    EventBus.getDefault().post(new FragmentFinishedEvent(newFragment));
                }
            });
        }
    }
}
