package app.support

import ai.calnovex.sdk.data.model.WebActivityParams
import ai.calnovex.sdk.views.CalnoVexOfferwallActivity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import calnovex.api.CalnoVexAPI
import calnovex.api.ApiHolder
import calnovex.api.AppSettingsCallback
import logging.LogUtils

object CalnoVex {
	var client: ApiHolder? = null
	var userId = ""
	var subId= ""
	var appToken= ""
	var providerAuthority = ""
	var colorValues: IntArray = intArrayOf(0, 0)
	var sizeDefaults: IntArray = intArrayOf(0, 0)
	var extraParams: LinkedHashMap<String, Any?> = LinkedHashMap()
	fun init2(appCon: Context, uID: String) {
		appToken = "YOUR_CALNOVEX_APP_TOKEN"
		userId = uID
		val appVersionTest = "3.2.10"
		// User agent, e.g. "CalnoVex/3.2.10 (Android 34; <model>; phone)", with "tablet" when the
		// screen size class is large or bigger.
		val build = "CalnoVex/$appVersionTest (Android ${Build.VERSION.SDK_INT}; ${Build.MODEL}; ${if(Resources.getSystem().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE) "tablet" else "phone"})"
		val builder: ej.v_2.a_2 = ej.v_2.a_2()
		builder.a(HeaderInterceptor(build, uID))
		val okHttpClient: ej.v_2 = ej.v_2(builder)
		val retrofitBuilder: mk.b0_2.b_2 = mk.b0_2.b_2()
		retrofitBuilder.a("https://api.calnovex.ai/")
		retrofitBuilder.b = okHttpClient
		retrofitBuilder.d.add(nk.a_2(kc.i_2()))
		val retrofit: mk.b0_2 = retrofitBuilder.b()
		val apiInterface: CalnoVexAPI = retrofit.b(CalnoVexAPI::class.java)
		client = ApiHolder(apiInterface)
		Thread(BackgroundTask(0, appCon)).start()
		// For package "com.example.app" this gives "com.example.app.provider.calnovex".
		providerAuthority = "${appCon.packageName}.provider.calnovex"
		client?.let {
			it.api.getAppSettings().F(AppSettingsCallback(ServiceAdapter(0), InstallerHelper(0)))
		}
	}

	fun openOfferwall(context: Context) {
		// A blank uID passed to init2 also lands here, so the offerwall never opens without a user
		// id.
		if (appToken.isBlank() or userId.isBlank() or (client == null)) {
			LogUtils.log("CalnoVex","You should initialise CalnoVex first! Call CalnoVex::init()")
			return
		}
		val intent: Intent = Intent(context, CalnoVexOfferwallActivity::class.java)
		intent.setFlags(805306368)
		// subId and extraParams are read at open time, so changes made any time before this call
		// take effect.
		intent.putExtra("bundle-key-url", WebActivityParams(appToken, userId, "NATIVE", subId, extraParams).getUrl())
		intent.putExtra("bundle-key-color", colorValues)
		context.startActivity(intent)
	}

}
