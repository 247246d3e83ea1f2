/*
 * Builds the ad settings view: the banner switch starts from the stored options, and the save
 * button sends them. On click the options object from adDisplayOptionsGet is changed in place, the
 * button is disabled and the API call carries partner id, user id and a millisecond timestamp.
 * Success refreshes the stored options and shows a confirmation, failure writes the old value
 * back, and either answer enables the button again.
 */
package me.dwnld.settingsmenu.advertising;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.gson.JsonElement;

import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.AdDisplayOptions;
import me.dwnld.core.network.ApiCallback;

/**
 * Edits the partner's ad options: whether readers see banners. Save sends them to the server and
 * keeps them once it accepts; a refused save leaves the options as they were.
 */
public class FragmentAdSettings extends BaseAdvertisingFragment {

    /**
     * Takes no arguments; all state comes from Gateway when the view is built.
     */
    public static FragmentAdSettings newInstance() {
        return new FragmentAdSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ad_settings, container, false);
        final CompoundButton showBanners = (CompoundButton) view.findViewById(R.id.sw_show_banners);
        showBanners.setChecked(Gateway.content().adDisplayOptionsGet().isShowBanners());
        final View saveButton = view.findViewById(R.id.btn_save_ad_settings);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AdDisplayOptions adDisplayOptions = Gateway.content().adDisplayOptionsGet();
                // Kept so the failure path can undo the in-place change.
                final boolean wasShowBanners = adDisplayOptions.isShowBanners();
                adDisplayOptions.setShowBanners(showBanners.isChecked());
                // Disabled while the request is pending, so one click sends one save.
                saveButton.setEnabled(false);
                Gateway.api().adSettingsChanged(adDisplayOptions, PropertyManager.getInstance().getPartnerApiId(),
                        Gateway.content().userApiIdGet(), System.currentTimeMillis(), new ApiCallback<JsonElement>() {
                            @Override
                            public void onSuccess(JsonElement response) {
                                Gateway.content().adDisplayOptionsUpdate();
                                saveButton.setEnabled(true);
                                PopupMessage.showMessage(R.string.ad_settings_saved);
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                // Only the options object is reset; the switch keeps what the user
                                // chose.
                                adDisplayOptions.setShowBanners(wasShowBanners);
                                saveButton.setEnabled(true);
                            }
                        });
            }
        });
        return view;
    }
}
