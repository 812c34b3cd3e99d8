/*
 * Robolectric tests of kind-0 ResourceHolder callbacks: submenu opening and closing through an
 * ActionPresenter, delayed hover opening in a CascadingPopup, and mode changes forwarded from an
 * ActionMenuView. Recorder logs each callback as name.event:menu, with menus labelled by identity,
 * so each expected list checks order, target and arguments together.
 */
package app.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;

import androidx.appcompat.widget.ActionMenuView;

import app.dispatch.ActionPresenter;
import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuItemInfo;
import menu.PresenterCallback;
import menu.RequestCallback;
import menu.RequestInfo;
import menu.SubRequestInfo;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import app.shell.web.TestPage;

@RunWith(RobolectricTestRunner.class)
public class MenuCallbacksTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * JUnit creates a new instance per test, so root, sub and their presenters start fresh each
     * time.
     */
    private final RequestInfo root = new RequestInfo();
    private final SubRequestInfo sub = new SubRequestInfo(root, "item");

    /** Records each callback as "name:menu". */
    private final class Recorder implements PresenterCallback, RequestCallback {
        final String name;

        Recorder(String name) {
            this.name = name;
        }

        @Override
        public boolean onOpenSubMenu(RequestInfo request) {
            calls.add(name + ".open:" + label(request));
            // Returns true so the caller sees the submenu as handled.
            return true;
        }

        @Override
        public void onCloseMenu(RequestInfo request, boolean all) {
            calls.add(name + ".close:" + label(request) + ":" + all);
        }

        @Override
        public void onMenuModeChange(RequestInfo request) {
            calls.add(name + ".mode:" + label(request));
        }

        @Override
        public boolean onMenuItemSelected(RequestInfo request, MenuItem item) {
            return false;
        }
    }

    private String label(RequestInfo r) {
        // Compared by reference, so any menu other than these two prints as other.
        return r == root ? "root" : r == sub ? "sub" : "other";
    }

    @Before
    public void setUp() {
        TestPage.initX5();
    }

    @Test
    public void submenuOpensThroughOuterCallbackButRootMenuDoesNot() {
        ResourceHolder callback = new ResourceHolder(0, new ActionPresenter(root, new Recorder("outer"), null));
        assertTrue(callback.onOpenSubMenu(sub));
        // The root menu is refused without the outer callback being called.
        assertFalse(callback.onOpenSubMenu(root));
        assertEquals(List.of("outer.open:sub"), calls);
    }

    @Test
    public void closingSubmenuClosesItsRoot() {
        root.presenter = new Recorder("root");
        ResourceHolder callback = new ResourceHolder(0, new ActionPresenter(root, new Recorder("outer"), null));
        // Closing a submenu with all set first closes root through root's own presenter with
        // false, then tells the outer callback about sub with true.
        callback.onCloseMenu(sub, true);
        // Closing root directly reaches only the outer callback.
        callback.onCloseMenu(root, false);
        assertEquals(List.of("root.close:root:false", "outer.close:sub:true", "outer.close:root:false"), calls);
    }

    @Test
    public void hoverOpensSubmenuAfter200msAndLeavingCancels() {
        RequestInfo next = new RequestInfo();
        next.presenter = new Recorder("next");
        root.presenter = new Recorder("root");
        CascadingPopup popup = new CascadingPopup();
        popup.menus.add(new MenuEntry(root));
        popup.menus.add(new MenuEntry(next));
        ResourceHolder listener = new ResourceHolder(0, popup);
        MenuItemInfo item = new MenuItemInfo(sub);

        listener.onItemHoverEnter(root, item);
        // One millisecond short of the delay, nothing has run yet.
        ShadowLooper.idleMainLooper(199, TimeUnit.MILLISECONDS);
        assertTrue(calls.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        // At 200 ms the menu after root in the popup is closed, labelled other, and then root's
        // presenter opens sub.
        assertEquals(List.of("next.close:other:false", "root.open:sub"), calls);

        calls.clear();
        listener.onItemHoverEnter(root, item);
        listener.onItemHoverExit(root, null);
        // An exit followed by an enter on a menu the popup does not hold leaves nothing pending.
        listener.onItemHoverEnter(new RequestInfo(), item);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void menuModeChangeReachesMenuViewCallback() {
        ActionMenuView view = new ActionMenuView(RuntimeEnvironment.getApplication());
        view.mMenuBuilderCallback = new Recorder("view");
        // The mode change is passed to the view's mMenuBuilderCallback.
        new ResourceHolder(0, view).onMenuModeChange(root);
        assertEquals(List.of("view.mode:root"), calls);
    }
}
