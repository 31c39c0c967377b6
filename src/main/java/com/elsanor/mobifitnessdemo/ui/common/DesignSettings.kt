/*
 * Reads the raw JSON resource with Gson once, when the object is constructed, into private mirror
 * classes, and answers every lookup from the parsed maps. An unknown component name gets a
 * ComponentInfo with the default palette, an empty variant and no amount. An unknown palette gets
 * a white background.
 */
package com.elsanor.mobifitnessdemo.ui.common

import android.content.Context
import android.graphics.Color
import com.elsanor.mobifitnessdemo.R
import com.google.gson.Gson

/**
 * The design settings (res/raw/design_settings.json): the palette, variant and amount of each
 * component, and the colours of each palette.
 */
class DesignSettings(context: Context) {

    data class ComponentInfo(val palette: String = DEFAULT_PALETTE, val variant: String = "", val amount: Int? = null)

    data class Palette(val background: Int)

    private class PaletteJson(val background: String = "#FFFFFF")

    private class SettingsJson(
        val components: Map<String, ComponentInfo> = emptyMap(),
        val palettes: Map<String, PaletteJson> = emptyMap(),
    )

    private val settings: SettingsJson = context.resources.openRawResource(R.raw.design_settings)
        .bufferedReader().use { Gson().fromJson(it, SettingsJson::class.java) }

    fun getComponentInfo(componentName: String): ComponentInfo =
        settings.components[componentName] ?: ComponentInfo()

    fun getPalette(name: String): Palette =
        Palette(Color.parseColor((settings.palettes[name] ?: PaletteJson()).background))

    companion object {
        const val DEFAULT_PALETTE = "canvas"
    }
}
