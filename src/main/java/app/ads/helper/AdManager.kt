/*
 * Static helpers in a companion object, for interstitial ads, preferences, media-store URIs,
 * storage permissions and device checks. Item clicks go through showInterstitialAd. It uses the
 * shared adCounter to either pass the click straight to the OnItemClickListener or route it
 * through loadAndShowAd. That path shows a non-cancelable loading dialog and creates and loads an
 * interstitial. InterstitialListener then closes the dialog, shows the ad once it loads, and
 * delivers the click after dismissal or on error. The dialog and the interstitial are shared
 * companion state, replaced on each ad request, and every preference helper uses the default
 * SharedPreferences.
 */
package app.ads.helper

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.res.Configuration
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import androidx.core.app.ActivityCompat.requestPermissions
import androidx.core.content.ContextCompat
import app.category.listener.OnItemClickListener
import app.constants.AppConstants.INSTANCE as AppConstants
import com.lannolor.bollywoodactress.wallpaper.R
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import java.io.File

class AdManager {

    companion object {
        /**
         * Replaced by each loadAndShowAd call, and onAdLoaded shows whichever instance is current;
         * being lateinit, reading it before the first ad request throws.
         */
        lateinit var interstitialAd: InterstitialAd
        /**
         * Loading dialog created by showAdDialog and dismissed by the listener's load or error
         * callback; null until the first ad request.
         */
        private var dialog: Dialog? = null
        /**
         * Passed to requestPermissions by checkStoragePermission, so the activity's
         * permission-result callback receives this same code.
         */
        private var requestCode = 111
        /**
         * Click counter read and advanced by showInterstitialAd; starting at 1 means the first ad
         * appears on the second click.
         */
        private var adCounter = 1

        fun getDialog(): Dialog? {
            return dialog
        }

        fun setDialog(dialog: Dialog?) {
            this.dialog = dialog

        }

        fun setAdCounter(i: Int) {
            adCounter = i
        }

        fun getAdCounter(): Int {
            return adCounter
        }

        fun getRequestCode(): Int {
            return requestCode
        }

        /**
         * Returns value when pref has not been stored.
         */
        fun getPreferenceInt(context: Context, pref: String, value: Int): Int {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            return preferences.getInt(pref, value)
        }

        /**
         * Returns value when key has not been stored.
         */
        fun getPreferenceString(context: Context, key: String, value: String): String? {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            return preferences.getString(key, value)
        }

        /**
         * apply writes to disk asynchronously, but later reads in this process see the new value
         * at once.
         */
        fun putPreferenceInt(context: Context, pref: String, value: Int) {
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putInt(pref, value)
            editor.apply()
        }

        fun putPreferenceString(context: Context, key: String, value: String) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(key, value).apply()
        }

        /**
         * Looks the file up in the external images table by its absolute path in the DATA column.
         * A match yields a content URI with the row id appended. Otherwise an existing file is
         * inserted as a new row and the URI from insert is returned, while a missing file gives
         * null.
         */
        @SuppressLint("Range")
        fun getImageUri(context: Context, imageFile: File): Uri? {

            val filePath = imageFile.absolutePath
            val cursor: Cursor? = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID),
                (MediaStore.Images.Media.DATA + "=? "),
                arrayOf(filePath), null
            )

            return if (cursor != null && cursor.moveToFirst()) {
                val id: Int = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                // The cursor is closed on both branches before the method returns.
                cursor.close()
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id)
            } else {
                cursor?.close()
                if (imageFile.exists()) {
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.DATA, filePath)
                    context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                    )
                } else {
                    null
                }
            }

        }

        /**
         * Stores the platform's ANDROID_ID under the Device_Id preference key.
         */
        @SuppressLint("HardwareIds")
        fun saveDeviceId(context: Context) {
            val androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            putPreferenceString(context, "Device_Id", androidId)
        }

        /**
         * Trace from the initial counter 1: clicks at 1, 3, 4 and 6 to 11 pass through and
         * increment. Clicks at 2 and 5 show an ad and increment, and 12 shows an ad and resets to
         * 0. After the reset, 0 and 1 pass through, so the cycle restarts at 2. When an ad is
         * shown, InterstitialListener delivers the click later instead of this method.
         */
        fun showInterstitialAd(
            context: Context,
            adsCallback: OnItemClickListener,
            view: View?,
            position: Int
        ) {
            // An interstitial is shown only at certain counter values; otherwise the click is passed on at once
            if (getAdCounter() == 2 || getAdCounter() == 5) {
                loadAndShowAd(context, adsCallback, view, position)
                setAdCounter(getAdCounter() + 1)
            } else if (getAdCounter() == 12) {
                loadAndShowAd(context, adsCallback, view, position)
                setAdCounter(0)
            } else {
                setAdCounter(getAdCounter() + 1)
                adsCallback.onItemClick(view, position)
            }
        }

        private fun loadAndShowAd(
            context: Context,
            adsCallback: OnItemClickListener,
            view: View?,
            position: Int
        ) {
            // The dialog cannot be cancelled, so it stays until onAdLoaded or onError dismisses
            // it.
            showAdDialog(context)
            interstitialAd = InterstitialAd(context, AppConstants.getInterstitialAdId())
            interstitialAd.loadAd()
            interstitialAd.setAdListener(InterstitialListener(adsCallback, view, position))
        }

        /**
         * Keeps the pending click (view and position) so it can be delivered once the ad is
         * dismissed or fails.
         */
        private class InterstitialListener(
            private val adsCallback: OnItemClickListener,
            private val view: View?,
            private val position: Int
        ) : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
            }

            override fun onInterstitialDismissed(ad: Ad) {
                adsCallback.onItemClick(view, position)
            }

            /**
             * On failure the loading dialog is closed and the click proceeds as though no ad were
             * due.
             */
            override fun onError(ad: Ad, adError: AdError) {
                if (getDialog() != null) {
                    if (getDialog()!!.isShowing) {
                        getDialog()!!.dismiss()
                    }
                }
                adsCallback.onItemClick(view, position)
            }

            override fun onAdLoaded(ad: Ad) {
                if (getDialog() != null) {
                    if (getDialog()!!.isShowing) {
                        getDialog()!!.dismiss()
                    }
                }
                // Shows the shared field, which holds the most recently created interstitial.
                interstitialAd.show()
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }

        }
        private fun hasReadStoragePermission(context: Context): Boolean {
            return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PERMISSION_GRANTED
        }

        private fun hasWriteStoragePermission(context: Context): Boolean {
            return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PERMISSION_GRANTED
        }

        /**
         * Replaces any earlier dialog reference with a new one; the no-title feature has to be
         * requested before setContentView.
         */
        private fun showAdDialog(context: Context) {
            setDialog(Dialog(context))
            getDialog()!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            getDialog()!!.setContentView(R.layout.ads_dialog)
            getDialog()!!.setCancelable(false)
            getDialog()!!.show()
        }

        /**
         * Returns true when no request is needed. Otherwise it starts a request for both storage
         * permissions and returns false, leaving the outcome to the activity's permission
         * callback. context must be an Activity for the cast to succeed.
         */
        fun checkStoragePermission(context: Context):Boolean {

            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                true
            } else if (hasReadStoragePermission(context) && hasWriteStoragePermission(context)) {
                true
            } else {
                requestPermissions(
                    context as Activity, arrayOf<String>(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    getRequestCode()
                )
                false
            }

        }

        /**
         * Scans every network reported by the ConnectivityManager and returns true at the first
         * one in the CONNECTED state. It logs each index checked and returns false when none is
         * connected or the list is null.
         */
        fun isNetworkConnected(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val ar = cm?.allNetworkInfo
            if (ar != null) {
                for (i in ar.indices) {
                    Log.w("INTERNET:", i.toString())
                    if (ar[i].state == NetworkInfo.State.CONNECTED) {
                        Log.w("INTERNET:", "connected!")
                        return true
                    }
                }
            }
            return false
        }

        fun isTablet(context: Context): Boolean {
            // Masks out the screen-size bits and compares them with the large size class, so both
            // large and extra-large screens count as tablets.
            return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }
    }


}
