package com.renrelix.Wisper.views;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Password field that masks its text yet keeps the typeface it is given, where a password input
 * type would switch to monospace.
 */
public class Password_EditText extends EditText {

    public Password_EditText(Context context) {
        super(context);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public Password_EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
