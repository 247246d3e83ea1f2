/*
 * Abstract base for push screens, adding nothing to AbstractNavFragment.
 */
package me.dwnld.push;

import me.dwnld.base.AbstractNavFragment;

public abstract class FragmentPush extends AbstractNavFragment {
}
