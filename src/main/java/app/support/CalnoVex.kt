/*
 * Keeps the offerwall's global state in one object. init2 sets the token and user id, builds the
 * HTTP client, sets the provider authority and requests the app settings. openOfferwall then
 * launches the offerwall activity from that state. openOfferwall must come after init2, or it only
 * logs and returns. The advertising id is filled in by a background thread, so it may still be
 * empty just after init2 returns.
 */
package app.support

import ai.calnovex.sdk.data.model.WebActivityParams
import ai.calnovex.sdk.views.CalnoVexOfferwallActivity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.util.Log
import calnovex.api.CalnoVexAPI
import calnovex.api.ApiHolder
import calnovex.api.AppSettingsCallback
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object CalnoVex {
	/**
	 * Null until init2 runs; openOfferwall treats null as not initialised.
	 */
	var client: ApiHolder? = null
	var userId = ""
	var subId= ""
	var appToken= ""
	var providerAuthority = ""
	/**
	 * Sent to the offerwall activity as the colour extra; both entries start at zero.
	 */
	var colorValues: IntArray = intArrayOf(0, 0)
	var sizeDefaults: IntArray = intArrayOf(0, 0)
	/**
	 * Passed to WebActivityParams with the token and ids when the offerwall URL is built.
	 */
	var extraParams: LinkedHashMap<String, Any?> = LinkedHashMap()
	var advertisingId = ""
	fun init2(appCon: Context, uID: String) {
		appToken = "YOUR_CALNOVEX_APP_TOKEN"
		userId = uID
		val appVersionTest = "3.2.10"
		// User agent, e.g. "CalnoVex/3.2.10 (Android 34; <model>; phone)", with "tablet" when the
		// screen size class is large or bigger.
		val build = "CalnoVex/$appVersionTest (Android ${Build.VERSION.SDK_INT}; ${Build.MODEL}; ${if(Resources.getSystem().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE) "tablet" else "phone"})"
		val builder: OkHttpClient.Builder = OkHttpClient.Builder()
		// The interceptor is given the user agent string and the raw uID.
		builder.addInterceptor(HeaderInterceptor(build, uID))
		val okHttpClient: OkHttpClient = builder.build()
		val retrofitBuilder: Retrofit.Builder = Retrofit.Builder()
		// The settings come from the backend named by the system property backend.url.
		retrofitBuilder.baseUrl(System.getProperty("backend.url", "http://127.0.0.1:18080/")!!)
		retrofitBuilder.client(okHttpClient)
		retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson()))
		val retrofit: Retrofit = retrofitBuilder.build()
		val apiInterface: CalnoVexAPI = retrofit.create(CalnoVexAPI::class.java)
		client = ApiHolder(apiInterface)
		// The advertising id is fetched off the main thread; a failed lookup leaves it empty.
		Thread {
			advertisingId = runCatching { AdvertisingIdClient.getAdvertisingIdInfo(appCon).id }.getOrNull() ?: ""
			Log.d("CalnoVex", "Advertising Id: $advertisingId")
		}.start()
		// For package "com.example.app" this gives "com.example.app.provider.calnovex".
		providerAuthority = "${appCon.packageName}.provider.calnovex"
		client?.let {
			// enqueue runs the settings request asynchronously, and AppSettingsCallback receives
			// the result.
			it.api.getAppSettings().enqueue(AppSettingsCallback())
		}
	}

	fun openOfferwall(context: Context) {
		// Plain or does not short-circuit, so all three checks run; a blank token, a blank user id
		// or a null client aborts.
		if (appToken.isBlank() or userId.isBlank() or (client == null)) {
			Log.d("CalnoVex","You should initialise CalnoVex first! Call CalnoVex::init()")
			return
		}
		val intent: Intent = Intent(context, CalnoVexOfferwallActivity::class.java)
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
		intent.putExtra("bundle-key-url", WebActivityParams(appToken, userId, "NATIVE", subId, extraParams).getUrl())
		intent.putExtra("bundle-key-color", colorValues)
		context.startActivity(intent)
	}

}
