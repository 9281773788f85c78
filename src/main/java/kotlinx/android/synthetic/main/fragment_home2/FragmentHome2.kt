// The view accessors that the Kotlin Android Extensions plugin generated for fragment_home2
// before the plugin left Kotlin; written by hand in its form.
package kotlinx.android.synthetic.main.fragment_home2

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import com.alphab.R

val Fragment.viewPager: ViewPager get() = view!!.findViewById(R.id.viewPager)
val Fragment.tabLayout: TabLayout get() = view!!.findViewById(R.id.tabLayout)
val Fragment.recyclerView: RecyclerView get() = view!!.findViewById(R.id.recyclerView)
