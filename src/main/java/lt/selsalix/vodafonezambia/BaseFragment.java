/*
 * Base for screens hosted by BaseActivity. Navigation requests are not handled here; they are
 * posted as events to the default EventBus. Each subclass supplies its layout, its back-stack
 * weight and a tracking name, and may change its transition animations and third-weight root flag,
 * which the activity reads when showing it.
 */
package lt.selsalix.vodafonezambia;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import lt.selsalix.vodafonezambia.event.ChangeFragmentEvent;
import lt.selsalix.vodafonezambia.event.FragmentFinishedEvent;
import lt.selsalix.vodafonezambia.event.RemoveFragmentEvent;
import lt.selsalix.vodafonezambia.event.RemoveWeightFragmentsEvent;
import lt.selsalix.vodafonezambia.event.SyncDrawerEvent;
import lt.selsalix.vodafonezambia.fragments.OfferFragment;
import lt.selsalix.vodafonezambia.models.Offer;
import lt.selsalix.vodafonezambia.utils.DrawerUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    private DrawerUtils.Menu menu;

    /**
     * Read by the activity as enter, exit, pop-enter and pop-exit; subclasses that replace it need
     * at least four entries.
     */
    public int[] replacementAnimations = {R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out};
    /**
     * When true, showing this fragment first pops existing THIRD-weight entries.
     */
    protected boolean isRootThirdFragment = false;
    protected boolean ignoreBackButton = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides any keyboard left open by the previous screen; skipped when no view was created.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (getView() != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, including a return from the back stack, so the drawer reflects
        // the visible screen.
        syncDrawer();
    }

    public abstract Weights getFragmentWeight();

    public abstract int getLayoutId();

    public abstract String getTrackScreenName();

    /**
     * newFragment may be null when there is no follow-up screen.
     */
    public void onFragmentFinish(@Nullable BaseFragment newFragment) {
        EventBus.getDefault().post(new FragmentFinishedEvent(newFragment));
    }

    public void showOfferFragment(Offer offer) {
        OfferFragment offerFragment = new OfferFragment();
        offerFragment.setOffer(offer);
        changeFragment(offerFragment);
    }

    public void changeFragment(BaseFragment fragment) {
        EventBus.getDefault().post(new ChangeFragmentEvent(fragment));
    }

    public void removeFragment() {
        EventBus.getDefault().post(new RemoveFragmentEvent());
    }

    public void removeWeightsFragment(Weights weight) {
        EventBus.getDefault().post(new RemoveWeightFragmentsEvent(weight));
    }

    public void syncDrawer() {
        EventBus.getDefault().post(new SyncDrawerEvent());
    }

    /**
     * Back-stack levels: a higher position stacks above a lower one, and popping weight W removes
     * top entries whose position is at least W's.
     */
    public enum Weights {
        FIRST(0), SECOND(1), THIRD(2);

        private final int positionInBackStack;

        Weights(int value) {
            positionInBackStack = value;
        }

        public int getPositionInBackStack() {
            return positionInBackStack;
        }
    }

    public DrawerUtils.Menu getMenu() {
        return menu;
    }

    public void setMenu(DrawerUtils.Menu menu) {
        this.menu = menu;
    }

    public boolean isRootThirdFragment() {
        return isRootThirdFragment;
    }

    public boolean isIgnoreBackButton() {
        return ignoreBackButton;
    }
}
