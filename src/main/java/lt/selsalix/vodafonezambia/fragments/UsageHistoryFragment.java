/*
 * Shows the usage history of one category. It asks the server for entries of a type derived from
 * the category, sorts them, inserts a date header before each new day and appends a download row.
 * The list then goes to a RecyclerView, or an empty message is shown when nothing comes back. A
 * DownloadUsageHistoryEvent from the event bus requests a report built from the filter buttons'
 * tags. Once storage permission is granted, the response body is written into the public Downloads
 * folder and offered to a viewer. The category must be set through setCategory before the view is
 * created.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.Bind;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import lt.selsalix.vodafonezambia.BaseEventFragment;
import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.VodafoneApp;
import lt.selsalix.vodafonezambia.adapters.UsageAdapter;
import lt.selsalix.vodafonezambia.event.DownloadUsageHistoryEvent;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.Categories;
import lt.selsalix.vodafonezambia.models.DownloadUsageHistoryRequestBody;
import lt.selsalix.vodafonezambia.models.Usage;
import lt.selsalix.vodafonezambia.models.UsegeHistoryFormat;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.views.ColoredProgressBar;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import org.greenrobot.eventbus.Subscribe;

import retrofit.client.Header;
import retrofit.client.Response;

/**
 * Fragment for showing user usage history.
 */
public class UsageHistoryFragment extends BaseEventFragment {

    //UI
    @Bind(R.id.usage_history_recycler)
    protected RecyclerView historyList;
    @Bind(R.id.usage_history_title)
    protected TextView title;
    @Bind(R.id.usage_history_empty)
    protected TextView empty;
    @Bind(R.id.progress_bar)
    protected ColoredProgressBar progress;
    @Bind(R.id.usage_history_filter)
    protected View filtersContainer;
    @Bind(R.id.usage_history_filter_rows)
    protected Button filterRows;
    @Bind(R.id.usage_history_filter_date_from)
    protected Button filterDateFrom;
    @Bind(R.id.usage_history_filter_date_to)
    protected Button filterDateTo;

    /**
     * Built over the usages list itself, so changes to that list appear only after
     * notifyDataSetChanged.
     */
    UsageAdapter adapter;
    //data list
    final List<Usage> usages = new ArrayList<>();
    /**
     * Picks the title, the request type and the adapter's mode.
     */
    Categories category;
    private View rootView = null;


    {
        // The field has no initializer, so it is still null here and always starts as DATA.
        // setCategory replaces it later.
        if (category == null) category = Categories.DATA;
        // The flavor name never resolves to GHANA, so the slide replacement animations are
        // always set.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                break;
            default:
                replacementAnimations = new int[]{R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right};
                break;

        }

    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_USAGE_HISTORY;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                // In the GHANA flavor, the back button found in the root view removes this
                // fragment.
                rootView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment();
                    }
                });
                break;
        }

        // Every branch ends by calling setupList, getHistory and setupFilter in that order.
        // setupList must come first because the response handler notifies the adapter it creates.
        // For example, VOICESMS sets the voice-and-SMS title and then loads VOICE history.
        switch (category) {
            case VOICE:
                title.setText(getString(R.string.usage_history_voice_title));
                break;
            case VOICESMS:
                title.setText(getString(R.string.usage_history_voiceSms));
                break;
            // DATA returns early in both flavors after the same three calls, so only its title
            // differs from the shared path.
            case DATA:
                switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
                    case GHANA:
                        title.setText(getString(R.string.menu_usage_history));
                        setupList();
                        getHistory();
                        setupFilter();
                        return rootView;
                    default:
                        title.setText(getString(R.string.usage_history_data_title));
                        break;
                }
                setupList();
                getHistory();
                setupFilter();
                return rootView;
            case SMS:
                title.setText(getString(R.string.usage_history_sms_title));
                break;
            default:
                break;
        }
        setupList();
        getHistory();
        setupFilter();

        return rootView;
    }

    private void setupFilter() {
        filtersContainer.setVisibility(View.GONE);
    }

    /**
     * Offers four row counts. The chosen title becomes both the button text and its tag, and
     * onEvent later parses that tag, so "50" becomes 50L. getHistory runs again, though its
     * request sends only the type.
     */
    private void showRowsPopup() {
        final PopupMenu popup = new PopupMenu(getContext(), filterRows);
        popup.getMenu().add("10");
        popup.getMenu().add("20");
        popup.getMenu().add("50");
        popup.getMenu().add("100");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                filterRows.setText(item.getTitle());
                filterRows.setTag(item.getTitle());
                getHistory();
                return false;
            }
        });

        popup.show();
    }

    /**
     * The dialog opens on the date stored in the view's tag, or on today when the tag is not a
     * Long.
     */
    private void showDatePicker(final TextView clickedView) {
        long dateSuggestionTimestamp;
        if (clickedView.getTag() != null && clickedView.getTag() instanceof Long) {
            dateSuggestionTimestamp = (long) clickedView.getTag();
        } else {
            dateSuggestionTimestamp = System.currentTimeMillis();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateSuggestionTimestamp);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // A fresh Calendar keeps the current time of day, so the stored value is the
                // picked date at the present clock time, not midnight. monthOfYear uses the same
                // zero-based months as Calendar.MONTH, so March arrives as 2 and needs no shift.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The long is boxed to Long, which is the type onEvent checks for in the date
                // tags.
                clickedView.setTag(cal.getTime().getTime());
                String format = VodafoneApp.getInstance().getDateFormat().format(cal.getTime());
                clickedView.setText(format);

                getHistory();
            }
        };

        DatePickerDialog dpd = new DatePickerDialog(getContext(), callback, year, month, day);
        dpd.show();
    }

    /**
     * Maps the category to the server type: VOICE and VOICESMS both ask for VOICE, DATA asks for
     * DATA, and anything else asks for SMS. The list is shown and the empty text hidden before the
     * call, and the result is handled in the callback.
     */
    private void getHistory() {
        String type;
        switch (category) {
            case VOICE:
                type = "VOICE";
                break;
            case VOICESMS:
                type = "VOICE";
                break;
            case DATA:
                type = "DATA";
                break;
            default:
                type = "SMS";
                break;
        }
        //Call to server to get data
        historyList.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        Api.services.usageHistory(type, new MyCallback<BaseModel<List<Usage>>>(progress) {
            @Override
            public void success(BaseModel<List<Usage>> listBaseModel, Response response) {
                // The parent callback, built with the progress bar, runs before the list is
                // updated.
                super.success(listBaseModel, response);
                handleUsageHistoryResponse(listBaseModel, response);
            }
        });
    }

    /**
     * On null or empty data, the empty text replaces the list and the old usages are left
     * untouched. Otherwise the list is replaced, sorted, given day headers and a trailing download
     * row, in that order, and then the adapter is notified.
     */
    private void handleUsageHistoryResponse(BaseModel<List<Usage>> listBaseModel, Response response) {
        if (listBaseModel.getData() == null || listBaseModel.getData().size() <= 0) {
            //show empty
            historyList.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);

        } else {
            historyList.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            //show list
            usages.clear();
            if (listBaseModel.getData() != null) usages.addAll(listBaseModel.getData());
            // Headers compare neighbours, so entries of one day must be adjacent after this sort,
            // which uses Usage's own ordering.
            Collections.sort(usages);
            addHeaders();
            // Added after the headers, so the download row with timestamp 0 is never compared as a
            // new day.
            addDownload();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds headers of date needed
     */
    private void addHeaders() {
        // A header with the first entry's timestamp opens the list. Inserting at i pushes the
        // current entry to i + 1, where it is compared with its own header's equal timestamp, so
        // each day gets one header. Example: a and b on day 10 and c on day 11 give H10, a, b,
        // H11, c.
        if (usages.size() > 0) usages.add(0, new Usage(usages.get(0).getTimestamp()));
        for (int i = 1; i < usages.size(); i++) {
            if (!usages.get(i).isHeader() && !usages.get(i).isHeader()) {
                Calendar calCurrent = Calendar.getInstance();
                calCurrent.setTimeInMillis(usages.get(i).getTimestamp());
                Calendar calPrevious = Calendar.getInstance();
                calPrevious.setTimeInMillis(usages.get(i - 1).getTimestamp());
                if (calCurrent.get(Calendar.DAY_OF_YEAR) != calPrevious.get(Calendar.DAY_OF_YEAR)) {
                    //new date
                    usages.add(i, new Usage(usages.get(i).getTimestamp()));
                }
            }
        }
    }

    /**
     * Adds a download item at the end of the list
     */
    private void addDownload() {

        if (usages.size() > 0) {
            Usage downloadUsage = new Usage(0L);
            downloadUsage.setDownload(true);
            downloadUsage.setHeader(false);
            usages.add(downloadUsage);
        }

    }

    /**
     * Builds the report request from the filter tags. A date tag counts only if it is a Long of
     * milliseconds, and the rows tag only if it is a numeric String. Otherwise the value stays
     * null and is passed as null.
     */
    @Subscribe
    public void onEvent(final DownloadUsageHistoryEvent event) {

        Long startDate = null;
        Long endDate = null;

        if (filterDateFrom.getTag() != null && filterDateFrom.getTag() instanceof Long) {
            startDate = (Long) filterDateFrom.getTag();
        }
        if (filterDateTo.getTag() != null && filterDateTo.getTag() instanceof Long) {
            endDate = (Long) filterDateTo.getTag();
        }

        Long amount = null;
        if (filterRows.getTag() != null && filterRows.getTag() instanceof String) {
            try {
                amount = Long.parseLong((String) filterRows.getTag());
            } catch (NumberFormatException e) {
                // not a number, amount stays null
            }
        }
        String type;
        // Unlike getHistory, this switch has no VOICESMS case, so VOICESMS falls to the default
        // and is requested as SMS.
        switch (category) {
            case VOICE:
                type = "VOICE";
                break;
            case DATA:
                type = "DATA";
                break;
            default:
                type = "SMS";
                break;
        }
        // The constructor takes amount, end date, format, start date and type in that order, so
        // the two dates must not be swapped.
        DownloadUsageHistoryRequestBody body = new DownloadUsageHistoryRequestBody(amount, endDate, event.getDownloadFormat(), startDate, type);
        Api.services.downloadUsageHistory(body, new MyCallback<Response>(progress) {
            @Override
            public void success(Response responseBody, Response response) {
                super.success(responseBody, response);
                // Saving asks the screen's activity for storage; it is gone once the screen was left.
                if (!isAdded()) {
                    return;
                }
                // The format is passed on so that a file name can be made when the response
                // carries none.
                writeResponseBodyToDisk(response, event.getDownloadFormat());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Layout resource of this fragment.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_usage_history;
    }

    @Override
    public Weights getFragmentWeight() {
        // GHANA gives SECOND and any other flavor gives THIRD. An unknown flavor name makes
        // valueOf throw.
        return Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase()).equals(Flavors.GHANA) ? Weights.SECOND : Weights.THIRD;
    }

    private void setupList() {
        // The adapter gets the category once here, so a later setCategory does not reach it.
        adapter = new UsageAdapter(usages, getContext(), category);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        historyList.setLayoutManager(llm);
        historyList.setAdapter(adapter);
    }

    /**
     * Writes the response body to Downloads under filename, then opens it. IOExceptions are
     * printed and not rethrown, and onFileDownloaded runs only after the whole body has been
     * copied and flushed.
     */
    private void saveFile(Response body, String filename) {
        try {
            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(downloadsDir + File.separator + filename);
            // Rejects names whose canonical path leaves Downloads, such as "../x". Adding the
            // separator stops a sibling folder whose name only begins with the same text from
            // passing.
            if (!file.getCanonicalPath().startsWith(downloadsDir.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + filename);
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                inputStream = body.getBody().in();
                outputStream = new FileOutputStream(file);

                // Copies in 4096-byte chunks. read returns -1 at the end of the stream and may
                // fill less than the buffer, so only the bytes read are written.
                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();
                onFileDownloaded(file);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any name containing ".xls" is opened with the Excel MIME type. Other files pass only the
     * file URI, which leaves the type to be worked out from it.
     */
    private void onFileDownloaded(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (file.getName().contains(".xls")) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
        } else {
            intent.setData(Uri.fromFile(file));
        }

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // setData clears the type set earlier, so the retry lets any viewer match the file
            // URI. With no viewer at all, the file stays in Downloads unopened.
            intent.setData(Uri.fromFile(file));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException noViewer) {
                noViewer.printStackTrace();
            }
        }
    }

    private void writeResponseBodyToDisk(final Response response, final UsegeHistoryFormat format) {
        // Asks for WRITE_EXTERNAL_STORAGE through RxPermissions. Nothing is saved when the
        // permission is refused, and errors from the request are ignored.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            List<Header> headers = response.getHeaders();
                            String filename = null;

                            // The first header named X-Filename, in any letter case, gives the
                            // name.
                            for (Header h : headers) {
                                if (h.getName().equalsIgnoreCase("X-Filename")) {
                                    filename = h.getValue();
                                    break;
                                }
                            }

                            // try generate name
                            if (filename == null) {
                                // Formats other than PDF and XLS leave the name null, and
                                // saveFile's string concatenation then names the file "null".
                                switch (format) {
                                    case PDF:
                                        filename = "report.pdf";
                                        break;
                                    case XLS:
                                        filename = "report.xls";
                                        break;
                                }
                            }

                            saveFile(response, filename);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Must be called before onCreateView, because the title, the request type and the adapter all
     * read the category there.
     */
    public void setCategory(Categories category) {
        this.category = category;
    }
}
