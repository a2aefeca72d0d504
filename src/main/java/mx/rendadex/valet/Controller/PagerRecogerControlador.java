/*
 * Supplies a two-page tab pager: position 0 is a new RecogerPedidos fragment and position 1 is a
 * new RecogerEstacionados fragment.
 */
package mx.rendadex.valet.Controller;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class PagerRecogerControlador extends FragmentPagerAdapter {

    int numofTabs;

    public PagerRecogerControlador(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
        // The behavior value serves both as the superclass argument and as the page count reported
        // by getCount.
        this.numofTabs = behavior;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position)   {
            case 0:
                return new RecogerPedidos();
            case 1:
                return new RecogerEstacionados();
            // Positions other than 0 and 1 give null, so the count must stay at two or below.
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return numofTabs;
    }
}
