package com.galreren.ChongQingCommonCulture

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.galreren.ChongQingCommonCulture.CustomView.dialog.CustomPrivacyDialog
import com.galreren.ChongQingCommonCulture.CustomView.dialog.VersionUpdateDialog
import com.galreren.ChongQingCommonCulture.MVVM.ViewModel.FirstPageViewModel
import com.galreren.ChongQingCommonCulture.Network.LoadState
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * What start-app.sh runs (not part of the test suite): the app from its manifest's launcher activity,
 * against the server that the "app.server.url" setting names, printing where the launch screen leads.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun start() {
        val activity = launchApp().get() as AppCompatActivity
        println("Started ${activity.javaClass.simpleName} (${activity.application.javaClass.simpleName} first)")
        val state = ViewModelProvider(activity).get(FirstPageViewModel::class.java).loadState
        idleUntil { state.value is LoadState.Success || state.value is LoadState.Fail }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val update = activity.supportFragmentManager.fragments.filterIsInstance<VersionUpdateDialog>().firstOrNull()
        val privacy = ShadowDialog.getLatestDialog() as? CustomPrivacyDialog
        when {
            update != null -> update.requireView().let {
                fun text(id: Int) = it.findViewById<TextView>(id).text
                println("Update dialog: ${text(R.id.info_tv)} [${text(R.id.cancel_btn)}] [${text(R.id.sure_btn)}]")
            }
            privacy != null -> println("Privacy dialog: ${privacy.findViewById<TextView>(android.R.id.message)!!.text}")
            else -> println("Launch screen stays: ${(state.value as? LoadState.Fail)?.msg}")
        }
    }
}
