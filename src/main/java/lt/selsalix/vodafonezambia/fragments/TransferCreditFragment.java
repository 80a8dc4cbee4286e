/*
 * Shows a two-page transfer screen: a ViewPager whose child-fragment adapter serves
 * TopContactsFragment at page 0 and TransferHistoryFragment at page 1. Above it sit two tab views
 * that switch pages when clicked. Each page change made in this class is paired with checkTab on
 * the same index, so the pager page and the highlighted tab are kept in step by hand. On resume
 * the tab strip, warning and pager slide in once a layout pass completes. onFragmentFinish slides
 * them out and then posts a FragmentFinishedEvent.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;

import java.util.List;

import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.activities.MainActivity;
import lt.selsalix.vodafonezambia.event.FragmentFinishedEvent;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;

import org.greenrobot.eventbus.EventBus;

public class TransferCreditFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Index 0 is the now tab and index 1 the history tab, matching pager pages 0 and 1 as used by
     * checkTab.
     */
    @Bind({R.id.transfer_tab_now, R.id.transfer_tab_history})
    List<View> tabs;

    @Bind(R.id.transfer_tabs)
    View tabsLayout;

    @Bind(R.id.transfer_title)
    TextView title;

    @Bind(R.id.transfer_view_pager)
    ViewPager mViewPager;

    @Bind(R.id.transfer_warning)
    TextView warning;

    TransferCreditPagerAdapter mPagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Page to open when the view is created. It is not assigned in this class, so it stays 0
     * unless set from within the package before onCreateView runs. Any value other than 0 or 1
     * makes tabs.get throw in checkTab.
     */
    int tabPositionToOpen;
    private View rootView;

    public TransferCreditFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept in a field because onResume reaches its ViewTreeObserver later.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        title.setText(getString(R.string.menu_transfer_credit));
        // Flavors.valueOf throws IllegalArgumentException if the upper-cased flavor name has no
        // matching constant. Only GHANA wires the back button.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                rootView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment();
                    }
                });
                break;
            default:
                break;
        }

        // getChildFragmentManager makes the two page fragments children of this fragment rather
        // than of the activity.
        mPagerAdapter = new TransferCreditPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        setupPageChangeListener();
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // Every tab calls back into onClick below, which tells them apart by view ID.
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        // The page and the tab highlight are set from the same index so they start out in step.
        mViewPager.setCurrentItem(tabPositionToOpen);
        checkTab(tabPositionToOpen);

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Waits for a global layout pass so the views are laid out before animateUp moves them.
        // The listener removes itself on its first call, so the slide-in runs once per resume.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                animateUp();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_credit;
    }

    @Override
    public BaseFragment.Weights getFragmentWeight() {
        return BaseFragment.Weights.SECOND;
    }

    @Override
    public void onFragmentFinish(BaseFragment newFragment) {
        animateDown(newFragment);
    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_TRANSFER_CREDIT;
    }

    /**
     * Staggers the views through CustomAnimationUtils: tab strip at 0 ms, warning at 200 ms, pager
     * at 400 ms, the reverse of animateDown.
     */
    private void animateUp() {
        CustomAnimationUtils.animateUp(getActivity(), mViewPager, 400);
        CustomAnimationUtils.animateUp(getActivity(), warning, 200);
        CustomAnimationUtils.animateUp(getActivity(), tabsLayout, 0);
    }

    /**
     * The pager starts at 0 ms, the warning at 200 ms and the tab strip at 400 ms. Only the tab
     * strip, the last to start, passes a Runnable, and that Runnable posts the
     * FragmentFinishedEvent carrying newFragment; the other two pass null.
     */
    private void animateDown(final BaseFragment newFragment) {
        CustomAnimationUtils.animateDown(getActivity(), mViewPager, 0, null);
        CustomAnimationUtils.animateDown(getActivity(), warning, 200, null);
        CustomAnimationUtils.animateDown(getActivity(), tabsLayout, 400, new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new FragmentFinishedEvent(newFragment));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.transfer_tab_now:
                switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
                    case GHANA:
                        if (((MainActivity) getActivity()).getCurrentFragment() instanceof TransferToContactFragment || ((MainActivity) getActivity()).getCurrentFragment() instanceof AllContactsFragment) {
                            hideKeyBoard();
                            removeFragment();
                        } else {
                            mViewPager.setCurrentItem(0);
                            checkTab(0);
                        }
                        break;
                    default:
                        mViewPager.setCurrentItem(0);
                        checkTab(0);
                        break;
                }
                break;
            case R.id.transfer_tab_history:
                switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
                    case GHANA:
                        if (((MainActivity) getActivity()).getCurrentFragment() instanceof TransferToContactFragment || ((MainActivity) getActivity()).getCurrentFragment() instanceof AllContactsFragment) {
                            hideKeyBoard();
                            removeFragment();
                            mViewPager.setCurrentItem(1);
                            checkTab(1);
                        } else {
                            mViewPager.setCurrentItem(1);
                            checkTab(1);
                        }
                        break;
                    default:
                        mViewPager.setCurrentItem(1);
                        checkTab(1);
                        break;
                }
                break;
        }
    }
    /**
     * Skips the call when nothing has focus, since there is then no window token to pass to
     * hideSoftInputFromWindow.
     */
    private void hideKeyBoard() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().
                            getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setupPageChangeListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    /**
     * Passes the chosen tab together with the full list to BasicUtils.simulateViewCheck; position
     * must be 0 or 1.
     */
    private void checkTab(int position) {
        BasicUtils.simulateViewCheck(tabs.get(position), tabs);
    }

    /**
     * FragmentPagerAdapter calls getItem only when a page's fragment is not already held by the
     * child manager, so each case builds a fresh instance.
     */
    public class TransferCreditPagerAdapter extends FragmentPagerAdapter {

        public TransferCreditPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Positions other than 0 and 1 leave the result null; getCount keeps the pager from
            // asking for them.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new TopContactsFragment();
                    break;
                case 1:
                    fragment = new TransferHistoryFragment();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
