package io.dortatia.connect.mainScreen.features.bookingsButton.model

import android.text.SpannableStringBuilder

/**
 * Immutable data class that encapsulates the data required
 * to load the bookings button in the client app
 */
data class BookingsButtonModel(val buttonText: SpannableStringBuilder, val contentDescription: String)
