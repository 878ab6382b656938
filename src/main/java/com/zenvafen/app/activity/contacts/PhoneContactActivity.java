/*
 * Reads every phone-number entry from the device contacts provider once, tags each with a capital
 * letter or '#' taken from its sort key, and orders the list by that letter. SortAdapter draws
 * whichever list shown points to: the full list, or a new list that filter builds on each
 * keystroke. A row tap dials the number from shown, so shown and the adapter's data must always be
 * the same list.
 */
package com.zenvafen.app.activity.contacts;

import android.content.Intent;
import android.database.Cursor;
import android.icu.text.Transliterator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.contact.SortAdapter;
import com.zenvafen.app.data.SortModel;
import com.zenvafen.app.view.ClearableEditText;
import com.zenvafen.app.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The phone's own address book sorted A to Z, with the letter bar and a name/number filter; a tap
 * opens the dialer.
 */
public class PhoneContactActivity extends AbsButterKnifeActivity {

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.sortListView)
    ListView sortListView;
    @BindView(R.id.sideBar)
    SideBar sideBar;
    @BindView(R.id.dialog)
    TextView dialog;
    @BindView(R.id.mClearEditText)
    ClearableEditText mClearEditText;

    private final List<SortModel> allContacts = new ArrayList<>();
    /**
     * Starts as the same object as allContacts, so until the first filter the adapter and the tap
     * handler both read the full list.
     */
    private List<SortModel> shown = allContacts;
    private SortAdapter adapter;

    @Override
    protected int contentId() {
        return R.layout.activity_phone_contact;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        topBar.setTitle("手机通讯录");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // Must run before the adapter is built, because the adapter is given the list already
        // filled and sorted.
        loadContacts();
        adapter = new SortAdapter(this, shown);
        sortListView.setAdapter(adapter);
        sortListView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shown.get(position).getMobile()))));
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(s -> {
            int position = adapter.getPositionForSection(s.charAt(0));
            // -1 is treated as no row carrying that letter, and the list then stays where it is.
            if (position != -1) {
                sortListView.setSelection(position);
            }
        });
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void loadContacts() {
        // Transliteration is used only on API 29 and up; below that, the letter comes straight
        // from the sort key or the name.
        Transliterator toLatin = Build.VERSION.SDK_INT >= 29 ? Transliterator.getInstance("Han-Latin; Latin-ASCII") : null;
        try (Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY}, null, null, Phone.SORT_KEY_PRIMARY)) {
            // The query may return null, in which case the loop body never runs and the list stays
            // empty.
            while (cursor != null && cursor.moveToNext()) {
                SortModel model = new SortModel();
                model.setName(cursor.getString(0));
                model.setMobile(cursor.getString(1));
                // The sort key is pinyin on Chinese systems; elsewhere the name is transliterated.
                String key = TextUtils.isEmpty(cursor.getString(2)) ? cursor.getString(0) : cursor.getString(2);
                key = key == null ? "" : key.trim();
                if (toLatin != null && !key.isEmpty()) {
                    // Only the first character is transliterated; for example, a key starting with
                    // a Han character becomes that character's Latin spelling, whose first letter
                    // is used below.
                    key = toLatin.transliterate(key.substring(0, 1));
                }
                String letter = key.isEmpty() ? "#" : key.substring(0, 1).toUpperCase();
                // Anything that is not A to Z after upper-casing, such as a digit or an empty key,
                // falls into '#'.
                model.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
                allContacts.add(model);
            }
        }
        // "#" goes after Z; the sort is stable, so each letter keeps the provider's order.
        Collections.sort(allContacts, (a, b) -> Character.compare(rank(a), rank(b)));
    }

    private static char rank(SortModel model) {
        char c = model.getSortLetters().charAt(0);
        // '[' is the character right after 'Z' (91 against 90), which puts the '#' rows last.
        return c == '#' ? '[' : c;
    }

    private void filter(String text) {
        if (TextUtils.isEmpty(text)) {
            shown = allContacts;
        } else {
            shown = new ArrayList<>();
            for (SortModel model : allContacts) {
                if ((model.getName() != null && model.getName().contains(text))
                        || (model.getMobile() != null && model.getMobile().replace(" ", "").contains(text))) {
                    shown.add(model);
                }
            }
        }
        adapter.updateListView(shown);
    }
}
