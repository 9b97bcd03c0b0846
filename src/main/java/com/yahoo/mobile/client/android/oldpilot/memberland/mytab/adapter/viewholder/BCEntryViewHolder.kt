/*
 * Shows a MyTab card whose icon, text and buttons depend on whether an IDB2B profile with an email
 * is present. Taps on its three buttons go to a BCEntryClickListener. The click handlers are
 * attached once, when the holder is built, and pass along the clicked view's context. On each
 * rebind, bind only switches the icon, the description and which buttons are visible.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabBCEntry

class BCEntryViewHolder(view: View, listener: BCEntryClickListener) : RecyclerView.ViewHolder(view) {
    private val icon: ImageView = view.findViewById(R.id.mytab_bc_entry_icon)
    private val description: TextView = view.findViewById(R.id.mytab_bc_entry_description)
    private val loginButton: View = view.findViewById(R.id.mytab_bc_entry_login_button)
    private val logoutButton: View = view.findViewById(R.id.mytab_bc_entry_logout_button)
    private val imButton: View = view.findViewById(R.id.mytab_bc_entry_im_button)

    /**
     * Handlers are set once per holder and read no bound data, so they stay valid however many
     * times the holder is rebound.
     */
    init {
        loginButton.setOnClickListener {
            listener.onBCEntryLoginClicked(it.context)
        }

        logoutButton.setOnClickListener {
            listener.onBCEntryLogoutClicked(it.context)
        }

        imButton.setOnClickListener {
            listener.onBCEntryIMClicked(it.context)
        }
    }

    /**
     * A null profile and a profile with a null email both take the logged-out branch; the
     * logged-in text formats the email into the string resource.
     */
    fun bind(data: MyTabBCEntry) {
        val email = data.idB2BProfile?.email
        if (email == null) {
            icon.setImageResource(R.drawable.img_mytab_bc)
            description.setText(R.string.memberland_bc_entry_non_login_description)
            loginButton.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the hidden buttons taking up space, so the card
            // layout does not shift between the two states.
            logoutButton.visibility = View.INVISIBLE
            imButton.visibility = View.INVISIBLE
        } else {
            icon.setImageResource(R.drawable.img_mytab_bc_login)
            description.text = description.context.resources.getString(R.string.memberland_bc_entry_login_description, email)
            loginButton.visibility = View.INVISIBLE
            logoutButton.visibility = View.VISIBLE
            imButton.visibility = View.VISIBLE
        }
    }

    interface BCEntryClickListener {
        fun onBCEntryLoginClicked(context: Context)
        fun onBCEntryLogoutClicked(context: Context)
        fun onBCEntryIMClicked(context: Context)
    }
}
