/*
 * Tracks a view's height and width and reports through canRender when both have changed since it
 * last returned true. The setters record only real changes, and canRender clears both flags at
 * once, so a caller polling it after layout gets true once per pair of changes.
 */
package com.pelbevan.core.react_modules.pdf_view;

import com.meldelio.Meldelio;

public class SizeConfiguration {
    private int height;
    private int width;
    private boolean heightHasChanged;
    private boolean widthHasChanged;

    public SizeConfiguration() {
        // -1 marks an unset size, so the first set to any other value counts as a change, while
        // setting -1 itself does not.
        this.height = -1;
        this.width = -1;
        this.heightHasChanged = false;
        this.widthHasChanged = false;
    }

    public void setHeight(int newHeight) {
        Meldelio.evaluateEvent(this, "setHeight", new Object[]{new Integer(newHeight)});
        if(this.height != newHeight){
            this.height = newHeight;
            heightHasChanged = true;
        }
    }

    public void setWidth(int newWidth) {
        Meldelio.evaluateEvent(this, "setWidth", new Object[]{new Integer(newWidth)});
        if(this.width != newWidth) {
            this.width = newWidth;
            widthHasChanged = true;
        }
    }

    public boolean canRender() {
        Meldelio.evaluateEvent(this, "canRender", null);
        if (heightHasChanged && widthHasChanged) {
            // Only a pair of changes passes. Height 800 then width 600 gives true once, and a
            // later height-only change gives false until the width changes too.
            heightHasChanged = widthHasChanged = false;
            return true;
        }
        return false;
    }
}
