package com.zenvafen.app;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.fragment.ContactFragment;

import org.junit.Test;

import static org.junit.Assert.*;

public class ContactsTest extends AppRun {

    /** Signs in and opens the contacts tab; returns its fragment once its lists have loaded. */
    static ContactFragment contactsTab(String account, String password) throws Exception {
        MainActivity main = (MainActivity) login(account, password);
        settle(500);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(4);
        ContactFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactFragment) tab = (ContactFragment) f;
        }
        settle(1500);
        return tab;
    }

    @Test
    public void theContactsHomeShowsMyDepartmentAndMyFrequentContacts() throws Exception {
        View tab = contactsTab("zhangsan", "Zhang2020").getView();
        assertTrue(until(() -> texts(tab.findViewById(R.id.rvContacts)).contains("孙七"), 5000));
        assertTrue(texts(tab.findViewById(R.id.rvDept)).contains("信息工程系"));
        assertTrue(texts(tab.findViewById(R.id.rvContacts)).contains("李四"));
        assertEquals(View.GONE, tab.findViewById(R.id.noPowerLayout).getVisibility());
    }

    @Test
    public void aUserOfType20SeesTheNoPermissionPanel() throws Exception {
        View tab = contactsTab("zhaoliu", "Zhao2020").getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.noPowerLayout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.refresh_layout).getVisibility());
    }
}
