// Stand-in for androidx.appcompat.widget.SearchView, whose members here are private there: query field and its buttons.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.web.SearchFocusListener;
import app.web.SearchTextWatcher;

public class SearchView extends LinearLayout {
    public View.OnFocusChangeListener mOnQueryTextFocusChangeListener;
    public CharSequence mUserQuery;
    public final EditText mSearchSrcTextView;
    public final View mGoButton, mVoiceButton, mCloseButton;
    // holds the submit and voice buttons
    public final LinearLayout mSubmitArea;
    public boolean mVoiceButtonEnabled, mIconified;

    public SearchView(Context context) {
        super(context);
        mSearchSrcTextView = new EditText(context);
        mGoButton = new ImageView(context);
        mVoiceButton = new ImageView(context);
        mCloseButton = new ImageView(context);
        mSubmitArea = new LinearLayout(context);
        addView(mSearchSrcTextView);
        addView(mCloseButton);
        addView(mSubmitArea);
        mSubmitArea.addView(mGoButton);
        mSubmitArea.addView(mVoiceButton);
        mSearchSrcTextView.setOnFocusChangeListener(new SearchFocusListener(this, 1));
        mSearchSrcTextView.addTextChangedListener(new SearchTextWatcher(this, 1));
        updateSubmitButton(false);
        updateCloseButton();
        updateSubmitArea();
    }

    // shown with a query
    public void updateSubmitButton(boolean hasText) {
        // Depends only on hasText here; the library also needs the submit button enabled, focus,
        // and text whenever voice is enabled.
        mGoButton.setVisibility(hasText ? VISIBLE : GONE);
    }

    // shown with a query
    public void updateCloseButton() {
        // Follows mUserQuery here; the library reads the text field's own text.
        mCloseButton.setVisibility(TextUtils.isEmpty(mUserQuery) ? GONE : VISIBLE);
    }

    // shown while one of its buttons is
    public void updateSubmitArea() {
        mSubmitArea.setVisibility(mGoButton.getVisibility() == VISIBLE || mVoiceButton.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }
}
