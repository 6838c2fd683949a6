/*
 * Builds its view entirely through ShayariFragment.showTabs, passing the two child fragments and
 * the two tab title string resources, listed in matching order.
 */
package ralraro.sad30secstatus.statussong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The Status tab: Hindi and English text statuses under a tab strip.
 */
public class StatusFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ShayariFragment.showTabs(this, inflater, container,
                new Fragment[]{new HindiStatusFragment(), new EnglishStatusListFragment()},
                R.string.hindistatus, R.string.englishstatus);
    }
}
