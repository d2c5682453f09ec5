/*
 * Supplies the four pages of the main pager, building a new fragment for each position it is asked
 * for: trending, software, hardware and saved.
 */
package in.selnetra.techtips;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.selnetra.techtips.five_frags.FG_saved;
import in.selnetra.techtips.five_frags.i_trending;
import in.selnetra.techtips.five_frags.ii_soft;
import in.selnetra.techtips.five_frags.iii_hard;

public class VPA_main extends FragmentPagerAdapter{
    public VPA_main(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Nullable
    @Override
    public Fragment getItem(int position) {
        // Stays null for any position outside 0–3; getCount keeps the pager from asking for those
        // positions.
        Fragment frag = null;
        switch (position)
        {
            case 0 :  // trending section
                frag = new i_trending();
                break;
            case 1 :  // software
                frag = new ii_soft();
                break;
            case 2 : // hardware
                frag = new iii_hard();
                break;
            case 3 : // saved
                frag = new FG_saved();
                break;
        }
        return frag;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases in getItem, or the pager would be handed null for a
        // missing page.
        return 4;
    }
}
