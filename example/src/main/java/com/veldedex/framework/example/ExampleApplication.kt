/*
 * Registers the app's Application as a plain BaseRxApplication.
 */
package com.veldedex.framework.example

import com.veldedex.framework.core.singleton.BaseRxApplication

class ExampleApplication : BaseRxApplication()
