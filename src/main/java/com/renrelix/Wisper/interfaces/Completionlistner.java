/*
 * Completion callback declared in two overloads: with no arguments, or with a Context.
 */
package com.renrelix.Wisper.interfaces;

import android.content.Context;

public interface Completionlistner {
    void onComplete();
    void onComplete(Context context);
}
