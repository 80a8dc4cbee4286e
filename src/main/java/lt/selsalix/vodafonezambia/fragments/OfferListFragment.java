/*
 * Lists the offers returned by the all-balance service and opens an offer's details when the user
 * taps one. The offers list is shared with PlansAdapter, so getOffers refills it in place and
 * notifies the adapter rather than replacing it. An empty result is shown as a single placeholder
 * row, and every fetched offer is marked as an add-on before display. A BalanceChangedEvent
 * triggers a fresh fetch. The list slides up after each resume's first layout, and when a
 * following fragment finishes, the list slides down before FragmentFinishedEvent is posted.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;

import lt.selsalix.vodafonezambia.BaseEventFragment;
import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.adapters.PlansAdapter;
import lt.selsalix.vodafonezambia.event.BalanceChangedEvent;
import lt.selsalix.vodafonezambia.event.FragmentFinishedEvent;
import lt.selsalix.vodafonezambia.models.AllBalance;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.Offer;
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.views.ColoredProgressBar;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.client.Response;

public class OfferListFragment extends BaseEventFragment implements PlansAdapter.PlansListener {


    PlansAdapter adapter;
    @Bind(R.id.offers_recycler)
    protected RecyclerView offerList;
    @Bind(R.id.progress_bar)
    protected ColoredProgressBar progress;
    @Bind(R.id.offer_list_title)
    protected TextView title;
    private View rootView;


    /**
     * Final because the adapter holds this same instance; reassigning it would leave the adapter
     * showing a stale list.
     */
    private final List<Offer> offers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        title.setText(getString(R.string.menu_offers));
        // Only the Ghana flavor wires the back button; other flavors add no handler to it.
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
        // setupList runs before getOffers so the adapter already wraps offers when the response
        // arrives.
        setupList();
        getOffers();
        return rootView;
    }

    private void getOffers() {
        Api.services.allBalance(new MyCallback<BaseModel<AllBalance>>(progress) {
            @Override
            public void success(BaseModel<AllBalance> offersResponse, Response response) {
                super.success(offersResponse, response);
                // The response can arrive after the fragment is detached. isAdded guards
                // setupHeaders, which needs getActivity to be non-null.
                if (isAdded()) {
                    // clear also removes any earlier placeholder row, so repeated fetches never
                    // stack placeholders.
                    offers.clear();
                    offers.addAll(offersResponse.getData().getOffers());
                    for (Offer offer : offers) {
                        offer.setAddon(true);
                    }
                    setupHeaders();
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setupHeaders() {
        if (offers.size() == 0) {
            // Inserted at index 0 as a message row, so a response with no offers leaves offers
            // holding just this one entry.
            offers.add(0, new Offer(getActivity().getString(R.string.offer_empty)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so animateUp runs once per
                // resume, after the views have been laid out.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                animateUp();
            }
        });
    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_OFFER_LIST;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_offer_list;
    }

    @Override
    public Weights getFragmentWeight() {
        return Weights.SECOND;
    }

    private void setupList() {
        adapter = new PlansAdapter(offers, getActivity(), this);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        offerList.setLayoutManager(llm);
        offerList.setAdapter(adapter);
    }

    @Subscribe
    public void onEvent(BalanceChangedEvent e) {
        getOffers();
    }

    @Override
    public void planClick(Offer offer) {
        showOfferFragment(offer);
    }

    @Override
    public void onFragmentFinish(BaseFragment newFragment) {
        animateDown(newFragment);
    }

    private void animateUp() {
        CustomAnimationUtils.animateUp(getActivity(), offerList, 0);
        CustomAnimationUtils.animateUp(getActivity(), progress, 0);
    }

    private void animateDown(final BaseFragment newFragment) {
        // Only the list animation carries the Runnable, so FragmentFinishedEvent is posted once;
        // the progress bar animates with a null callback.
        CustomAnimationUtils.animateDown(getActivity(), offerList, 200, new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new FragmentFinishedEvent(newFragment));
            }
        });
        CustomAnimationUtils.animateDown(getActivity(), progress, 200, null);
    }
}
