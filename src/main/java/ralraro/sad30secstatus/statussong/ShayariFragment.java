/*
 * Shows three shayari lists as tabbed pages. showTabs is static, so any fragment can place its own
 * child fragments under a tab strip, pairing each page with a title resource by index.
 */
package ralraro.sad30secstatus.statussong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The Shayari tab: Hindi, English and Latest shayari lists under a tab strip.
 */
public class ShayariFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragments and title ids are paired by position, so both must stay in the same order and
        // have the same length.
        return showTabs(this, inflater, container,
                new Fragment[]{new HindiShayariFragment(), new EnglishShayariFragment(), new LatestShayariFragment()},
                R.string.hindiShayari, R.string.englishShayari, R.string.latestShayari);
    }

    /**
     * A tab strip over a pager of the host's child fragments, one page a title.
     */
    static View showTabs(Fragment host, LayoutInflater inflater, ViewGroup container, Fragment[] pages, int... titles) {
        // fragment_tabs must contain the viewpager and tabs views looked up below.
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        ViewPager pager = view.findViewById(R.id.viewpager);
        // The child fragment manager ties the pages to the host's lifecycle. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed.
        pager.setAdapter(new FragmentPagerAdapter(host.getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance. FragmentPagerAdapter asks for it only when no
                // fragment is already attached for that position.
                return pages[position];
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return host.getString(titles[position]);
            }
        });
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(pager);
        return view;
    }
}
