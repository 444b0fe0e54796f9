/*
 * Pages through a list of Position objects, one PositionFragment per page, and lets the whole list
 * be swapped at once.
 */
package nl.eldaza.androidlib.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import nl.eldaza.androidlib.fragments.PositionFragment;
import nl.eldaza.androidlib.models.position.Position;

public class PositionsPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Position> mPositions = new ArrayList<>();

    public PositionsPagerAdapter(FragmentManager fm, ArrayList<Position> data) {
        super(fm);
        this.mPositions = data;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built from the list entry each time the pager asks for a page.
        return PositionFragment.newInstance(mPositions.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is made anew on a refresh, so a deleted or changed position is not kept.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mPositions.size();
    }

    public Position getObject(int position) {
        // Positions past the end give null; a negative position still reaches get and throws.
        if(position >= mPositions.size()) {
            return null;
        }
        return mPositions.get(position);
    }

    public void updateDataSet(ArrayList<Position> dataSet) {
        this.mPositions = dataSet;
        // Since getItemPosition returns POSITION_NONE, this rebuilds every page from the new list.
        this.notifyDataSetChanged();
    }
}
