/*
 * Connects a HomeFragment to its layout. bind looks up each view the fragment needs by resource id
 * through ButterKnife's Finder and stores it in the matching target field, cast to that field's
 * type. It also attaches click handlers that forward to the fragment's methods and builds the two
 * view lists. Every lookup is required, so a layout missing any listed id makes bind fail with the
 * quoted field or method description instead of leaving a field null. bind must run before the
 * fragment touches these fields, and unbind sets every field it filled back to null.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hookedonplay.decoviewlib.DecoView;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.views.ColoredProgressBar;

/**
 * The type bound lets one binder serve HomeFragment or any subclass, since it only touches fields
 * and methods those inherit.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, and target is the fragment that receives them.
   * The single local view is reused for every lookup, so each field or listener has to be set
   * before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The support container is kept as a plain View with no cast, and its click goes to
    // OnSupportClick. DebouncingOnClickListener filters out rapid repeat taps.
    view = finder.findRequiredView(source, R.id.home_support_container, "field 'support' and method 'OnSupportClick'");
    target.support = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnSupportClick();
      }
    });
    view = finder.findRequiredView(source, R.id.version_code, "field 'version'");
    target.version = finder.<TextView>castView(view, R.id.version_code, "field 'version'");
    view = finder.findRequiredView(source, R.id.welcome_panel, "field 'welcomePanel'");
    target.welcomePanel = finder.<RelativeLayout>castView(view, R.id.welcome_panel, "field 'welcomePanel'");
    // The top panel is both a stored field and the history button: tapping it calls
    // OnHistoryClick.
    view = finder.findRequiredView(source, R.id.top_panel, "field 'topPanel' and method 'OnHistoryClick'");
    target.topPanel = finder.<RelativeLayout>castView(view, R.id.top_panel, "field 'topPanel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnHistoryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.payment_history_current_balance, "field 'moneyBalanceText'");
    target.moneyBalanceText = finder.<TextView>castView(view, R.id.payment_history_current_balance, "field 'moneyBalanceText'");
    view = finder.findRequiredView(source, R.id.welcome_texts, "field 'welcomeTexts'");
    target.welcomeTexts = finder.<LinearLayout>castView(view, R.id.welcome_texts, "field 'welcomeTexts'");
    view = finder.findRequiredView(source, R.id.panel_home_welcome_subtitle, "field 'welcomeSubtitle'");
    target.welcomeSubtitle = finder.<TextView>castView(view, R.id.panel_home_welcome_subtitle, "field 'welcomeSubtitle'");
    view = finder.findRequiredView(source, R.id.panel_home_welcome_title, "field 'welcomeTitle'");
    target.welcomeTitle = finder.<TextView>castView(view, R.id.panel_home_welcome_title, "field 'welcomeTitle'");
    view = finder.findRequiredView(source, R.id.home_validity, "field 'validity'");
    target.validity = finder.<TextView>castView(view, R.id.home_validity, "field 'validity'");
    // The refresh text here and the refresh icon below both forward to OnValidityClick, so tapping
    // either starts the same balance refresh.
    view = finder.findRequiredView(source, R.id.home_validity_refresh, "field 'validityRefresh' and method 'OnValidityClick'");
    target.validityRefresh = finder.<TextView>castView(view, R.id.home_validity_refresh, "field 'validityRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnValidityClick();
      }
    });
    view = finder.findRequiredView(source, R.id.home_refresh_icon, "field 'refreshIcon' and method 'OnValidityClick'");
    target.refreshIcon = finder.<ImageView>castView(view, R.id.home_refresh_icon, "field 'refreshIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnValidityClick();
      }
    });
    view = finder.findRequiredView(source, R.id.home_validity_container, "field 'validityContainer'");
    target.validityContainer = view;
    view = finder.findRequiredView(source, R.id.data_left, "field 'dataLeft'");
    target.dataLeft = finder.<TextView>castView(view, R.id.data_left, "field 'dataLeft'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress'");
    target.progress = finder.<ColoredProgressBar>castView(view, R.id.progress_bar, "field 'progress'");
    // circle_data_view is kept as an untyped View. The fragment uses it only as the centre point
    // for rotation pivots on one flavor.
    view = finder.findRequiredView(source, R.id.circle_data_view, "field 'dataCircleView'");
    target.dataCircleView = view;
    // The arc view gets a click handler too, and it forwards to onClickMainCircle.
    view = finder.findRequiredView(source, R.id.circle_data, "field 'dataCircle' and method 'onClickMainCircle'");
    target.dataCircle = finder.<DecoView>castView(view, R.id.circle_data, "field 'dataCircle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMainCircle();
      }
    });
    view = finder.findRequiredView(source, R.id.some_container, "field 'contentContainer'");
    target.contentContainer = view;
    // Each of these twelve toggle bubbles is bound to its own field here and bound again below
    // into toggleButtons. Both lookups use the same ids on the same source, so the fields and the
    // list refer to the same view objects.
    view = finder.findRequiredView(source, R.id.button_data, "field 'dataButton'");
    target.dataButton = finder.<ViewGroup>castView(view, R.id.button_data, "field 'dataButton'");
    view = finder.findRequiredView(source, R.id.button_minute, "field 'minuteButton'");
    target.minuteButton = finder.<ViewGroup>castView(view, R.id.button_minute, "field 'minuteButton'");
    view = finder.findRequiredView(source, R.id.button_sms, "field 'smsButton'");
    target.smsButton = finder.<ViewGroup>castView(view, R.id.button_sms, "field 'smsButton'");
    view = finder.findRequiredView(source, R.id.button_bonus, "field 'bonusButton'");
    target.bonusButton = finder.<ViewGroup>castView(view, R.id.button_bonus, "field 'bonusButton'");
    view = finder.findRequiredView(source, R.id.button_night_bonus, "field 'nightBonusButton'");
    target.nightBonusButton = finder.<ViewGroup>castView(view, R.id.button_night_bonus, "field 'nightBonusButton'");
    view = finder.findRequiredView(source, R.id.button_wifi_bonus, "field 'wifiBonusButton'");
    target.wifiBonusButton = finder.<ViewGroup>castView(view, R.id.button_wifi_bonus, "field 'wifiBonusButton'");
    view = finder.findRequiredView(source, R.id.button_social_data, "field 'socialDataButton'");
    target.socialDataButton = finder.<ViewGroup>castView(view, R.id.button_social_data, "field 'socialDataButton'");
    view = finder.findRequiredView(source, R.id.button_youtube_data, "field 'youtubeDataButton'");
    target.youtubeDataButton = finder.<ViewGroup>castView(view, R.id.button_youtube_data, "field 'youtubeDataButton'");
    view = finder.findRequiredView(source, R.id.button_new_data, "field 'newDataButton'");
    target.newDataButton = finder.<ViewGroup>castView(view, R.id.button_new_data, "field 'newDataButton'");
    view = finder.findRequiredView(source, R.id.button_free_data, "field 'freeDataButton'");
    target.freeDataButton = finder.<ViewGroup>castView(view, R.id.button_free_data, "field 'freeDataButton'");
    view = finder.findRequiredView(source, R.id.button_staff_data, "field 'staffDataButton'");
    target.staffDataButton = finder.<ViewGroup>castView(view, R.id.button_staff_data, "field 'staffDataButton'");
    view = finder.findRequiredView(source, R.id.button_daily_data, "field 'dailyDataButton'");
    target.dailyDataButton = finder.<ViewGroup>castView(view, R.id.button_daily_data, "field 'dailyDataButton'");
    // The expand icon is the only view whose click opens or closes the offer slots, through
    // OnMoreClick.
    view = finder.findRequiredView(source, R.id.home_offer_expand, "field 'offerExpand' and method 'OnMoreClick'");
    target.offerExpand = finder.<ImageView>castView(view, R.id.home_offer_expand, "field 'offerExpand'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnMoreClick();
      }
    });
    view = finder.findRequiredView(source, R.id.offer_expand_bg, "field 'offerExpandBg'");
    target.offerExpandBg = finder.<ImageView>castView(view, R.id.offer_expand_bg, "field 'offerExpandBg'");
    // The top-up view is stored in no field. Only its click handler is attached, and it forwards
    // to OnTopUpClick.
    view = finder.findRequiredView(source, R.id.payment_history_top_up, "method 'OnTopUpClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnTopUpClick();
      }
    });
    // The four offer slots are collected in this order. The fragment fills them by index 0 to 3,
    // so this order decides which slot gets which offer.
    target.offerButtons = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.home_offer_button_1, "field 'offerButtons'"), 
        finder.<View>findRequiredView(source, R.id.home_offer_button_2, "field 'offerButtons'"), 
        finder.<View>findRequiredView(source, R.id.home_offer_button_3, "field 'offerButtons'"), 
        finder.<View>findRequiredView(source, R.id.home_offer_button_4, "field 'offerButtons'"));
    // The list order puts staff and daily before youtube, new and free, which differs from the
    // single bindings above. The fragment passes the whole list to helpers that mark or look up
    // the selected bubble.
    target.toggleButtons = ButterKnife.Finder.listOf(
        finder.<ViewGroup>findRequiredView(source, R.id.button_data, "field 'toggleButtons'"), 
        finder.<ViewGroup>findRequiredView(source, R.id.button_minute, "field 'toggleButtons'"), 
        finder.<ViewGroup>findRequiredView(source, R.id.button_sms, "field 'toggleButtons'"), 
        finder.<ViewGroup>findRequiredView(source, R.id.button_bonus, "field 'toggleButtons'"), 
        finder.<ViewGroup>findRequiredView(source, R.id.button_night_bonus, "field 'toggleButtons'"), 
        finder.<ViewGroup>findRequiredView(source, R.id.button_wifi_bonus, "field 'toggleButtons'"), 
        finder.<ViewGroup>findRequiredView(source, R.id.button_social_data, "field 'toggleButtons'"), 
        finder.<ViewGroup>findRequiredView(source, R.id.button_staff_data, "field 'toggleButtons'"), 
        finder.<ViewGroup>findRequiredView(source, R.id.button_daily_data, "field 'toggleButtons'"), 
        finder.<ViewGroup>findRequiredView(source, R.id.button_youtube_data, "field 'toggleButtons'"), 
        finder.<ViewGroup>findRequiredView(source, R.id.button_new_data, "field 'toggleButtons'"), 
        finder.<ViewGroup>findRequiredView(source, R.id.button_free_data, "field 'toggleButtons'"));
  }

  /**
   * Clears every field that bind assigned, both lists included, so the fragment no longer holds
   * the views. The click listeners set during bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.support = null;
    target.version = null;
    target.welcomePanel = null;
    target.topPanel = null;
    target.moneyBalanceText = null;
    target.welcomeTexts = null;
    target.welcomeSubtitle = null;
    target.welcomeTitle = null;
    target.validity = null;
    target.validityRefresh = null;
    target.refreshIcon = null;
    target.validityContainer = null;
    target.dataLeft = null;
    target.progress = null;
    target.dataCircleView = null;
    target.dataCircle = null;
    target.contentContainer = null;
    target.dataButton = null;
    target.minuteButton = null;
    target.smsButton = null;
    target.bonusButton = null;
    target.nightBonusButton = null;
    target.wifiBonusButton = null;
    target.socialDataButton = null;
    target.youtubeDataButton = null;
    target.newDataButton = null;
    target.freeDataButton = null;
    target.staffDataButton = null;
    target.dailyDataButton = null;
    target.offerExpand = null;
    target.offerExpandBg = null;
    target.offerButtons = null;
    target.toggleButtons = null;
  }
}
