/*
 * Supplies a two-page pager, featured tips and saved items, with a title for each page. The saved
 * page uses the same fragment class as the main pager's fourth page.
 */
package in.selnetra.techtips;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.selnetra.techtips.five_frags.FG_saved;
import in.selnetra.techtips.five_frags.i_tips_list;

public class VPA_sub_2  extends FragmentPagerAdapter {
    public VPA_sub_2(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions here must line up with getItem so each title labels its own page; any other
        // position returns null.
        String tit = null;
        switch (position){
            case 0 : tit = "Featured Tips"; break;
            case 1 : tit = "Saved items"; break;
        }
        return tit;
    }

    @Nullable
    @Override
    public Fragment getItem(int position) {
        Fragment frag = null;
        switch (position)
        {
            case 0 :  // featured tips
                frag = new i_tips_list();
                break;
            case 1 :  // saved items
                frag = new FG_saved();
                break;

        }
        return frag;
    }

    @Override
    public int getCount() {
        // Must match the cases in both getItem and getPageTitle, or a page would get a null
        // fragment or title.
        return 2;
    }
}
