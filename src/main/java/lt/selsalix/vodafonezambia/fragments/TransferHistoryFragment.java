/*
 * Shows the user's transfer history as a vertical list and reloads it from the web service. The
 * view is built first, then the list and adapter are created, then the first request is sent. Each
 * later time the fragment becomes visible to the user, the data is fetched again. The transfers
 * list is the state shared by the request callback and the adapter. Each successful response
 * replaces the list's contents, sorts them, and then tells the adapter to redraw.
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
import java.util.Collections;
import java.util.List;

import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.adapters.TransferHistoryAdapter;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.Transfer;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.views.ColoredProgressBar;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import retrofit.client.Response;

public class TransferHistoryFragment extends BaseFragment {

    @Bind(R.id.transfer_history_recycler)
    protected RecyclerView historyList;

    TransferHistoryAdapter adapter;

    @Bind(R.id.progress_bar)
    protected ColoredProgressBar progress;

    private List<Transfer> transfers;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        // setupList must come before getHistory because the request callback fills transfers and
        // notifies adapter, and both are created there.
        setupList();
        getHistory();
        return v;
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The getView() check skips visibility changes that arrive before onCreateView has run,
        // when transfers and adapter do not exist yet.
        if (isVisibleToUser && getView() != null) {
            getHistory();
        }
    }

    private void getHistory() {
        Api.services.transferHistory(new MyCallback<BaseModel<List<Transfer>>>(progress) {

            @Override
            public void success(BaseModel<List<Transfer>> listBaseModel, Response response) {
                super.success(listBaseModel, response);
                // If the response has no data, the list keeps its previous entries instead of
                // being emptied.
                if (listBaseModel.getData() != null) {
                    // The list handed to the adapter is changed in place and never replaced, so
                    // the adapter keeps the same list object.
                    transfers.clear();
                    transfers.addAll(listBaseModel.getData());
                    // The list is sorted by the Transfer type's own ordering before the adapter is
                    // told to redraw.
                    Collections.sort(transfers);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_TRANSFER_HISTORY;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_history;
    }

    @Override
    public Weights getFragmentWeight() {
        return Weights.SECOND;
    }

    private void setupList() {
        transfers = new ArrayList<>();
        adapter = new TransferHistoryAdapter(transfers, getContext());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        historyList.setLayoutManager(llm);
        historyList.setAdapter(adapter);
    }
}
