/*
 * Loads notifications from the server asynchronously and fills a list once the response arrives.
 * onCreateView binds the list and the progress indicator before getNotifications enqueues the
 * Retrofit call, because both callbacks use those views. The indicator is hidden on any response
 * or failure. Only a successful, non-empty result installs a NotificationsAdapter.
 */
package com.pellenix.billhere.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.progressindicator.CircularProgressIndicator
import com.pellenix.billhere.R
import com.pellenix.billhere.adapter.NotificationsAdapter
import com.pellenix.billhere.app.Api
import com.pellenix.billhere.model.Notifications
import com.pellenix.billhere.utils.AlertUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationsFragment : Fragment() {

    private lateinit var rvNotifications: RecyclerView
    private lateinit var progress: CircularProgressIndicator

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_notifications, container, false)
        rvNotifications = root.findViewById(R.id.rv_notifications)
        progress = root.findViewById(R.id.progress)

        getNotifications()

        return root
    }

    private fun getNotifications() {
        val api = Api()
        val call: Call<Notifications> = api.getApiInterface(requireContext()).notifications
        // Retrofit runs the request in the background and delivers these callbacks on the main
        // thread, so they can update views directly.
        call.enqueue(object : Callback<Notifications> {
            override fun onResponse(call: Call<Notifications>, response: Response<Notifications>) {
                try {
                    progress.visibility = View.GONE
                    // An error code of 0 means success. A null body makes the !! throw, and the
                    // catch below absorbs that, so only the indicator is hidden.
                    if (response.body()!!.error != null && response.body()!!
                                    .error == 0
                    ) {
                        val notifications =
                                response.body()?.content?.notifications
                        // A missing or empty list leaves the RecyclerView without an adapter, so
                        // the list area stays blank.
                        if (notifications!= null && !notifications.isEmpty()){
                            rvNotifications.adapter = NotificationsAdapter(
                                requireContext(),
                                    notifications
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<Notifications>, t: Throwable) {
                progress.visibility = View.GONE
                // Uses context rather than requireContext(), which means null is passed if the
                // fragment has been detached by the time the failure arrives.
                AlertUtils().showToast(context, "Something went wrong!")
            }
        })
    }
}
