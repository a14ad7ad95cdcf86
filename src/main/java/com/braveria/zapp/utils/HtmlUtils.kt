package com.braveria.zapp.utils

import android.os.Build
import android.text.Html
import android.text.Spanned

// A null string is shown as a grey dash.
@Suppress("DEPRECATION")
fun String?.toSpanned(): Spanned = when {
    // API 24 added the flags overload; FROM_HTML_MODE_LEGACY keeps the older call's output.
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> Html.fromHtml(
            this ?: "<font color='#616E7C'><b> - </b></font>", Html.FROM_HTML_MODE_LEGACY
    )
    else -> Html.fromHtml(this ?: "<font color='#616E7C'><b> - </b></font>")
}
