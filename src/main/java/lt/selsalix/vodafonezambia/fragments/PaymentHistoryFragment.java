/*
 * Shows the money balance and recharge history on a panel that slides up on entry and back down
 * before another screen replaces this one. onCreateView hides the top-up button at zero scale,
 * builds the panel's cross-fading background and requests the history, which fills the shared
 * history list. Each onResume shows the cached balance, then fetches the profile to animate the
 * balance to the new value. After the next layout it lowers the panel and animates it up. On
 * finishing, collapseList and animatePanelDown reverse this and then post FragmentFinishedEvent. A
 * BalanceChangedEvent refreshes the balance.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.animation.Animator;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import lt.selsalix.vodafonezambia.BaseEventFragment;
import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.adapters.PaymentHistoryAdapter;
import lt.selsalix.vodafonezambia.event.BalanceChangedEvent;
import lt.selsalix.vodafonezambia.event.FragmentFinishedEvent;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.FloatWrapper;
import lt.selsalix.vodafonezambia.models.PaymentHistory;
import lt.selsalix.vodafonezambia.models.Profile;
import lt.selsalix.vodafonezambia.models.Usage;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.CustomAnimationListener;
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils;
import lt.selsalix.vodafonezambia.utils.CustomAnimatorListener;
import lt.selsalix.vodafonezambia.utils.DrawerUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.views.ColoredProgressBar;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.client.Response;

public class PaymentHistoryFragment extends BaseEventFragment {

    /**
     * Duration in milliseconds for the panel, list and button animations.
     */
    private static final int ANIMATION_DURATION = 500;

    @Bind(R.id.payment_history_container)
    protected RelativeLayout historyContainer;
    @Bind(R.id.history_list)
    protected RecyclerView historyList;
    @Bind(R.id.top_panel)
    protected RelativeLayout topPanel;
    /**
     * Two-layer background for the top panel. It moves to the second layer after the upward slide
     * and fades back to the first after the panel is lowered.
     */
    private TransitionDrawable crossfader;
    @Bind(R.id.payment_history_current_balance)
    protected TextView moneyBalanceText;
    @Bind(R.id.chevron)
    protected ImageView chevron;
    @Bind(R.id.payment_history_button)
    protected TextView topupButton;

    PaymentHistoryAdapter adapter;
    /**
     * Owned by this fragment and handed to each adapter built in setupList. The history response
     * clears and refills it in place rather than replacing it.
     */
    final List<Usage> history = new ArrayList<>();
    @Bind(R.id.progress_bar)
    protected ColoredProgressBar progress;

    /**
     * panelIsFullyUp is true only after an upward slide that ended without cancellation.
     * collapseList reads it to decide whether the history list must collapse first.
     */
    boolean panelIsFullyUp;
    boolean panelAnimationCancelled;

    private View rootView;

    /**
     * Holder of the balance currently shown. onResume seeds it from the cached profile, and it is
     * passed to the number animation.
     */
    FloatWrapper currentMoneyBalance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The flavor name is upper-cased to match a Flavors constant. Only GHANA wires the back
        // button, which forwards to the activity's back handling.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                rootView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
                break;
            default:
                break;
        }
        panelAnimationCancelled = false;
        // The top-up button is visible but scaled to zero, so it can grow in after the list
        // expands in animatePanelUp.
        topupButton.setScaleX(0);
        topupButton.setScaleY(0);
        topupButton.setVisibility(View.VISIBLE);
        createTopPanelTransitionDrawable();

        Api.services.paymentHistory(new MyCallback<BaseModel<PaymentHistory>>(progress) {
            @Override
            public void success(BaseModel<PaymentHistory> listBaseModel, Response response) {
                super.success(listBaseModel, response);
                // The response is ignored once the fragment is detached or when it carries no
                // data. Otherwise the list is replaced in place and the current adapter, if any,
                // is told to redraw.
                if (isAdded() && listBaseModel.getData() != null) {
                    history.clear();
                    history.addAll(listBaseModel.getData().getRechargeHistory());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        return rootView;
    }

    private void createTopPanelTransitionDrawable() {
        Drawable[] backgrounds = new Drawable[2];
        Resources res = getResources();
        backgrounds[0] = res.getDrawable(R.drawable.bg_round_welcome_panel);
        backgrounds[1] = res.getDrawable(R.drawable.bg_round_welcome_panel_top);

        crossfader = new TransitionDrawable(backgrounds);
        // Cross-fade makes the first layer fade out as the second fades in, instead of drawing the
        // second over it.
        crossfader.setCrossFadeEnabled(true);
        topPanel.setBackground(crossfader);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh holder on each resume starts the displayed balance from the cached profile
        // before the network reply arrives.
        currentMoneyBalance = new FloatWrapper();
        currentMoneyBalance.value = Profile.getCurrent(getActivity()).getBalance();
        getMoneyBalance();
        setupList();
        // The panel offset needs measured views, so it is set in a one-shot layout listener that
        // removes itself on its first call.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // start with the panel lowered by a fixed share of the screen, then slide it up
                topPanel.setTranslationY(CustomAnimationUtils.getAmountOfScreen(
                        getActivity(),
                        0.84f,
                        true));
                animatePanelUp();
            }
        });
    }

    private void getMoneyBalance() {
        // The cached value is shown at once. When the profile reply arrives while the fragment is
        // attached, the profile is stored and the text is animated from the holder's value to the
        // new balance.
        moneyBalanceText.setText(BasicUtils.formatPrice(currentMoneyBalance.value, false, getActivity()));
        Api.services.profile(new MyCallback<BaseModel<Profile>>() {
            @Override
            public void success(BaseModel<Profile> profile, Response response) {
                if (isAdded() && profile.getData() != null) {
                    Profile.updateOrInsert(profile.getData());
                    CustomAnimationUtils.incrementPriceNumber(getActivity(),
                            currentMoneyBalance,
                            Profile.getCurrent(getActivity()).getBalance(),
                            2000,
                            20,
                            moneyBalanceText);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_payment_history;
    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_PAYMENT_HISTORY;
    }

    @Override
    public Weights getFragmentWeight() {
        return Weights.SECOND;
    }

    /**
     * Tapping the panel opens the home screen; the top-up button opens the top-up screen. Both go
     * through changeFragment.
     */
    @OnClick(R.id.top_panel)
    public void OnHistoryClick() {
        changeFragment(DrawerUtils.getFragmentByMenu(DrawerUtils.Menu.HOME));
    }

    @OnClick(R.id.payment_history_button)
    public void onTopUpClick() {
        changeFragment(DrawerUtils.getFragmentByMenu(DrawerUtils.Menu.TOP_UP));
    }

    @Override
    public void onFragmentFinish(BaseFragment newFragment) {
        // Leaving runs collapseList, whose chain ends by posting FragmentFinishedEvent with
        // newFragment once the panel is down.
        collapseList(newFragment);
    }

    private void animatePanelUp() {
        // Slides the panel back to its resting position after a 500 ms delay.
        topPanel.animate().translationY(0).setStartDelay(500).setDuration(ANIMATION_DURATION).setListener(new CustomAnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Animator calls onAnimationEnd after onAnimationCancel, so this flag is how the
                // end handler tells a cancelled slide from a finished one.
                panelAnimationCancelled = true;
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    // The list expands and then the top-up button scales to full size only when
                    // the slide completed. The adapter, chevron and background fade are applied
                    // either way.
                    if (!panelAnimationCancelled) {
                        CustomAnimationUtils.expand(historyContainer, ANIMATION_DURATION, new Runnable() {
                            @Override
                            public void run() {
                                topupButton.animate().scaleX(1).scaleY(1).setDuration(ANIMATION_DURATION).start();
                            }
                        });
                    }
                    setupList();
                    panelIsFullyUp = !panelAnimationCancelled;
                    chevron.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.chevron_down));
                    crossfader.startTransition(ANIMATION_DURATION);
                }
            }
        }).start();
    }

    private void collapseList(final BaseFragment newFragment) {
        // If the list was expanded, it collapses first and the panel is lowered when that
        // animation ends. Otherwise the panel is lowered straight away.
        if (panelIsFullyUp) {
            CustomAnimationUtils.collapse(historyContainer, ANIMATION_DURATION, new CustomAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    animatePanelDown(newFragment);
                }
            });
        } else {
            animatePanelDown(newFragment);
        }
    }

    private void animatePanelDown(final BaseFragment newFragment) {
        // The start delay is reset to 0 because the view's animator keeps the 500 ms delay set for
        // the upward slide.
        topPanel.animate().setStartDelay(0).translationY(CustomAnimationUtils.getAmountOfScreen(getActivity(), 0.84f, true)).setDuration(ANIMATION_DURATION)
                .setListener(new CustomAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (getActivity() != null) {
                            chevron.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.chevron_up));
                            // startTransition(0) jumps to the second layer, so reverseTransition
                            // has a full fade back to the first.
                            crossfader.startTransition(0);
                            crossfader.reverseTransition(ANIMATION_DURATION);
                        }
                        // This is posted outside the getActivity check, so the event goes out even
                        // when the fragment is no longer attached.
                        EventBus.getDefault().post(new FragmentFinishedEvent(newFragment));
                    }
                }).start();
    }

    private void setupList() {
        // Each call attaches a new adapter and a vertical layout manager, all over the same
        // history list. Both onResume and the end of the upward slide call this.
        adapter = new PaymentHistoryAdapter(history, getActivity());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        historyList.setLayoutManager(llm);
        historyList.setAdapter(adapter);
    }

    @Subscribe
    public void onEvent(BalanceChangedEvent event) {
        getMoneyBalance();
    }
}
