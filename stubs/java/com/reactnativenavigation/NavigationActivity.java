/*
 * Stand-in for react-native-navigation's NavigationActivity: the library is published only as npm
 * source, not on Maven Central. The host activity of the JS screens; no JS screens run here, so it
 * adds nothing to AppCompatActivity.
 */
package com.reactnativenavigation;

import androidx.appcompat.app.AppCompatActivity;

public class NavigationActivity extends AppCompatActivity {
}
