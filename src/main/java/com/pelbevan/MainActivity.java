/*
 * Builds the launch screen in code: after the base activity is created, it sets as content view a
 * plain layout tinted with the application's configured background color, with a logo centred at
 * 120 dp square.
 */
package com.pelbevan;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.reactnativenavigation.NavigationActivity;

public class MainActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createSplashLayout();
    }

    /**
     * Relies on MainApplication.getBackgroundColor, which falls back to a fixed color, so an unset
     * or invalid config color still gives a valid tint.
     */
    public void createSplashLayout() {
        RelativeLayout splashLayout = new RelativeLayout(this);
        int backgroundColor = ((MainApplication)getApplication()).getBackgroundColor();
        splashLayout.setBackgroundColor(backgroundColor);

        // Both sides convert 120 dp to pixels for the current display density, e.g. 360 px at a
        // density of 3.0; the int cast drops any fraction.
        int height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        int length = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        ImageView logoView = new ImageView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(length,height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        logoView.setLayoutParams(layoutParams);
        logoView.setImageResource(R.drawable.splash);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        splashLayout.addView(logoView);

        // Replaces any content view already set on the activity.
        setContentView(splashLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
