package com.veldedex.framework.core

import com.veldedex.framework.core.singleton.BaseRxApplication

/** An app's Application, as the test manifest names it. */
class TestApplication : BaseRxApplication()
