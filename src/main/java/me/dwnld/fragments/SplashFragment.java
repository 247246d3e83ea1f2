/*
 * Splash screen that, on every resume, builds a PreviewInfo from the stored partner id and
 * publishes it through the gateway. It then subscribes to the partner's channel and asks the host
 * activity to load the style. The host must implement SplashFragmentCallback: onAttach enforces
 * this and onDetach drops the reference.
 */
package me.dwnld.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import me.dwnld.R;
import me.dwnld.base.AbstractNavFragment;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.PreviewInfo;
import me.dwnld.core.network.manager.ParseHelper;

public class SplashFragment extends AbstractNavFragment {

	private SplashFragmentCallback mSplashFragmentCallback;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try
        {
			// A host without the interface fails at attach time with a message naming it, rather
			// than later in onResume.
			mSplashFragmentCallback = (SplashFragmentCallback) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement SplashFragmentCallback");
        }
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		if(mSplashFragmentCallback != null)
			mSplashFragmentCallback = null;
	}
	
	@Override
	public void onFragmentInit(View rootView, Bundle savedInstanceState) {
		
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.splash;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		PropertyManager pManager = PropertyManager.getInstance();
		
		PreviewInfo previewInfo = new PreviewInfo();
		previewInfo.setPartnerApiId(pManager.getPartnerApiId());
		String userApiId = Gateway.content().userApiIdGet();
		// An empty user id falls back to the partner id, so the preview always carries a user id;
		// userApiIdGet must not return null or isEmpty throws.
		previewInfo.setUserApiId(userApiId.isEmpty() ? pManager.getPartnerApiId() : userApiId);
		
		Gateway.content().previewInfoUpdate(previewInfo);

		ParseHelper.subscribeToChannel(previewInfo.getPartnerApiId());
		
		// Runs last, so the preview info is already stored and the channel subscribed when the
		// host is told to load the style.
		mSplashFragmentCallback.loadStyleSplashFragmentOnResume();
	}
	
	public interface SplashFragmentCallback{
		public void loadStyleSplashFragmentOnResume();
	}
}
