// The view accessors that the Kotlin Android Extensions plugin generated for activity_color
// before the plugin left Kotlin; written by hand in its form.
package kotlinx.android.synthetic.main.activity_color

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.alphab.R
import com.ixtafen.colorbynumber.InterceptConstraintLayout
import com.ixtafen.colorbynumber.LoadingView
import com.ixtafen.colorbynumber.WaveView
import com.ixtafen.nopaint.PaintView

val Activity.interceptLayout: InterceptConstraintLayout get() = findViewById(R.id.interceptLayout)
val Activity.colorView: PaintView get() = findViewById(R.id.colorView)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.paletteContainer: RecyclerView get() = findViewById(R.id.paletteContainer)
val Activity.palette: View get() = findViewById(R.id.palette)
val Activity.hint: View get() = findViewById(R.id.hint)
val Activity.hintCount: TextView get() = findViewById(R.id.hintCount)
val Activity.sound: ImageButton get() = findViewById(R.id.sound)
val Activity.fitScreen: View get() = findViewById(R.id.fitScreen)
val Activity.progress: LoadingView get() = findViewById(R.id.progress)
val Activity.waveView: WaveView get() = findViewById(R.id.waveView)
val Activity.percent: TextView get() = findViewById(R.id.percent)
val Activity.doneContainer: View get() = findViewById(R.id.doneContainer)
val Activity.animationView: LottieAnimationView get() = findViewById(R.id.animationView)
val Activity.adHint: View get() = findViewById(R.id.adHint)
val Activity.adPlaceHolder: View get() = findViewById(R.id.adPlaceHolder)
val Activity.auto2: View get() = findViewById(R.id.auto2)
val Activity.fillAll: View get() = findViewById(R.id.fillAll)
