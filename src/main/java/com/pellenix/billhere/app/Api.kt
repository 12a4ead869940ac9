/*
 * Builds a Retrofit client for the app's server with Gson JSON conversion and exposes its
 * endpoints and help page URL. Each getApiInterface call builds a new Retrofit instance.
 */
package com.pellenix.billhere.app

import android.content.Context
import android.os.Handler
import com.pellenix.billhere.BuildConfig
import com.pellenix.billhere.model.Auth
import com.pellenix.billhere.model.Notifications
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The app's server at BuildConfig.API_URL. Callbacks are delivered on the main thread.
 */
class Api {

    fun getApiInterface(context: Context): ApiInterface {
        // The callback executor posts to this Handler. Only enqueue callbacks use it; execute()
        // still returns on the calling thread.
        val mainThread = Handler(context.mainLooper)
        return Retrofit.Builder()
            .baseUrl(BuildConfig.API_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { mainThread.post(it) }
            .build()
            .create(ApiInterface::class.java)
    }

    fun getHelpUrl(): String {
        // Retrofit requires its base URL to end with a slash, so this yields the base path
        // followed by help.
        return BuildConfig.API_URL + "help"
    }

    interface ApiInterface {

        /**
         * A GET-annotated property getter; each read yields a new Call for the notifications
         * endpoint.
         */
        @get:GET("notifications")
        val notifications: Call<Notifications>

        /**
         * Sends access_id and name as form fields and parses the reply as Auth.
         */
        @FormUrlEncoded
        @POST("update_name")
        fun updateName(@Field("access_id") accessId: String, @Field("name") name: String): Call<Auth>
    }
}
