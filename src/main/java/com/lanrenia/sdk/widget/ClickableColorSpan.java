package com.lanrenia.sdk.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span without underline that keeps the colour of the ForegroundColorSpan under it.
 */
public abstract class ClickableColorSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
