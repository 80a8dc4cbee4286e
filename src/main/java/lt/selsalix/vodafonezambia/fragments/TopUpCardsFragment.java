/*
 * Lists the user's saved cards. The user can pick one, add a new one, or delete one after
 * confirming. Cards are fetched into the shared cards list, which the adapter wraps; each fetch
 * clears and refills it. Tapping a card posts a CardSelectedEvent with its id and topupAmount. A
 * DeleteCardEvent opens a confirmation dialog, and a confirmed delete calls the backend and then
 * refetches.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import lt.selsalix.vodafonezambia.BaseEventFragment;
import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.adapters.CardAdapter;
import lt.selsalix.vodafonezambia.event.CardSelectedEvent;
import lt.selsalix.vodafonezambia.event.DeleteCardEvent;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.CreditCard;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TopUpCardsFragment extends BaseEventFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The adapter wraps this same list instance, so refills show up after notifyDataSetChanged
     * with no new adapter; final keeps that reference fixed.
     */
    private final List<CreditCard> cards = new ArrayList<>();
    @Bind(R.id.topup_card_list)
    protected ListView cardList;
    @Bind(R.id.refreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    private CardAdapter adapter;
    /**
     * Stays 0 unless setTopupAmount is called; it is sent unchanged in every CardSelectedEvent.
     */
    private float topupAmount;
    private View rootView;

    public TopUpCardsFragment() {
        replacementAnimations = new int[]{R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right};
    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_TOPUP_CARDS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                rootView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment();
                    }
                });
                rootView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment();
                    }
                });
                break;
            default:
                break;
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        cardList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only when the list is at its very top: the first item
                // is visible and its top edge is not above the list. For example, if row 0 is
                // partly scrolled off with top -20, refresh is disabled. An empty list counts as
                // top 0.
                int topPadding = (cardList == null || cardList.getChildCount() == 0) ? 0 : cardList.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topPadding >= 0);
            }
        });
        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topup_card;
    }

    @Override
    public Weights getFragmentWeight() {
        return Weights.THIRD;
    }

    @Override
    public void onResume() {
        // Refetches on every resume, so coming back to this screen reloads the list.
        super.onResume();
        bindView();
    }

    /**
     * The request starts before the adapter is assigned. The success callback, which calls
     * adapter.notifyDataSetChanged, runs later on the main thread, after this method has finished.
     */
    private void bindView() {
        getMyCreditCards();
        adapter = new CardAdapter(getActivity(), cards);
        cardList.setAdapter(adapter);
        cardList.setOnItemClickListener(this);
    }

    @OnClick(R.id.topup_card_add)
    public void onAddClick() {
        BaseFragment fragment = new TopUpAddCardFragment();
        changeFragment(fragment);
    }

    private void getMyCreditCards() {
        // Shows the refresh spinner. Success replaces the whole list, and failure only stops the
        // spinner, so the old cards stay.
        swipeRefreshLayout.setRefreshing(true);
        Api.services.cards(new MyCallback<BaseModel<List<CreditCard>>>() {
            @Override
            public void success(BaseModel<List<CreditCard>> creditCardBase, Response response) {
                swipeRefreshLayout.setRefreshing(false);
                cards.clear();
                cards.addAll(creditCardBase.getData());
                adapter.notifyDataSetChanged();

            }

            @Override
            public void failure(RetrofitError error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the chosen card's id and topupAmount over the default EventBus; subscribers such
        // as TopUpCardAmountFragment.onEvent act on it.
        long cardId = cards.get(position).getId();
        EventBus.getDefault().post(new CardSelectedEvent(cardId, topupAmount));
    }

    @Subscribe
    public void onEvent(final DeleteCardEvent event) {
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_card_confirm);
        TextView dialogTitle = dialog.findViewById(R.id.dialog_card_title);
        dialogTitle.setVisibility(View.GONE);
        TextView dialogText = dialog.findViewById(R.id.dialog_card_text);
        dialogText.setText(getString(R.string.topup_card_remove));
        Button cancelButton = dialog.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button confirmButton = dialog.findViewById(R.id.dialog_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (event != null) {
                    // Deletes by the event's id with an empty second argument. On success the
                    // cards are reloaded only while the fragment still has a context, because the
                    // reply can arrive after the screen has been left.
                    Api.services.deleteCard(event.getId(), "", new MyCallback<BaseModel>() {
                        @Override
                        public void success(BaseModel baseModel, Response response) {
                            super.success(baseModel, response);
                            if (getContext() != null)
                                getMyCreditCards();
                        }
                    });
                }
            }
        });

        dialog.show();
    }

    @Override
    public void onRefresh() {
        getMyCreditCards();
    }

    /**
     * Must be called before a card is tapped for the posted event to carry the amount.
     */
    public void setTopupAmount(float topupAmount) {
        this.topupAmount = topupAmount;
    }
}
