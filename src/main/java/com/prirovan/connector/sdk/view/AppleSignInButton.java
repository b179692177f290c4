package com.prirovan.connector.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.util.AppleSigninLocalizer;

/**
 * A 'Sign in with Apple' button. The text is localized for the current locale
 * and the color scheme can be changed with {@link #setStyle(Style)}.
 */

public class AppleSignInButton extends FrameLayout {

    // region Members
    //========================================================================================================================

    private Context context;
    private TextView buttonText;
    private ImageView icon;
    private View background;

    // endregion

    public AppleSignInButton(Context context) {
        super(context);
        init(context);
    }

    public AppleSignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppleSignInButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true the returned view is this FrameLayout itself, so bindView looks
        // up the inflated children through it.
        View root = LayoutInflater.from(context).inflate(R.layout.view_apple_signin_button, this, true);
        bindView(root);
        // Must be stored before the setText and setStyle calls below, because both read this field
        // to resolve strings and colors.
        this.context = context;

        // Get selectableItemBackground from a theme
        TypedValue outValue = new TypedValue();
        // With resolveRefs true, outValue.resourceId holds the theme's drawable id, which is set
        // as the foreground so the press feedback draws above the inner views.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setForeground(ContextCompat.getDrawable(context, outValue.resourceId));

        // The text is chosen once from the locale at construction; this class does not refresh it
        // later.
        setText(AppleSigninLocalizer.getButtonText(context.getResources().getConfiguration().locale));
        // Every instance starts in the black style until a caller picks another.
        setStyle(Style.BLACK);
    }

    private void bindView(View root) {
        buttonText = (TextView) root.findViewById(R.id.apple_sign_in_text);
        icon = (ImageView) root.findViewById(R.id.apple_sign_in_icon);
        background = root.findViewById(R.id.apple_sign_in_background);
    }

    /**
     * Sets text of the button.
     *
     * @param text Text to show on the button
     * @see #setText(int)
     */
    public void setText(String text) {
        buttonText.setText(text);
    }

    /**
     * Sets text of the button.
     *
     * @param resId Android resource
     * @see #setText(String)
     */
    public void setText(int resId) {
        setText(context.getResources().getString(resId));
    }

    /**
     * Sets text color of the button.
     * @param textColor Text color
     */
    public void setTextColor(int textColor) {
        buttonText.setTextColor(textColor);
    }

    /**
     * Sets style of the button
     * @param style Button style
     */
    public void setStyle(Style style) {
        // Each style sets background, text color and icon together. Both white styles share black
        // text and the dark icon. A null style throws NullPointerException here.
        switch (style) {
            case BLACK:
                background.setBackgroundResource(R.drawable.bg_apple_sign_in_black);

                setTextColor(ContextCompat.getColor(context, R.color.white));
                icon.setImageResource(R.drawable.ic_apple_white);
                break;
            case WHITE:
                background.setBackgroundResource(R.drawable.bg_apple_sign_in_white);

                setTextColor(ContextCompat.getColor(context, R.color.black));
                icon.setImageResource(R.drawable.ic_apple);
                break;
            case WHITE_OUTLINE:
                background.setBackgroundResource(R.drawable.bg_apple_sign_in_white_outline);

                setTextColor(ContextCompat.getColor(context, R.color.black));
                icon.setImageResource(R.drawable.ic_apple);
                break;
        }
    }

    /**
     * Sets layout params of the button itself. In other words, the parameters of the view that
     * shows the button.
     *
     * @param params New params
     */
    public void setButtonLayoutParams(LayoutParams params) {
        // Applies to the inner background view, not to this FrameLayout, so the params are
        // FrameLayout.LayoutParams.
        background.setLayoutParams(params);
    }

    /**
     * Const values of the view's style.
     * Set style to this view using {@link #setStyle(Style)} method.
     */
    public enum Style {
        BLACK, WHITE, WHITE_OUTLINE
    }

}
