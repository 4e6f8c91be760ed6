/*
 * An emoji panel: a seven-column grid of single-emoji text cells whose last cell is a backspace
 * key. Each tap goes to the EventListener, either as the chosen emoji string or as a backspace.
 * The static input and backspace helpers apply these to an EditText and treat each emoji as one
 * unit. With no listener set, taps are ignored.
 */
package com.edu.xlb.xlbappv3.ui.emoji;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 表情面板：一格一个 emoji（unicode 字符），最后一格为删除键
 */
public class EmojiKeyboard extends LinearLayout {

    /**
     * Compared by value in the click handler to tell the delete key apart from emoji cells.
     */
    private static final String BACKSPACE = "⌫";
    private static final String[] EMOJIS = {
            "😀", "😁", "😂", "😃", "😄", "😅", "😆", "😉", "😊", "😋", "😎", "😍", "😘", "😗",
            "🙂", "🤗", "🤔", "😐", "😑", "😶", "🙄", "😏", "😣", "😥", "😮", "😪", "😫", "😴",
            "😌", "😛", "😜", "😝", "😒", "😓", "😔", "😕", "😲", "😖", "😞", "😟", "😤", "😢",
            "😭", "😨", "😩", "😬", "😰", "😱", "😳", "😡", "😠", "😷", "👍", "👏", "🙏", "🌹",
            BACKSPACE};

    private EventListener mListener;

    public EmojiKeyboard(Context context) {
        this(context, null);
    }

    public EmojiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(new ArrayAdapter<String>(context, 0, EMOJIS) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when the grid offers one; only new cells get styled.
                TextView tv = (TextView) convertView;
                if (tv == null) {
                    tv = new TextView(getContext());
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(24);
                    tv.setTextColor(Color.BLACK);
                    tv.setPadding(0, 12, 0, 12);
                }
                tv.setText(getItem(position));
                return tv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener == null) {
                    return;
                }
                // position indexes EMOJIS directly, since the adapter was built from that same
                // array.
                if (BACKSPACE.equals(EMOJIS[position])) {
                    mListener.onBackspace();
                } else {
                    mListener.onEmojiSelected(EMOJIS[position]);
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEventListener(EventListener listener) {
        mListener = listener;
    }

    /** 在光标处插入表情（替换选中的文字） */
    public static void input(EditText editText, String emoji) {
        if (editText == null || emoji == null) {
            return;
        }
        // A selection of -1, which means the field has no cursor, is treated as position 0.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // Start and end may come in either order, so they are sorted; a plain caret gives an empty
        // range and the emoji is simply inserted.
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji, 0, emoji.length());
    }

    /** 删除光标前的一个字符（表情按一个字符删除） */
    public static void backspace(EditText editText) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // A selected range is deleted as a whole; a caret at 0 deletes nothing.
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            // Steps back one code point rather than one char, so an emoji stored as a surrogate
            // pair goes in one press; with the caret at 5 after such an emoji in chars 3 and 4,
            // the range 3 to 5 is deleted.
            text.delete(text.toString().offsetByCodePoints(start, -1), start);
        }
    }

    public interface EventListener {
        void onEmojiSelected(String emoji);

        void onBackspace();
    }
}
