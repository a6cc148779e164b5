package io.dortatia.connect.mainScreen.features.evdeRel.model

/**
 * Data class describing a transport mode.
 * @param type String representing the transport type.
 * @param subType String representing the transport subtype.
 */
public data class TransportMode(
    val type: String?,
    val subType: String?,
)
