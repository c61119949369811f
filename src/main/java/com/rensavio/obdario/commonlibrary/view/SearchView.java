/*
 * A search box made of an EditText and a clear button, inflated from a layout. The constructor
 * attaches a SearchTextWatcher, which toggles the clear button on each change and passes the text
 * to the listener set with setOnSearchViewListener. Tapping clear empties the field, and that
 * change runs through the same watcher.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.R;

public class SearchView extends FrameLayout implements View.OnClickListener {

    EditText searchEditText;
    ImageView clearView;

    public SearchView(@NonNull Context context) {
        this(context, null);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * clearView is looked up before the watcher is attached, because the watcher's callbacks use
     * it.
     */
    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_search, this);
        clearView = (ImageView) findViewById(R.id.iv_clear);
        clearView.setOnClickListener(this);
        searchEditText = (EditText) findViewById(R.id.et_search);
        final SearchTextWatcher watcher = new SearchTextWatcher(this);
        searchEditText.addTextChangedListener(watcher);
    }


    public EditText getEt_search() {
        return searchEditText;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_clear) {
            // Setting empty text fires the watcher, which hides the clear button and reports the
            // empty text to the listener.
            searchEditText.setText("");
        }
    }


    /**
     * Package-private so SearchTextWatcher can read it; null until a listener is set.
     */
    SearchViewListener searchListener;

    public void setOnSearchViewListener(SearchViewListener listener) {
        this.searchListener = listener;
    }

    public interface SearchViewListener {
        void afterTextChanged(Editable s);
    }
}
