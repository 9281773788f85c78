/*
 * Application start-up that initialises Fresco, loads the language JSON, applies SDKAgent options
 * and registers activity lifecycle callbacks, in that order. It returns early in LeakCanary's
 * analyzer process. On Android P and later it also returns early in any process whose name
 * contains "tdWeb", after giving that process its own WebView data directory suffix. MultiDex is
 * installed in attachBaseContext, which runs before onCreate.
 */
package com.ixtafen.colorbynumber

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.support.multidex.MultiDex
import android.webkit.WebView

import com.ew.sdk.BaseApplication
import com.ew.sdk.SDKAgent
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.nativecode.ImagePipelineNativeLoader
import com.squareup.leakcanary.LeakCanary

import org.json.JSONObject

class App : BaseApplication() {
    /**
     * Finds the name of this process by matching its pid in the running process list. It returns
     * an empty string when no entry matches.
     */
    private fun getProcessName(context: Context): String {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (proInfo in am.runningAppProcesses) {
            if (proInfo.pid == android.os.Process.myPid()) {
                return proInfo.processName
            }
        }

        return ""
    }

    override fun onCreate() {
        super.onCreate()
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            if (processName.contains("tdWeb")) {
                // From Android P, processes of one app cannot share a WebView data directory, so
                // this process gets a separate suffix and skips the rest of start-up.
                WebView.setDataDirectorySuffix("tdWeb")
                return
            }
        }

        initFresco()
        initJson()
        initSdk()
        initOptional()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    private fun initSdk() {
        SDKAgent.setDebug(false)


        SDKAgent.setHomeShowInterstitial(false)
        SDKAgent.setVersionCheckEnable(false)
        SDKAgent.setUnityZoneId("rewardedVideo")
        SDKAgent.setTransparentNavBar(true)
        SDKAgent.autoShowPolicy(false)
        SDKAgent.setPolicyResult(true)
        // Registered before the ad listener and after the other SDK options. RewardListener and
        // RewardAdListener receive the task and ad callbacks.
        SDKAgent.setTaskActivedListener(RewardListener())
        SDKAgent.setAge(16)
        registerActivityLifecycleCallbacks(LifecycleCallbacks())
        SDKAgent.setAdListener(RewardAdListener(this))
    }

    private fun initOptional() {
    }

    private fun initJson() {
        // Reads the whole asset as text and stores the parsed object in langJson. A missing asset
        // or invalid JSON throws out of onCreate.
        assets.open("data/lang.json").use {
            langJson = JSONObject(it.bufferedReader().readText())
        }
    }

    private fun initFresco() {
        // The builder is kept so that the fallback can rebuild the same configuration with only
        // native code turned off.
        val builder = ImagePipelineConfig.newBuilder(this)
        Fresco.initialize(this, builder.build())
        try {
            // If the native libraries fail to load, the pipeline that was already initialised is
            // shut down before the second initialize call.
            ImagePipelineNativeLoader.load()
        } catch (e: UnsatisfiedLinkError) {
            // Fall back to Fresco without native code
            Fresco.shutDown()
            builder.experiment().setNativeCodeDisabled(true)
            Fresco.initialize(this, builder.build())
            e.printStackTrace()
        }
    }
}
