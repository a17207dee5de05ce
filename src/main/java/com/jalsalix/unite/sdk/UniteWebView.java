/*
 * Every constructor passes its context through getFixedContext before handing it to WebView, so
 * the same substitution applies whether the view is built in code or inflated with attributes and
 * a default style.
 */
package com.jalsalix.unite.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Overrides WebView constructors to use a fresh configuration context on API levels 21 and 22.
 */
public class UniteWebView extends WebView {

    public UniteWebView(Context context) {
        super(getFixedContext(context));
    }

    public UniteWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public UniteWebView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    /**
     * Must be static because it runs in the super() call before the instance exists; on any API
     * level other than 21 or 22 the context passes through untouched.
     */
    @SuppressWarnings("deprecation")
    private static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.createConfigurationContext(new Configuration());
        } else {
            return context;
        }
    }
}
