package com.dratetec.edashboard.tanrise.scope.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter untuk ViewPager berisi daftar Fragment beserta judulnya.
 */
public class ViewPagerDefaultAdapter extends FragmentPagerAdapter
{
    /**
     * The fragment and title lists are parallel: index i in one matches index i in the other, so
     * they must always grow together.
     */
    private List<Fragment> datum_fragments = new ArrayList<>();
    private List<String> datum_strTitle = new ArrayList<>();


    /**
     * Constructor
     * @param fm    Param FragmentManager
     */
    public ViewPagerDefaultAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return datum_fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, so getPageTitle relies on the title
        // list being the same length.
        return datum_fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return datum_strTitle.get(position);
    }

    /**
     * Stack Fragment pada ViewPager Adapter dengan Title.
     * @param title     Dengan String title
     * @param fragment  Fragment masukkan
     */
    public void addFragment(String title, Fragment fragment){
        // Both lists are appended in one call, so their indexes stay aligned.
        datum_strTitle.add(title);
        datum_fragments.add(fragment);
    }
}
