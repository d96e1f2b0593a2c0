/*
 * Auto-complete field used as a picker: its adapter filters the names given to setList, and a
 * click opens the drop-down. A chosen entry is stored and passed to the listener with its index in
 * the unfiltered array. Until setList runs, that array is empty and any index reported is -1.
 */
package mg.mb.am.com.manipurgas.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.Arrays;

/**
 * An agency picker: a tap shows every name, typing narrows them, and picking one reports the name
 * and its position in the full list.
 */
public class SearchableSpinner extends AppCompatAutoCompleteTextView {

    private String[] mList = new String[0];
    private String mSelectedItem = "";
    private OnSelectionChangeListener mOnSelectionChangeListener;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One typed character is enough to start filtering.
        setThreshold(1);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectedItem = parent.getItemAtPosition(position).toString();
                if (mOnSelectionChangeListener != null) {
                    // The adapter position counts only the filtered rows, so the index is looked
                    // up again in the full array: names A, B, C narrowed to C give position 0 and
                    // index 2. A duplicate name gets its first index.
                    mOnSelectionChangeListener.onSelectionChanged(mSelectedItem, Arrays.asList(mList).indexOf(mSelectedItem));
                }
            }
        });
    }

    public void setList(String[] list) {
        mList = list;
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, list));
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        mOnSelectionChangeListener = listener;
    }

    /** The name last picked, or an empty text while none is. */
    public String getSelectedItem() {
        return mSelectedItem;
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(String selectedText, int position);
    }
}
