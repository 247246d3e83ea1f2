/*
 * Customization screen for body text, with a stepped size picker and a font chooser. Both are
 * previewed live in a sample text view and written to the body text style held in the gateway's
 * StyleInfo. Font picks go through the screen's listener, and a picked font also triggers
 * notifyUpdateFonts so the app can restyle.
 */
package me.dwnld.fragments.customizeDialog.data;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import me.dwnld.R;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.fragments.customizeDialog.OnFontPickedListener;
import me.dwnld.utils.TypefaceHelper;
import me.dwnld.view.IncrementDecrementBar;

public class CustomizeBodyScreen extends CustomizeAnimatedScreen {

	public CustomizeBodyScreen(Context context) {
		super(context);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_customize_body;
	}

	@Override
	protected void init() {
		super.init();
		
		setTitle(mContext.getString(R.string.body));
		setIcon(R.drawable.icon_customization_type);
		
		final TextView tvPreviewText = (TextView) mView.findViewById(R.id.preview_text);
		IncrementDecrementBar fontSizePicker = (IncrementDecrementBar) mView.findViewById(R.id.fontSizeSetter);
		fontSizePicker.setMaxProgress(4);
		
		// the stored font size is an offset added to the 14sp base size
		int fontSizeOffset = Gateway.content().styleInfoGet().getTextStyles().getBody().getFontSize();
		tvPreviewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F + fontSizeOffset);
		// Integer division: a stored offset of 6 starts at step 3, while an odd offset such as 5
		// shows step 2 and the preview keeps 19sp until the bar moves.
		fontSizePicker.setProgress(fontSizeOffset / 2);
		fontSizePicker.setOnProgressChangeListener(new IncrementDecrementBar.OnProgressChangeListener() {
			@Override
			public void onProgressChange(int progress) {
				// Progress p stores offset 2p, the inverse of the start above: 0 to 4 gives 14sp to 22sp.
				Gateway.content().styleInfoGet().getTextStyles().getBody().setFontSize(progress * 2);
				// Read back from the style rather than using progress * 2 directly, so the preview
				// shows exactly what was stored.
				int fontSizeOffset = Gateway.content().styleInfoGet().getTextStyles().getBody().getFontSize();
				tvPreviewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F + fontSizeOffset);
				AnalyticsApp.getInstance().partnerAppCustomize("changed");
			}
		});
		
		final TextView tvFont = (TextView) mView.findViewById(R.id.tv_font);
		
		// If the stored font cannot be loaded, the exception is printed and the label and preview
		// keep the layout's defaults.
		try {
			String fontName = Gateway.content().styleInfoGet().getTextStyles().getBody().getFontName();
			Typeface font = TypefaceHelper.getFontByName(fontName);
			tvFont.setText(fontName);
			tvPreviewText.setTypeface(font);
			tvFont.setTypeface(font);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		tvFont.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyPickFont(new OnFontPickedListener() {
					@Override
					public void onFontPicked(Typeface font, String fontName) {
						tvPreviewText.setTypeface(font);
						tvFont.setTypeface(font);
						tvFont.setText(fontName);
						Gateway.content().styleInfoGet().getTextStyles().getBody().setFontName(fontName);
						// Called after the name is stored, so the update sees the new font.
						notifyUpdateFonts();
						AnalyticsApp.getInstance().partnerAppCustomize("changed");
					}
				}, Gateway.content().styleInfoGet().getTextStyles().getBody().getFontName());
			}
		});
	}
}
