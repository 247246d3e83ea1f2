package me.dwnld.toc.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.dwnld.R;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.utils.AnimationHelper;
import me.dwnld.utils.UIHelper;

/**
 * Provides various settings options like left menu, customization and save and continue buttons.
 */
public class SettingsView extends LinearLayout implements ShakeListener.OnShakeListener{

    private SensorManager mSensorManager;
    private Sensor mAccelerometer;

    private ShakeListener mShakeDetector;

    @Bind(R.id.iv_left_menu)
    ImageView     mLeftMenuButton;
    @Bind(R.id.iv_customize)
    ImageView     mCustomizeButton;
    @Bind(R.id.publishButton)
    TextView      mSaveAndContinueButton;   // also known as publish button

    public SettingsView(Context context) {
        super(context);
        initView(context);
    }

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so mRootView is the SettingsView itself and hiding it hides the whole bar.
        View mRootView = LayoutInflater.from(context).inflate(R.layout.settings_layout, this);
        ButterKnife.bind(this, mRootView);

        int padding = UIHelper.dpToPx(15);
        setPadding(padding, 0, padding, 0);

        mLeftMenuButton.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.holo_blue), PorterDuff.Mode.SRC_ATOP));
        mCustomizeButton.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.holo_blue), PorterDuff.Mode.SRC_ATOP));

        // Automated builds never show this view
        if (PropertyManager.getInstance().isAutomatedBuild()) {
            mRootView.setVisibility(View.GONE);
        } else {
            // Shake detection is only enabled for the internal flavor
            if("client".equalsIgnoreCase("internal")) {
                mRootView.setVisibility(View.VISIBLE);
                // get handles to the system sensor service and accelerometer
                mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

                // create and initialize the ShakeListener
                mShakeDetector = new ShakeListener();
                mShakeDetector.setOnShakeListener(this);
            }
        }

        // Sets the publish button's starting visibility from the current style and build state.
        update();
    }

    /**
     * Fades the controls in only while the customize button is not already visible, so repeated
     * calls do not restart the animation. Automated builds never show them.
     */
    public void showControls() {
        PropertyManager pm = PropertyManager.getInstance();
        if (mCustomizeButton.getVisibility() != View.VISIBLE && !pm.isAutomatedBuild()) {

            // The save and continue button is shown only when the style info modifies and when demo app is not running
            if (!pm.isDemo() && StyleInfo.hasChanged()) {
                AnimationHelper.fadeIn(mSaveAndContinueButton);
            } else {
                mSaveAndContinueButton.setVisibility(GONE);
            }

            AnimationHelper.fadeIn(mCustomizeButton);
            AnimationHelper.fadeIn(mLeftMenuButton);
        }
    }


    /**
     * Hides the controls regardless of their current state. In demo builds the publish button is
     * hidden at once instead of being faded out.
     */
    public void hideControls() {
        PropertyManager pm = PropertyManager.getInstance();
        if (!pm.isAutomatedBuild()) {
            AnimationHelper.fadeOut(mCustomizeButton);
            AnimationHelper.fadeOut(mLeftMenuButton);

            if(!pm.isDemo()) {
                AnimationHelper.fadeOut(mSaveAndContinueButton);
            } else {
                mSaveAndContinueButton.setVisibility(GONE);
            }
        }
    }

    public ImageView getCustomizeButton() {
        return mCustomizeButton;
    }

    public ImageView getLeftMenuButton() {
        return mLeftMenuButton;
    }

    public View getSaveAndContinueButton() {
        return mSaveAndContinueButton;
    }

    /**
     * Must be paired with activityOrFragmentOnPause from the host's lifecycle. mSensorManager is
     * only set when initView sets up shake detection; otherwise nothing is registered.
     */
    public void activityOrFragmentOnResume() {
        if(mSensorManager != null)
            // register the listener for the ShakeListener (which is the detector here)
            mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Unregisters the detector so the accelerometer is not held while the host is paused.
     */
    public void activityOrFragmentOnPause() {
        if(mSensorManager != null)
            // unregister the listener for the ShakeListener (which is the detector here)
            mSensorManager.unregisterListener(mShakeDetector);
    }

    /**
     * Each shake toggles the whole view between visible and gone. The shake count is ignored.
     */
    @Override
    public void onShake(int count) {
        // simple way to show and hide the view
        if (getVisibility() == View.VISIBLE) {
            setVisibility(GONE);
        }
        else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Call this after the style changes so the publish button follows StyleInfo.hasChanged().
     */
    public void update(){
        PropertyManager pm = PropertyManager.getInstance();
        // The publish button is shown only when the style has changed outside automated and demo builds
        if (pm.isAutomatedBuild() || pm.isDemo()) {
            mSaveAndContinueButton.setVisibility(GONE);
        } else {
            boolean isChanged = StyleInfo.hasChanged();
            mSaveAndContinueButton.setVisibility(isChanged ? VISIBLE : GONE);
        }
    }
}
