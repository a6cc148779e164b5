package io.dortatia.connect.data.autocomplete

/**
 * A suggestion without coordinates; its details are fetched by provider and id.
 */
data class Suggestion(
    override val id: String = "",
    override val provider: String = "",
    val name: String? = null,
    val address: String? = null,
    override val types: List<String>? = null,
    override var type: PlaceType = PlaceType.NORMAL
) : Place()
