/*
 * Shows a two-page tip screen as swipeable tabs. Each page is a SwipeInfoFragment given section 1
 * or 2, which picks its layout. The next button on the first page moves to the second, and on the
 * second closes the screen. The fragment reaches into the activity's mViewPager field, so it only
 * works hosted by SwipeInfoActivity.
 */
package nl.eldaza.androidlib;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SwipeInfoActivity extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_info);
        setTitle("Tip!");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Create the adapter that will return a fragment for each of the two
        // sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Page index 0 becomes section 1 and index 1 becomes section 2. getItem is only called for
     * pages the fragment manager does not already hold.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        private SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return SwipeInfoFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two fragment layouts.
            return 2;
        }

    }

    /**
     * Static with a factory and an argument bundle, so the framework can recreate it through the
     * no-arg constructor and still know its section.
     */
    public static class SwipeInfoFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public static SwipeInfoFragment newInstance(int sectionNumber) {
            SwipeInfoFragment fragment = new SwipeInfoFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Section 2 gets the second layout; any other number falls back to the first.
            int swipeInfoLayout = getArguments().getInt(ARG_SECTION_NUMBER) == 2 ?
                    R.layout.fragment_swipe_info_2 :
                    R.layout.fragment_swipe_info_1;
            View rootView = inflater.inflate(swipeInfoLayout, container, false);
            return rootView;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            view.findViewById(R.id.button_next)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On section 1 the pager moves to index 1, the second page; any other
                            // section closes the activity.
                            if (getArguments().getInt(ARG_SECTION_NUMBER) == 1)
                                ((SwipeInfoActivity) getActivity()).mViewPager.setCurrentItem(1);
                            else
                                getActivity().finish();
                        }
                    });
        }
    }
}
