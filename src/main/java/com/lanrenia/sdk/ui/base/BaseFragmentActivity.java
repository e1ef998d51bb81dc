package com.lanrenia.sdk.ui.base;

import android.content.Intent;
import android.os.Bundle;

import com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation.SupportActivity;

/**
 * Reads the launch extras: KEY_THEME (a code, not a resource id), KEY_CANCELABLE and
 * KEY_FRAGMENT_TAG. The subclass sets the content view and loads the page named by the tag.
 */
public class BaseFragmentActivity extends SupportActivity {

    /**
     * Dialog-like pages over the game (login, pay, init, personal centre...).
     */
    public static final int THEME_DIALOG = 7632641;
    /**
     * Full-screen web pages.
     */
    public static final int THEME_WEB = 7632642;

    protected String mTargetFragmentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Any code other than THEME_WEB gets the dialog-like theme.
        String style = intent.getIntExtra("KEY_THEME", THEME_DIALOG) == THEME_WEB
                ? "sdk7477_activity_web" : "sdk7477_activity_dialog";
        setTheme(getResources().getIdentifier(style, "style", getPackageName()));
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(intent.getBooleanExtra("KEY_CANCELABLE", false));
        mTargetFragmentTag = intent.getStringExtra("KEY_FRAGMENT_TAG");
    }
}
