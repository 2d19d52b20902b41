/*
 * Declares one server call, a GET of data.json under baseUrl that Gson parses into Model.Result,
 * delivered as an RxJava Observable. create() reads baseUrl on each call, so setting it affects
 * only clients built afterwards.
 */
package com.android.zombsroyale.api

import com.android.zombsroyale.item.Model
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

interface ServerApi {
    @GET("data.json")
    fun loadData(): Observable<Model.Result>

    companion object {
        // The server's address: the stub server (stubs/server) on this machine.
        var baseUrl = "http://localhost:8000/"

        fun create(): ServerApi = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .build()
                .create(ServerApi::class.java)
    }
}
