package com.elsanor.mobifitnessdemo.mvp.pinnable

import androidx.lifecycle.LifecycleOwner

/** Something to pin on the screen, by pinnable info [id] (the controller knows which component shows it). */
class PinnableInfo<T>(val id: String, val data: T)

/** Pinnable info for the component [componentId]: its data is in ArgsStorage under [paramId]. */
data class PinnableParamInfo(val componentId: String, val paramId: String)

/** The screen part that shows pinned components. */
interface PinnableComponentContainer {
    /**
     * Receives only the component id and the ArgsStorage key; the container reads the data itself
     * from ArgsStorage.
     */
    fun putPinnableInfo(info: PinnableParamInfo)
}

/** Takes pinnable info from anywhere and hands it to the one registered container while it is resumed. */
interface PinnableInfoController {
    /**
     * The data may be of any type; the id alone tells the controller where it goes.
     */
    fun put(data: PinnableInfo<*>)

    /** Makes [container] the receiver while [lifecycleOwner] lives, in place of any earlier one. */
    fun registerReceiver(container: PinnableComponentContainer, lifecycleOwner: LifecycleOwner)
}
