// Stand-in for androidx.appcompat.widget.SearchView (obfuscated member names): query field and its buttons.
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
    // query focus listener
    public View.OnFocusChangeListener ㅋex4;
    // the query
    public CharSequence h;
    public final EditText ㅞex4;
    // submit button, voice button, close button
    public final View ㅣex4, ㄲex4, close;
    // holds the submit and voice buttons
    public final LinearLayout area;
    // voice search enabled, iconified
    public boolean g, ㅎex4;

    public SearchView(Context context) {
        super(context);
        ㅞex4 = new EditText(context);
        ㅣex4 = new ImageView(context);
        ㄲex4 = new ImageView(context);
        close = new ImageView(context);
        area = new LinearLayout(context);
        addView(ㅞex4);
        addView(close);
        addView(area);
        area.addView(ㅣex4);
        area.addView(ㄲex4);
        ㅞex4.setOnFocusChangeListener(new SearchFocusListener(this, 1));
        ㅞex4.addTextChangedListener(new SearchTextWatcher(this, 1));
        ㄲex4(false);
        ㅡex4();
        ㄱex4();
    }

    // submit button: shown with a query
    public void ㄲex4(boolean hasText) {
        ㅣex4.setVisibility(hasText ? VISIBLE : GONE);
    }

    // close button: shown with a query
    public void ㅡex4() {
        close.setVisibility(TextUtils.isEmpty(h) ? GONE : VISIBLE);
    }

    // submit area: shown while one of its buttons is
    public void ㄱex4() {
        area.setVisibility(ㅣex4.getVisibility() == VISIBLE || ㄲex4.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }
}
