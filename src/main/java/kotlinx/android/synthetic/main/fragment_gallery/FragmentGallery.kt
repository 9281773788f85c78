// The view accessors that the Kotlin Android Extensions plugin generated for fragment_gallery
// before the plugin left Kotlin; written by hand in its form.
package kotlinx.android.synthetic.main.fragment_gallery

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.alphab.R

val Fragment.viewPager: ViewPager get() = view!!.findViewById(R.id.viewPager)
val Fragment.tabLayout: TabLayout get() = view!!.findViewById(R.id.tabLayout)
