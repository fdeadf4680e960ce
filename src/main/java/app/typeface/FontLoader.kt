/*
 * Reads a font from a styled attribute array through the API 26 call, returning it as a non-null
 * Typeface.
 */
package app.typeface

import android.content.res.TypedArray
import android.graphics.Typeface
import android.os.Build
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi
import androidx.annotation.StyleableRes

@RequiresApi(Build.VERSION_CODES.O)
object FontLoader {

    @JvmStatic
    @DoNotInline
    fun loadFont(typedArray: TypedArray, @StyleableRes index: Int): Typeface {
        // Throws NullPointerException when the attribute at index is undefined, since getFont then
        // returns null.
        return typedArray.getFont(index)!!
    }
}
