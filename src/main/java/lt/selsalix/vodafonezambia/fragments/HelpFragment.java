/*
 * Shows a help panel with a FAQ list loaded from the server and actions to dial support, open a
 * messenger link, or show a chat page in an embedded web view. The panel slides up after each
 * resume. While chat is open, each BackPressEvent steps back through the web view's history and
 * then shrinks it away. When the fragment finishes, the web view scales out, the container slides
 * down, and a FragmentFinishedEvent is posted.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import lt.selsalix.vodafonezambia.BaseEventFragment;
import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.adapters.FAQAdapter;
import lt.selsalix.vodafonezambia.event.BackPressEvent;
import lt.selsalix.vodafonezambia.event.FragmentFinishedEvent;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.FAQ;
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.client.Response;

public class HelpFragment extends BaseEventFragment {
    /**
     * Shared with faqAdapter. The request callback refills this same list, so the adapter shows
     * the new items without being replaced.
     */
    final List<FAQ> faqs = new ArrayList<>();
    FAQAdapter faqAdapter;
    @Bind(R.id.help_list)
    protected RecyclerView list;
    @Bind(R.id.help_container)
    protected View container;
    @Bind(R.id.help_webview)
    protected WebView webView;
    private View rootView;

    public HelpFragment() {
        isRootThirdFragment = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        setupFAQList();
        // The messenger entry and its divider are shown only when the configured URL is non-empty.
        if(getString(R.string.config_help_messengerUrl).isEmpty()){
            rootView.findViewById(R.id.help_messenger).setVisibility(View.GONE);
            rootView.findViewById(R.id.divider_messenger).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.help_messenger).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.divider_messenger).setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener removes itself on its first call, so animateUp runs once per resume after
        // the next layout pass, not on every later layout.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                animateUp();
            }
        });
    }

    private void setupFAQList() {
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The request starts before the adapter is created. The callback reads faqAdapter when the
        // reply arrives and skips the update if the fragment is no longer attached.
        Api.services.faqs(new MyCallback<BaseModel<List<FAQ>>>() {
            @Override
            public void success(BaseModel<List<FAQ>> listBaseModel, Response response) {
                if(isAdded()) {
                    faqs.clear();
                    faqs.addAll(listBaseModel.getData());
                    faqAdapter.notifyDataSetChanged();
                }
            }
        });

        faqAdapter = new FAQAdapter(getActivity(), faqs);
        list.setAdapter(faqAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_help;
    }

    @OnClick(R.id.help_exit)
    public void onExitClick() {
        removeFragment();
    }

    @OnClick(R.id.help_call_us)
    public void onCallClick() {
        TrackerUtils.eventHelpCall(getContext());
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        // Uri.parse takes the string as it is, so the resource must hold a full URI.
        callIntent.setData(Uri.parse(getContext().getString(R.string.help_contact_number)));
        startActivity(callIntent);
    }

    @OnClick(R.id.help_messenger)
    public void onMessengerClick(){
        String helpUrl = getString(R.string.config_help_messengerUrl);
        // Same empty-URL check as in onCreateView, so a click does nothing when no messenger URL
        // is configured.
        if(!helpUrl.isEmpty()){
            TrackerUtils.eventHelpMessenger(getContext());
            Intent callIntent = new Intent(Intent.ACTION_VIEW);
            callIntent.setData(Uri.parse(helpUrl));
            startActivity(callIntent);
        }
    }

    @OnClick(R.id.help_chat_us)
    public void onChatClick() {
        TrackerUtils.eventHelpChat(getContext());
        // Stays true until onEvent finds the web view fully scaled down.
        ignoreBackButton = true;
        scaleInWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getContext().getString(R.string.help_chat_link));
        // Setting a WebViewClient keeps pages opened from the chat inside this web view instead of
        // handing links to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    void scaleInWebView() {
        webView.setVisibility(View.VISIBLE);
        webView.setScaleX(0f);
        webView.setScaleY(0f);
        webView.animate().scaleX(1f).scaleY(1f).start();
    }

    /**
     * The runnable runs when the shrink animation ends, so callers can hide the view or start the
     * next animation only after it.
     */
    void scaleOutWebView(Runnable runnable) {
        webView.animate().scaleX(0f).scaleY(0f).withEndAction(runnable).start();
    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_HELP;
    }

    @Override
    public Weights getFragmentWeight() {
        // Maps the build flavor name to a Flavors constant. For example, "ghana" gives GHANA and
        // the SECOND weight, while any other constant gives THIRD. valueOf throws for a flavor
        // name with no matching constant.
        return Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase()).equals(Flavors.GHANA) ? Weights.SECOND : Weights.THIRD;
    }

    @Override
    public void onFragmentFinish(final BaseFragment newFragment) {
        scaleOutWebView(new Runnable() {
            @Override
            public void run() {
                animateDown(newFragment);
            }
        });
    }

    @Subscribe
    public void onEvent(BackPressEvent event) {
        // A scale above 0 means the chat view is open or still animating. Each back press steps
        // back one page; with no history left, the view shrinks and is then hidden.
        if (webView.getScaleX() > 0f) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                scaleOutWebView(new Runnable() {
                    @Override
                    public void run() {
                        webView.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // Once the chat view is fully scaled down, the next back press clears the flag that
            // onChatClick set.
            ignoreBackButton = false;
        }
    }

    private void animateUp() {
        CustomAnimationUtils.animateUp(getActivity(), container, 0);
    }

    private void animateDown(final BaseFragment newFragment) {
        // If the fragment is detached, nothing is animated and FragmentFinishedEvent is never
        // posted.
        if(isAdded()) {
            CustomAnimationUtils.animateDown(getActivity(), container, 0, new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new FragmentFinishedEvent(newFragment));
                }
            });
        }
    }
}
