package com.eldavo.task.ui

import android.os.Bundle
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import app.task.databinding.EditFieldBinding as TextFragmentBinding

class TextFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the fragment manager adds the returned root to the
        // container.
        val binding = TextFragmentBinding.inflate(inflater,container,false)
        activity!!.window.statusBarColor = android.graphics.Color.WHITE

        binding.etText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && event.action == KeyEvent.ACTION_DOWN &&
                        event.keyCode == KeyEvent.KEYCODE_ENTER)) {

                // Check if shift is pressed
                if (event == null || !event.isShiftPressed) {
                    // Shift+Enter skips extraction; any other accepted action replaces the output
                    // with the URLs found.
                    binding.tvText.text =
                        extractUrls(this, binding.etText.text.toString())
                }
            }
            // Returning true for every action, even unmatched ones, keeps the default IME handling
            // from running.
            true // Consume the event
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        // Drops characters that cannot be part of a URL, then lists each URL found on its own line
        @JvmStatic
        fun extractUrls(fragment: TextFragment, text: String): String {
            var urls = ""
            // Whitespace and URL punctuation stay, so each URL keeps its query and ends where its
            // word ends: "go to a.com/x?y=1" still holds "a.com/x?y=1".
            val p = "[^a-zA-Z0-9:/.%?=&#_~+\\-\\s]".toRegex().replace(text, "")
            val m = Patterns.WEB_URL.matcher(p)
            while (m.find()) {
                // Each match is followed by a newline, so two URLs give "u1\nu2\n"; no match gives
                // "".
                urls += m.group()
                urls += "\n"
            }
            return urls
        }
    }
}
