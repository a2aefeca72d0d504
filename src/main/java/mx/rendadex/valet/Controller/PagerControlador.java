/*
 * Supplies the pages of a tab pager, mapping positions 0 to 3 to new Recibir, Estacionar, Recoger
 * and Entrega fragments when the pager asks for them.
 */
package mx.rendadex.valet.Controller;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class PagerControlador extends FragmentPagerAdapter {

    int numofTabs;

    public PagerControlador(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
        // The behavior argument goes to the superclass and is also kept as the page count that
        // getCount returns.
        this.numofTabs = behavior;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position)   {
            case 0:
                return new Recibir();
            case 1:
                return new Estacionar();
            case 2:
                return new Recoger();
            case 3:
                return new Entrega();
            // Any position outside 0 to 3 returns null, so the page count must not exceed four.
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return numofTabs;
    }
}
