/*
 * Wires the transfer screen's views into TransferToContactFragment and back out again. bind looks
 * up each view by id in the inflated layout, casts it to the field's declared type and stores it
 * in the fragment. It also attaches a debounced click listener to the send button that calls
 * onTransferClick. unbind then clears every field that bind set.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lt.selsalix.vodafonezambia.R;

/**
 * The type parameter lets the binder fill fields on the fragment or on any subclass of it.
 */
public class TransferToContactFragment$$ViewBinder<T extends lt.selsalix.vodafonezambia.fragments.TransferToContactFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the layout, so a layout without any of these
   * views fails here instead of leaving a field null. The description string appears in that
   * error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_contact_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.item_contact_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.item_contact_name, "field 'name'");
    target.name = finder.castView(view, R.id.item_contact_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.item_contact_number, "field 'number'");
    target.number = finder.castView(view, R.id.item_contact_number, "field 'number'");
    view = finder.findRequiredView(source, R.id.transfer_topup_amount, "field 'topupAmount'");
    target.topupAmount = finder.castView(view, R.id.transfer_topup_amount, "field 'topupAmount'");
    view = finder.findRequiredView(source, R.id.transfer_data_amount, "field 'dataAmount'");
    target.dataAmount = finder.castView(view, R.id.transfer_data_amount, "field 'dataAmount'");
    view = finder.findRequiredView(source, R.id.transfer_minutes_amount, "field 'minutesAmount'");
    target.minutesAmount = finder.castView(view, R.id.transfer_minutes_amount, "field 'minutesAmount'");
    view = finder.findRequiredView(source, R.id.transfer_sms_amount, "field 'smsAmount'");
    target.smsAmount = finder.castView(view, R.id.transfer_sms_amount, "field 'smsAmount'");
    view = finder.findRequiredView(source, R.id.transfer_topup_label, "field 'topupLabel'");
    target.topupLabel = finder.castView(view, R.id.transfer_topup_label, "field 'topupLabel'");
    view = finder.findRequiredView(source, R.id.transfer_data_label, "field 'dataLabel'");
    target.dataLabel = finder.castView(view, R.id.transfer_data_label, "field 'dataLabel'");
    view = finder.findRequiredView(source, R.id.transfer_minutes_label, "field 'minutesLabel'");
    target.minutesLabel = finder.castView(view, R.id.transfer_minutes_label, "field 'minutesLabel'");
    view = finder.findRequiredView(source, R.id.transfer_sms_label, "field 'smsLabel'");
    target.smsLabel = finder.castView(view, R.id.transfer_sms_label, "field 'smsLabel'");
    view = finder.findRequiredView(source, R.id.transfer_topup_seekbar, "field 'topupSeek'");
    target.topupSeek = finder.castView(view, R.id.transfer_topup_seekbar, "field 'topupSeek'");
    view = finder.findRequiredView(source, R.id.transfer_data_seekbar, "field 'dataSeek'");
    target.dataSeek = finder.castView(view, R.id.transfer_data_seekbar, "field 'dataSeek'");
    view = finder.findRequiredView(source, R.id.transfer_minutes_seekbar, "field 'minutesSeek'");
    target.minutesSeek = finder.castView(view, R.id.transfer_minutes_seekbar, "field 'minutesSeek'");
    view = finder.findRequiredView(source, R.id.transfer_sms_seekbar, "field 'smsSeek'");
    target.smsSeek = finder.castView(view, R.id.transfer_sms_seekbar, "field 'smsSeek'");
    // The four containers are declared as plain View, so they are stored directly with no cast.
    view = finder.findRequiredView(source, R.id.transfer_credit_container, "field 'creditContainer'");
    target.creditContainer = view;
    view = finder.findRequiredView(source, R.id.transfer_data_container, "field 'dataContainer'");
    target.dataContainer = view;
    view = finder.findRequiredView(source, R.id.transfer_sms_container, "field 'smsContainer'");
    target.smsContainer = view;
    view = finder.findRequiredView(source, R.id.transfer_minutes_container, "field 'minutesContainer'");
    target.minutesContainer = view;
    // The send button is looked up once and used twice, both for the field and for the click
    // handler.
    view = finder.findRequiredView(source, R.id.transfer_send, "field 'send' and method 'onTransferClick'");
    target.send = finder.castView(view, R.id.transfer_send, "field 'send'");
    // DebouncingOnClickListener swallows a click that arrives while an earlier click is still
    // being handled, so a quick double tap gives one onTransferClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTransferClick();
      }
    });
  }

  /**
   * Clears the same twenty fields bind set, so the fragment holds no views once its view is gone.
   * The click listener stays on the button itself.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.name = null;
    target.number = null;
    target.topupAmount = null;
    target.dataAmount = null;
    target.minutesAmount = null;
    target.smsAmount = null;
    target.topupLabel = null;
    target.dataLabel = null;
    target.minutesLabel = null;
    target.smsLabel = null;
    target.topupSeek = null;
    target.dataSeek = null;
    target.minutesSeek = null;
    target.smsSeek = null;
    target.creditContainer = null;
    target.dataContainer = null;
    target.smsContainer = null;
    target.minutesContainer = null;
    target.send = null;
  }
}
