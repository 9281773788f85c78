/*
 * Drives the startup screen. If the initAssets preference is unset, it checks the network and
 * loads on a background thread. Otherwise it first runs version-based preference upgrades and, for
 * old installs, a database migration. A timeout runnable and the doneAction lambda are built from
 * the same doubled delay. The atomic flags are shared with the background work, and onStop
 * finishes the activity when finishOnStop is set.
 */
package com.ixtafen.colorbynumber

import android.arch.persistence.room.Room
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ProgressBar
import com.alphab.R
import com.ixtafen.colorbynumber.data.AppDatabase
import com.ixtafen.colorbynumber.data.Theme
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.ZipInputStream
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

class SplashActivity : BaseActivity() {
    internal val initAssetsKey = "initAssets"
    /**
     * Loaded in onCreate from the stored initAssets preference. It chooses between the upgrade
     * path and the network check.
     */
    internal val initAssetsFlag = AtomicBoolean()
    internal val loadedFlag = AtomicBoolean(false)
    /**
     * True while migrateDatabase runs. It is reset only when that method returns normally.
     */
    internal val migratingFlag = AtomicBoolean(false)
    internal var resumed = false
    internal var finishOnStop = false
    /**
     * Assigned in onCreate before either startup path begins. Reading it earlier throws.
     */
    internal lateinit var doneAction: () -> Any
    /**
     * Carries the splash timeout, and onDestroy clears it. The dialog and check runnables are
     * posted on other Handler instances, which that clearing does not reach.
     */
    internal val handler = Handler()

    /**
     * Without a network it shows a modal error dialog with close and retry, then returns. Retry
     * calls back into this method, so the check repeats on every retry. With a network it starts
     * loading.
     */
    internal fun checkNetworkAndStart() {
        if (!isNetworkAvailable(this)) {
            val dialogView: View = layoutInflater.inflate(R.layout.dialog_error_network, null)
            val dialog: AlertDialog = AlertDialog.Builder(this, R.style.RateDialog)
                    .setView(dialogView)
                    .create()
            // Outside taps and every key, back included, are ignored, so only the dialog's own
            // buttons close it.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnKeyListener(KeyConsumeListener)
            dialogView.findViewById<View>(R.id.close).setOnClickListener(NetworkErrorCloseListener(dialog))
            dialogView.findViewById<View>(R.id.retry).setOnClickListener(RetryClickListener(this, dialog))
            dialog.window.attributes.windowAnimations = R.style.DialogAnimation
            Handler().postDelayed(ShowDialogRunnable(dialog), 100)
            return
        }
        launchLoad()
    }

    /**
     * Applies one-time preference changes based on the last stored version, which reads 0 when
     * nothing is stored. It then hands version 33 and onDone to SaveVersionAction. Example:
     * preVersion 10 sets texture, new-all-free and hasAllAsset but not palette, and because 10 <
     * 28 it starts the migration thread.
     */
    private fun runUpgrades(onDone: () -> Unit) {
        val preVersion = getAppPrefs(this).getInt("preVersion", 0)
        // This mutable holder lets SaveVersionAction see whether any upgrade step ran.
        val updated = Ref.BooleanRef()
        updated.element = false
        // The palette and texture steps exclude each other: a version below 3 gets only the
        // palette flag.
        if (preVersion < 3) {
            updated.element = true
            getAppPrefs(this).edit {
                putBoolean(getString(R.string.key_palette), true)
            }
        } else if (preVersion < 11) {
            updated.element = true
            getAppPrefs(this).edit {
                putBoolean(getString(R.string.key_texture), true)
            }
        }
        if (preVersion >= 1 && preVersion <= 14) {
            updated.element = true
            getAppPrefs(this).edit {
                putBoolean(getString(R.string.key_new_all_free), true)
            }
        }
        if (preVersion >= 1 && preVersion <= 31) {
            updated.element = true
            getAppPrefs(this).edit {
                putBoolean("hasAllAsset", true)
            }
        }
        // The task is built before the last check but shares the same holder, so setting the flag
        // afterwards is still seen.
        val task = SaveVersionAction(this, updated, 33, onDone)
        if (preVersion < 28) {
            updated.element = true
            // Versions below 28 migrate on a background thread that receives the task. Newer
            // versions run the task at once on the calling thread.
            thread(block = LocalToRemoteMigration(this, preVersion, task))
        } else {
            task()
        }
    }

    /**
     * First opens the database with migrations 1 to 5 and runs two queries, which makes Room apply
     * any pending migration, then closes it. Below version 7 it reopens the database and renames
     * theme and work keys. Bundled names come from the asset data/name, and online names from the
     * first zip entry of the online file. All changes are written in one transaction.
     */
    internal fun migrateDatabase(fromVersion: Int) {
        migratingFlag.set(true)
        val db = Ref.ObjectRef<AppDatabase>()
        db.element = Room.databaseBuilder(this, AppDatabase::class.java, "db")
                .addMigrations(AddMissingColumnsMigration(1, 2), Migration2To3(2, 3), Migration3To4(3, 4), Migration4To5(4, 5))
                .build()
        db.element.workDao().countOf("migrate")
        db.element.themeDao().getCountByName("migrate")
        db.element.close()
        if (fromVersion < 7) {
            db.element = Room.databaseBuilder(this, AppDatabase::class.java, "db").build()
            // oldMap maps the first column to the second and newMap the reverse. A line without a
            // comma throws on split[1].
            val oldMap: MutableMap<String, String> = LinkedHashMap<String, String>()
            val newMap: MutableMap<String, String> = LinkedHashMap<String, String>()
            assets.open("data/name").use {
                it.bufferedReader().lineSequence().forEach {
                    val split = it.split(",")
                    oldMap.put(split[0], split[1])
                    newMap.put(split[1], split[0])
                }
            }
            val oldRemoteMap: MutableMap<String, String> = LinkedHashMap<String, String>()
            val newRemoteMap: MutableMap<String, String> = LinkedHashMap<String, String>()
            // A missing or unreadable online file is only logged. The remote maps then stay empty,
            // and those themes keep their names.
            try {
                val inputStream = File(filesDir, "online").inputStream()
                val zipInputStream = ZipInputStream(inputStream)
                zipInputStream.nextEntry
                val themes = zipInputStream.use {
                    JSONObject(it.bufferedReader().readText())
                }.get("themes") as JSONArray
                // An empty themes array gives the empty range 0..-1.
                for (i in 0..(themes.length() - 1)) {
                    val themeJson = themes.get(i) as JSONObject
                    val themeName = themeJson.get("name") as String
                    val thumb = themeJson.get("thumb") as String
                    newRemoteMap.put(thumb, themeName)
                    oldRemoteMap.put(themeName, thumb)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            val themes = db.element.themeDao().getAll().toMutableList()
            val droppedCategories: MutableList<Theme> = ArrayList<Theme>()
            // Themes with these names are removed from the list and gathered into
            // droppedCategories.
            val categoryList = arrayOf("Holiday-Seasons", "Flower-Plant", "Kids-Time", "Fairy Tale")
            val timestamp = System.currentTimeMillis()
            val cutoffTime = getCutoffTime()
            themes.iterator().apply {
                while (hasNext()) {
                    val theme = next()
                    if (categoryList.contains(theme.name)) {
                        droppedCategories.add(theme)
                        remove()
                    } else {
                        val newKey: String
                        val oldKey = theme.name
                        // Categories, and themes created at or before the cutoff, go through the
                        // bundled maps. Example with the line "A,B": a theme named A gets name B
                        // and keyName A, and one named B keeps name B and gets keyName A.
                        if (theme.isCategory || theme.createdAt <= cutoffTime) {
                            theme.name = oldMap[oldKey] ?: oldKey
                            newKey = newMap[oldKey] ?: oldKey
                        } else {
                            theme.name = newRemoteMap[oldKey] ?: oldKey
                            newKey = oldRemoteMap[oldKey] ?: oldKey
                        }
                        theme.keyName = newKey
                        theme.updatedAt = timestamp
                    }
                }
            }
            val works = db.element.workDao().getAll()
            // Works use only the bundled maps, with category checked before theme. Every work gets
            // the new timestamp, even one with neither set.
            works.forEach {
                val oldKey: String
                val newKey: String
                if (it.category != null) {
                    oldKey = it.category!!
                    newKey = newMap[oldKey] ?: oldKey
                    it.themeOrCategoryKey = newKey
                    it.category = oldMap[oldKey] ?: oldKey
                } else if (it.theme != null) {
                    oldKey = it.theme!!
                    newKey = newMap[oldKey] ?: oldKey
                    it.themeOrCategoryKey = newKey
                    it.theme = oldMap[oldKey] ?: oldKey
                }
                it.updatedAt = timestamp
            }
            // The dropped categories, remaining themes and works are handed to ThemeSyncTask in a
            // single transaction.
            db.element.runInTransaction(ThemeSyncTask(db, droppedCategories, themes, works))
            db.element.close()
        }
        migratingFlag.set(false)
    }

    private fun launchLoad() {
        thread(block = SplashInitAction(this))
    }

    // Non-category themes created after this time are keyed by the online catalog
    private fun getCutoffTime(): Long {
        return 1543248000000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initAssetsFlag.set(getAppPrefs(this).getBoolean(initAssetsKey, false))

        val time = Ref.LongRef()
        // The base wait is 600 ms after assets were initialized and 800 ms otherwise. Doubling
        // gives 1200 or 1600 ms, and the timeout fires at 98% of that: 1176 or 1568 ms.
        time.element = if (initAssetsFlag.get()) {
            600L
        } else {
            800L
        }
        time.element *= 2
        handler.postDelayed(SplashTimeoutRunnable(this), (time.element.toDouble() * 0.98).toLong())
        doneAction = SplashDelayLambda(this, time)
        if (initAssetsFlag.get()) {
            // runUpgrades may run its task on this thread, before the layout below is set.
            runUpgrades(SplashSyncLambda(this))
        } else {
            checkNetworkAndStart()
        }
        setContentView(R.layout.activity_splash_cn)
        findViewById<ProgressBar>(com.ixtafen.colorbynumber.R.id.loading).visibility = View.VISIBLE
        // A separate check is posted at 1800 ms on a new Handler that onDestroy does not clear.
        Handler().postDelayed(SplashCheckRunnable(this), 1800)
        runOnce(this, "firstTime", FirstLaunchLambda(this))
    }

    override fun onDestroy() {
        // Drops pending handler callbacks so the timeout never runs after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onStop() {
        super.onStop()
        resumed = false
        // Finishes the activity once it is no longer visible, if finishOnStop is set.
        if (finishOnStop) {
            finish()
        }
    }
}
