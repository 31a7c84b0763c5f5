/*
 * Builds skins from XML files through AnimationController.createView and checks four things: views
 * follow the controller's properties, respond to touches, animate over time, and malformed XML is
 * rejected. setUp writes blank PNGs of known sizes into a temporary folder next to the skin files,
 * so src names in a skin resolve to them. create writes the XML, builds the view and idles the
 * main looper so posted work finishes. setProperty re-evaluates expressions such as "#offset*2"
 * and updates the views bound to them.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import javax.imageio.ImageIO;

import app.bitmap.BitmapHandle;
import app.theme.engine.widget.XmlButtonWidget;
import app.ui.animation.AnimationController;
import app.ui.drawing.BindableView;
import app.ui.drawing.NumberView;
import app.ui.engine.drawing.AdSession;

/**
 * Skins read through AnimationController.createView, as the game would hand one in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkinEngineTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A fresh controller per test over the application context, with null as its second argument.
     */
    public AnimationController controller;

    @Before
    public void setUp() throws Exception {
        controller = new AnimationController(RuntimeEnvironment.getApplication(), null);
        // face_1 and face_2 differ in size, so the test can tell which one set the width.
        png("face_1.png", 30, 40);
        png("face_2.png", 50, 60);
        png("up.png", 20, 20);
        png("down.png", 20, 20);
        // Digit images d_0 to d_9 are 10+i pixels wide and 16 high, so a number's width is the sum
        // of its digits' widths.
        for (int i = 0; i < 10; i++) png("d_" + i + ".png", 10 + i, 16);
    }

    public void png(String name, int w, int h) throws Exception {
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), "png", folder.newFile(name));
    }

    public String skin(String xml) throws Exception {
        // nanoTime gives each call a new name, so one test can write several skins without newFile
        // failing on a duplicate.
        File file = folder.newFile("skin" + System.nanoTime() + ".xml");
        FileWriter writer = new FileWriter(file);
        writer.write(xml);
        writer.close();
        return file.getPath();
    }

    public View create(String xml) throws Exception {
        View view = controller.createView(skin(xml), null);
        // Runs anything createView posted to the main looper before the view is used.
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    public void skinValuesFollowVariables() throws Exception {
        // Set before the skin is built, so the first srcExp already resolves to face_2.png.
        controller.setProperty("mood", "2");
        controller.setProperty("shown", "1");
        View root = create("<Skin name=\"demo\">"
                + "<Group name=\"g\" x=\"#offset*2\" visibility=\"#shown\">"
                + "<Image name=\"pic\" y=\"5\" srcExp=\"'face_'+#mood+'.png'\"/>"
                + "</Group>"
                + "<ImageNumber name=\"score\" src=\"d.png\" number=\"#score\"/>"
                + "<Text name=\"label\" textExp=\"'Hi'+#who\"/>"
                + "<VarArray type=\"days\"><Var name=\"day\" index=\"#d\"/>"
                + "<Item value=\"Mon\"/><Item value=\"Tue\"/></VarArray>"
                + "<Text name=\"dayText\" textExp=\"#day\"/>"
                + "<Text name=\"flagText\" textExp=\"ifelse(#flag,'on','off')\"/>"
                + "</Skin>");
        assertNotNull(root);
        assertEquals("demo", controller.getTitle());

        // offset is set after creation, and the group's x re-evaluates to 15*2 = 30.
        controller.setProperty("offset", "15");
        controller.setProperty("score", "42");
        controller.setProperty("who", "Bo");
        ShadowLooper.idleMainLooper();

        AdSession pic = (AdSession) controller.findView("pic");
        // snapshot holds the image loaded for "'face_'+2+'.png'".
        assertTrue(((BitmapHandle) pic.snapshot).name.endsWith("face_2.png"));
        // 50 is face_2's pixel width.
        assertEquals(50, (int) pic.width.getValue());
        // The group's x of 30 shows on the image as translation, and y=5 comes from the image
        // itself.
        assertEquals(30f, pic.getTranslationX(), 0.01f);
        assertEquals(5f, pic.getTranslationY(), 0.01f);

        // A later source keeps the size the image already has.
        controller.setProperty("mood", "1");
        assertTrue(((BitmapHandle) pic.snapshot).name.endsWith("face_1.png"));
        assertEquals(50, (int) pic.width.getValue());

        assertEquals(View.VISIBLE, pic.getVisibility());
        controller.setProperty("shown", "0");
        // shown = 0 makes the group's content INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, pic.getVisibility());

        NumberView score = (NumberView) controller.findView("score");
        // "42" is drawn from d_4 (14 px) and d_2 (12 px) side by side, 26 px in all.
        assertEquals(14 + 12, (int) score.width.getValue());
        assertEquals("HiBo", ((BindableView) controller.findView("label")).text);
        controller.setProperty("d", "1");
        // Index #d = 1 picks the second Item, "Tue".
        assertEquals("Tue", ((BindableView) controller.findView("dayText")).text);
        // with no condition met, ifelse gives its last argument
        assertEquals("off", ((BindableView) controller.findView("flagText")).text);

        // Measuring and laying out the root at 200x200 must give the number view its computed
        // width of 26.
        root.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 200, 200);
        root.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        assertEquals(26, score.getWidth());
    }

    @Test
    public void buttonSwitchesStateWhenPressed() throws Exception {
        View root = create("<Skin>"
                + "<Button name=\"btn\" x=\"0\" y=\"0\" w=\"100\" h=\"50\">"
                + "<Normal><Image name=\"up\" src=\"up.png\"/></Normal>"
                + "<Pressed><Image name=\"down\" src=\"down.png\"/></Pressed>"
                + "<Trigger action=\"click\"><VariableCommand name=\"clicks\" expression=\"#clicks+1\"/></Trigger>"
                + "</Button>"
                + "<Group x=\"200\"><Button name=\"far\" w=\"50\" h=\"50\">"
                + "<Trigger action=\"click\"><VariableCommand name=\"farClicks\" expression=\"#farClicks+1\"/></Trigger>"
                + "</Button></Group></Skin>");
        XmlButtonWidget button = (XmlButtonWidget) controller.engine.namedItems.get("btn");
        // Each state holds its child views in nodes. A state shows its view at scale 1 and hides
        // it at scale 0.
        View up = (View) button.normalState.nodes.get(0);
        View down = (View) button.pressedState.nodes.get(0);
        assertEquals(1f, up.getScaleX(), 0f);
        assertEquals(0f, down.getScaleX(), 0f);

        long t = SystemClock.uptimeMillis();
        // A down at (10,10) falls inside the 100x50 button placed at 0,0.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(button.pressedState.isPlaying());
        assertEquals(0f, up.getScaleX(), 0f);
        assertEquals(1f, down.getScaleX(), 0f);

        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(1f, up.getScaleX(), 0f);
        assertEquals(0f, down.getScaleX(), 0f);
        // The click trigger runs on up, taking the unset clicks through #clicks+1 to "1".
        assertEquals("1", controller.getProperty("clicks"));

        // a button in a group is hit where the group puts it
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_DOWN, 210, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 210, 10, 0));
        assertEquals("1", controller.getProperty("farClicks"));

        // A touch outside the button changes nothing.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, 150, 10, 0));
        assertEquals(0f, down.getScaleX(), 0f);
    }

    @Test
    public void hiddenButtonTakesNoPress() throws Exception {
        View root = create("<Skin>"
                + "<Button name=\"b\" w=\"100\" h=\"50\" visibility=\"#shown\">"
                + "<Trigger action=\"down\"><VariableCommand name=\"downs\" expression=\"#downs+1\"/></Trigger>"
                + "</Button></Skin>");
        // The button reads its visibility when the formula's value changes.
        controller.setProperty("shown", "0");
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // While the button is hidden no down trigger runs, so "downs" stays unset.
        assertNull(controller.getProperty("downs"));

        controller.setProperty("shown", "1");
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("1", controller.getProperty("downs"));
    }

    @Test
    public void timelineRunsItsFrames() throws Exception {
        // frameRate 50 with a 1000 ms path from (0,0) to (100,40).
        create("<Skin frameRate=\"50\">"
                + "<Group name=\"mover\">"
                + "<PositionAnimation loop=\"0\"><Position x=\"0\" y=\"0\" time=\"0\"/>"
                + "<Position x=\"100\" y=\"40\" time=\"1000\"/></PositionAnimation>"
                + "<Image name=\"dot\" src=\"up.png\"/>"
                + "</Group></Skin>");
        View dot = controller.findView("dot");
        controller.startAll();
        // Halfway, at 500 ms, the dot should be near (50,20); the tolerances allow for frame
        // steps.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(50f, dot.getTranslationX(), 3f);
        assertEquals(20f, dot.getTranslationY(), 2f);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        // With loop 0 the animation rests at the last position.
        assertEquals(100f, dot.getTranslationX(), 0.01f);
        assertTrue(controller.getFrameCount() > 40);

        controller.stopAll();
        int frames = controller.getFrameCount();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // After stopAll no more frames are counted while time passes.
        assertEquals(frames, controller.getFrameCount());
    }

    @Test
    public void malformedSkinIsRefused() throws Exception {
        // An unclosed Image tag and an unterminated document both yield null instead of a view.
        assertNull(create("<Skin><Image name=\"a\" src=\"up.png\"></Skin>"));
        assertNull(create("<Skin><Group name=\"g\">"));
    }
}
