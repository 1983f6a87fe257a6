/*
 * Hosts a preference screen built in code inside a bare AppCompatActivity and reads the value
 * label that each seek-bar row shows. The grant test calls the table permission check directly on
 * the application context.
 */
package org.miriren.gramophone

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.DecibelSeekBarPreference
import androidx.preference.Minus15SeekBarPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.R as PreferenceR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.syradex.mediastorecompat.MediaStoreCompat

/** dB seek-bar labels in a preference screen, and the MediaStore table self-grant. */
@RunWith(RobolectricTestRunner::class)
class PreferenceAndGrantTest {
    class Screen : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            preferenceScreen = preferenceManager.createPreferenceScreen(requireContext()).apply {
                addPreference(Minus15SeekBarPreference(requireContext(), null).apply {
                    key = "gain"; max = 30; showSeekBarValue = true; value = 0
                })
                addPreference(DecibelSeekBarPreference(requireContext(), null).apply {
                    key = "boost"; max = 12; showSeekBarValue = true; value = 7
                })
            }
        }
    }

    private fun label(screen: Screen, key: String): String {
        // Idling lets the adapter rebind after a value change. The list is then measured and laid
        // out at a fixed size, so that its rows exist.
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.listView
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val position = (0 until screen.preferenceScreen.preferenceCount)
            .first { screen.preferenceScreen.getPreference(it).key == key }
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        return row.findViewById<TextView>(PreferenceR.id.seekbar_value).text.toString()
    }

    @Test
    fun decibelLabels() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val screen = Screen()
        // commitNow attaches the fragment synchronously, so its list exists when label reads it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // The gain row shows its value minus 15: 0 gives -15 dB, and 30 below gives 15 dB. The
        // boost row shows its value unchanged.
        assertEquals("-15 dB", label(screen, "gain"))
        assertEquals("7 dB", label(screen, "boost"))
        screen.findPreference<Minus15SeekBarPreference>("gain")!!.value = 30
        assertEquals("15 dB", label(screen, "gain"))
    }

    @Test
    fun tableGrant() {
        val context = RuntimeEnvironment.getApplication()
        // Only the third argument differs between the two calls, and it alone flips the result.
        assertFalse(MediaStoreCompat.grantTablePermissions(context, "a.wav", false, 2, false, null))
        assertTrue(MediaStoreCompat.grantTablePermissions(context, "a.wav", true, 2, false, null))
    }
}
