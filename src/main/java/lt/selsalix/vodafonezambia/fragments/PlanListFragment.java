/*
 * Shows one category of offers in a vertical RecyclerView, loading them from the all-balance
 * service. onCreateView inflates through the base fragment, connects the adapter to the shared
 * offers list, and then starts a fetch; each BalanceChangedEvent starts another one. The success
 * callback refills that list in place, inserts a leading text row chosen by category and build
 * flavor, and notifies the adapter. Tapping a plan hands the offer to the base fragment's
 * showOfferFragment.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lt.selsalix.vodafonezambia.BaseEventFragment;
import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.adapters.PlansAdapter;
import lt.selsalix.vodafonezambia.event.BalanceChangedEvent;
import lt.selsalix.vodafonezambia.models.AllBalance;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.Categories;
import lt.selsalix.vodafonezambia.models.Offer;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.views.ColoredProgressBar;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import org.greenrobot.eventbus.Subscribe;

import retrofit.client.Response;

public class PlanListFragment extends BaseEventFragment implements PlansAdapter.PlansListener{

    PlansAdapter adapter;

    @Bind(R.id.plan_list)
    protected RecyclerView planList;

    @Bind(R.id.progress_bar)
    protected ColoredProgressBar progress;

    private View rootView;
    /**
     * Read when a fetch result arrives, not when the fetch starts; it defaults to DATA and the
     * pager adapter sets it right after constructing the fragment.
     */
    private Categories category = Categories.DATA;
    /**
     * Final so the adapter keeps working with the same list instance; every refresh clears and
     * refills it in place and then notifies the adapter.
     */
    private final List<Offer> offers = new ArrayList<>();

    public PlanListFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        setupList();

        // The adapter already exists when the fetch starts, but the success callback still checks
        // it for null before notifying.
        getOffers();

        return rootView;
    }

    private void setupList() {
        adapter = new PlansAdapter(offers, getActivity(), this);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        planList.setLayoutManager(llm);
        planList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_PLAN_LIST;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plan_list;
    }

    @Override
    public BaseFragment.Weights getFragmentWeight() {
        return BaseFragment.Weights.SECOND;
    }

    private void getOffers(){
        Api.services.allBalance(new MyCallback<BaseModel<AllBalance>>(progress){
            @Override
            public void success(BaseModel<AllBalance> baseModel, Response response) {
                super.success(baseModel, response);
                // The result can arrive after the fragment is detached, and addHeaders calls
                // getActivity() for strings, so the list is only changed while the fragment is
                // attached.
                if(isAdded()) {
                    offers.clear();

                    // This local variable shadows the field: results are read into it and copied
                    // into PlanListFragment.this.offers below.
                    List<Offer> offers;
                    // Gifts come from their own list in the response; every other category is
                    // filtered out of the bundles by BasicUtils.getOffersByCategory.
                    if(category != Categories.GIFT) {
                        offers = BasicUtils.getOffersByCategory(baseModel.getData().getBundles(), category);
                    }else{
                        offers = baseModel.getData().getGifts();
                    }

                    for (Offer offer : offers) {
                        // Gift offers are stamped with the GIFT category, and every fetched offer
                        // is marked as not an addon before it is added.
                        if(category == Categories.GIFT){
                            offer.setCategory(Categories.GIFT);
                        }
                        offer.setAddon(false);
                        PlanListFragment.this.offers.add(offer);
                    }

                    addHeaders();

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void addHeaders() {
        // Removes any leftover text row, recognised by a non-null header title, so at most one
        // leading row exists after each refresh.
        Iterator<Offer> iterator = offers.iterator();
        while (iterator.hasNext()){
            Offer offer = iterator.next();
            if(offer.getHeaderTitle() != null){
                iterator.remove();
            }
        }
        String guideToOffers = "";
        // valueOf throws IllegalArgumentException if the upper-cased flavor name is not a Flavors
        // constant; only ZAMBIA appends the guide line.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case ZAMBIA:
                guideToOffers = "\n" + getActivity().getString(R.string.plans_offers_guide);
                break;
        }

        // For DATA, no offers gives [empty text + guide] and three offers give [remember text +
        // guide, o1, o2, o3]. SOCIAL and GIFT get the empty text only when nothing came back, and
        // never the guide.
        if(!category.equals(Categories.SOCIAL) && !category.equals(Categories.GIFT)) {
            if (offers.size() == 0) {
                offers.add(0, new Offer(getActivity().getString(R.string.plans_empty) + guideToOffers));
            } else {
                offers.add(0, new Offer(getActivity().getString(R.string.plans_remember) + guideToOffers));
            }
        }else{
            if (offers.size() == 0) {
                offers.add(0, new Offer(getActivity().getString(R.string.plans_empty)));
            }
        }
    }

    @Subscribe
    public void onEvent(BalanceChangedEvent event){
        getOffers();
    }

    /**
     * Only affects results that arrive after this call, because category is read inside the fetch
     * callback.
     */
    public void setCategory(Categories category) {
        this.category = category;
    }

    @Override
    public void planClick(Offer offer) {
        showOfferFragment(offer);
    }
}
