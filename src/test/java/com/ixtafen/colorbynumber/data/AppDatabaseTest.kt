/*
 * Stores works and themes through the DAOs of AppDatabase and reads them back through their
 * queries. An executor delegate runs disk work and main-thread posts in the caller, so LiveData
 * observers see each change before the next line runs. Each test takes the database from
 * getInstance and drops it with destroyInstance afterwards. The tests cover lookups by name,
 * ordering, the split between categories and themes, and the rules of replace, update and delete.
 */
package com.ixtafen.colorbynumber.data

import android.app.Application
import android.arch.core.executor.ArchTaskExecutor
import android.arch.core.executor.TaskExecutor
import android.arch.lifecycle.Observer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The plain Application replaces the manifest's, so none of the program's startup code runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    /**
     * Set in setUp and dropped in tearDown, so each test has its own instance.
     */
    private lateinit var db: AppDatabase

    /**
     * Builds works that differ only in name, image URL, snapshot path and timestamp; the rest
     * stays null, false or zero.
     */
    private fun work(name: String, updatedAt: Long, snapshotPath: String? = null) =
            Work(null, name, null, null, null, "https://host/$name.webp", null, null, null, null,
                    snapshotPath, null, null, null, null, false, false, false, 0, 0, updatedAt, updatedAt, 0L)

    /**
     * The key is "key_" plus the name, which is why getCountByKey("key_Zoo") finds Zoo.
     */
    private fun theme(name: String, isCategory: Boolean, createdAt: Long) =
            Theme(null, name, "key_$name", isCategory, "asset://$name", "https://host/$name.webp", null, createdAt, createdAt)

    @Before
    fun setUp() {
        // LiveData queries then run on the calling thread.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            // Reporting the main thread keeps the main-thread checks of LiveData from failing.
            override fun isMainThread() = true
        })
        db = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        AppDatabase.destroyInstance()
        // A null delegate restores the default executors for later tests.
        ArchTaskExecutor.getInstance().setDelegate(null)
    }

    @Test
    fun worksAreStoredAndReadBackThroughTheQueries() {
        val dao = db.workDao()
        // Two rows are named "a": findByName gives the one with updatedAt 3, while the no-limit
        // query and countOf see both.
        dao.insertAll(listOf(work("a", 1), work("a", 3, "/snap/a"), work("b", 2, "/snap/b")))

        assertEquals(3L, dao.findByName("a")!!.updatedAt)
        assertEquals(2, dao.findByNameNoLimit("a").size)
        assertEquals(2L, dao.countOf("a"))
        assertNull(dao.findByName("c"))

        var myWorks: List<Work>? = null
        val live = dao.getMyWorks()
        val observer = Observer<List<Work>> { myWorks = it }
        live.observeForever(observer)
        // The first "a" has no snapshot and is left out; the two others come newest first (3, then
        // 2).
        assertEquals(listOf("/snap/a", "/snap/b"), myWorks!!.map { it.snapshotPath })
        dao.insert(work("c", 4, "/snap/c"))
        // Inserting "c" at 4 updates the observed list at once and puts it at the front.
        assertEquals(listOf("/snap/c", "/snap/a", "/snap/b"), myWorks!!.map { it.snapshotPath })
        live.removeObserver(observer)
    }

    @Test
    fun themesAndCategoriesAreSplitAndOrdered() {
        val dao = db.themeDao()
        dao.insertAll(listOf(theme("Zoo", true, 1), theme("Animals", true, 2),
                theme("Spring", false, 10), theme("Summer", false, 30), theme("Autumn", false, 20)))

        // Sorted by name, so Animals comes before Zoo even though it was inserted later.
        assertEquals(listOf("Animals", "Zoo"), dao.getCategory().map { it.name })
        // Newest first by creation time with a limit of 2: Summer at 30, then Autumn at 20; Spring
        // at 10 is cut off.
        assertEquals(listOf("Summer", "Autumn"), dao.getThemes(2).map { it.name })
        assertEquals(3, dao.getThemes().size)
        assertEquals("Summer", dao.getLatestTheme()!!.name)
        assertEquals(1L, dao.getCountByKey("key_Zoo"))
        assertEquals(0L, dao.getCountByName("Winter"))
        assertEquals(0, dao.getAllLocal().size)
    }

    @Test
    fun replaceOverwritesTheWholeRowAndUpdateNeedsAnExistingId() {
        val dao = db.workDao()
        // insert returns the id that the row was given, which the replace below reuses.
        val id = dao.insert(work("a", 1, "/snap/a").apply { liked = true })
        // REPLACE: a Work with the same id but without the snapshot and like resets them.
        dao.insert(work("a2", 2).apply { this.id = id })
        val replaced = dao.findById(id)!!
        assertEquals("a2", replaced.name)
        assertNull(replaced.snapshotPath)
        assertEquals(false, replaced.liked)
        assertEquals(1, dao.getAll().size)

        // Update matches by id only: an unknown id changes nothing, a known one rewrites the row.
        dao.update(work("ghost", 5).apply { this.id = id + 100 })
        assertEquals(1, dao.getAll().size)
        dao.updateAll(listOf(replaced.apply { liked = true }))
        var liked = 0
        // The observer fires synchronously because of the delegate, so liked is already set for
        // the check.
        dao.getLikedWorks().observeForever { liked = it!!.size }
        assertEquals(1, liked)

        val themes = db.themeDao()
        val themeId = themes.insert(theme("Spring", false, 1))
        // The row is read back, changed and written with updateAll.
        themes.updateAll(listOf(themes.findById(themeId)!!.apply { bgColor = "#ffffff" }))
        assertEquals("#ffffff", themes.findById(themeId)!!.bgColor)
        themes.deleteAll(themes.getAll())
        assertEquals(0, themes.getAll().size)
    }
}
