/*
 * Drives a stack of customization screens inside a dialog. init shows the root screen, each screen
 * that opens another slides the old one out to the left and pushes the new one, and the toolbar's
 * back button pops back. Screens report through this object as their listener. It sends color and
 * font picker requests to DialogUtil, which places them in fl_pickers_container, and forwards the
 * other change notifications to the ICustomizeCallback. The list's last element is the screen
 * currently shown.
 */
package me.dwnld.fragments.customizeDialog.data;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.List;

import me.dwnld.App;
import me.dwnld.ICustomizeCallback;
import me.dwnld.R;
import me.dwnld.fragments.customizeDialog.OnColorPickedListener;
import me.dwnld.fragments.customizeDialog.OnFontPickedListener;
import me.dwnld.utils.DialogUtil;

public class CustomizationScreens implements CustomizeScreen.CustomizationScreenListener{

	private Context mContext;
	private ICustomizeCallback mCustomizeCallback;
	private FragmentManager mFragmentManager;
	private List<CustomizeScreen> mCustomizeScreenList;
	private ViewGroup mRootView;
	private View mToolbar;
	
	public CustomizationScreens(Context context, ICustomizeCallback customizeCallback, View toolbar, ViewGroup view, FragmentManager fragmentManager,  DialogFragment dialog){
		mToolbar = toolbar;
		mRootView = view;
		mContext = context;
		mFragmentManager = fragmentManager;
		mCustomizeCallback = customizeCallback;
		mCustomizeScreenList = new LinkedList<CustomizeScreen>();
		
		// Both toolbar icons get the same holo blue tint.
		PorterDuffColorFilter cf = new PorterDuffColorFilter(App.getInstance().getResources().getColor(R.color.holo_blue), PorterDuff.Mode.SRC_ATOP);
		ImageView btnBack = (ImageView) toolbar.findViewById(R.id.btnNegative);
		btnBack.setColorFilter(cf);
		btnBack.setOnClickListener(new OnBackClickListener());
		
		ImageView btnClose = (ImageView) toolbar.findViewById(R.id.btnSee);
		btnClose.setColorFilter(cf);
		btnClose.setOnClickListener(new OnCloseClickListener());
	}
		
	/**
	 * Call once after construction; until then the stack is empty, so back does nothing while
	 * close still works.
	 */
	public void init(){
		CustomizationRootScreen rootScreen = new CustomizationRootScreen(mContext, mFragmentManager, mToolbar);
		rootScreen.showFromRight(mRootView);
		rootScreen.setCustomizationScreenListener(this);
		mCustomizeScreenList.add(rootScreen);
	}
	
	/**
	 * Each newly opened screen gets this object as its listener, so screens opened from it can
	 * open further ones in turn.
	 */
	@Override
	public void onOpenScreen(CustomizeScreen oldScreen, CustomizeScreen newScreen) {	
		oldScreen.hideToLeft(mRootView);
		newScreen.showFromRight(mRootView);
		newScreen.setCustomizationScreenListener(this);
		mCustomizeScreenList.add(newScreen);
	}
	
	@Override
	public void onPickColor(OnColorPickedListener onColorPickedListener, int originalColor) {
		DialogUtil.showColorPicker(R.id.fl_pickers_container, mFragmentManager, onColorPickedListener, originalColor);
	}

	@Override
	public void onPickFont(OnFontPickedListener onFontPickedListener, String fontName) {
		DialogUtil.showFontPicker(R.id.fl_pickers_container, mFragmentManager, onFontPickedListener, fontName);
	}
	
	@Override
	public void onPhotoPick() {
		mCustomizeCallback.onPhotoPick();
	}

	@Override
	public void onUpdateBrandingLogo(boolean showBranding) {
		mCustomizeCallback.onUpdateBrandingLogo(showBranding);
	}
	
	@Override
	public void onUpdateMenu() {
		mCustomizeCallback.onUpdateMenu();
	}
	@Override
	public void onUpdateTocLayout(int type) {
		mCustomizeCallback.onUpdateTocLayout(type);
	}
	@Override
	public void onUpdateActionBar() {
		mCustomizeCallback.onUpdateActionBar();
	}
	@Override
	public void onUpdateDiscussionTopics() {
		mCustomizeCallback.onUpdateDiscussionTopics();
	}

	@Override
	public void onUpdateArticleComments() {
		mCustomizeCallback.onUpdateArticleComments();
	}
	
	@Override
	public void onUpdateFonts() {
		mCustomizeCallback.onUpdateFonts();
	}

	private class OnBackClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {	
			
			// With only the root left, back closes the whole dialog. For example, with [root,
			// body], back removes body, slides it out to the right and slides root in from the
			// left; pressing back again then closes the dialog.
			if(mCustomizeScreenList.size() == 1){
				mCustomizeCallback.closeCustomizeDialog();
			}else{

				// The size checks keep an empty list, as before init, from throwing.
				if(mCustomizeScreenList.size() > 0){
					final CustomizeScreen currentScreen = mCustomizeScreenList.remove(mCustomizeScreenList.size() - 1);
					currentScreen.hideToRight(mRootView);
				}

				if(mCustomizeScreenList.size() > 0){
					final CustomizeScreen prevScreen = mCustomizeScreenList.get(mCustomizeScreenList.size() - 1);
					prevScreen.showFromLeft(mRootView);
				}
			
				
			}
			
		}
		
	}
	
	private class OnCloseClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {		
			mCustomizeCallback.closeCustomizeDialog();
		}
		
	}
	
	/**
	 * Releases the callback, context and fragment manager; the forwarding methods and both toolbar
	 * buttons use mCustomizeCallback, so none of them should run after this.
	 */
	public void destroy(){
		mCustomizeCallback = null;
		mContext = null;
		mFragmentManager = null;
	}
}
