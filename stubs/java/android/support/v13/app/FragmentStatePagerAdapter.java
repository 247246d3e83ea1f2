// Stand-in for support-v13's FragmentStatePagerAdapter: the app's own pager adapter of platform fragments already
// works this way (pages that leave are removed with their state saved), so this is that class under the library name.
package android.support.v13.app;

import android.app.FragmentManager;

public abstract class FragmentStatePagerAdapter extends me.dwnld.pageradapter.FragmentStatePagerAdapter {

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
