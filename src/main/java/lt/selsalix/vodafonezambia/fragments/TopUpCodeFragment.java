/*
 * Lets the user type a top-up code and, on confirm, passes it to a new SuccessFragment shown
 * through changeFragment. Confirm clicks reach onCodeClick through the view binder. onCreateView
 * also hands the edit field and the button to BasicUtils.buttonClickOnDone. Only for the GHANA
 * flavor, the layout's back and close buttons are both wired to removeFragment.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.utils.ValidationUtils;
import lt.selsalix.vodafonezambia.views.LoadingButton;

public class TopUpCodeFragment extends BaseFragment {

    @Bind(R.id.topup_code_edit)
    protected EditText codeEdit;

    @Bind(R.id.topup_code_confirm)
    protected LoadingButton codeConfirm;

    private View rootView;

    @OnClick(R.id.topup_code_confirm)
    public void onCodeClick() {
        // Returns without changing screens when ValidationUtils.checkNotEmpty reports false, so
        // only input it accepts is passed on.
        if (!ValidationUtils.checkNotEmpty(getActivity(), codeEdit)) return;
        SuccessFragment f = new SuccessFragment();
        // The text is copied into a String at this point, so later edits to the field do not reach
        // the SuccessFragment.
        f.setCode(codeEdit.getText().toString());
        changeFragment(f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        BasicUtils.buttonClickOnDone(codeEdit,codeConfirm);
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                // These two IDs are looked up only for GHANA, so layouts for other flavors do not
                // need to contain them.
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
        return rootView;
    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_TOPUP_CODE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topup_code;
    }

    @Override
    public BaseFragment.Weights getFragmentWeight() {
        return BaseFragment.Weights.THIRD;
    }

    public TopUpCodeFragment() {
        // Runs at construction, so the inherited replacementAnimations field holds these four
        // slide animation IDs, in the order shown, before the fragment is ever added.
        replacementAnimations = new int[]{R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right};
    }
}
