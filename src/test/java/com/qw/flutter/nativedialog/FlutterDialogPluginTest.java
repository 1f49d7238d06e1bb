/*
 * Checks the plug-in through the HostExample harness, covering the attach and detach lifecycle,
 * the untagged loading dialog, tagged dialogs, back-key handling, the mapping from style names to
 * sprites, and argument defaults. Each test attaches the plug-in, makes channel calls, and checks
 * three things: the Result each call answers with, the dialogs reported by host.showing(), and
 * what the plug-in sent to Dart, recorded in host.invoked.
 */
package com.qw.flutter.nativedialog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlutterDialogPluginTest {
    /**
     * JUnit makes a new instance for each test method, so the handlers, the invoked list and the
     * activity do not carry over between tests.
     */
    private final HostExample host = new HostExample();

    @Test
    public void callsReachThePluginOnlyWhileEngineAndActivityAreAttached() {
        // Attaching the activity before the engine, and then the engine alone, are both expected
        // to leave no handler; only an activity attach after the engine makes calls succeed.
        host.plugin.onAttachedToActivity(host.activityBinding);
        assertEquals("no handler", host.call("showLoading"));
        host.plugin.onAttachedToEngine(host.engine);
        assertEquals("no handler", host.call("showLoading"));
        host.plugin.onAttachedToActivity(host.activityBinding);
        assertEquals("success", host.call("showHttpLoading", "tag", "a", "msg", "A"));

        // A configuration-change detach is expected to close every dialog and to stop answering
        // calls until the activity is reattached.
        host.plugin.onDetachedFromActivityForConfigChanges();
        assertEquals(List.of(), host.showing());
        assertEquals("no handler", host.call("showLoading"));
        host.plugin.onReattachedToActivityForConfigChanges(host.activityBinding);
        host.call("showLoading", "msg", "M");
        host.call("showHttpLoading", "tag", "a", "msg", "A");
        host.call("showHttpLoading", "tag", "b", "msg", "B");
        // The three dialogs are the untagged one plus one each for tags a and b.
        assertEquals(3, host.showing().size());

        host.plugin.onDetachedFromActivity();
        assertEquals(List.of(), host.showing());
        // Detaching from the activity closes the dialogs without reporting any back events.
        assertEquals(List.of(), host.invoked);
    }

    @Test
    public void showLoadingShowsTheCommonDialogAndHideLoadingHidesIt() {
        host.attach();
        assertEquals("success", host.call("showLoading", "msg", "Wait", "style", "Wave", "canCancel", false));
        assertEquals(List.of("'Wait', spinner Wave"), host.showing());
        assertEquals("success", host.call("hideLoading"));
        assertEquals(List.of(), host.showing());
    }

    @Test
    public void showHttpLoadingGivesASecondTagItsOwnDialogAndHidesByTag() {
        host.attach();
        assertEquals("success", host.call("showHttpLoading", "tag", "a", "msg", "A"));
        host.call("showHttpLoading", "tag", "b", "msg", "B", "style", "Circle");
        // Without a style the spinner is ThreeBounce; dialogs are listed in the order they were
        // first shown.
        assertEquals(List.of("'A', spinner ThreeBounce", "'B', spinner Circle"), host.showing());
        assertEquals("success", host.call("hideHttpLoading", "tag", "a"));
        assertEquals(List.of("'B', spinner Circle"), host.showing());
    }

    @Test
    public void backButtonClosesATaggedDialogAndTellsFlutterItsTag() {
        host.attach();
        host.call("showHttpLoading", "tag", "a", "msg", "A");
        host.call("showHttpLoading", "tag", "b", "msg", "B");
        host.back();
        // Back reaches b, the front-most dialog, closes it, and reports its tag, leaving a
        // showing.
        assertEquals(List.of("'A', spinner ThreeBounce"), host.showing());
        assertEquals(List.of("backButtonCloseDialogEvent(b)"), host.invoked);
    }

    @Test
    public void eachStyleNameShowsItsOwnSprite() {
        host.attach();
        // Each of these 15 names is expected to give a sprite class with the same simple name, and
        // each show replaces the single untagged dialog, so showing holds one entry.
        for (String style : new String[]{"Circle", "RotatingCircle", "FoldingCube", "PulseRing", "MultiplePulse",
                "MultiplePulseRing", "RotatingPlane", "DoubleBounce", "Wave", "WanderingCubes", "Pulse",
                "ChasingDots", "ThreeBounce", "CubeGrid", "FadingCircle"}) {
            host.call("showLoading", "msg", "M", "style", style);
            assertEquals(List.of("'M', spinner " + style), host.showing());
        }
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        host.attach();
        // An unknown method is answered with notImplemented and shows nothing.
        assertEquals("notImplemented", host.call("showToast", "msg", "M"));
        assertEquals(List.of(), host.showing());
    }

    @Test
    public void showingTheSameTagAgainKeepsOneDialogForIt() {
        host.attach();
        host.call("showHttpLoading", "tag", "a", "msg", "A1");
        host.call("showHttpLoading", "tag", "a", "msg", "A2");
        host.call("showHttpLoading", "tag", "b", "msg", "B1");
        host.call("showHttpLoading", "tag", "b", "msg", "B2");
        // Showing an existing tag again updates its message rather than adding a dialog, and its
        // place in first-shown order stays the same.
        assertEquals(List.of("'A2', spinner ThreeBounce", "'B2', spinner ThreeBounce"), host.showing());
        host.call("hideHttpLoading", "tag", "a");
        // Hiding a leaves b, which the new show updates to B3.
        host.call("showHttpLoading", "tag", "b", "msg", "B3");
        assertEquals(List.of("'B3', spinner ThreeBounce"), host.showing());
        host.call("hideHttpLoading", "tag", "b");
        assertEquals(List.of(), host.showing());
    }

    @Test
    public void unknownOrMissingTagsChangeNothingAndStillSucceed() {
        host.attach();
        host.call("showHttpLoading", "tag", "a", "msg", "A");
        // An unknown tag, a missing tag and an untagged show all still answer success and leave
        // the a dialog as it was.
        assertEquals("success", host.call("hideHttpLoading", "tag", "z"));
        assertEquals("success", host.call("hideHttpLoading"));
        assertEquals("success", host.call("showHttpLoading", "msg", "untagged"));
        assertEquals(List.of("'A', spinner ThreeBounce"), host.showing());
    }

    @Test
    public void missingOrNullArgumentsTakeTheDefaults() {
        host.attach();
        // A null style gives ThreeBounce, a missing msg hides the text, and a null canCancel still
        // allows back to cancel, as the back at the end shows.
        host.call("showLoading", "style", null, "canCancel", null);
        assertEquals(List.of("text hidden, spinner ThreeBounce"), host.showing());
        host.call("hideLoading");
        // An empty msg also hides the text.
        host.call("showHttpLoading", "tag", "a", "msg", "", "canCancel", null);
        assertEquals(List.of("text hidden, spinner ThreeBounce"), host.showing());
        host.back();
        assertEquals(List.of(), host.showing());
    }

    @Test
    public void backLeavesAnUncancellableDialogAndReportsNoCommonDialog() {
        host.attach();
        host.call("showLoading", "msg", "M");
        // The front-most dialog, a, cannot be cancelled, so back leaves both dialogs showing; once
        // a is hidden, back closes the untagged dialog, and invoked stays empty because that
        // dialog has no tag to report.
        host.call("showHttpLoading", "tag", "a", "msg", "A", "canCancel", false);
        host.back();
        assertEquals(List.of("'M', spinner ThreeBounce", "'A', spinner ThreeBounce"), host.showing());
        host.call("hideHttpLoading", "tag", "a");
        host.back();
        assertEquals(List.of(), host.showing());
        assertEquals(List.of(), host.invoked);
    }

    @Test
    public void aTagCancelledByBackCanBeShownAndCancelledAgain() {
        host.attach();
        host.call("showHttpLoading", "tag", "a", "msg", "A");
        host.back();
        // A tag cancelled by back can be shown again as a fresh dialog, and cancelling it reports
        // the same tag a second time.
        host.call("showHttpLoading", "tag", "a", "msg", "A");
        assertEquals(List.of("'A', spinner ThreeBounce"), host.showing());
        host.back();
        assertEquals(List.of("backButtonCloseDialogEvent(a)", "backButtonCloseDialogEvent(a)"), host.invoked);
    }

    @Test
    public void styleNamesAreCaseSensitive() {
        host.attach();
        // Lower-case "circle" matches no style, so the spinner has no sprite.
        host.call("showLoading", "msg", "M", "style", "circle");
        assertEquals(List.of("'M', spinner none"), host.showing());
    }
}
