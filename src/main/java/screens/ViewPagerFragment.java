/*
 * Hosts the library tabs in a ViewPager2. The adapter makes one LibraryTabFragment per position of
 * TAB_TITLES, passing the position as the tab number, and TabLayoutMediator labels each tab from
 * the same array. Page order, tab labels and LibraryTabFragment's switch therefore all rest on
 * this one order.
 */
package screens;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import org.miriren.gramophone.R;

/**
 * The library: one tab per list the reader produces.
 */
public final class ViewPagerFragment extends PlayerAwareFragment {
    /**
     * Index is the tab number LibraryTabFragment switches on; tests find a tab by the indexOf its
     * title, so reordering changes both.
     */
    public static final int[] TAB_TITLES = {R.string.category_songs, R.string.category_albums,
            R.string.category_artists, R.string.category_genres, R.string.category_dates, R.string.category_playlists,
            R.string.category_folders, R.string.category_file_system};

    public ViewPagerFragment() {
        super(R.layout.fragment_viewpager, Boolean.TRUE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewPager2 viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return LibraryTabFragment.newInstance(position);
            }

            @Override
            public int getItemCount() {
                return TAB_TITLES.length;
            }
        });
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // attach() builds the tabs at once and keeps them in step with the pager afterwards.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(TAB_TITLES[position])).attach();
    }
}
