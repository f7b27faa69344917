/*
 * Shows a splash layout for about two seconds on a worker thread, then starts MainActivity and
 * finishes itself. Each creation also broadcasts a request to add a home-screen shortcut.
 */
package com.velsara.soyluna3musicsong

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, and the "duplicate" extra set below asks the launcher not to add
        // a second copy.
        addShortcut()

        setContentView(R.layout.splash)

        val splashThread = object : Thread() {
            override fun run() {
                var waited = 0
                try {
                    // 20 sleeps of 100 ms reach 2000.
                    while (waited < 2000) {
                        sleep(100)
                        waited += 100
                    }
                } catch (e: InterruptedException) {
                    // an interrupted wait still leads on to MainActivity
                } finally {

                    // The finally block starts MainActivity from the worker thread, and finish()
                    // removes the splash so it does not stay behind it.
                    val i = Intent(applicationContext,
                            MainActivity::class.java)

                    startActivity(i)
                    finish()
                }
            }
        }
        splashThread.start()
    }


    /**
     * The shortcut launches SplashActivity with ACTION_MAIN, and is named and iconed from app_name
     * and ic_launcher.
     */
    private fun addShortcut() {
        //Adding shortcut for SplashActivity
        //on Home screen
        val appName = resources.getString(R.string.app_name)

        val shortcutIntent = Intent(applicationContext,
                SplashActivity::class.java)

        shortcutIntent.action = Intent.ACTION_MAIN

        val addIntent = Intent()
        addIntent
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent)
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName)
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(
                        applicationContext,
                        R.drawable.ic_launcher))

        addIntent.putExtra("duplicate", false)  //may it's already there so don't duplicate
        // Sent as the launcher's install-shortcut broadcast.
        addIntent.action = "com.android.launcher.action.INSTALL_SHORTCUT"
        applicationContext.sendBroadcast(addIntent)
    }


}
