/*
 * Plain holder for one option's texts, icon resource and mutable selection flag.
 */
package io.dortatia.connect.mainScreen.features.options.model

class OptionModel(val id: String, val title: String, val subtitle: String, val disclaimer: String, val iconResourceId: Int, var isSelected: Boolean)
