/*
 * Uses reflection over AppComponent to resolve every Provider-returning method and every entry of
 * its private presenter map. It then asserts that each result is an instance of the declared type.
 */
package com.elsanor.mobifitnessdemo.dagger

import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.mvp.Presenter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import javax.inject.Provider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's own graph: every provider it offers and every presenter in its map gives an instance of its type. */
@RunWith(RobolectricTestRunner::class)
class AppComponentTest {

    /**
     * Reduces a generic type to a class that isInstance can check. For example,
     * Provider<List<String>> gives List, and a wildcard "? extends Foo" gives Foo through its
     * first upper bound.
     */
    private fun raw(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> raw(type.rawType)
        is WildcardType -> raw(type.upperBounds[0])
        else -> throw AssertionError("unexpected type $type")
    }

    @Test
    fun everyBindingResolves() {
        val component = App.component
        val providers = AppComponent::class.java.methods.filter { it.returnType == Provider::class.java }
        // Guards against the loop below passing vacuously when no method matches.
        assertTrue(providers.isNotEmpty())
        providers.forEach {
            val type = raw((it.genericReturnType as ParameterizedType).actualTypeArguments[0])
            assertTrue(it.name, type.isInstance((it.invoke(component) as Provider<*>).get()))
        }
        // The map is read from the private field "presenters"; each key is then resolved through
        // component.presenter(key).
        @Suppress("UNCHECKED_CAST")
        val presenters = AppComponent::class.java.getDeclaredField("presenters")
            .apply { isAccessible = true }.get(component) as Map<Class<out Presenter<*>>, Provider<*>>
        assertTrue(presenters.isNotEmpty())
        presenters.keys.forEach { assertTrue(it.name, it.isInstance(component.presenter(it))) }
    }
}
