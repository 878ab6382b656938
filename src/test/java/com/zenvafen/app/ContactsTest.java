/*
 * Tests the contacts screens: the home tab, the department tree, contact details, search, the
 * phone book, and the user's groups and roles. Shared helpers reach a screen and find rows by
 * their text. contactsTab signs in and switches the main pager to the contacts page, row waits for
 * a list child that shows a text, and open taps such a row and returns the screen it starts.
 * ContactPickerTest reuses these helpers through a static import. PhoneBook serves a fixed address
 * book under the contacts authority, so the phone book screen can be read without a device.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.activity.contacts.ContactDetailsActivity;
import com.zenvafen.app.activity.contacts.ContactSearchActivity;
import com.zenvafen.app.activity.contacts.ContactsMainActivity;
import com.zenvafen.app.activity.contacts.DeptActivity;
import com.zenvafen.app.activity.contacts.GroupFriendsActivity;
import com.zenvafen.app.activity.contacts.MyGroupsActivity;
import com.zenvafen.app.activity.contacts.MyRoleActivity;
import com.zenvafen.app.activity.contacts.PhoneContactActivity;
import com.zenvafen.app.fragment.ContactFragment;
import com.zenvafen.app.fragment.DiscoverFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends AppRun {

    /** Signs in and opens the contacts tab; returns its view once its lists have loaded. */
    static View contactsTab(String account, String password) throws Exception {
        MainActivity main = (MainActivity) login(account, password);
        settle(500);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(4);
        ContactFragment tab = null;
        // The fragment is looked up rather than created, so the pager must already have attached
        // it. If none is found, the getView call below fails on null, and the last match wins if
        // there are several.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactFragment) tab = (ContactFragment) f;
        }
        settle(1500);
        return tab.getView();
    }

    /** The row of a list that shows the text, once it does (null if it never does). */
    static View row(View list, String text) {
        // The result of until is ignored. A row that never appears is returned as null and fails
        // in the caller.
        until(() -> find((ViewGroup) list, text) != null, 5000);
        return find((ViewGroup) list, text);
    }

    private static View find(ViewGroup list, String text) {
        // Looks only at direct children, so a match is a whole row. For a RecyclerView, only rows
        // that are laid out at the moment are children.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps a row of a list and returns the screen it opens. */
    static Activity open(View list, String text) throws Exception {
        tap(row(list, text));
        return next(5000);
    }

    /** Types into the latest dialog's edit box and taps one of its actions. */
    static void answerDialog(String text, String action) {
        ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class)).setText(text);
        // Text is typed before the action, so the dialog reads it when the action runs. The first
        // EditText in the dialog's tree gets the text, so the dialog must hold one.
        LaunchTest.clickDialogAction(action);
        settle(300);
    }

    private static View find(View view, Class<?> type) {
        // Searches the whole subtree depth-first, returns the first match, and gives null when
        // nothing matches. The other find overload checks direct children only.
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theContactsHomeShowsMyDepartmentAndMyFrequentContacts() throws Exception {
        View tab = contactsTab("zhangsan", "Zhang2020");
        assertNotNull(row(tab.findViewById(R.id.rvContacts), "孙七"));
        assertTrue(texts(tab.findViewById(R.id.rvDept)).contains("信息工程系"));
        assertTrue(texts(tab.findViewById(R.id.rvContacts)).contains("李四"));
        // The no-permission panel stays hidden for this account; the next test shows it for
        // another account.
        assertEquals(View.GONE, tab.findViewById(R.id.noPowerLayout).getVisibility());
    }

    @Test
    public void aUserOfType20SeesTheNoPermissionPanel() throws Exception {
        View tab = contactsTab("zhaoliu", "Zhao2020");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.noPowerLayout).getVisibility());
        // For that account, the panel replaces the refreshable list.
        assertEquals(View.GONE, tab.findViewById(R.id.refresh_layout).getVisibility());
    }

    @Test
    public void theDiscoverContactsScreenShowsTheHomeAndOpensThePhoneBookOnTheGrant() throws Exception {
        MainActivity main = (MainActivity) login("zhangsan", "Zhang2020");
        DiscoverFragment discover = new DiscoverFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the tap on the
        // next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discover).commitNow();
        tap(discover.getView().findViewById(R.id.contact_layout));
        ContactsMainActivity contacts = (ContactsMainActivity) next(5000);
        assertNotNull(row(contacts.findViewById(R.id.rvContacts), "孙七"));
        assertTrue(texts(contacts.findViewById(R.id.rvDept)).contains("信息工程系"));
        tap(contacts.findViewById(R.id.phoneLayout));
        // Tapping the phone book entry asks for a permission first; the test reads the request
        // Robolectric recorded.
        ShadowActivity.PermissionsRequest request = shadowOf(contacts).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Delivers the answer by hand. new int[1] holds a single 0, which is
        // PackageManager.PERMISSION_GRANTED, so this assumes exactly one permission was requested.
        contacts.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[1]);
        assertTrue(next(5000) instanceof PhoneContactActivity);
    }

    @Test
    public void theDepartmentTreeDrillsDownAndBackByItsBreadcrumbAndFilters() throws Exception {
        View tab = contactsTab("zhangsan", "Zhang2020");
        tap(tab.findViewById(R.id.schoolLayout));
        DeptActivity dept = (DeptActivity) next(5000);
        tap(row(dept.findViewById(R.id.rvDept), "信息工程系"));
        assertNotNull(row(dept.findViewById(R.id.rvContact), "王五"));
        assertTrue(texts(dept.findViewById(R.id.rvContact)).contains("张三"));
        assertTrue(texts(dept.findViewById(R.id.rvDept)).contains("软件技术1班"));
        assertTrue(texts(dept.findViewById(R.id.rvDeep)).contains("示范职业技术学院"));
        // The group filter hides the people list, and the personal filter hides the department
        // list. "All" restores both before the breadcrumb is used.
        tap(dept.findViewById(R.id.tv_dept_group));
        assertEquals(View.GONE, dept.findViewById(R.id.rvContact).getVisibility());
        tap(dept.findViewById(R.id.tv_dept_personal));
        assertEquals(View.GONE, dept.findViewById(R.id.rvDept).getVisibility());
        tap(dept.findViewById(R.id.tv_dept_all));
        // Tapping the root in the breadcrumb climbs back to the top level: its departments show
        // and the department's people are gone.
        tap(row(dept.findViewById(R.id.rvDeep), "示范职业技术学院"));
        assertNotNull(row(dept.findViewById(R.id.rvDept), "教务处"));
        assertFalse(texts(dept.findViewById(R.id.rvContact)).contains("王五"));
    }

    @Test
    public void contactDetailsShowTheColleagueAndDialOrMail() throws Exception {
        View tab = contactsTab("zhangsan", "Zhang2020");
        ContactDetailsActivity details = (ContactDetailsActivity) open(tab.findViewById(R.id.rvContacts), "孙七");
        View list = details.findViewById(R.id.rvContactDetails);
        assertNotNull(row(list, "sunqi@school.example"));
        assertTrue(texts(list).contains("教务处"));
        // Tapping an email row starts an intent with the mailto address.
        tap(row(list, "sunqi@school.example"));
        assertEquals("mailto:sunqi@school.example", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        ((RecyclerView) list).scrollToPosition(4);
        assertNotNull(row(list, "0311-88880005"));
        tap(row(list, "13800000005"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A phone number opens the dialer with the number filled in, rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000005", dial.getDataString());
    }

    @Test
    public void aPageOpensAColleaguesDetails() throws Exception {
        JsBridgeWebActivity.start(login("zhangsan", "Zhang2020"), server.url() + "web/app.html");
        JsBridgeWebActivity web = (JsBridgeWebActivity) next(5000);
        ((DWebView) web.findViewById(R.id.web_view)).call("JsV6.ContactDetails", "{\"data\":\"{\\\"targetUserId\\\":\\\"u1003\\\"}\"}");
        // The page calls the bridge method with data holding a JSON string that names the
        // colleague's id. The details screen opens for that id.
        ContactDetailsActivity details = (ContactDetailsActivity) next(5000);
        assertNotNull(row(details.findViewById(R.id.rvContactDetails), "wangwu@school.example"));
    }

    @Test
    public void searchFindsPeopleByNameAndOpensTheirDetails() throws Exception {
        View tab = contactsTab("zhangsan", "Zhang2020");
        tap(tab.findViewById(R.id.searchLayout));
        ContactSearchActivity search = (ContactSearchActivity) next(5000);
        ((EditText) search.findViewById(R.id.mClearEditText)).setText("王");
        View list = search.findViewById(R.id.rvContact);
        assertNotNull(row(list, "王五"));
        // Typing filters the list, so a colleague whose name lacks the typed character drops out.
        assertFalse(texts(list).contains("李四"));
        assertTrue(open(list, "王五") instanceof ContactDetailsActivity);
    }

    /** The phone's address book: one contact a row (name, number, sort key). */
    public static class PhoneBook extends ContentProvider {
        /**
         * The three rows exercise sorting and filtering: a name with a spaced number, a numeric
         * name with no sort key, and a Latin name with a sort key.
         */
        static final String[][] ROWS = {{"王芳", "139 0000 0001", null}, {"123", "10086", null}, {"Alice", "13900000002", "Alice"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Column names come from the caller's projection and every row has three values. The
            // app must therefore ask for exactly three columns, in name, number, sort-key order,
            // because MatrixCursor rejects rows of another length.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The uri, selection, arguments and sort order are all ignored. Every query returns
            // all rows in this fixed order, so any sorting seen on screen is done by the app.
            for (String[] row : ROWS) cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: it reports no type, inserts nothing, and deletes and
            // updates change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void grantingTheContactsPermissionOpensThePhoneBookSortedAndFiltered() throws Exception {
        // Registers PhoneBook under the contacts authority before the screen queries it.
        Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
        View tab = contactsTab("zhangsan", "Zhang2020");
        tap(tab.findViewById(R.id.phoneLayout));
        // The tab's context is the main activity, which made the permission request.
        Activity main = (Activity) tab.getContext();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[1]);
        PhoneContactActivity phone = (PhoneContactActivity) next(5000);
        ListView list = phone.findViewById(R.id.sortListView);
        // All three rows load, and the expected order Alice, 王芳, 123 differs from the provider's
        // order, so it comes from the app's sort.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(texts(list).matches(".*Alice.*王芳.*123.*"));
        ((EditText) phone.findViewById(R.id.mClearEditText)).setText("王");
        settle(200);
        // Typing 王 leaves only 王芳.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void myFriendsOpensAsItIs() throws Exception {
        tap(contactsTab("zhangsan", "Zhang2020").findViewById(R.id.friendLayout));
        assertTrue(texts(next(5000).findViewById(R.id.topBar)).contains("我的好友"));
    }

    @Test
    public void myRolesOpens() throws Exception {
        tap(contactsTab("zhangsan", "Zhang2020").findViewById(R.id.roleLayout));
        assertTrue(next(5000) instanceof MyRoleActivity);
    }

    @Test
    public void myGroupsAreAddedRenamedAndDeleted() throws Exception {
        tap(contactsTab("zhangsan", "Zhang2020").findViewById(R.id.groupLayout));
        MyGroupsActivity groups = (MyGroupsActivity) next(5000);
        View list = groups.findViewById(R.id.rvGroup);
        assertNotNull(row(list, "项目组"));
        tap(groups.findViewById(R.id.top_bar_right_add_item));
        // Adds a group through the name dialog.
        answerDialog("教研组", "确定");
        // A long press opens the row's action menu; choosing rename asks for a new name in a
        // second dialog.
        row(list, "教研组").performLongClick();
        LaunchTest.clickDialogAction("重命名");
        answerDialog("教研室", "确定");
        assertNotNull(row(list, "教研室"));
        row(list, "教研室").performLongClick();
        LaunchTest.clickDialogAction("删除");
        assertTrue(until(() -> !texts(list).contains("教研室"), 5000));
        // Only the group present at the start remains on the server, so both the add and the
        // delete reached it.
        assertEquals(1, server.contacts.groups.rows.size());
    }

    @Test
    public void aGroupsMembersAreAddedFromThePickerAndRemoved() throws Exception {
        tap(contactsTab("zhangsan", "Zhang2020").findViewById(R.id.groupLayout));
        GroupFriendsActivity members = (GroupFriendsActivity) open(next(5000).findViewById(R.id.rvGroup), "项目组");
        View list = members.findViewById(R.id.rvGroupFriend);
        row(list, "李四").performLongClick();
        // Lets the long-press menu appear before its delete action is clicked.
        settle(200);
        LaunchTest.clickDialogAction("删除");
        assertTrue(until(() -> !texts(list).contains("李四"), 5000));
        // Deleting one member leaves the others in place.
        assertTrue(texts(list).contains("王五"));
        tap(members.findViewById(R.id.top_bar_right_add_item));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(row(picker.findViewById(R.id.rvCommonlyContacts), "孙七"));
        tap(picker.findViewById(R.id.tvSelectFinish));
        assertNotNull(row(list, "孙七"));
    }
}
