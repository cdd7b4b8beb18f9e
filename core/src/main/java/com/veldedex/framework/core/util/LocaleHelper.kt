/*
 * Builds a context from a copy of the configuration with the locale replaced, so the given context
 * keeps its own configuration.
 */
package com.veldedex.framework.core.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleHelper {

    /**
     * Returns a context whose resources use the given language, e.g. "es".
     */
    fun onAttach(context: Context, language: String): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale(language))
        return context.createConfigurationContext(configuration)
    }
}
