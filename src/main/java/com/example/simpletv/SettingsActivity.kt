/*
 * Shows a settings screen where adult channels are switched on or off and the PIN that guards them
 * can be changed, with all choices kept in AdultPrefs. Turning the switch on opens a PIN dialog,
 * and only a correct PIN clears adultHidden. Turning it off hides the channels at once, with no
 * PIN asked. Changing the PIN opens three dialogs in a row (current, new, confirm), each one
 * started from the previous dialog's confirm callback. The ignoreAdultSwitchChange flag is shared
 * by the listener and refreshAdultState, so setting the switch from code does not start the
 * listener's logic again.
 */
package com.example.simpletv

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.example.simpletv.data.AdultPrefs

/**
 * The switch is checked when adult channels are visible, which is the opposite of
 * adultPrefs.adultHidden. Every PIN dialog is built in code, not loaded from a layout.
 */
class SettingsActivity : AppCompatActivity() {

    private lateinit var adultPrefs: AdultPrefs

    private lateinit var btnBack: ImageButton
    private lateinit var switchHideAdult: Switch
    private lateinit var btnChangePin: View
    private lateinit var txtAdultStatus: TextView
    private lateinit var txtVersion: TextView

    /**
     * While this is true, the switch listener returns at once. It is set only around writes to
     * isChecked made from code, so those writes cannot open a PIN dialog or hide the channels
     * again.
     */
    private var ignoreAdultSwitchChange = false

    // ═══════════════════════════════════════════════════════════════════
    // Lifecycle
    // ═══════════════════════════════════════════════════════════════════

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        adultPrefs = AdultPrefs(this)

        btnBack         = findViewById(R.id.settings_btnBack)
        switchHideAdult = findViewById(R.id.settings_switchHideAdult)
        btnChangePin    = findViewById(R.id.settings_btnChangePin)
        txtAdultStatus  = findViewById(R.id.settings_txtAdultStatus)
        txtVersion      = findViewById(R.id.settings_txtVersion)

        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        txtVersion.text = "Version $versionName"

        btnBack.setOnClickListener { finish() }
        // This syncs the switch from prefs before the listener is attached, so the first sync
        // triggers no listener logic.
        refreshAdultState()

        switchHideAdult.setOnCheckedChangeListener { _, isChecked ->
            if (ignoreAdultSwitchChange) return@setOnCheckedChangeListener

            if (isChecked) {
                // The dialog works asynchronously: this call returns before any PIN is typed, and
                // the result arrives later in onConfirm.
                showPinInputDialog(
                    title = "Enter PIN",
                    subtitle = "Enter your 4-digit PIN to show Adult channels",
                    onConfirm = { pinAttempt ->
                        if (adultPrefs.isPinCorrect(pinAttempt)) {
                            adultPrefs.adultHidden = false
                            refreshAdultState()
                            Toast.makeText(this, "Adult channels visible", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this, "Incorrect PIN", Toast.LENGTH_SHORT).show()
                            // After a wrong PIN the switch stays unchecked, because adultHidden is
                            // still true.
                            refreshAdultState()
                        }
                    }
                )
                // The switch flips back to unchecked while the dialog is open. It becomes checked
                // only when refreshAdultState runs after a correct PIN. Cancelling the dialog
                // leaves it unchecked.
                ignoreAdultSwitchChange = true
                switchHideAdult.isChecked = false
                ignoreAdultSwitchChange = false
            } else {
                // Hiding adult channels needs no PIN.
                adultPrefs.adultHidden = true
                refreshAdultState()
                Toast.makeText(this, "Adult channels hidden", Toast.LENGTH_SHORT).show()
            }
        }

        btnChangePin.setOnClickListener { showChangePinDialog() }
    }

    /**
     * Sets the switch and label from the stored flag. For example, adultHidden = true gives an
     * unchecked switch and "Adult channels: OFF". The switch write is wrapped in the flag so the
     * listener ignores it.
     */
    private fun refreshAdultState() {
        ignoreAdultSwitchChange = true
        switchHideAdult.isChecked = !adultPrefs.adultHidden
        ignoreAdultSwitchChange = false
        txtAdultStatus.text = if (adultPrefs.adultHidden) "Adult channels: OFF" else "Adult channels: ON"
    }

    /**
     * First step of the PIN change. A wrong current PIN ends the chain, and no new-PIN dialog
     * opens.
     */
    private fun showChangePinDialog() {
        showPinInputDialog(
            title = "Enter Current PIN",
            subtitle = "Enter your current 4-digit PIN",
            onConfirm = { currentPin ->
                if (adultPrefs.isPinCorrect(currentPin)) {
                    showNewPinDialog()
                } else {
                    Toast.makeText(this, "Incorrect PIN", Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    /**
     * Second step. The entry must have exactly four characters, all digits. For example, "0420"
     * passes and "12a4" is rejected with a toast.
     */
    private fun showNewPinDialog() {
        showPinInputDialog(
            title = "Enter New PIN",
            subtitle = "Choose a new 4-digit PIN",
            onConfirm = { newPin ->
                if (newPin.length == 4 && newPin.all { it.isDigit() }) {
                    showConfirmPinDialog(newPin)
                } else {
                    Toast.makeText(this, "PIN must be exactly 4 digits", Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    /**
     * Third step. newPin is held by the closure until the user confirms. If the two entries
     * differ, nothing is saved and the user must start again from the change-PIN button.
     */
    private fun showConfirmPinDialog(newPin: String) {
        showPinInputDialog(
            title = "Confirm New PIN",
            subtitle = "Re-enter your new 4-digit PIN",
            onConfirm = { confirmPin ->
                if (confirmPin == newPin) {
                    // The PIN is written only after the current PIN is verified and the new PIN is
                    // entered the same way twice.
                    adultPrefs.adultPin = newPin
                    Toast.makeText(this, "PIN changed successfully", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "PINs don't match — try again", Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    // ═══════════════════════════════════════════════════════════════
    // PIN DIALOG — visible underline dots
    // Typing: hidden editText captures digits, dots update, keyboard shows
    // Confirm: dialog is dismissed, then onConfirm gets the entered PIN
    // ═══════════════════════════════════════════════════════════════

    private fun showPinInputDialog(
        title: String,
        subtitle: String,
        onConfirm: (String) -> Unit
    ) {
        // Each call builds a new Dialog that nothing else keeps a reference to. Cancel only
        // dismisses it, so onConfirm is never called.
        val dialog = Dialog(this)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setDimAmount(0.75f)
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        val layout = FrameLayout(this).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Translucent black fill that covers the whole window behind the card, on top of the 0.75
        // dim.
        setBackgroundColor(0x99000000.toInt())
    }

    val card = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setPadding(dp(32), dp(28), dp(32), dp(28))
        setBackgroundResource(R.drawable.bg_card_dark)
        elevation = dp(8).toFloat()
    }
    // The card is 320 dp wide and as tall as its content, centered in the overlay.
    val cardParams = FrameLayout.LayoutParams(dp(320), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        gravity = Gravity.CENTER
    }

    val txtTitle = TextView(this).apply {
        text = title; textSize = 20f; setTextColor(Color.WHITE)
        typeface = Typeface.DEFAULT_BOLD; gravity = Gravity.CENTER
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { bottomMargin = dp(6) }
    }
    val txtSubtitle = TextView(this).apply {
        text = subtitle; textSize = 13f; setTextColor(0xFFAAAAAA.toInt())
        gravity = Gravity.CENTER
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { bottomMargin = dp(20) }
    }

    // Visible dots display
    val dotsText = TextView(this).apply {
        text = "_ _ _ _"
        textSize = 30f
        setTextColor(0xFF00B4FF.toInt())
        typeface = Typeface.DEFAULT_BOLD
        gravity = Gravity.CENTER
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { bottomMargin = dp(20) }
    }

    // Hidden EditText for keyboard/D-pad input capture
    val editText = EditText(this).apply {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // The length filter stops input after four characters, so the confirm check below can only
        // see 0 to 4 characters.
        filters = arrayOf(InputFilter.LengthFilter(4))
        setTextColor(Color.TRANSPARENT)
        setHintTextColor(Color.TRANSPARENT)
        background = ColorDrawable(Color.TRANSPARENT)
        // A 1×1 px field with transparent text and background. It cannot be seen, but it can still
        // take focus and receive key and keyboard input.
        layoutParams = LinearLayout.LayoutParams(1, 1)
        isFocusable = true
        isFocusableInTouchMode = true
    }

    // Watch EditText → update dots
    editText.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Rebuilds all four slots after every edit. For example, a length of 2 gives "●  ●  _
            // _": a dot for each entered character, then underscores, with two spaces between
            // slots and none after the last.
            val len = s?.length ?: 0
            dotsText.text = buildString {
                for (i in 0 until 4) {
                    append(if (i < len) "●" else "_")
                    if (i < 3) append("  ")
                }
            }
        }
    })

    val txtError = TextView(this).apply {
        text = ""; textSize = 12f; setTextColor(0xFFFF453A.toInt()); gravity = Gravity.CENTER
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { bottomMargin = dp(4) }
    }

    val btnRow = LinearLayout(this).apply {
        orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dp(16) }
    }
    val btnCancel  = styledBtn(this, "Cancel")
    val btnConfirm = styledBtn(this, "Confirm", true)

    btnCancel.setOnClickListener { dialog.dismiss() }
    btnConfirm.setOnClickListener {
        val pin = editText.text.toString()
        // Short input shows the error and keeps the dialog open. Because of the length filter,
        // reaching the code below means exactly four characters.
        if (pin.length < 4) {
            txtError.text = "Please enter all 4 digits"
            return@setOnClickListener
        }
        // The dialog is dismissed before the callback runs. The callback may open the next PIN
        // dialog, and dismissing first keeps only one dialog on screen.
        dialog.dismiss()
        onConfirm(pin)
    }
    // Any keyboard action (for example Done) goes through the same confirm path, length check
    // included. Returning true consumes the event.
    editText.setOnEditorActionListener { _, _, _ -> btnConfirm.performClick(); true }

    btnRow.addView(btnCancel)
    btnRow.addView(btnConfirm)

    card.addView(txtTitle)
    card.addView(txtSubtitle)
    // The hidden field must be placed in the card so it is part of the dialog window and can take
    // focus.
    card.addView(editText)
    card.addView(dotsText)
    card.addView(txtError)
    card.addView(btnRow)

    layout.addView(card, cardParams)


    dialog.setContentView(layout)
    dialog.show()

    // Focus EditText, then show the keyboard after a short delay
    editText.requestFocus()
    // The keyboard is requested 150 ms after show() and requestFocus(), giving the dialog window
    // time to attach before the input method is asked to show.
    editText.postDelayed({
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
    }, 150)
    }

    /**
     * Builds a focusable, clickable text button. A primary button gets blue text, others get grey.
     * Each button gets a 12 dp end margin, the last one in the row included.
     */
    private fun styledBtn(activity: SettingsActivity, label: String, primary: Boolean = false): TextView {
        return TextView(activity).apply {
            text = label
            textSize = 14f
            setTextColor(if (primary) 0xFF00B4FF.toInt() else 0xFFCCCCCC.toInt())
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.bg_btn_outline)
            setPadding(activity.dp(24), activity.dp(12), activity.dp(24), activity.dp(12))
            isFocusable = true
            isClickable = true
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { marginEnd = activity.dp(12) }
        }
    }

    /**
     * Converts dp to pixels by multiplying by screen density and truncating. For example, at
     * density 1.5, dp(8) = 12; at density 1.33, dp(6) = 7.98, which truncates to 7.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}
