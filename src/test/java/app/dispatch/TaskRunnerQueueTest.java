/*
 * Robolectric tests of TaskRunner kinds 1 to 5 and its queue-polling form. They cover recording
 * and unregistering lifecycle callbacks, calling a relaunch method found through ReflectCache,
 * inserting into a keyed list, dispatching an ItemEvent, and posting a queued JobResult on
 * EventBus. The reflected stop methods and the onJob subscriber all write into one static calls
 * list, which is cleared before each test.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import font.FontSelector;

import app.shell.web.StringDecoder;
import app.webview.ClientWrapper;
import compat.ActivityCallbacks;
import compat.ReflectCache;
import events.JobResult;
import items.ItemEvent;
import items.ItemHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import app.shell.web.TestPage;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerQueueTest {
    /**
     * Static because the reflected stop methods are static and have no instance to write to.
     */
    private static final List<Object> calls = new ArrayList<>();

    public static void stop(Object token, boolean finishing, String reason) {
        calls.add(List.of(token, finishing, reason));
    }

    /**
     * Throws on a null token so the test can exercise the fallback's failure path.
     */
    public static void stop(Object token, boolean finishing) {
        if (token == null) {
            throw new IllegalStateException("no token");
        }
        calls.add(List.of(token, finishing));
    }

    @Subscribe
    public void onJob(JobResult result) {
        calls.add(result);
    }

    @Before
    public void setUp() {
        TestPage.initX5();
        calls.clear();
    }

    @After
    public void tearDown() {
        // ReflectCache fields are static; resetting them keeps one test's methods out of the next
        // test.
        ReflectCache.primary = null;
        ReflectCache.fallback = null;
    }

    @Test
    public void callbacksRecordListenerAndAreUnregistered() {
        ActivityCallbacks callbacks = new ActivityCallbacks();
        // Kind 1 stores the string into the callbacks' listener field.
        new TaskRunner(callbacks, "listener", 1).run();
        assertEquals("listener", callbacks.listener);

        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(callbacks);
        // Kind 2 unregisters the callbacks from the application; the check reads the application's
        // private callback list.
        new TaskRunner(app, callbacks, 2).run();
        List<?> registered = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        assertFalse(registered.contains(callbacks));
    }

    @Test
    public void relaunchUsesPrimaryElseFallbackAndSwallowsOrLogsFailures() throws Exception {
        // The real methods' names are hidden, so none is found
        assertNull(ReflectCache.primary);
        // With neither method set, the run records nothing, as the later assertion on calls shows.
        new TaskRunner("token", 3, "thread").run();

        ReflectCache.fallback = getClass().getMethod("stop", Object.class, boolean.class);
        new TaskRunner("token", 3, "thread").run();
        ReflectCache.primary = getClass().getMethod("stop", Object.class, boolean.class, String.class);
        // Once set, primary is used instead of fallback, and it receives an empty reason rather
        // than the runner's string argument.
        new TaskRunner("token", 3, "thread").run();
        assertEquals(List.of(List.of("token", false), List.of("token", false, "")), calls);

        ReflectCache.primary = null;
        // A null token makes the fallback throw; the run logs the error with the
        // IllegalStateException as its cause instead of throwing.
        new TaskRunner(null, 3, "thread").run();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.throwable != null
                && l.throwable.getCause() instanceof IllegalStateException));
    }

    @Test
    public void keyedQueueInsertsUnderItsKey() {
        ClientWrapper wrapper = new ClientWrapper(4);
        FontSelector item = new FontSelector(0);
        new TaskRunner(wrapper, 4, item).run();
        // There is no list under the key yet, so nothing is inserted and the map stays empty.
        assertTrue(wrapper.map.isEmpty());

        LinkedList list = new LinkedList();
        wrapper.map.put(StringDecoder.decode(TaskRunner.unwrap("")), list);
        new TaskRunner(wrapper, 4, item).run();
        assertEquals(List.of(item), list);
        // A null item is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new TaskRunner(wrapper, 4, null).run());
    }

    @Test
    public void itemEventIsDispatchedAndForgotten() {
        ItemHolder holder = new ItemHolder(calls::add);
        ItemEvent event = new ItemEvent(7);
        holder.map.put(7, event);
        // Kind 5 hands the event to the holder's consumer and removes it from the map.
        new TaskRunner(holder, 5, event).run();
        assertEquals(List.of(event), calls);
        assertTrue(holder.map.isEmpty());
    }

    @Test
    public void queuedResultIsPostedAndEmptyQueueFails() {
        EventBus bus = new EventBus();
        bus.register(this);
        TaskRunner runner = new TaskRunner(bus);
        JobResult result = new JobResult();
        ((ClientWrapper) runner.second).queue.add(result);
        runner.run();
        assertEquals(List.of(result), calls);
        // A second run finds the queue empty and throws.
        assertThrows(IllegalStateException.class, runner::run);
    }
}
