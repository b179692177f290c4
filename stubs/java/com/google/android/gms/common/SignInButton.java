// Stand-in for Google Play services (com.google.android.gms.common.SignInButton): the real library
// comes with Google Play services, which are not available here. A plain button labelled "Sign in".
package com.google.android.gms.common;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;

public class SignInButton extends FrameLayout {
    public SignInButton(Context context) {
        super(context);
        Button button = new Button(context);
        button.setText("Sign in");
        addView(button);
    }
}
