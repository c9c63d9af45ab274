/*
 * Robolectric tests of the car screen fed by the phone app. The first test drives Main in demo
 * mode and checks the frames it publishes to AppState. It then walks the TabTemplate's tabs and
 * the single-grid template chosen by the android_auto_template preference, comparing grid cells
 * with the last published texts. The second test checks DpfTabScreen.createBadge's colour and icon
 * for several texts. The car screen is started before Main, so it is already resumed when the
 * first frames are published.
 */
package app.obd.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.model.Badge;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.GridItem;
import androidx.car.app.model.GridTemplate;
import androidx.car.app.model.TabTemplate;
import androidx.car.app.model.Template;
import androidx.car.app.testing.ScreenController;
import androidx.car.app.testing.SessionController;
import androidx.car.app.testing.TestCarContext;
import androidx.car.app.testing.TestScreenManager;
import androidx.lifecycle.Lifecycle;

import com.zendeno.obd.DpfCarAppService;
import com.zendeno.obd.Main;
import com.zendeno.obd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import obd.DataRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DpfTabScreenTest {
    /** The car host's part, played by app-testing: a session of the app's service, its screen resumed. */
    static ScreenController startCarScreen() {
        TestCarContext car = TestCarContext.createCarContext(RuntimeEnvironment.getApplication());
        // Moving the session to RESUMED lets it create its first screen; that top screen is then
        // driven to RESUMED by its own ScreenController so it returns templates.
        new SessionController(Robolectric.setupService(DpfCarAppService.class).onCreateSession(), car, new Intent())
                .moveToState(Lifecycle.State.RESUMED);
        return new ScreenController(car.getCarService(TestScreenManager.class).getTop()).moveToState(Lifecycle.State.RESUMED);
    }

    static Template last(ScreenController controller) {
        List<Template> templates = controller.getTemplatesReturned();
        // Templates returned earlier stay in the list in order, and only the newest one is
        // checked.
        return templates.get(templates.size() - 1);
    }

    static void assertCell(Object item, String title, String text) {
        assertEquals(title, ((GridItem) item).getTitle().toString());
        assertEquals(text, ((GridItem) item).getText().toString());
    }

    /** The reading the app last published for block k (what Main.appendStatusLists collected). */
    static String collected(int k) {
        // split with limit -1 keeps trailing empty entries, so index k lines up with block k even
        // when the last readings are blank; getValue() is null until a frame is published.
        return model.AppState.getInstance().liveData.getValue().texts.split(";", -1)[k];
    }

    @Test
    public void carScreenShowsTheDemoSessionReadingsInTabsAndGrid() {
        ScreenController controller = startCarScreen();
        Context app = RuntimeEnvironment.getApplication();
        Main main = Robolectric.buildActivity(Main.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Set before the connect tap so the tap sees demo mode.
        main.demoMode = true; // demo mode
        List<DataRecord> frames = new ArrayList<>();
        // observeForever needs no lifecycle owner and stays registered, so every published frame
        // is collected, including ones with empty texts.
        model.AppState.getInstance().liveData.observeForever(frames::add);
        main.findViewById(R.id.button_connect).performClick();
        // Runs five seconds of main-looper time at once, letting the demo publish several frames.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Each data frame, the first one after the layout record too, has one badge a cell.
        for (DataRecord frame : frames) {
            // Frames with empty texts are skipped; split without a limit drops trailing empties
            // from both lists alike.
            if (!frame.texts.isEmpty()) assertEquals(frame.icons.split(";").length, frame.badges.split(";").length);
        }

        TabTemplate tabs = (TabTemplate) last(controller);
        // Tab "0" is active at start and holds six cells, the first being block 0 with its last
        // published reading.
        assertEquals("0", tabs.getActiveTabContentId());
        List<?> cells = ((GridTemplate) tabs.getTabContents().getTemplate()).getSingleList().getItems();
        assertEquals(6, cells.size());
        assertCell(cells.get(0), "Soot Mass Measured (g)", collected(0));
        // Selecting tab "1" makes the screen return a new TabTemplate whose first cell is block 6,
        // so the second tab starts at block 6.
        tabs.getTabCallbackDelegate().sendTabSelected("1", new OnDoneCallback() {});
        tabs = (TabTemplate) last(controller);
        assertEquals("1", tabs.getActiveTabContentId());
        assertCell(((GridTemplate) tabs.getTabContents().getTemplate()).getSingleList().getItems().get(0), "DPF Temperature (°C)", collected(6));

        // commit() writes synchronously, so the invalidate right after already sees template "1":
        // one grid of all twelve blocks whose last cell is block 11.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("android_auto_template", "1").commit();
        controller.getScreen().invalidate();
        cells = ((GridTemplate) last(controller)).getSingleList().getItems();
        assertEquals(12, cells.size());
        assertCell(cells.get(11), "Exhaust Flow (kg/h)", collected(11));
    }

    @Test
    public void badgeIsAColouredDotWithTheTextDrawnUnlessItIsZero() {
        // Text "0" gives a plain coloured dot with no drawn icon, and other text gets an icon.
        // Empty text with "Green" gets the custom colour 0xFF808080 in both its day and night
        // slots.
        Badge zero = DpfTabScreen.createBadge("0", "green");
        assertTrue(zero.hasDot());
        assertEquals(CarColor.GREEN, zero.getBackgroundColor());
        assertNull(zero.getIcon());
        Badge text = DpfTabScreen.createBadge("12", "red");
        assertEquals(CarColor.RED, text.getBackgroundColor());
        assertNotNull(text.getIcon());
        assertEquals(CarColor.createCustom(0xFF808080, 0xFF808080), DpfTabScreen.createBadge("", "Green").getBackgroundColor());
    }
}
