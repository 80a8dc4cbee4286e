/*
 * Opens the tutorial in menu mode by setting mIsMenu to true before the parent's onCreateView
 * runs, so the parent builds its view with that flag already set.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MenuTutorialMainFragment extends TutorialMainFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mIsMenu = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
