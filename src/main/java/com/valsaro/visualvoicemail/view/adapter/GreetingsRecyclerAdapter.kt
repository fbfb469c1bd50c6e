/*
 * Shows greetings as rows, each pairing a greeting with a flag that enables its radio button. Row
 * taps go to the caller's lambda, and radio taps go to the view model. Binding checks the radio
 * from the greeting's local default or on flag and stores that row's position in the view model. A
 * later radio tap on another row compares against that position, and the toggled flag set on that
 * tap lets the checked-change listener move accessibility focus. removeItem asks the view model to
 * delete and rebinds the row when the result is not a success.
 */
package com.valsaro.visualvoicemail.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.Flag
import com.valsaro.visualvoicemail.data.model.Greetings
import com.valsaro.visualvoicemail.databinding.RecyclerGreetingsBinding
import com.valsaro.visualvoicemail.model.inbox.MessageUtils
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.AccessibilityUtil
import com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel

class GreetingsRecyclerAdapter(
    private val ctx: Context,
    private var viewModel: GreetingsViewModel,
    val onItemClick: (Greetings) -> Unit
) : ListAdapter<Pair<Greetings, Boolean>, GreetingsRecyclerAdapter.GreetingsViewHolder>(
    GreetingsItemDiffCallback()
) {

    /**
     * Any exception while binding is printed, and the remaining steps for that row are skipped.
     */
    private fun setGreeting(holder: GreetingsViewHolder, position: Int) {
        try {
            val greeting = getItem(position).first
            holder.recyclerGreetingsTitle.text = greeting.name
            AccessibilityUtil.setDurationText(
                holder.recyclerGreetingsDuration,
                MessageUtils.convertDurationInSecondsToString(greeting.duration), greeting.duration
            )
            // The tap's own check is undone at once, so the button shows checked again only when a
            // bind sets it from the greeting's data.
            holder.recyclerGreetingsRadioButton.setOnClickListener {
                // The stored position comes from the last checked row that was bound and is
                // compared with this holder's current position.
                if (viewModel.personalGreetingPreviousCheckedPosition != holder.absoluteAdapterPosition) {
                    holder.recyclerGreetingsRadioButton.isChecked = false
                    viewModel.setDefaultGreeting(greeting, true)
                    // Toggled is true only if this greeting had localDefault 0 when bound, which
                    // gates the focus move in the checked-change listener.
                    viewModel.personalGreetingHasToggled = greeting.localDefault == 0
                }
            }
            holder.recyclerGreetingsRadioButton.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
                // Moves accessibility focus to the newly checked button after a toggle
                if (isChecked && viewModel.personalGreetingHasToggled) {
                    AccessibilityUtil.setButtonAccessibilityFocus(button)
                }
                Timber.tag("GreetingsRadioButton").d("OnCheckedChange", Jargs.bool("isChecked", isChecked), Jargs.bool("hasToggled", viewModel.personalGreetingHasToggled))
            }

            // Listeners are attached before isChecked is set, so this assignment can fire the
            // checked-change listener during binding as well.
            holder.recyclerGreetingsRadioButton.isChecked = isLocalDefaultGreeting(greeting)
            if (isLocalDefaultGreeting(greeting)) {
                // Only checked rows write the position, so if several rows qualify, the last one
                // bound wins.
                viewModel.personalGreetingPreviousCheckedPosition = position
            }
            // The pair's second value disables only the radio button; the row click set below
            // still works.
            holder.recyclerGreetingsRadioButton.isEnabled = getItem(position).second

            holder.itemView.setOnClickListener {
                onItemClick(greeting)
            }
            AccessibilityUtil.setActionClickDescription(
                holder.recyclerGreetingLayout, ctx.getString(R.string.modify_action)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The holder must still be bound, because its adapter position indexes getItem.
     */
    fun removeItem(viewHolder: GreetingsViewHolder) {
        val removedPosition = viewHolder.adapterPosition

        val greeting = getItem(removedPosition).first

        Timber.tag("RemoveGreeting").d(
            "Removing Greeting",
            Jargs.long("greeting.id", greeting.id),
            Jargs.string("greeting.resourceUri", greeting.resourceUri),
            Jargs.int("removedPosition", removedPosition)
        )

        // On success nothing happens here, so the row stays until a new list is submitted. On any
        // other status the row is rebound at its position at callback time, restoring its look.
        viewModel.deleteGreeting(
            greeting
        ) { status ->
            when (status) {
                ApiResult.Status.SUCCESS -> {
                }
                else -> {
                    notifyItemChanged(viewHolder.adapterPosition)
                }
            }
        }
    }

    override fun onBindViewHolder(
        greetingsViewHolder: GreetingsViewHolder, position: Int
    ) {
        setGreeting(greetingsViewHolder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): GreetingsViewHolder {
        val recordingView = RecyclerGreetingsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GreetingsViewHolder(recordingView)
    }

    /**
     * Checked if either localDefault is 1 or the flag equals the display name of GREETING_ON.
     */
    private fun isLocalDefaultGreeting(greetings: Greetings): Boolean {
        return greetings.localDefault == 1 || greetings.flag == Flag.GREETING_ON.displayName
    }

    /**
     * Unlike the binding check, this looks only at localDefault and reads the item at the holder's
     * layout position.
     */
    fun isLocalDefault(greetingsViewHolder: GreetingsViewHolder): Boolean {
        return getItem(greetingsViewHolder.layoutPosition).first.localDefault == 1
    }

    class GreetingsViewHolder(recordingView: RecyclerGreetingsBinding) :
        RecyclerView.ViewHolder(recordingView.root) {
        val recyclerGreetingsTitle: TextView = recordingView.recyclerGreetingsTitle
        val recyclerGreetingsDuration: TextView = recordingView.recyclerGreetingsDuration
        val recyclerGreetingsRadioButton: RadioButton = recordingView.recyclerGreetingsRadioButton
        val recyclerGreetingLayout: ConstraintLayout = recordingView.recyclerGreetingsLayout
    }

    /**
     * Rows match by greeting id. Contents compare the greeting with == and the enabled flag, so a
     * change to either rebinds the row.
     */
    class GreetingsItemDiffCallback : DiffUtil.ItemCallback<Pair<Greetings, Boolean>>() {
        override fun areItemsTheSame(
            oldItem: Pair<Greetings, Boolean>,
            newItem: Pair<Greetings, Boolean>
        ): Boolean {
            return oldItem.first.id == newItem.first.id
        }

        override fun areContentsTheSame(
            oldItem: Pair<Greetings, Boolean>,
            newItem: Pair<Greetings, Boolean>
        ): Boolean {
            return oldItem.first == newItem.first && oldItem.second == newItem.second
        }
    }
}
