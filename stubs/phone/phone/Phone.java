// Stand-in for the phone (a device is not rebuilt): runs CutPhoto under Robolectric on a landscape 800x480
// screen, shows its window in a desktop window about 30 times a second, turns the mouse into touches and
// Esc into the back key, and answers the gallery, the camera and the other intents the app starts.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.TorraLia.CutPhoto;

import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Clock;
import java.time.Duration;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone
{
	public static final String DATA = "/data/data/com.TorraLia";

	public static void main(String[] args)
	{
		Result result = JUnitCore.runClasses(Phone.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * What the phone has and Robolectric leaves out: a player for each raw sound, the app's data directory, the
	 * gallery. The sounds last an hour: each end of a looping ShadowMediaPlayer doubles its queued events.
	 */
	public static void Prepare()
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		new File(DATA).mkdirs();
		Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
	}

	/** One frame of the display: the main looper's work that is due, then the activity's window drawn. */
	public static Bitmap Frame(Activity activity)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
		View decor = activity.getWindow().getDecorView();
		Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(frame));
		return frame;
	}

	/** The finger: one touch event at screen coordinates, given to the activity. */
	public static void Touch(Activity activity, int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	public static void Back(Activity activity)
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Answers what the app started: the picture chooser (request 0) with the picture from the gallery, the camera
	 * (request 1) with a thumbnail of it, both cancelled when there is no picture; any other intent is printed.
	 */
	public static void Answer(Activity activity, String picture)
	{
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult started;
		while ((started = shadow.getNextStartedActivityForResult()) != null)
		{
			// Other requests are printed and never answered; a phone would open the activity they
			// name.
			if (started.requestCode != 0 && started.requestCode != 1)
				System.out.println(started.intent.toUri(0));
			else if (picture == null || picture.isEmpty())
				shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
			else if (started.requestCode == 0)
				shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Gallery.Add(picture)));
			else
			{
				Bitmap full = BitmapFactory.decodeFile(picture);
				// Always 160 wide and keeping the aspect ratio; a real camera app picks its own
				// thumbnail size.
				Bitmap thumbnail = Bitmap.createScaledBitmap(full, 160, 160 * full.getHeight() / full.getWidth(), true);
				shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
			}
		}
	}

	@Test
	public void Run() throws Exception
	{
		System.setProperty("java.awt.headless", "false");
		Prepare();
		String picture = System.getProperty("picture", "");
		Activity activity = Robolectric.buildActivity(CutPhoto.class).setup().get();
		ConcurrentLinkedQueue<Runnable> input = new ConcurrentLinkedQueue<Runnable>();
		Bitmap frame = Frame(activity);
		int W = frame.getWidth(), H = frame.getHeight();
		int[] pixels = new int[W * H];
		BufferedImage screen = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
		JPanel panel = new JPanel() {
			@Override
			protected void paintComponent(Graphics g)
			{
				g.drawImage(screen, 0, 0, null);
			}
		};
		panel.setPreferredSize(new java.awt.Dimension(W, H));
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) { Put(MotionEvent.ACTION_DOWN, e); }
			public void mouseDragged(java.awt.event.MouseEvent e) { Put(MotionEvent.ACTION_MOVE, e); }
			public void mouseReleased(java.awt.event.MouseEvent e) { Put(MotionEvent.ACTION_UP, e); }
			void Put(int action, java.awt.event.MouseEvent e) { input.add(() -> Touch(activity, action, e.getX(), e.getY())); }
		};
		panel.addMouseListener(mouse);
		panel.addMouseMotionListener(mouse);
		JFrame window = new JFrame("CutPhoto");
		window.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		window.addWindowListener(new WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) { System.exit(0); }
		});
		window.addKeyListener(new KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e)
			{
				if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE)
					input.add(() -> Back(activity));
			}
		});
		window.add(panel);
		window.setResizable(false);
		window.pack();
		window.setVisible(true);
		while (true)
		{
			long start = Clock.systemUTC().millis();
			Runnable event;
			while ((event = input.poll()) != null)
				event.run();
			Answer(activity, picture);
			frame = Frame(activity);
			frame.getPixels(pixels, 0, W, 0, 0, W, H);
			screen.setRGB(0, 0, W, H, pixels, 0, W);
			frame.recycle();
			panel.repaint();
			long left = 33 - (Clock.systemUTC().millis() - start);
			if (left > 0)
				Thread.sleep(left);
		}
	}
}
