/*
 * Receives a loaded Typeface; lambdas convert to it because it is a fun interface.
 */
package fonts

import android.graphics.Typeface

fun interface TypefaceCallback {
    fun onTypeface(typeface: Typeface)
}
