/*
 * Builds a one-screen grid of works from the local database, and the intent extras choose the
 * list. A category name takes priority over a theme id, and with neither extra the database's
 * getAllNew list is shown. onCreate registers a local receiver for ACTION_AD_REWARD. onDestroy
 * removes that receiver and the adapter's own registration, so these two steps must stay paired.
 */
package com.ixtafen.colorbynumber

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.alphab.R
import com.ixtafen.colorbynumber.data.AppDatabase

/**
 * The works of one theme, or of one category (MoreActivity), or all new works when neither is
 * given. A work unlocked by a rewarded video opens as soon as the reward comes.
 */
open class ThemeActivity : BaseActivity() {
    private lateinit var adapter: ThemeHomeFragment.WorkAdapter
    private lateinit var receiver: ThemeWorkReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val database = AppDatabase.getInstance(this)
        val category = intent.getStringExtra("EXTRA_CATEGORY")
        // A category is matched by name among the category themes, so an unknown name leaves theme
        // null. Without EXTRA_ID, the lookup uses id -1.
        val theme = if (category != null) database.themeDao().getCategory().firstOrNull { it.name == category }
                else database.themeDao().findById(intent.getLongExtra("EXTRA_ID", -1))
        // The title falls back from the theme's name, to the raw category string, to the "all"
        // string.
        title = localize(theme?.name ?: category ?: getString(R.string.all))
        // Works are looked up by the theme's keyName, or else by the category name itself, so a
        // category with no matching theme row still lists works stored under that key.
        val key = theme?.keyName ?: category
        val works = if (key == null) database.workDao().getAllNew() else database.workDao().findByKey(key)
        adapter = ThemeHomeFragment.WorkAdapter(this, works, false)
        val list = layoutInflater.inflate(R.layout.item_more_recyclerview, null) as RecyclerView
        list.layoutManager = GridLayoutManager(this, resources.getInteger(R.integer.span_count))
        list.adapter = adapter
        setContentView(list)
        receiver = ThemeWorkReceiver(this, adapter)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter("ACTION_AD_REWARD"))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        adapter.unregister()
        super.onDestroy()
    }

    companion object {
        fun start(context: Context, themeId: Long) {
            context.startActivity(Intent(context, ThemeActivity::class.java).putExtra("EXTRA_ID", themeId))
        }
    }
}
