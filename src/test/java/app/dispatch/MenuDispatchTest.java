/*
 * Robolectric tests of menu dispatch. They check that an overflow TaskRunner shows its popup only
 * on an attached anchor, that ActionClickListener forwards the home click only once the panel is
 * prepared, and that SearchView reports its query field's focus as its own. Callback arguments go
 * into calls and are compared at the end.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SearchView;

import menu.RequestCallback;
import menu.RequestInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import app.shell.web.TestPage;

@RunWith(RobolectricTestRunner.class)
public class MenuDispatchTest {
    private final List<Object> calls = new ArrayList<>();
    private Activity activity;
    private LinearLayout content;

    @Before
    public void setUp() {
        TestPage.initX5();
        // A real activity whose content view is a LinearLayout, so views added to content become
        // attached to a window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new LinearLayout(activity);
        activity.setContentView(content);
    }

    @Test
    public void overflowRunnableShowsPopupOnlyOnAttachedAnchorAndCompletesRequest() {
        RequestInfo menu = new RequestInfo();
        menu.callback = new RequestCallback() {
            @Override
            public void onMenuModeChange(RequestInfo request) {
                calls.add(request);
            }

            @Override
            public boolean onMenuItemSelected(RequestInfo request, MenuItem item) {
                return false;
            }
        };
        View anchor = new View(activity);
        BrowserWindow window = new BrowserWindow(new PopupWindow(new View(activity), 10, 10), anchor);
        ActionPresenter presenter = new ActionPresenter(menu, null, anchor);
        TaskRunner open = new TaskRunner(presenter, 0, window);

        presenter.pending = open;
        // The anchor is not yet attached: the run clears pending and shows nothing, but still
        // reports the mode change.
        open.run();
        assertFalse(window.isShowing());
        assertNull(presenter.window);
        assertNull(presenter.pending);

        // Once the anchor is attached, the same runner shows the popup and presenter keeps it as
        // window.
        content.addView(anchor);
        presenter.pending = open;
        open.run();
        assertTrue(window.isShowing());
        assertSame(window, presenter.window);
        assertNull(presenter.pending);
        // There is one onMenuModeChange per run, whether or not the popup was shown.
        assertEquals(List.of(menu, menu), calls);
    }

    @Test
    public void homeClickReachesWindowCallbackOnlyOncePrepared() {
        View toolbar = new View(activity);
        PanelState panel = new PanelState(toolbar, "Home");
        // Records the feature id and the item title, so the expected 0:Home also checks which
        // feature id is passed.
        panel.windowCallback = (featureId, item) -> calls.add(featureId + ":" + item.title);
        toolbar.setOnClickListener(new ActionClickListener(panel));
        // The click is dropped because menuPrepared is still false.
        toolbar.performClick();
        assertTrue(calls.isEmpty());
        panel.menuPrepared = true;
        toolbar.performClick();
        assertEquals(List.of("0:Home"), calls);
    }

    @Test
    public void queryFieldFocusReachesListenerWithSearchViewAsSource() {
        SearchView searchView = new SearchView(activity);
        content.addView(searchView);
        searchView.mOnQueryTextFocusChangeListener = (v, hasFocus) -> calls.add(List.of(v, hasFocus));
        // The query field is the SearchView's first child; it can only take focus because the
        // SearchView was attached above.
        View query = searchView.getChildAt(0);
        assertTrue(query.requestFocus());
        // The reported source is the SearchView itself rather than the child that took focus.
        assertEquals(List.of(List.of(searchView, true)), calls);
    }
}
