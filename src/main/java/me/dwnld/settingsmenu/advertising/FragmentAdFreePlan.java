/*
 * Shows the advertising settings page for a plan without ads, with a button that leads to the
 * plans screen. `onCreateView` inflates the layout, binds views, and sets the host's action bar: a
 * drawer icon on the left that opens the side menu, and the right button hidden. It requires the
 * host activity to be an `ActivityMain`.
 */
package me.dwnld.settingsmenu.advertising;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import me.dwnld.ActivityMain;
import me.dwnld.R;

public class FragmentAdFreePlan extends BaseAdvertisingFragment {

    public static FragmentAdFreePlan newInstance() {
        FragmentAdFreePlan fragment = new FragmentAdFreePlan();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ad_settings_free_plan, container, false);
        // Binding here is paired with the unbind in `onDestroy`.
        ButterKnife.bind(this, view);
        ImageView leftButton = ((ActivityMain) getActivity()).getActionBarController().getLeftButton();
        leftButton.setImageResource(R.drawable.ic_drawer);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain) getActivity()).showLeftMenu();
            }
        });
        ((ActivityMain) getActivity()).getActionBarController().getRightButton()
                .setVisibility(View.GONE);
        return view;
    }

    @OnClick(R.id.buttonViewPlans)
    void onViewPlans() {
        // Returns early when the fragment is detached, so a late click never casts a null
        // activity.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        ((ActivityMain) getActivity()).showPlans();
    }

    @Override
    public void onDestroy() {
        // Bindings are released before the superclass finishes tearing down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
