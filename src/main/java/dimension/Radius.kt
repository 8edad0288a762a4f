package dimension

import android.content.res.Resources

/** A corner radius in dp to pixels with the system density: 8f gives 21f at density 2.625. */
fun Float.toRadius(): Float = this * Resources.getSystem().displayMetrics.density
