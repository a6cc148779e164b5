package io.dortatia.connect.mainScreen.features.routes.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class TouchIgnoringRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    // Handles the touch but reports it as not consumed, so parents still receive it.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        // When a DOWN that no child took is rejected here, Android sends the rest of that gesture
        // to the parent.
        return false
    }
}
