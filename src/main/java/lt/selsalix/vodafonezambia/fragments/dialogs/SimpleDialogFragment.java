package lt.selsalix.vodafonezambia.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import lt.selsalix.vodafonezambia.R;

/**
 * A message with an OK button. The message is the tag the dialog is shown with, e.g.
 * show(fragmentManager, getString(R.string.some_message)).
 */
public class SimpleDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getTag())
                .setPositiveButton(R.string.general_ok, null)
                .create();
    }
}
