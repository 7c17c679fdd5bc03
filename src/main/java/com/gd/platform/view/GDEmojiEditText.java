/*
 * EditText that undoes any insertion of two or more characters at once if one of them falls
 * outside the accepted character ranges; it then shows a toast and puts the cursor at the end. A
 * TextWatcher takes a copy of the text before each change and restores it on rejection. The
 * resetText flag stops the watcher from reacting to its own setText.
 */
package com.gd.platform.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.gd.platform.util.GDToast;

public class GDEmojiEditText extends EditText {
    private int cursorPos;
    private String inputAfterText;
    private Context mContext;
    private boolean resetText;

    public GDEmojiEditText(Context context) {
        super(context);
        this.mContext = context;
        this.initEditText();
    }

    public GDEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.initEditText();
    }

    public GDEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.initEditText();
    }

    /**
     * Returns true at the first character that isEmojiCharacter rejects, and false for an empty
     * string. Example: U+1F600 is stored as the surrogate pair 0xD83D 0xDE00, both outside the
     * accepted ranges, so it returns true.
     */
    public static boolean containsEmoji(String text) {
        int length = text.length();

        for (int i = 0; i < length; ++i) {
            if (!isEmojiCharacter(text.charAt(i))) {
                return true;
            }
        }

        return false;
    }

    private void initEditText() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                // No copy is taken while resetting, so the saved text is not overwritten by the
                // rollback's own change.
                if (!GDEmojiEditText.this.resetText) {
                    GDEmojiEditText.this.cursorPos = GDEmojiEditText.this.getSelectionEnd();
                    GDEmojiEditText.this.inputAfterText = sequence.toString();
                }

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if (!GDEmojiEditText.this.resetText) {
                    // Single-character inserts are never checked; a supplementary character
                    // arrives as two chars, so it passes this test.
                    if (count >= 2) {
                        CharSequence input = sequence.subSequence(start, start + count);
                        if (GDEmojiEditText.containsEmoji(input.toString())) {
                            // Set before setText because setText calls this watcher again: the
                            // nested beforeTextChanged skips its copy and the nested onTextChanged
                            // clears the flag.
                            GDEmojiEditText.this.resetText = true;
                            GDToast.showFastToast(GDEmojiEditText.this.mContext, "gd_cs_emoji");
                            // Restores the whole text from before the change, so the entire
                            // inserted chunk is dropped, not just the rejected characters.
                            GDEmojiEditText.this.setText(GDEmojiEditText.this.inputAfterText);
                            Editable text = GDEmojiEditText.this.getText();
                            if (text != null) {
                                Selection.setSelection(text, text.length());
                            }
                        }
                    }
                } else {
                    GDEmojiEditText.this.resetText = false;
                }

            }
        });
    }

    // Characters outside these ranges are treated as emoji.
    private static boolean isEmojiCharacter(char c) {
        // Accepts NUL, tab, LF, CR, 0x20-0xD7FF and 0xE000-0xFFFD; surrogate halves 0xD800-0xDFFF
        // and 0xFFFE-0xFFFF return false.
        return c == 0 || c == 9 || c == 10 || c == 13 || c >= 32 && c <= '\ud7ff' || c >= '\ue000' && c <= '\ufffd' || c >= 65536 && c <= 1114111;
    }
}
