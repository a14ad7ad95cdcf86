/*
 * Hosts the camera flow in a NavHostFragment and passes the launching intent's extras to the
 * camera navigation graph as its start arguments. startCamera builds that intent from a load
 * report id and an optional delivery id, and getMediaDirectory picks the folder for media files.
 * Each time the activity resumes it hides the system bars after a half-second delay, and when it
 * stops while the "Camera" destination is showing it finishes itself.
 */
package com.braveria.zapp.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.FrameLayout
import androidx.navigation.fragment.NavHostFragment
import com.braveria.zapp.R
import com.braveria.zapp.base.OrientationLockedActivity
import java.io.File

class CameraActivity : OrientationLockedActivity() {

    private lateinit var container: FrameLayout
    private lateinit var navHostFragment: NavHostFragment

    private fun enterImmersiveMode() {
        // API 30 and up hide the bars through WindowInsetsController; older versions fall back to
        // systemUiVisibility flags.
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.let { controller ->
                controller.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                // A swipe from the edge shows the bars only for a moment, and they then hide again
                // without the app doing anything.
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)

        container = findViewById(R.id.contentFrame)

        // contentFrame is both the container view and the nav host fragment's id, and the cast
        // throws if that fragment is anything else.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.contentFrame) as NavHostFragment
        val navController = navHostFragment.navController
        val extras = intent.extras
        // Extras may be null when the intent carries none, and the graph then starts without
        // arguments.
        navController.setGraph(R.navigation.camera_graph, extras)
    }

    override fun onResume() {
        super.onResume()
        // Posting on the container runs the call on the main thread; onResume schedules it again
        // on every resume.
        container.postDelayed({
            enterImmersiveMode()
        }, 500L)
    }

    override fun onStop() {
        super.onStop()
        // Leaving the app while on the camera screen closes the whole flow
        if (navHostFragment.navController.currentDestination?.label == "Camera") {
            finish()
        }
    }

    companion object {

        fun getMediaDirectory(context: Context): File {
            val appContext = context.applicationContext
            // Uses the first external media directory, which may be absent, plus a subfolder named
            // after the app, creating it if needed.
            val mediaDir = context.externalMediaDirs.firstOrNull()?.let {
                File(it, appContext.resources.getString(R.string.app_name)).apply { mkdirs() }
            }
            // Falls back to internal filesDir when there is no external directory or mkdirs could
            // not create the subfolder.
            return if (mediaDir != null && mediaDir.exists())
                mediaDir else appContext.filesDir
        }

        fun startCamera(callingActivity: Activity, loadReportId: String, deliveryId: String?) {
            val intent = Intent(callingActivity, CameraActivity::class.java)
            val bundle = Bundle().apply {
                putString("loadReportId", loadReportId)
                // A null deliveryId is still stored, as a null String extra.
                putString("deliveryId", deliveryId)
            }
            intent.putExtras(bundle)
            callingActivity.startActivity(intent)
        }
    }
}
