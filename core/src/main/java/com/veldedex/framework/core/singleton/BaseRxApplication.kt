package com.veldedex.framework.core.singleton

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.veldedex.framework.core.domain.ipfileresolver.IPFileResolverSingleton
import java.lang.ref.WeakReference

@SuppressWarnings("unused")
open class BaseRxApplication : MultiDexApplication(), Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * References are set here, before any activity is created, so code anywhere in the process can
     * reach the application and its context.
     */
    override fun onCreate() {
        super.onCreate()
        // Registering in onCreate means every activity's lifecycle updates currentActivity,
        // from its creation to its pause.
        registerActivityLifecycleCallbacks(this)
        baseRxApplication = this
        currentContext = WeakReference(this)

        //Here we will add the observer that this class is lifecylce observer,
        // this will be used as reference once the App is close
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex.install must run in attachBaseContext, before onCreate, so that classes in
        // secondary dex files can be loaded.
        MultiDex.install(this) //to avoid crashes if the app exceeds 65536 methods
    }

    override fun onActivityPaused(activity: Activity?) {
        setWeakReferenceCurrentActivity(activity)
    }

    override fun onActivityResumed(activity: Activity?) {
        setWeakReferenceCurrentActivity(activity)
    }

    override fun onActivityStarted(activity: Activity?) {
        setWeakReferenceCurrentActivity(activity)
    }

    override fun onActivityDestroyed(activity: Activity?) {
        // May come after another activity has resumed, so the reference is left as it is.
    }

    override fun onActivitySaveInstanceState(activity: Activity?, bundle: Bundle?) {
        // May come after another activity has resumed, so the reference is left as it is.
    }

    override fun onActivityStopped(activity: Activity?) {
        // May come after another activity has resumed, so the reference is left as it is.
    }

    override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {
        setWeakReferenceCurrentActivity(activity)
    }

    /**
     * A null activity clears the reference instead of leaving the previous one in place. The weak
     * reference does not keep a destroyed activity in memory.
     */
    private fun setWeakReferenceCurrentActivity(activity: Activity?) {
        if (activity != null)
            currentActivity = WeakReference(activity)
        else currentActivity = null
    }

    /**
     * Because this observes ProcessLifecycleOwner, ON_PAUSE fires once, when the whole app leaves
     * the foreground, not for each activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onAppPaused() {
        IPFileResolverSingleton.onPaused()
    }


    companion object {

        /**
         * Last activity created, started, resumed or paused
         */
        var currentActivity: WeakReference<Activity>? = null

        private var baseRxApplication: BaseRxApplication? = null

        /**
         * Application context, set in onCreate
         */
        var currentContext: WeakReference<Context>? = null
    }

}
