// Stand-in for core.ui.base.BaseCardView (a card base view from a UI library that is not served by
// Maven Central): a CardView that subclasses such as WelvaNixCardView bind their models into.
package core.ui.base

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

open class BaseCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr)
