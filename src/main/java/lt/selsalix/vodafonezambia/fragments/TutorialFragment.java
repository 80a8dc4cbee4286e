package lt.selsalix.vodafonezambia.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import lt.selsalix.vodafonezambia.R;

/**
 * One page of the tutorial pager: a full-size picture.
 */
public class TutorialFragment extends Fragment {
    private static final String ARG_IMAGE_RES_ID = "image_res_id";

    /**
     * The id is kept in the arguments, which survive when the pager re-creates the page.
     */
    public void setImageResId(int imageResId) {
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RES_ID, imageResId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        ImageView image = view.findViewById(R.id.tutorial_image);
        image.setImageResource(getArguments().getInt(ARG_IMAGE_RES_ID));
        return view;
    }
}
