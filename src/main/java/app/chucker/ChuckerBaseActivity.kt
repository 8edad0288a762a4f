/*
 * Gives each subclassed screen a shared repository. The first onCreate builds a Room database
 * named chucker.db through FlowUtils and stores the wrapped repository in Globals, and later
 * creations reuse it. onResume and onPause are final, so subclasses cannot override them, and a
 * static helper shows short toasts.
 */
package app.chucker

import android.os.Bundle
import android.widget.Toast
import androidx.room.RoomDatabase
import app.dispatch.BaseActivity
import app.flow.FlowUtils
import app.shared.Globals
import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase

/**
 * Base activity for Chucker screens; creates the shared transaction repository on first use.
 */
abstract class ChuckerBaseActivity : BaseActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        val context = applicationContext
        // This runs on every onCreate, so the database is built at most once while the global
        // stays set.
        if (Globals.chuckerRepository == null) {
            val db: RoomDatabase.Builder<ChuckerDatabase> = FlowUtils.databaseBuilder(
                context, ChuckerDatabase::class.java, "chucker.db"
            )

            db.l = false
            db.m = true

            Globals.chuckerRepository =
                com.chuckerteam.chucker.internal.data.repository.a_2(db.build())
        }
    }

    final override fun onResume() {
        super.onResume()

    }

    final override fun onPause() {
        super.onPause()

    }

    companion object {
        @JvmStatic
        fun showToast(context: ChuckerBaseActivity, msg: String) {
            Toast.makeText(
                context.applicationContext, msg, Toast.LENGTH_SHORT
            ).show()
        }
    }
}
